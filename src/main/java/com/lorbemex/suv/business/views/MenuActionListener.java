/*
 * Callback that MenuClickListener invokes for the ycsz_tuxiangshezhi row, which starts no
 * activity.
 */
package com.lorbemex.suv.business.views;

public interface MenuActionListener {
    void onImageSettingClick();
}

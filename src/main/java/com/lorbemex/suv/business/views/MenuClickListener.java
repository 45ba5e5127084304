/*
 * Routes clicks on SlidingMenu rows to screens. One shared handler branches on the clicked view's
 * id, builds an Intent on the menu's context and starts the matching activity. Where the target
 * needs them, it passes the menu's current recordSearch and channel as extras. Two ids instead
 * toggle the collapsible sub-menus ycszFunction and helpMenu, and one forwards to the menu's
 * MenuActionListener. All state lives in the menu and is only read here at click time.
 */
package com.lorbemex.suv.business.views;

import android.content.Intent;
import android.view.View;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.AlarmDetailActivity;
import com.lorbemex.suv.business.ChannelSetActivity;
import com.lorbemex.suv.business.FileManagerActivity;
import com.lorbemex.suv.business.LocalSetActivity;
import com.lorbemex.suv.business.LogActivity;
import com.lorbemex.suv.business.NetworkConfigActivity;
import com.lorbemex.suv.business.NvrHelpActivity;
import com.lorbemex.suv.business.PushSetActivity;
import com.lorbemex.suv.business.RemoteControllerActivity;
import com.lorbemex.suv.business.SystemConfigActivity;
import com.lorbemex.suv.business.VersionHelpActivity;
import com.lorbemex.suv.business.VideoSearchActivity;
import com.lorbemex.suv.util.ViewAnimator;

final class MenuClickListener implements View.OnClickListener {
    /**
     * The owning menu. Its fields are read anew on every click, so changes to its public
     * recordSearch and channel apply to the next click.
     */
    final SlidingMenu menu;

    MenuClickListener(SlidingMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        // A fresh Intent per click, so extras from an earlier click never carry over. No
        // FLAG_ACTIVITY_NEW_TASK is added, so menu.context has to be able to start activities on
        // its own, as an Activity can.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.menu_function0:
                intent.setClass(this.menu.context, FileManagerActivity.class);
                this.menu.context.startActivity(intent);
                return;
            case R.id.menu_function00:
                intent.setClass(this.menu.context, VideoSearchActivity.class);
                // Each target reads different extra keys for the same two values: record_search
                // and channel here, push_config and chl, choose_device and choose_channel, or
                // system_config and network_config elsewhere. Keep the keys in step with the
                // receiving activity.
                intent.putExtra("record_search", this.menu.recordSearch);
                intent.putExtra("channel", this.menu.channel);
                this.menu.context.startActivity(intent);
                return;
            case R.id.menu_function1:
                intent.setClass(this.menu.context, AlarmDetailActivity.class);
                this.menu.context.startActivity(intent);
                return;
            case R.id.menu_function2:
                intent.setClass(this.menu.context, LocalSetActivity.class);
                this.menu.context.startActivity(intent);
                return;
            case R.id.menu_function3:
                intent.setClass(this.menu.context, PushSetActivity.class);
                intent.putExtra("push_config", this.menu.recordSearch);
                intent.putExtra("chl", this.menu.channel);
                this.menu.context.startActivity(intent);
                return;
            case R.id.menu_function_remote:
                intent.putExtra(RemoteControllerActivity.REMOTE_EXTRA, this.menu.recordSearch);
                intent.setClass(this.menu.context, RemoteControllerActivity.class);
                this.menu.context.startActivity(intent);
                return;
            case R.id.menu_function4:
                // isShown is false when the sub-menu or any ancestor is not visible. The first
                // click opens it and shows the down arrow; the next hides it upward and restores
                // the plain arrow.
                if (!this.menu.ycszFunction.isShown()) {
                    this.menu.ycszIcon.setBackgroundResource(R.drawable.menu_go_down);
                    ViewAnimator.showFromTop(this.menu.ycszFunction);
                    return;
                }
                this.menu.ycszIcon.setBackgroundResource(R.drawable.menu_go);
                ViewAnimator.hideUpward(this.menu.ycszFunction);
                return;
            case R.id.ycsz_xitongshezhi:
                intent.setClass(this.menu.context, SystemConfigActivity.class);
                intent.putExtra("system_config", this.menu.recordSearch);
                this.menu.context.startActivity(intent);
                return;
            case R.id.ycsz_tongdaoshezhi:
                intent.setClass(this.menu.context, ChannelSetActivity.class);
                intent.putExtra("choose_device", this.menu.recordSearch);
                intent.putExtra("choose_channel", this.menu.channel);
                this.menu.context.startActivity(intent);
                return;
            case R.id.ycsz_wangluoshezhi:
                intent.setClass(this.menu.context, NetworkConfigActivity.class);
                intent.putExtra("network_config", this.menu.recordSearch);
                this.menu.context.startActivity(intent);
                return;
            case R.id.ycsz_tuxiangshezhi:
                // The menu's host decides what happens here. A null listener given to the
                // SlidingMenu constructor would throw at this call.
                this.menu.listener.onImageSettingClick();
                return;
            case R.id.menu_function5:
                // Same open and close toggle as menu_function4, applied to the help sub-menu and
                // its arrow icon.
                if (!this.menu.helpMenu.isShown()) {
                    this.menu.helpIcon.setBackgroundResource(R.drawable.menu_go_down);
                    ViewAnimator.showFromTop(this.menu.helpMenu);
                    return;
                }
                this.menu.helpIcon.setBackgroundResource(R.drawable.menu_go);
                ViewAnimator.hideUpward(this.menu.helpMenu);
                return;
            case R.id.phone_help:
                intent.setClass(this.menu.context, VersionHelpActivity.class);
                this.menu.context.startActivity(intent);
                return;
            case R.id.device_help:
                intent.setClass(this.menu.context, NvrHelpActivity.class);
                this.menu.context.startActivity(intent);
                return;
            case R.id.connect_help:
                intent.setClass(this.menu.context, LogActivity.class);
                intent.putExtra("choose_device", this.menu.recordSearch);
                intent.putExtra("choose_channel", this.menu.channel);
                this.menu.context.startActivity(intent);
                return;
            // Ids without a case, such as the sub-menu containers, are ignored.
            default:
                return;
        }
    }
}

/*
 * Refreshes the manager whenever the ViewPager selects a new page. Scroll progress and scroll
 * state changes are ignored, so refreshPage runs once per selected page.
 */
package com.lorbemex.suv.window;

import android.support.v4.view.ViewPager;

final class ManagerPageChangeListener
    implements ViewPager.OnPageChangeListener
{

    final PlaybackWindowView manager;

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public final void onPageSelected(int position)
    {
        System.out.println("PageSelected    " + position);
        manager.refreshPage();
    }

    ManagerPageChangeListener(PlaybackWindowView manager)
    {
        this.manager = manager;
    }
}

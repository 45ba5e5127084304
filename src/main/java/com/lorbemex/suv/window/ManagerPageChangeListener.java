package com.lorbemex.suv.window;

import android.support.v4.view.ViewPager;

final class ManagerPageChangeListener
    implements ViewPager.OnPageChangeListener
{

    final PlaybackWindowView manager;

    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }

    @Override
    public final void onPageScrolled(int i, float f, int j)
    {
    }

    @Override
    public final void onPageSelected(int i)
    {
        System.out.println((new StringBuilder("PageSelected    ")).append(i).toString());
        // Any page selection rebuilds the page state through refreshPage.
        manager.refreshPage();
    }

    ManagerPageChangeListener(PlaybackWindowView manager)
    {
        this.manager = manager;
    }
}

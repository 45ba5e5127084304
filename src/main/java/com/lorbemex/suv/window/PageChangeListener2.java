package com.lorbemex.suv.window;

import android.support.v4.view.ViewPager;

final class PageChangeListener2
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

    PageChangeListener2(PlaybackWindowView playbackwindowview)
    {
        manager = playbackwindowview;
    }
}

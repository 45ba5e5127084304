/*
 * Supplies the ViewPager with the page views in the manager's pageLayouts list, one pager position
 * per entry. Adding a page also activates the display windows of the pager's current page. Removal
 * spares the pages directly beside the current item.
 */
package com.lorbemex.suv.window;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class ItemPagerAdapter extends PagerAdapter
{
    final PlaybackWindowView manager;

    ItemPagerAdapter(PlaybackWindowView manager)
    {
        this.manager = manager;
    }

    @Override
    public final void destroyItem(View container, int position, Object object)
    {
        // Pages next to the current item stay attached, and positions past the end of pageLayouts
        // are skipped.
        if (position != manager.viewPager.getCurrentItem() - 1 && position != manager.viewPager.getCurrentItem() + 1 && manager.pageLayouts.size() - 1 >= position)
        {
            ((ViewPager)container).removeView((View)manager.pageLayouts.get(position));
        }
    }

    @Override
    public final int getCount()
    {
        return manager.pageLayouts.size();
    }

    @Override
    public final int getItemPosition(Object object)
    {
        return manager.selectedIndex;
    }

    @Override
    public final CharSequence getPageTitle(int position)
    {
        return null;
    }

    @Override
    public final Object instantiateItem(View container, int position)
    {
        ((ViewPager)container).addView((View)manager.pageLayouts.get(position));
        // Windows come from the pager's current item, not from position. With 9 per page and
        // current item 1, j runs 9 to 17, but only 9 to 15 pass the limit of 16.
        for (int j = manager.viewPager.getCurrentItem() * manager.windowsPerPage; j < manager.viewPager.getCurrentItem() * manager.windowsPerPage + manager.windowsPerPage; j++)
        {
            if (j < 16)
            {
                ((DisplayWindow)manager.windows.get(j)).activate();
            }
        }

        return manager.pageLayouts.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}

/*
 * Serves MorePlayBackView's GridLayoutView pages to its ViewPager, using each page view as its own
 * key, and runs the owner's page sync steps whenever a page is instantiated.
 */
package com.lorbemex.suv.window;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

final class WindowPagerAdapter extends PagerAdapter {
    final MorePlayBackView owner;

    WindowPagerAdapter(MorePlayBackView owner) {
        this.owner = owner;
    }

    @Override
    public final void destroyItem(View container, int position, Object object) {
        // Pages next to the current item stay attached; other pages are removed only if their
        // index still exists in the rebuilt pages list.
        if (position != this.owner.pager.getCurrentItem() - 1 && position != this.owner.pager.getCurrentItem() + 1) {
            if (this.owner.pages.size() - 1 >= position){
            	((ViewPager) container).removeView((View) this.owner.pages.get(position));
            }
        }
    }

    @Override
    public final int getCount() {
        return this.owner.pages.size();
    }

    @Override
    public final int getItemPosition(Object object) {
        return this.owner.selectedIndex;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public final Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) this.owner.pages.get(position));
        
        // Syncs to the pager's current item rather than to position, since the page being added
        // may be an off-screen neighbour.
        this.owner.resetMatrix();
        this.owner.windowLayout = (GridLayoutView) this.owner.pages.get(this.owner.pager.getCurrentItem());
        MorePlayBackView.switching = false;
        if(!this.owner.manualPage){
        	this.owner.pageIndex = this.owner.pager.getCurrentItem();	
        }
        if (this.owner.windowCount == 1) {
        	this.owner.selectWindow(this.owner.pageIndex);
        }
        
        // Uses the same freeze-then-activate step as onPageSelected.
        for (int i = 0; i < 4; i++) {
        	((DisplayWindow) this.owner.windows.get(i)).freeze();
        }
    	for(int k = this.owner.pager.getCurrentItem() * this.owner.windowCount; k < (this.owner.pager.getCurrentItem() * this.owner.windowCount) + this.owner.windowCount;k++) {
            if (k < 4){
            	((DisplayWindow)this.owner.windows.get(k)).activate();
            }
        }
        // Returns the page itself, which isViewFromObject matches by identity.
        return this.owner.pages.get(position);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Keeps MorePlayBackView in step with the pager. On each page selection it resets zoom, points
 * windowLayout at the shown grid, updates pageIndex and lets only the shown windows run.
 */
package com.lorbemex.suv.window;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final MorePlayBackView owner;

    PageChangeListener(MorePlayBackView owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int index) {
    	
    	System.out.println("PageSelected    "+index);
        
    	this.owner.resetMatrix();
    	this.owner.windowLayout = (GridLayoutView) this.owner.pages.get(this.owner.pager.getCurrentItem());
        MorePlayBackView.switching = false;
        if (!this.owner.manualPage) {
        	this.owner.pageIndex = this.owner.pager.getCurrentItem();
        }
        // In single-window mode page n shows window n, so the selection follows the page.
        if (this.owner.windowCount == 1){
        	this.owner.selectWindow(this.owner.pageIndex);
        }
        // Freezes all four windows, then activates the visible range; windowCount 3 on page 1
        // activates only window 3.
        for (int i = 0; i < 4; i++) {
        	((DisplayWindow) this.owner.windows.get(i)).freeze();
        }
    	for(int k = this.owner.pager.getCurrentItem() * this.owner.windowCount; k < (this.owner.pager.getCurrentItem() * this.owner.windowCount) + this.owner.windowCount;k++) {
            if (k < 4){
            	((DisplayWindow)this.owner.windows.get(k)).activate();
            }
        }
    }
}

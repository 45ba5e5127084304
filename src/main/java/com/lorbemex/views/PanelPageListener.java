/*
 * Keeps the panel's arrows and dots in step with the pager. The first page hides the previous
 * arrow, the last page hides the next arrow and middle pages show both, then the dot for the new
 * page is selected.
 */
package com.lorbemex.views;

final class PanelPageListener implements PageSelectListener {
    final PagerPanel panel;

    PanelPageListener(PagerPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPageSelected(int page) {
        if (this.panel.pageCount == 1) {
            this.panel.prevArrow.setVisibility(4);
            this.panel.nextArrow.setVisibility(4);
        } else if (page == 0) {
            this.panel.prevArrow.setVisibility(4);
            this.panel.nextArrow.setVisibility(0);
        } else if (page == this.panel.pageCount - 1) {
            this.panel.prevArrow.setVisibility(0);
            this.panel.nextArrow.setVisibility(4);
        } else {
            this.panel.prevArrow.setVisibility(0);
            this.panel.nextArrow.setVisibility(0);
        }
        this.panel.dots.setSelectedDot(page);
    }
}

/*
 * Horizontal pager whose children sit side by side, each measured to the group's size and
 * separated by pageGap, scrolled through a Scroller. To wrap around, children are rotated between
 * the head and tail of the child list. wrapOffset records that rotation, so currentPage, a child
 * index, can be turned into the stable logical page the PageSelectListener receives.
 * onInterceptTouchEvent takes over a gesture once it moves horizontally past the touch slop, and
 * onTouchEvent drags, flings and snaps. computeScroll advances each animation and settles on
 * targetPage when it finishes.
 */
package com.lorbemex.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

public class ScrollableViewGroup extends ViewGroup {
    /**
     * Fling speed in pixels per second above which a release turns the page instead of snapping to
     * the nearest one.
     */
    private static final int SNAP_VELOCITY = 1000;
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;
    private boolean autoScrolling;
    private boolean cacheEnabled;
    private boolean checkAngle;
    /**
     * Child index of the page on screen; it differs from the logical page whenever wrapOffset is
     * non-zero.
     */
    private int currentPage;
    private float downX;
    private float downY;
    private boolean dragging;
    private int dragState;
    private boolean flingPaging;
    private int initialPage;
    /**
     * Child index last reported as under the centre, so each page is reported once as it passes.
     */
    private int lastReported;
    private boolean longPressPending;
    private PageSelectListener pageListener;
    private int pageGap;
    private boolean pendingScroll;
    private int reportedIndex;
    private boolean allowWrap;
    private Scroller scroller;
    /**
     * Child index an animation should settle on, or -1 when none is pending.
     */
    private int targetPage;
    private int touchSlop;
    private boolean touchActive;
    private VelocityTracker velocityTracker;
    /**
     * Net number of positions the children have been rotated. Tail-to-head moves add to it and
     * head-to-tail moves subtract, each wrapping the result by the child count.
     */
    private int wrapOffset;
    /**
     * Set until the first measure, which scrolls to initialPage.
     */
    private boolean needsInitScroll;

    public ScrollableViewGroup(Context context) {
        super(context);
        // Starts on page 1 unless resetInitialPage sets 0 before the first measure.
        this.initialPage = 1;
        this.wrapOffset = 0;
        this.reportedIndex = 1;
        this.targetPage = -1;
        this.needsInitScroll = true;
        this.lastReported = -1;
        this.autoScrolling = false;
        this.dragging = false;
        this.pageGap = 0;
        this.cacheEnabled = true;
        this.checkAngle = true;
        this.allowWrap = true;
        this.flingPaging = true;
        init();
    }

    public ScrollableViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialPage = 1;
        this.wrapOffset = 0;
        this.reportedIndex = 1;
        this.targetPage = -1;
        this.needsInitScroll = true;
        this.lastReported = -1;
        this.autoScrolling = false;
        this.dragging = false;
        this.pageGap = 0;
        this.cacheEnabled = true;
        this.checkAngle = true;
        this.allowWrap = true;
        this.flingPaging = true;
        init();
    }

    public ScrollableViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initialPage = 1;
        this.wrapOffset = 0;
        this.reportedIndex = 1;
        this.targetPage = -1;
        this.needsInitScroll = true;
        this.lastReported = -1;
        this.autoScrolling = false;
        this.dragging = false;
        this.pageGap = 0;
        this.cacheEnabled = true;
        this.checkAngle = true;
        this.allowWrap = true;
        this.flingPaging = true;
        init();
    }

    private void attachTouchListener(View child) {
        child.setOnTouchListener(new TouchConsumer(this));
    }

    /**
     * Turns on drawing caches for the children while pages move; computeScroll clears the
     * ViewGroup flag again when an animation settles.
     */
    private void enableChildrenCache() {
        if (!this.cacheEnabled)
            return;
        int i = getChildCount();
        for (int j = 0; j < i; j++) {
            View localView = getChildAt(j);//获取子元素视图
            localView.setDrawingCacheEnabled(true);
            if ((localView instanceof ViewGroup))//因为每个子元素也可能是ViewGroup
                ((ViewGroup)localView).setAlwaysDrawnWithCacheEnabled(true);
        }
    }

    private int getLogicalPage() {
        return toLogicalIndex(this.currentPage);
    }

    private void init() {
        this.scroller = new Scroller(getContext());
        this.currentPage = this.initialPage;
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();//设置移动多少像素之后,View被认为在滑动
    }

    /**
     * Takes the first count children, keeps their order, and appends them after the last one. It
     * then lowers currentPage by count so the same view stays on screen. Example: with four
     * children, currentPage 3 and count 1, the first child moves to the end, currentPage becomes
     * 2, and a page is now free to the right.
     */
    private void moveHeadToTail(int count) {
        int i = getChildCount() - 1;//last child index
        // Keeps wrapOffset above minus the child count, so adding one child count in
        // toLogicalIndex keeps the result non-negative.
        if (this.wrapOffset - count <= -getChildCount())
            this.wrapOffset = this.wrapOffset - count + getChildCount();
        else
            this.wrapOffset -= count;
        View[] arrayOfView = new View[count];
        int j = 0;
        while (j < count) {
            arrayOfView[j] = getChildAt(j);//移动child View && 保存
            j++;
        }
        for (int i1 = 0; i1 < count; i1++) {
            // After each removal, index i is the end of the list, so addView appends.
            removeViewAt(0);
            addView(arrayOfView[i1], i);//添加到后面
        }
        int k = this.currentPage - count;//向前翻，向前移动就减
        // snapToPage clamps, so a count larger than currentPage ends on child 0.
        snapToPage(k);
    }

    /**
     * Mirror of moveHeadToTail: the last count children move to the front in their original order,
     * and currentPage rises by count to keep the shown view in place.
     */
    private void moveTailToHead(int count) {
        int i = getChildCount() - 1;//last child index
        if (count + this.wrapOffset >= getChildCount())//向后翻，向后移动就加
            this.wrapOffset = (count + this.wrapOffset - getChildCount());
        else
            this.wrapOffset += count;
        ArrayList localArrayList = new ArrayList();
        int j = 0;
        while (j < count) {
            // Children are collected from the last one backwards, so inserting each at index 0 in
            // that order restores their original order at the front.
            localArrayList.add(getChildAt(i - j));//移动child View && 保存
            j++;
        }
        for (int i1 = 0; i1 < count; i1++) {
            removeViewAt(i);
            addView((View)localArrayList.get(i1), 0);//添加到顶部
        }
        int k = count + this.currentPage;//向后翻，向后移动就加
        snapToPage(k);
    }

    /**
     * Animated scroll used after a drag; a call made while the scroller is still running is
     * ignored.
     */
    private void smoothScrollToPage(int page) {
        if (!this.scroller.isFinished())
            return ;
        enableChildrenCache();
        int i = getChildCount() - 1;
        // out-of-range pages wrap: negative to the last page, past the end to the first
        int target = i;
        if (page >= 0) {
            if (page > i)
                target = 0;
            else
                target = page;
        }
        boolean bool = target != this.currentPage;
        this.targetPage = target;
        View localView = getFocusedChild();
        // Focus is dropped from the current page only when the scroll leaves it.
        if ((localView != null) && (bool) && (localView == getChildAt(this.currentPage)))
            localView.clearFocus();
        // The distance uses the unwrapped page, so -1 scrolls one page left of child 0 before
        // computeScroll snaps onto the wrapped target. Example: width 1000, no gap, scrollX 0 and
        // page -1 give dx -1000 over 2000 ms.
        int j = (getWidth() + this.pageGap) * page;
        int k = j - getScrollX();
        this.pendingScroll = true;
        this.scroller.startScroll(getScrollX(), 0, k, 0, 2 * Math.abs(k));
        invalidate();
    }

    /**
     * Maps a logical page to a child index. Example: with four children and wrapOffset 1, logical
     * 3 maps to child 0, and toLogicalIndex maps child 0 back to 3.
     */
    private int toChildIndex(int index) {
        if (getChildCount() <= 0)
            return 0;
        return (this.wrapOffset + index + getChildCount()) % getChildCount();
    }

    private int toLogicalIndex(int index) {
        if (getChildCount() <= 0)
            return 0;
        return (index - this.wrapOffset + getChildCount()) % getChildCount();
    }

    public final void disableWrap() {
        this.allowWrap = false;
    }

    /**
     * Takes effect only before the first measure, which reads initialPage once.
     */
    public final void resetInitialPage() {
        this.initialPage = 0;
    }

    public final void scrollToNext() {
        int i = toLogicalIndex(this.currentPage);//不带wrapOffset
        scrollToPage(i + 1);
    }

    public final void scrollToPrevious() {
        int i = toLogicalIndex(this.currentPage);
        scrollToPage(i - 1);
    }

    /**
     * Jumps without animation: it clamps to a valid child, scrolls there at once and reports the
     * logical page.
     */
    private void snapToPage(int whichPage) {
        this.currentPage = Math.max(0, Math.min(whichPage, -1 + getChildCount()));
        int i = this.currentPage * (getWidth() + this.pageGap);
        scrollTo(i, 0);
        if (this.pageListener != null) {
            int j = toLogicalIndex(this.currentPage);
            this.pageListener.onPageSelected(j);
        }
        invalidate();
    }

    /**
     * Animated move to a logical page. If the target is more than half the children away, children
     * are first rotated so the scroll goes the short way round the wrap.
     */
    private void scrollToPage(int whichPage) {
        this.autoScrolling = true;
        int i = toChildIndex(whichPage);
        int page = this.currentPage;
        // Example: with five children, currentPage 0 and target child 4, one child moves from tail
        // to head and currentPage becomes 1. The scroll then goes one width left onto the old
        // child 4, which is now child 0.
        if ((page < i) && (i - page > getChildCount() / 2)) {
            moveTailToHead(-i + getChildCount());
            int startX = this.currentPage * getWidth();
            int pages = getChildCount() - i + page;
            int dx = -pages * getWidth();
            int duration = getWidth() * Math.abs(pages);
            this.scroller.startScroll(startX, 0, dx, 0, duration);//偏移距离换位置
            // targetPage is recomputed here because the rotation changed wrapOffset.
            this.targetPage = Math.max(0, Math.min(toChildIndex(whichPage), -1 + getChildCount()));
        } else if ((page > i) && (page - i > getChildCount() / 2)) {
            // Example: with five children, currentPage 4 and target child 0, the first child moves
            // to the end and currentPage becomes 3. The scroll then goes one width right onto it.
            moveHeadToTail(i + 1);
            int startX = this.currentPage * getWidth();
            int pages = getChildCount() - page + i;
            int dx = getWidth() * pages;
            int duration = Math.abs(pages) * getWidth();
            this.scroller.startScroll(startX, 0, dx, 0, duration);//偏移距离换位置
            this.targetPage = Math.max(0, Math.min(toChildIndex(whichPage), -1 + getChildCount()));
        } else {
            int startX = this.currentPage * getWidth();
            int pages = this.currentPage - i;
            int dx = -pages * getWidth();
            // Duration is one millisecond per pixel, so two pages at width 1080 take 2160 ms.
            int duration = getWidth() * Math.abs(pages);
            this.scroller.startScroll(startX, 0, dx, 0, duration);//不用偏移
            this.targetPage = Math.max(0, Math.min(i, -1 + getChildCount()));
        }
        invalidate();
    }

    public final void setOnPageChangeListener(PageSelectListener pageSelectListener) {
        this.pageListener = pageSelectListener;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // Each child added here gets a TouchConsumer as its touch listener.
        attachTouchListener(child);
    }

    @Override
    public void addView(View child, int index) {
        super.addView(child, index);
        attachTouchListener(child);
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, the view follows it and reports the page whose area holds the
        // centre. Example: width 1000, no gap and scrollX 1600 give (1600 + 500) / 1000 = page 2.
        if (this.scroller.computeScrollOffset()) {
            int i = this.scroller.getCurrX();
            int j = this.scroller.getCurrY();
            int k = getScrollX();
            int m = getScrollY();
            if ((i != k) || (j != m)) scrollTo(this.scroller.getCurrX(),
                    this.scroller.getCurrY());
            else invalidate();
            if (this.pageListener != null) {
                int n = (getScrollX() + getWidth() / 2 - this.pageGap * this.currentPage) / getWidth();
                if (this.lastReported != n) {
                    int i1 = toLogicalIndex(n);
                    this.pageListener.onPageSelected(i1);
                    this.lastReported = n;
                }
            }
        } else if ((this.targetPage != -1) && ((this.pendingScroll) || (this.autoScrolling))) {
            this.currentPage = Math.max(0, Math.min(this.targetPage, -1 + getChildCount()));//currentPage就是当前显示的页面
            snapToPage(this.currentPage);//重置scrollTo(i,0),move自己显示出来
            this.targetPage = -1;
            int j = getChildCount();
            for (int k = 0; k < j; k++) {
                View localView = getChildAt(k);
                if ((localView instanceof ViewGroup)) ((ViewGroup)localView)
                        .setAlwaysDrawnWithCacheEnabled(false);
            }
            this.autoScrolling = false;
            this.pendingScroll = false;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t,
            int r, int b) {
        // Each child's left edge is the sum of earlier widths plus one pageGap per earlier child;
        // GONE children take neither space nor a gap.
        int i = getChildCount();
        int j = 0;//childLeft
        for (int k = 0; k < i; k++) {
            View localView = getChildAt(k);// View 通过getVisibility()==View.GONE判断是否显示
            if (localView.getVisibility() == View.GONE)
                continue;
            int i1 = localView.getMeasuredWidth();
            localView.layout(j, 0, j + i1, localView.getMeasuredHeight());
            j += i1 + this.pageGap;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int i = View.MeasureSpec.getSize(widthMeasureSpec);
        int j = getChildCount();
        // Each child is measured with the group's own specs, so every page is as wide as the
        // group.
        for (int k = 0; k < j; k++)
            getChildAt(k).measure(widthMeasureSpec, heightMeasureSpec);
        // The first measure is when the width is first known, so the initial scroll to initialPage
        // happens here.
        if (this.needsInitScroll) {
            int m = i + this.pageGap;
            scrollTo(this.initialPage * m, 0);
            this.currentPage = this.initialPage;
            this.needsInitScroll = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean intercept = true;
        int action = event.getAction();
        if (action != MotionEvent.ACTION_MOVE || this.dragState == TOUCH_STATE_REST) {
            float x = event.getX();
            float y = event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    this.downX = x;
                    this.downY = y;
                    this.longPressPending = true;
                    // A touch that lands during a running scroll is taken at once, so it reaches
                    // the pager instead of a child.
                    this.dragState = this.scroller.isFinished() ? TOUCH_STATE_REST : TOUCH_STATE_SCROLLING;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.dragState = TOUCH_STATE_REST;
                    this.longPressPending = false;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    int deltaX = (int) Math.abs(x - this.downX);
                    int deltaY = (int) Math.abs(y - this.downY);
                    this.dragging = false;
                    // Movement counts only beyond the system touch slop. The angle test needs
                    // |dy/dx| under 0.35, about 19 degrees, so 100 across and 30 down passes. No
                    // horizontal change gives infinity or NaN, which fails.
                    boolean movedX = deltaX > this.touchSlop;
                    boolean movedY = deltaY > this.touchSlop;
                    // with the angle check on, only a mostly horizontal move counts
                    boolean horizontal = !this.checkAngle || Math.abs((this.downY - y) / (this.downX - x)) < 0.35;
                    if (horizontal && (movedX || movedY)) {
                        // Only horizontal distance starts scrolling, but any qualifying move
                        // cancels a pending long press on the current child.
                        if (movedX) {
                            this.dragState = TOUCH_STATE_SCROLLING;
                            enableChildrenCache();
                        }
                        if (this.longPressPending) {
                            this.longPressPending = false;
                            getChildAt(this.currentPage).cancelLongPress();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // At rest the event goes on to the children.
            if (this.dragState == TOUCH_STATE_REST) {
                intercept = false;
            }
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One VelocityTracker lives across a drag and is recycled after a release that scrolled.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A tap during a scroll not started by scrollToPage stops it and records the page
                // under the finger as the target; scrollToPage animations keep running.
                if (!this.autoScrolling && !this.scroller.isFinished()) {
                    this.targetPage = (int) (getScrollX() + x) / getWidth();
                    this.scroller.abortAnimation();
                }
                this.downX = x;
                this.downY = y;
                break;
            case MotionEvent.ACTION_UP:
                this.touchActive = false;
                if (this.dragState == TOUCH_STATE_SCROLLING && this.dragging) {
                    this.dragging = false;
                    VelocityTracker tracker = this.velocityTracker;
                    // Velocity is in pixels per second; a positive value means the finger moved
                    // right, toward the previous page.
                    tracker.computeCurrentVelocity(1000);
                    int velocityX = (int) tracker.getXVelocity();
                    if (this.flingPaging) {
                        if (velocityX > SNAP_VELOCITY && velocityX < 3000 && this.currentPage > 0) {
                            smoothScrollToPage(this.currentPage - 1);
                        } else if (velocityX > 3000 && this.currentPage > 0) {
                            smoothScrollToPage(this.currentPage - 1);
                        } else if (velocityX < -SNAP_VELOCITY && velocityX > -3000 && this.currentPage < getChildCount() - 1) {
                            smoothScrollToPage(this.currentPage + 1);
                        } else if (velocityX < -3000 && this.currentPage < getChildCount() - 1) {
                            smoothScrollToPage(this.currentPage + 1);
                        } else {
                            // A slow release snaps to the page holding the centre; -1 or the child
                            // count here are wrapped by smoothScrollToPage to the last or first
                            // page.
                            int width = getWidth();
                            int center = (width >> 1) + getScrollX();
                            int page = getChildCount();
                            if (center < 0) {
                                page = -1;
                            } else if (center <= width * page) {
                                page = (getScrollX() + width / 2 - this.pageGap * this.currentPage) / width;
                            }
                            smoothScrollToPage(page);
                        }
                    } else {
                        // undo the wrap so the children are back in their original order
                        if (this.wrapOffset > 0) {
                            // For either sign, these counts bring wrapOffset back to exactly 0.
                            moveTailToHead(getChildCount() - this.wrapOffset);
                        } else if (this.wrapOffset < 0) {
                            moveHeadToTail(getChildCount() + this.wrapOffset);
                        }
                        // When flings don't step between pages, a fast fling goes to the first or
                        // last page over 1000 ms.
                        if (velocityX > SNAP_VELOCITY) {
                            this.pendingScroll = true;
                            this.scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 1000);
                            this.targetPage = 0;
                            invalidate();
                        } else if (velocityX < -SNAP_VELOCITY) {
                            this.pendingScroll = true;
                            this.scroller.startScroll(getScrollX(), 0, getWidth() * (getChildCount() - 1) - getScrollX(), 0, 1000);
                            this.targetPage = getChildCount() - 1;
                            invalidate();
                        } else {
                            int width = getWidth();
                            int center = getScrollX() + (width >> 1);
                            int page;
                            if (center < 0) {
                                page = -1;
                            } else if (center > getChildCount() * width) {
                                page = getChildCount();
                            } else {
                                page = (getScrollX() + width / 2 - this.pageGap * this.currentPage) / width;
                            }
                            int lastPage = getChildCount() - 1;
                            if (page < 0) {
                                page = lastPage;
                            } else if (page > lastPage) {
                                page = 0;
                            }
                            // A slow release only updates currentPage, wrapped into range; no
                            // scroll is started.
                            this.currentPage = page;
                        }
                    }
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                }
                this.dragState = TOUCH_STATE_REST;
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.dragState == TOUCH_STATE_SCROLLING) {
                    // Positive deltaX means the finger moved left, toward the next page.
                    int deltaX = (int) (this.downX - x);
                    // When dragging right past child 0, a rotation is undone if children are
                    // rotated; otherwise the last child moves in front to give a page to scroll
                    // to. This event scrolls nothing.
                    if (this.currentPage == 0 && deltaX < 0 && (this.allowWrap || this.wrapOffset != 0)) {
                        if (this.wrapOffset != 0) {
                            // A count of n minus |wrapOffset| returns wrapOffset to 0 for either
                            // sign; for example, four children and wrapOffset -2 give count 2 and
                            // offset 0.
                            moveTailToHead(getChildCount() - Math.abs(this.wrapOffset));
                            break;
                        }
                        moveTailToHead(1);
                        break;
                    }
                    // The same happens at the last child when dragging left, using head-to-tail
                    // moves.
                    if (this.currentPage == getChildCount() - 1 && deltaX > 0 && (this.allowWrap || this.wrapOffset != 0)) {
                        if (this.wrapOffset != 0) {
                            moveHeadToTail(getChildCount() - Math.abs(this.wrapOffset));
                            break;
                        }
                        moveHeadToTail(1);
                        break;
                    }
                    // With wrapping off but children still rotated, a drag past either logical end
                    // goes to the base class instead of scrolling.
                    if (!this.allowWrap && this.wrapOffset != 0) {
                        Log.e("", "mScrollOffset:" + getLogicalPage());
                        if (deltaX > 0 && getLogicalPage() == getChildCount() - 1 || getLogicalPage() == 0 && deltaX < 0) {
                            return super.onTouchEvent(event);
                        }
                    }
                    // With wrapping off, dragging beyond the first or last page's edge is not
                    // scrolled.
                    if (!this.allowWrap && (this.currentPage == 0 && deltaX < 0 && getScrollX() <= 0
                            || this.currentPage == getChildCount() - 1 && deltaX > 0 && getScrollX() >= getWidth() * (getChildCount() - 1))) {
                        return super.onTouchEvent(event);
                    }
                    this.dragging = true;
                    // downX moves with the finger, so each event scrolls only its own step.
                    this.downX = x;
                    this.downY = y;
                    scrollBy(deltaX, 0);
                    int page = (getScrollX() + getWidth() / 2 - this.pageGap * this.currentPage) / getWidth();
                    // The logical page is reported only when the page under the centre changes.
                    if (page != this.lastReported) {
                        this.lastReported = page;
                        if (this.pageListener != null) {
                            this.reportedIndex = (page - this.wrapOffset + getChildCount()) % getChildCount();
                            this.pageListener.onPageSelected(this.reportedIndex);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                this.dragState = TOUCH_STATE_REST;
                break;
            default:
                break;
        }
        // Every event is consumed.
        return true;
    }
}

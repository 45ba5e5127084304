/*
 * Shows four playback windows through a ViewPager whose pages are grids of windowCount windows, so
 * a window's list index is page times windowCount plus cell. setWindowCount is the central step:
 * it fills the list to four, sizes the windows, rebuilds one grid per page and turns to the
 * selected window's page. The gesture handler, page listener, adapter and rotation callbacks all
 * read and write this object's fields directly, so that state is shared between them.
 */
package com.lorbemex.suv.window;

import android.content.Context;
import android.graphics.Matrix;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.lorbemex.suv.model.Device;
import com.lorbemex.suv.util.RotateAnimation;

import java.util.ArrayList;

public final class MorePlayBackView {
	
	/**
	 * Keeps the last selected window even after selectedIndex is cleared.
	 */
	public DisplayWindow currentWindow;
    public static boolean switching = false;
    Context context;
    /**
     * Starts at 0 so that the constructor's setWindowCount(1) is not a no-op.
     */
    int windowCount = 0;
    /**
     * The count that RotateEndRunnable applies when modeChangeState is 1.
     */
    int alternateMode = 4;
    int selectedIndex = -1;
    /**
     * DisplayWindow objects in cell order; setWindowCount fills it to four and onCellSwipe swaps
     * entries.
     */
    ArrayList windows = new ArrayList();
    ViewGroup container;
    int pageIndex = 0;
    private boolean useFixedSize = true;
    public boolean modeChanged = false;
    /**
     * The count to restore after a long press zoomed to one window; -1 means none is saved.
     */
    int savedWindowCount = -1;
    int modeChangeState = 0;
    private float pinchOffset = 0.0f;
    GridLayoutView windowLayout;
    ViewPager pager;
    PagerAdapter adapter;
    ArrayList pages = new ArrayList();
    /**
     * While true, the adapter and the page listener keep pageIndex instead of copying the pager's
     * current item.
     */
    boolean manualPage = false;
    /**
     * Forward rotation values that RotateEndRunnable plays back in reverse.
     */
    float animTo;
    int animDirection;
    float animFrom;

    /*sizes*/
    int fixedWidth;
    int fixedHeight;
    int itemWidth;
    int itemHeight;
    int containerWidth;
    int containerHeight;

    private int startYear;
    private int startMonth;
    private int startDay;
    private int startHour;
    private int startMinute;
    private int startSecond;
    int animDuration = 300;

    static int ROTATE_ANGLE = 90;
    float pivotX = 0.0f;
    float pivotY = 0.0f;
    float scale = 0.0f;
    int pendingPage = 0;
    /**
     * savedMatrix is the base that each drag step translates from; currentMatrix is what gets
     * applied.
     */
    Matrix currentMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    RotateAnimation rotateAnimation;
    /**
     * Blocks further long presses until resetRunnable clears it 800 ms later.
     */
    boolean debounceActive = false;
    Handler handler = new Handler();
    Runnable resetRunnable = new ResetRunnable(this);
    
    private GestureListener gestureListener = new WindowGestureHandler(this);
    private WindowCallback callback;
    
    public MorePlayBackView(Context context, ViewGroup container,WindowCallback callback) {
        this.context = context;
        this.windowLayout = new GridLayoutView(this.context);
        LayoutParams wrapContentParams = new LayoutParams(-2, -2);
        this.windowLayout.setLayoutParams(wrapContentParams);
        this.windowLayout.setListener(this.gestureListener);
        this.container = container;
        this.callback = callback;
        this.pager = new ViewPager(this.context);
        this.pager.setLayoutParams(new LayoutParams(-2, -2));
        this.container.addView(this.pager);
        this.adapter = new WindowPagerAdapter(this);
        this.pager.setAdapter(this.adapter);
        setWindowCount(1);
        selectWindow(0);
        this.pager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * Adds list indices from windowCount*pageIndex up to, but not including,
     * windowCount*(pageIndex+1); with windowCount 3, page 1 gets window 3 plus placeholders for
     * indices 4 and 5.
     */
    private void fillPage(int pageIndex, GridLayoutView parent) {
        int start = this.windowCount * pageIndex;
        int end = (this.windowCount * pageIndex) + this.windowCount;
        for (int i = start; i < end; i++) {
            if (i >= 4) {
            	DisplayWindow emptyWindow = new DisplayWindow(this.context,0,0,null);
            	emptyWindow.resizeView(9, 2, 2);
            	parent.addView(emptyWindow.getContainer());
            }else{
            	parent.addView(((DisplayWindow)this.windows.get(i)).getContainer());	
            	((DisplayWindow)this.windows.get(i)).resumeFrames();
            }
        }
    }

    /**
     * Only one window is selected; switching selection clears the previous one first.
     */
    final void selectWindow(int windowIndex) {
        if (this.selectedIndex >= 0 && this.selectedIndex < this.windows.size()) {
            ((DisplayWindow)this.windows.get(this.selectedIndex)).deselect();
            this.selectedIndex = -1;
        }
        // An out-of-range index such as -1 only clears the old selection and sends no callback.
        if (windowIndex < 0 || windowIndex >= this.windows.size()) {
        } else {
            this.selectedIndex = windowIndex;
            DisplayWindow selectedWindow = (DisplayWindow)this.windows.get(this.selectedIndex);
            currentWindow = selectedWindow;
            selectedWindow.select();
            callback.onWindowSelected(selectedWindow.getRecordMap(), selectedWindow.getRecordTime());
        }
    }

    /**
     * Replaces both matrices and restores the selected snapshot to fit-centre; expects
     * selectedIndex to be a valid index.
     */
    final void resetMatrix() {
        this.currentMatrix = new Matrix();
        this.savedMatrix = new Matrix();
        ((DisplayWindow)this.windows.get(this.selectedIndex)).setHidden(false);
        ((DisplayWindow)this.windows.get(this.selectedIndex)).snapshotView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        this.pinchOffset = 0.0f;
        switching = false;
    }

    private void rebuildPages() {
        // Makes ceil(4/windowCount) pages. For windowCount 1, 4/1 gives 4, which divides evenly,
        // so count becomes 3 and pages run 0..3. For windowCount 3 the result is 1 with a
        // remainder, so there are two pages. For 6 or 8 there is one page.
        int count = 4 / this.windowCount;
        if (4 % this.windowCount == 0) {
            count--;
        }
        this.pages.clear();
        this.pages = new ArrayList();
        for (int i = 0; i <= count; i++) {
            GridLayoutView used = new GridLayoutView(this.context);
            LayoutParams fillParams = new LayoutParams(-1, -1);
            used.setLayoutParams(fillParams);
            used.setListener(this.gestureListener);
            fillPage(i, used);
            used.setLayoutMode(this.windowCount);
            this.pages.add(used);
        }
        this.pager.setAdapter(this.adapter);
        this.manualPage = false;
    }

    /**
     * Sizes each real window from the container. Layouts 3, 6 and 8 make the first window of each
     * group larger; other counts use an even grid.
     */
    private void layoutWindows() {
    	
    	 if (!useFixedSize) {
             this.itemWidth = this.fixedWidth;
             this.itemHeight = this.fixedHeight;
         } else {
        	 // The container size is cached once its width is non-zero; while the width is zero it
        	 // is read again on the next call.
        	 if(containerWidth==0){
        		 System.out.println("获取宽高");
        		 containerWidth = container.getWidth();
        		 containerHeight = container.getHeight();
        	 }
        	 this.itemWidth = containerWidth;
             this.itemHeight = containerHeight;
         }
         if (!(this.itemWidth == 0 || this.itemHeight == 0)) {
        	 // For other counts the final branch divides by the square root: 4 windows in 1000x800
        	 // get 500x400 each, and 9 get 333x266.
        	 for (int i = 0; i < 4; i++) {
        		 // Windows 0 and 3 get full width and two thirds of the height, and the rest get
        		 // half the width and a third of the height. Because division comes first,
        		 // 1000x800 gives 1000x532 and 500x266.
        		 if(windowCount==3){
        			 if(i%3==0){
      					((DisplayWindow)this.windows.get(i)).resizeView(this.windowCount,itemWidth, itemHeight/3*2);
      				 }else{
      					((DisplayWindow)this.windows.get(i)).resizeView(this.windowCount,itemWidth/2, itemHeight/3);
      				 }
      			}else if(windowCount==6){
      				// Only window 0 is large: 1000x800 gives it 666x532 and the rest 333x266.
      				if(i%6==0){
      					((DisplayWindow)this.windows.get(i)).resizeView(this.windowCount,itemWidth/3*2, itemHeight/3*2);
      				}else{
      					((DisplayWindow)this.windows.get(i)).resizeView(this.windowCount,itemWidth/3, itemHeight/3);
      				}
      			}else if(windowCount==8){
      				// Only window 0 is large: 1000x800 gives it 750x600 and the rest 250x200.
      				if(i%8==0){
      					((DisplayWindow)this.windows.get(i)).resizeView(this.windowCount,itemWidth/4*3, itemHeight/4*3);
      				}else{
      					((DisplayWindow)this.windows.get(i)).resizeView(this.windowCount,itemWidth/4, itemHeight/4);
      				}
      			}
        		else{
        			((DisplayWindow)this.windows.get(i)).resizeView(this.windowCount,(int) (itemWidth / Math.sqrt(this.windowCount)), (int)(itemHeight/ Math.sqrt(this.windowCount)));
      		 	}        		
              }
         }
    }

    /**
     * First half of a mode switch: rotates windowLayout from 0 to angle, after which the listener
     * posts the step that changes the layout and rotates back.
     */
    protected final void animateRotate(float angle) {
        this.animFrom = 0.0f;
        this.animTo = angle;
        this.animDirection = 1;
        rotateAnimation = new RotateAnimation(this.animFrom, this.animTo, this.pivotX, this.pivotY, this.scale, true, this.animDirection);
        rotateAnimation.setDuration((long) this.animDuration);
        rotateAnimation.setAnimationListener(new RotateAnimationListener(this));
        this.windowLayout.startAnimation(rotateAnimation);
    }

    public final void setWindowCount(int mode) {
        if (mode == this.windowCount) {
        	
        } else {
            // Detaches containers from the old grids, because rebuildPages re-adds the same views
            // and an Android view can have only one parent.
            for (int i = 0; i < this.pages.size(); i++) {
            	if(((GridLayoutView) this.pages.get(i)).getChildCount()!=0){
            		((GridLayoutView) this.pages.get(i)).removeAllViewsInLayout();
            	}
            }
            // Only the first call adds windows, labelled 1 to 4 by position.
            while (this.windows.size() < 4) {
            	System.out.println("@生成播放窗口"+windows.size());
            	DisplayWindow stub = new DisplayWindow(this.context,com.ANKO.ujet.suv.R.drawable.windowframe_b,com.ANKO.ujet.suv.R.drawable.windowframe_g,null);
                stub.deviceName = String.valueOf(this.windows.size()+1);
                stub.overlay.setLargeText(stub.deviceName);
                stub.overlay.setLargeTextScale(mode);
                this.windows.add(stub);
            }
            // The target page uses the new mode: selected window 3 lands on page 3 in mode 1 and
            // on page 0 in mode 4.
            if (this.selectedIndex != -1) {
                this.manualPage = true;
                this.pageIndex = this.selectedIndex / mode;
            } else {
                this.pageIndex = this.pager.getCurrentItem();
            }
            // Must be set before layoutWindows and rebuildPages, since both read it.
            this.windowCount = mode;
            layoutWindows();
            Log.e("MorePlayBackView","windows   "+this.selectedIndex+"   "+pageIndex);
            rebuildPages();
            this.pager.setCurrentItem(this.pageIndex);
        }
    }

    /**
     * Stores a start time as year, month, day, hour, minute and second.
     */
    public final void setStartTime(int startYear,int startMonth,int startDay,int startHour,int startMinute,int startSecond){
    	this.startYear = startYear;
    	this.startMonth = startMonth;
    	this.startDay = startDay;
    	this.startHour = startHour;
    	this.startMinute = startMinute;
    	this.startSecond = startSecond;
    }
    
    /**
     * Applies the stored start time to the selected window and reconnects that window's own device
     * and channel; always returns true.
     */
    public final boolean playFromStartTime(){
    	DisplayWindow selectedWindow = (DisplayWindow)windows.get(selectedIndex);
    	selectedWindow.setRecordTime(startYear, startMonth, startDay, startHour, startMinute, startSecond);
    	selectedWindow.connect(selectedWindow.device, selectedWindow.channel,13);
    	return true;
    }
    
    /**
     * Uses the first of the four windows that is not connected and turns to its page; for example,
     * window 2 is on page 2 at windowCount 1. Returns false when all four are connected.
     */
    public final boolean autoConnect(Device device,int channel,WindowCallback callback) {
        int windowIndex = -1;
        System.out.println("没找到窗口");
        for(int i=0;i<4;i++){
        	System.out.println("尝试窗口"+i);
        	if(!((DisplayWindow) windows.get(i)).connected){
        		System.out.println("窗口可用"+i);
        		windowIndex = i;
                int pageIndex = windowIndex /windowCount;
                pager.setCurrentItem(pageIndex);
        		break;
        	}
        }
        if (windowIndex != -1) {
            DisplayWindow wv = (DisplayWindow) this.windows.get(windowIndex);
            Log.d("MorePlayBackView", "autoChooseConnect:" + windowIndex+ "mWindows:" + this.windows.size()+"   channel="+channel);
            wv.connectDevice(device, channel,callback);
            return true;
        }
        return false;
    }
    
    /**
     * For each channel in result, reconnects the first window that shows that channel on the same
     * device index, using the search time with seconds set to 0. Channels with no matching window
     * are skipped, and the result is always true.
     */
    public final boolean playRecordSearch(Device device,ArrayList result, int startYear,
			int startMonth, int startDay, int startHour,
			int startMinute) {
        for (int i = 0; i < result.size(); i++) {
            for (DisplayWindow wv : (ArrayList<DisplayWindow>) windows) {
                if (wv.channel == ((Integer)result.get(i)).intValue() && wv.device.index == device.index) {
                	System.out.println("搜索录像------"+ result.get(i));
                    wv.setRecordTime(startYear, startMonth, startDay, startHour, startMinute,0);
                    wv.connect(device, ((Integer)result.get(i)).intValue(),11);
                    break;
                }
            }
        }
        return true;
    }  

    public final void stopAllWindows() {
        for (DisplayWindow window : (ArrayList<DisplayWindow>) this.windows) {
            window.closeChannel();
        }
    }
    
    public final DisplayWindow getCurrentWindow(){
    	return (DisplayWindow)windows.get(selectedIndex);
    }
}

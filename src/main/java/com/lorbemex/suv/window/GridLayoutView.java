/*
 * Lays out video panes in a square grid or in fixed uneven arrangements of 3, 6 or 8 panes, and
 * turns the raw touch stream into GestureListener callbacks. setLayoutMode stores the mode that
 * getCellIndex uses to map a point to a pane index. It also moves the overlay and indicator
 * children to the end, which onLayout relies on when it subtracts two from the child count.
 * onTouchEvent keeps gesture state in shared flags: touchActive, swipeDone, tapPending, pinching
 * and upEnabled. Three Runnables posted on the handler set some of these flags back after fixed
 * delays.
 */
package com.lorbemex.suv.window;

import android.content.Context;
import android.os.Handler;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ANKO.ujet.suv.R;

public final class GridLayoutView extends ViewGroup {
	public boolean pinching=false;
	
	private double initialPinchDist;
	private float pinchCenterX;
	private float pinchCenterY;
	float downX;
	float downY;
	float dragDx;
	float dragDy;
	private float firstX;
	private float firstY;
	private float secondX;
	private float secondY;
	
	private String logTag = "GridLayout";
	private GestureListener listener;
	
	/**
	 * While non-null, onLayout centers the indicator on this event's point, and ACTION_UP reports
	 * a cell swipe instead of storing the up event.
	 */
	private MotionEvent pendingEvent;	
	private OverlayView overlay;
	private ImageView indicator;
	
	//记录触摸双击事件中，第一次按下事件
	private MotionEvent lastDownEvent;
	//记录上次抬起事件，用于双击检测
	private MotionEvent lastUpEvent;
	float pinchScale=0.0f;
	int pinchState;
	
	/**
	 * Allows the single-tap callback on ACTION_UP. A pinch move clears it; the next touch down
	 * sets it again, as does enableFlagTask 500 ms after a pinch ends.
	 */
	boolean touchActive=false;
	/**
	 * Locks swipe detection once a swipe or pinch is recognized, so one gesture reports at most
	 * one vertical swipe. It is cleared on each ACTION_UP.
	 */
	boolean swipeDone=false;
	private int layoutMode;
	private int downCell = 0;
	private int upCell = 0;
	
	//用于双击检测
	boolean tapPending = false;
	
	/**
	 * Bound to the Looper of the thread that builds the view, so the delayed reset tasks run on
	 * that thread.
	 */
	private Handler handler = new Handler();
	private Runnable enableSwipeTask = new EnableSwipeTask(this);
	boolean upEnabled = true;
	
	private Runnable enableFlagTask = new EnableFlagTask(this);
	
	private long lastSwipeTime = 0;
	
	private Runnable resetTapTask = new ResetTapTask(this);

	/**
	 * Removing and re-adding the overlay and indicator puts them after any panes already added, so
	 * they stay the last two children that onLayout excludes. requestLayout then rearranges the
	 * panes for the new mode.
	 */
	public void setLayoutMode(int mode){
		layoutMode = mode;
		removeView(overlay);
		addView(overlay);
		removeView(indicator);
		addView(indicator);
		requestLayout();
	}
	

	public GridLayoutView(Context context){
		super(context);
		overlay = new OverlayView(this, context);
		indicator = new ImageView(context);
		indicator.setImageResource(R.drawable.alarmpush);
		indicator.setVisibility(View.INVISIBLE);
	}
	
	public void setListener(GestureListener gestureListener){
		listener = gestureListener;
	}
	
	/**
	 * Returning true for every event routes all touches to this view's onTouchEvent, so pane
	 * children never receive them.
	 */
	@Override
	 public boolean onInterceptTouchEvent(MotionEvent event) {		
		 return true;		
	  }
	

	@Override	
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		indicator.setVisibility(View.GONE);
		int childCount = getChildCount();
		if (childCount > 0) {

			//exclude OverlayView and indicator
			childCount -= 2;
			
			//FIXME - assuming square			
			int gridSize = (int)Math.sqrt(childCount);
						
			// The grid size is the truncated square root of the pane count. Nine panes give 3, so
			// a 900x600 view gives 300x200 pieces. Counts of 3, 6 and 8 truncate to 1, 2 and 2 and
			// are placed by their own branches, which use the piece size only for the indicator.
			int pieceWidth = getWidth() / gridSize;
			int pieceHeight = getHeight() / gridSize;
			
			// Restoring the full count lets the loop reach the overlay and indicator as well as
			// the panes.
			int saveCount = childCount+2;
			
			for (int i=0; i<saveCount; i++) {
				View child = getChildAt(i);
				
				if (child instanceof OverlayView) {
					child.layout(0, 0, getWidth(), getHeight());
				} else if (pendingEvent != null && child instanceof ImageView) {
					int indicatorLeft = (int)pendingEvent.getX() - pieceWidth/2;
					int indicatorTop = (int)pendingEvent.getY() - pieceHeight/2;					
					int indicatorRight = indicatorLeft + pieceWidth;
					int indicatorBottom = indicatorTop + pieceHeight;
					child.layout(indicatorLeft, indicatorTop, indicatorRight, indicatorBottom);				
					indicator.setVisibility(View.VISIBLE);
				} else {
					// A gone pane is skipped without shifting the others, since each slot follows
					// the child index i.
					if (child.getVisibility() == View.GONE) {
						continue;
					}
					//非矩阵布局
					if (childCount == 3) {
						// Three panes on 900x600: pane 0 gets 0,0-900,400, pane 1 gets
						// 0,400-450,600 and pane 2 gets 450,400-900,600. Heights are divided
						// before multiplying, so leftover pixels fall to the bottom row, which
						// ends at getHeight().
						if (i % 3 == 0) {
							child.layout(0, 0, getWidth(), getHeight() / 3 * 2);
						} else if (i % 3 == 1) {
							child.layout(0, getHeight() / 3 * 2, getWidth() / 2,
									getHeight());
						} else if (i % 3 == 2) {
							child.layout(getWidth() / 2, getHeight() / 3 * 2,
									getWidth(), getHeight());
						}
					} else if (childCount == 6) {
						// Six panes: pane 0 takes the top-left two thirds both ways, panes 1 and 2
						// stack in the right column, and panes 3, 4 and 5 run left to right along
						// the bottom third.
						if (i % 6 == 0) {
							child.layout(0, 0, getWidth() / 3 * 2,
									getHeight() / 3 * 2);
						} else if (i % 6 == 1) {
							child.layout(getWidth() / 3 * 2, 0, getWidth(),
									getHeight() / 3);
						} else if (i % 6 == 2) {
							child.layout(getWidth() / 3 * 2, getHeight() / 3,
									getWidth(), getHeight() / 3 * 2);
						} else if (i % 6 == 5) {
							child.layout(getWidth() / 3 * 2, getHeight() / 3 * 2,
									getWidth(), getHeight());
						} else if (i % 6 == 4) {
							child.layout(getWidth() / 3, getHeight() / 3 * 2,
									getWidth() / 3 * 2, getHeight());
						} else if (i % 6 == 3) {
							child.layout(0, getHeight() / 3 * 2, getWidth() / 3,
									getHeight());
						}
					} else if (childCount == 8) {
						// Eight panes on quarters: pane 0 takes three quarters both ways, panes 1
						// to 3 fill the right column, and panes 4 to 7 run along the bottom
						// quarter.
						if (i % 8 == 0) {
							child.layout(0, 0, getWidth() / 4 * 3,
									getHeight() / 4 * 3);
						} else if (i % 8 == 1) {
							child.layout(getWidth() / 4 * 3, 0, getWidth(),
									getHeight() / 4);
						} else if (i % 8 == 2) {
							child.layout(getWidth() / 4 * 3, getHeight() / 4,
									getWidth(), getHeight() / 4 * 2);
						} else if (i % 8 == 3) {
							child.layout(getWidth() / 4 * 3, getHeight() / 4 * 2,
									getWidth(), getHeight() / 4 * 3);
						} else if (i % 8 == 4) {
							child.layout(0, getHeight() / 4 * 3, getWidth() / 4
									* 1, getHeight());
						} else if (i % 8 == 5) {
							child.layout(getWidth() / 4 * 1,
									getHeight() / 4 * 3, getWidth() / 4 * 2,
									getHeight());
						} else if (i % 8 == 6) {
							child.layout(getWidth() / 4 * 2,
									getHeight() / 4 * 3, getWidth() / 4 * 3,
									getHeight());
						} else if (i % 8 == 7) {
							child.layout(getWidth() / 4 * 3,
									getHeight() / 4 * 3, getWidth(), getHeight());
						}
					} else {
						// Square grids fill row by row. With gridSize 3, child 5 goes to column 2,
						// row 1, that is, left 2*pieceWidth and top pieceHeight.
						int a = i % gridSize * pieceWidth;
						int b = i / gridSize * pieceHeight;
						child.layout(a, b, a + pieceWidth, b + pieceHeight);
					}

				}
			}
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	  {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	    int childCount = this.getChildCount();
	    for (int childIndex = 0; childIndex < childCount; childIndex++)
	    {
	      View child = this.getChildAt(childIndex);

	      child.measure(widthMeasureSpec, heightMeasureSpec);
	    }
	  }
	
	/**
	 * Maps a point to the pane index onLayout uses for the current mode. The result 0 means the
	 * large pane, and is also returned for unlisted modes, including full-screen mode 1.
	 */
	private int getCellIndex(int x, int y){
		int cellIdx = 0;
		switch(layoutMode){
			//上1下2
			case 3:
				// In mode 3 the top two thirds is pane 0, and below it the halves give 1 and 2. On
				// 900x600, (500,500) gives 2, and a point on a border belongs to the upper pane.
				if(y<=getHeight()/3*2){
				}else{
					if(x>=getWidth()/2){
						cellIdx=2;
					}else{
						cellIdx=1;
					}
				}
				break;
			case 4:
				int gridSize = 2;
				int w = getWidth() / gridSize;
				int h = getHeight() / gridSize;
				int col = x / w;
				int row = y / h;
				cellIdx = row * gridSize + col;
				break;
			case 6:
				if(y<=getHeight()/3*2){
					if(x>getWidth()/3*2){
						if(y<=getHeight()/3){
							cellIdx=1;
						}else{
							cellIdx=2;
						}
					}
				}else{
					if(x<=getWidth()/3){
						cellIdx=3;
					}else if(x<=getWidth()/3*2){
						cellIdx=4;
					}else{
						cellIdx=5;
					}
					
				}
				break;
			case 8:
				if(y<=getHeight()/4*3){
					if(x>getWidth()/4*3){
						if(y<=getHeight()/4*1){
							cellIdx=1;
						}else if(y<=getHeight()/4*2){
							cellIdx=2;
						}else if(y<=getHeight()/4*3){
							cellIdx=3;
						}
					}
				}else{
					if(x<=getWidth()/4*1){
						cellIdx=4;
					}else if(x<=getWidth()/4*2){
						cellIdx=5;
					}else if(x<=getWidth()/4*3){
						cellIdx=6;
					}else{
						cellIdx=7;
					}
				}
				break;
			case 9:
				int gridSize1 = 3;
				int w1 = getWidth() / gridSize1;
				int h1 = getHeight() / gridSize1;
				int col1 = x / w1;
				int row1 = y / h1;
				cellIdx = row1 * gridSize1 + col1;
				break;
			case 16:
				int gridSize2 = 4;
				int w2 = getWidth() / gridSize2;
				int h2 = getHeight() / gridSize2;
				int col2 = x / w2;
				int row2 = y / h2;
				cellIdx = row2 * gridSize2 + col2;
				break;
			default:
				break;
		}
		return cellIdx;
	}
	
	 @Override
	  public boolean onTouchEvent(MotionEvent event)
	  {
		 boolean returnValue=true;
		 final float x= event.getX();
		 final float y= event.getY();
		 // Actions are compared unmasked, so second-pointer events match the pointer-indexed
		 // constants further down.
		 if(event.getAction()==MotionEvent.ACTION_DOWN){
			 
			 downX=x;
			 downY=y;
			 
			 //启用标志用于单点反应
			 touchActive=true;
			 
			 //全屏状况下特殊处理
			 if(layoutMode==1 && (PlaybackWindowView.transitioning||MorePlayBackView.switching)){
				 //切换过程中不响应手势
				 
			 }else{
				 // Reached unless full-screen mode 1 is mid-transition; in that case no cell,
				 // double-tap check or down record is kept.
				 if(layoutMode!=1 && pinching){
					pinching=false; 					 
				 }
				 
				 //获取触屏上的分区
				 downCell = this.getCellIndex((int)x, (int)y);
				 
				 if(listener!=null){
					 
					 if(lastDownEvent!=null && lastUpEvent!=null){
						//检测是否双击
						 MotionEvent firstDown= lastDownEvent;
						 MotionEvent firstUp= lastUpEvent;
						 boolean isDoubleTap=false;
							
						 // A double tap needs this down to come within the timeout after the last
						 // up and within the slop of the last down. With slop 100, a previous down
						 // at (200,300) and this one at (260,380) give 3600+6400, which is not
						 // below 10000, so it is no double tap.
						 if (event.getEventTime() - firstUp.getEventTime() <= ViewConfiguration.getDoubleTapTimeout()) {
							 ViewConfiguration vc = ViewConfiguration.get(getContext());
							 int deltaX = (int) firstDown.getX() - (int) event.getX();
							 int deltaY = (int) firstDown.getY() - (int) event.getY();
							 					 
							 int doubleTapSlop =vc.getScaledDoubleTapSlop();					 
							 isDoubleTap= (deltaX * deltaX + deltaY * deltaY) < doubleTapSlop * doubleTapSlop;
			                }
						 
						 if(isDoubleTap){
							// tapPending blocks further double taps, single taps and moves until
							// resetTapTask clears it one second later.
							if(!tapPending){
								tapPending=true;
								
								//重置状态锁
								handler.postDelayed(resetTapTask, 1000);	
								
								// During a pinch or after a swipe the lock is still set, but
								// nothing is reported, and the early return skips recording this
								// down.
								if(pinching || swipeDone)return returnValue;
									
								listener.onCellLongPress(downCell);
							}
						}						
					 }
				 }
				 // obtain copies the event, since the framework may reuse the instance it passes
				 // in.
				 lastDownEvent= MotionEvent.obtain(event);
			 }
						
		 }else if(event.getAction()==MotionEvent.ACTION_UP){
			upCell = this.getCellIndex((int)event.getX(), (int)event.getY());
			// A tap is reported only when down and up fall in the same cell, no double tap is
			// pending, and no pinch or swipe took the touch.
			if(upCell==downCell && !tapPending && touchActive && !swipeDone){
				listener.onCellTap(upCell);
			}
			
			//解锁标志
			swipeDone=false;
			 
			//全屏状况下特殊处理
			if(layoutMode==1 && (PlaybackWindowView.transitioning||MorePlayBackView.switching) && touchActive){
				// Full-screen transitions end the drag here with the last offsets from
				// ACTION_MOVE. swipeDone was cleared just above, so the next touch can swipe
				// again.
				listener.onDragMove(false, dragDx, dragDy);
			}else{
				if (pendingEvent != null) {
					listener.onCellSwipe(downCell, getCellIndex((int) x, (int) y));
					pendingEvent = null;	
					
					handler.postDelayed(enableSwipeTask,300);
				} else {
					//记录抬起事件，用于双击检测
					
					if(upEnabled){
						lastUpEvent = MotionEvent.obtain(event);							
					}
					
				}
			}		
		 }else if(event.getAction()==MotionEvent.ACTION_MOVE){
			 // Pinch scaling runs only in mode 1, after a second finger started the pinch, and
			 // with no double tap pending.
			 if(listener!=null && layoutMode==1 && !tapPending && pinching){
				if (event.getPointerCount() == 2) {
					float x1 = event.getX(0);
					float y1 = event.getY(0);
					float x2 = event.getX(1);
					float y2 = event.getY(1);

					// Scale is the current distance over the starting one: fingers that began 200
					// px apart and are now 300 apart give 1.5. The reported center stays where the
					// pinch began.
					double pinchDist = FloatMath.sqrt((x1 - x2) * (x1 - x2)
							+ (y1 - y2) * (y1 - y2));
					pinchState = -1;
					pinchScale = (float) (pinchDist / initialPinchDist);

					touchActive = false; // 撤消普通点击事件响应

					listener.onPinchScale(pinchScale, pinchCenterX,
							pinchCenterY);
					}							
			 }else if(listener!=null && !tapPending){
				 //计算相对按下位置的拖动偏移
				 dragDx = event.getX() - downX;
	             dragDy = event.getY() - downY;				 
	             
	             // During a transition, drags are streamed as offsets, and the parent is told not
	             // to intercept so this view keeps the gesture.
	             if((PlaybackWindowView.transitioning||MorePlayBackView.switching) && touchActive){
	            	 listener.onDragMove(true, dragDx, dragDy);
	            	 this.getParent().requestDisallowInterceptTouchEvent(true);
	             }else{
	            	 
	            	//获取当前event对应的时间，与上次滑动记时比较
	            	 if(!swipeDone && System.currentTimeMillis()-lastSwipeTime<800){
	            		 System.out.println("滑动过快，返回"+System.currentTimeMillis());
	            		 returnValue=false;
	            	 }
	            	 
	            	 //多屏情况下判断滑动
	            	 else if(!swipeDone && dragDx>=100){
	            		 swipeDone=true;
	            		 
	            		 //记录当前时间
	            		 lastSwipeTime= System.currentTimeMillis();
	            		 
	            	 }else if(!swipeDone && dragDx<=-100){
	            		 swipeDone=true;
	            		 //记录当前时间
	            		 lastSwipeTime= System.currentTimeMillis();
	            		 
	            	 }else if(!swipeDone && dragDy>=150){
	            		 listener.onVerticalSwipe(false);
	            		 swipeDone=true;	 
	            		 //记录当前时间
	            		 lastSwipeTime= System.currentTimeMillis();
	            	 }else if(!swipeDone && dragDy<=-150){
	            		 listener.onVerticalSwipe(true);
	            		 swipeDone=true;	 
	            		 //记录当前时间
	            		 lastSwipeTime= System.currentTimeMillis();
	            	 }
	             }	    
			}
		 }else if(event.getAction()==MotionEvent.ACTION_POINTER_2_DOWN){
			 // When a second finger goes down, the parent stops intercepting and swipe detection
			 // is locked. The center and starting distance are also recorded: fingers at (100,100)
			 // and (400,500) give center (250,300) and distance 500.
			 if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
					if (event.getPointerCount() == 2) {
						pinching = true;
						
						//锁定滑动标志
						swipeDone=true;
									
						firstX = event.getX(0);
						firstY = event.getY(0);
						secondX = event.getX(1);
						secondY = event.getY(1);

						pinchCenterX = (firstX + secondX) / 2;
						pinchCenterY = (firstY + secondY) / 2;

						initialPinchDist = Math.sqrt((firstX - secondX)
								* (firstX - secondX) + (firstY - secondY)
								* (firstY - secondY));

					}
		 }else if(event.getAction()==MotionEvent.ACTION_POINTER_2_UP || event.getAction()==MotionEvent.ACTION_POINTER_1_UP){
			 this.downX=event.getX();
			 this.downY=event.getY();
			 // In mode 1 the final scale is reported once more, and taps return 500 ms later
			 // through enableFlagTask.
			 if(layoutMode==1 && pinching){
				 pinching=false;
				 
				 listener.onPinchScale(pinchScale, pinchCenterX,pinchCenterY);
				 
				 handler.postDelayed(enableFlagTask,500);
			 }			 		 
		 }else if(event.getAction()==MotionEvent.ACTION_CANCEL){
			 
			 Log.i(logTag, "父类接管触屏操作");
			 
			 //禁用
			 returnValue=false;
		 }	
		 
	    return returnValue;
	  }
}

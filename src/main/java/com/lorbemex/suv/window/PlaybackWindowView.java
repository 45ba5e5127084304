/*
 * Manages a pool of 16 DisplayWindow video panes shown through one ViewPager, with windowsPerPage
 * panes on each GridLayoutView page. setWindowsPerPage drives every rebuild: it fills the pool,
 * sizes the panes with layoutWindows, rebuilds the pages, moves the pager and redraws the
 * indicator dots. refreshPage then activates the panes on the visible page and freezes the rest.
 * The selected index feeds the per-window actions (connect, capture, record, audio, intercom, PTZ,
 * zoom). enterFullscreen and enterPortrait move the single pager between the two containers and
 * switch indicator layouts. Windows built before loadResources runs get resource ids of 0.
 */
package com.lorbemex.suv.window;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.model.Device;
import com.lorbemex.suv.util.RotateAnimation;

import java.util.ArrayList;
import java.util.Iterator;

public final class PlaybackWindowView {
	Context context;
	/**
	 * Stays 0 until the constructor's setWindowsPerPage(1). setWindowsPerPage treats 0 with a
	 * request of 1 as the first call. The field is also a divisor in all the page math, so it must
	 * be nonzero before selectWindow or any page build runs.
	 */
	int windowsPerPage = 0;
	int initialGridSize = 4;
	/**
	 * -1 means no selection; most accessors range-check it before indexing windows.
	 */
	int selectedIndex = -1;
	/**
	 * setWindowsPerPage fills this pool up to 16 DisplayWindow objects. The layout, page and
	 * stream loops index 0..15 directly.
	 */
	ArrayList windows = new ArrayList();
	/**
	 * Starts as a standalone grid; refreshPage replaces it with the pageLayouts entry for the
	 * pager's current item. Zoom and resize code read its size.
	 */
	GridLayoutView currentPageView;
	ViewPager viewPager;
	ViewGroup container;
	PagerAdapter pagerAdapter;
	/**
	 * One GridLayoutView per pager page, rebuilt by rebuildPages.
	 */
	ArrayList pageLayouts;
	int currentPage;
	/**
	 * Fullscreen panel size, used by layoutWindows when not in portrait mode.
	 */
	int panelWidth, panelHeight;
	int layoutWidth, layoutHeight;
	//选中屏幕播放摄像头
	public DisplayWindow selectedWindow;
	//取消播放摄像头
	private DisplayWindow closingWindow;
	LinearLayout indicatorLayout;
	private ArrayList indicatorDots;

	private static int selectedDotRes;
	private static int unselectedDotRes;
	private static int frameBlueRes;
	private static int frameGreenRes;
	private static int devLabelRes;
	private static int channelLabelRes;

	static {
		// These ids stay 0 until loadResources assigns them.
		selectedDotRes = 0;
		unselectedDotRes = 0;
		frameBlueRes = 0;
		frameGreenRes = 0;
		devLabelRes = 0;
		channelLabelRes = 0;
	}
	
	/**
	 * Set while layoutWindows runs; enterFullscreen and enterPortrait return at once while it is
	 * true.
	 */
	boolean layingOut;
	private boolean portraitMode;
	public boolean ignoreFocusChange = false;
	// 缩放处理类
	RotateAnimation zoomAnimation;
	int animDirection;// 动画执行方向
	float animFrom;// 缩放起点
	float animTo;// 缩放终点
	int animDuration;
	float pivotX;
	float pivotY;
	float centerZ;
	int savedWindowsPerPage;
	int relayoutPending;
	float pinchScale;
	int dragCount;
	private int displayMode;
	Matrix imageMatrix;
	Matrix savedMatrix;
	ManagerCallback pageCallback;
	/**
	 * Cleared by ResetFlagTask when resetRunnable runs.
	 */
	boolean debounceActive;
	/**
	 * Portrait layout size. layoutWindows reads it from the container while it is still 0, and
	 * enterFullscreen refreshes it before the pager leaves the container.
	 */
	int fullWidth, fullHeight;

	private LinearLayout portraitIndicator;
	private LinearLayout landscapeIndicator;

	// 摄像头控制窗口
	private ViewGroup fullscreenContainer;

	private RelativeLayout fullscreenControls;

	Handler handler;
	Runnable resetRunnable;
	private GestureListener gestureListener;
	private WindowListener loginListener;
	/**
	 * While true, refreshPage keeps currentPage instead of reading the pager. setWindowsPerPage
	 * sets it and rebuildPages clears it.
	 */
	private boolean pageSyncPending;
	static int defaultAngle;
	
	static {
		// transitioning is static, so all instances share it; refreshSelected, resetZoom and
		// refreshPage clear it.
		transitioning = false;
		defaultAngle = 90;
	}

	/**
	 * 获取连接的像机
	 */
	public final ArrayList getConnectedChannels(Device device) {

		// Collects the channel of each connected window whose device is the same object (identity,
		// not equals). A channel shown in two windows appears twice. autoConnect uses this list as
		// its duplicate check.
		ArrayList channels = new ArrayList();
		Iterator windowIterator = windows.iterator();
		while (windowIterator.hasNext()) {
			DisplayWindow displayWindow = (DisplayWindow) windowIterator.next();
			if (displayWindow.isConnected() && displayWindow.device == device) {
				channels.add(displayWindow.channel);
			}
		}
		return channels;
	}

	/**
	 * 缩放的图片
	 * 
	 * @param toDegrees
	 *            缩放角度
	 */
	protected final void animateZoom(float toDegrees) {
		// Always starts from 0 degrees, so a repeated call restarts rather than continuing from
		// the last angle; the duration is animDuration, which the constructor sets to 300.
		animFrom = 0.0f;
		animTo = toDegrees;
		animDirection = 1;
		zoomAnimation = new RotateAnimation(animFrom, animTo, pivotX, pivotY,
				centerZ, true, animDirection);
	     zoomAnimation.setDuration(animDuration);
		zoomAnimation.setAnimationListener(new ZoomAnimationListener(this));
		// 动画的执行类
		currentPageView.startAnimation(zoomAnimation);
	}

	public PlaybackWindowView(Context context, ViewGroup rootContainer,
			ManagerCallback listener, ViewGroup fullscreenContainer,
			LinearLayout portraitIndicator, LinearLayout landscapeIndicator,
			RelativeLayout fullscreenControls) {
		layoutWidth = 0;
		layoutHeight = 0;
		indicatorDots = new ArrayList();
		currentPage = 0;
		portraitMode = true;
		savedWindowsPerPage = -1;
		relayoutPending = 0;
		pinchScale = 0.0F;
		displayMode = 1;
		pageLayouts = new ArrayList();
		debounceActive = false;
		handler = new Handler();
		resetRunnable = new ResetFlagTask(this);
		gestureListener = new ManagerGestureListener(this);
		loginListener = new ManagerLoginListener(this);
		pageSyncPending = false;
		layingOut = false;
		animDuration = 300;
		pivotX = 0.0F;
		pivotY = 0.0F;
		centerZ = 0.0F;
		dragCount = 0;
		imageMatrix = new Matrix();
		savedMatrix = new Matrix();
		this.context = context;
		pageCallback = listener;
		this.portraitIndicator = portraitIndicator;
		this.landscapeIndicator = landscapeIndicator;
		this.fullscreenControls = fullscreenControls;
		// The pager is created and added to rootContainer before setWindowsPerPage(1), which fills
		// the pool, builds the pages and sets pager items. selectWindow(0) then needs that pool
		// and a nonzero windowsPerPage, and it calls pageCallback, so the listener must already be
		// stored. The page-change listener is attached last, so page moves during setup never
		// reach it.
		currentPageView = new GridLayoutView(this.context);
		
		// -1 is MATCH_PARENT for both sides; the pager below uses -2, WRAP_CONTENT.
		currentPageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1, -1));
		currentPageView.setListener(gestureListener);
		container = rootContainer;
		this.fullscreenContainer = fullscreenContainer;
		viewPager = new ViewPager(this.context);
		viewPager.setLayoutParams(new android.view.ViewGroup.LayoutParams(-2,
				-2));
		container.addView(viewPager);
		pagerAdapter = new ItemPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);
		setWindowsPerPage(1);
		selectWindow(0);
		viewPager.setOnPageChangeListener(new ManagerPageChangeListener(this));
	}

	private String buildLabel(String deviceName, String suffix) {
		// Builds dev label, space, device name, channel label, space, suffix, "/", current millis.
		// For example, name "Cam" and suffix "3" give "<dev> Cam<channel> 3/<millis>", used as the
		// screenshot or recording name.
		String timestamp = String.valueOf(System.currentTimeMillis());
		StringBuilder label = new StringBuilder();
		label.append(context.getString(devLabelRes)).append(" ").append(
				deviceName).append(context.getString(channelLabelRes))
				.append(" ").append(suffix).append("/").append(timestamp);
		return label.toString();
	}

	public static void loadResources() {
		// Fills the static ids read when windows and dots are created, then initialises
		// DisplayWindow's stream strings.
		selectedDotRes = R.drawable.reddot;
        unselectedDotRes = R.drawable.darkdot;
		frameBlueRes = R.drawable.windowframe_b;
		frameGreenRes = R.drawable.windowframe_g;
		devLabelRes = R.string.dev;
		channelLabelRes = R.string.channel;

		DisplayWindow.initStreamStrings();
	}

	private void addWindowsToPage(int page, GridLayoutView gridLayout) {
		// Adds the windows at global indices page*windowsPerPage up to (page+1)*windowsPerPage-1.
		// Slots past 15 on a partial last page get a new blank window with frame ids 0, resized in
		// mode 9 to 2x2, so each grid still holds windowsPerPage children. For example, with 6 per
		// page, page 2 covers 12..17: 12-15 come from the pool and 16 and 17 are blanks.
		for (int i = windowsPerPage * page; i < windowsPerPage * (page + 1); i++) {
			if (i >= 16) {
				DisplayWindow tempWindow = new DisplayWindow(context, 0, 0,
						loginListener);
				tempWindow.resizeView(9, 2, 2);
				gridLayout.addView(tempWindow.getContainer());
			} else {
				gridLayout.addView(((DisplayWindow) windows.get(i))
						.getContainer());
				((DisplayWindow) windows.get(i)).resumeFrames();
			}
		}

	}

	/**
	 * 图片完全小于视图时复位，移出视图太远时拉回视图中间
	 */
	static void clampImagePosition(PlaybackWindowView manager) {
		// Runs only with a valid selection. It maps the selected video's rectangle through
		// imageMatrix to get its on-screen bounds under the current pan and zoom.
		if (manager.windows != null && manager.selectedIndex >= 0
				&& manager.selectedIndex < manager.windows.size()) {
			Matrix matrix = new Matrix();
			matrix.set(manager.imageMatrix);
			RectF bounds = new RectF(0.0F, 0.0F,
					((DisplayWindow) manager.windows.get(manager.selectedIndex)).getVideoWidth(),
					((DisplayWindow) manager.windows.get(manager.selectedIndex)).getVideoHeight());
			matrix.mapRect(bounds);
			float height = bounds.height();
			float width = bounds.width();
			float top = bounds.top;
			float left = bounds.left;
			// When both mapped sides are smaller than the page, pan and zoom are reset entirely
			// instead of moved.
			if (width < manager.currentPageView.getWidth()
					&& height < manager.currentPageView.getHeight()) {
				manager.resetZoom();
			} else {
				// If the image lies fully above the view, its bottom edge moves to the vertical
				// middle. For example, height 400 and top -500 give bottom -100; with view height
				// 800 it shifts by 400-(-100)=500, so top becomes 0 and bottom 400. If it lies
				// fully below, its top edge moves to the middle.
				if (top < -height) {
					manager.imageMatrix.postTranslate(0.0F,
							manager.currentPageView.getHeight() / 2 - (height + top));
				} else if (top > manager.currentPageView.getHeight()) {
					manager.imageMatrix.postTranslate(0.0F,
							manager.currentPageView.getHeight() / 2 - top);
				}
				// Same rule horizontally. A partly visible image is not moved on either axis.
				if (left < -width) {
					manager.imageMatrix.postTranslate(
							manager.currentPageView.getWidth() / 2 - (width + left), 0.0F);
				} else if (left > manager.currentPageView.getWidth()) {
					manager.imageMatrix.postTranslate(
							manager.currentPageView.getWidth() / 2 - left, 0.0F);
				}
				((DisplayWindow) manager.windows.get(manager.selectedIndex)).snapshotView
						.setImageMatrix(manager.imageMatrix);
			}
		}
	}

	static void markRelayoutPending(PlaybackWindowView manager) {
		manager.relayoutPending = 1;
	}

	private void refreshSelected() {
		// Resizes the selected window in mode 1 to the current page view size; both orientation
		// switches call this before layoutWindows.
		transitioning = false;
		if (selectedIndex != -1) {
			DisplayWindow selectedWindow = (DisplayWindow) windows
					.get(selectedIndex);
			selectedWindow.resizeView(1, currentPageView.getWidth(),
					currentPageView.getHeight());

		}
	}

	public static boolean transitioning;

	private synchronized void buildIndicatorDots() {
		System.err.println("预存显示点");
		int k = 0;
		// Page count is ceil(16 / windowsPerPage). With 4 per page, i=4, the remainder is 0 and
		// k=3, giving four dots; with 6, i=2 and k=2, giving three dots.
		int i = 16 / windowsPerPage;
		if (16 % windowsPerPage == 0)
			k = i - 1;
		else
			k = i;

		if (indicatorDots != null) {
			indicatorDots.clear();
		}
		for (int j = 0; j <= k; j++) {
			ImageView imageview = new ImageView(context);
			// Only the dot at currentPage is highlighted, so currentPage must be updated before
			// this runs.
			if (j == currentPage)
				imageview.setBackgroundResource(selectedDotRes);
			else
				imageview.setBackgroundResource(unselectedDotRes);
			indicatorDots.add(imageview);
		}
		attachIndicators();
	}

	/**
	 * 重新绑定页面指示点
	 */
	private void attachIndicators() {

		// The dots are detached from the previous layout first, so they do not stay on the other
		// orientation's indicator. A View can have only one parent.
		if (indicatorLayout != null) {
			indicatorLayout.removeAllViews();
		}
		if (portraitMode) {

			indicatorLayout = portraitIndicator;
		} else {

			indicatorLayout = landscapeIndicator;
		}
		indicatorLayout.removeAllViews();
		for (int i = 0; i < indicatorDots.size(); i++) {

			indicatorLayout.addView((View) indicatorDots.get(i));
		}
	}

	final void resetZoom() {
		if (selectedIndex != -1) {
			// Fresh identity matrices drop any pan or zoom, and FIT_CENTER restores the default
			// fit. Without a selection nothing changes.
			imageMatrix = new Matrix();
			savedMatrix = new Matrix();
			((DisplayWindow) windows.get(selectedIndex)).setHidden(false);
			((DisplayWindow) windows.get(selectedIndex)).snapshotView
					.setScaleType(ScaleType.FIT_CENTER);
			pinchScale = 0.0F;
			transitioning = false;
		}

	}

	private void rebuildPages() {

		// Same page count as buildIndicatorDots, so pages and dots stay one to one.
		int i = 16 / windowsPerPage;
		if (16 % windowsPerPage == 0)
			i--;
		pageLayouts.clear();
		pageLayouts = new ArrayList();
		// 为现有摄像头创建页面控件
		for (int j = 0; j <= i; j++) {
			GridLayoutView gridLayoutView = new GridLayoutView(context);
			gridLayoutView.setLayoutParams(new android.view.ViewGroup.LayoutParams(-1,-1));
			gridLayoutView.setListener(gestureListener);
			addWindowsToPage(j, gridLayoutView);
			gridLayoutView.setLayoutMode(windowsPerPage);
			pageLayouts.add(gridLayoutView);
		}

		// Setting the adapter again makes the pager reload its pages from the new pageLayouts
		// list.
		viewPager.setAdapter(pagerAdapter);
		pageSyncPending = false;
	}

	/**
	 * 设置图片宽高
	 */
	private void layoutWindows() {

		layingOut = true;
		if (!portraitMode) {
			layoutWidth = panelWidth;
			layoutHeight = panelHeight;
		} else {
			if (fullWidth == 0) {
				System.out.println("获取宽高");
				fullWidth = container.getWidth();
				fullHeight = container.getHeight();
			}

			layoutWidth = fullWidth;
			layoutHeight = fullHeight;
		}
		// A 0 size means the view is not laid out yet, so the windows are left unsized. In
		// portrait fullWidth also stays 0, so the next call reads the container again.
		if (layoutWidth == 0 || layoutHeight == 0) {
			layingOut = false;
			return;
		}
		for (int i = 0; i < 16; i++) {
 
			// With 3 per page, the first window of each page gets full width and 2/3 height, and
			// the others half width and 1/3 height. For 720x900 that is 720x600 and 360x300. The
			// integer math divides first, so 1000/3*2 gives 666.
			if (windowsPerPage == 3) {
				if (i % 3 == 0) {
					((DisplayWindow) windows.get(i)).resizeView(windowsPerPage, layoutWidth, layoutHeight/3*2);
				} else {
					((DisplayWindow) windows.get(i)).resizeView(windowsPerPage, layoutWidth/2, layoutHeight/3);
				}
			} else if (windowsPerPage == 6) {
				// With 6 per page the first window is 2/3 by 2/3 and the other five are 1/3 by
				// 1/3; page starts are multiples of 6, so i % 6 == 0 marks them.
				if (i % 6 == 0) {
					((DisplayWindow) windows.get(i)).resizeView(windowsPerPage, layoutWidth/3*2, layoutHeight/3*2);
				} else {
					((DisplayWindow) windows.get(i)).resizeView(windowsPerPage,
							layoutWidth / 3, layoutHeight / 3);
				}
			} else if (windowsPerPage == 8) {
				// With 8 per page the first window is 3/4 by 3/4 and the other seven are 1/4 by
				// 1/4.
				if (i % 8 == 0) {
					((DisplayWindow) windows.get(i)).resizeView(windowsPerPage,
							layoutWidth / 4 * 3, layoutHeight / 4 * 3);
				} else {
					((DisplayWindow) windows.get(i)).resizeView(windowsPerPage,
							layoutWidth / 4, layoutHeight / 4);
				}
			} else {				
				((DisplayWindow) windows.get(i)).resizeView(windowsPerPage,
						(int) ((double) layoutWidth / Math
								.sqrt(windowsPerPage)),
						(int) ((double) layoutHeight / Math
								.sqrt(windowsPerPage)));
			}
		}

		layingOut = false;
	}

	public final void selectWindow(int index) {
		System.out.println("选择的窗口是+++"+index);

		// Only one window is selected at a time; the old selection is cleared before the new one is set.
		if (selectedIndex >= 0 && selectedIndex < windows.size()) {
			((DisplayWindow) windows.get(selectedIndex)).deselect();
			selectedIndex = -1;
		}
		// An out-of-range index, such as -1, leaves no window selected and skips the callback, but
		// the page is still computed from it below.
		if (index >= 0 && index < windows.size()) {
			selectedIndex = index;
			selectedWindow = (DisplayWindow) windows.get(selectedIndex);
			selectedWindow.select();
			pageCallback.onWindowSelected();
		}
		// Integer division: index 9 with 4 per page gives page 2.
		currentPage = index / windowsPerPage;
		viewPager.setCurrentItem(currentPage);
	}

	ChannelListener channelListener;


	/**
	 * 设置像机数量
	 */

	public final void setWindowsPerPage(int windows) {
		// The callback fires on every call except the constructor's first (windowsPerPage still 0
		// with 1 requested), even when the count is unchanged. The parameter shadows the field, so
		// the pool is reached as this.windows.
		if (windowsPerPage != 0 || windows != 1)
			pageCallback.onWindowsPerPageChanged(windows);
		if (windows != windowsPerPage) {
			// The old grids are emptied first so the same window containers can be added to the
			// new pages.
			for (int i = 0; i < pageLayouts.size(); i++) {
				if (((GridLayoutView) pageLayouts.get(i)).getChildCount() != 0)
					((GridLayoutView) pageLayouts.get(i))
							.removeAllViewsInLayout();
			}

			// The pool only grows, up to 16. Each new window is labelled with its 1-based index,
			// and its text is scaled for the new count.
			while (this.windows.size() < 16) {
				System.out.println("@生成播放窗口" + this.windows.size());
				DisplayWindow tempWindow = new DisplayWindow(context, frameBlueRes,
						frameGreenRes, loginListener);
				tempWindow.deviceName = String.valueOf(this.windows.size() + 1);
				tempWindow.overlay.setLargeText(tempWindow.deviceName);
				tempWindow.overlay.setLargeTextScale(windows);
				this.windows.add(tempWindow);
			}

			// Keeps the selected window on screen. For example, selection 9 when switching to 4
			// per page gives page 2, and the pending flag protects it until rebuildPages.
			if (windowsPerPage != windows && selectedIndex != -1) {
				pageSyncPending = true;
				currentPage = selectedIndex / windows;
			} else {
				currentPage = viewPager.getCurrentItem();
			}
			// Assigned before layoutWindows, rebuildPages and buildIndicatorDots, which all read
			// it.
			windowsPerPage = windows;
			layoutWindows();
			android.util.Log.e("ManagerView",
					"windows   " + selectedIndex + "   " + currentPage);
			rebuildPages();
			// Runs after rebuildPages has reset the adapter, so the target page exists;
			// refreshPage then reads the pager's item.
			viewPager.setCurrentItem(currentPage);
			buildIndicatorDots();
			refreshPage();
		}

	}

	public final boolean ptzControl(int oldValue, int newValue) {
		// Forwards both values to the selected window's sendControl. It returns false when nothing
		// is selected.
		if (selectedIndex >= 0 && selectedIndex < windows.size())
			return ((DisplayWindow) windows.get(selectedIndex)).sendControl(oldValue,
					newValue);
		return false;
	}

	/**
	 * 列表中摄像头
	 * 
	 * @param device
	 *            设备
	 * @param channel
	 *            通道
	 * @param selectedIndex
	 *            窗口序号
	 */
	public final boolean connectWindow(Device device, int channel,
			int selectedIndex) {
		// The third parameter shadows the selectedIndex field and is not range-checked. The
		// selection itself is unchanged, and the method always returns false after connecting with
		// mode 1.
		DisplayWindow tempWindow = (DisplayWindow) windows.get(selectedIndex);
		Log.d("ManagerView", "chooseWindowConnect:" + selectedIndex
				+ "mWindows:" + windows.size());
		tempWindow.connect(device, channel, 1);
		updateWindowStates();
		return false;
	}

	public final String describeChannels() {
		String s = " ";
		// Joins the 16 device names with "+". An empty first slot gives " " and each later empty
		// slot appends "+ ", so A, empty, B gives "A+ +B".
		for (int i = 0; i < 16; i++)
			if (((DisplayWindow) windows.get(i)).device == null) {
				if (i == 0)
					s = " ";
				else
					s = s + "+ ";
			} else if (i == 0) {
				s = ((DisplayWindow) windows.get(i)).device.getName();
			} else {
				s = s + "+" + ((DisplayWindow) windows.get(i)).device.getName();
			}
		return s;
	}

	public final void setDisplayMode(int mode) {
		// updateWindowStates reads this; the constructor sets 1.
		displayMode = mode;
	}

	public final void setChannelListener(ChannelListener listener) {
		channelListener = listener;
	}

	public final void enterFullscreen(int panelWidth, int panelHeight) {
		if (layingOut) {
			return;
		}
		portraitMode = false;
		refreshSelected();
		// Read before the pager leaves the container, so enterPortrait can lay out with the
		// portrait size.
		fullWidth = container.getWidth();
		fullHeight = container.getHeight();
		fullscreenControls.setVisibility(0);
		// Removes the pager from the container before adding it to fullscreenContainer, since a
		// View accepts only one parent.
		container.removeAllViews();
		// If the fullscreen container is not measured yet, the passed size is used with 80 taken
		// off the height.
		if (fullscreenContainer.getWidth() == 0) {
			this.panelWidth = panelWidth;
			this.panelHeight = panelHeight - 80;
		} else {
			this.panelWidth = fullscreenContainer.getWidth();
			this.panelHeight = fullscreenContainer.getHeight();
		}
		layoutWindows();
		fullscreenContainer.addView(viewPager);
		buildIndicatorDots();
		updateWindowStates();
	}

	/**
	 * 自动选择空闲窗口连接通道
	 */
	public final boolean autoConnect(Device device, int channel) {
		int tempWindow = -1;
		// 判断摄像头是否连接
		if (getConnectedChannels(device).contains(channel))
			return true;
		// 优先使用当前页中选中的空闲窗口
		if (selectedIndex >= 0 && selectedIndex < windows.size()
				&& !((DisplayWindow) windows.get(selectedIndex)).isConnected()
				&& selectedIndex >= currentPage * windowsPerPage
				&& selectedIndex < (currentPage + 1) * windowsPerPage) {
			tempWindow = selectedIndex;
		}
		if (tempWindow == -1) {
			// Page range example: 4 per page on page 2 scans 8..11.
			for (int i = currentPage * windowsPerPage; i < (currentPage + 1) * windowsPerPage; i++) {
				if (i < 16 && !((DisplayWindow) windows.get(i)).isConnected()) {
					tempWindow = i;
					break;
				}
			}
		}
		if (tempWindow == -1) {
			System.out.println("没找到窗口");
			for (int i = 0; i < 16; i++) {
				System.out.println("尝试窗口" + i);
				if (!((DisplayWindow) windows.get(i)).isConnected()) {
					System.out.println("窗口可用" + i);
					tempWindow = i;
					viewPager.setCurrentItem(tempWindow / windowsPerPage);
					break;
				}
			}
		}
		if (tempWindow != -1) {
			DisplayWindow tempDisplayWindow = (DisplayWindow) windows.get(tempWindow);
			Log.d("ManagerView", "autoChooseConnect:"+tempWindow+"mWindows:"+windows.size());
			tempDisplayWindow.connect(device, channel, 1);
			selectWindow(tempWindow);
			updateWindowStates();
			return true;
		} else {
			return false;
		}
	}

	public final String getWindowIds() {
		// Joins the channel of each of the 16 windows with "+", starting with window 0's value.
		String channel = "";
		for (int i = 0; i < 16; i++) {
			if (i == 0) {
				channel = String.valueOf(((DisplayWindow) windows.get(i)).channel);
			} else {
				channel = channel + "+" + ((DisplayWindow) windows.get(i)).channel;
			}
		}
		return channel;
	}

	/**
	 * 竖屏
	 */
	public final void enterPortrait(int panelWidth, int panelHeight) {
		if (layingOut) {
			return;
		}
		this.panelWidth = panelWidth;
		this.panelHeight = panelHeight;
		portraitMode = true;
		refreshSelected();
		// Takes the pager out of fullscreenContainer before adding it back to the portrait
		// container. The add only happens when that container is empty, so it is never added
		// twice.
		fullscreenContainer.removeAllViews();
		fullscreenControls.setVisibility(View.GONE);
		System.out.println("竖屏hWidth =" + fullWidth + " " + fullHeight);
		layoutWindows();
		if (container.getChildCount() == 0) {
			container.addView(viewPager);
		}
		buildIndicatorDots();
		updateWindowStates();
	}

	public final void closeChannel(Device device, int channel) {

		// Only the first window matching both the channel and the same device object is
		// disconnected and cleared. closingWindow keeps a reference to it.
		Iterator it = windows.iterator();
		do {
			if (!it.hasNext())
				break;
			DisplayWindow tempWindow = (DisplayWindow) it.next();
			if (tempWindow.channel == channel && tempWindow.device == device) {
				 System.out.println("尝试关闭通道"+channel);
				 closingWindow = tempWindow;
				((DisplayWindow) closingWindow).disconnect();
				 this.closingWindow.device = null;
				// 状态改变成关闭状态
				break;
			}
		} while (true);
	}

	public final ArrayList getActiveChannels() {
		// Despite the name, this returns the distinct devices of the connected windows in window
		// order. Duplicates are checked by identity in the inner loop.
		ArrayList arraylist = new ArrayList();
		Iterator iterator = windows.iterator();
		do {
			if (!iterator.hasNext())
				break;
			DisplayWindow tempWindow = (DisplayWindow) iterator.next();
			if (tempWindow.isConnected()) {
				if (arraylist.size() == 0) {
					arraylist.add(tempWindow.device);
					continue;
				}
				boolean flag = false;
				int i = 0;
				do {
					if (i >= arraylist.size())
						break;
					if (tempWindow.device == arraylist.get(i)) {
						flag = true;
						break;
					}
					i++;
				} while (true);
				if (!flag)
					arraylist.add(tempWindow.device);
			}
		} while (true);
		return arraylist;
	}

	/**
	 * 停止所有播放
	 */
	public final boolean stopAllWindows() {
		// Calls stopRecording on every pool window and always returns true.
		for (int i = 0; i < windows.size(); i++) {
			DisplayWindow tempWindow = (DisplayWindow) windows.get(i);
			tempWindow.stopRecording();
		}

		return true;
	}

	public final void updateWindowStates() {
		// With more than one window per page, every window on stream type 0 is set to 1. In
		// single-window mode with displayMode 1, or 2 while the fullscreen controls are shown,
		// only the selected window is set to 0. Mode 0, or 2 with the controls hidden, does the
		// same as multi-window. Any other mode changes nothing.
		int i = 0;
		if (windowsPerPage != 1) {
			for (; i < 16; i++) {
				DisplayWindow tempWindow = (DisplayWindow) windows.get(i);
				if (tempWindow.getStreamType() == 0)
					tempWindow.setStreamType(1);
			}
		} else if (displayMode == 1 || 
				fullscreenControls.isShown() && displayMode == 2) {
			// This loop only finds selectedIndex, so with no selection nothing is set.
			for (i = 0; i < 16; i++) {
				if (i == selectedIndex) {
					((DisplayWindow) windows.get(i)).setStreamType(0);
					break;
				}
			}
		} else if (displayMode == 0 || 
				!fullscreenControls.isShown() && displayMode == 2) {
			for (; i < 16; i++) {
				DisplayWindow tempWindow = (DisplayWindow) windows.get(i);
				if (tempWindow.getStreamType() == 0)
					tempWindow.setStreamType(1);
			}
		}
	}

	public final void clearAllWindows() {
		// Disconnects every window and clears its device, so each slot counts as free afterwards.
		for (Iterator iterator = windows.iterator(); iterator.hasNext();) {
			DisplayWindow tempWindow = (DisplayWindow) iterator.next();
			tempWindow.disconnect();
			tempWindow.device = null;
		}
	}

	public final boolean captureScreen() {
		if (selectedIndex >= 0 && selectedIndex < windows.size()) {
			DisplayWindow tempWindow = (DisplayWindow) windows.get(selectedIndex);
			// Needs a selected window with a device; the result is whatever takeScreenshot returns
			// for the built label.
			if (tempWindow.device == null)
				return false;
			else
				return tempWindow.takeScreenshot(buildLabel(tempWindow.device
						.getName(),"" + tempWindow.getChannel()));
		} else {
			return false;
		}
	}

	public final boolean toggleRecord() {
		if (selectedIndex >= 0 && selectedIndex < windows.size()) {
			DisplayWindow tempWindow = (DisplayWindow) windows
					.get(selectedIndex);
			if (tempWindow.device == null)
				return false;
			// Stopping always reports true, while starting reports startRecording's result.
			if (tempWindow.isRecording()) {
				tempWindow.stopRecording();
				return true;
			} else {
				return tempWindow.startRecording(buildLabel(tempWindow.device
						.getName(), ""+tempWindow.getChannel()));
			}
		} else {
			return false;
		}
	}

	public final DisplayWindow getSelectedWindow() {
		if (selectedIndex >= 0 && selectedIndex < windows.size()) {
			return (DisplayWindow) windows.get(selectedIndex);
		} else {
			return null;
		}
	}

	public final int getSelectedIndex() {
		// With no selection this returns 1, not -1.
		if (selectedIndex != -1) {
			return selectedIndex;
		} else {
			return 1;
		}
	}

	public final void toggleSound() {
		int i;
		i = 0;
		// Does nothing while any window holds the intercom. Otherwise the first window with audio
		// is found and silenced if it is not the selected one, and the selected window's audio is
		// toggled. A window must be selected, since windows.get(-1) throws.
		for (int k = 0; k < windows.size(); k++) {
			if (((DisplayWindow) windows.get(k)).isIntercomEnabled()) {
				return;
			}
		}
		while (true) {
			if (i >= windows.size()) {
				i = -1;
				break;
			}
			if (((DisplayWindow) windows.get(i)).isAudioEnabled()) {
				break;
			}

			i++;
		}

		// For example, audio on window 2 with window 5 selected stops window 2 and toggles window
		// 5; audio already on window 5 just toggles it off.
		if (i != selectedIndex && i != -1) {
			((DisplayWindow) windows.get(i)).stopAudio();
		}
		((DisplayWindow) windows.get(selectedIndex)).toggleAudio();
	}

	public final void focusFirstActive() {
		int i;
		i = 0;
		// Same search as toggleSound: it exits while any intercom is active and finds the first
		// window with audio.
		for (int k = 0; k < windows.size(); k++) {
			if (((DisplayWindow) windows.get(k)).isIntercomEnabled()) {
				return;
			}
		}
		while (true) {
			if (i >= windows.size()) {
				i = -1;
				break;
			}
			if (((DisplayWindow) windows.get(i)).isAudioEnabled()) {
				break;
			}
			i++;
		}

		// Unlike toggleSound, this returns without toggling when the selected window already
		// has audio.
		if (i != selectedIndex && i != -1) {
			((DisplayWindow) windows.get(i)).stopAudio();
		} else if (selectedIndex == i) {
			return;
		}
		((DisplayWindow) windows.get(selectedIndex)).toggleAudio();

	}

	public final void toggleTalk() {
		int j;
		j = -1;
		// Stops audio on every window without intercom other than the selected one. j ends as the
		// last window with intercom enabled.
		for (int i = 0; i < windows.size(); i++) {
			if (!((DisplayWindow) windows.get(i)).isIntercomEnabled()) {
				if (((DisplayWindow) windows.get(i)).isAudioEnabled()
						&& i != selectedIndex) {
					((DisplayWindow) windows.get(i)).stopAudio();
				}
			} else {
				j = i;
			}
		}
		// The selected window's intercom toggles only when no window has one or the selected
		// window holds it. Another window's intercom blocks the toggle.
		if (j == selectedIndex || j == -1) {
			((DisplayWindow) windows.get(selectedIndex)).toggleIntercom();
		}
	}

	/**
	 * True when toggleTalk can do nothing: no selected window, no device in it, or another window
	 * holds the intercom.
	 */
	public final boolean isTalkUnavailable() {
		if (selectedIndex < 0 || selectedIndex >= windows.size()
				|| ((DisplayWindow) windows.get(selectedIndex)).device == null)
			return true;
		for (int i = 0; i < windows.size(); i++) {
			if (i != selectedIndex
					&& ((DisplayWindow) windows.get(i)).isIntercomEnabled())
				return true;
		}
		return false;
	}

	/**
	 * Selects the first window showing this channel of this device.
	 */
	public final void selectChannelWindow(Device device, int channel) {
		// Devices are compared by identity. When no window matches, the selection is unchanged.
		for (int i = 0; i < windows.size(); i++) {
			DisplayWindow window = (DisplayWindow) windows.get(i);
			if (window.device == device && window.channel == channel) {
				selectWindow(i);
				return;
			}
		}
	}

	public final boolean hasActiveWindow() {
		// Returns true as soon as any window has its intercom enabled.
		Iterator iterator = windows.iterator();
		do {
			if (!iterator.hasNext())
				break;
			if (((DisplayWindow) iterator.next()).isIntercomEnabled())
				return true;
		} while (true);
		return false;
	}

	public final void pauseWindows() {
		// The loop body is empty; freeze is called on every window from the update clause.
		for (Iterator iterator = windows.iterator(); iterator.hasNext(); ((DisplayWindow) iterator
				.next()).freeze())
			;
	}

	public final void resumeCurrentPage() {
		// Activates only the windows on the current page; the i < 16 check skips blank slots on a
		// partial last page.
		for (int i = currentPage * windowsPerPage; i < currentPage
				* windowsPerPage + windowsPerPage; i++)
			if (i < 16)
				((DisplayWindow) windows.get(i)).activate();

	}

	public final void refreshPage() {
		System.out.println("刷新~~~~~mViewPager.getCurrentItem()="+viewPager.getCurrentItem());
		// Zoom is reset on the old selection before currentPageView switches to the grid of the
		// pager's current item.
		resetZoom();
		currentPageView = (GridLayoutView) pageLayouts.get(viewPager
				.getCurrentItem());
		transitioning = false;
		if (!pageSyncPending) {
			currentPage = viewPager.getCurrentItem();
		}
		// In single-window mode the page number equals the window index, so page 3 selects window
		// 3.
		if (windowsPerPage == 1) {
			selectWindow(currentPage);
		}

		buildIndicatorDots();
		// With 4 per page on pager item 1, windows 4..7 are activated and the other twelve are
		// frozen.
		for (int i = 0; i < 16; i++) {
			// 判断页面是否切换
			if (i >= viewPager.getCurrentItem() * windowsPerPage
					&& i < viewPager.getCurrentItem() * windowsPerPage
					+ windowsPerPage)
				((DisplayWindow) windows.get(i)).activate();
			else
				((DisplayWindow) windows.get(i)).freeze();

		}
		updateWindowStates();
	}
}

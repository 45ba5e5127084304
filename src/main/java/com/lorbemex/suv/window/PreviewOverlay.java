/*
 * Builds a RelativeLayout overlay over a parent view, with text labels in the corners and centre,
 * a centred progress spinner and a large faint centre label. Callers then set texts, the recording
 * and microphone indicators, an FPS counter and a scale-driven size. Labels are positioned against
 * each other by the integer ids given here: infoView stacks above the bottom-left label, titleView
 * above infoView, and the right side works the same way. resize() detaches and re-adds the
 * container to apply new dimensions.
 */
package com.lorbemex.suv.window;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;

public final class PreviewOverlay {
	private RelativeLayout container;
	private ViewGroup parent;
	private TextView recordingView;
	private TextView centerView;
	private TextView bottomLeftView;
	private TextView infoView;
	private TextView titleView;
	private TextView micView;
	private TextView bottomRightView;
	private ProgressBar progressBar;
	private TextView fpsView;
	private TextView largeView;
	private Context context;
	private float textSize = 16;
	public PreviewOverlay(Context context, ViewGroup parent) {
		this.parent = parent;
		this.context = context;
		
		this.container = new RelativeLayout(this.context);
		// -1 is MATCH_PARENT, so the overlay fills the parent until resize() gives it explicit
		// dimensions.
		container.setLayoutParams(new LayoutParams(-1, -1));
		parent.addView(container);

		recordingView = new TextView(this.context);
		recordingView.setId(0);
		recordingView.setTextColor(Color.RED);
		recordingView.setVisibility(View.INVISIBLE);
		
		// -2 is WRAP_CONTENT, so each label sizes to its text.
		LayoutParams params = new LayoutParams(-2, -2);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(10, 10, 0, 0);
		container.addView(recordingView, params);
		
		centerView = new TextView(this.context);
		centerView.setId(1);
		centerView.setTextColor(Color.GREEN);
		params = new LayoutParams(-2, -2);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(centerView, params);
		
		bottomLeftView = new TextView(this.context);
		bottomLeftView.setId(2);
		bottomLeftView.setTextColor(Color.BLUE);
		params = new LayoutParams(-2, -2);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(10, 0, 0, 10);
		container.addView(bottomLeftView, params);
		
		
		infoView = new TextView(this.context);
		infoView.setId(3);
		infoView.setTextColor(Color.BLUE);
		params = new LayoutParams(-2, -2);
		// ABOVE with id 2 places this label over bottomLeftView. Changing that view's id breaks
		// the stacking, as do ids 3 and 4 used further down.
		params.addRule(RelativeLayout.ABOVE, 2);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(10, 0, 0, 6);
		container.addView(infoView, params);
			
		titleView = new TextView(this.context);
		titleView.setId(6);
		params = new LayoutParams(-2, -2);
		params.addRule(RelativeLayout.ABOVE, 3);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.setMargins(10, 0, 0, 6);
		container.addView(titleView, params);		
		
		micView = new TextView(this.context);
		micView.setId(4);
		params = new LayoutParams(-2, -2);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.setMargins(0, 0, 10, 10);
		container.addView(micView, params);
		
		bottomRightView = new TextView(this.context);
		bottomRightView.setId(5);
		params = new LayoutParams(-2, -2);
		params.addRule(RelativeLayout.ABOVE, 4);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(0, 0, 10, 6);
		container.addView(bottomRightView, params);
		
		progressBar = new ProgressBar(this.context);
		progressBar.setVisibility(View.INVISIBLE);
		DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
		// The spinner starts as a square a quarter of the screen width. resize() replaces this
		// with a quarter of the overlay's own width and height.
		params = new LayoutParams(dm.widthPixels/4, dm.widthPixels/4);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(progressBar, params);
		
		largeView = new TextView(this.context);
		largeView.setId(7);
		// An alpha of 88 out of 255 makes the large text mostly transparent white.
		largeView.setTextColor(Color.argb(88, 255, 255, 255));
		params = new LayoutParams(-2, -2);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(largeView, params);
		
		fpsView = new TextView(this.context);
		fpsView.setId(8);
		fpsView.setTextColor(Color.GREEN);
		params = new LayoutParams(-2, -2);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.setMargins(10, 10, 0, 0);
		container.addView(fpsView, params);
		
		// largeView is not in applyTextSize. Its size stays the TextView default until
		// setLargeTextScale runs.
		this.applyTextSize(this.textSize);
		fpsView.setVisibility(View.GONE);
	}
	
	private void applyTextSize(float size){
		recordingView.setTextSize(size);
		centerView.setTextSize(size);
		bottomLeftView.setTextSize(size);
		infoView.setTextSize(size);
		titleView.setTextSize(size);
		micView.setTextSize(size);
		bottomRightView.setTextSize(size);
		fpsView.setTextSize(size);
	}

	public final String getRecordState() {
		// isShown() also requires every ancestor to be visible, so "0" is returned while the
		// overlay is hidden or detached, even if recording was set.
		if (recordingView.isShown())
			return "1";

		return "0";
	}

	public final void setRecordState(String str) {
		if (str.equals("1")) {
			this.recordingView.setBackgroundResource(R.drawable.videoing);
			// Visibility 0 is VISIBLE and 4 is INVISIBLE. The indicator keeps its space in the
			// layout.
			this.recordingView.setVisibility(0);
		} else
			this.recordingView.setVisibility(4);


	}

	
	public final void setFps(int fps){
		// Negative rates are clamped, so the label never shows a minus sign.
		if(fps<0) fps = 0;
		this.fpsView.setText(fps + "FPS");
	}

	/**
	 * A width of 0 skips everything. Scales not listed keep the previous text sizes but still
	 * relayout. Example: scale 16 gives 7sp labels and a large text of 200/7, which is 28.
	 */
	public final void resize(int scale, int width, int height) {
		if(width==0) 
			return;
		
		switch (scale) {
		case 1:
			this.textSize = 16f;
			this.setLargeTextScale(1);
			break;
		case 3:
			this.textSize = 14f;
			this.setLargeTextScale(3);
			break;
		case 4:
			this.textSize = 12.5f;
			this.setLargeTextScale(4);
			break;
		case 6:
			this.textSize = 10f;
			this.setLargeTextScale(5);
			break;
		case 8:
			this.textSize = 9F;
			this.setLargeTextScale(6);
			break;
		case 9:
			this.textSize = 9F;
			this.setLargeTextScale(6);
			break;
		case 16:
			this.textSize = 7F;
			this.setLargeTextScale(7);
			break;
		}
		
		this.applyTextSize(this.textSize);
		// Removing and re-adding the container applies the new LayoutParams. It also appends the
		// container as the parent's last child.
		this.parent.removeView(this.container);
		this.container.setLayoutParams(new LayoutParams(width, height));
		
		LayoutParams params = new LayoutParams(width/4, height/4);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The spinner is re-added so its centred size becomes a quarter of the new overlay
		// dimensions.
		this.container.removeView(this.progressBar);
		this.container.addView(this.progressBar, params);
		this.parent.addView(this.container);
	}
	
	public final void setInfo(String info, String info2){
		this.infoView.setText(info);
		this.bottomLeftView.setText(info2);
	}
	
	public final void hideProgress() {
		progressBar.setVisibility(View.INVISIBLE);
	}
	
    public final void setLargeTextScale(int scale){
    	// Integer division truncates, so scale 7 gives 28 rather than 28.57. A scale of 0 throws
    	// ArithmeticException.
    	this.largeView.setTextSize(200 / scale);
    }
    
	public final void setCenterText(String text){
		this.centerView.setText(text);
	}

	public final void clear() {
		// Label texts are emptied, but the large text, the recording visibility and the microphone
		// background are left unchanged.
		this.hideProgress();
		this.recordingView.setText("");
		this.centerView.setText("");
		this.bottomLeftView.setText("");
		this.infoView.setText("");
		this.titleView.setText("");
		this.micView.setText("");
		this.bottomRightView.setText("");
		this.fpsView.setText("");
	}

	public final void setTitle(String title) {
		this.titleView.setText(title);
	}

	public final void clearLargeText() {
		this.largeView.setText("");
	}
	
	/**
	 * Any string other than "0", "1" or "2" leaves the background unchanged.
	 */
	public final void setMicState(String str) {
		if (str.equals("1")) {
			this.micView.setBackgroundResource(R.drawable.talking);
		} else if (str.equals("0")) {
			this.micView.setBackgroundResource(R.color.transparent);
		} else if (str.equals("2")) {
			this.micView.setBackgroundResource(R.drawable.toolbar_microphone_sel);
		}
	}

	public final void setLargeText(String str) {
		// A null argument is shown as the text "null".
		this.largeView.setText(String.valueOf(str));
	}
	
}

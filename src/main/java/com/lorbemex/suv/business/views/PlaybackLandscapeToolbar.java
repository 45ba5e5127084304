/*
 * A LinearLayout for the landscape playback toolbar. initViews must be called once its children
 * exist; it looks up the toolbar layout and the TimeBar by id.
 */
package com.lorbemex.suv.business.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ANKO.ujet.suv.R;

import java.util.ArrayList;
import java.util.Timer;

public class PlaybackLandscapeToolbar extends LinearLayout{
	
	private ArrayList<Object> items = new ArrayList<Object>();
	private LinearLayout toolbarLayout;
	private TimeBar timeBar;
	/**
	 * A java.util.Timer starts its background thread as soon as it is constructed, here along with
	 * the view.
	 */
	private Timer timer = new Timer();
	private Context context;

	public PlaybackLandscapeToolbar(Context context,AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
	}

	public PlaybackLandscapeToolbar(Context context) {
		super(context);
		
		this.context = context;
	}
	
	/**
	 * Returns null until initViews has run.
	 */
	public final TimeBar getTimeBar(){
		return timeBar;
	}
	
	public final void initViews(){
		items.clear();
		
		toolbarLayout = (LinearLayout) this.findViewById(R.id.playback_landscape_toolbar_layout);
		
		timeBar = (TimeBar) this.findViewById(R.id.landscape_timebar_control);
	}

}

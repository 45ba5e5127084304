/*
 * Dialog that lists labelled choices, each tied to its own click listener, with a back button to
 * close it without choosing.
 */
package com.lorbemex.suv.business.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.ANKO.ujet.suv.R;

import java.util.ArrayList;

public final class SelectDialog extends Dialog {
	private Button backButton;
	private ListView listView;
	SelectAdapter adapter;
	/**
	 * Position of the last tapped entry; -1 means none, and the back button resets it to -1.
	 */
	int selectedIndex = -1;
	ArrayList clickListeners;
	Context context;

	public SelectDialog(Context context, String title) {
		super(context);
		clickListeners = new ArrayList();
		setContentView(R.layout.selectingdlg);
		this.context = context;
		backButton = (Button) findViewById(R.id.btnBack);
		backButton.setOnClickListener(new BackClickListener(this));
		listView = (ListView) findViewById(R.id.lvSelect);
		adapter = new SelectAdapter(this, context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickListener(this));
		setOnDismissListener(new DismissListener(this));
		setTitle(title);
	}

	/**
	 * Keeps labels and listeners at matching indices for ItemClickListener; returns the new count,
	 * so the first call gives 1.
	 */
	public final int addItem(String label,
			android.view.View.OnClickListener listener) {
		adapter.addItem(label);
		clickListeners.add(listener);
		return clickListeners.size();
	}
}

/*
 * Shows the files of one type folder and runs its edit mode. onCreate lists the device and channel
 * subfolders of path through FileManagerActivity.listNames, builds one TitledFileView per
 * non-empty folder and keeps them in items. The bar listeners then call setEditMode, isAllSelected
 * and deleteSelected, which share items, selectedViews and editMode. deleteSelected works only
 * from selectedViews, which setEditMode empties, so it acts only on selections made since edit
 * mode was last switched.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.FileItem;
import com.lorbemex.suv.business.views.FileGridAdapter;
import com.lorbemex.suv.business.views.TitledFileView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The files of one type folder (extra "pathname"): one titled view of thumbnails per device and
 * channel folder. A tap opens the file in a viewer; edit mode selects files and deletes them.
 */
public class FileViewActivity extends Activity {
	String path;
	boolean editMode;
	ArrayList<TitledFileView> items = new ArrayList<TitledFileView>();
	HashSet<TitledFileView> selectedViews = new HashSet<TitledFileView>();
	View normalBar;
	View editBar;
	View deleteBar;
	Button selectAllButton;
	Button deleteButton;
	LinearLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_view_activity);
		// path is joined to folder and file names with no separator added ("path + folder"), so it
		// must end with one: "/x/Photo/" + "dev1" gives "/x/Photo/dev1".
		path = getIntent().getStringExtra("pathname");
		normalBar = findViewById(R.id.file_view_normal_bar);
		editBar = findViewById(R.id.file_view_edit_bar);
		deleteBar = findViewById(R.id.file_view_delete_bar);
		selectAllButton = (Button) findViewById(R.id.file_view_select_all);
		deleteButton = (Button) findViewById(R.id.file_view_delete);
		contentLayout = (LinearLayout) findViewById(R.id.file_view_content);
		findViewById(R.id.file_view_back).setOnClickListener(new FileViewBackListener(this));
		findViewById(R.id.file_view_edit).setOnClickListener(new FileViewEditOnListener(this));
		findViewById(R.id.file_view_cancel).setOnClickListener(new FileViewEditOffListener(this));
		selectAllButton.setOnClickListener(new FileViewSelectAllToggleListener(this));
		deleteButton.setOnClickListener(new FileViewDeleteClickListener(this));
		FileViewSelectListener listener = new FileViewSelectListener(this);
		for (String folder : FileManagerActivity.listNames(new File(path), true)) {
			ArrayList<FileItem> files = new ArrayList<FileItem>();
			for (String name : FileManagerActivity.listNames(new File(path + folder), false))
				files.add(new FileItem(path + folder + "/" + name, name.endsWith(".jpg")));
			// Empty folders get no view, so every entry in items starts with at least one file.
			if (files.isEmpty())
				continue;
			TitledFileView view = new TitledFileView(this, 0, folder, files.size(), listener);
			view.setAdapter(new FileGridAdapter(this, files));
			items.add(view);
			contentLayout.addView(view.getView());
		}
		// Starting with edit mode off also puts the bars and the delete counter into their normal
		// state.
		setEditMode(this, false);
	}

	final boolean isSelectionMode() {
		return editMode;
	}

	/**
	 * Turns edit mode on or off: nothing is selected, the files show their marks only when on,
	 * and the edit and delete bars replace the normal bar.
	 */
	static void setEditMode(FileViewActivity activity, boolean on) {
		activity.editMode = on;
		for (TitledFileView view : activity.items) {
			view.clearSelection();
			view.setAllChecked(on);
		}
		activity.selectedViews.clear();
		activity.selectAllButton.setTag(Boolean.TRUE);
		activity.selectAllButton.setBackgroundResource(R.drawable.allselectbuttonselector);
		// The counter restarts at zero because the selection was just cleared above.
		activity.deleteButton.setText(activity.getString(R.string.delete) + "（0）");
		activity.normalBar.setVisibility(on ? View.GONE : View.VISIBLE);
		activity.editBar.setVisibility(on ? View.VISIBLE : View.GONE);
		activity.deleteBar.setVisibility(on ? View.VISIBLE : View.GONE);
	}

	/**
	 * An empty items list gives true, for example after the last view was deleted.
	 */
	static boolean isAllSelected(FileViewActivity activity) {
		for (TitledFileView view : activity.items)
			if (!view.isAllSelected())
				return false;
		return true;
	}

	/**
	 * Deletes the selected files, and a device and channel folder whose files are all gone.
	 */
	static void deleteSelected(FileViewActivity activity) {
		// Removing a view from items and the layout inside this loop is allowed because the loop
		// runs over selectedViews, which is not changed here.
		for (TitledFileView view : activity.selectedViews) {
			// The selected items are the full file paths built in onCreate, so each is cast to
			// String and deleted directly.
			for (Object name : view.getSelectedItems())
				new File((String) name).delete();
			// File.delete reports failure by returning false, not by throwing; the result is not
			// checked, and removeSelected drops the items from the view either way.
			view.removeSelected();
			if (!view.hasItems()) {
				// File.delete removes a directory only when it is empty, so a file that is still
				// in it keeps the folder on disk.
				new File(activity.path + view.getTitle()).delete();
				activity.items.remove(view);
				activity.contentLayout.removeView(view.getView());
			}
		}
	}
}

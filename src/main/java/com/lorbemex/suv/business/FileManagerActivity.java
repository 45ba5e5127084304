package com.lorbemex.suv.business;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.GridAdapter;
import com.lorbemex.suv.business.views.GridItem;
import com.lorbemex.suv.business.views.TitledGridView;
import com.lorbemex.suv.device.PushSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

/**
 * The file manager: the saved screenshots and recordings under FileManager/, one titled grid per
 * date folder with a cell per type folder. A tap opens the type folder in FileViewActivity; edit
 * mode selects type folders and deletes them.
 */
public class FileManagerActivity extends Activity {
	String rootPath;
	boolean editMode;
	ArrayList gridViews = new ArrayList();
	HashSet selectedGrids = new HashSet();
	TitledGridView currentGrid;
	View defaultBar;
	View editBar;
	View deleteBar;
	Button selectAllButton;
	Button deleteButton;
	LinearLayout contentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_manager_activity);
		// Paths below are built as rootPath + name with no separator added, so rootPath has to end
		// with one.
		rootPath = new PushSettings(this).getFileDir();
		defaultBar = findViewById(R.id.file_manager_default_bar);
		editBar = findViewById(R.id.file_manager_edit_bar);
		deleteBar = findViewById(R.id.file_manager_delete_bar);
		selectAllButton = (Button) findViewById(R.id.file_manager_select_all);
		deleteButton = (Button) findViewById(R.id.file_manager_delete);
		contentLayout = (LinearLayout) findViewById(R.id.file_manager_content);
		findViewById(R.id.file_manager_back).setOnClickListener(new FileManagerFinishListener(this));
		findViewById(R.id.file_manager_edit).setOnClickListener(new EditModeOnListener(this));
		findViewById(R.id.file_manager_cancel).setOnClickListener(new EditModeOffListener(this));
		selectAllButton.setOnClickListener(new SelectAllToggleListener(this));
		deleteButton.setOnClickListener(new DeleteClickListener(this));
	}

	/**
	 * Lists the date folders again, as a file view may have deleted a folder it left empty.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		contentLayout.removeAllViews();
		gridViews.clear();
		FileItemSelectListener listener = new FileItemSelectListener(this);
		for (String date : listNames(new File(rootPath), true)) {
			ArrayList items = new ArrayList();
			for (String type : listNames(new File(rootPath + date), true))
				items.add(new GridItem(type));
			// A date folder with no type folders gets no grid, so empty dates are not shown.
			if (items.isEmpty())
				continue;
			TitledGridView grid = new TitledGridView(this, date, listener);
			grid.setAdapter(new GridAdapter(this, items));
			gridViews.add(grid);
			contentLayout.addView(grid.getView());
		}
		// The old selection belonged to the grids that were just discarded, so edit mode is reset
		// after every rebuild.
		setEditMode(false);
	}

	final boolean isEditMode() {
		return editMode;
	}

	/**
	 * Turns edit mode on or off: nothing is selected, the cells show their marks only when on,
	 * and the edit and delete bars replace the default bar.
	 */
	final void setEditMode(boolean on) {
		editMode = on;
		for (Object grid : gridViews) {
			((TitledGridView) grid).clearSelection();
			((TitledGridView) grid).setAllChecked(on);
		}
		selectedGrids.clear();
		selectAllButton.setTag(Boolean.TRUE);
		// The count starts at 0 because selectedGrids is cleared just above.
		deleteButton.setText(getString(R.string.delete) + "（0）");
		defaultBar.setVisibility(on ? View.GONE : View.VISIBLE);
		editBar.setVisibility(on ? View.VISIBLE : View.GONE);
		deleteBar.setVisibility(on ? View.VISIBLE : View.GONE);
	}

	/**
	 * This is also true when there are no grids at all.
	 */
	static boolean isAllSelected(FileManagerActivity activity) {
		for (Object grid : activity.gridViews)
			if (!((TitledGridView) grid).isAllSelected())
				return false;
		return true;
	}

	/**
	 * Deletes the selected type folders with all they hold, and a date whose folders are all gone.
	 */
	static void deleteSelected(FileManagerActivity activity) {
		// The loop iterates selectedGrids while removing from gridViews, a different collection,
		// so the iteration stays valid.
		for (Object selected : activity.selectedGrids) {
			TitledGridView grid = (TitledGridView) selected;
			// Each selected item name is appended to rootPath as it is.
			for (Object folder : grid.getSelectedItems())
				delete(new File(activity.rootPath + folder));
			grid.removeSelected();
			// A grid left with no items takes its date folder with it, removed recursively.
			if (!grid.hasItems()) {
				delete(new File(activity.rootPath + grid.getTitle()));
				activity.gridViews.remove(grid);
				activity.contentLayout.removeView(grid.getView());
			}
		}
	}

	/**
	 * The sorted names of the folders (or of the files) in a folder; none if it is missing.
	 */
	static ArrayList<String> listNames(File folder, boolean folders) {
		// listFiles returns null for a missing folder, a non-folder or a read error, which gives
		// an empty list.
		ArrayList<String> names = new ArrayList<String>();
		File[] files = folder.listFiles();
		if (files != null)
			for (File file : files)
				if (file.isDirectory() == folders)
					names.add(file.getName());
		// Names are sorted as plain strings, so "10" comes before "9".
		Collections.sort(names);
		return names;
	}

	/**
	 * Deletes depth first, because File.delete fails on a folder that still has entries; failures
	 * are not reported.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}
}

/*
 * Handles taps and long presses on titled file views in a file list. A long press on a title or an
 * item switches the activity into edit mode and selects. A plain tap either toggles an item (in
 * selection mode) or opens the file in another app. Views with selections are added to the
 * activity's selectedViews, and after each selection change the selected items across all those
 * views are recounted to relabel the delete button.
 */
package com.lorbemex.suv.business;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.TitledFileView;
import com.lorbemex.suv.business.views.TitledFileViewListener;

import java.io.File;

//内容区域选择事件监听器
final class FileViewSelectListener implements TitledFileViewListener{
	
	/**
	 * Owning activity whose edit-mode flag, selected views and buttons this listener reads and
	 * changes.
	 */
	final FileViewActivity activity;
	
	FileViewSelectListener(FileViewActivity activity){
		this.activity = activity; 
	}
	
	@Override
	public final void onTitleLongClick(TitledFileView view) {
		
		// setEditMode is called only on the switch into edit mode, not on later long presses.
		if(!activity.editMode){
				FileViewActivity.setEditMode(activity, true);
			}
			
		view.selectAll();
		activity.selectedViews.add(view);
		// The count sums every view in selectedViews, not just this one; e.g. 3 items here plus 2
		// in another view label the button with the delete text followed by （5）.
		int selectedCount = 0;
		for(TitledFileView titleView:activity.selectedViews){
			
			selectedCount += titleView.getSelectedCount(); 
			}
			
		activity.deleteButton.setText(activity.getString(R.string.delete)+"（"+selectedCount+"）");
		
	}

	@Override
	public final void onItemClick(TitledFileView view, int index) {
		
		// In selection mode a tap toggles the item; outside it, the tap opens the file.
		if(activity.isSelectionMode()){
				
				//如果未被选中，则添加选定样式,否则去掉选定样式
				if(!view.isChecked(index)){
						view.selectItem(index);
						activity.selectedViews.add(view);
					}else{
						view.deselectItem(index);
					}
				
					Log.e("", "selectedBuilders"+activity.selectedViews.size());
					
					// When everything is selected, the button is tagged false and shows the
					// deselect-all drawable; otherwise it is tagged true and shows the select-all
					// drawable.
					if(FileViewActivity.isAllSelected(activity)){
							
							activity.selectAllButton.setTag(false);
							activity.selectAllButton.setBackgroundResource(R.drawable.allnotselectselector);
						}else{
								activity.selectAllButton.setTag(true);
								activity.selectAllButton.setBackgroundResource(R.drawable.allselectbuttonselector);
							}
					
					int selectedCount = 0;
					for(TitledFileView titleView:activity.selectedViews){
						selectedCount += titleView.getSelectedCount(); 
						}
						
					activity.deleteButton.setText(activity.getString(R.string.delete)+"（"+selectedCount+"）");
			
			}else{
			
				// The item name is used as the file path, and the MIME type comes from the item's
				// image flag, with video used for all other items.
				File file = new File(view.getItemName(index));
				Intent intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);
				if(view.getItem(index).image)
					intent.setDataAndType(Uri.fromFile(file), "image/*");
				else
					intent.setDataAndType(Uri.fromFile(file), "video/*");
					
				activity.startActivity(intent);
			
				}
	}

	@Override
	public final void onItemLongClick(TitledFileView view, int index) {
		// A long press toggles the item like a tap in selection mode, but first enters edit mode
		// and leaves the select-all button as it is.
		if(!activity.editMode){
				FileViewActivity.setEditMode(activity, true);
			}
			//如果未被选中，则添加选定样式,否则去掉选定样式
			if(!view.isChecked(index)){
					view.selectItem(index);
					activity.selectedViews.add(view);
				}else{
						view.deselectItem(index);
				}
			
			int selectedCount = 0;
			for(TitledFileView titleView:activity.selectedViews){
				selectedCount += titleView.getSelectedCount(); 
				}
				
			activity.deleteButton.setText(activity.getString(R.string.delete)+"（"+selectedCount+"）");
	}

}

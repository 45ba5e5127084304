/*
 * Toggles selection of every file view in FileViewActivity. A true tag selects all items, records
 * each view in selectedViews and switches the button to its deselect look. A false tag deselects
 * everything and clears selectedViews. The delete label is then rewritten with the new total.
 */
package com.lorbemex.suv.business;

import android.view.View;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.TitledFileView;

import java.util.Iterator;

final class FileViewSelectAllToggleListener implements View.OnClickListener {
	final FileViewActivity activity;

	FileViewSelectAllToggleListener(FileViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int countSelected = 0;
		// The tag must already hold a Boolean, because it is unboxed directly here.
		if ((Boolean) v.getTag()) {
			Iterator<TitledFileView> iter = this.activity.items.iterator();
			while (iter.hasNext()) {
				TitledFileView tf = iter.next();
				tf.selectAll();
				this.activity.selectedViews.add(tf);
				v.setTag(false);
				this.activity.selectAllButton
						.setBackgroundResource(R.drawable.allnotselectselector);
				countSelected += tf.getSelectedCount();
			}

		} else {
			Iterator<TitledFileView> iter = this.activity.items.iterator();
			while (iter.hasNext()) {
				iter.next().deselectAll();
				this.activity.selectedViews.clear();
				v.setTag(true);
				this.activity.selectAllButton
						.setBackgroundResource(R.drawable.allselectbuttonselector);
			}
		}

		// After a deselect the count stays 0, so the label reads "（0）" and a delete click shows
		// the no-file toast.
		this.activity.deleteButton.setText(this.activity.getString(R.string.delete) + "（"
				+ countSelected + "）");
	}
}

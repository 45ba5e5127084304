/*
 * Copies the text of the chosen dialog item into the settings field that opened the dialog; one
 * instance serves every item in that dialog.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.TextView;

final class OptionSelectListener implements View.OnClickListener {
	private final TextView target;
	final EncodeConfigOptionClickListener parent;

	OptionSelectListener(EncodeConfigOptionClickListener parent, TextView target) {
		this.parent = parent;
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		TextView tv = (TextView) v;
		this.target.setText(tv.getText());
	}
}

/*
 * Lets the user pick a value for one encoding setting. A click on a field opens a selection dialog
 * holding that field's fixed choices, and OptionSelectListener writes the chosen text back into
 * the clicked field. Fields text1 to text6 and text11 to text16 form two groups, each with its own
 * choice sets.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.TextView;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.views.SelectDialog;

final class EncodeConfigOptionClickListener implements View.OnClickListener {
	final EncodeConfigActivity activity;

	EncodeConfigOptionClickListener(EncodeConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// The clicked view must be a TextView, because it becomes the target the chosen value is
		// written to.
		TextView tv = (TextView) v;
		// The dialog has an empty title. One listener instance serves every item, since it reads
		// the choice from the item that was clicked.
		SelectDialog sd = new SelectDialog(this.activity, "");
		OptionSelectListener listener = new OptionSelectListener(this, tv);
		// Offer the choices that belong to the clicked setting field
		switch (v.getId()) {
		case R.id.text1:
			sd.addItem("960H", listener);
			sd.addItem("D1", listener);
			sd.addItem("HD1", listener);
			sd.addItem("CIF", listener);
			break;
		case R.id.text2:
			sd.addItem("25", listener);
			break;
		case R.id.text3:
			sd.addItem("\ufffd\u0271\ufffd\ufffd\ufffd\ufffd\ufffd", listener);
			sd.addItem("\ufffd\u07b6\ufffd\ufffd\ufffd\ufffd\ufffd", listener);
			break;
		case R.id.text4:
			sd.addItem("\ufffd\ufffd", listener);
			break;
		case R.id.text5:
			sd.addItem("256K", listener);
			sd.addItem("384K", listener);
			sd.addItem("512K", listener);
			sd.addItem("640K", listener);
			sd.addItem("768K", listener);
			sd.addItem("1M", listener);
			sd.addItem("1.5M", listener);
			sd.addItem("2M", listener);
			break;
		case R.id.text6:
			sd.addItem("1", listener);
			break;

		// The second group offers narrower choices: text11 offers only CIF, and text15 offers
		// bitrates up to 512K.
		case R.id.text11:
			sd.addItem("CIF", listener);
			break;
		case R.id.text12:
			sd.addItem("5", listener);
			break;
		case R.id.text13:
			sd.addItem("\ufffd\u0271\ufffd\ufffd\ufffd\ufffd\ufffd", listener);
			sd.addItem("\ufffd\u07b6\ufffd\ufffd\ufffd\ufffd\ufffd", listener);
			break;
		case R.id.text14:
			sd.addItem("\ufffd\u0732\ufffd", listener);
			break;
		case R.id.text15:
			sd.addItem("256K", listener);
			sd.addItem("384K", listener);
			sd.addItem("512K", listener);
			break;
		case R.id.text16:
			sd.addItem("1", listener);
			break;

		}
		// An id outside these cases still shows the dialog, but with no items.
		sd.show();
	}
}

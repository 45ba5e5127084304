/*
 * Dispatches clicks from DevList's login-area buttons by view id. Each case swaps which of
 * loginView, moreView, progressView and loginPanel is visible, using the activity's show and hide
 * animations. The two tab entries refuse to switch while the other of moreView and progressView is
 * on screen, and each subview's back button returns to loginView.
 */
package com.lorbemex.suv.business;

import android.view.View;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;

final class DevListTabClickListener implements View.OnClickListener {
    final DevList devList;

    DevListTabClickListener(DevList l) {
        this.devList = l;
    }
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checkedTextView1:
			// Ignores the tap while progressView is shown, so this path does not open moreView on
			// top of it.
			if (!devList.progressView.isShown()) {
				devList.startHideAnimation(devList.loginView);
				devList.loginView.setVisibility(View.GONE);
				devList.startShowAnimation(devList.moreView);
				devList.moreView.setVisibility(View.VISIBLE);
			} else {
				return;
			}
			break;

		case R.id.checkedTextView2:
			// Mirror of the first case, with the roles of moreView and progressView swapped.
			if (!devList.moreView.isShown()) {
				devList.startHideAnimation(devList.loginView);
				devList.loginView.setVisibility(View.GONE);
				devList.startShowAnimation(devList.progressView);
				devList.progressView.setVisibility(View.VISIBLE);
			} else {
				return;
			}
			break;
		case R.id.register_back_button:
			// Unlike the other back buttons, this one reveals loginPanel without running a show
			// animation on it.
			devList.startHideAnimation(devList.loginView);
			devList.loginView.setVisibility(View.GONE);
			// Drops children still running their hide animation so the panel shows at once.
			devList.loginView.clearDisappearingChildren();
			devList.loginPanel.setVisibility(View.VISIBLE);
			break;

		case R.id.button2:
			// Only shows a short toast; no view visibility changes.
			Toast.makeText(devList, "不要着急", Toast.LENGTH_SHORT).show();

			break;
		case R.id.retrieve_back_btn://找回密码 返回键
			devList.startHideAnimation(devList.moreView);
			devList.moreView.setVisibility(View.GONE);
			devList.startShowAnimation(devList.loginView);
			devList.loginView.setVisibility(View.VISIBLE);

			break;
		case R.id.enrollcancelbtn:
			devList.startHideAnimation(devList.progressView);
			devList.progressView.setVisibility(View.GONE);
			devList.startShowAnimation(devList.loginView);
			devList.loginView.setVisibility(View.VISIBLE);

			break;
		default:
			break;
		}
	}
}

/*
 * Stand-in for the QR scanner library's CaptureActivity (com.zf.myzxing), outside code that needs
 * a camera this machine lacks. It scans nothing: it ends at once with RESULT_CANCELED. A scan
 * result (RESULT_OK with the QR text in the "content" extra) is handed back by the host.
 */
package com.zf.myzxing;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}

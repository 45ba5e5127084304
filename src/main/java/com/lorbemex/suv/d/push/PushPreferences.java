/*
 * Wraps the private "push_data_sp" shared preferences and stores the push uid under "puid". It
 * reuses one editor and commits synchronously on each save.
 */
package com.lorbemex.suv.d.push;

import android.content.Context;
import android.content.SharedPreferences;

public final class PushPreferences {
	private Context context;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	public PushPreferences(Context ctx) {
		context = ctx;
		prefs = context.getSharedPreferences("push_data_sp", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public final void savePuid(String value) {
		editor.putString("puid", value);
		editor.commit();
	}

}

/*
 * Starts the background APK download when the user accepts the update prompt. If a download is
 * already running, it only shows a toast saying so. The static downloading flag in AppUpdata is
 * what stops a second service and a second receiver from being started.
 */
package com.lorbemex.suv.business.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import com.ANKO.ujet.suv.R;

final class DownloadClickListener implements android.content.DialogInterface.OnClickListener {
    final AppUpdata appUpdata;

    DownloadClickListener(AppUpdata appUpdata) {
        this.appUpdata = appUpdata;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i(appUpdata.tag, "下载apk,更新");
        // While a download is in progress the user only gets a toast, and no second service or
        // receiver is started.
        if (AppUpdata.downloading)
            Toast.makeText(AppUpdata.context.getApplicationContext(), R.string.downloading_in_the_background,
                    Toast.LENGTH_SHORT).show();
        else {
            Toast.makeText(AppUpdata.context.getApplicationContext(), R.string.already_download_background, Toast.LENGTH_SHORT)
                    .show();
            // Reset before the service starts so this download begins as not cancelled.
            AppUpdata.cancelled = false;
            AppUpdata.UpdateService service = new AppUpdata.UpdateService();
            Intent updateService = new Intent(AppUpdata.context, service.getClass());
            updateService.putExtra("titleId", R.string.app_name);
            AppUpdata.context.startService(updateService);
            // Swiping the progress notification away sends this action, which cancels the download.
            AppUpdata.context.getApplicationContext().registerReceiver(appUpdata.new UpdataReceive(appUpdata),
                    new IntentFilter("com.lorbemex.suv.business.views.AppUpdata.UpdataReceive"));
            // Set only after the service and the receiver are in place. UpdateServiceHandler
            // clears it when the download ends.
            AppUpdata.downloading = true;
        }
    }
}

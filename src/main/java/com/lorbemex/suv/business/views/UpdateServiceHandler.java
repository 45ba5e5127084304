/*
 * Handles the download service's final message. It always clears the downloading flag and the
 * service's byte and progress counters, then updates the notification and stops the service.
 * Message 0 changes the notification so that tapping it opens the downloaded APK in the package
 * installer; message 1 shows a failure text; any other value just stops the service.
 */
package com.lorbemex.suv.business.views;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.ANKO.ujet.suv.R;

final class UpdateServiceHandler extends Handler {
    final AppUpdata.UpdateService service;

    UpdateServiceHandler(AppUpdata.UpdateService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Reset first, for every outcome, so the prompt can start a new download.
        AppUpdata.downloading = false;
        service.downloadedBytes = 0;
        service.progressStep = 0;

        switch (msg.what) {
        case 0:
            Uri uri = Uri.fromFile(AppUpdata.apkFile);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setDataAndType(uri, "application/vnd.android.package-archive");

            // Uses request code 0 and no flags. The failure case below reuses this static field.
            AppUpdata.pendingIntent = PendingIntent.getActivity(service, 0, intent, 0);
            // The value 1 is Notification.DEFAULT_SOUND, so the finished notification plays the
            // default sound.
            AppUpdata.notification.defaults = 1;
            AppUpdata.notification.setLatestEventInfo(service, service.getResources().getString(R.string.app_name), service.getResources()
                    .getString(R.string.download_complete_click_to_install), AppUpdata.pendingIntent);
            // Posting again with id 0 replaces any earlier notification that has that id.
            AppUpdata.notificationManager.notify(0, AppUpdata.notification);
            service.stopSelf();
            break;
        case 1:
            AppUpdata.notification.setLatestEventInfo(service, service.getResources().getString(R.string.app_name), service.getResources()
                    .getString(R.string.download_fail), AppUpdata.pendingIntent);
            AppUpdata.notificationManager.notify(0, AppUpdata.notification);
            service.stopSelf();
            break;
        default:
            service.stopSelf();
            break;
        }

    }
}

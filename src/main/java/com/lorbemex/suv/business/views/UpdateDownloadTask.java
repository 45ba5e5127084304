/*
 * Downloads the update APK into AppUpdata's file on a worker thread, sending what 0 to the
 * service's handler when the download returns a positive count and nothing when it returns zero or
 * less.
 */
package com.lorbemex.suv.business.views;

import android.os.Message;

final class UpdateDownloadTask implements Runnable {
  final AppUpdata.UpdateService service;
  Message message;

  UpdateDownloadTask(AppUpdata.UpdateService service) {
    this.service = service;
    this.message = service.handler.obtainMessage();
  }

  @Override
  public final void run() {
    try {
      if (!AppUpdata.apkDirectory.exists()) {
        AppUpdata.apkDirectory.mkdirs();
      }

      if (!AppUpdata.apkFile.exists()) {
        AppUpdata.apkFile.createNewFile();
      }

      long downloaded = service.downloadFile(AppUpdata.updateInfo.getUrl(), AppUpdata.apkFile);
      if (downloaded <= 0L)
        return;

      this.message.what = 0;
      service.handler.sendMessage(this.message);

      return;
    } catch (Exception e) {
      e.printStackTrace();
      AppUpdata.downloading = false;
      if (!AppUpdata.cancelled) {
        message.what = 1;
      } else {
        message.what = 2;
        AppUpdata.notificationManager.cancel(0);
        service.downloadedBytes = 0L;
        service.progressStep = 0;
      }

      service.handler.sendMessage(message);
    }
  }
}

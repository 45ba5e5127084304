/*
 * Fetches the update description over HTTP on a background thread, parses it and compares its
 * version with the installed version name. The result reaches the UI as a message to the AppUpdata
 * handler: 0 when the remote version is newer, 3 when it is not, and 1 when any step throws.
 */
package com.lorbemex.suv.business.views;

import android.os.Message;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//检测软件版本是否需要更新
final class UpdateCheckThread extends Thread {
    final AppUpdata appUpdata;

    UpdateCheckThread(AppUpdata appUpdata) {
        this.appUpdata = appUpdata;
    }

    @Override
    public void run() {
        try {
            System.out.println("检测升级");
            String path = "http://update.example/m/updata.xml";
            //包装成url的对象
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect step gets the 10-second timeout; no read timeout is set here.
            conn.setConnectTimeout(10000);
            InputStream is = conn.getInputStream();
            // Stored in a static field that the rest of AppUpdata shares.
            AppUpdata.updateInfo = AppUpdata.parseUpdateInfo(is);
            is.close();
            conn.disconnect();
            if (AppUpdata.isNewerVersion(AppUpdata.updateInfo.getVersion(), AppUpdata.getVersionName(AppUpdata.context))) {
                Log.i(appUpdata.tag, "版本号不同 ,提示用户升级 ");
                Message msg = new Message();
                msg.what = 0;
                appUpdata.handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 3;
                appUpdata.handler.sendMessage(msg);
                Log.i(appUpdata.tag, "版本号相同无需升级");
            }
        } catch (Exception e) {
            Message msg = new Message();
            msg.what = 1;
            appUpdata.handler.sendMessage(msg);
            e.printStackTrace();
        }
    }
}

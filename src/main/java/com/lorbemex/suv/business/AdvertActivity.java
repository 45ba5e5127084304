/*
 * Shows a full-screen splash image and starts device networking when the activity is created.
 * onCreate starts network discovery and loads the cached device list. It builds imageDir from the
 * PushSettings root dir plus a string resource. It then shows advert.jpg from that directory if
 * the file exists, or the bundled first_loading drawable if not, and starts an AdvertTimerThread.
 * saveBitmap writes into the same imageDir, so it relies on onCreate having run first.
 */
package com.lorbemex.suv.business;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.device.PushSettings;
import com.lorbemex.suv.device2.DeviceManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/*AdvertActivity类显示广告图片，可以当作广告页、欢迎页、闪屏页等。*/
public class AdvertActivity extends Activity {

    /**
     * Null until onCreate sets it from the PushSettings root dir and the show_dev_image string, so
     * saveBitmap must not run before onCreate.
     */
    String imageDir;
    String advertFileName = "advert.jpg";
    ImageView advertImage;
    RelativeLayout layout;//确定子View的位置
    Handler handler = new AdvertHandler(this);
    PushSettings storage;

    /**
     * Static helper that takes the activity as an argument; each call starts a new
     * AdvertDownloadThread, so repeated calls run several threads at once.
     */
    static void startLoadThread(AdvertActivity activity) {
        new AdvertDownloadThread(activity).start();
    }

    /**
     * Compresses bmp as JPEG at quality 80 into imageDir/name, creating imageDir first if it is
     * missing. An existing file with the same name is overwritten, because FileOutputStream
     * truncates it.
     */
    public final void saveBitmap(Bitmap bmp, String name) throws IOException {
        File dir = new File(imageDir);
        if (!dir.exists())
            dir.mkdir();

        File file = new File(imageDir + "/" + name);
        if (dir.exists()) {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("手机型号：" + android.os.Build.MODEL);
        System.out.println("手机厂商：" + android.os.Build.MANUFACTURER);
        System.out.println("手机1：PRODUCT:" + android.os.Build.PRODUCT + "  DEVICE:"
                + android.os.Build.DEVICE + "  BOARD:"
                + android.os.Build.BOARD + "  USER:"
                + android.os.Build.USER + "  DISPLAY:"
                + android.os.Build.DISPLAY + "  FINGERPRINT:"
                + android.os.Build.FINGERPRINT + "  HOST:"
                + android.os.Build.HOST + "  SERIAL:"
                + android.os.Build.SERIAL + "  TAGS:"
                + android.os.Build.TAGS + "  TYPE:"
                + android.os.Build.TYPE + "  FINGERPRINT:"
                + android.os.Build.FINGERPRINT);
        //网络设备的初始化
        DeviceManager.initNetwork();
        DeviceManager.startDiscovery();
        DeviceManager.loadDevices(DeviceCache.getDevices());
        storage = new PushSettings(this);

        layout = new RelativeLayout(this);
        // show_dev_image is appended to the root dir as it stands, so any path separator between
        // them must come from one of the two strings.
        imageDir = storage.getRootDir() + getString(R.string.show_dev_image);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        advertImage = new ImageView(this);
        File advertFile = new File(imageDir + "/" + advertFileName);
        // Reading the cached file lets an image saved earlier as advert.jpg replace the bundled
        // drawable on later launches.
        if (advertFile.exists()) {
            Bitmap bmp = BitmapFactory.decodeFile(imageDir + "/" + advertFileName);
            advertImage.setImageBitmap(bmp);
        } else
            advertImage.setImageDrawable(getResources().getDrawable(R.drawable.first_loading));
        layout.addView(advertImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(layout);
        // Started last, after setContentView, so the image is already on screen when the timer
        // thread begins.
        AdvertTimerThread timerThread = new AdvertTimerThread(this);
        timerThread.start();

    }

}

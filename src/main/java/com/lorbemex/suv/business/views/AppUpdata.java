/*
 * Checks for a newer app version and downloads the update package. The constructor saves its
 * context in a static field, may show a spinner, and starts UpdateCheckThread. parseUpdateInfo
 * turns the server's XML into Details, and isNewerVersion compares dotted versions.
 * showUpdateDialog offers the download. UpdateService builds the progress notification and runs
 * UpdateDownloadTask on its own thread, while downloadFile streams the package to a file. The
 * static fields hold state shared by the checker, the service and UpdataReceive, which stops a
 * download by setting cancelled.
 */
package com.lorbemex.suv.business.views;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Xml;
import android.widget.RemoteViews;

import com.ANKO.ujet.suv.R;
import com.lorbemex.suv.business.VersionHelpActivity;
import com.lorbemex.suv.device.PushSettings;
import com.lorbemex.suv.model.Details;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class AppUpdata{
	/**
	 * UpdateService and showUpdateDialog read the static context set here, so an instance must
	 * exist before the service starts. A flag of 0 keeps the spinner hidden. Because the check
	 * thread starts at once, constructing the object begins the check.
	 */
	@SuppressWarnings("deprecation")
	public AppUpdata(Context context, int flag) {
		this.handler = new UpdateHandler(this);
		AppUpdata.context = context;
		this.showMode = flag;
		this.settings = new PushSettings(AppUpdata.context);
		this.progressDialog = new ProgressDialog(AppUpdata.context);
		this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.progressDialog.setMessage(AppUpdata.context.getString(R.string.Connect_to_the_server));
		if (this.showMode != 0)
			this.progressDialog.show();
		new UpdateCheckThread(this).start();
	}

	/**
	 * Walks the parser events once. At each recognised start tag, nextText reads the tag's text
	 * into the matching Details field. Unknown tags are skipped, a missing tag leaves its field
	 * unset, and a repeated tag keeps its last value.
	 */
	public static Details parseUpdateInfo(InputStream inStream) throws IOException, XmlPullParserException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inStream, "utf-8");
		int eventType = parser.getEventType();
		Details updateinfo = new Details();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				if ("version".equals(parser.getName())) 
					updateinfo.setVersion(parser.nextText());
				else if ("url".equals(parser.getName())) 
					updateinfo.setUrl(parser.nextText());
				else if ("description_cn".equals(parser.getName())) 
					updateinfo.setDescriptionCn(parser.nextText());
				else if ("description_en".equals(parser.getName())) 
					updateinfo.setDescriptionEn(parser.nextText());
				else if ("description_tr".equals(parser.getName())) 
					updateinfo.setDescriptionTr(parser.nextText());
				else if ("vercode".equals(parser.getName())) 
					updateinfo.setVersionCode(parser.nextText());
			}
			eventType = parser.next();
		}
		return updateinfo;
	}
	
	@SuppressWarnings("unused")
	public static Boolean isNewerVersion(String version1, String version2) {
		String tempStrings1[], tempStrings2[];
		System.out.println(version1 + "  " + version2);
		tempStrings1 = version1.split("\\.");
		tempStrings2 = version2.split("\\.");
		if (Integer.parseInt(tempStrings1[0]) > Integer.parseInt(tempStrings2[0]))
			return true;
		else if (Integer.parseInt(tempStrings1[0]) == Integer.parseInt(tempStrings2[0])) {
			if (Integer.parseInt(tempStrings1[1]) > Integer.parseInt(tempStrings2[1]))
				return true;
			else if (Integer.parseInt(tempStrings1[1]) == Integer.parseInt(tempStrings2[1])) {
				if (Integer.parseInt(tempStrings1[2]) > Integer.parseInt(tempStrings2[2]))
					return true;
				else
					return false;
			}
		}
		return false;
	}

	/**
	 * Reads the versionName of a fixed package name, not the one in context. If that package is
	 * not found, it prints the stack trace and returns the empty default.
	 */
	public static String getVersionName(Context context) {
		String version = "";
		PackageManager packageManager = context.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo("com.ANKO.ujet.suv", 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Ends the check once the version is known to be current. UpdateHandler has already cancelled
	 * the waiting spinner, so nothing is left to close.
	 */
	final void finishing() {
	}

	/**
	 * Requires the static updateInfo to hold parsed details. zh, en and tr each get their own
	 * description, and every other language gets the English one. The dialog cannot be cancelled,
	 * so the user must press a button.
	 */
	protected final void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle(R.string.version_upgrade);
		String language = Locale.getDefault().getLanguage();
		if (language.equals("zh"))
			builder.setMessage(updateInfo.getDescriptionCn());
		else if (language.equals("en"))
			builder.setMessage(updateInfo.getDescriptionEn());
		else if (language.equals("tr"))
			builder.setMessage(updateInfo.getDescriptionTr());
		else
			builder.setMessage(updateInfo.getDescriptionEn());
		builder.setPositiveButton(R.string.updata_now, new DownloadClickListener(this));
		builder.setNegativeButton(R.string.updata_next, new CancelUpdateClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	public static class UpdateService extends Service {
		
		// 在整个下载过程中，通过handler进行消息的发送和接收  
		public Handler handler = new UpdateServiceHandler(this);
		
		int progressStep = 0, resumeOffset = 0;
		long downloadedBytes = 0;
		int totalBytes = 0;
		
		// 下载apk文件  
		public final long downloadFile(String strPath, File file) throws Exception {
			HttpURLConnection urlConnection = null;
			InputStream is = null;
			FileOutputStream fileOutputStream = null;
			try {
				urlConnection = (HttpURLConnection)new URL(strPath).openConnection();
				urlConnection.setRequestProperty("User-Agent", "PacificHttpClient");
				
				// A positive resumeOffset requests only the rest of the file, so an offset of 1000
				// sends bytes=1000-.
				if(resumeOffset>0) 
					urlConnection.setRequestProperty("RANGE", "bytes="+resumeOffset+"-");
				
				urlConnection.setConnectTimeout(10 * 1000);
				urlConnection.setReadTimeout(20 * 1000);
				
				totalBytes = urlConnection.getContentLength();
				// Only 404 is turned into an exception here; for other error codes, getInputStream
				// throws its own IOException.
				if(urlConnection.getResponseCode() == 404) {
					throw new Exception("fail!");
				}
				
				is = urlConnection.getInputStream();
				
				fileOutputStream = new FileOutputStream(file, false);
				
				byte[] byteBuffer = new byte[4096];
				
				int length = 0;
				//读取到的数据长度  
				while ((length = is.read(byteBuffer)) > 0) {
					// Cancellation is checked once per read. It resets the counters, removes the
					// notification and ends the loop, so the partial file is closed below and 0 is
					// returned.
					if (cancelled) {
						downloadedBytes = 0;
						progressStep = 0;
						AppUpdata.notificationManager.cancel(0);
						AppUpdata.downloading = false;
						break;
					}
					fileOutputStream.write(byteBuffer, 0, length);
					downloadedBytes += length;
					// The first chunk always triggers an update. After that, an update happens
					// only when the percentage minus one exceeds progressStep, which rises by one
					// per update. For example, with progressStep at 2 and 40,960 of 1,000,000
					// bytes read, the percentage is 4 and 4 - 1 = 3 > 2, so progressStep becomes
					// 3.
					if (progressStep == 0 || (int)(downloadedBytes * 100 / totalBytes) - 1 > progressStep) {
						progressStep++;
						AppUpdata.notification.setLatestEventInfo(UpdateService.this, getResources().getString(R.string.downloading), (int) downloadedBytes * 100 / totalBytes + "%", AppUpdata.pendingIntent);
						Intent intent = new Intent();
						intent.setAction("com.lorbemex.suv.business.views.AppUpdata.UpdataReceive");
						// Dismissing the notification sends this broadcast. When UpdataReceive is
						// registered for it, it sets cancelled, and the loop stops at its next
						// read.
						AppUpdata.notification.deleteIntent = PendingIntent.getBroadcast(UpdateService.this, 0, intent, 0);
						AppUpdata.notification.contentView = new RemoteViews(getPackageName(), R.layout.notification_item);
						AppUpdata.notification.contentView.setTextViewText(R.id.notificationTitle, getResources().getString(R.string.downloading));
						AppUpdata.notification.contentView.setProgressBar(R.id.notificationProgress, 100, progressStep, false);
						AppUpdata.notification.contentView.setTextViewText(R.id.notificationPercent, progressStep + "%");
						AppUpdata.notificationManager.notify(0, AppUpdata.notification);
					}
				}
				
				if (urlConnection != null)
					urlConnection.disconnect();
				if (is != null) {
					is.close();
				}
				fileOutputStream.close();
			} 
			catch(Throwable e){
				if (urlConnection != null)
					urlConnection.disconnect();
				
				if (is != null) {
					is.close();
				}
				
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
				// The streams and connection are released first, so the caller gets the original
				// failure without leaking them.
				throw e;
			}
			// Returns the running total held in the field, not a count for this call alone; only
			// onStartCommand and cancellation reset it.
			return downloadedBytes;
		}
		
		// 判断外存卡是否存在，以及apk要安装到的位置 
		@Override 
		public int onStartCommand(Intent intent, int flags, int startId) {
			progressStep = 0;
			downloadedBytes = 0;
			// The package path is set only while external storage is mounted. Otherwise apkFile
			// keeps its earlier value, which is null at first.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				apkDirectory = Environment.getExternalStorageDirectory();
				apkFile = new File(apkDirectory.getPath(), getResources().getString(R.string.app_name) + ".apk");
			}
			notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			// Without a prior AppUpdata in this process, the notification is removed and the
			// service stops.
			if (AppUpdata.context == null) {
				AppUpdata.notificationManager.cancel(0);
				stopSelf();
				return 0;
			}
			NotificationCompat.Builder builder = new NotificationCompat.Builder(AppUpdata.context);
			notificationView = new RemoteViews(context.getPackageName(), R.layout.notification_item);
			builder.setContent(notificationView)
			       .setWhen(System.currentTimeMillis())
			       .setTicker(getResources().getString(R.string.downloading))
			       .setPriority(NotificationCompat.PRIORITY_DEFAULT)
			       .setOngoing(true)
			       .setSmallIcon(R.drawable.ic_launcher);
			AppUpdata.notification = builder.build();
			// Assigning flags replaces the flags built above, so the ongoing flag gives way to
			// FLAG_AUTO_CANCEL alone.
			AppUpdata.notification.flags = Notification.FLAG_AUTO_CANCEL;
			AppUpdata.intent = new Intent(this, VersionHelpActivity.class);
			// Tapping the notification opens VersionHelpActivity. downloadFile reuses this
			// pendingIntent on each progress update.
			pendingIntent=PendingIntent.getActivity(UpdateService.this, 0, AppUpdata.intent, 0);
			AppUpdata.notificationManager.notify(0, AppUpdata.notification);
			new Thread(new UpdateDownloadTask(this)).start();
			return super.onStartCommand(intent, flags, startId);
		}
		
		@Override
		public void onDestroy() {
			System.out.println("UpdateService destory");
			super.onDestroy();
		}

		@Override
		public IBinder onBind(Intent intent) {
			return null;
		}
	}
	
	static File apkDirectory = null;                  //安装包路径
	static File apkFile = null;                       //安装包文件
	static Context context = null;                    //设置该页面的上下文
	static int downloadStatus = 0;
	/**
	 * Set by UpdataReceive and checked on every read in downloadFile.
	 */
	public static boolean cancelled = false;
	public static boolean downloading = false;
	static NotificationManager notificationManager = null;
	static Intent intent = null;
	static PendingIntent pendingIntent = null;
	static Notification notification = null;
	static RemoteViews notificationView = null;
	String tag = "appUpdata";
	static Details updateInfo;
	PushSettings settings;
	Handler handler;
	ProgressDialog progressDialog;

	final int STATE_DOWNLOADING = 1;
	final int STATE_INSTALL = 2;
	final int STATE_CANCEL = 3;
	int showMode = -1;
	
	/**
	 * A non-static inner class, so creating it needs an AppUpdata instance. Every notification
	 * here uses id 0, so cancel(0) removes the download notification.
	 */
	public class UpdataReceive extends BroadcastReceiver{
		public UpdataReceive(AppUpdata updata) {
			this.updata = updata;
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			AppUpdata.cancelled = true;
			notificationManager.cancel(0);
		}
		
		private final AppUpdata updata;
	}
	
}

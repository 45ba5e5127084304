/*
 * Wraps the private preferences file "push_msg_sp" with typed getters that supply defaults and
 * setters that commit at once through one shared editor. The constructor picks the file and root
 * directories: on external storage when it is mounted, and in the app's files folder otherwise.
 * getPushServerAddress starts a HostResolver thread, which writes serverAddress, and builds the
 * default server URL from it. getLanguage and getImei store a value on their first read.
 */
package com.lorbemex.suv.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.File;
import java.net.InetAddress;
import java.util.Locale;

public final class PushSettings
{
  public static int UNSET = -1;

  /**
   * Package-visible so HostResolver can set it from its own thread; null until a lookup succeeds.
   */
  InetAddress serverAddress = null;
  /**
   * Result of addHistory's last search, kept on the object between calls.
   */
  Boolean inHistory = Boolean.valueOf(false);
  private Context context;
  private SharedPreferences prefs;
  /**
   * Reused for every write; each put is followed by commit, which writes to disk before returning.
   */
  private SharedPreferences.Editor editor;
  private String fileDir;
  private String rootDir;

  public PushSettings(Context context) { this.context = context;
    // Mode 0 is Context.MODE_PRIVATE.
    this.prefs = this.context.getSharedPreferences("push_msg_sp", 0);
    this.editor = this.prefs.edit();
    // "mounted" is Environment.MEDIA_MOUNTED; both directory strings end in a slash so file names
    // can be appended.
    if (Environment.getExternalStorageState().equals("mounted")) {
      File file = Environment.getExternalStorageDirectory();

      this.fileDir = file.getPath() + "/FileManager/";
      this.rootDir = file.getPath() + "/";
    } else {
      this.fileDir = this.context.getFilesDir().getAbsolutePath() + "/FileManager/";
      this.rootDir = this.context.getFilesDir().getAbsolutePath() + "/";
    }
  }

  public final boolean isPushAccepted()
  {
    // Defaults to true, so pushes count as accepted until false is committed.
    return this.prefs.getBoolean("pushAcceptTag", true);
  }

  public final int getCloudUserId()
  {
    return this.prefs.getInt("CloudUserID", -1);
  }

  /**
   * Each call starts a new lookup and waits 200 ms for it; a stored "pushServAdd" value is
   * returned as is, and only the default depends on the lookup.
   */
  public final String getPushServerAddress()
  {
	  (new HostResolver(this)).start(); 

	  // give the resolver thread a moment to look up the host
	  try {
	      Thread.sleep(200L); 
	    }
	    catch (InterruptedException localInterruptedException)
	    {
	      localInterruptedException.printStackTrace();
	    }
	    String address ="";
	    if (serverAddress != null) {
	    	String[] hostAndIp  = serverAddress.toString().split("/");
	    	 address	 = prefs.getString("pushServAdd", "http://"+hostAndIp[1]+":9999");
	    }else
	    {
	    // Default used while serverAddress is still null, with the same port as the resolved case.
	    address	 = prefs.getString("pushServAdd", "http://203.0.113.10:9999");
	    }
	    return address;
  }

  public final String getDnsIp()
  {
    return this.prefs.getString("dnsIp", null);
  }

  public final long getTempTime()
  {
    return this.prefs.getLong("tempTime", 0L);
  }

  public final String getPushPlatform()
  {
	  return this.prefs.getString("pushPlat", "baidu");
  }

  public final String getLanguage()
  {
    String language = "";
    // On first read the key is unset and getString hands back the default, so the locale's
    // language code, e.g. "en", is committed and then read back.
    if (this.prefs.getString("language", "") == "") {
      language=  Locale.getDefault().getLanguage();
      this.editor.putString("language", language);
      this.editor.commit();
    }
    return this.prefs.getString("language", "");
  }

  public final String getImei()
  {
    String imei = "";
    if (this.prefs.getString("imei", "") == "") {
      // The id is taken from the phone service once and committed, so later calls read it from the
      // preferences.
      imei = ((TelephonyManager)this.context.getSystemService("phone")).getDeviceId();
      this.editor.putString("imei", imei);
      this.editor.commit();
    }
    return this.prefs.getString("imei", "");
  }

  public final int getMode() {
    return this.prefs.getInt("mode", 1);
  }

  public final int getStreamMode() {
    return this.prefs.getInt("StreamMode", 2);
  }

  public final int getUserId() {
    return this.prefs.getInt("userId", -1);
  }

  public final String getPlatUserId() {
    return this.prefs.getString("platUserId", "");
  }

  public final String getHistory() {
    return this.prefs.getString("history", null);
  }

  public final String getDevsAndChannels() {
    return this.prefs.getString("DevsAndChas", null);
  }

  public final int getTileOrDraw() {
    return this.prefs.getInt("tileOrDraw", -1);
  }

  public final int getCurWin() {
    return this.prefs.getInt("curWin", 1);
  }

  public final String getAppName() {
    return this.prefs.getString("appName", "Super MEye");
  }

  public final boolean isAutoOpen() {
    return this.prefs.getBoolean("autoOpen", true);
  }

  public final int getNotifyStyle() {
    return this.prefs.getInt("NotifyStyle", 0);
  }

  public final String getUserOnline() {
    return this.prefs.getString("userOnline", null);
  }
  public final boolean isWelcomeShown() {
    return this.prefs.getBoolean("welcomeShowTag", false);
  }

  public final String getRootDir() {
    return this.rootDir;
  }

  /**
   * CheckedShowed and welcomeShowTag only ever become true here; no method in this class sets them
   * back to false.
   */
  public final void markCheckedShown() {
    this.editor.putBoolean("CheckedShowed", true);
    this.editor.commit();
  }

  public final void markWelcomeShown() {
    this.editor.putBoolean("welcomeShowTag", true);
    this.editor.commit();
  }

  public final String getFileDir() {
    return this.fileDir; } 
  public final void setPushAccepted(boolean accepted) { this.editor.putBoolean("pushAcceptTag", accepted);
    this.editor.commit(); }

  public final void setCloudUserId(int cloudUserId) {
    this.editor.putInt("CloudUserID", cloudUserId);
    this.editor.commit();
  }

  public final void setDnsIp(String ip) {
    this.editor.putString("dnsIp", ip);
    this.editor.commit();
  }

  public final void setTempTime(long value) {
    this.editor.putLong("tempTime", value);
    this.editor.commit();
  }

  public final void setPlatUserId(String userId) {
    this.editor.putString("platUserId", userId);
    this.editor.commit();
  }

  public final void setStreamMode(int mode) {
    this.editor.putInt("StreamMode", mode);
    this.editor.commit();
  }

  public final boolean isCheckedShowed() {
    return this.prefs.getBoolean("CheckedShowed", false);
  }

  public final void setUserId(int userId) {
    this.editor.putInt("userId", userId);
    this.editor.commit();
  }

  public final void setMode(int mode) {
    this.editor.putInt("mode", mode);
    this.editor.commit();
  }

  public final void setCurWin(int value) {
    this.editor.putInt("curWin", value);
    this.editor.commit();
  }

  public final void setTileOrDraw(int i) {
    this.editor.putInt("tileOrDraw", i);
    this.editor.commit();
  }

  public final void setAutoOpen(boolean autoOpen) {
    this.editor.putBoolean("autoOpen", autoOpen);
    this.editor.commit();
  }

  public final void setDevsAndChannels(String devsAndChannels) {
    this.editor.putString("DevsAndChas", devsAndChannels);
    this.editor.commit();
  }

  /**
   * Keeps a comma-separated list of distinct names: history "a,b" plus "c" gives "a,b,c", "b"
   * leaves it unchanged, and with no history yet the name is stored alone.
   */
  public final void addHistory(String name) {
    System.out.println("dbconfig name =" + name);
    String strResult = name;
    if (getHistory() != null) {
      // A history with one name has no comma, so it is compared whole.
      if (getHistory().contains(",")) {
        this.inHistory = Boolean.valueOf(false);
        for (String tmp : getHistory().split(",")) {
          if (tmp.equals(name)) {
            this.inHistory = Boolean.valueOf(true);
            break;
          }
        }

        if (!this.inHistory.booleanValue()) {
          strResult = getHistory() + "," + name;

          System.out.println(strResult);
        }
        else {
          strResult = null;
        }
      }
      else if (!getHistory().equals(name)) {
        strResult = getHistory() + "," + name;
      }
      else {
        strResult = null;
      }
    }
    // A null result marks a name already present, so nothing is committed.
    if (strResult != null) {
      this.editor.putString("history", strResult);
      this.editor.commit();
    }
  }

  public final void setNotifyStyle(int style) {
    this.editor.putInt("NotifyStyle", style);
    this.editor.commit();
  }

  public final void setUserOnline(String data) {
    this.editor.putString("userOnline", data);
    this.editor.commit();
  }
}

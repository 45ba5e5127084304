/*
 * Keeps the app-wide registry of DeviceController sessions and the LAN discovery list in static
 * state shared by this package's tasks and handlers. Controllers are added from saved devices or
 * on demand, matched by IP, user, password and port, and kept connected by a reconnect task and a
 * three-second online check. Discovery runs in its own task, and DeviceEventHandler adds its
 * results to discoveredDevices. Each entry there has a last-seen time at the same index in
 * discoveredTimes.
 */
package com.lorbemex.suv.device2;

import android.os.Handler;
import android.util.Log;

import com.ankoclient.p2pclient.DiscoveryConfig;
import com.ankoclient.p2pclient.P2pClient;
import com.lorbemex.suv.device.DeviceCache;
import com.lorbemex.suv.model.Device;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class DeviceManager
{
  /**
   * Lock this vector while iterating it, as findDevice, removeDevice and OnlineCheckTask do.
   */
  public static Vector<DeviceController> devices = new Vector<DeviceController>();
  public static ExecutorService executor = Executors.newCachedThreadPool();
  public static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(64);
  /**
   * Entries are strings of the form p2pName##devName##ip##port##mac. discoveredTimes must change
   * together with this list so that the indexes stay aligned.
   */
  public static Vector<String> discoveredDevices = new Vector<String>();
  static Vector<Long> discoveredTimes = new Vector<Long>();
  /**
   * -1 is treated as having no discovery session; DiscoveryTask sets it.
   */
  static int discoveryHandle;
  static DiscoveryListener listener = null;
  public static boolean initialized = false;
  public static String logTag = " DeviceManager";
  /**
   * When the count passes onlineCheckLimit, on the 16th pass (about every 48 seconds at
   * three-second intervals), the log buffer is cleared and the count restarts at 0.
   */
  static int onlineCheckCount = 0;
  static int onlineCheckLimit = 15;
  public static Handler handler = new DeviceEventHandler();

  /**
   * Returns the library's init code; only 0 sets initialized.
   */
  public static int initNetwork()
  {
    int i = P2pClient.Network_ClientInit();
    if (i == 0)
    {
      System.out.println("新的p2p初始化成功");
      initialized = true;
    }
    else
    {
      System.out.println("p2p初始化失败");
      initialized = false;
    }
    return i;
  }

  /**
   * Matches on IP, user, password and port, not on name, and returns the first match. A null
   * device gives null.
   */
  public static DeviceController findDevice(Device device)
  {
    if (device != null)
      synchronized (devices)
      {
        Iterator iterator = devices.iterator();
        while (iterator.hasNext())
        {
          DeviceController controller = (DeviceController)iterator.next();
          if (controller.getIp().equals(device.getIp()) && controller.getUser().equals(device.getUser()) && controller.getPassword().equals(device.getPassword()) && controller.getPort() == device.getPort())
            return controller;
        }
      }
    return null;
  }

  /**
   * Matches the first controller by name; an unknown name returns a message string instead of
   * null.
   */
  public static String getOperationLog(String name)
  {
    Iterator iterator = devices.iterator();
    while (iterator.hasNext())
    {
      DeviceController controller = (DeviceController)iterator.next();
      if (controller.getName().equals(name))
        return controller.getOperationLog();
    }
    return "not found device " + name;
  }

  public static void addDiscoveredDevice(DiscoveryConfig mDiscoveryConfig)
  {
    boolean bExist = false;
    String p2pName;
    String devName;
    String tmpIp = mDiscoveryConfig.ip_address;
    String tmpId = mDiscoveryConfig.p2p_id;
    String[] tmpStr = null;
    if ((tmpId != null) && (!tmpId.equals("")))
    {
      tmpStr = tmpId.split("\\.");
      p2pName = tmpStr[0];
      devName = tmpStr[0];
    }
    else
    {
      // a result with neither an id nor an address of 8 characters or more is not listed
      if (tmpIp == null || tmpIp.length() < 8)
        return;
      p2pName = tmpIp.substring(8);
      devName = tmpIp;
    }
    if ((tmpIp != null) && (tmpId != null) && (tmpIp.length() >= 8) && (!tmpId.equals("")))
    {
      tmpStr = tmpId.split("\\.");
      p2pName = tmpIp.substring(8) + "(" + tmpStr[0] + ")";
    }
    int port = mDiscoveryConfig.port;
    String mac = mDiscoveryConfig.mac;
    // mac is used without a null check, so every discovery result must carry one.
    mac = mac.replace(":", "");
    String entry = p2pName + "##" + devName + "##" + tmpIp + "##" + port + "##" + mac;
    // An identical entry only refreshes its last-seen time, and a new one is appended with the
    // current time; either way the listener is told.
    if (discoveredDevices != null)
      for (int i = 0; i < discoveredDevices.size(); i++)
        if (discoveredDevices.get(i).equals(entry))
        {
          bExist = true;
          discoveredTimes.set(i, Long.valueOf(Calendar.getInstance().getTimeInMillis()));
          break;
        }
    if (!bExist)
    {
      discoveredDevices.add(entry);
      discoveredTimes.add(Long.valueOf(Calendar.getInstance().getTimeInMillis()));
    }
    if (listener != null)
      listener.onDiscoveryChanged();
  }

  /**
   * Shows a controller's login on the cached devices with the same IP, user, password and port
   * (the match of findDevice): index is the login handle (a negative code when the login failed,
   * -1 after logout), active and connected tell whether it is logged in.
   */
  static void updateDeviceState(DeviceController controller)
  {
    Vector<Device> cached = DeviceCache.getDevices();
    for (int i = 0; i < cached.size(); i++)
    {
      Device device = cached.get(i);
      if (controller.getIp().equals(device.getIp()) && controller.getUser().equals(device.getUser()) && controller.getPassword().equals(device.getPassword()) && controller.getPort() == device.getPort())
      {
        // Handle 0 counts as connected, while any negative handle marks the device inactive.
        device.index = controller.getLoginHandle();
        device.active = device.connected = device.index >= 0;
      }
    }
  }

  public static void setListener(DiscoveryListener discoveryListener)
  {
    listener = discoveryListener;
  }

  /**
   * Creates one controller per saved device, with no reconnect task of its own, then starts the
   * periodic online check, which calls reconnectDevice on each controller.
   */
  public static void loadDevices(Vector<Device> deviceList)
  {
    Iterator iterator = deviceList.iterator();
    while (iterator.hasNext())
    {
      Device device = (Device)iterator.next();
      DeviceController controller = new DeviceController(device.getName(), device.getIp(), device.getUser(), device.getPassword(), device.getPort());
      devices.add(controller);
    }
    scheduleOnlineCheck();
  }

  /**
   * Registers a new controller even when one for the same device exists, so callers check
   * findDevice first, as DeviceChannel does. The reconnect runs on the executor, so this method
   * returns at once.
   */
  public static DeviceController addDevice(Device dev)
  {
    if (dev == null)
      return null;
    DeviceController mDeviceControl = new DeviceController(dev.getName(), dev.getIp(), dev.getUser(), dev.getPassword(), dev.getPort());
    synchronized (devices) {
      devices.add(mDeviceControl);
    }
    executor.execute(new ReconnectTask(mDeviceControl));
    return mDeviceControl;
  }

  /**
   * DiscoveryTask loops without end, so each call occupies an executor thread for good.
   */
  public static void startDiscovery()
  {
    executor.execute(new DiscoveryTask());
  }

  public static void clearListener()
  {
    listener = null;
  }

  /**
   * Matches by name and IP, unlike findDevice, and disconnects the controller before removing it.
   * An unknown device is ignored.
   */
  public static void removeDevice(Device device)
  {
    synchronized (devices)
    {
      DeviceController found = null;
      Iterator iterator = devices.iterator();
      while (iterator.hasNext())
      {
        DeviceController controller = (DeviceController)iterator.next();
        if (controller.getName().equals(device.getName()) && device.getIp().equals(controller.getIp()))
        {
          found = controller;
          break;
        }
      }
      if (found != null)
      {
        found.disconnect();
        devices.remove(found);
      }
    }
  }

  /**
   * Empties both lists together so their indexes stay aligned, then asks the library for fresh
   * results if a discovery session exists.
   */
  public static void resetDiscovery()
  {
    discoveredDevices.clear();
    discoveredTimes.clear();
    if (discoveryHandle != -1)
      P2pClient.Network_ClientRefreshDiscovery(discoveryHandle);
  }

  // Empties the logcat buffer
  static void clearLogCache()
  {
    Log.d(logTag, "-- clearLogCache() --");
    Process process = null;
    List<String> command = new ArrayList<String>();
    command.add("logcat");
    command.add("-c");
    try
    {
      // Runs logcat -c and waits for it to finish; a non-zero exit code is only logged.
      process = Runtime.getRuntime().exec(command.toArray(new String[command.size()]));
      if (process.waitFor() != 0)
        Log.e(logTag, " clearLogCache proc.waitFor() != 0");
    }
    catch (Exception e)
    {
      Log.e(logTag, "clearLogCache failed", e);
    }
    finally
    {
      try
      {
        // destroy runs whether or not the command succeeded. If exec failed, process is null and
        // this catch logs the failure.
        process.destroy();
        Log.e(logTag, "clearLogCache success");
      }
      catch (Exception e)
      {
        Log.e(logTag, "clearLogCache failed", e);
      }
    }
  }

  static void scheduleOnlineCheck()
  {
    // The first run starts at once and repeats every three seconds; each call adds another
    // schedule.
    scheduler.scheduleAtFixedRate(new OnlineCheckTask(), 0L, 3L, TimeUnit.SECONDS);
  }
}

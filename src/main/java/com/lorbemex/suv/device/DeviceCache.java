/*
 * Keeps one process-wide vector of Device objects, each stored as a serialized file in the app's
 * device folder, with deletedFlags and deviceFiles as parallel vectors at the same indexes.
 * getDevices builds the vector once through syncDevices, which adds stored devices missing from
 * memory by name and saves in-memory devices that have no file. saveDevice writes a new
 * timestamped file and records it with keepFile, and writeDevice overwrites the recorded file.
 * removeDevice deletes the file of the same name and drops the index from all three vectors.
 */
package com.lorbemex.suv.device;

import android.app.ActivityThread;
import android.util.Log;

import com.lorbemex.suv.model.Device;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

public final class DeviceCache {
	
	/**
	 * Null until the first syncDevices; before then count returns 0 and indexOf returns -1.
	 */
	private static Vector<Device> devices;
	/**
	 * One flag per device at the same index; syncDevices appends false for each device it adds and
	 * locks on this vector.
	 */
	public static Vector<Boolean> deletedFlags = new Vector<Boolean>();
	/** The file that each entry of devices was read from or saved to, at the same index. */
	private static Vector<File> deviceFiles = new Vector<File>();

	/** Keeps the file of the device at index. */
	private static void keepFile(int index, File file) {
		// Pads with null slots so any index can be set; size 2 and index 4 give size 5, with slots
		// 2 and 3 null.
		if (deviceFiles.size() <= index)
			deviceFiles.setSize(index + 1);
		deviceFiles.set(index, file);
	}

/**
 * Linear scan with Device.equals that returns the first matching index.
 */
public static int indexOf(Device device) {
	    int index = -1;

	    if (devices != null) {
	      for (int i = 0; i < devices.size(); i++) {
	        Device d = (Device)devices.get(i);
	        if (d.equals(device)) {
	          index = i;

	          break;
	        }
	      }
	    }

	    return index;
	  }


/**
 * Returns the first object in the file as a Device, or null if reading fails; an IOException other
 * than StreamCorruptedException also deletes the file.
 */
private static Device readDevice(File file)
{
  FileInputStream fis = null;
  try
  {
    fis = new FileInputStream(file);
  }
  catch (FileNotFoundException localFileNotFoundException) {
    Log.d("DeviceCache", "FileNotFoundException");
    localFileNotFoundException.printStackTrace();
  }
  Device device = null;
  try
  {
    ObjectInputStream ois = new ObjectInputStream(fis);
    try
    {
      device = (Device)ois.readObject();
    }
    catch (ClassNotFoundException e) {
      Log.d("DeviceCache", "ClassNotFoundException");
      e.printStackTrace();
    }
    ois.close();
  }
  catch (StreamCorruptedException e) {
    Log.d("DeviceCache", "StreamCorruptedException");
    e.printStackTrace();
  }
  catch (IOException ioException) {
    Log.d("DeviceCache", "IOException");
    file.delete();
    ioException.printStackTrace();
  }
  return device;
}

	/**
	 * The first call builds the list with syncDevices; later calls return the same shared vector
	 * without rereading the folder.
	 */
	public static Vector<Device> getDevices() {
		  if (devices != null) {
		      return devices;
		    }
		    else {
		      syncDevices();
		      Log.e("DeviceCache", "num" + devices.size());
		    }

		    return devices;
		  }
	
	/**
	 * Locates the file by reading stored devices and comparing names, not through deviceFiles;
	 * memory entries go only after the file is deleted, and a bad index or missing folder changes
	 * nothing.
	 */
	public static void removeDevice(int index)
	{
	  boolean ret = true;
	  File rootFolder = deviceFolder();

	  if (!rootFolder.exists()) {
	    ret = false;
	  }
	  if ((index < 0) || (index >= devices.size()))
	    ret = false;
	  if (ret) {
	    Device tdev = (Device)devices.get(index);
	    File[] files = rootFolder.listFiles();

	    for (File file : rootFolder.listFiles()) {
	      Device ds = readDevice(file);
	      if (ds == null) {
	        break;
	      }
	      if (tdev.getName().equals(ds.getName()))
	      {
	        if (!file.delete()) {
	          continue;
	        }

	        devices.remove(index);
	        if (index < deviceFiles.size())
	          deviceFiles.remove(index);
	        // shift the flags after the removed device down by one
	        for (int i = index; i < deletedFlags.size() - 1; i++) {
	          deletedFlags.set(i, (Boolean)deletedFlags.get(i + 1));
	        }
	        // The shift leaves the last flag doubled, so dropping it finishes the removal: flags
	        // [a, b, c] at index 1 become [a, c, c], then [a, c].
	        deletedFlags.remove(deletedFlags.size() - 1);
	        Log.e("DeviceCache", "delete  " + index);

	        break;
	      }
	    }
	  }
	}
	
	/**
	 * The app's private device folder, "device" in its data folder (/data/data/com.ANKO.ujet.suv/device
	 * on a phone), taken from the running application so that a test host keeps it in its sandbox.
	 */
	private static File deviceFolder() {
		return new File(ActivityThread.currentApplication().getFilesDir().getParent(), "device");
	}

	public static int count() {
		  int count = 0;

		  if (devices != null) {
		      count = devices.size();
		    }

		  return count;
		  }

		/**
		 * Overwrites the file that the device at index was read from or saved to; false when it has
		 * none.
		 */
		public static boolean writeDevice(int index)
		{
		  boolean ret = true;

		  File rootFolder = deviceFolder();
		  if (!rootFolder.exists()) {
		    ret = false;
		  }
		  else if (index >= deviceFiles.size() || deviceFiles.get(index) == null) {
		    ret = false;
		  }
		  if (ret) {
		    File file = deviceFiles.get(index);
		    Log.e("", file.getPath());
		    Device device = (Device)devices.get(index);
		    FileOutputStream fos = null;
		    try {
		      // FileOutputStream truncates the recorded file, so the device replaces its earlier
		      // serialized state there.
		      fos = new FileOutputStream(file);
		    } catch (FileNotFoundException localFileNotFoundException) {
		      Log.d("DeviceCache", "FileNotFoundException");
		      return false;
		    }
		    ObjectOutputStream oos = null;
		    try {
		      oos = new ObjectOutputStream(fos);
		      Log.e("DeviceCache", "oos success " + device.getName());
		      oos.writeObject(device);
		      oos.flush();
		    } catch (IOException e) {
		      // A write error is only logged; the result turns false just when opening or closing
		      // fails.
		      Log.d("DeviceCache", "IOException");
		    }
		    finally
		    {
		      try {
		        if (oos != null)
		          oos.close();
		      } catch (IOException e) {
		        Log.d("DeviceCache", "IOException2");
		        return false;
		      }
		    }
		  }
		  return ret;
		}
		public static boolean saveDevice(Device device)
		{
		  Log.e("DeviceCache", "savefile");
		  File rootFolder = deviceFolder();
		  rootFolder.mkdirs();

		  Calendar calendar = Calendar.getInstance();
		  // Numbers are not zero-padded, and second and millisecond run together, e.g. day 45 at
		  // 9:07:03.250 ends the name in :45:9:7:3250.ser.
		  String filename = "dev" + calendar.get(Calendar.YEAR) + ":" + calendar.get(Calendar.DAY_OF_YEAR) + ":" + calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE) + ":" + calendar.get(Calendar.SECOND) + calendar.get(Calendar.MILLISECOND) + ".ser";

		  File file = new File(rootFolder, filename);
		  // a name that an earlier save took (the same millisecond, or second and millisecond that
		  // read alike) gets a number, so that no device's file is overwritten
		  for (int n = 1; file.exists(); n++)
		    file = new File(rootFolder, filename.replace(".ser", "-" + n + ".ser"));
		  FileOutputStream fos = null;
		  try {
		    fos = new FileOutputStream(file);
		  } catch (FileNotFoundException localFileNotFoundException) {
		    Log.d("DeviceCache", "FileNotFoundException");
		    return false;
		  }
		  ObjectOutputStream oos = null;
		  try
		  {
		    oos = new ObjectOutputStream(fos);
		    Log.d("DeviceCache", "oos success");
		    oos.writeObject(device);
		    oos.flush();
		  } catch (IOException ex) {
		    Log.d("DeviceCache", "IOException");
		  }
		  finally
		  {
		    try {
		      if (oos != null)
		        oos.close();
		    } catch (IOException e) {
		      Log.d("DeviceCache", "IOException2");
		      return false;
		    }
		  }
		  // For a device already in devices, this records the new file at its index so writeDevice
		  // can overwrite it later.
		  keepFile(indexOf(device), file);
		  Log.d("DeviceCache", "save file success!");
		  return true;
		}
		public static void syncDevices() {
		  synchronized (deletedFlags) {
			  	
		    if (devices == null) {
		      devices = new Vector();
		    }
		    File rootFolder = deviceFolder();
		    // With no folder the list is left as it is, which is empty on first use.
		    if (!rootFolder.exists()) {
		      return;
		    }
		    List<Device> cache = new ArrayList();
		    List<File> cacheFiles = new ArrayList<File>();
		    // Each readable file adds its Device and its File at the same position of cache and
		    // cacheFiles.
		    for (int i = 0; i < rootFolder.listFiles().length; i++) {
		      File file = rootFolder.listFiles()[i];
		      if (readDevice(file) != null) {
		        cache.add(readDevice(file));
		        cacheFiles.add(file);
		      }
		    }
		    // add stored devices that are not yet in memory, skipping duplicate names
		    for (int i = 0; i < cache.size(); i++) {
		      // Later entries with the same name are dropped from both lists, so the first file
		      // read for a name is the one kept.
		      for (int j = i + 1; j < cache.size(); j++) {
		        if (((Device)cache.get(i)).getName().equals(((Device)cache.get(j)).getName())) {
		          cache.remove(j);
		          cacheFiles.remove(j);
		        }
		      }

		      boolean have = false;
		      for (Device tdev : devices) {
		        if (tdev.getName().equals(((Device)cache.get(i)).getName())) {
		          have = true;
		          break;
		        }
		      }
		      if (!have) {
		        Log.e("DeviceCache", "index  " + i);
		        // Appending to all three vectors together keeps their indexes aligned.
		        devices.add((Device)cache.get(i));
		        keepFile(devices.size() - 1, cacheFiles.get(i));
		        deletedFlags.add(Boolean.valueOf(false));
		      }
		    }
		    // write back in-memory devices that have no stored file
		    for (int i = 0; i < devices.size(); i++) {
		      boolean have = false;
		      for (Device tds : cache) {
		        if (tds.getName().equals(((Device)devices.get(i)).getName())) {
		          have = true;
		          break;
		        }
		      }
		      if (!have) {
		        Log.e("DeviceCache", "reload save");
		        saveDevice((Device)devices.get(i));
		        // saveDevice files the device at its index; adding it to cache stops a later
		        // device of the same name from being saved again.
		        cache.add((Device)devices.get(i));
		      }

		    }
		  }
		}
	
}

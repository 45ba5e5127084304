/*
 * Keeps LAN discovery running without end. Every ten seconds it drops entries not seen for over a
 * minute, notifying through DeviceManager.handler, and asks the library to refresh its results.
 * While no session is open, it retries opening one instead.
 */
package com.lorbemex.suv.device2;

import android.os.Message;

import com.ankoclient.p2pclient.P2pClient;

import java.util.Calendar;

final class DiscoveryTask
  implements Runnable
{
  @Override
  public final void run()
  {
    DeviceManager.discoveryHandle = P2pClient.Network_ClientDiscovery();
    while (true)
    {
      if (DeviceManager.discoveryHandle != -1)
      {
        Calendar tmpCal = Calendar.getInstance();
        long tmpTimeNow = tmpCal.getTimeInMillis();
        // Drop entries not seen for more than a minute
        for (int i = 0; i < DeviceManager.discoveredDevices.size(); i++) {
          long tmpTimeOld = DeviceManager.discoveredTimes.get(i);
          if (tmpTimeNow - tmpTimeOld > 60000L) {
            // Removing at i shifts the later entries down, so the entry that moves into slot i is
            // not checked until the next pass.
            DeviceManager.discoveredDevices.remove(i);
            DeviceManager.discoveredTimes.remove(i);
            // One change message (what 5) is sent to DeviceEventHandler for each expired entry.
            Message msg = Message.obtain(DeviceManager.handler);
            msg.what = 5;
            msg.sendToTarget();
          }
        }
        P2pClient.Network_ClientRefreshDiscovery(DeviceManager.discoveryHandle);
      }
      else
      {
        DeviceManager.discoveryHandle = P2pClient.Network_ClientDiscovery();
      }
      try
      {
        Thread.sleep(10000L);
      }
      catch (InterruptedException e1)
      {
        // An interrupt is only logged, and the loop goes on.
        System.out.println("局域网搜索线程错误。。。。。");
        e1.printStackTrace();
      }
    }
  }
}

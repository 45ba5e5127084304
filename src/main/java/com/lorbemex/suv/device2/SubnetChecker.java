package com.lorbemex.suv.device2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.lorbemex.suv.model.Device;

/**
 * Checks whether a device sits on the same /24 network as the phone's Wi-Fi connection.
 */
public final class SubnetChecker
{
  Context context;

  public SubnetChecker(Context context)
  {
    this.context = context;
  }

  // Compares the first three octets of the device host with the phone's Wi-Fi address
  public final boolean isOnSameNetwork(Device device)
  {
    boolean sameNetwork;
    // Network type 1 is Wi-Fi, so mobile data alone never counts as the same network.
    if (this.context == null || !((ConnectivityManager)this.context.getSystemService("connectivity")).getNetworkInfo(1).isConnected())
    {
      sameNetwork = false;
    }
    else
    {
      String host = device.getHost();
      if (host != null)
      {
        String[] hostParts = host.split("\\.");
        // a host without three dotted parts (a P2P id or a name) is on no Wi-Fi subnet
        String devicePrefix = hostParts.length < 3 ? null : hostParts[0] + hostParts[1] + hostParts[2];
        int ipAddress = ((WifiManager)this.context.getSystemService("wifi")).getConnectionInfo().getIpAddress();
        String[] phoneAddress = ((0xFF & ipAddress) + "." + (0xFF & ipAddress >> 8) + "." + (0xFF & ipAddress >> 16) + "." + (0xFF & ipAddress >> 24)).split("\\.");
        sameNetwork = (phoneAddress[0] + phoneAddress[1] + phoneAddress[2]).equals(devicePrefix);
      }
      else
      {
        sameNetwork = false;
      }
    }
    return sameNetwork;
  }
}

/*
 * Notified when the discovered-device list is added to, refreshed or pruned.
 */
package com.lorbemex.suv.device2;

public abstract interface DiscoveryListener
{
  public abstract void onDiscoveryChanged();
}

/*
 * Serializable holder of public settings fields, including key and iv byte arrays, which start at
 * zero or null.
 */
package com.lorbemex.suv.model;

import java.io.Serializable;

//设备设置类
public final class DeviceSettings implements Serializable
{

	public int type = 0;
	public String name = null;
	public int size = 0;

	public byte[] key = null;
	public byte[] iv = null;
	
	public String url = null;
	public String path = null;
	public int flags = 0;
	
	public DeviceSettings()
	{
		
	}
}

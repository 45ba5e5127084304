/*
 * Holds raw network address bytes and parses dotted IPv4 text into one of them. A code picks the
 * target: 0 the ip, 1 the gateway, 2 the subnet mask, 3 the first DNS and 4 the second DNS. A new
 * array replaces the old one only when the whole address passes validation.
 */
package com.lorbemex.suv.model;

import android.util.Log;

public final class NetworkAddresses 
{
	public byte[] ipAddress = new byte[4];
	public byte[] reserved = new byte[32];
	public byte[] gateway = new byte[4];
	public byte[] dns1 = new byte[4];
	public byte[] dns2 = new byte[4];
	public byte[] subnetMask = new byte[4];
	public byte[] macAddress = new byte[6];
	
	public boolean setAddress(String addr, int code)
	{
		
		boolean result = false;
		byte[] temp = new byte[4];
		String[] parts = addr.split("\\.");
		if (parts.length == 4)
		{
			for (int i = 0; i < 4 ; i++)
			{
				// Each part must be a decimal number from 0 to 255, and non-numeric text throws
				// NumberFormatException rather than returning false.
				if (Integer.parseInt(parts[i], 10) > 255 || Integer.parseInt(parts[i], 10) < 0)
					return result;
				// Values above 127 wrap when cast, so 255 is stored as -1, which the mask check
				// relies on.
				temp[i] = (byte)Integer.parseInt(parts[i], 10);
				Log.e("temp[i]", "" + temp[i]);
			}
			switch (code)
			{
			case 4: 
				dns2 = temp;
				result = true;
				break;
			case 3: 
				dns1 = temp;
				result = true;
				break;
			case 2:
				for (int i = 0; i < 4; i++)
				{
					if (temp[i] != -1 && temp[i] != 0)
					{
						return result;
					}
				}
				for (int i = 0; i < 3; i++)
				{
					if (temp[i+1] < temp[i])
					{
						return result;
					}
				}
				if (temp[3] != 0)
				{
					return result;
				}
				subnetMask = temp;
				result = true;
				break;
			case 1: 
				gateway = temp;
				result = true;
				break;
			case 0:
				ipAddress = temp;
				result = true;
				break;
			// Any other code passes validation but stores nothing, and still returns true.
			default:
				result = true;
			}
		}

		return result;
		

		

	}
}

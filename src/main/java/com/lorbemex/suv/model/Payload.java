/*
 * Holds a code and a byte array; only the bytes can be read back, and getBytes returns the stored
 * array or null.
 */
package com.lorbemex.suv.model;

public final class Payload
{
	private int code;
	private byte[] bytes;
	
	
	public Payload()
	{
		
	}
	
	public final void setCode(int code)
	{
		this.code = code;
	}
	
	public final void setBytes(byte[] bytes)
	{
		this.bytes = bytes;
	}
	
	public final byte[] getBytes()
	{
		if (bytes != null)
			return bytes;
		else
			return null;
	}
	
}

/*
 * Holds one alarm record (device name, channel, date and time strings, type, description, and read
 * and uploaded flags) as a Serializable bean that AlarmLogStore writes and reads with object
 * streams.
 */
package com.lorbemex.suv.device;

import java.io.Serializable;

/**
 * No equals is overridden, so list removal in AlarmLogStore.removeAll matches only the very same
 * instances.
 */
public final class AlarmLog implements Serializable {

	private String devName = null;
	private int channel = 0;
	private String date = null;
	private String time = null;
	private String type = null;
	private String description = null;
	/**
	 * Starts false, and only markRead changes it, to true; nothing clears it.
	 */
	private boolean read = false;
	private boolean uploaded = false;

	public final String getDevName() {
		return this.devName;
	}

	public final void setChannel(int ch) {
		this.channel = ch;
	}

	public final void setDevName(String devName) {
		this.devName = devName;
	}

	public final void setUploaded(boolean upload) {
		this.uploaded = upload;
	}

	public final int getChannel()
	{
		return this.channel;
	}

	public final void setDate(String date)
	{
		this.date = date;
	}

	public final String getDate()
	{
		return this.date;
	}

	public final void setTime(String time)
	{
		this.time = time;
	}

	public final String getTime()
	{
		return this.time;
	}

	public final void setType(String type)
	{
		this.type = type;
	}

	public final String getType()
	{
		return this.type;
	}

	public final void setDescription(String description)
	{
		this.description = description;
	}

	public final boolean isRead()
	{
		return this.read;
	}

	public final void markRead()
	{
		this.read = true;
	}

	public final boolean isUploaded()
	{
		return this.uploaded;
	}
	
	/**
	 * Channel is boxed for %d and read becomes "true" or "false" in the readed attribute; uploaded
	 * is not printed.
	 */
	public final String toString() {
		String s = String.format("<AlarmLog devName=\"%s\" channel=\"%d\" date=\"%s\" time=\"%s\"type=\"%s\" description=\"%s\" readed=\"%s\">", 
				new Object[] {this.devName, Integer.valueOf(this.channel), this.date, this.time, this.type, this.description, String.valueOf(this.read)});
		return s;
	}
}

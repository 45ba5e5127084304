/*
 * Holds a date and time as separate fields plus a Calendar built from them. The no-argument form
 * leaves the fields at zero and the Calendar at the current moment.
 */
package com.lorbemex.suv.model;

import java.util.Calendar;

public final class DateTime 
{
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int second;
	public int millis;
	
	public Calendar calendar;

	public DateTime()
	{
		calendar = Calendar.getInstance();
	}
	
	public DateTime(int year, int month, int day, int hour, int minute)
	{
		this.year = year;
		this.month = month;
		this.day = day;
		this.hour = hour;
		this.minute = minute;

		// Seconds and millis are zeroed, and the Calendar's millisecond is left as it was when the
		// Calendar was created.
		this.second = 0;
		this.millis = 0;
		
		calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, this.year);
		// The fields count months from 1 to 12 and Calendar counts from 0, so month 3 becomes
		// Calendar index 2.
		calendar.set(Calendar.MONTH, this.month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, this.day);
		calendar.set(Calendar.HOUR_OF_DAY, this.hour);
		calendar.set(Calendar.MINUTE, this.minute);
		calendar.set(Calendar.SECOND, this.second);	
	}
	
	public String toString()
	{
		return year + "-" + month + "-" + day + " " + hour + ":" + minute;
	}
}

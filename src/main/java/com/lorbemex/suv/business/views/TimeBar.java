package com.lorbemex.suv.business.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A 24-hour ruler of one day with its recorded spans and a cursor. A tap or drag moves the cursor
 * and reports the picked time of the day to the listener; from then on the cursor advances with
 * the clock, as the playback started at that time runs, until stop() or reset().
 */
public class TimeBar extends View {
	/**
	 * 86400 seconds; picks are clamped to 0 through 86399.
	 */
	private static final int DAY_SECONDS = 24 * 3600;

	/** The cursor's time. */
	public Calendar currentTime = Calendar.getInstance();
	private CalendarListener listener;
	/** Midnight of the day a pick reports. */
	private final Calendar day = Calendar.getInstance();
	/** Recorded spans as {start, end} seconds of the day. */
	private final ArrayList<int[]> records = new ArrayList<int[]>();
	/** Uptime at which the cursor last caught up with the clock; -1 while it stands still. */
	private long runningSince = -1;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TimeBar(Context context) {
		this(context, null);
	}

	public TimeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Starts on today's date, taken from day's initial value.
		setDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
		paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
	}

	public final void setListener(CalendarListener listener) {
		this.listener = listener;
	}

	/** Sets the day that picks fall on; month is 0-based as in Calendar. */
	public final void setDate(int year, int month, int date) {
		// clear() drops the fields left from the previous value, milliseconds included, so day is
		// exactly midnight.
		day.clear();
		day.set(year, month, date, 0, 0, 0);
		invalidate();
	}

	/** Marks the span from start to end; an end past the start's day is cut at midnight. */
	public final void addRecord(Calendar start, Calendar end) {
		int from = secondOfDay(start);
		// Adds the length in seconds to the start's second of day. A 23:00 start lasting 2 hours
		// gives 82800 to 90000, stored as 82800 to 86400.
		long to = from + (end.getTimeInMillis() - start.getTimeInMillis()) / 1000;
		records.add(new int[] {from, (int) Math.min(to, DAY_SECONDS)});
		invalidate();
	}

	public final void clearRecords() {
		records.clear();
		invalidate();
	}

	/** Moves the cursor to the given time. */
	public final void setTime(Calendar time) {
		// catchUp moves runningSince to now, so a running cursor advances from the new time
		// without adding the time that already passed.
		catchUp();
		currentTime.setTimeInMillis(time.getTimeInMillis());
		invalidate();
	}

	/** The cursor's time in milliseconds. */
	public final long getMillis() {
		// Reading the time brings a running cursor up to date first.
		catchUp();
		return currentTime.getTimeInMillis();
	}

	/** Clears the spans and stops the cursor. */
	public final void reset() {
		records.clear();
		stop();
	}

	/** Brings the cursor up to the time played so far and stops it there. */
	public final void stop() {
		catchUp();
		runningSince = -1;
		invalidate();
	}

	/** Redraws the cursor at its time and lets it advance again with the restarted playback. */
	public final void update() {
		catchUp();
		runningSince = SystemClock.uptimeMillis();
		invalidate();
	}

	/**
	 * Adds the uptime passed since runningSince, so 2500 ms elapsed moves the cursor 2.5 s. Uptime
	 * does not count deep sleep.
	 */
	private void catchUp() {
		if (runningSince >= 0) {
			long now = SystemClock.uptimeMillis();
			currentTime.setTimeInMillis(currentTime.getTimeInMillis() + now - runningSince);
			runningSince = now;
		}
	}

	private static int secondOfDay(Calendar time) {
		return time.get(Calendar.HOUR_OF_DAY) * 3600 + time.get(Calendar.MINUTE) * 60
				+ time.get(Calendar.SECOND);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The width is 0 before layout; the touch is declined rather than divided by 0.
		if (getWidth() == 0) {
			return false;
		}
		// x times 86400 over the width: a tap at 300 px on a 1200 px bar gives 21600, which is
		// 06:00.
		int second = (int) (event.getX() * DAY_SECONDS / getWidth());
		second = Math.max(0, Math.min(DAY_SECONDS - 1, second));
		// While the finger is down the cursor stands at the touched second. Only the release
		// reports the time and starts the cursor running.
		runningSince = -1;
		// The picked second is placed on day, not on the cursor's previous date.
		currentTime.setTimeInMillis(day.getTimeInMillis() + second * 1000L);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			runningSince = SystemClock.uptimeMillis();
			if (listener != null) {
				listener.onDateChanged((Calendar) currentTime.clone());
			}
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Catching up here makes the drawn cursor show the time played so far.
		catchUp();
		float width = getWidth();
		float height = getHeight();
		float perSecond = width / DAY_SECONDS;
		float textSize = paint.getTextSize();
		canvas.drawColor(0xFF202020);
		paint.setColor(0xFFD0342C);
		for (int[] span : records) {
			// A zero-length span still draws 1 px wide.
			canvas.drawRect(span[0] * perSecond, textSize + 4, Math.max(span[1] * perSecond,
					span[0] * perSecond + 1), height - 4, paint);
		}
		// an hour label every 1, 2, 3, 4, 6 or 12 hours, the first step at which they do not touch
		float labelWidth = paint.measureText("00:00") * 1.3f;
		// On a 360 px bar each hour is 15 px, so labels needing 40 px get step 3.
		int step = 1;
		// Stops at 12 even when the labels still overlap.
		while (step < 12 && width / 24 * step < labelWidth) {
			step = step == 4 ? 6 : step == 6 ? 12 : step + 1;
		}
		paint.setColor(0xFFF2F2F2);
		for (int hour = 0; hour < 24; hour++) {
			float x = hour * 3600 * perSecond;
			// Labeled hours get 12 px ticks and the others 6 px.
			canvas.drawLine(x, height - (hour % step == 0 ? 12 : 6), x, height, paint);
			if (hour % step == 0) {
				canvas.drawText(new TimeValue(hour * 3600).getFormatted(), x + 2, textSize, paint);
			}
		}
		// The position uses only the cursor's time of day, whatever its date.
		float x = secondOfDay(currentTime) * perSecond;
		paint.setColor(0xFFF5A623);
		canvas.drawRect(x - 1, 0, x + 1, height, paint);
		String label = new TimeValue(secondOfDay(currentTime)).getFormatted();
		// Near the right edge the label shifts left so it ends at the edge.
		float labelX = Math.min(x + 3, width - paint.measureText(label));
		paint.setColor(0xFF202020);
		// A background box keeps the label readable over the hour labels.
		canvas.drawRect(labelX, 0, labelX + paint.measureText(label), textSize + 2, paint);
		paint.setColor(0xFFF5A623);
		canvas.drawText(label, labelX, textSize, paint);
		// While running, each draw schedules the next one a second later. stop() ends the cycle by
		// setting runningSince to -1.
		if (runningSince >= 0) {
			postInvalidateDelayed(1000);
		}
	}
}

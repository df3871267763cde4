package com.wrightia.amabr.util;

import java.util.Calendar;

/**
 * A point in time for calendar arithmetic in the default time zone.
 */
public class Time {
	// the units, from 1
	private static final int[]	FIELDS = { Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND };

	/**
	 * Uses the default time zone and locale, so adding days follows calendar days across
	 * daylight-saving changes.
	 */
	private final Calendar	calendar = Calendar.getInstance();

	public Time (long millis) {
		calendar.setTimeInMillis (millis);
	}

	/** Adds "amount" of "unit": 1 days, 2 hours, 3 minutes, 4 seconds. */
	public void	add (int amount, int unit) {
		if ( (unit < 1) || (unit > FIELDS.length) ) {
			throw new IllegalArgumentException ("Unknown time unit: " + unit);
		}
		// Larger fields roll over, so adding 25 hours also moves the day.
		calendar.add (FIELDS[unit - 1], amount);
	}

	public void	add (long millis) {
		// Plain millisecond arithmetic, which ignores daylight-saving changes.
		calendar.setTimeInMillis (calendar.getTimeInMillis() + millis);
	}

	public long	getAsMilliseconds () {
		return calendar.getTimeInMillis();
	}
}

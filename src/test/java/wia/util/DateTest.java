/*
 * Checks the date services through TestServer. It adds each time unit to a fixed start and reads
 * back the difference, checks that non-numeric amounts are rejected, and parses strings with a
 * pattern, a locale and a default.
 */
package wia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static wia.util.TestServer.get;
import static wia.util.TestServer.invoke;

import com.wm.app.b2b.server.ServiceException;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.BeforeClass;
import org.junit.Test;

public class DateTest {
	/**
	 * 1,000,000,000,000 ms is 2001-09-09 01:46:40 UTC, the instant the stringToDate cases parse
	 * back.
	 */
	private static final Date START = new Date(1_000_000_000_000L);

	@BeforeClass
	public static void utc() {
		// Fixing the default zone to UTC keeps the expected millisecond values below the same on
		// any host.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
	}

	private static long added(String service, String amountKey, Object amount) throws Exception {
		// Returns how many milliseconds the service moved START; for example, 2 days gives
		// 172,800,000.
		Date result = (Date) get(invoke("wia.util.date:" + service, "date", START, amountKey, amount), "result");
		return result.getTime() - START.getTime();
	}

	@Test
	public void addEachUnit() throws Exception {
		assertEquals(2 * 86_400_000L, added("addDaysToDate", "days", 2));
		assertEquals(-3 * 3_600_000L, added("addHoursToDate", "hours", "-3"));
		assertEquals(5 * 60_000L, added("addMinutesToDate", "minutes", 5));
		assertEquals(7_000L, added("addSecondsToDate", "seconds", "7"));
		assertEquals(1_500L, added("addMillisecondsToDate", "milliseconds", 1_500L));
		// A Long day amount is expected to leave the date unchanged, unlike the Integer 2 above.
		assertEquals(0L, added("addDaysToDate", "days", 2L));
	}

	@Test
	public void nonNumericAmountIsAnError() {
		assertThrows(ServiceException.class, () -> added("addDaysToDate", "days", "3d"));
		assertThrows(ServiceException.class, () -> added("addMillisecondsToDate", "milliseconds", "x"));
	}

	@Test
	public void stringToDate() throws Exception {
		Date result = (Date) get(invoke("wia.util.date:stringToDate", "pattern", "dd MMM yyyy HH:mm",
				"locale", Locale.FRENCH, "value", "09 sept. 2001 01:46"), "result");
		// The times are compared in whole minutes, since the pattern has no seconds and START
		// carries 40 of them.
		assertEquals(START.getTime() / 60_000, result.getTime() / 60_000);
		result = (Date) get(invoke("wia.util.date:stringToDate", "pattern", "yyyy-MM-dd", "default", " 2001-09-09 "),
				"result");
		// With no value, the trimmed default is parsed: midnight UTC of 2001-09-09, which is START
		// minus 1h46m40s.
		assertEquals(999_993_600_000L, result.getTime());
		assertNull(get(invoke("wia.util.date:stringToDate", "pattern", "yyyy-MM-dd", "value", "soon"), "result"));
		assertNull(get(invoke("wia.util.date:stringToDate", "pattern", "yyyy-MM-dd", "default", "  "), "result"));
	}
}

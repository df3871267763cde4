package wia.util;

import com.wm.app.b2b.server.ServiceException;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.data.IDataUtil;
import com.wrightia.amabr.util.Time;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *  Utility functions for dates
 *
 */
public final class date
{

 /**
  * Shared instance of this stateless utility class; every service below is static.
  */
 static final date _instance = new date();

 static date _newInstance()
 {
     return new date();
 }

 static date _cast(Object o)
 {
     return (date) o;
 }

/**
 * Add days to a date with Time.add().
 * 
 * @param data
 *     date/Date The date to which days will be added
 *     days/Integer Number of days added
 *     result/Date The result
 */
public static final void addDaysToDate (IData data) throws ServiceException
{
    IDataCursor pipeCursor = data.getCursor();

    // A missing or non-Date value is not handled here: a null date fails at the getTime call
    // below.
    Date dateIn = (Date)IDataUtil.get (pipeCursor, "date");

    // Stays 0 when "days" is absent or is neither Integer nor String, so the result equals the
    // input date.
    int days = 0;
    Object daysObj = IDataUtil.get (pipeCursor, "days");
    // Only Integer and numeric String are read; a Long or other Number falls through and leaves
    // days at 0.
    if (daysObj instanceof Integer)
        days = ((Integer) daysObj).intValue();
    else if (daysObj instanceof String)
    {
        try
        {
            days = Integer.parseInt ((String)daysObj);
        }
        catch (NumberFormatException n)
        {
            // A non-numeric string such as "3d" is reported as a service error carrying the parse
            // message.
            throw new ServiceException (n.getMessage());
        }
        
    }

    // Time works from epoch milliseconds, so the zone of the Date object plays no part on input.
    Time time = new Time (dateIn.getTime());
    time.add (days, 1); // unit 1: days
    
    // The result is a new Date; the input "date" field is left as it was.
    IDataUtil.put (pipeCursor, "result", new Date(time.getAsMilliseconds()));
    // The cursor is not destroyed if an exception is thrown earlier in this method.
    pipeCursor.destroy();
}


/**
 * Add hours to a date with Time.add().
 * 
 * @param data
 *     date/Date The date to which hours will be added
 *     hours/Integer Number of hours added
 *     result/Date The result
 */
public static final void addHoursToDate (IData data) throws ServiceException
{
    IDataCursor pipeCursor = data.getCursor();

    Date dateIn = (Date)IDataUtil.get (pipeCursor, "date");

    // Stays 0 when "hours" is absent or not an Integer or String, so the result equals the input
    // date.
    int hours = 0;
    Object hoursObj = IDataUtil.get (pipeCursor, "hours");
    if (hoursObj instanceof Integer)
        hours = ((Integer) hoursObj).intValue();
    else if (hoursObj instanceof String)
    {
        try
        {
            hours = Integer.parseInt ((String)hoursObj);
        }
        catch (NumberFormatException n)
        {
            throw new ServiceException (n.getMessage());
        }
        
    }

    // Fails on a null date before anything is written to the pipeline.
    Time time = new Time (dateIn.getTime());
    time.add (hours, 2); // unit 2: hours
    
    IDataUtil.put (pipeCursor, "result", new Date(time.getAsMilliseconds()));
    pipeCursor.destroy();
}


/**
 * Add milliseconds to a date with Time.add().
 * 
 * @param data
 *     date/Date The date to which milliseconds will be added
 *     milliseconds/Long Number of milliseconds added
 *     result/Date The result
 */
public static final void addMillisecondsToDate (IData data) throws ServiceException
{
    IDataCursor pipeCursor = data.getCursor();

    Date dateIn = (Date)IDataUtil.get (pipeCursor, "date");

    // Any Number is accepted here, so Integer, Long and Double all work; a Double is truncated,
    // 1.9 becomes 1.
    long milliseconds = 0;
    Object millisecondsObj = IDataUtil.get (pipeCursor, "milliseconds");
    if (millisecondsObj instanceof Number)
        milliseconds = ((Number) millisecondsObj).longValue();
    else if (millisecondsObj instanceof String)
    {
        try
        {
            milliseconds = Long.parseLong ((String)millisecondsObj);
        }
        catch (NumberFormatException n)
        {
            throw new ServiceException (n.getMessage());
        }
        
    }

    Time time = new Time (dateIn.getTime());
    // Adds raw milliseconds with no unit code, unlike the other add services.
    time.add (milliseconds);
    
    IDataUtil.put (pipeCursor, "result", new Date(time.getAsMilliseconds()));
    pipeCursor.destroy();
}


/**
 * Add minutes to a date with Time.add().
 * 
 * @param data
 *     date/Date The date to which minutes will be added
 *     minutes/Integer Number of minutes added
 *     result/Date The result
 */
public static final void addMinutesToDate (IData data) throws ServiceException
{
    IDataCursor pipeCursor = data.getCursor();

    Date dateIn = (Date)IDataUtil.get (pipeCursor, "date");

    // Stays 0 when "minutes" is absent or not an Integer or String, so the result equals the input
    // date.
    int minutes = 0;
    Object minutesObj = IDataUtil.get (pipeCursor, "minutes");
    if (minutesObj instanceof Integer)
        minutes = ((Integer) minutesObj).intValue();
    else if (minutesObj instanceof String)
    {
        try
        {
            minutes = Integer.parseInt ((String)minutesObj);
        }
        catch (NumberFormatException n)
        {
            throw new ServiceException (n.getMessage());
        }
        
    }

    Time time = new Time (dateIn.getTime());
    time.add (minutes, 3); // unit 3: minutes
    
    IDataUtil.put (pipeCursor, "result", new Date(time.getAsMilliseconds()));
    pipeCursor.destroy();
}


/**
 * Add seconds to a date with Time.add().
 * 
 * @param data
 *     date/Date The date to which seconds will be added
 *     seconds/Integer Number of seconds added
 *     result/Date The result
 */
public static final void addSecondsToDate (IData data) throws ServiceException
{
    IDataCursor pipeCursor = data.getCursor();

    Date dateIn = (Date)IDataUtil.get (pipeCursor, "date");

    // Stays 0 when "seconds" is absent or not an Integer or String, so the result equals the input
    // date.
    int seconds = 0;
    Object secondsObj = IDataUtil.get (pipeCursor, "seconds");
    if (secondsObj instanceof Integer)
        seconds = ((Integer) secondsObj).intValue();
    else if (secondsObj instanceof String)
    {
        try
        {
            seconds = Integer.parseInt ((String)secondsObj);
        }
        catch (NumberFormatException n)
        {
            throw new ServiceException (n.getMessage());
        }
        
    }

    Time time = new Time (dateIn.getTime());
    time.add (seconds, 4); // unit 4: seconds
    
    IDataUtil.put (pipeCursor, "result", new Date(time.getAsMilliseconds()));
    pipeCursor.destroy();
}


/**
 * Converts a String to a date. This allows a user to specify the
 * format of the date, and it allows a default to be specified.
 * 
 * @param data
 *     locale/java.util.Locale Locale used with the pattern.
 *     pattern/String Format of the date to be converted.
 *     value/String Date to be converted.
 *     default/String Parsed instead if value is not provided.
 *     result/Date Resulting date.
 */
public static final void stringToDate (IData data) throws ServiceException
{
    IDataCursor pipeCursor = data.getCursor();

    // input 
    Locale locale = (Locale) IDataUtil.get (pipeCursor, "locale");
    String pattern = (String) IDataUtil.get (pipeCursor, "pattern");
    String value = (String) IDataUtil.get (pipeCursor, "value");
    String defaultDate = (String) IDataUtil.get (pipeCursor, "default");
    
    // The default is only used when value is absent; an empty value string is still parsed.
    if (value == null && defaultDate != null)
    {
        // A blank default such as "  " trims to empty and is ignored, leaving no result.
        defaultDate = defaultDate.trim();
        if (defaultDate.length() > 0)
            value = defaultDate;
    }

    Date date = null; // output
    
    if (value != null)
    {
        SimpleDateFormat formatter = null;
        
        // Without a pattern the default SimpleDateFormat pattern for the default locale is used,
        // and locale is ignored.
        if (pattern == null)
            formatter = new SimpleDateFormat();
        else if (locale == null)
            formatter = new SimpleDateFormat(pattern);
        else
            formatter = new SimpleDateFormat(pattern, locale);

        // Parsing with a ParsePosition returns null on failure instead of throwing, so bad input
        // just leaves "result" unset.
        date = formatter.parse(value, new ParsePosition(0));            
    }
    
    // When nothing could be parsed, any "result" already in the pipeline is left in place.
    if (date != null)
        IDataUtil.put (pipeCursor, "result", date);
    
    pipeCursor.destroy();
}
}

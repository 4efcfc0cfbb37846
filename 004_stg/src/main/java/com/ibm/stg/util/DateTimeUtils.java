package com.ibm.stg.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class DateTimeUtils {
    
    /**
     * Not referenced by the shown methods.
     */
    private static final TimeZone GMT_TIMEZONE = TimeZone.getTimeZone("GMT+0:00");
    private static final TimeZone UNIVERSAL_TIMEZONE = TimeZone.getTimeZone("Universal");
    private static final String ISO_8601_DATE_FORMAT_STRING = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    
    static final Logger log = Logger.getLogger(DateTimeUtils.class);
    
    /**
     * 
     * @param d a Date instance
     * @return a string with ISO8601 format from the supplied date
     */
    public static String convertDateToIso(Date d)
    {
        // A new formatter is made on every call because SimpleDateFormat is not thread safe.
        SimpleDateFormat ISO8601_UTC_FORMAT = new SimpleDateFormat(ISO_8601_DATE_FORMAT_STRING);
        // The literal 'Z' in the pattern is only accurate because the zone is set to UTC here.
        ISO8601_UTC_FORMAT.setTimeZone(UNIVERSAL_TIMEZONE);
        return ISO8601_UTC_FORMAT.format(d);
    }

    /**
     * 
     * @param iso8601 A string with ISO8601 format
     * @return the parsed date, or null if the string cannot be parsed
     */
    public static Date convertIsoToDate(String iso8601)
    {
        SimpleDateFormat ISO8601_UTC_FORMAT = new SimpleDateFormat(ISO_8601_DATE_FORMAT_STRING);
        ISO8601_UTC_FORMAT.setTimeZone(UNIVERSAL_TIMEZONE);

        try
        {
            // The 'Z' must appear literally; offsets such as "+01:00" fail to parse. Parsing can
            // also succeed on a valid prefix and ignore the trailing text.
            return ISO8601_UTC_FORMAT.parse(iso8601);
        } catch (ParseException e)
        {
            log.error(String.format("Error convertion iso8601 string %s to date", iso8601), e);
            return null;
        }
    }
}

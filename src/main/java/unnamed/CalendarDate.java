/*
 * Holds a date and time as separate numeric fields and does calendar arithmetic on them through
 * one static Calendar set to the default time zone. All instances share that Calendar, so each
 * method writes the fields it needs into it before calling getTime or get, then copies results
 * back into its own fields. Comparisons and the same-day, month and year checks work on the fields
 * directly. sameWeek works on two static scratch copies so neither operand changes. create,
 * fromDate and fromDateTime build new instances from milliseconds or text and ignore the instance
 * they are called on.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class CalendarDate
{
    private static Calendar calendar = Calendar.getInstance();
    private static TimeZone timeZone = TimeZone.getDefault();
    /**
     * Scratch copies used only by sameWeek, shared by every instance.
     */
    private static CalendarDate tmpA = new CalendarDate();
    private static CalendarDate tmpB = new CalendarDate();
    /**
     * Set by the first constructor so the time zone and millisecond setup happens only once.
     */
    private static boolean calendarReady = false;
    public int year;
    /**
     * month runs 1 to 12. Calls into Calendar subtract 1 and results add 1, because Calendar
     * months start at 0.
     */
    public byte month;
    public byte day;
    public byte hour;
    public byte minute;
    public byte second;


    public CalendarDate()
    {
        if(!calendarReady)
        {
            calendar.setTimeZone(timeZone);
            // The milliseconds are zeroed once here so that toMillis results land on whole seconds.
            calendar.set(Calendar.MILLISECOND, 0);
            calendarReady = true;
        }
        year = 1975;
        month = 10;
        day = 14;
        hour = 0;
        minute = 0;
        second = 0;
    }

    public final boolean sameDate(CalendarDate calendardate)
    {
        if(calendardate.year == year && calendardate.month == month && calendardate.day == day)
            return true;
        else
            return false;
    }

    public static CalendarDate today()
    {
        CalendarDate calendardate = new CalendarDate();
        Date date = new Date();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Only year, month and day are read back, so the time fields set above don't affect the
        // result.
        int i = calendar.get(Calendar.YEAR);
        int j = calendar.get(Calendar.MONTH) + 1;
        int k = calendar.get(Calendar.DAY_OF_MONTH);
        calendardate.year = i;
        calendardate.month = (byte)j;
        calendardate.day = (byte)k;
        calendardate.hour = 0;
        calendardate.minute = 0;
        return calendardate;
    }

    public final boolean sameWeek(CalendarDate calendardate)
    {
        // Both dates move to the Monday of their week, treating Monday as the first day, and are
        // then compared by date. Sunday moves back 6 days, so a Sunday and the Monday after it
        // fall in different weeks.
        tmpA.copyFrom(this);
        tmpB.copyFrom(calendardate);
        tmpA.toMondayOfWeek();
        tmpB.toMondayOfWeek();
        if(tmpA.sameDate(tmpB))
            return true;
        else
            return false;
    }

    public final boolean sameMonth(CalendarDate calendardate)
    {
        if(year == calendardate.year && month == calendardate.month)
            return true;
        else
            return false;
    }

    public final boolean sameYear(CalendarDate calendardate)
    {
        if(year == calendardate.year)
            return true;
        else
            return false;
    }

    /**
     * The fields are interpreted in the default time zone.
     */
    public final long toMillis()
    {
        // Every field is set, milliseconds included, so values left by earlier calls on the shared
        // Calendar don't reach the result.
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = calendar.getTime();
        return date.getTime();
    }

    public final void clearTime()
    {
        hour = 0;
        minute = 0;
        second = 0;
    }

    public final void toMondayOfWeek()
    {
        hour = 0;
        minute = 0;
        second = 0;
        // Each weekday steps back by its distance from Monday. Sunday counts as the last day of
        // the week and goes back 6.
        switch(dayOfWeek())
        {
        case Calendar.MONDAY:
            break;

        case Calendar.SUNDAY:
            addDays(-6);
            break;

        case Calendar.TUESDAY:
            addDays(-1);
            break;

        case Calendar.WEDNESDAY:
            addDays(-2);
            break;

        case Calendar.THURSDAY:
            addDays(-3);
            break;

        case Calendar.FRIDAY:
            addDays(-4);
            break;

        case Calendar.SATURDAY:
            addDays(-5);
            break;
        }
    }

    public final void toFirstOfMonth()
    {
        hour = 0;
        minute = 0;
        second = 0;
        day = 1;
    }

    public final void toFirstOfYear()
    {
        hour = 0;
        minute = 0;
        second = 0;
        day = 1;
        month = 1;
    }

    private int dayOfWeek()
    {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        // The fields go through getTime and back through setTime before DAY_OF_WEEK is read, so
        // the weekday comes from the resolved instant.
        Date date = calendar.getTime();
        calendar.setTime(date);
        int i = calendar.get(Calendar.DAY_OF_WEEK);
        return i;
    }

    public final void addDays(int i)
    {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        Date date = calendar.getTime();
        // Adds fixed 24-hour steps from noon, so a daylight-saving change moves the clock time by
        // an hour but stays on the target day. Only the date fields are copied back, which keeps
        // hour, minute and second unchanged.
        long l = (long)i * 24L * 60L * 60L * 1000L;
        date.setTime(date.getTime() + l);
        calendar.setTime(date);
        // Calendar resolves the shifted instant into a real date. Going back one day from day 1
        // lands on the last day of the previous month, and this also works across a year.
        year = calendar.get(Calendar.YEAR);
        month = (byte)(calendar.get(Calendar.MONTH) + 1);
        day = (byte)calendar.get(Calendar.DAY_OF_MONTH);
    }

    public final int daysBetween(CalendarDate calendardate)
    {
        // The argument's date is set at midnight. This instance's date then changes only year,
        // month and day, so the hour, minute and second of both dates are ignored.
        calendar.set(Calendar.YEAR, calendardate.year);
        calendar.set(Calendar.MONTH, calendardate.month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, calendardate.day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        Date date = calendar.getTime();
        long l = date.getTime();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        Date date1 = calendar.getTime();
        long l1 = date1.getTime();
        long l2 = l1 - l;
        // 0x5265c00 is 86,400,000, the milliseconds in a day. Half a day (0x2932e00) is added
        // away from zero before dividing, so a 23- or 25-hour span caused by daylight saving
        // counts as 1 day.
        long l3 = (l2 + (l2 < 0L ? -0x2932e00L : 0x2932e00L)) / 0x5265c00L;
        // The result is never negative, so the order of the dates is lost. For a date two days
        // earlier, l2 is -172,800,000; adding -43,200,000 gives -216,000,000, which divides to -2
        // and is returned as 2.
        if(l3 < 0L)
            l3 = -l3;
        return (int)l3;
    }

    public final boolean isAfter(CalendarDate calendardate)
    {
        // Compares fields from year down to second. Equal values return false here and in
        // isBefore.
        if(year > calendardate.year)
            return true;
        if(year < calendardate.year)
            return false;
        if(month > calendardate.month)
            return true;
        if(month < calendardate.month)
            return false;
        if(day > calendardate.day)
            return true;
        if(day < calendardate.day)
            return false;
        if(hour > calendardate.hour)
            return true;
        if(hour < calendardate.hour)
            return false;
        if(minute > calendardate.minute)
            return true;
        if(minute < calendardate.minute)
            return false;
        if(second > calendardate.second)
            return true;
        return false;
    }

    public final boolean isBefore(CalendarDate calendardate)
    {
        if(year < calendardate.year)
            return true;
        if(year > calendardate.year)
            return false;
        if(month < calendardate.month)
            return true;
        if(month > calendardate.month)
            return false;
        if(day < calendardate.day)
            return true;
        if(day > calendardate.day)
            return false;
        if(hour < calendardate.hour)
            return true;
        if(hour > calendardate.hour)
            return false;
        if(minute < calendardate.minute)
            return true;
        if(minute > calendardate.minute)
            return false;
        if(second < calendardate.second)
            return true;
        return false;
    }

    public final boolean isAfterDate(CalendarDate calendardate)
    {
        // Hour, minute and second are ignored, and the same day gives false; isBeforeDate works
        // the same way.
        if(year > calendardate.year)
            return true;
        if(year < calendardate.year)
            return false;
        if(month > calendardate.month)
            return true;
        if(month < calendardate.month)
            return false;
        if(day > calendardate.day)
            return true;
        return false;
    }

    public final boolean isBeforeDate(CalendarDate calendardate)
    {
        if(year < calendardate.year)
            return true;
        if(year > calendardate.year)
            return false;
        if(month < calendardate.month)
            return true;
        if(month > calendardate.month)
            return false;
        if(day < calendardate.day)
            return true;
        return false;
    }

    public final void copyFrom(CalendarDate calendardate)
    {
        year = calendardate.year;
        month = calendardate.month;
        day = calendardate.day;
        hour = calendardate.hour;
        minute = calendardate.minute;
        second = calendardate.second;
    }

    public final CalendarDate create(long millis)
    {
        // this is not read. The fields come from the default time zone, and milliseconds are
        // dropped.
        CalendarDate calendardate = new CalendarDate();
        calendar.setTime(new Date(millis));
        calendardate.year = calendar.get(Calendar.YEAR);
        calendardate.month = (byte)(calendar.get(Calendar.MONTH) + 1);
        calendardate.day = (byte)calendar.get(Calendar.DAY_OF_MONTH);
        calendardate.hour = (byte)calendar.get(Calendar.HOUR_OF_DAY);
        calendardate.minute = (byte)calendar.get(Calendar.MINUTE);
        calendardate.second = (byte)calendar.get(Calendar.SECOND);
        return calendardate;
    }

    // date as "yyyy-mm-dd"
    public final CalendarDate fromDate(String date)
    {
        // Passes midnight as the time so the fixed offsets in fromDateTime apply.
        return fromDateTime(date, "00:00:00");
    }

    // date as "yyyy-mm-dd", time as "hh:mm:ss"
    public final CalendarDate fromDateTime(String date, String time)
    {
        CalendarDate calendardate = new CalendarDate();
        // Reads fixed positions without checking the separators. The year is characters 0 to 3,
        // the month 5 to 6 and the day 8 to 9; the time uses 0 to 1, 3 to 4 and 6 to 7. Shorter
        // text throws StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        calendardate.year = Integer.parseInt(date.substring(0, 4));
        calendardate.month = (byte)Integer.parseInt(date.substring(5, 7));
        calendardate.day = (byte)Integer.parseInt(date.substring(8, 10));
        calendardate.hour = (byte)Integer.parseInt(time.substring(0, 2));
        calendardate.minute = (byte)Integer.parseInt(time.substring(3, 5));
        calendardate.second = (byte)Integer.parseInt(time.substring(6, 8));
        return calendardate;
    }
}

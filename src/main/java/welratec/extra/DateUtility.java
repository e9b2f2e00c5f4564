/*
 * Static helpers that turn Calendar objects or epoch millis into display strings and day or month
 * range strings. Millis are read in the device's default time zone through Calendar.getInstance.
 * The range helpers return "dd-MM-yyyy HH:mm:ss" strings in English locale, built by setDateFormat
 * as a two-item [from, to] list. The display helpers mix a fixed English locale with the device
 * default locale, so month and day names follow the device language in some methods and not in
 * others.
 */
package welratec.extra;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtility {


    public static String getDayOfMonth(Calendar calendar){
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }
    /**
     * The millis are read in the default time zone and returned as a day number from 1 to 31 with
     * no leading zero.
     */
    public static String getDayOfMonth(long time){
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static String getYear(Calendar calendar){
        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    /**
     * Unlike the Calendar overload, this returns the year as an int.
     */
    public static int getYear(long time){
        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Always gives the English full day name, e.g. "Monday", whatever the device language.
     */
    public static String getWeekName(Calendar calendar){
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.ENGLISH);
    }

    /**
     * Always gives the English short month name, e.g. "Jan".
     */
    public static String getMonthNameShort(Calendar calendar){
        return calendar.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH);
    }

    /**
     * A new formatter is made on every call. Any exception during formatting is printed and the
     * empty string is returned instead.
     */
    public static  String getFormatDate(String format,Date date){
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        String formattedDate = "";
        try {
            formattedDate = dateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * A null time fails while unboxing inside the try, so it also ends up returning the empty
     * string.
     */
    public static  String getFormatDate(String format,Long time){
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        String formattedDate = "";
        try {
            formattedDate = dateFormat.format(new Date(time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Moves to the last millisecond of the same day, e.g. 10:15 becomes 23:59:59.999 on that date.
     */
    public static Date getEndOfDay(Date date) {

        Calendar gcal = Calendar.getInstance();
        gcal.setTime(date);
        gcal.set(Calendar.HOUR_OF_DAY, 23);
        gcal.set(Calendar.MINUTE, 59);
        gcal.set(Calendar.SECOND, 59);
        gcal.set(Calendar.MILLISECOND, 999);
        return gcal.getTime();
    }


    /**
     * Moves to the first millisecond of the same day, 00:00:00.000.
     */
    public static Date getStartOfDay(Date date) {
        Calendar gcal = Calendar.getInstance();
        gcal.setTime(date);
        gcal.set(Calendar.HOUR_OF_DAY, 0);
        gcal.set(Calendar.MINUTE, 0);
        gcal.set(Calendar.SECOND, 0);
        gcal.set(Calendar.MILLISECOND, 0);
        return gcal.getTime();
    }

    /**
     * Gets the start and end date-time of a month.
     *
     * @param c The month to use when isDateFrom is false
     * @param isDateFrom If true, from the start of the current month up to now
     */
    public static ArrayList<String> getFormattedDateInMonth(Calendar c,boolean isDateFrom) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        ArrayList<String> pairDate = new ArrayList<>();
        if (isDateFrom) {
            // In this branch c is ignored. The range runs from 00:00:00 on day 1 of the current
            // month to the current time with seconds zeroed.
            c2.set(Calendar.SECOND, 00);
            // The actual minimum of DAY_OF_MONTH is 1 for every month, so this moves to the first
            // of the month.
            c1.set(Calendar.DAY_OF_MONTH, c1.getActualMinimum(Calendar.DAY_OF_MONTH));
            c1.set(Calendar.HOUR_OF_DAY, 0);
            c1.set(Calendar.MINUTE, 0);
            c1.set(Calendar.SECOND, 0);
            pairDate = setDateFormat(c1, c2);

        } else {
            // The millis are copied into new calendars, so the caller's calendar is never
            // modified.
            c1.setTimeInMillis(c.getTimeInMillis());
            c2.setTimeInMillis(c.getTimeInMillis());
            c1.set(Calendar.DAY_OF_MONTH, c1.getActualMinimum(Calendar.DAY_OF_MONTH));
            // The actual maximum is the length of c's month, so for a 30-day month the end becomes
            // day 30.
            c2.set(Calendar.DAY_OF_MONTH, c2.getActualMaximum(Calendar.DAY_OF_MONTH));
            c1.set(Calendar.HOUR_OF_DAY, 0);
            c1.set(Calendar.MINUTE, 0);
            c1.set(Calendar.SECOND, 00);
            c2.set(Calendar.HOUR_OF_DAY, 23);
            c2.set(Calendar.MINUTE, 59);
            // The end time is 23:59:00, unlike getEndOfDay, which uses 23:59:59.999.
            c2.set(Calendar.SECOND, 00);
            pairDate = setDateFormat(c1, c2);
        }
        return pairDate;
    }

    /**
     * Despite the name, this covers only c's own day: from 00:00:00 to 23:59:00, e.g. "05-03-yyyy
     * 00:00:00" to "05-03-yyyy 23:59:00".
     */
    public static ArrayList<String> getFormattedDateInMonth(Calendar c) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        ArrayList<String> pairDate = new ArrayList<>();
        c1.setTimeInMillis(c.getTimeInMillis());
        c2.setTimeInMillis(c.getTimeInMillis());
        c1.set(Calendar.HOUR_OF_DAY, 0);
        c1.set(Calendar.MINUTE, 0);
        c1.set(Calendar.SECOND, 00);
        c2.set(Calendar.HOUR_OF_DAY, 23);
        c2.set(Calendar.MINUTE, 59);
        c2.set(Calendar.SECOND, 00);
        pairDate = setDateFormat(c1, c2);
        return pairDate;
    }

    /**
     * Index 0 holds the start and index 1 the end. The English locale keeps the digits ASCII,
     * whatever the device language.
     */
    public static ArrayList<String> setDateFormat(Calendar c1, Calendar c2) {
        ArrayList<String> pairDate = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH);
        pairDate.add(sdf.format(c1.getTime()));  //Date from
        pairDate.add(sdf.format(c2.getTime()));  //Date to
        return pairDate;
    }

    /**
     * Uses the device locale, e.g. "March" followed by the four-digit year.
     */
    public static String getFormattedMonthName(Calendar calendar){
        SimpleDateFormat format1 = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        return format1.format(calendar.getTime());
    }
    public static String getMonth(Calendar calendar){
        return new SimpleDateFormat("MM",Locale.getDefault()).format(calendar.getTime());
    }
     /**
      * The millis are formatted as "MM" and parsed back, giving 1 to 12, e.g. "03" becomes 3.
      */
     public static int getMonth(long time){
        return Integer.parseInt(new SimpleDateFormat("MM",Locale.getDefault()).format(time));
    }

    public static String getMonthName(Calendar calendar){

        return new SimpleDateFormat("MMMM", Locale.getDefault()).format(calendar.getTime());
    }
    public static String getDate(Calendar calendar){
        return new SimpleDateFormat("dd",Locale.getDefault()).format(calendar.getTime());
    }



    /**
     * Formats the given day's start as "dd-MM-yyyy 00:00:00". Milliseconds are not part of the
     * output.
     */
    public static String startDateTime(long time) {

        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 00);
        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.ENGLISH).format(calendar.getTime());

    }

    /**
     * Gives today's short weekday and day in the device locale, e.g. "Tue, 05".
     */
    public static String getTodayDay() {
        Calendar calendar=Calendar.getInstance();
        return new SimpleDateFormat("EEE, dd",Locale.getDefault()).format(calendar.getTime());

    }

    public static String getFullDate(Calendar calendar) {

        return new SimpleDateFormat("dd-MM-yyyy",Locale.getDefault()).format(calendar.getTime());

    }

    public static String getFullDateInWords(Calendar calendar) {
        return new SimpleDateFormat("dd MMMM yyyy",Locale.getDefault()).format(calendar.getTime());

    }

    /**
     * Gives the current short month and year in the device locale, e.g. "Mar," followed by the
     * year.
     */
    public static String getTodayYear(){
        Calendar calendar=Calendar.getInstance();
        return new SimpleDateFormat("MMM, yyyy",Locale.getDefault()).format(calendar.getTime());

    }

    /**
     * Formats the given day's end as "dd-MM-yyyy 23:59:00". Seconds are set to zero here too.
     */
    public static String endDateTime(long timeInMillis) {

        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 00);

        return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss",Locale.ENGLISH).format(calendar.getTime());
    }

    /**
     * Returns the parsed value as 12-hour clock time with an AM/PM marker, e.g. hour 14 and minute
     * 30 become "02:30 PM". A time that does not parse gives the empty string, as getFormatDate does.
     */
    public static String convertDateTimeToTime(String time) {
        Date date=null;
        try {
            date=new SimpleDateFormat("dd-mm-yyyy H:mm:ss",Locale.ENGLISH).parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return getFormatDate("hh:mm aa", date);
    }
}

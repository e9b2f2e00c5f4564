/*
 * Draws a coloured dot under a fixed set of days in a MaterialCalendarView. Each instance serves
 * one status code, so a calendar that shows several statuses registers one decorator per code. The
 * days are copied into a HashSet, so shouldDecorate is a fast lookup. The library then calls
 * decorate to apply the same dot to every matched day.
 */
package welratec.extra;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.ArrayList;
import java.util.HashSet;

import welratec.btrackparent.R;

public class DateDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> mDates;
    private Drawable mDrawable;
    private Context mContext;
    private int statusCode;
    public DateDecorator(ArrayList<CalendarDay> dates, Context context, int statusCode) {
        // Copying the list means later changes to the caller's list do not change which days are
        // marked. Duplicate days collapse into one entry.
        mDates = new HashSet<>(dates);
        mContext = context;
        this.statusCode = statusCode;
    }

    @Override
    public boolean shouldDecorate(CalendarDay calendarDay) {
        return mDates.contains(calendarDay);
    }

    @Override
    public void decorate(DayViewFacade facade) {
        // White is the fallback. Any status code other than 0, 1 or 2 gives a white dot, while
        // code 2, for example, gives color_holiday.
        int color=ContextCompat.getColor(mContext,android.R.color.white);
        switch (statusCode){
            case 0:
                color = ContextCompat.getColor(mContext, R.color.color_present);
            break;

            case 1:
                color = ContextCompat.getColor(mContext, R.color.color_absent);
                break;

            case 2:
                color = ContextCompat.getColor(mContext, R.color.color_holiday);
                break;
        }
        // The dot radius is 5 and it is coloured with the chosen status colour.
        facade.addSpan(new DotSpan(5, color));
    }

    public void setDrawable(int drawableId) {
        mDrawable = ContextCompat.getDrawable(mContext, drawableId);
    }

}

/*
 * Assigns the fifteen bound views of the attendance summary screen to AttendanceSummaryFragment's
 * fields and clears them in unbind. These are the calendar, the present, absent and holiday views
 * with their text views, the header views, the no-data text, the single-card and profile panels,
 * and the bus count text with its panel. The constructor runs once per bound view tree, and unbind
 * may follow it at most once.
 */
package welratec.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import welratec.btrackparent.R;

public class AttendanceSummaryFragment_ViewBinding implements Unbinder {
  private AttendanceSummaryFragment target;

  @UiThread
  public AttendanceSummaryFragment_ViewBinding(AttendanceSummaryFragment target, View source) {
    this.target = target;

    // The calendar_view id must hold a MaterialCalendarView, or the lookup throws.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", MaterialCalendarView.class);
    target.tvPresent = Utils.findRequiredViewAsType(source, R.id.tv_present, "field 'tvPresent'", TextView.class);
    target.tvAbsent = Utils.findRequiredViewAsType(source, R.id.tv_absent, "field 'tvAbsent'", TextView.class);
    target.tvHoliday = Utils.findRequiredViewAsType(source, R.id.tv_holiday, "field 'tvHoliday'", TextView.class);
    target.tvPresentText = Utils.findRequiredViewAsType(source, R.id.tv_present_text, "field 'tvPresentText'", TextView.class);
    target.tvAbsentText = Utils.findRequiredViewAsType(source, R.id.tv_absent_text, "field 'tvAbsentText'", TextView.class);
    target.tvHolidayText = Utils.findRequiredViewAsType(source, R.id.tv_holiday_text, "field 'tvHolidayText'", TextView.class);
    // tvTitle is read from the tv_name id, not tv_title as in the detail screen, so renaming
    // either the field or the id must keep this pairing.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvTitle'", TextView.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imgProfile'", ImageView.class);
    target.imgBackArrow = Utils.findRequiredViewAsType(source, R.id.img_back_arrow, "field 'imgBackArrow'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    // The panels are typed as ViewGroup, so any layout container under these ids passes the type
    // check.
    target.panelSingleCard = Utils.findRequiredViewAsType(source, R.id.panel_single_card, "field 'panelSingleCard'", ViewGroup.class);
    target.panelProfile = Utils.findRequiredViewAsType(source, R.id.panel_profile, "field 'panelProfile'", ViewGroup.class);
    target.tvBusCount = Utils.findRequiredViewAsType(source, R.id.tv_bus_count, "field 'tvBusCount'", TextView.class);
    target.panelBusCount = Utils.findRequiredViewAsType(source, R.id.panel_bus_count, "field 'panelBusCount'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled before the fields, so a repeat call hits the check and throws instead of
    // clearing again.
    AttendanceSummaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on every field is null and must not be used until the next bind.
    target.calendarView = null;
    target.tvPresent = null;
    target.tvAbsent = null;
    target.tvHoliday = null;
    target.tvPresentText = null;
    target.tvAbsentText = null;
    target.tvHolidayText = null;
    target.tvTitle = null;
    target.imgProfile = null;
    target.imgBackArrow = null;
    target.tvNoData = null;
    target.panelSingleCard = null;
    target.panelProfile = null;
    target.tvBusCount = null;
    target.panelBusCount = null;
  }
}

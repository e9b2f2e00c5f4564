/*
 * Connects a SummaryFragment to the views of its inflated layout and later releases them. The
 * constructor looks up each view by resource id inside the given root and writes it straight into
 * the fragment's fields. It must run after the layout exists and before the fragment touches any
 * of those fields. unbind reverses this once, nulling every field so the fragment no longer holds
 * views that have been destroyed.
 */
package welratec.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import welratec.btrackparent.R;

public class SummaryFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; it is set to null by unbind, which is how a second unbind is
   * detected.
   */
  private SummaryFragment target;

  @UiThread
  public SummaryFragment_ViewBinding(SummaryFragment target, View source) {
    this.target = target;

    // Each lookup searches only below source. It throws an exception naming the quoted field if
    // the id is missing or the view is not of the requested class, so a layout change that drops
    // or retypes a view fails here at bind time rather than later.
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calendarView'", MaterialCalendarView.class);
    target.tvPresent = Utils.findRequiredViewAsType(source, R.id.tv_present, "field 'tvPresent'", TextView.class);
    target.tvAbsent = Utils.findRequiredViewAsType(source, R.id.tv_absent, "field 'tvAbsent'", TextView.class);
    target.tvHoliday = Utils.findRequiredViewAsType(source, R.id.tv_holiday, "field 'tvHoliday'", TextView.class);
    target.tvPresentText = Utils.findRequiredViewAsType(source, R.id.tv_present_text, "field 'tvPresentText'", TextView.class);
    target.tvAbsentText = Utils.findRequiredViewAsType(source, R.id.tv_absent_text, "field 'tvAbsentText'", TextView.class);
    target.tvHolidayText = Utils.findRequiredViewAsType(source, R.id.tv_holiday_text, "field 'tvHolidayText'", TextView.class);
    // The title field is bound to the tv_name id, not to a title id, so renaming either side must
    // keep the two paired.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvTitle'", TextView.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imgProfile'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.tvMonthNumber = Utils.findRequiredViewAsType(source, R.id.tv_month_number, "field 'tvMonthNumber'", TextView.class);
    target.tvYear = Utils.findRequiredViewAsType(source, R.id.tv_year, "field 'tvYear'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.panelSingleCard = Utils.findRequiredViewAsType(source, R.id.panel_single_card, "field 'panelSingleCard'", ViewGroup.class);
    target.panelProfile = Utils.findRequiredViewAsType(source, R.id.panel_profile, "field 'panelProfile'", ViewGroup.class);
    target.panelDate = Utils.findRequiredViewAsType(source, R.id.panel_date, "field 'panelDate'", ViewGroup.class);
    target.tvBusCount = Utils.findRequiredViewAsType(source, R.id.tv_bus_count, "field 'tvBusCount'", TextView.class);
    target.panelBusCount = Utils.findRequiredViewAsType(source, R.id.panel_bus_count, "field 'panelBusCount'", ViewGroup.class);
    target.imgCalendar = Utils.findRequiredViewAsType(source, R.id.img_calendar, "field 'imgCalendar'", ImageView.class);
  }

  /**
   * Subclasses overriding this must call super, as the CallSuper annotation requires, so that
   * these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    SummaryFragment target = this.target;
    // Unbinding twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind fail the check above.
    this.target = null;

    target.calendarView = null;
    target.tvPresent = null;
    target.tvAbsent = null;
    target.tvHoliday = null;
    target.tvPresentText = null;
    target.tvAbsentText = null;
    target.tvHolidayText = null;
    target.tvTitle = null;
    target.imgProfile = null;
    target.tvNoData = null;
    target.tvMonthNumber = null;
    target.tvYear = null;
    target.rvList = null;
    target.panelSingleCard = null;
    target.panelProfile = null;
    target.panelDate = null;
    target.tvBusCount = null;
    target.panelBusCount = null;
    target.imgCalendar = null;
  }
}

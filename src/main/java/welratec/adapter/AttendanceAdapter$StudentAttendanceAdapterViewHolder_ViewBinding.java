/*
 * Connects an attendance row holder to the eleven views of its layout and detaches them again. The
 * constructor finds each view by id in the row and writes it into the matching holder field,
 * failing with an exception if a view is missing or has another type. unbind nulls every field and
 * the stored holder.
 */
package welratec.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import welratec.btrackparent.R;

public class AttendanceAdapter$StudentAttendanceAdapterViewHolder_ViewBinding implements Unbinder {
    private AttendanceAdapter.StudentAttendanceAdapterViewHolder target;

    @UiThread
    public AttendanceAdapter$StudentAttendanceAdapterViewHolder_ViewBinding(AttendanceAdapter.StudentAttendanceAdapterViewHolder target, View source) {
        this.target = target;

        target.tvPresent = Utils.findRequiredViewAsType(source, R.id.tv_present, "field 'tvPresent'", TextView.class);
        target.tvAbsent = Utils.findRequiredViewAsType(source, R.id.tv_absent, "field 'tvAbsent'", TextView.class);
        target.tvHoliday = Utils.findRequiredViewAsType(source, R.id.tv_holiday, "field 'tvHoliday'", TextView.class);
        target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imgProfile'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvPresentText = Utils.findRequiredViewAsType(source, R.id.tv_present_text, "field 'tvPresentText'", TextView.class);
        target.tvAbsentText = Utils.findRequiredViewAsType(source, R.id.tv_absent_text, "field 'tvAbsentText'", TextView.class);
        target.tvHolidayText = Utils.findRequiredViewAsType(source, R.id.tv_holiday_text, "field 'tvHolidayText'", TextView.class);
        target.imgNext = Utils.findRequiredViewAsType(source, R.id.img_next, "field 'imgNext'", ImageView.class);
        // The divider is taken as a plain View, so no type check applies to it.
        target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
        // panelMain must be bound before the holder's constructor attaches its click listener to
        // it.
        target.panelMain = Utils.findRequiredViewAsType(source, R.id.panel_main, "field 'panelMain'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AttendanceAdapter.StudentAttendanceAdapterViewHolder target = this.target;
        // Clearing twice throws, so each binding can be undone only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the row views be released while the holder object
        // itself may live on.
        target.tvPresent = null;
        target.tvAbsent = null;
        target.tvHoliday = null;
        target.imgProfile = null;
        target.tvName = null;
        target.tvPresentText = null;
        target.tvAbsentText = null;
        target.tvHolidayText = null;
        target.imgNext = null;
        target.line = null;
        target.panelMain = null;
    }
}

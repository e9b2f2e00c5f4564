/*
 * Connects a month row holder to its radio button by id and detaches it again. unbind nulls the
 * field and the stored holder, and a second unbind throws.
 */
package welratec.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import welratec.btrackparent.R;

public class ChangeMonthAdapter$ChangeMonthAdapterViewHolder_ViewBinding implements Unbinder {
    private ChangeMonthAdapter.ChangeMonthAdapterViewHolder target;

    @UiThread
    public ChangeMonthAdapter$ChangeMonthAdapterViewHolder_ViewBinding(ChangeMonthAdapter.ChangeMonthAdapterViewHolder target, View source) {
        this.target = target;

        // Throws if the row has no view with this id or the view is not an AppCompatRadioButton.
        target.rbMonthName = Utils.findRequiredViewAsType(source, R.id.rb_month_name, "field 'rbMonthName'", AppCompatRadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChangeMonthAdapter.ChangeMonthAdapterViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rbMonthName = null;
    }
}

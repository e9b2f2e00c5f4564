/*
 * Connects the fragment's annotated fields to views found by id in the inflated layout. Clicks on
 * the date text, calendar icon and month label are routed to onViewClicked through debounced
 * listeners, so a quick second tap is dropped. The lookups throw if a required view is missing or
 * has the wrong type. unbind undoes all of this and may run only once.
 */
package welratec.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import welratec.btrackparent.R;

public class NotificationFragment_ViewBinding implements Unbinder {
    private NotificationFragment target;
    private View toDateView;
    private View calIconView;
    private View tvMonthView;

    @UiThread
    public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
        this.target = target;

        View view;
        // Each description string names the field or method, so a failed lookup reports which
        // binding it belonged to.
        target.notificationRecyclerView = Utils.findRequiredViewAsType(source, R.id.notification_recyclerView, "field 'notificationRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.to_date, "field 'toDate' and method 'onViewClicked'");
        target.toDate = Utils.castView(view, R.id.to_date, "field 'toDate'", TextView.class);
        this.toDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.noData = Utils.findRequiredViewAsType(source, R.id.txtNoData, "field 'noData'", TextView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
        view = Utils.findRequiredView(source, R.id.cal_icon, "field 'calIcon' and method 'onViewClicked'");
        target.calIcon = Utils.castView(view, R.id.cal_icon, "field 'calIcon'", ImageView.class);
        this.calIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The month label has no field. Only its view is kept, so that its listener can be removed
        // on unbind.
        view = Utils.findRequiredView(source, R.id.tv_month, "method 'onViewClicked'");
        this.tvMonthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NotificationFragment target = this.target;
        // A second call throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the fragment release its views after onDestroyView.
        target.notificationRecyclerView = null;
        target.toDate = null;
        target.noData = null;
        target.searchView = null;
        target.calIcon = null;


        // The listeners are removed because each one holds a reference back to the fragment.
        this.toDateView.setOnClickListener(null);
        this.toDateView = null;

        this.calIconView.setOnClickListener(null);
        this.calIconView = null;

        this.tvMonthView.setOnClickListener(null);
        this.tvMonthView = null;

    }
}

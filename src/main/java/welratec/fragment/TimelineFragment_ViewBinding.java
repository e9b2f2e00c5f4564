/*
 * Binds the timeline fragment's list and no-data text to their views in the given layout, and
 * clears those fields again on unbind.
 */
package welratec.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import welratec.btrackparent.R;

public class TimelineFragment_ViewBinding implements Unbinder {
  private TimelineFragment target;

  @UiThread
  public TimelineFragment_ViewBinding(TimelineFragment target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing or has another view type, and names
    // the field in its message.
    target.rvTimeline = Utils.findRequiredViewAsType(source, R.id.rv_timeline, "field 'rvTimeline'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimelineFragment target = this.target;
    // A second unbind finds target already null and throws, so the bindings are never cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTimeline = null;
    target.tvNoData = null;
  }
}

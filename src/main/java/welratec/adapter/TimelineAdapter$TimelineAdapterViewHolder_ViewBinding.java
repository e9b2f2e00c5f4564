/*
 * Connects each view field of a timeline row holder to its view in the row layout, and later cuts
 * those links. The constructor looks up every field by resource id in the source view; unbind
 * reverses this and may run only once.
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

public class TimelineAdapter$TimelineAdapterViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private TimelineAdapter.TimelineAdapterViewHolder target;

  @UiThread
  public TimelineAdapter$TimelineAdapterViewHolder_ViewBinding(TimelineAdapter.TimelineAdapterViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source, and the typed lookups also throw if the
    // view has another class; the quoted text names the field in that error.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.panelMain = Utils.findRequiredViewAsType(source, R.id.panel_main, "field 'panelMain'", ViewGroup.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTimeUnit = Utils.findRequiredViewAsType(source, R.id.tv_time_unit, "field 'tvTimeUnit'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", TextView.class);
    target.timeLineDot = Utils.findRequiredView(source, R.id.timeline_dot, "field 'timeLineDot'");
    target.timeLineImage = Utils.findRequiredViewAsType(source, R.id.timeline_image, "field 'timeLineImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimelineAdapter.TimelineAdapterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields makes a second call fail at the check
    // above.
    this.target = null;

    target.line = null;
    target.panelMain = null;
    target.tvTime = null;
    target.tvTimeUnit = null;
    target.tvTitle = null;
    target.tvMessage = null;
    target.timeLineDot = null;
    target.timeLineImage = null;
  }
}

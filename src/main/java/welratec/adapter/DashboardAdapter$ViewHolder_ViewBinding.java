/*
 * Wires the views of one dashboard row into a DashboardAdapter.ViewHolder and later releases them.
 * The constructor finds each required view in the inflated row by id and assigns it to the
 * matching holder field; unbind drops the holder and nulls those six fields, throwing if called
 * again after the target was cleared.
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

public class DashboardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DashboardAdapter.ViewHolder target;

  @UiThread
  public DashboardAdapter$ViewHolder_ViewBinding(DashboardAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup must find a view of the given type under source; the quoted field name only
    // describes the failure when it does not.
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.img_profile, "field 'imgProfile'", ImageView.class);
    target.imgNext = Utils.findRequiredViewAsType(source, R.id.img_next, "field 'imgNext'", ImageView.class);
    // The separator is bound as a plain View, so no type check is made for it.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvBusStatus = Utils.findRequiredViewAsType(source, R.id.tv_bus_status, "field 'tvBusStatus'", TextView.class);
    // Typed as ViewGroup, so any container in the layout with this id is accepted.
    target.panelMain = Utils.findRequiredViewAsType(source, R.id.panel_main, "field 'panelMain'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProfile = null;
    target.imgNext = null;
    target.line = null;
    target.tvName = null;
    target.tvBusStatus = null;
    target.panelMain = null;
  }
}

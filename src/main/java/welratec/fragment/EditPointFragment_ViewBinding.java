/*
 * Butter Knife binding for EditPointFragment. The constructor looks up each required view by id,
 * casts it into the fragment's field, and routes back-button clicks to the fragment's onClick.
 * unbind nulls those fields and detaches the listener, so it must run once, after the view is no
 * longer used.
 */
package welratec.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import welratec.btrackparent.R;

public class EditPointFragment_ViewBinding implements Unbinder {
  private EditPointFragment target;

  /**
   * Kept so unbind can detach the listener it set.
   */
  private View view7f0a00ad;

  @UiThread
  public EditPointFragment_ViewBinding(final EditPointFragment target, View source) {
    this.target = target;

    View view;
    // A layout without this id fails here, during bind.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageButton.class);
    view7f0a00ad = view;
    // The anonymous listener holds the target, which is why unbind clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", TextView.class);
    target.rvPoints = Utils.findRequiredViewAsType(source, R.id.rv_points, "field 'rvPoints'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPointFragment target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvChildName = null;
    target.rvPoints = null;
    target.tvNoData = null;

    view7f0a00ad.setOnClickListener(null);
    view7f0a00ad = null;
  }
}

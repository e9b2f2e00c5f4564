/*
 * Butter Knife binding for EditPointMapFragment. The constructor looks up each required view by id
 * and assigns the labels, the layout and the buttons to the fragment's fields. Clicks on plus,
 * minus, save and back all go to the fragment's single onClick, which tells them apart by view id.
 * Each clickable view is also kept in a field of its own here, so unbind can detach its listener.
 * unbind nulls the fragment's fields and these references, and a second call throws.
 */
package welratec.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import welratec.btrackparent.R;

public class EditPointMapFragment_ViewBinding implements Unbinder {
  private EditPointMapFragment target;

  /**
   * These four fields hold the clickable views only so unbind can clear their listeners. They do
   * not replace the fragment's own fields.
   */
  private View view7f0a003b;

  private View view7f0a0038;

  private View view7f0a00b9;

  private View view7f0a00ad;

  @UiThread
  public EditPointMapFragment_ViewBinding(final EditPointMapFragment target, View source) {
    this.target = target;

    View view;
    // These views take no clicks, so they are looked up and cast in one step.
    target.tvPointName = Utils.findRequiredViewAsType(source, R.id.tv_point_name, "field 'tvPointName'", TextView.class);
    target.tvPointAddress = Utils.findRequiredViewAsType(source, R.id.tv_point_address, "field 'tvPointAddress'", TextView.class);
    target.layPointAddress = Utils.findRequiredViewAsType(source, R.id.lay_point_address, "field 'layPointAddress'", LinearLayout.class);
    target.tvKm = Utils.findRequiredViewAsType(source, R.id.tv_km, "field 'tvKm'", TextView.class);
    // A layout without this id fails here, during bind.
    view = Utils.findRequiredView(source, R.id.btn_plus, "field 'btnPlus' and method 'onClick'");
    target.btnPlus = Utils.castView(view, R.id.btn_plus, "field 'btnPlus'", ImageButton.class);
    view7f0a003b = view;
    // The anonymous listeners hold the target, so each must be detached in unbind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_minus, "field 'btnMinus' and method 'onClick'");
    target.btnMinus = Utils.castView(view, R.id.btn_minus, "field 'btnMinus'", ImageButton.class);
    view7f0a0038 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'ivSave' and method 'onClick'");
    target.ivSave = Utils.castView(view, R.id.iv_save, "field 'ivSave'", ImageButton.class);
    view7f0a00b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button gets no field in the fragment, only the click route, so unbind has no
    // fragment field to clear for it.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view7f0a00ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPointMapFragment target = this.target;
    // The first unbind cleared the target, so a repeat call throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPointName = null;
    target.tvPointAddress = null;
    target.layPointAddress = null;
    target.tvKm = null;
    target.btnPlus = null;
    target.btnMinus = null;
    target.ivSave = null;

    // Clears each listener so no view still holds the fragment through its listener.
    view7f0a003b.setOnClickListener(null);
    view7f0a003b = null;
    view7f0a0038.setOnClickListener(null);
    view7f0a0038 = null;
    view7f0a00b9.setOnClickListener(null);
    view7f0a00b9 = null;
    view7f0a00ad.setOnClickListener(null);
    view7f0a00ad = null;
  }
}

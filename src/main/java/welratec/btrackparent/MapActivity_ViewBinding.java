/*
 * Binds a MapActivity's views and click handling. The constructor looks up three text views and
 * four clickable views by id in a source view and stores them in the activity's fields. Every
 * click goes to the activity's single onClick method through a debouncing listener. The clickable
 * views are also kept here so that unbind can detach their listeners and clear the activity's
 * fields, which it allows only once per instance.
 */
package welratec.btrackparent;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MapActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MapActivity target;

  private View btnPlusView;
  private View btnMinusView;
  private View ivSaveView;
  private View ivBackView;

  @UiThread
  public MapActivity_ViewBinding(MapActivity target) {
    // The window's decor view is the search root, so the ids are resolved anywhere in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    View view;
    target.tvPointName = Utils.findRequiredViewAsType(source, R.id.tv_point_name, "field 'tvPointName'", TextView.class);
    target.tvPointAddress = Utils.findRequiredViewAsType(source, R.id.tv_point_address, "field 'tvPointAddress'", TextView.class);
    target.tvKm = Utils.findRequiredViewAsType(source, R.id.tv_km, "field 'tvKm'", TextView.class);
    // If the id is missing or the view is not an ImageButton, the lookup throws using the quoted
    // description. The found view is both cast into the field and kept in btnPlusView for unbind.
    view = Utils.findRequiredView(source, R.id.btn_plus, "field 'btnPlus' and method 'onClick'");
    target.btnPlus = Utils.castView(view, R.id.btn_plus, "field 'btnPlus'", ImageButton.class);
    btnPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_minus, "field 'btnMinus' and method 'onClick'");
    target.btnMinus = Utils.castView(view, R.id.btn_minus, "field 'btnMinus'", ImageButton.class);
    btnMinusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "field 'ivSave' and method 'onClick'");
    target.ivSave = Utils.castView(view, R.id.iv_save, "field 'ivSave'", ImageButton.class);
    ivSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // iv_back has no field on the activity; the view is kept only so that unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapActivity target = this.target;
    // A repeated call fails here instead of reaching the views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPointName = null;
    target.tvPointAddress = null;
    target.tvKm = null;
    target.btnPlus = null;
    target.btnMinus = null;
    target.ivSave = null;

    // Clearing the listeners drops the anonymous listeners' references to the activity after
    // unbinding.
    btnPlusView.setOnClickListener(null);
    btnPlusView = null;
    btnMinusView.setOnClickListener(null);
    btnMinusView = null;
    ivSaveView.setOnClickListener(null);
    ivSaveView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}

/*
 * Connects a language row holder to its radio button and later detaches it. The constructor finds
 * the button by id in the row view and stores it in the holder's field. unbind nulls that field
 * and clears the stored holder.
 */
package welratec.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import welratec.btrackparent.R;

public class AppLanguageAdapter$LanguageHolder_ViewBinding implements Unbinder {
    private AppLanguageAdapter.LanguageHolder target;

    @UiThread
    public AppLanguageAdapter$LanguageHolder_ViewBinding(AppLanguageAdapter.LanguageHolder target, View source) {
        this.target = target;

        target.rbLanguage = Utils.findRequiredViewAsType(source, R.id.rb_language, "field 'rbLanguage'", AppCompatRadioButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppLanguageAdapter.LanguageHolder target = this.target;
        // A second unbind call finds the holder already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rbLanguage = null;
    }
}

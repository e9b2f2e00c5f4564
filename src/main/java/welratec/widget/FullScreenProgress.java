/*
 * A dialog that shows a progress indicator using the given theme. It inflates the progress layout,
 * binds the bar and its panel through ButterKnife, and shows both as soon as it is built.
 */
package welratec.widget;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import welratec.btrackparent.R;

public class FullScreenProgress extends AppCompatDialog {

    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.panel_progressbar)
    ConstraintLayout panelProgressbar;
    private Context mContext;

    public FullScreenProgress(Context context, int theme) {
        super(context, theme);
        this.mContext = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.lay_progress, null);

        setContentView(view);
        // Binding must follow inflation and come before the visibility calls, or both fields are
        // still null.
        ButterKnife.bind(this, view);

        // Back presses cannot dismiss it, so it stays until closed in code.
        setCancelable(false);
        progressBar.setVisibility(View.VISIBLE);
        panelProgressbar.setVisibility(View.VISIBLE);
    }
}

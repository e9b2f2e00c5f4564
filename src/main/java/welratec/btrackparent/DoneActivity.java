/*
 * Shows the stored parent name on a completion screen; its button clears the done flag, opens the
 * dashboard and finishes this screen so back does not return to it.
 */
package welratec.btrackparent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import welratec.widget.BaseActivity;

public class DoneActivity extends BaseActivity {
    @BindView(R.id.btn_done)
    Button btnDone;
    @BindView(R.id.tv_parent_name)
    TextView tvParentName;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_done);
        unbinder = ButterKnife.bind(DoneActivity.this);

        tvParentName.setText(getHelper().getParentName());
    }

    @OnClick(R.id.btn_done)
    void onClick(View v) {
        // The id check passes only for btn_done, the one view bound to this method.
        if (v.getId() == R.id.btn_done) {
            getHelper().setIsDone(false);
            startActivity(new Intent(DoneActivity.this, DashboardActivity.class));
            // Finishing removes this screen from the back stack once the dashboard has started.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields; calling it twice throws.
        unbinder.unbind();
    }
}

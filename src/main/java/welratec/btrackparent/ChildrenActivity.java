/*
 * Shows the parent's children in a list, fetched from the server for the stored user id, and opens
 * a child's point list when a row is tapped. onCreate binds the views, builds the adapter and
 * starts the fetch; the adapter is attached to the RecyclerView only once a successful response
 * arrives. The first successful load also seeds per-child defaults in the shared helper and the
 * static SessionHelper list. A logout button opens a confirm dialog that logs out only when the
 * device is online.
 */
package welratec.btrackparent;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import welratec.adapter.ChildrenPointAdapter;
import welratec.global.SessionHelper;
import welratec.model.ChildPointItem;
import welratec.remote.ApiConstant;
import welratec.remote.ApiResponse;
import welratec.widget.BaseActivity;
import welratec.widget.BaseObserver;

/**
 * Receives row taps from ChildrenPointAdapter through onChildrenClick, since the activity
 * registers itself as the adapter's listener.
 */
public class ChildrenActivity extends BaseActivity implements ChildrenPointAdapter.OnClickListener {
    @BindView(R.id.rv_children)
    RecyclerView rvChildren;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.btn_logout_child)
    Button btnLogoutChild;
    private ChildrenPointAdapter adapter;
    private Unbinder unbinder;
    private Disposable disposable;
    /**
     * Holds the last list the server returned; it is replaced by the response data, not appended
     * to.
     */
    private ArrayList<ChildPointItem> alChildren = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_children);
        // Binding must come after setContentView, because the views are looked up in the layout
        // that call sets.
        unbinder = ButterKnife.bind(ChildrenActivity.this);

        adapter = new ChildrenPointAdapter(ChildrenActivity.this);
        rvChildren.setLayoutManager(new LinearLayoutManager(ChildrenActivity.this));
        // With no network this opens the settings dialog instead of calling the server, and the
        // list stays empty.
        getChildrenPoint();

        btnLogoutChild.setOnClickListener(view -> showLogoutDialog());
    }

    private void getChildrenPoint() {
        if (isInternetAvailable()) {
            showLoading();
            // The request runs on a new thread and its result is delivered on the main thread, so
            // the view updates in onNext and onError can touch views directly.
            getRemote().getChildrenPoint(ApiConstant.GET_STUDENTALLOCATEDTRIP, getHelper().getUserId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResponse<ArrayList<ChildPointItem>>>(ChildrenActivity.this) {
                        @Override
                        public void onNext(ApiResponse<ArrayList<ChildPointItem>> response) {
                            super.onNext(response);
                            // A null response changes nothing on screen; a success with null data
                            // also leaves the no-data text as it was.
                            if (response != null) {
                                if (response.isSuccess()) {
                                    if (response.getData() != null) {
                                        alChildren = response.getData();
                                        // The no-data text is hidden first and shown again only
                                        // for an empty list, so a list of 0 items shows the text
                                        // and a list of 3 does not.
                                        tvNoData.setVisibility(View.GONE);
                                        if (alChildren.size() == 0) {
                                            tvNoData.setVisibility(View.VISIBLE);
                                        }

                                        adapter.addItem(alChildren);
                                        rvChildren.setAdapter(adapter);

                                        // Seeding runs only while the static list is empty, so a
                                        // second load in the same process keeps the stored points
                                        // and reminders. Each child gets points "0" and reminders
                                        // "2", keyed by student id.
                                        if (SessionHelper.alChildren.size() == 0) {
                                            for (int i = 0; i < alChildren.size(); i++) {
                                                SessionHelper.alChildren.add(alChildren.get(i).getStudentId());

                                                getHelper().setChildrenPoints(alChildren.get(i).getStudentId(), "0");
                                                getHelper().setChildrenReminders(alChildren.get(i).getStudentId(), "2");
                                            }
                                        }
                                    }

                                } else {
                                    // A response that is not a success shows the no-data text
                                    // without touching the adapter.
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            openSettingDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields; a second unbind on the same Unbinder throws.
        unbinder.unbind();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows each time the screen comes back to the front. Before the first response
        // the adapter is not yet attached, so this has nothing on screen to redraw.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onChildrenClick(ChildPointItem item) {
        // The point list screen receives the child's id and name under the "studentId" and
        // "studentName" keys.
        Intent intent = new Intent(ChildrenActivity.this, PointListActivity.class);
        intent.putExtra("studentId", item.getStudentId());
        intent.putExtra("studentName", item.getStudentName());
        startActivity(intent);
    }

    private void showLogoutDialog() {
        final Dialog dialog = new Dialog(ChildrenActivity.this, R.style.DialogStyle);
        View dialogView = getLayoutInflater().inflate(R.layout.logout_dialog, null);
        // The no-title feature must be requested before setContentView, or the window would keep
        // its title area.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);      //  transparent window background
        dialog.setContentView(dialogView);

        Button btnNo = dialogView.findViewById(R.id.btn_dialog_no);
        Button btnYes = dialogView.findViewById(R.id.btn_dialog_yes);

        btnNo.setOnClickListener(view -> dialog.dismiss());

        // Yes calls logout when online and otherwise opens the settings dialog; the dialog is
        // dismissed in both cases.
        btnYes.setOnClickListener(view -> {
            if (isInternetAvailable()) {
                callLogout();
            } else {
                openSettingDialog();
            }
            dialog.dismiss();
        });

        // Not cancelable, so back presses and outside taps do not close it; only the two buttons
        // do.
        dialog.setCancelable(false);
        dialog.show();
    }
}

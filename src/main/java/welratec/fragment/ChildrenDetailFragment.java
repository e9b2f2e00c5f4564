/*
 * Shows one child's pickup point, reminder distance and trip schedule, loaded from the remote API.
 * onCreateView binds the views, fills in the name and photo from the ChildItem passed to the
 * constructor, and attaches an empty TripScheduleAdapter. It then calls getChildDetail, which
 * fetches the bus detail on a new thread and fills the views on the main thread. The edit button
 * stores the child and point ids in the session helper and swaps this fragment for
 * EditPointFragment. When the fragment is opened from the dashboard, that button is clicked
 * automatically once the data arrives.
 */
package welratec.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import welratec.adapter.TripScheduleAdapter;
import welratec.btrackparent.R;
import welratec.extra.ImageHelper;
import welratec.model.BusItem;
import welratec.model.ChildItem;
import welratec.remote.ApiConstant;
import welratec.remote.ApiResponse;
import welratec.widget.BaseFragment;
import welratec.widget.BaseObserver;

/**
 * Lint's check against fragments with non-default constructors is suppressed; the child and the
 * dashboard flag come in only through the constructor.
 */
@SuppressLint("ValidFragment")
public class ChildrenDetailFragment extends BaseFragment {

    @BindView(R.id.iv_child)
    ImageView ivChild;
    @BindView(R.id.tv_child_name)
    TextView tvChildName;
    @BindView(R.id.tv_point_name)
    TextView tvPointName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_reminder)
    TextView tvReminder;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.iv_edit_point)
    ImageButton ivEditPoint;
    @BindView(R.id.iv_back)
    ImageButton ivBack;
    @BindView(R.id.lay_profile_children_detail)
    ViewGroup layProfileChildrenDetail;
    @BindView(R.id.panel_more_info)
    ConstraintLayout panelMoreInfo;
    @BindView(R.id.rv_trip_schedule)
    RecyclerView rvTripSchedule;


    private Unbinder unbinder;
    /**
     * Stays null until a response succeeds; the edit handler reads its point id, so it relies on
     * the data having loaded.
     */
    private BusItem busItem;
    private TripScheduleAdapter tripScheduleAdapter;
    private Dialog driverDialog;
    private String schoolNum;
    private String driverName;
    private String driverNum;
    private String driverLicense;
    /**
     * Cleared after the first edit navigation, so when the back stack returns here and the data
     * reloads, the editor does not open again.
     */
    private boolean fromDashboard;
    private Disposable disposable;
    private String busNum;

    private ChildItem childItem;


    public ChildrenDetailFragment(ChildItem childItem, boolean fromDashboard) {
        this.childItem = childItem;
        this.fromDashboard = fromDashboard;
    }

    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_children_detail, container, false);
        unbinder = ButterKnife.bind(this, view);


        // Tints the back icon's drawable white.
        Drawable drawable = ivBack.getDrawable();
        int tintColor = ContextCompat.getColor(getContext(), R.color.colorWhite);
        DrawableCompat.setTint(drawable, tintColor);

        tvChildName.setText(childItem.getStudentName());
        rvTripSchedule.setLayoutManager(new LinearLayoutManager(getMyContext()));
        tripScheduleAdapter = new TripScheduleAdapter(getMyContext());
        rvTripSchedule.setAdapter(tripScheduleAdapter);
        // Passes the name just set on tvChildName together with the child's image reference.
        ImageHelper.loadImage(getMyContext(), ivChild, tvChildName.getText().toString(), childItem.getImage());
        getChildDetail();
        return view;
    }

    public void getChildDetail() {

        if (isInternetAvailable()) {

            showLoading();

            // The request runs on a new thread and its results are delivered on the main thread,
            // where the view updates below are allowed.
            getRemote().getBusDetail(ApiConstant.GET_SCHOOLBUSINFO, childItem.getStudentId()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResponse<BusItem>>(this) {

                        @Override
                        public void onNext(ApiResponse<BusItem> response) {
                            super.onNext(response);
                            // A null, unsuccessful or empty response leaves every view as it is.
                            if (response != null && response.isSuccess() && response.getData() != null) {

                                busItem = response.getData();
                                layProfileChildrenDetail.setVisibility(View.VISIBLE);
                                // opened from the dashboard: jump straight to editing the point
                                new Handler().postDelayed(() -> {
                                    if (fromDashboard) {
                                        ivEditPoint.performClick();
                                    }
                                }, 500);

                                // A missing point name means no point is assigned: only the
                                // no-data text is shown and the schedule stays empty.
                                if (busItem.getStudentPointName() != null) {
                                    tvNoData.setVisibility(View.GONE);
                                    tvPointName.setText(busItem.getStudentPointName());
                                    tvAddress.setText(busItem.getStudentPointLocation());
                                    // Fills the reminder distance into the km_before format
                                    // string.
                                    tvReminder.setText(String.format(getResources().getString(R.string.km_before), busItem.getReminderDistance()));
                                    schoolNum = busItem.getSchoolContactNo();
                                    ArrayList<BusItem.ScheduleInfo> scheduleInfoArrayList = busItem.getScheduleInfo();
                                    // The school contact number is handed to the adapter along
                                    // with the schedule list.
                                    tripScheduleAdapter.addData(scheduleInfoArrayList, schoolNum);

                                } else {
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            super.onError(t);
                            // On failure the no-data text is shown; the profile panel is hidden
                            // but still takes up its space in the layout.
                            tvNoData.setVisibility(View.VISIBLE);
                            layProfileChildrenDetail.setVisibility(View.INVISIBLE);
                        }
                    });

        } else {

            // Without a network connection no request is made, and the settings dialog is shown
            // instead.
            openSettingDialog();

        }
    }


    @OnClick({R.id.iv_back, R.id.iv_edit_point})
    void onClick(View view) {
        // The transaction is begun for both buttons but committed only on the edit path.
        FragmentTransaction transaction = getMyContext().getSupportFragmentManager().beginTransaction();

        switch (view.getId()) {

            case R.id.iv_back:
                getMyContext().onBackPressed();
                break;
            case R.id.iv_edit_point:
                // Clears the stored child points first, then stores this child's id with its
                // current point id.
                getHelper().getChildrenPoints().clear();
                getHelper().setChildrenPoints(childItem.getStudentId(), busItem.getStudentPointId());

                EditPointFragment editPointFragment = new EditPointFragment(childItem);
                setAnimation(transaction);
                transaction.replace(R.id.fragment_frame, editPointFragment);
                // Adding to the back stack lets back return to this fragment.
                transaction.addToBackStack("Edit point");
                transaction.commit();
                fromDashboard = false;
                break;
        }
    }

    /**
     * Builds the driver dialog from schoolNum and the driver fields; tapping either number goes
     * through moveToDialer, and OK dismisses the dialog.
     */
    public void showDriverInfoDialog() {
        driverDialog = new Dialog(getMyContext(), R.style.MyDialogStyle);
        View view = getLayoutInflater().inflate(R.layout.lay_driver_info_dialog, null);
        driverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        driverDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        driverDialog.setContentView(view);

        TextView tvDialogTitleDriver = view.findViewById(R.id.tv_dialog_title_driver);
        TextView tvSchoolNum = view.findViewById(R.id.tv_school_num);
        TextView tvDriverName = view.findViewById(R.id.tv_driver_name);
        TextView tvDriverNum = view.findViewById(R.id.tv_driver_num);
        TextView tvDriverLicense = view.findViewById(R.id.tv_driver_license);

        tvSchoolNum.setText(schoolNum);
        tvDriverName.setText(driverName);
        tvDriverNum.setText(driverNum);
        tvDriverLicense.setText(driverLicense);

        tvSchoolNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                moveToDialer(tvSchoolNum.getText().toString());
            }
        });

        tvDriverNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                moveToDialer(tvDriverNum.getText().toString());
            }
        });

        Button btnDialogOk = view.findViewById(R.id.btn_dialog_ok);
        btnDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                driverDialog.dismiss();
            }
        });

        driverDialog.setCancelable(true);

    }

    /**
     * Hides any loading indicator left from a pending request, then releases the bindings; the
     * bound view fields are null afterwards.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        unbinder.unbind();
    }

    private void moveToDialer(String contactNum) {

        Intent intent = new Intent(Intent.ACTION_DIAL);
        // An empty number or "--" counts as no number and shows a toast; otherwise ACTION_DIAL
        // opens the dialer with the number filled in, without placing the call.
        if (contactNum.length() > 0 && !contactNum.equalsIgnoreCase("--")) {
            intent.setData(Uri.parse("tel:" + contactNum));
            startActivity(intent);
        } else {
            makeToast(getMyContext().getString(R.string.no_number));
        }
    }
}

/*
 * Shows the trip points of one child in a list, marks the child's chosen point, and lets the
 * parent pick another point or open a map screen for one. On the first resume, nothing is cached
 * yet, so getChildPoint fetches the points and marks the one the server reports as allocated. On
 * later resumes, such as a return from the map screen, the cached alPoint is marked again from the
 * point saved in getHelper(). Tapping a point saves it through getHelper() and calls setSelection
 * to redraw the marks. Marking reads only the first PointItem of alPoint.
 */
package welratec.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import welratec.adapter.PointAdapter;
import welratec.btrackparent.R;
import welratec.model.ChildItem;
import welratec.model.ChildPointItem;
import welratec.model.PointItem;
import welratec.remote.ApiConstant;
import welratec.remote.ApiResponse;
import welratec.widget.BaseFragment;
import welratec.widget.BaseObserver;

/**
 * The lint suppression lets the child arrive through a constructor argument instead of a Bundle.
 */
@SuppressLint("ValidFragment")
public class EditPointFragment extends BaseFragment implements PointAdapter.OnClickListener {
    private final ChildItem childItem;
    @BindView(R.id.iv_back)
    ImageButton ivBack;
    @BindView(R.id.tv_child_name)
    TextView tvChildName;
    @BindView(R.id.rv_points)
    RecyclerView rvPoints;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    PointAdapter adapter;
    /**
     * Nothing fills this list; setSelection() marks the shown points of alPoint.
     */
    ArrayList<ChildPointItem.Points> alPoints = new ArrayList<>();
    private Unbinder unbinder;
    private Disposable disposable;
    /**
     * Stays empty until a fetch returns data; onResume fetches only while it is empty, so one load
     * is reused across view rebuilds.
     */
    private ArrayList<PointItem> alPoint = new ArrayList<>();

    public EditPointFragment(ChildItem childItem) {
        this.childItem = childItem;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_point, container, false);
        unbinder = ButterKnife.bind(this, view);
        adapter = new PointAdapter(this);
        rvPoints.setLayoutManager(new LinearLayoutManager(getContext()));
        rvPoints.setAdapter(adapter);
        tvChildName.setText(childItem.getStudentName());
        // The label stays hidden until a fetch result decides whether the list has any points.
        tvNoData.setVisibility(View.GONE);
        return view;
    }

    /**
     * Without a connection, no request is made and the settings dialog opens instead. The request
     * runs on a new thread, and results come back on the main thread because the callbacks touch
     * views.
     */
    private void getChildPoint() {
        if (isInternetAvailable()) {
            showLoading();
            getRemote().getChildPoint(ApiConstant.GET_STUDENTTRIPPOINTDETAILS, childItem.getStudentId(), null)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResponse<ArrayList<PointItem>>>(this) {
                        @Override
                        public void onNext(ApiResponse<ArrayList<PointItem>> response) {
                            super.onNext(response);
                            // A null, failed or empty response changes nothing, so the list and
                            // the no-data label keep their state.
                            if (response != null && response.isSuccess() && response.getData() != null && response.getData().size() > 0) {
                                alPoint = response.getData();
                                // Whether the list or the no-data label shows depends only on the
                                // first item's student points.
                                if (alPoint.get(0).getStudentPoints().size() > 0) {
                                    rvPoints.setVisibility(View.VISIBLE);
                                    tvNoData.setVisibility(View.GONE);
                                } else {
                                    tvNoData.setVisibility(View.VISIBLE);
                                }
                                // Only the first allocated point is compared. For example, if it
                                // has id "7" and the student points have ids "3" and "7", only the
                                // entry at index 1 is marked.
                                for (int i = 0; i < alPoint.get(0).getStudentPoints().size(); i++) {
                                    if (alPoint.get(0).getAllocatedStudentPoint().size() > 0 && alPoint.get(0).getAllocatedStudentPoint().get(0).getPointId().equals(alPoint.get(0).getStudentPoints().get(i).getPointId())) {
                                        alPoint.get(0).getStudentPoints().get(i).setMarked(true);
                                    }
                                }
                                // The adapter gets the whole list, although the marks were set
                                // only on the first item's points.
                                adapter.addItem(alPoint);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // On failure, the no-data label shows, so the screen is never left
                            // blank without a message.
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            openSettingDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A non-empty cache means this view was rebuilt, for example after a back press from the
        // map screen. The new adapter is filled from the cache, and the marks come from the helper
        // rather than the server. So a point "7" just saved on the map screen is marked here.
        if (alPoint.size() > 0) {
            rvPoints.setVisibility(View.VISIBLE);
            for (int i = 0; i < alPoint.get(0).getStudentPoints().size(); i++) {
                // A student with no saved point (null) gets no mark.
                if (alPoint.get(0).getStudentPoints().get(i).getPointId().equals(getHelper().getChildrenPoints().get(childItem.getStudentId()))) {
                    alPoint.get(0).getStudentPoints().get(i).setMarked(true);
                } else {
                    alPoint.get(0).getStudentPoints().get(i).setMarked(false);
                }
            }
            adapter.addItem(alPoint);
        } else {
            getChildPoint();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides any loader still showing before the bound views are cleared.
        hideLoading();
        unbinder.unbind();
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                getMyContext().onBackPressed();
                break;
            }
        }
    }

    @Override
    public void onPointClick(ChildPointItem.Points points) {
        // Records the choice through the helper first, because setSelection reads the marks back
        // from it.
        getHelper().setChildrenPoints(childItem.getStudentId(), points.getPointId());
        setSelection();
    }

    @Override
    public void onMapClick(PointItem item, PointItem.StudentPoints studentPoints) {
        // The map screen replaces this one on the back stack. This fragment keeps alPoint while
        // its view is destroyed, so the return goes through the cached branch of onResume.
        EditPointMapFragment fragment = EditPointMapFragment.getInstance(childItem, item, studentPoints);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        setAnimation(transaction);
        transaction.replace(R.id.fragment_frame, fragment);
        transaction.addToBackStack("Edit Point");
        transaction.commit();
    }

    /**
     * Marks exactly one entry of the shown points, the one whose id equals the saved point for
     * this student, and clears the rest.
     */
    public void setSelection() {
        // Does nothing before the first fetch fills alPoint.
        if (alPoint.size() > 0) {
            for (int i = 0; i < alPoint.get(0).getStudentPoints().size(); i++) {
                if (alPoint.get(0).getStudentPoints().get(i).getPointId().equals(getHelper().getChildrenPoints().get(childItem.getStudentId()))) {
                    alPoint.get(0).getStudentPoints().get(i).setMarked(true);
                } else {
                    alPoint.get(0).getStudentPoints().get(i).setMarked(false);
                }
            }
            // The marks change on the same objects the adapter holds, so a full redraw is enough
            // to show them.
            adapter.notifyDataSetChanged();
        }
    }
}

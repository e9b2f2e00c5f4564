/*
 * Shows the trip points for one student, who is identified by the studentId and studentName intent
 * extras, and marks the point currently chosen. onResume fetches the points from the server once
 * and stores them in alPoint. Later resumes and point taps only rerun setSelection, which compares
 * each point's id with the id the helper has stored for this student. Tapping a point saves it as
 * that student's choice. The map action opens MapActivity with the point and the student id.
 */
package welratec.btrackparent;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import welratec.adapter.PointAdapter;
import welratec.model.ChildPointItem;
import welratec.model.PointItem;
import welratec.remote.ApiConstant;
import welratec.remote.ApiResponse;
import welratec.widget.BaseActivity;
import welratec.widget.BaseObserver;

public class PointListActivity extends BaseActivity implements PointAdapter.OnClickListener {

    /**
     * Starts empty so that onResume knows to fetch. It is replaced wholesale by the server's list,
     * and only the first element's student points are ever shown and marked.
     */
    private ArrayList<PointItem> alPoint = new ArrayList<>();
    /**
     * Created in onCreate but attached to the RecyclerView only after the first successful load.
     */
    PointAdapter adapter;

    @BindView(R.id.rv_points)
    RecyclerView rvPoints;
    @BindView(R.id.tv_child_name)
    TextView tvChildName;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_list);
        ButterKnife.bind(this);
        adapter = new PointAdapter(this);
        rvPoints.setLayoutManager(new LinearLayoutManager(this));
        tvChildName.setText(getIntent().getStringExtra("studentName"));

    }

    private void getChildPoint() {
        if (isInternetAvailable()) {
            showLoading();
            // The request runs on a new thread and results are delivered on the main thread,
            // because the callbacks update views.
            getRemote().getChildPoint(ApiConstant.GET_STUDENTTRIPPOINTDETAILS, getIntent().getStringExtra("studentId"),null)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResponse<ArrayList<PointItem> >>(this) {
                        @Override
                        public void onNext(ApiResponse<ArrayList<PointItem>> response) {
                            super.onNext(response);
                            if (response != null) {
                                if (response.isSuccess()) {
                                    if (response.getData() != null) {
                                        alPoint = response.getData();

                                        tvNoData.setVisibility(View.GONE);
                                        // The empty-state text is hidden first and shown again
                                        // when there is no item or the first item holds no points.
                                        // For example, a reply with one PointItem and zero student
                                        // points leaves the list empty and shows tv_no_data.
                                        if(alPoint.isEmpty() || alPoint.get(0).getStudentPoints().size() == 0)
                                            tvNoData.setVisibility(View.VISIBLE);

                                        adapter.addItem(alPoint);
                                        // The adapter is attached only after addItem, so the list
                                        // has no adapter until data arrives. setSelection then
                                        // applies the stored choice.
                                        rvPoints.setAdapter(adapter);
                                        setSelection();
                                    }
                                } else {
                                    // A non-success result and a network error both fall back to
                                    // the empty-state text; a null response leaves the screen
                                    // unchanged.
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
            // When offline, no request is made and alPoint stays empty, so the next onResume tries
            // again.
            openSettingDialog();
        }
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onMapClick(PointItem pointItem, PointItem.StudentPoints points) {
        Intent intent = new Intent(this, MapActivity.class);
        intent.putExtra("studentId",getIntent().getStringExtra("studentId"));
        Bundle args = new Bundle();
        // The selected StudentPoints goes to MapActivity as a Serializable extra under the key
        // pointItem, alongside the student id.
        args.putSerializable("pointItem", points);
        intent.putExtras(args);
        startActivity(intent);
    }

    @Override
    public void onPointClick(ChildPointItem.Points points) {
        // Saves the chosen point id for this student in the helper, then re-marks the list so the
        // matching point shows as marked.
        getHelper().setChildrenPoints(getIntent().getStringExtra("studentId"),points.getPointId());
        setSelection();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches only while nothing is loaded. When returning from MapActivity with data present,
        // only the marks are refreshed from the helper.
        if(alPoint.size()>0) {
            setSelection();
        }
        else getChildPoint();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Walks the first PointItem's student points and sets each point's marked flag to whether its
     * id equals the id stored for this student. For example, with stored id 7 and points 5, 7 and
     * 9, only the middle point is marked; with no id stored, none is. The adapter is then redrawn.
     */
    public void setSelection(){
        if(alPoint.size()>0) {
            String studentId = getIntent().getStringExtra("studentId");
            for(int i = 0;i<alPoint.get(0).getStudentPoints().size();i++){
                PointItem.StudentPoints points = alPoint.get(0).getStudentPoints().get(i);
                if(points.getPointId().equals(getHelper().getChildrenPoints().get(studentId))){
                    points.setMarked(true);
                }else {
                    points.setMarked(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}

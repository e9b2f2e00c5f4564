/*
 * Shows one trip point on a map with its name, address and reminder distance, and saves it as the
 * child's point. getInstance sets the child, the point item and the student point. onCreateView
 * fills the labels, builds the point's LatLng and asks for the map. onMapReady then styles the
 * map, adds the marker and zooms to it once the map has loaded. The plus and minus buttons keep
 * the distance between 1 and 10 and store it through getHelper(). Save stores the point and the
 * distance there, sends them to the server, and on success leaves this screen and the one before
 * it.
 */
package welratec.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import welratec.btrackparent.R;
import welratec.extra.ImageHelper;
import welratec.model.ChildItem;
import welratec.model.PointItem;
import welratec.remote.ApiConstant;
import welratec.remote.ApiResponse;
import welratec.widget.BaseFragment;
import welratec.widget.BaseObserver;

@SuppressLint("ValidFragment")
public class EditPointMapFragment extends BaseFragment implements OnMapReadyCallback {

    @BindView(R.id.tv_point_name)
    TextView tvPointName;
    @BindView(R.id.tv_point_address)
    TextView tvPointAddress;
    @BindView(R.id.lay_point_address)
    LinearLayout layPointAddress;
    @BindView(R.id.tv_km)
    TextView tvKm;
    @BindView(R.id.btn_plus)
    ImageButton btnPlus;
    @BindView(R.id.btn_minus)
    ImageButton btnMinus;
    @BindView(R.id.iv_save)
    ImageButton ivSave;
    private Unbinder unbinder;
    private Disposable disposable;
    private GoogleMap mMap;
    private ChildItem childItem;
    private PointItem pointItem;
    private PointItem.StudentPoints studentPoint;

    /**
     * The three items go in through fields, and onCreateView reads all of them, so they must be
     * set before the fragment is shown.
     */
    public static EditPointMapFragment getInstance(ChildItem childItem, PointItem pointItem, PointItem.StudentPoints studentPoint) {
        EditPointMapFragment fragment = new EditPointMapFragment();
        fragment.childItem = childItem;
        fragment.pointItem = pointItem;
        fragment.studentPoint = studentPoint;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_point_map, container, false);
        unbinder = ButterKnife.bind(this, view);
        initializeMap();
        tvPointName.setText(studentPoint.getPointName());
        tvPointAddress.setText(studentPoint.getLocation());
        // The distance comes from the point item, not the student point, and every click parses it
        // as an int, so it must be integer text.
        tvKm.setText(pointItem.getReminderDistance());
        // The marker and the camera read this LatLng, so it is built here, before the map callback
        // draws.
        studentPoint.setLatLng(new LatLng(studentPoint.getPointLatitude(), studentPoint.getPointLongitude()));
        return view;
    }

    public void initializeMap() {
        if (mMap == null) {
            // The map is a child fragment of this one's layout, so it is found through the child
            // fragment manager.
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_container);
            mapFragment.getMapAsync(this);
        }
    }

    private void addStudentPoint(String studentId, String pointId, String reminderDistance) {
        if (isInternetAvailable()) {
            showLoading();
            getRemote().addStudentPoint(ApiConstant.ALLOCATESTUDENTTRIPPOINT, studentId, pointId, reminderDistance)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResponse>(this) {
                        @Override
                        public void onNext(ApiResponse response) {
                            super.onNext(response);
                            // Only a result equal to SUCCESS gives the toast and the two back
                            // presses. The two presses pop this screen and then the screen before
                            // it.
                            if (response != null && response.getResult().equals(ApiConstant.SUCCESS)) {
                                Toast.makeText(getContext(), R.string.successfully_saved, Toast.LENGTH_SHORT).show();
                                getMyContext().onBackPressed();
                                getMyContext().onBackPressed();
                            }
                        }
                    });
        } else {
            openSettingDialog();
        }
    }

    @OnClick({R.id.iv_back, R.id.btn_plus, R.id.btn_minus, R.id.iv_save})
    public void onClick(View view) {
        // Parsing comes before the switch, so even the back button needs tvKm to hold an integer.
        int km = Integer.parseInt(tvKm.getText().toString());
        switch (view.getId()) {
            case R.id.iv_back:
                getMyContext().onBackPressed();
                break;
            case R.id.btn_plus: {
                // Plus works only from 1 to 9. For example, 3 becomes 4 and is stored, while 10
                // stays 10. A value outside 1 to 10 cannot be changed by either button.
                if (km >= 1 && km < 10) {
                    tvKm.setText(String.valueOf(km + 1));
                    getHelper().setChildrenReminders(childItem.getStudentId(), String.valueOf(km + 1));
                }
                break;
            }
            case R.id.btn_minus: {
                // Minus works only from 2 to 10. For example, 2 becomes 1, while 1 stays 1.
                if (km > 1 && km <= 10) {
                    tvKm.setText(String.valueOf(km - 1));
                    getHelper().setChildrenReminders(childItem.getStudentId(), String.valueOf(km - 1));
                }
                break;
            }
            case R.id.iv_save: {
                // The point and the distance are stored locally before the request. So
                // EditPointFragment marks this point on its next resume even if the request fails
                // or is never sent.
                getHelper().setChildrenPoints(childItem.getStudentId(), studentPoint.getPointId());
                getHelper().setChildrenReminders(childItem.getStudentId(), tvKm.getText().toString());
                addStudentPoint(childItem.getStudentId(), studentPoint.getPointId(), tvKm.getText().toString());
                break;
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Hides the map toolbar, which otherwise shows for a tapped marker.
        mMap.getUiSettings().setMapToolbarEnabled(false);
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getMyContext(), R.raw.custom_map_style));
        drawOnMap(studentPoint);
    }

    private void drawOnMap(PointItem.StudentPoints points) {
        // The camera callback is registered before the marker is added, and it only runs once the
        // map has loaded.
        animateMap(points);
        drawMarker(points);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        unbinder.unbind();
        // The retained fragment's next view has a new map, which initializeMap asks for.
        mMap = null;
    }

    private void drawMarker(PointItem.StudentPoints points) {
        // Points not named "start" or "end" get this default icon. The names are compared ignoring
        // case, so "START" also gets the start icon.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(ImageHelper.getMapMarker(mContext, R.drawable.ic_unwanted));

        if (points.getPointName().equalsIgnoreCase("start")) {
            descriptor = BitmapDescriptorFactory.fromBitmap(ImageHelper.getMapMarker(mContext, R.drawable.ic_start));
        } else if (points.getPointName().equalsIgnoreCase("end")) {
            descriptor = BitmapDescriptorFactory.fromBitmap(ImageHelper.getMapMarker(mContext, R.drawable.ic_end));
        }
        mMap.addMarker(new MarkerOptions().position(points.getLatLng()).icon(descriptor).title(points.getPointName()));
    }

    private void animateMap(PointItem.StudentPoints points) {
        // Waiting for the loaded callback lets the camera move at zoom 13.5 only after the map
        // tiles are ready.
        mMap.setOnMapLoadedCallback(() -> mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(points.getLatLng(), 13.5f)));
    }
}

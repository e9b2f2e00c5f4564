/*
 * Shows one pick-up point for a student on a map, lets the parent set a reminder distance, and
 * saves the choice. The point arrives as a serialized StudentPoints extra together with a
 * studentId. Once the map is ready the point is marked and zoomed to, and only then is the save
 * button shown. Saving records the point and reminder per student in the helper. When every child
 * in SessionHelper.alChildren has a point, all of them are sent to the server in one request;
 * otherwise the user goes back to the children list to allocate the rest.
 */
package welratec.btrackparent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import welratec.extra.ImageHelper;
import welratec.extra.Utilty;
import welratec.global.SessionHelper;
import welratec.model.ChildPointItem;
import welratec.model.PointItem;
import welratec.remote.ApiConstant;
import welratec.remote.ApiResponse;
import welratec.widget.BaseActivity;
import welratec.widget.BaseObserver;

public class MapActivity extends BaseActivity implements OnMapReadyCallback {

    @BindView(R.id.btn_plus)
    ImageButton btnPlus;
    @BindView(R.id.btn_minus)
    ImageButton btnMinus;
    @BindView(R.id.tv_km)
    TextView tvKm;
    @BindView(R.id.iv_save)
    ImageButton ivSave;
    @BindView(R.id.tv_point_name)
    TextView tvPointName;
    @BindView(R.id.tv_point_address)
    TextView tvPointAddress;

    private SupportMapFragment mapFragment;
    private GoogleMap mMap;
    private Marker lastMarker;
    private int lastMarkerPos;
    ArrayList<ChildPointItem.Points> alPoints;
    ArrayList<ChildPointItem.Path> alPaths;
    private PointItem.StudentPoints pointItem;
    private ChildPointItem childPointItem;
    /**
     * Number of children with an allocated point, recounted on each save.
     */
    private int cnt;
    private String studentId;

    @Override
    protected void onResume() {
        super.onResume();
        // Sets up the map only when Play services are usable.
        if (Utilty.checkPlayServices(this)) {
            initializeMap();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);
        // Hidden until onMapReady, so a save cannot happen before the point is shown on the map.
        ivSave.setVisibility(View.INVISIBLE);
        initializeMap();
        studentId = getIntent().getStringExtra("studentId");
        // An empty item is kept when no extras arrive; a bundle without pointItem leaves the field
        // null.
        pointItem = new PointItem.StudentPoints();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pointItem = (PointItem.StudentPoints) bundle.getSerializable("pointItem");
            if (pointItem != null) {
                tvPointName.setText(pointItem.getPointName());
                tvPointAddress.setText(pointItem.getLocation());
                // The map position is built here from the stored latitude and longitude, and
                // drawMarker and animateMap read it through getLatLng.
                pointItem.setLatLng(new LatLng(pointItem.getPointLatitude(), pointItem.getPointLongitude()));
            }
        }
    }

    public void initializeMap() {
        // The guard stops new map requests once one has been made, so onMapReady runs only once.
        if (mapFragment == null) {
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_container);
            mapFragment.getMapAsync(this);
        }
    }

    private void addStudentPoint(String childIds, String pointId, String reminder) {
        if (isInternetAvailable()) {
            showLoading();
            // Runs the request on a new thread and handles the reply on the main thread, where the
            // toast and the activity start take place.
            getRemote().addStudentPoint(ApiConstant.ALLOCATESTUDENTTRIPPOINT, childIds, pointId, reminder)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResponse>(MapActivity.this) {
                        @Override
                        public void onNext(ApiResponse response) {
                            hideLoading();
                            // On success the done flag is set and DoneActivity replaces this
                            // screen; any other reply only hides the loader here.
                            if (response != null && response.isSuccess()) {
                                Toast.makeText(getApplicationContext(), getString(R.string.point_allocated), Toast.LENGTH_SHORT).show();
                                getHelper().setIsDone(true);
                                Intent intent = new Intent(MapActivity.this, DoneActivity.class);
                                finish();
                                startActivity(intent);
                            }
                        }
                    });
        } else {
            openSettingDialog();
        }
    }

    /**
     * Builds a marker bitmap with the given drawable as its background and no text.
     */
    public static Bitmap getMapMarker(Context context, int resId) {
        IconGenerator iconFactory = new IconGenerator(context);
        iconFactory.setBackground(ResourcesCompat.getDrawable(context.getResources(), resId, null));
        return iconFactory.makeIcon();
    }

    @OnClick({R.id.iv_save, R.id.btn_plus, R.id.btn_minus, R.id.iv_back})
    public void onClick(View view) {
        int km = Integer.parseInt(tvKm.getText().toString());

        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_plus:
                // Plus works only from 1 to 9, so the value tops out at 10; minus works only from
                // 2 to 10, so it stops at 1. At 10, plus does nothing; at 2, minus gives 1. Each
                // change is saved for this student at once.
                if (km < 10 && km >= 1) {
                    tvKm.setText(String.valueOf(++km));
                    getHelper().setChildrenReminders(studentId, String.valueOf(km));
                }
                break;
            case R.id.btn_minus:
                if (km <= 10 && km > 1) {
                    tvKm.setText(String.valueOf(--km));
                    getHelper().setChildrenReminders(studentId, String.valueOf(km));
                }
                break;
            case R.id.iv_save:

                StringBuilder childIds = new StringBuilder();
                StringBuilder pointId = new StringBuilder();
                StringBuilder remind = new StringBuilder();

                // Stores this student's point and current reminder before counting, so the student
                // just saved is included in the count.
                getHelper().setChildrenPoints(studentId, pointItem.getPointId());
                getHelper().setChildrenReminders(studentId, tvKm.getText().toString());
                int i;

                // Count the children that already have a point allocated
                cnt = 0;
                for (i = 0; i < SessionHelper.alChildren.size(); i++) {
                    // A stored point of "0" marks a child as not yet allocated.
                    if (!getHelper().getChildrenPoints().get(SessionHelper.alChildren.get(i)).equals("0"))
                        cnt++;
                }

                // The allocation is sent only when every child has a point. Otherwise the point is
                // reported as saved and the children list opens so the rest can be picked.
                if (cnt == SessionHelper.alChildren.size()) {

                    for (i = 0; i < SessionHelper.alChildren.size(); i++) {

                        // Each list gets a trailing comma that the substrings below drop. Children
                        // 11 and 12 with points 5 and 7 give 11,12 and 5,7, built in the same
                        // order so positions line up across the three lists.
                        childIds.append(SessionHelper.alChildren.get(i)).append(",");
                        pointId.append(getHelper().getChildrenPoints().get(SessionHelper.alChildren.get(i))).append(",");
                        remind.append(getHelper().getChildrenReminders().get(SessionHelper.alChildren.get(i))).append(",");
                    }
                    addStudentPoint(childIds.substring(0, childIds.length() - 1),
                            pointId.substring(0, pointId.length() - 1),
                            remind.substring(0, remind.length() - 1));
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.point_allocated), Toast.LENGTH_SHORT).show();
                    openNewActivity(ChildrenActivity.class);
                }
                break;

        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.getUiSettings().setMapToolbarEnabled(false);
        // Applies the custom style from a raw resource before the point is drawn.
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.custom_map_style));
        drawOnMap(pointItem);
        ivSave.setVisibility(View.VISIBLE);

    }

    private void drawOnMap(PointItem.StudentPoints pItem) {
        animateMap(pItem);
        drawMarker(pItem);
    }

    private void drawMarker(PointItem.StudentPoints pItem) {
        BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(ImageHelper.getMapMarker(this, R.drawable.ic_unwanted));
        // Names start and end (in any case) get their own icons, and every other point keeps the
        // default icon; the name also becomes the marker title.
        if (pItem.getPointName().equalsIgnoreCase("start")) {
            markerIcon = BitmapDescriptorFactory.fromBitmap(ImageHelper.getMapMarker(this, R.drawable.ic_start));
        } else if (pItem.getPointName().equalsIgnoreCase("end")) {
            markerIcon = BitmapDescriptorFactory.fromBitmap(ImageHelper.getMapMarker(this, R.drawable.ic_end));
        }

        mMap.addMarker(new MarkerOptions().position(pItem.getLatLng()).icon(markerIcon).title(pItem.getPointName()));
    }

    private void animateMap(PointItem.StudentPoints item) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(item.getLatLng());

        // The camera move waits for the map-loaded callback, then centres on the point at zoom
        // 13.6; the bounds builder holds only this one point.
        mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(item.getLatLng(), 13.6f));
            }
        });
    }

}

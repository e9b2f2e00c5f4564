/*
 * Shows a school bus on a Google map in one of two modes, chosen by comparing the fragment's tag
 * with the from_attendance string. In history mode one request loads a day's pickup and drop
 * trips. setPickupData or setDropData fills alPaths and alStoppages, and drawOnMap then draws path
 * segments, start and end flags and stoppage markers. In live mode getBusDetail loads the trip
 * once and starts a ten-second timer. Each tick asks for the bus position and the student and bus
 * status, then redraws a rotated bus marker. Status text goes to the opener fragment, which is
 * cast to changeLiveStatusListener. The timer's Disposable sits in a static field shared by every
 * instance.
 */
package welratec.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import welratec.btrackparent.R;
import welratec.extra.Constants;
import welratec.extra.CustomInfoWindowGoogleMap;
import welratec.extra.DateUtility;
import welratec.extra.ImageHelper;
import welratec.extra.Utilty;
import welratec.model.DashboardItem;
import welratec.model.LiveTrackingBusDetail;
import welratec.model.LiveTrackingBusStatus;
import welratec.model.TrackingItem;
import welratec.remote.ApiConstant;
import welratec.remote.ApiResponse;
import welratec.widget.BaseFragment;
import welratec.widget.BaseObserver;

/**
 * Map screen that both replays a trip and follows a bus live. mMap is null until onMapReady runs,
 * and every drawing method assumes it has been set.
 */
@SuppressLint("ValidFragment")
public class LiveTrackingFragment extends BaseFragment implements OnMapReadyCallback {

    /**
     * Shown or made invisible according to whether the loaded history says a trip is assigned.
     */
    @BindView(R.id.frameLayout2)
    ViewGroup panelMap;
    @BindView(R.id.tv_driver_name)
    TextView tvDriverName;
    @BindView(R.id.tv_bus_name)
    TextView tvBusName;
    @BindView(R.id.tv_bus_address)
    TextView tvBusAddress;
    @BindView(R.id.cardview)
    CardView cardview;
    /**
     * Hidden in history mode; its visibility when the map becomes ready decides the map's bottom
     * padding.
     */
    @BindView(R.id.lay_bus_detail)
    ViewGroup layBusDetail;
    @BindView(R.id.tv_duration)
    TextView tvDuration;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    /**
     * Made visible by the live redraw; a click re-fits the camera to the history path bounds.
     */
    @BindView(R.id.fab_reset)
    ImageButton fabReset;
    @BindView(R.id.btn_pickup)
    AppCompatButton btnPickup;
    @BindView(R.id.btn_drop)
    AppCompatButton btnDrop;
    /**
     * Pickup/drop toggle, hidden when the history holds only a pickup trip.
     */
    @BindView(R.id.lay_trip_type)
    ViewGroup layTripType;
    /**
     * Bus marker from the latest live redraw, replaced on every poll.
     */
    Marker marker = null;
    /**
     * End and start positions of the selected history trip, set by setPickupData or setDropData.
     */
    LatLng destination;
    LatLng source;
    private static final String TAG = "LiveTrackingFragment";
    private GoogleMap mMap;
    private Unbinder unbinder;
    private Fragment fragment;
    private String studentId, vehicleId;
    private Calendar currentCalendar;
    private TrackingItem trackingItem;
    /**
     * Static, so it holds only the most recently started timer of any instance, and cancelTimer
     * disposes that one.
     */
    public static Disposable timerDisposable;
    /**
     * tripType is assigned only here, so each tripType.equalsIgnoreCase(selectedTrip) check in
     * this class holds exactly while the drop trip is selected.
     */
    private String tripType = Constants.DROP_TRIP, selectedTrip = Constants.DROP_TRIP;
    /**
     * Installed as the info window adapter when the map is ready; animateMap removes it and
     * drawStoppage puts it back.
     */
    private CustomInfoWindowGoogleMap customInfoWindow;
    private LiveTrackingBusDetail liveTrackingBusDetail;
    private TrackingItem.Source sourceItem;
    private TrackingItem.Destination destinationItem;
    private changeLiveStatusListener changeLiveStatusListener;
    /**
     * Filled by setPickupData or setDropData, which append; callers clear the lists before
     * switching trips.
     */
    private ArrayList<TrackingItem.Stoppages> alStoppages;
    private ArrayList<TrackingItem.Path> alPaths;
    /**
     * Last tapped marker, whose info window the reset button hides.
     */
    private Marker selectedMarker;
    /**
     * Set when a tooltip is shown and cleared by a tap on the bare map. While it is set, drawOnMap
     * skips mMap.clear(), so the open info window survives and new markers are added over the old
     * ones.
     */
    private boolean isTooltipOpen;
    /**
     * regionLatlng comes from geocoding the device time zone name. currentLatLng is the bus
     * position from the latest poll.
     */
    private LatLng currentLatLng, regionLatlng, endLatLng;
    /**
     * Positions as "lat,lng" text, sent back to the server on every position request.
     */
    private String strStudentLatLng, strCurrentLatLng, strEndLatLng;
    private LiveTrackingBusStatus.CurrentLocation currentLocation;
    /**
     * Stays at (0,0) unless the bus detail supplies a start point, and is still drawn and included
     * in the live camera bounds.
     */
    private LatLng startLatLng = new LatLng(0, 0);
    /**
     * Bus heading in degrees, kept between polls so a missing angle can fall back to the last one.
     */
    private double prevAngle = 0.0;
    private LatLng studentLatLng;
    /**
     * isStudentPointVisited only moves from false to true once the detail is loaded, and it picks
     * the student marker icon.
     */
    private boolean isShowEndPoint, isStudentPointVisited;
    /**
     * Bus position from the previous poll, used to derive a heading.
     */
    private LatLng previousLatLng;
    /**
     * Bounds of every history path point, rebuilt by animateMap and reused by the reset button.
     */
    private LatLngBounds.Builder historyPathBuilder;
    /**
     * Becomes true once an automatic camera move finishes or is cancelled, which stops later
     * map-loaded callbacks from re-fitting. The trip toggle and the reset button set it back to
     * false.
     */
    private boolean isZoom;
    /**
     * Makes the settings dialog open once per offline stretch of the timer rather than on every
     * tick.
     */
    private boolean isDialogOpen;

    /**
     * Empty constructor so the system can recreate the fragment; onCreate then restores its state
     * from the saved bundle.
     */
    public LiveTrackingFragment() {
    }

    /**
     * Fields are set directly instead of through an arguments bundle; onSaveInstanceState and
     * onCreate carry them across recreation. strID becomes the student id or the vehicle id, and
     * the other is set to null. The opener fragment must implement changeLiveStatusListener,
     * because later code casts it to that type.
     */
    public static LiveTrackingFragment getInstance(long liveTrackingDate, boolean isStudent, String strID, Fragment fragment) {
        LiveTrackingFragment liveTrackingFragment = new LiveTrackingFragment();
        liveTrackingFragment.currentCalendar = Calendar.getInstance();
        liveTrackingFragment.currentCalendar.setTimeInMillis(liveTrackingDate);
        if (isStudent) {
            liveTrackingFragment.studentId = strID;
            liveTrackingFragment.vehicleId = null;
        } else {
            liveTrackingFragment.vehicleId = strID;
            liveTrackingFragment.studentId = null;
        }
        liveTrackingFragment.fragment = fragment;
        return liveTrackingFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment recreated by the system takes the ids, the day and its opener back.
        if (savedInstanceState != null) {
            currentCalendar = Calendar.getInstance();
            currentCalendar.setTimeInMillis(savedInstanceState.getLong("time"));
            studentId = savedInstanceState.getString("studentId");
            vehicleId = savedInstanceState.getString("vehicleId");
            fragment = getFragmentManager().getFragment(savedInstanceState, "opener");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The day is saved as epoch milliseconds and rebuilt into a Calendar in onCreate.
        outState.putLong("time", currentCalendar.getTimeInMillis());
        outState.putString("studentId", studentId);
        outState.putString("vehicleId", vehicleId);
        // The opener is kept only while it is still on the screen's stack.
        if (fragment != null && fragment.isAdded()) {
            getFragmentManager().putFragment(outState, "opener", fragment);
        }
    }

    /**
     * Static, so any instance can stop the timer started by whichever instance ran last.
     */
    public static void cancelTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lists and the source and destination items are created per view, so a new view
        // starts with no path data.
        View rootView = inflater.inflate(R.layout.fragment_live_tracking, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        alStoppages = new ArrayList<>();
        alPaths = new ArrayList<>();
        sourceItem = new TrackingItem.Source();
        destinationItem = new TrackingItem.Destination();
        // When this check fails, initializeMap is skipped, onMapReady never runs and mMap stays
        // null.
        if (Utilty.checkPlayServices(getContext())) {
            initializeMap();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The refresh timer draws on this view, so it ends with it; a new view starts it again
        // through onMapReady.
        cancelTimer();
    }

    /**
     * Both trip buttons clear the map and reset isZoom so the next map load fits the new trip. A
     * missing pickup trip shows a toast, while a missing drop trip does nothing. In either missing
     * case the lists keep the previous trip's data, and drawOnMap draws it again.
     */
    @OnClick({R.id.btn_pickup, R.id.btn_drop})
    void onClick(View view) {
        mMap.clear();
        isZoom = false;
        switch (view.getId()) {
            case R.id.btn_pickup:
                if (trackingItem.getPickup() != null) {
                    alPaths.clear();
                    alStoppages.clear();

                    selectedTrip = Constants.PICKUP_TRIP;
                    btnPickup.setTextColor(getResources().getColor(R.color.colorPrimary));
                    btnDrop.setTextColor(getResources().getColor(R.color.colorWhite));

                    setPickupData();
                } else {
                    makeToast(getMyContext().getString(R.string.no_trip_found));
                }
                break;
            case R.id.btn_drop:
                if (trackingItem.getDrop() != null) {
                    alPaths.clear();
                    alStoppages.clear();

                    selectedTrip = Constants.DROP_TRIP;
                    btnPickup.setTextColor(getResources().getColor(R.color.colorWhite));
                    btnDrop.setTextColor(getResources().getColor(R.color.colorPrimary));

                    setDropData();
                }
                break;
        }
        layTripType.setVisibility(View.VISIBLE);
        drawOnMap();
    }

    // Initialize google map
    private void initializeMap() {
        // The layout must hold a SupportMapFragment with id map_container; getMapAsync delivers
        // the map to onMapReady later, on the main thread.
        SupportMapFragment mapFragment = (SupportMapFragment)
                getChildFragmentManager().findFragmentById(R.id.map_container);
        mapFragment.getMapAsync(this);
    }

    // on Google map ready to display
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // A fragment replaced before its map came has lost its tag and screen, so it draws nothing.
        if (!isAdded()) return;
        // Keeps the map and installs the custom style and info window adapter before any data
        // request can draw on it.
        mMap = googleMap;
        mMap.getUiSettings().setMapToolbarEnabled(false);
        customInfoWindow = new CustomInfoWindowGoogleMap(getMyContext());
        mMap.setInfoWindowAdapter(customInfoWindow);
        mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(getMyContext(), R.raw.custom_map_style));

        // History mode fetches the day's data at once if online. Live mode goes through
        // getBusDetail, which handles its own connectivity check.
        if (getTag().equalsIgnoreCase(getMyContext().getString(R.string.from_attendance))) {
            layBusDetail.setVisibility(View.INVISIBLE);
            if (isInternetAvailable()) {
                getHistoryData();
            } else {
                hideLoading();
                openSettingDialog();
            }
        } else {
            getBusDetail(); // get bus details (Live tracking)
        }

        // on click marker from map
        mMap.setOnMarkerClickListener(marker -> {
            selectedMarker = marker;
            if (getTag().equalsIgnoreCase(getMyContext().getString(R.string.from_attendance))) {       // For History data
                if (marker.getTitle().equalsIgnoreCase(getMyContext().getString(R.string.start))) {
                    customInfoWindow.setToolTipSourceData((TrackingItem.Source) marker.getTag());
                    marker.showInfoWindow();
                    isTooltipOpen = true;
                } else if (marker.getTitle().equalsIgnoreCase(getMyContext().getString(R.string.end))) {
                    customInfoWindow.setToolTipDestinationData((TrackingItem.Destination) marker.getTag());
                    marker.showInfoWindow();
                    isTooltipOpen = true;
                }

                if (!marker.getTitle().equalsIgnoreCase(getMyContext().getString(R.string.start)) &&
                        !marker.getTitle().equalsIgnoreCase(getMyContext().getString(R.string.end)) &&
                        !marker.getTitle().equalsIgnoreCase(getMyContext().getString(R.string.current_location))) {
                    customInfoWindow.setToolTipData((TrackingItem.Stoppages) marker.getTag());
                    marker.showInfoWindow();
                    isTooltipOpen = true;
                }

                // Centres the camera on the tapped marker while keeping the current zoom level.
                mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), mMap.getCameraPosition().zoom));
            }
            // Returning true consumes the tap, so the map's default centring and info window do
            // not run, in live mode as well.
            return true;
        });

        // A tap on the empty map lets the next redraw clear the map again.
        mMap.setOnMapClickListener(latLng -> isTooltipOpen = false);

        // set padding at Google Maps
        if (layBusDetail.getVisibility() == View.VISIBLE) {
            mMap.setPadding(0, 0, 0, layBusDetail.getHeight());
        } else {
            mMap.setPadding(0, 0, 0, 0);
        }
        // Takes up to three geocoder results for the time zone's display name, and the first one
        // with both coordinates becomes regionLatlng. An IOException is printed and leaves
        // regionLatlng unchanged.
        Geocoder geocoder = new Geocoder(getMyContext(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocationName(TimeZone.getDefault().getDisplayName(), 3);
            for (Address address : addresses) {
                if (address.hasLatitude() && address.hasLongitude()) {
                    regionLatlng = new LatLng(address.getLatitude(), address.getLongitude());
                    setMapRegion();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Moves the camera only when regionLatlng has been set, whether in this call or earlier.
        setMapRegion();
    }

    // get Live tracking history data for mobile
    private void getHistoryData() {
        // Requests data between DateUtility's start and end times for the stored day. The request
        // runs on a new thread and its result is handled on the main thread.
        getRemote().getLiveTracking(
                ApiConstant.GET_SCHOOLLIVETRACKING,
                studentId,
                vehicleId,
                DateUtility.startDateTime(currentCalendar.getTimeInMillis()),
                DateUtility.endDateTime(currentCalendar.getTimeInMillis())
        )
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApiResponse<TrackingItem>>(this) {
                    @Override
                    public void onNext(ApiResponse<TrackingItem> trackingItemApiResponse) {
                        super.onNext(trackingItemApiResponse);
                        if (trackingItemApiResponse != null && trackingItemApiResponse.isSuccess()) {
                            if (trackingItemApiResponse.getData() != null) {
                                alPaths.clear();
                                trackingItem = trackingItemApiResponse.getData();

                                // Fails with a ClassCastException when the opener does not
                                // implement changeLiveStatusListener. History mode always reports
                                // an empty student status and the no_trip_found text as bus
                                // status.
                                changeLiveStatusListener = (changeLiveStatusListener) fragment;
                                changeLiveStatusListener.onChangeStatus("",
                                        getMyContext().getString(R.string.no_trip_found),
                                        trackingItem.isAssigned());

                                if (trackingItem.isAssigned()) {
                                    panelMap.setVisibility(View.VISIBLE);
                                } else {
                                    panelMap.setVisibility(View.INVISIBLE);
                                }

                                // The drop trip takes priority and selectedTrip is not changed for
                                // it, so it keeps DROP_TRIP or whatever the toggle last set.
                                // Without a drop trip the pickup trip is shown and the toggle is
                                // hidden, and with neither a toast appears.
                                if (trackingItem.getDrop() == null) {
                                    if (trackingItem.getPickup() != null) {
                                        setPickupData();

                                        selectedTrip = Constants.PICKUP_TRIP;
                                        layTripType.setVisibility(View.INVISIBLE);

                                        btnPickup.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        btnDrop.setTextColor(getResources().getColor(R.color.colorWhite));
                                    } else {
                                        makeToast(getMyContext().getString(R.string.no_trip_found));
                                    }
                                } else {
                                    if (trackingItem.getDrop() != null) {
                                        setDropData();
                                        layTripType.setVisibility(View.VISIBLE);

                                        btnPickup.setTextColor(getResources().getColor(R.color.colorWhite));
                                        btnDrop.setTextColor(getResources().getColor(R.color.colorPrimary));
                                    }
                                }
                                // With no trip loaded alPaths stays empty, and the history branch
                                // of drawOnMap clears the map and draws nothing.
                                drawOnMap();
                            } else {
                                makeToast(getMyContext().getString(R.string.collecting_data));
                            }
                        }
                    }
                });
    }

    // get Live tracking bus detail for mobile
    private void getBusDetail() {
        // Fetches the trip's fixed data by student id only; vehicleId is not sent.
        showLoading();
        if (isInternetAvailable()) {
            getRemote().getLiveTrackingBusDetail(
                    ApiConstant.GET_SCHOOLLIVETRACKINGINITDATA,
                    studentId
            )
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResponse<LiveTrackingBusDetail>>(this) {
                        @Override
                        public void onNext(ApiResponse<LiveTrackingBusDetail> liveTrackingBusDetailApiResponse) {
                            super.onNext(liveTrackingBusDetailApiResponse);
                            if (liveTrackingBusDetailApiResponse != null && liveTrackingBusDetailApiResponse.isSuccess()) {
                                liveTrackingBusDetail = liveTrackingBusDetailApiResponse.getData();

                                isShowEndPoint = liveTrackingBusDetail.isShowEndPoint();
                                studentLatLng = liveTrackingBusDetail.getStudentPoint().getLatLng();
                                // Builds the "lat,lng" text sent on each poll, for example
                                // latitude 12.5 and longitude 77.25 give "12.5,77.25".
                                strStudentLatLng = String.valueOf(liveTrackingBusDetail.getStudentPoint().getLatitude())
                                        .concat(",")
                                        .concat(String.valueOf(liveTrackingBusDetail.getStudentPoint().getLongitude()));

                                if (liveTrackingBusDetail.getStartPoint() != null) {
                                    startLatLng = liveTrackingBusDetail.getStartPoint().getLatLng();
                                }

                                endLatLng = liveTrackingBusDetail.getEndPoint().getLatLng();
                                strEndLatLng = String.valueOf(liveTrackingBusDetail.getEndPoint().getLatitude())
                                        .concat(",")
                                        .concat(String.valueOf(liveTrackingBusDetail.getEndPoint().getLongitude()));
                                strCurrentLatLng = String.valueOf(liveTrackingBusDetail.getCurrentLocation().getLatitude())
                                        .concat(",")
                                        .concat(String.valueOf(liveTrackingBusDetail.getCurrentLocation().getLongitude()));

                                isStudentPointVisited = liveTrackingBusDetail.isStudentPointVisited();

                                // The timer starts only here, so liveTrackingBusDetail has already
                                // been assigned when the first position poll reads it.
                                startRxTimer(); // Start refresh data every 10 seconds
                            }
                        }
                    });
        } else {
            openSettingDialog();
        }
    }

    // get student bus status-- On wait, Student was marked as absent etc
    public void getLiveTrackingStudentBusStatus() {
        if (getHelper().getIsFromLiveTracking()) {
            if (isInternetAvailable()) {
                getRemote().getLiveTrackingStudentBusStatus(
                        ApiConstant.GET_BUSANDSTUDENTSTATUS,
                        studentId
                )
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<ApiResponse<ArrayList<DashboardItem>>>(this) {
                            @Override
                            public void onNext(ApiResponse<ArrayList<DashboardItem>> arrayListApiResponse) {
                                if (arrayListApiResponse != null && arrayListApiResponse.isSuccess()) {
                                    if (arrayListApiResponse.getData() != null && arrayListApiResponse.getData().size() > 0) {
                                        changeLiveStatusListener = (changeLiveStatusListener) fragment;
                                        changeLiveStatusListener.onChangeStatus(
                                                arrayListApiResponse.getData().get(0).getStudentStatus(),
                                                arrayListApiResponse.getData().get(0).getBusStatus(),
                                                true
                                        );
                                    }
                                }
                            }
                        });
            } else {
                openSettingDialog();
            }
        }
    }

    // get bus current location
    private void getBusLiveStatus() {
        if (isInternetAvailable()) {
            Log.d(TAG, "getBusLiveStatus");
            getRemote().getBusLiveStatus(
                    ApiConstant.GET_SCHOOLLIVETRACKINGPOSITION,
                    liveTrackingBusDetail.getTripType(),
                    liveTrackingBusDetail.getActualTripId(),
                    liveTrackingBusDetail.getImeiNo(),
                    strCurrentLatLng,
                    strStudentLatLng,
                    liveTrackingBusDetail.getStudentPointId(),
                    isStudentPointVisited,
                    strEndLatLng
            )
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResponse<LiveTrackingBusStatus>>(this) {
                        @Override
                        public void onNext(ApiResponse<LiveTrackingBusStatus> liveTrackingBusStatusApiResponse) {
                            super.onNext(liveTrackingBusStatusApiResponse);
                            if (liveTrackingBusStatusApiResponse != null && liveTrackingBusStatusApiResponse.isSuccess()) {
                                if (liveTrackingBusStatusApiResponse.getData() != null) {
                                    LiveTrackingBusStatus liveTrackingBusStatus =
                                            liveTrackingBusStatusApiResponse.getData();

                                    // Once the trip is over, the timer is stopped before leaving
                                    // the screen so no further poll redraws a closing view.
                                    if (liveTrackingBusStatus.isTripOver()) {
                                        cancelTimer();
                                        getMyContext().onBackPressed();
                                    } else {
                                        tvBusAddress.setText(liveTrackingBusStatus.getCurrentLocation().getBusAddress());
                                        tvBusName.setText(liveTrackingBusDetail.getVehicleNo());
                                        tvDriverName.setText(liveTrackingBusDetail.getDriverName());
                                        currentLocation = liveTrackingBusStatus.getCurrentLocation();
                                        currentLatLng = liveTrackingBusStatus.getCurrentLocation().getLatLng();
                                        strCurrentLatLng = String.valueOf(liveTrackingBusStatus.getCurrentLocation().getLatitude())
                                                .concat(",")
                                                .concat(String.valueOf(liveTrackingBusStatus.getCurrentLocation().getLongitude()));
                                        // The visited flag only latches on here; a later false
                                        // from the server does not reset it.
                                        if (liveTrackingBusStatus.isStudentPointVisited()) {
                                            isStudentPointVisited = true;
                                        }
                                        drawOnMap();
                                    }
                                }
                            }
                        }
                    });
        } else {
            openSettingDialog();
        }
    }

    /**
     * Moves the camera without animation and keeps the current zoom.
     */
    private void setMapRegion() {
        if (regionLatlng != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLng(regionLatlng));
        }
    }

    /**
     * Redraws the whole map for the current mode.
     */
    private void drawOnMap() {
        if (!isTooltipOpen) {
            mMap.clear();
        }
        if (getTag().equalsIgnoreCase(getMyContext().getString(R.string.from_attendance))) {     // For History data
            if (alPaths != null && alPaths.size() > 0) {
                // animateMap must run before the stoppages are drawn. It removes the info window
                // adapter, and only drawStoppage restores it, so a trip with no stoppages keeps no
                // adapter.
                animateMap();       // select auto zoom level to show all paths to map

                drawPath();

                for (int i = 0; i < alStoppages.size(); i++) {
                    drawStoppage(alStoppages.get(i));
                }
            }
        } else {     // For Live Tracking
            float newAngle = Float.parseFloat(currentLocation.getAngle());

            // A server angle of 0 or above 360 counts as missing once a previous position exists.
            // For example, moving from (0,0) to (0,1) gives a heading of 90, pointing east. Equal
            // positions keep the old prevAngle, and the first poll uses the server angle as it is.
            if ((newAngle == 0 || newAngle > 360) && previousLatLng != null) {
                // no usable angle from server, derive heading from last two positions
                if (!previousLatLng.equals(currentLatLng)) {
                    prevAngle = SphericalUtil.computeHeading(previousLatLng, currentLatLng);
                }
            } else {
                prevAngle = newAngle;
            }
            // Updated on every poll, so the next derived heading uses the latest two positions.
            previousLatLng = currentLatLng;

            fabReset.setVisibility(View.VISIBLE);
            marker = mMap.addMarker(new MarkerOptions()
                    .position(currentLatLng)
                    .title(getMyContext().getString(R.string.current_location))
                    .icon(BitmapDescriptorFactory.fromBitmap(ImageHelper.getMapMarker(getMyContext(), R.drawable.bus_running)))
                    .rotation((float) prevAngle));

            // Places the anchor on a circle of radius 0.5 around the icon's centre, matched to the
            // rotation. At 0 degrees it is (0.5, 0), the top centre; at 90 degrees sin(-90°) is -1
            // and cos is 0, giving (0, 0.5); at 180 degrees it is (0.5, 1).
            float anchorX = (float) (0.5 + 0.5 * Math.sin((-prevAngle) * Math.PI / 180));
            float anchorY = (float) -(0.5 * Math.cos((-prevAngle) * Math.PI / 180) - 0.5);

            marker.setAnchor(anchorX, anchorY);
            marker.setInfoWindowAnchor(anchorX, anchorY);

            // Pans to the bus only when it has left the visible area. Finishing or cancelling the
            // pan sets isZoom, which turns off the automatic fit to bounds.
            if (!mMap.getProjection().getVisibleRegion().latLngBounds.contains(currentLatLng)) {
                mMap.animateCamera(CameraUpdateFactory.newLatLng(currentLatLng), new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        isZoom = true;
                    }

                    @Override
                    public void onCancel() {
                        isZoom = true;
                    }
                });
            }

            drawStartEndFlag();		// add start, end point marker from map

            // A start point still at (0,0) is included in these bounds as well.
            LatLngBounds.Builder pathBuilder = new LatLngBounds.Builder();

            pathBuilder.include(studentLatLng);
            pathBuilder.include(currentLatLng);
            pathBuilder.include(startLatLng);
            pathBuilder.include(endLatLng);

            // The map keeps one map-loaded callback, so each redraw replaces the previous one. The
            // fit uses 200 pixels of padding and runs only while isZoom is false.
            mMap.setOnMapLoadedCallback(() -> {
                if (!isZoom) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(pathBuilder.build(), 200), new GoogleMap.CancelableCallback() {
                        @Override
                        public void onFinish() {
                            isZoom = true;
                        }

                        @Override
                        public void onCancel() {
                            isZoom = true;
                        }
                    });
                }
            });
        }
    }

    // add Start, End point marker
    private void drawStartEndFlag() {
        // only for drop trip start marker visible
        if (liveTrackingBusDetail.getTripType().equalsIgnoreCase("drop")) {
            // The flag icons are anchored at their bottom-left corner, with the info window at the
            // top-right.
            mMap.addMarker(new MarkerOptions()
                    .position(startLatLng)
                    .anchor(0.0f, 1.0f)
                    .infoWindowAnchor(1.0f, 0.0f)
                    .title(getMyContext().getString(R.string.start))
                    .icon(BitmapDescriptorFactory.fromBitmap(ImageHelper.getMapMarker(getMyContext(), R.drawable.ic_start))));
        }

        // Both branches place the student marker at studentLatLng; the setting only decides
        // whether the end flag is drawn.
        LatLng latLng;
        // App Setting > Is end point visible to parents?
        if (liveTrackingBusDetail.isShowEndPoint()) {
            mMap.addMarker(new MarkerOptions()
                    .position(endLatLng)
                    .anchor(0.0f, 1.0f)
                    .infoWindowAnchor(1.0f, 0.0f)
                    .title(getMyContext().getString(R.string.end))
                    .icon(BitmapDescriptorFactory.fromBitmap(ImageHelper.getMapMarker(getMyContext(), R.drawable.ic_end))));
            latLng = studentLatLng;
        } else {
            latLng = studentLatLng;
        }
        int icon = R.drawable.ic_your_point;
        if (isStudentPointVisited) {
            icon = R.drawable.ic_visited;
        }
        // The student marker carries the end title, and its icon shows whether the student point
        // has been visited.
        mMap.addMarker(new MarkerOptions()
                .position(latLng)
                .title(getMyContext().getString(R.string.end))
                .icon(BitmapDescriptorFactory.fromBitmap(ImageHelper.getMapMarker(getMyContext(), icon))));
    }

    // Add markers and select auto zoom level to show all paths to map
    private void animateMap() {
        // Builds the history markers and camera bounds for the selected trip.
        mMap.setInfoWindowAdapter(null);

        // A new builder each time, so the reset button fits only the trip drawn last. drawOnMap
        // calls this only when alPaths is non-empty, so build() always has at least one point.
        historyPathBuilder = new LatLngBounds.Builder();

        mMap.addMarker(new MarkerOptions()
                .position(source)
                .anchor(0.0f, 1.0f)
                .infoWindowAnchor(0.0f, 0.0f)
                .title(getMyContext().getString(R.string.start))
                .icon(BitmapDescriptorFactory.fromBitmap(ImageHelper.getMapMarker(getMyContext(), R.drawable.ic_start))))
                .setTag(sourceItem);

        boolean isEnd = false;

        // The end flag is drawn when there is no current trip or when the pickup trip is selected;
        // in that case the bus marker is left out.
        if (trackingItem.getCurrentTrip() == null || !tripType.equalsIgnoreCase(selectedTrip)) {
            mMap.addMarker(new MarkerOptions()
                    .position(destination)
                    .anchor(0.0f, 1.0f)
                    .infoWindowAnchor(0.0f, 0.0f)
                    .title(getMyContext().getString(R.string.end))
                    .icon(BitmapDescriptorFactory.fromBitmap(ImageHelper.getMapMarker(getMyContext(), R.drawable.ic_end))))
                    .setTag(destinationItem);
            isEnd = true;
        }

        // trip not end and trip type is same then show bus current location
        if (currentLocation != null && !isEnd && tripType.equalsIgnoreCase(selectedTrip)) {
            Marker mapMarker = mMap.addMarker(new MarkerOptions()
                    .position(currentLocation.getLatLng())
                    .title(getMyContext().getString(R.string.current_location))
                    .icon(BitmapDescriptorFactory.fromBitmap(ImageHelper.getMapMarker(getMyContext(), R.drawable.bus_running)))
                    .rotation(Float.parseFloat(currentLocation.getAngle())));

            // Uses the same anchor circle as the live redraw, but with the server angle only and
            // no fallback heading.
            float rotation = Float.parseFloat(currentLocation.getAngle());

            float anchorX = (float) (0.5 + 0.5 * Math.sin((-rotation) * Math.PI / 180));
            float anchorY = (float) -(0.5 * Math.cos((-rotation) * Math.PI / 180) - 0.5);

            mapMarker.setAnchor(anchorX, anchorY);
            mapMarker.setInfoWindowAnchor(anchorX, anchorY);
        }

        for (int i = 0; i < alPaths.size(); i++) {
            historyPathBuilder.include(alPaths.get(i).getLatLng());
        }

        mMap.setOnMapLoadedCallback(() -> {
            if (!isZoom)
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(historyPathBuilder.build(), 200), new GoogleMap.CancelableCallback() {
                    @Override
                    public void onFinish() {
                        isZoom = true;
                    }

                    @Override
                    public void onCancel() {
                        isZoom = true;
                    }
                });
        });
    }

    // Draw path line into map
    private void drawPath() {
        for (int i = 0; i < alPaths.size(); i++) {
            TrackingItem.Path path = alPaths.get(i);
            LatLng latLng;
            if (i == alPaths.size() - 1) {
                latLng = alPaths.get(i).getLatLng();
            } else {
                latLng = alPaths.get(i + 1).getLatLng();
            }
            mMap.addPolyline(new PolylineOptions()
                    .width(5)
                    .add(path.getLatLng(), latLng)
                    .color(path.isHistoryPath() ? getResources().getColor(R.color.colorHistoryData) : Color.BLUE));

        }
    }

    // draw markers as per station point into Google Maps
    private void drawStoppage(TrackingItem.Stoppages stoppage) {
        mMap.setInfoWindowAdapter(customInfoWindow);
        if (stoppage.getStoppageType().equals(getMyContext().getString(R.string.unauthorized))) {
            mMap.addMarker(new MarkerOptions()
                    .position(stoppage.getLatLng())
                    .title(getMyContext().getString(R.string.unauthorized))
                    .icon(BitmapDescriptorFactory.fromBitmap(ImageHelper.getMapMarker(getMyContext(), R.drawable.ic_unwanted))))
                    .setTag(stoppage);
        } else if (stoppage.getStoppageType().equals(getMyContext().getString(R.string.authorized))) {
            mMap.addMarker(new MarkerOptions()
                    .position(stoppage.getLatLng())
                    .title(getMyContext().getString(R.string.authorized))
                    .icon(BitmapDescriptorFactory.fromBitmap(ImageHelper.getMapMarker(getMyContext(), R.drawable.ic_visited))))
                    .setTag(stoppage);
        } else if (stoppage.getStoppageType().equals(getMyContext().getString(R.string.missed))) {
            mMap.addMarker(new MarkerOptions()
                    .position(stoppage.getLatLng())
                    .title(getMyContext().getString(R.string.missed))
                    .icon(BitmapDescriptorFactory.fromBitmap(ImageHelper.getMapMarker(getMyContext(), R.drawable.ic_missed))))
                    .setTag(stoppage);
        } else {
            mMap.addMarker(new MarkerOptions()
                    .position(stoppage.getLatLng())
                    .title(getMyContext().getString(R.string.your_point))
                    .icon(BitmapDescriptorFactory.fromBitmap(ImageHelper.getMapMarker(getMyContext(), R.drawable.ic_your_point))))
                    .setTag(stoppage);
        }
    }

    // add different source and destination path for pickup based upon server data
    private void setPickupData() {
        source = new LatLng(trackingItem.getPickup().getSource().getLatitude(), trackingItem.getPickup().getSource().getLongitude());
        // The value "--" means no time: the earlier value in sourceItem stays, because sourceItem
        // is reused across trips. Any other value must parse as a long.
        if (!trackingItem.getPickup().getSource().getDepartureTime().equalsIgnoreCase("--")) {
            sourceItem.setDepartureTime(Long.parseLong(trackingItem.getPickup().getSource().getDepartureTime()));
        }
        sourceItem.setLocation(trackingItem.getPickup().getSource().getLocation());
        sourceItem.setHistoryStoppage(trackingItem.getPickup().getSource().isHistoryStoppage());

        destination = new LatLng(trackingItem.getPickup().getDestination().getLatitude(), trackingItem.getPickup().getDestination().getLongitude());
        if (!trackingItem.getPickup().getDestination().getArrivalTime().equalsIgnoreCase("--")) {
            destinationItem.setArrivalTime(Long.parseLong(trackingItem.getPickup().getDestination().getArrivalTime()));
        }
        destinationItem.setLocation(trackingItem.getPickup().getDestination().getLocation());
        destinationItem.setHistoryStoppage(trackingItem.getPickup().getDestination().isHistoryStoppage());

        for (TrackingItem.PickupPath mapPath : trackingItem.getPickup().getPath()) {
            TrackingItem.Path path = new TrackingItem.Path();
            path.setLatLng(mapPath.getLatLng());
            path.setHistoryPath(mapPath.isHistoryPath());
            alPaths.add(path);
        }
        for (TrackingItem.PickupStoppages pickupStoppages : trackingItem.getPickup().getStoppages()) {

            TrackingItem.Stoppages stoppages = new TrackingItem.Stoppages(pickupStoppages.getArrival(),
                    pickupStoppages.getDeparture(),
                    pickupStoppages.getDuration(),
                    new LatLng(pickupStoppages.getLatitude(), pickupStoppages.getLongitude()),
                    pickupStoppages.isHistoryStoppage());

            // Type precedence: authorized or unauthorized first, then your_point for the student's
            // stop. Missed applies only when the stop is the student's.
            if (pickupStoppages.isAuthorizedStop()) {
                stoppages.setStoppageType(getMyContext().getString(R.string.authorized));
            } else {
                stoppages.setStoppageType(getMyContext().getString(R.string.unauthorized));
            }

            // if pickup stoppage is your stoppage
            if (pickupStoppages.isStudentPoint()) {
                stoppages.setStoppageType(getMyContext().getString(R.string.your_point));

                // your point is missed
                if (pickupStoppages.isMissed()) {
                    stoppages.setStoppageType(getMyContext().getString(R.string.missed));
                }
            }
            alStoppages.add(stoppages);
        }
    }

    // add different source and destination path for drop based upon server data
    private void setDropData() {
        source = new LatLng(trackingItem.getDrop().getSource().getLatitude(), trackingItem.getDrop().getSource().getLongitude());
        if (!trackingItem.getDrop().getSource().getDepartureTime().equalsIgnoreCase("--")) {
            sourceItem.setDepartureTime(Long.parseLong(trackingItem.getDrop().getSource().getDepartureTime()));
        }
        sourceItem.setLocation(trackingItem.getDrop().getSource().getLocation());
        sourceItem.setHistoryStoppage(trackingItem.getDrop().getSource().isHistoryStoppage());

        destination = new LatLng(trackingItem.getDrop().getDestination().getLatitude(), trackingItem.getDrop().getDestination().getLongitude());
        if (!trackingItem.getDrop().getDestination().getArrivalTime().equalsIgnoreCase("--")) {
            destinationItem.setArrivalTime(Long.parseLong(trackingItem.getDrop().getDestination().getArrivalTime()));
        }
        destinationItem.setLocation(trackingItem.getDrop().getDestination().getLocation());
        destinationItem.setHistoryStoppage(trackingItem.getDrop().getDestination().isHistoryStoppage());

        for (TrackingItem.DropPath mapPath : trackingItem.getDrop().getPath()) {
            TrackingItem.Path path = new TrackingItem.Path();
            path.setLatLng(mapPath.getLatLng());
            path.setHistoryPath(mapPath.isHistoryPath());
            alPaths.add(path);
        }
        for (TrackingItem.DropStoppages dropStoppages : trackingItem.getDrop().getStoppages()) {
            TrackingItem.Stoppages stoppages = new TrackingItem.Stoppages(dropStoppages.getArrival(),
                    dropStoppages.getDeparture(),
                    dropStoppages.getDuration(),
                    new LatLng(dropStoppages.getLatitude(), dropStoppages.getLongitude()),
                    dropStoppages.isHistoryStoppage());

            if (dropStoppages.isAuthorizedStop()) {
                stoppages.setStoppageType(getMyContext().getString(R.string.authorized));
            } else {
                stoppages.setStoppageType(getMyContext().getString(R.string.unauthorized));
            }
            // Unlike pickup, missed here overrides the type of any stoppage, not only the
            // student's own.
            if (dropStoppages.isStudentPoint()) {
                stoppages.setStoppageType(getMyContext().getString(R.string.your_point));
            }
            if (dropStoppages.isMissed()) {
                stoppages.setStoppageType(getMyContext().getString(R.string.missed));
            }
            alStoppages.add(stoppages);
        }
    }

    /**
     * Does nothing while alPaths is empty. The re-fit waits for the map-loaded callback rather
     * than animating at once, and setting isZoom to false lets automatic fits run again.
     */
    @OnClick(R.id.fab_reset)
    void onClickReset() {
        if (alPaths != null && alPaths.size() > 0) {
            mMap.setOnMapLoadedCallback(() -> {
                mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(historyPathBuilder.build(), 200));
                if (selectedMarker != null) {
                    selectedMarker.hideInfoWindow();
                }
                isZoom = false;
            });
        }
    }

    // Set interval for auto refresh data every 10 seconds
    private void startRxTimer() {

        // Fires at once and then every 10 seconds. Ticks are produced on the io scheduler and
        // handled on the main thread; the Disposable goes into the static field in onSubscribe.
        Observable.interval(0, 10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Log.d(TAG, "running");
                        if (isInternetAvailable()) {
                            // Polls only while the drop trip is selected; otherwise it just hides
                            // the loading indicator.
                            if (tripType.equalsIgnoreCase(selectedTrip)) {
                                getLiveTrackingStudentBusStatus();
                                getBusLiveStatus();
                            } else {
                                hideLoading();
                            }
                            // Back online: allows the dialog to open again the next time the
                            // connection drops.
                            isDialogOpen = false;
                        } else {
                            hideLoading();
                            if (!isDialogOpen) {
                                openSettingDialog();
                                isDialogOpen = true;
                            }
                        }
                    }

                    // An interval never completes by itself, and errors are ignored here.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Implemented by the opener fragment, which receives the student status, the bus status and
     * whether a trip is assigned.
     */
    public interface changeLiveStatusListener {
        void onChangeStatus(String studentStatus, String busStatus, boolean isAssigned);
    }
}

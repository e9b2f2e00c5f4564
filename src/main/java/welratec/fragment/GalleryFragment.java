/*
 * Shows one day's trip images for a student or a vehicle in a four-column grid, loaded from the
 * remote gallery API. getInstance or onCreate supplies the day and the ids, and onCreateView binds
 * the views and starts getImageGallery. A successful response is kept in galleryItem.
 * setPickupData or setDropData then flattens one trip's images into arrayList, tagging each with
 * its trip label and a converted time, and the adapter shows that list. The pickup and drop
 * buttons clear and refill the same list from the stored galleryItem, so they need a successful
 * response to have arrived first.
 */
package welratec.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;

import welratec.adapter.GalleryAdapter;
import welratec.btrackparent.R;
import welratec.extra.DateUtility;
import welratec.model.GalleryItem;
import welratec.remote.ApiConstant;
import welratec.remote.ApiResponse;
import welratec.widget.BaseFragment;
import welratec.widget.BaseObserver;

/**
 * Fields are set directly by getInstance rather than through arguments; a fragment recreated by
 * the system takes the ids and the day back in onCreate.
 */
@SuppressLint("ValidFragment")
public class GalleryFragment extends BaseFragment {
    /**
     * These fields are filled by the binder in onCreateView and set to null by unbinder.unbind in
     * onDestroyView, so they can only be touched between those two calls.
     */
    @BindView(R.id.rv_gallery_event)
    RecyclerView rvGalleryEvent;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.lay_trip_type)
    ViewGroup layTripType;
    @BindView(R.id.btn_pickup)
    AppCompatButton btnPickup;
    @BindView(R.id.btn_drop)
    AppCompatButton btnDrop;

    private Disposable disposable;
    private GalleryAdapter adapter;
    /**
     * When built by getInstance, exactly one of these is non-null; both are always passed to the
     * request.
     */
    private String studentId, vehicleId;
    /**
     * Only its millisecond value is used, both for the query's day bounds and for saved state.
     */
    private Calendar currentCalendar;
    /**
     * Data of the last successful response; onClick reads it to switch between trips without a new
     * request.
     */
    private GalleryItem galleryItem;
    private GalleryItem.ImageData imageData;
    /**
     * The flat list handed to the adapter; it is replaced on each response and cleared on each
     * button click.
     */
    private ArrayList<GalleryItem.ImageData> arrayList;
    /**
     * These start empty in onCreateView and are replaced by the response's own lists in
     * setPickupData and setDropData.
     */
    private ArrayList<GalleryItem.ImageDataPickup> alPickup;
    private ArrayList<GalleryItem.ImageDataDrop> alDrop;
    private Unbinder unbinder;

    /**
     * time is in millis, and its day bounds the query; isStudent true sends id as studentId, false
     * as vehicleId, and the other id is always null.
     */
    public static GalleryFragment getInstance(long time, boolean isStudent, String id) {
        GalleryFragment myFragment = new GalleryFragment();
        myFragment.currentCalendar = Calendar.getInstance();
        myFragment.currentCalendar.setTimeInMillis(time);
        if (isStudent) {
            myFragment.studentId = id;
            myFragment.vehicleId = null;
        } else {
            myFragment.studentId = null;
            myFragment.vehicleId = id;
        }
        return myFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Bundle is non-null only when the system recreates the fragment; on first creation
        // the fields set by getInstance are kept.
        if (savedInstanceState != null) {
            currentCalendar = Calendar.getInstance();
            currentCalendar.setTimeInMillis(savedInstanceState.getLong("time"));
            studentId = savedInstanceState.getString("studentId");
            vehicleId = savedInstanceState.getString("vehicleId");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three keys must match the ones read back in onCreate.
        outState.putLong("time", currentCalendar.getTimeInMillis());
        outState.putString("studentId", studentId);
        outState.putString("vehicleId", vehicleId);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View mView = inflater.inflate(R.layout.fragment_gallery, container, false);
        unbinder = ButterKnife.bind(this, mView);
        adapter = new GalleryAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        rvGalleryEvent.setLayoutManager(gridLayoutManager);
        alPickup = new ArrayList<>();
        alDrop = new ArrayList<>();
        // The request runs on every view creation, so a view rebuilt from the back stack fetches
        // again.
        getImageGallery();
        return mView;
    }

    public void getImageGallery() {
        // Without a connection only the settings dialog opens; no request is made and the grid
        // stays as inflated.
        if (!isInternetAvailable()) {
            openSettingDialog();
        } else {
            showLoading();
            // The start and end of the query are both derived by DateUtility from the same
            // instant, and the parent id always comes from the helper.
            getRemote().getImageGallery(ApiConstant.GET_IMAGEGALLERYDATA, studentId, getHelper().getParentId(), vehicleId, DateUtility.startDateTime(currentCalendar.getTimeInMillis()), DateUtility.endDateTime(currentCalendar.getTimeInMillis()))
                    .subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ApiResponse<GalleryItem>>(this) {
                @Override
                public void onNext(ApiResponse<GalleryItem> response) {
                    super.onNext(response);
                    // On failure or missing data, nothing changes, and galleryItem keeps any
                    // earlier value.
                    if (response == null || !response.isSuccess() || response.getData() == null)
                        return;
                    galleryItem = response.getData();
                    // A new arrayList lets each response start from an empty grid rather than
                    // adding to the earlier items.
                    imageData = new GalleryItem.ImageData();
                    arrayList = new ArrayList<>();
                    if (galleryItem != null) {
                        // Drop data wins whenever present; pickup is shown only when drop or its
                        // image list is null, and only then is layTripType left hidden.
                        if (galleryItem.getDrop() == null || galleryItem.getDrop().getImageData() == null) {
                            if (galleryItem.getPickup() != null && galleryItem.getPickup().getImageData() != null) {
                                rvGalleryEvent.setVisibility(View.VISIBLE);
                                setPickupData();
                            }
                        } else if (galleryItem.getDrop() != null && galleryItem.getDrop().getImageData() != null) {
                            layTripType.setVisibility(View.VISIBLE);
                            rvGalleryEvent.setVisibility(View.VISIBLE);
                            setDropData();
                        }
                        // Example: with 3 drop images and 2 pickup images, the drop branch fills 3
                        // entries tagged with the drop label, the text stays hidden, and the
                        // pickup button can later show the other 2.
                        if (arrayList.size() > 0) {
                            tvNoData.setVisibility(View.INVISIBLE);
                        }
                        // The adapter is set again on each response, so the grid shows the newly
                        // built list.
                        adapter.addItem(arrayList);
                        rvGalleryEvent.setAdapter(adapter);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // An error only shows the no-data text; any images already in the grid stay.
                    tvNoData.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @OnClick({R.id.btn_drop, R.id.btn_pickup})
    void onClick(View view) {
        // Clearing first keeps a single trip's images in the list; the same list object then goes
        // back to the adapter.
        arrayList.clear();
        switch (view.getId()) {
            case R.id.btn_pickup:
                // If this trip is null, the list stays empty, the grid is emptied below, and the
                // button colours do not change.
                if (galleryItem.getPickup() != null) {
                    setPickupData();
                    btnPickup.setTextColor(getResources().getColor(R.color.colorPrimary));
                    btnDrop.setTextColor(getResources().getColor(R.color.colorWhite));
                }
                break;
            case R.id.btn_drop:
                if (galleryItem.getDrop() != null) {
                    setDropData();
                    btnPickup.setTextColor(getResources().getColor(R.color.colorWhite));
                    btnDrop.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
                break;
        }
        // This runs even when the chosen trip had no data, so the grid is always redrawn from the
        // current list.
        adapter.addItem(arrayList);
        rvGalleryEvent.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request may still be running when the view goes, so the loading indicator is hidden
        // here.
        hideLoading();
        // Unbinding sets the view fields to null and removes the button listeners, so nothing may
        // touch the views after this.
        unbinder.unbind();
    }

    /**
     * Requires galleryItem.getPickup() and its image list to be non-null. It appends to arrayList
     * without clearing it, so callers must clear or replace the list beforehand.
     */
    private void setPickupData() {
        tvNoData.setVisibility(View.INVISIBLE);
        alPickup = galleryItem.getPickup().getImageData();
        btnPickup.setTextColor(getResources().getColor(R.color.colorPrimary));
        btnDrop.setTextColor(getResources().getColor(R.color.colorWhite));
        // An empty list shows the no-data text and adds nothing.
        if (alPickup.size() > 0) {
            for (int i = 0; i < alPickup.size(); i++) {
                // A new object for each image gives the adapter a separate entry per picture
                // rather than one shared instance.
                imageData = new GalleryItem.ImageData();
                imageData.setImgPath(alPickup.get(i).getImgPath());
                // The raw image time is reformatted by DateUtility.convertDateTimeToTime before
                // display.
                imageData.setImgTime(DateUtility.convertDateTimeToTime(alPickup.get(i).getImgTime()));
                imageData.setTripType(getMyContext().getString(R.string.pickup));
                arrayList.add(imageData);
            }
        } else {
            tvNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as setPickupData for drop images; an empty drop list also hides the trip-type toggle
     * when there are no pickup images either.
     */
    private void setDropData() {
        tvNoData.setVisibility(View.INVISIBLE);
        alDrop = galleryItem.getDrop().getImageData();
        btnPickup.setTextColor(getResources().getColor(R.color.colorWhite));
        btnDrop.setTextColor(getResources().getColor(R.color.colorPrimary));
        if (alDrop.size() > 0) {
            for (int i = 0; i < alDrop.size(); i++) {
                imageData = new GalleryItem.ImageData();
                imageData.setImgPath(alDrop.get(i).getImgPath());
                imageData.setImgTime(DateUtility.convertDateTimeToTime(alDrop.get(i).getImgTime()));
                // The label comes from string resources, so it follows the app's locale.
                imageData.setTripType(getMyContext().getString(R.string.drop));
                arrayList.add(imageData);
            }
        } else {
            // The toggle stays while pickup images can be switched to.
            if (galleryItem.getPickup() == null || galleryItem.getPickup().getImageData() == null || galleryItem.getPickup().getImageData().isEmpty()) {
                layTripType.setVisibility(View.INVISIBLE);
            }
            tvNoData.setVisibility(View.VISIBLE);
        }
    }
}

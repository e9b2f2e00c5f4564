/*
 * Shows one student's detail screen: a header with name, status, bus status and photo, and a
 * three-button tab group whose checked position swaps a map, timeline or gallery fragment into the
 * fragment_main container. getInstance copies the fields from a DashboardItem, and
 * onSaveInstanceState and onCreate carry them across recreation. onCreateView wires the views and
 * checks the first tab, which can load the map at once. The map fragment reports back through
 * onChangeStatus, which updates the two status fields, toggles the no-trip panel and redraws the
 * header. onDestroyView stops the timers of the map and timeline fragments and releases the bound
 * views.
 */
package welratec.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.Calendar;
import java.util.Hashtable;

import welratec.btrackparent.R;
import welratec.extra.ImageHelper;
import welratec.model.DashboardItem;
import welratec.widget.BaseFragment;

/**
 * Arguments are set on fields by getInstance, not through a Bundle; a fragment the system
 * recreates from saved state takes them back in onCreate.
 */
@SuppressLint("ValidFragment")
public class DashboardDetailFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, LiveTrackingFragment.changeLiveStatusListener {

    /**
     * Markers for the first slot of an htOldData entry: TYPE_REMAIN means the photo still has to
     * be loaded, and TYPE_LOAD means it was loaded for the lastUpdated value held in the second
     * slot.
     */
    private static final String TYPE_REMAIN = "remain";
    private static final String TYPE_LOAD = "load";
    @BindView(R.id.rb_view_on_map)
    RadioButton rbViewOnMap;
    @BindView(R.id.rb_timeline)
    RadioButton rbTimeline;
    @BindView(R.id.rb_gallery)
    RadioButton rbGallery;
    @BindView(R.id.img_profile)
    ImageView imgProfile;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.panel_no_trip)
    ViewGroup panelNoTrip;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.img_back_arrow)
    ImageView imgBackArrow;
    private RadioGroup rgTabTitle;
    /**
     * Passed unchanged as the status argument to each tab fragment.
     */
    private boolean mStatus;
    /**
     * When true, onCreateView hides the back arrow.
     */
    private boolean isSingle;
    private String studentId;
    private String studentName;
    /**
     * Read once in onCreateView, and its time is handed to every tab fragment, so a tab opened
     * later still gets the time at which the view was created.
     */
    private Calendar currentCalendar;
    private Unbinder unbinder;
    private String busStatus;
    private String studentStatus;
    /**
     * Maps a student id to a pair of load marker and lastUpdated value; onCreateView makes a new
     * table each time, so it lasts only as long as the view.
     */
    private Hashtable<String, String[]> htOldData;
    private String studentImage;
    private String lastUpdated;

    /**
     * An empty constructor is kept so the framework can create the fragment; on its own it leaves
     * every field null or false until onCreate reads the saved state.
     */
    public DashboardDetailFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Keys here must match those written in onSaveInstanceState; htOldData and
            // currentCalendar are not saved and are rebuilt in onCreateView.
            mStatus = savedInstanceState.getBoolean("status");
            isSingle = savedInstanceState.getBoolean("single");
            studentId = savedInstanceState.getString("studentId");
            studentName = savedInstanceState.getString("studentName");
            studentImage = savedInstanceState.getString("studentImage");
            studentStatus = savedInstanceState.getString("studentStatus");
            busStatus = savedInstanceState.getString("busStatus");
            lastUpdated = savedInstanceState.getString("lastUpdated");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("status", mStatus);
        outState.putBoolean("single", isSingle);
        outState.putString("studentId", studentId);
        outState.putString("studentName", studentName);
        outState.putString("studentImage", studentImage);
        outState.putString("studentStatus", studentStatus);
        outState.putString("busStatus", busStatus);
        outState.putString("lastUpdated", lastUpdated);
    }

    /**
     * Sets the fields directly from the item, so dashboardItem must not be null.
     */
    public static DashboardDetailFragment getInstance(boolean status, DashboardItem dashboardItem, boolean isSingle) {
        DashboardDetailFragment dashboardDetailFragment = new DashboardDetailFragment();
        dashboardDetailFragment.mStatus = status;
        dashboardDetailFragment.isSingle = isSingle;
        dashboardDetailFragment.studentId = dashboardItem.getStudentId();
        dashboardDetailFragment.studentName = dashboardItem.getStudentName();
        dashboardDetailFragment.studentImage = dashboardItem.getImage();
        dashboardDetailFragment.studentStatus = dashboardItem.getStudentStatus();
        dashboardDetailFragment.busStatus = dashboardItem.getBusStatus();
        dashboardDetailFragment.lastUpdated = dashboardItem.getLastUpdated();
        return dashboardDetailFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        rgTabTitle = view.findViewById(R.id.rg_title);
        currentCalendar = Calendar.getInstance();
        imgBackArrow.setOnClickListener(this);
        if (isSingle) {
            imgBackArrow.setVisibility(View.GONE);
        } else {
            imgBackArrow.setVisibility(View.VISIBLE);
        }
        htOldData = new Hashtable<>();
        setTitleHeader();
        // The listener is attached before the map button is checked, so that this setChecked call
        // can fire onCheckedChanged and load the first tab; in the reverse order the container
        // would stay empty until the user taps a tab.
        rgTabTitle.setOnCheckedChangeListener(this);
        rbViewOnMap.setChecked(true);
        return view;
    }

    private void setTitleHeader() {
        // The title is joined with concat, so studentName and studentStatus must be non-null here
        // or a NullPointerException is thrown.
        tvDate.setText(busStatus);
        tvTitle.setText(studentName.concat(" - ").concat(studentStatus));
        /* Check Image cache process*/
        if (!htOldData.containsKey(studentId)) {
            // An absent student first gets a TYPE_REMAIN entry holding the current lastUpdated.
            htOldData.put(studentId, new String[]{TYPE_REMAIN, lastUpdated});
        }

        if (htOldData.containsKey(studentId)) {
            // Trace: on the first call after onCreateView the entry becomes {remain, lastUpdated};
            // with an image other than "0", the remain branch loads the photo and stores {load,
            // lastUpdated}; a later call from onChangeStatus leaves lastUpdated unchanged, so the
            // load branch finds equal values and skips the reload.
            if (studentImage.equals("0")) {
                // For the value "0" the photo call runs on every header refresh, and the marker
                // goes back to TYPE_REMAIN.
                htOldData.put(studentId, new String[]{TYPE_REMAIN, lastUpdated});
                ImageHelper.loadImage(getMyContext(), imgProfile, studentName, studentImage);
            } else {
                if (htOldData.get(studentId)[0].equalsIgnoreCase(TYPE_REMAIN)) {
                    ImageHelper.loadImage(getMyContext(), imgProfile, studentName, studentImage);
                    htOldData.put(studentId, new String[]{TYPE_LOAD, lastUpdated});
                } else if (htOldData.get(studentId)[0].equalsIgnoreCase(TYPE_LOAD)) {
                    // The comparison ignores case; a reload happens only when lastUpdated differs
                    // from the value stored at the last load.
                    if (!htOldData.get(studentId)[1].equalsIgnoreCase(lastUpdated)) {
                        ImageHelper.loadImage(getMyContext(), imgProfile, studentName, studentImage);
                        htOldData.put(studentId, new String[]{TYPE_LOAD, lastUpdated});
                    }
                }
            }
        } else {
            ImageHelper.loadImage(getMyContext(), imgProfile, studentName, studentImage);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The index is the checked button's position among the group's children, so the layout's
        // button order decides which fragment opens; the i argument is not used. With nothing
        // checked, the index matches no case and the begun transaction is never committed.
        int selectedIndex = rgTabTitle.indexOfChild(rgTabTitle.findViewById(rgTabTitle.getCheckedRadioButtonId()));
        FragmentManager fragmentManager = getMyContext().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Each tab needs a connection; when offline, the settings dialog opens and the container
        // keeps its current fragment.
        switch (selectedIndex) {
            case 0:
                if (isInternetAvailable()) {
                    // Like the other tabs, the map replaces whatever the container holds, so the
                    // previous tab and its timer go.
                    transaction.replace(R.id.fragment_main, LiveTrackingFragment.getInstance(
                            currentCalendar.getTimeInMillis(), mStatus, studentId, this), getMyContext().getString(R.string.from_dashboard)).commit();
                } else {
                    openSettingDialog();
                }
                break;
            case 1:
                if (isInternetAvailable()) {
                    transaction.replace(R.id.fragment_main, TimelineFragment.getInstance(
                            currentCalendar.getTimeInMillis(), mStatus, studentId), getMyContext().getString(R.string.from_dashboard)).commit();
                } else {
                    openSettingDialog();
                }
                break;
            case 2:
                if (isInternetAvailable()) {
                    // Unlike the map and timeline, the gallery is placed without the
                    // from_dashboard tag.
                    transaction.replace(R.id.fragment_main, GalleryFragment.getInstance(
                            currentCalendar.getTimeInMillis(), mStatus, studentId)).commit();
                } else {
                    openSettingDialog();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        super.onDestroyView();
        // The two tab timers are static on their classes, so they are cancelled here whether or
        // not a tab fragment is still attached.
        LiveTrackingFragment.cancelTimer();
        TimelineFragment.cancelTimer();
        // Unbinding nulls the bound views, which is why onChangeStatus checks them before use.
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        // Only the back arrow has this listener, and it hands off to the activity's back handling.
        switch (view.getId()) {
            case R.id.img_back_arrow:
                getMyContext().onBackPressed();
                break;
        }
    }

    @Override
    public void onChangeStatus(String studentStatus, String busStatus, boolean isTrip) {
        // The status fields are updated even when the views are gone, so a later
        // onSaveInstanceState still stores the newest values.
        this.studentStatus = studentStatus;
        this.busStatus = busStatus;
        // Null views mean onDestroyView has already unbound them, and the header is then left
        // alone.
        if (panelNoTrip != null && tvNoData != null) {
            // When isTrip is false, the no-trip panel shows with the bus status as its message.
            if (isTrip) {
                panelNoTrip.setVisibility(View.GONE);
            } else {
                panelNoTrip.setVisibility(View.VISIBLE);
                tvNoData.setText(busStatus);
            }
            setTitleHeader();
        }
    }
}

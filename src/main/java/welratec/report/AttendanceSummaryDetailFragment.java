/*
 * Shows one day of a child's or a bus's attendance report: a header with the date, the name or
 * vehicle number and a picture, plus three tabs that swap a map, timeline or gallery view into the
 * fragment_main container. The mStatus flag picks the mode, and with it whether the student or the
 * vehicle item supplies the header and the id passed to the tab fragments. Creating the view
 * checks the map tab, which fires onCheckedChanged to load the first child. The map child reports
 * back through onChangeStatus to show or hide the no-trip panel, and the back arrow clears the
 * opener's date-selected flag before leaving.
 */
package welratec.report;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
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

import welratec.btrackparent.R;
import welratec.extra.DateUtility;
import welratec.extra.ImageHelper;
import welratec.fragment.GalleryFragment;
import welratec.fragment.LiveTrackingFragment;
import welratec.fragment.TimelineFragment;
import welratec.model.StudentSummaryItem;
import welratec.model.VehicleSummaryItem;
import welratec.widget.BaseFragment;

/**
 * The screens open this through the constructors that take the day and its child or bus. After
 * process death Android rebuilds it through the no-arg constructor, and onCreate takes those
 * values back from the saved state.
 */
@SuppressLint("ValidFragment")
public class AttendanceSummaryDetailFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, View.OnClickListener,
        LiveTrackingFragment.changeLiveStatusListener {

    /**
     * Holds the Butter Knife binding from onCreateView until onDestroyView releases it. A second
     * unbind throws, as the binding class shows.
     */
    private Unbinder unbinder;

    /**
     * Found with findViewById instead of being bound; onCheckedChanged reads the checked position
     * from it.
     */
    private RadioGroup rgTabTitle;

    /**
     * The day shown. It starts at the current time, is overwritten by a constructor or the saved
     * state, and its millis are passed to every tab fragment.
     */
    private Calendar currentCalendar = Calendar.getInstance();

    /**
     * True selects student mode, which uses studentSummaryItem; false selects vehicle mode, which
     * uses vehicleSummaryItem. The item for the chosen mode must be non-null, because the header
     * and the tabs dereference it without a check.
     */
    private boolean mStatus;

    @BindView(R.id.rb_view_on_map)    RadioButton rbViewOnMap;
    @BindView(R.id.rb_timeline)       RadioButton rbTimeline;
    @BindView(R.id.rb_gallery)        RadioButton rbGallery;
    @BindView(R.id.img_profile) ImageView imgProfile;
    @BindView(R.id.img_back_arrow)  ImageView imgBackArrow;
    @BindView(R.id.tv_title)       TextView tvTitle;
    @BindView(R.id.tv_date)         TextView tvDate;

    @BindView(R.id.panel_no_trip)
    ViewGroup panelNoTrip;
    @BindView(R.id.tv_no_data)  TextView tvNoData;

    private StudentSummaryItem studentSummaryItem;
    private VehicleSummaryItem vehicleSummaryItem;
    /**
     * The screen that opened this one. The back arrow and getPreviousFragment read it, and it can
     * be null after a restore when it was not saved.
     */
    private Fragment fragment;

    public AttendanceSummaryDetailFragment() {
    }

    public AttendanceSummaryDetailFragment(long timeInMillis, boolean status, StudentSummaryItem item, Fragment fragment) {
        this.currentCalendar.setTimeInMillis(timeInMillis);
        this.mStatus = status;
        this.studentSummaryItem = item;
        this.fragment = fragment;
    }

    public AttendanceSummaryDetailFragment(long timeInMillis, boolean status, VehicleSummaryItem item, Fragment fragment) {
        this.currentCalendar.setTimeInMillis(timeInMillis);
        this.mStatus = status;
        this.vehicleSummaryItem = item;
        this.fragment = fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Non-null only on recreation; on a first creation the constructor's values stay. If the
        // opener was never put into the bundle, the lookup finds no key and fragment stays null.
        if (savedInstanceState != null) {
            currentCalendar.setTimeInMillis(savedInstanceState.getLong("time"));
            mStatus = savedInstanceState.getBoolean("status");
            studentSummaryItem = (StudentSummaryItem) savedInstanceState.getSerializable("student");
            vehicleSummaryItem = (VehicleSummaryItem) savedInstanceState.getSerializable("vehicle");
            fragment = getFragmentManager().getFragment(savedInstanceState, "opener");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores every value a constructor sets. The item for the mode not in use is stored as
        // null.
        outState.putLong("time", currentCalendar.getTimeInMillis());
        outState.putBoolean("status", mStatus);
        outState.putSerializable("student", studentSummaryItem);
        outState.putSerializable("vehicle", vehicleSummaryItem);
        // The opener is kept only while it is still on the screen's stack.
        if (fragment != null && fragment.isAdded()) {
            getFragmentManager().putFragment(outState, "opener", fragment);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_summary_detail,container,false);
        unbinder = ButterKnife.bind(this,view);

        rgTabTitle = view.findViewById(R.id.rg_title);
        imgBackArrow.setOnClickListener(this);

        // Must run after bind, because it writes into the bound views.
        setTitleHeader();

        // The listener is attached before the map button is checked, so checking it fires
        // onCheckedChanged and loads the map tab each time the view is created. In the reverse
        // order this call would load no tab.
        rgTabTitle.setOnCheckedChangeListener(this);
        rbViewOnMap.setChecked(true);
        return view;
    }
    /**
     * Fills the header by mode: the student name and loaded picture, or the vehicle number with
     * the fixed bus icon. The date line is DateUtility's day text, a space, then the month name.
     */
    private void setTitleHeader() {
        tvDate.setText(DateUtility.getDate(currentCalendar).concat(" ").concat(DateUtility.getMonthName(currentCalendar)));
        if (mStatus) {
            tvTitle.setText(studentSummaryItem.getStudentName());
            ImageHelper.loadImage(getContext(), imgProfile, studentSummaryItem.getStudentName(), studentSummaryItem.getImage());
        } else {
            tvTitle.setText(vehicleSummaryItem.getVehicleNo());
            imgProfile.setImageDrawable(ContextCompat.getDrawable(getMyContext(),R.drawable.ic_bus_report));
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tab is chosen by the checked button's position among rgTabTitle's children, not by
        // its id: 0 is map, 1 timeline, 2 gallery, in layout order. Reordering the layout's
        // children changes which case runs, and a position outside 0 to 2 does nothing.
        int checkIndex = rgTabTitle.indexOfChild(rgTabTitle.findViewById(rgTabTitle.getCheckedRadioButtonId()));
        // Uses the host activity's support fragment manager, so the child replaces whatever sits
        // in fragment_main there.
        FragmentTransaction trans = getMyContext().getSupportFragmentManager().beginTransaction();
        switch (checkIndex) {
            case 0: {
                // Each tab needs a connection. Without one a settings dialog opens, the
                // transaction is never committed, and the previous content stays.
                if (isInternetAvailable()) {
                    if (mStatus) {
                        // The map fragment gets this fragment as its status listener and the
                        // from_attendance tag, so onDestroyView can find it. The id is the student
                        // id or vehicle id as text, and mStatus tells the child which one it is.
                        trans.replace(R.id.fragment_main,
                                LiveTrackingFragment.getInstance(currentCalendar.getTimeInMillis(), mStatus,
                                        String.valueOf(studentSummaryItem.getStudentId()),this), getMyContext().getString(R.string.from_attendance)).commit();
                    } else {
                        trans.replace(R.id.fragment_main,
                                LiveTrackingFragment.getInstance(currentCalendar.getTimeInMillis(), mStatus,
                                        String.valueOf(vehicleSummaryItem.getVehicleId()),this), getMyContext().getString(R.string.from_attendance)).commit();
                    }
                } else {
                    openSettingDialog();
                }
            }
                break;
            case 1: {
                if (isInternetAvailable()) {
                    if (mStatus) {
                        trans.replace(R.id.fragment_main,
                                TimelineFragment.getInstance(currentCalendar.getTimeInMillis(), mStatus,
                                        String.valueOf(studentSummaryItem.getStudentId()))).commit();
                    } else {
                        trans.replace(R.id.fragment_main,
                                TimelineFragment.getInstance(currentCalendar.getTimeInMillis(), mStatus,
                                        String.valueOf(vehicleSummaryItem.getVehicleId()))).commit();
                    }
                } else {
                    openSettingDialog();
                }
            }
                break;
            case 2: {
                if (isInternetAvailable()) {
                    if (mStatus) {
                        trans.replace(R.id.fragment_main,
                                GalleryFragment.getInstance(currentCalendar.getTimeInMillis(), mStatus,
                                        String.valueOf(studentSummaryItem.getStudentId()))).commit();
                    } else {
                        trans.replace(R.id.fragment_main,
                                GalleryFragment.getInstance(currentCalendar.getTimeInMillis(), mStatus,
                                        String.valueOf(vehicleSummaryItem.getVehicleId()))).commit();
                    }
                } else {
                    openSettingDialog();
                }
            }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The lookup uses this fragment's own manager and the from_attendance tag. When a fragment
        // is found, the static cancelTimer stops the LiveTrackingFragment timer, and any other
        // fragment type under that tag would fail the cast.
        LiveTrackingFragment mFragment = null;
        if (getFragmentManager() != null)
            mFragment = (LiveTrackingFragment) getFragmentManager().findFragmentByTag(getMyContext().getString(R.string.from_attendance));
        if (mFragment != null)
            LiveTrackingFragment.cancelTimer();
        // After this the bound view fields are null, so callbacks that touch them, such as
        // onChangeStatus, must not arrive later.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // If the opener is one of the two summary screens, its date-selected flag is reset first.
        // Any other opener, or none, is left alone, and the back press always goes to the host
        // activity.
        if (id == R.id.img_back_arrow) {
            if (fragment != null) {
                if (fragment instanceof AttendanceSummaryFragment) {
                    ((AttendanceSummaryFragment)fragment).setDateSelected(false);
                }
                if (fragment instanceof SummaryFragment) {
                    ((SummaryFragment)fragment).setDateSelected(false);
                }
            }
            getMyContext().onBackPressed();
        }
    }

    /**
     * Returns the opener, which can be null after a restore.
     */
    public Fragment getPreviousFragment() {
        return fragment;
    }

    @Override
    public void onChangeStatus(String statusCode,String status,boolean missingLatLng) {
        // When missingLatLng is true the no-trip panel is hidden; otherwise it is shown with the
        // given status text.
        if (missingLatLng) {
            panelNoTrip.setVisibility(View.GONE);
        } else  {
            panelNoTrip.setVisibility(View.VISIBLE);
            tvNoData.setText(status);
        }
    }
}

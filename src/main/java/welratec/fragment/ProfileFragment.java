/*
 * Shows the parent's profile screen: the parent's name, the app version and a list of children
 * fetched from the server, plus a popup menu on the alert button that opens notification,
 * language, change-school and logout dialogs. onViewCreated binds the views, builds the
 * notification dialog and then requests the children. When a studentId was given, the response
 * handler finds that child's row and clicks it, so control runs through onChildrenClick into a
 * ChildrenDetailFragment, and studentId is then cleared. The notification switches live in the
 * prebuilt dialog and save their state through getHelper().
 */
package welratec.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import welratec.adapter.AppLanguageAdapter;
import welratec.adapter.ChildrenProfileAdapter;
import welratec.btrackparent.BuildConfig;
import welratec.btrackparent.DashboardActivity;
import welratec.btrackparent.R;
import welratec.btrackparent.StartUpPage;
import welratec.extra.LocalHelper;
import welratec.extra.LocaleManager;
import welratec.model.ChildItem;
import welratec.remote.ApiConstant;
import welratec.remote.ApiResponse;
import welratec.widget.BaseFragment;
import welratec.widget.BaseObserver;

/**
 * The extra constructor stores studentId in a plain field rather than in an arguments Bundle. A
 * fragment that the framework rebuilds through the no-arg constructor therefore starts with
 * studentId set to "". The class is its own switch listener, alert-button listener and child-row
 * callback.
 */
@SuppressLint("ValidFragment")
public class ProfileFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, ChildrenProfileAdapter.OnChildrenClickListener {

    //<editor-fold desc="Private Variables">
    @BindView(R.id.tv_parent_name)
    TextView tvParentName;
    /**
     * The only view registered with onClick, which opens the settings popup menu.
     */
    @BindView(R.id.iv_alert)
    ImageButton ivAlert;
    /**
     * Made visible when the fetched list is empty or the request fails.
     */
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.rv_children_profile)
    RecyclerView rvChildrenProfile;
    @BindView(R.id.tv_version_info)
    TextView tvVersionInfo;
    /**
     * Receives the fetched children, and this fragment is its row-click listener.
     */
    private ChildrenProfileAdapter adapterChildren;
    /**
     * Replaced each time the language dialog opens. Its selected code is what Apply sends to the
     * server and stores locally.
     */
    private AppLanguageAdapter appLanguageAdapter;
    private ArrayList<ChildItem> alChildren;
    /**
     * These switches are found in the notification dialog's layout, not in the fragment view. They
     * exist once setUpNotificationDialog has run, and they have no listener until the Notification
     * menu item attaches one.
     */
    private SwitchCompat swNotification, swVibrate, swSound;
    private AppCompatDialog dialogLanguage, dialogNotification;
    private Unbinder unbinder;
    /**
     * "" means no child should be opened automatically. Any other value is matched against
     * ChildItem.getStudentId when the list arrives, and it is reset to "" once a detail screen
     * opens.
     */
    private String studentId = "";
    private Disposable disposable;
    //</editor-fold>

    //<editor-fold desc="Overridden Methods">
    public ProfileFragment() {
    }

    public ProfileFragment(String studentId) {
        this.studentId = studentId;
    }

    /**
     * An empty id uses the no-arg constructor, which leaves the field at "". studentId must be
     * non-null, because equalsIgnoreCase is called on it.
     */
    public static ProfileFragment newInstance(String studentId) {
        return studentId.equalsIgnoreCase("") ? new ProfileFragment() : new ProfileFragment(studentId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return LayoutInflater.from(mContext).inflate(R.layout.fragment_profile, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, because the @BindView fields stay null until bind runs. The
        // Unbinder is kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view);

        // For a versionName of 2.0, the text is the version string resource, a space, then 2.0.
        String version = getMyContext().getString(R.string.version) + " " + BuildConfig.VERSION_NAME;
        // The adapter is created here but is set on the RecyclerView only after a non-empty list
        // arrives.
        adapterChildren = new ChildrenProfileAdapter(this);
        appLanguageAdapter = new AppLanguageAdapter(getMyContext());
        rvChildrenProfile.setLayoutManager(new LinearLayoutManager(getContext()));

        tvVersionInfo.setText(version);
        tvParentName.setText(getHelper().getParentName());
        ivAlert.setOnClickListener(this);

        // The dialog must exist before the menu's Notification item can show it. getChildren runs
        // last because its callback uses the bound views and the adapter built above.
        setUpNotificationDialog();
        getChildren();
    }

    /**
     * Only the master switch drives the other two: on enables and checks sound and vibrate, off
     * disables and unchecks them. Those setChecked calls fire this listener again for sw_sound and
     * sw_vibrate whenever their state changes, so their helper values are saved too. For example,
     * turning the master off also stores setSound(false) and setVibrate(false).
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.sw_notification:
                if (b) {
                    swSound.setEnabled(true);
                    swVibrate.setEnabled(true);
                    swSound.setChecked(true);
                    swVibrate.setChecked(true);
                    getHelper().notificationSwitchState(true);
                } else {
                    swSound.setEnabled(false);
                    swVibrate.setEnabled(false);
                    swSound.setChecked(false);
                    swVibrate.setChecked(false);
                    getHelper().notificationSwitchState(false);
                }
                break;

            case R.id.sw_vibrate:
                getHelper().setVibrate(b);
                break;

            case R.id.sw_sound:
                getHelper().setSound(b);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_alert) {
            // Gravity.CENTER aligns the popup to the center of the alert button it is anchored to.
            final PopupMenu menu = new PopupMenu(getMyContext(), view, Gravity.CENTER);
            menu.getMenuInflater().inflate(R.menu.setting_menu, menu.getMenu());
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.notification:
                            // The listeners are detached so that the setChecked calls in
                            // setNotificationSwitchState do not reach onCheckedChanged and rewrite
                            // the stored values. Otherwise, restoring the master switch to on
                            // would force sound and vibrate on as well.
                            swSound.setOnCheckedChangeListener(null);
                            swVibrate.setOnCheckedChangeListener(null);
                            swNotification.setOnCheckedChangeListener(null);

                            dialogNotification.show();
                            setNotificationSwitchState();

                            // Reattached afterwards, so only the user's own toggles are saved.
                            swSound.setOnCheckedChangeListener(ProfileFragment.this);
                            swVibrate.setOnCheckedChangeListener(ProfileFragment.this);
                            swNotification.setOnCheckedChangeListener(ProfileFragment.this);
                            break;

                        case R.id.change_language:
                            showChangeUserLanguageDialog();
                            break;

                        case R.id.change_server:
                            showChangeSchoolDialog();
                            break;

                        case R.id.logout:
                            showLogoutDialog();
                            break;
                    }
                    // Returning true marks every item as handled, including ids that match no
                    // case.
                    return true;
                }
            });
            menu.show();
        }
    }

    /**
     * A still-pending studentId means this call came from the automatic click after loading, so
     * the detail fragment gets true. Ordinary taps, made with studentId at "", pass false.
     */
    @Override
    public void onChildrenClick(ChildItem childItem) {
        ChildrenDetailFragment fragment;

        if (studentId.equalsIgnoreCase("")) {
            fragment = new ChildrenDetailFragment(childItem, false);
        } else {
            fragment = new ChildrenDetailFragment(childItem, true);
        }

        // The detail screen replaces the content of fragment_frame and is put on the back stack,
        // so Back returns to this profile.
        FragmentTransaction fragmentTransaction = getMyContext().getSupportFragmentManager().beginTransaction();
        setAnimation(fragmentTransaction);
        fragmentTransaction.replace(R.id.fragment_frame, fragment);
        fragmentTransaction.addToBackStack("Child Detail");
        fragmentTransaction.commit();
        // Cleared so that later taps on a row open the detail with false.
        studentId = "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // hideLoading clears any progress left showing by getChildren or Apply. After unbind, the
        // @BindView fields are null.
        hideLoading();
        unbinder.unbind();
    }
    //</editor-fold>

    //<editor-fold desc="Private Methods">
    private void getChildren() {
        // Without a connection nothing is requested and the settings dialog opens instead.
        // Otherwise the loader is shown, the request runs on a new thread, and results are
        // delivered on the main thread, where views may be changed.
        if (isInternetAvailable()) {
            showLoading();
            getRemote()
                    .getChildren(ApiConstant.GET_STUDENTFROMPARENT, getHelper().getParentId())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<ApiResponse<ArrayList<ChildItem>>>(this) {
                        @Override
                        public void onNext(ApiResponse<ArrayList<ChildItem>> childrenItemApiResponse) {
                            super.onNext(childrenItemApiResponse);
                            // A null or unsuccessful response, or null data, leaves the list and
                            // the no-data text unchanged.
                            if (childrenItemApiResponse != null && childrenItemApiResponse.isSuccess()) {
                                if (childrenItemApiResponse.getData() != null) {
                                    alChildren = childrenItemApiResponse.getData();

                                    // An empty list shows the no-data text and never attaches the
                                    // adapter.
                                    if (alChildren.size() == 0) {
                                        tvNoData.setVisibility(View.VISIBLE);
                                    } else {
                                        tvNoData.setVisibility(View.GONE);
                                        adapterChildren.addItem(alChildren);
                                        rvChildrenProfile.setAdapter(adapterChildren);
                                    }

                                    // This linear search keeps the last index whose id matches,
                                    // ignoring case. If nothing matches, position stays 0 and the
                                    // first child is opened. For example, with ids [a, b, c] and
                                    // studentId b, pos is 1.
                                    if (!studentId.equalsIgnoreCase("")) {
                                        int position=0;
                                        for (int i = 0; i < alChildren.size(); i++) {
                                            if (alChildren.get(i).getStudentId().equalsIgnoreCase(studentId)) {
                                                position = i;
                                            }
                                        }
                                        // Copied into a final local so that the posted lambda can
                                        // capture it.
                                        final int pos = position;
                                        // Posted so the RecyclerView has laid out its rows before
                                        // the holder is looked up and clicked; the click goes
                                        // through onChildrenClick. An empty list or a row not laid
                                        // out has no holder, and then nothing opens.
                                        new Handler().post(() -> {
                                            rvChildrenProfile.smoothScrollToPosition(pos);
                                            ChildrenProfileAdapter.ViewHolder holder = (ChildrenProfileAdapter.ViewHolder) rvChildrenProfile.findViewHolderForAdapterPosition(pos);
                                            if (holder != null)
                                                holder.itemView.performClick();
                                        });
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable error) {
                            super.onError(error);
                            // Any failure of the request shows the no-data text.
                            tvNoData.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            openSettingDialog();
        }
    }

    /**
     * The dialog is not cancelable, so only Close dismisses it. The transparent window background
     * leaves only the layout's own drawing visible. The three switches are looked up here for
     * onCheckedChanged and setNotificationSwitchState to use.
     */
    private void setUpNotificationDialog() {
        dialogNotification = new AppCompatDialog(getMyContext(), R.style.MyDialogStyle);
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_notification_setting, null);
        dialogNotification.setCancelable(false);
        dialogNotification.setContentView(layout);
        dialogNotification.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Button btnClose = layout.findViewById(R.id.btn_close);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogNotification.dismiss();
            }
        });

        swNotification = layout.findViewById(R.id.sw_notification);
        swVibrate = layout.findViewById(R.id.sw_vibrate);
        swSound = layout.findViewById(R.id.sw_sound);
    }

    /**
     * Each call builds a new dialog and a new AppLanguageAdapter and replaces both fields, so
     * Apply and updateLanguage read the selection from the list the user is seeing.
     */
    public void showChangeUserLanguageDialog() {
        dialogLanguage = new AppCompatDialog(getMyContext(), R.style.MyDialogStyle);
        View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_app_language, null);
        dialogLanguage.setCancelable(false);

        RecyclerView rvLanguage = layout.findViewById(R.id.rv_language);
        rvLanguage.setLayoutManager(new LinearLayoutManager(getMyContext()));
        appLanguageAdapter = new AppLanguageAdapter(getMyContext());
        rvLanguage.setAdapter(appLanguageAdapter);

        Button btnCancel = layout.findViewById(R.id.btn_cancel);
        Button btnApply = layout.findViewById(R.id.btn_apply);

        dialogLanguage.setContentView(layout);
        dialogLanguage.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        btnCancel.setOnClickListener(v -> dialogLanguage.dismiss());

        // The selected code goes to the server first, and the local locale changes only when the
        // result equals ApiConstant.SUCCESS. Any other result, or a null response, shows the
        // server-error toast and leaves the dialog open. Without a connection, only a toast
        // appears.
        btnApply.setOnClickListener(v -> {
            if (isInternetAvailable()) {
                showLoading();
                getRemote()
                        .setParentLanguage(ApiConstant.MTHD_GETPARENTLANGUAGAE, getHelper().getParentId(), appLanguageAdapter.getSelectedLanguageCode())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<ApiResponse>(this) {
                            @Override
                            public void onNext(ApiResponse response) {
                                super.onNext(response);
                                if (response != null) {
                                    if (response.getResult().equalsIgnoreCase(ApiConstant.SUCCESS)) {
                                        makeToast(getMyContext().getString(R.string.language_has_been_changed_successfully));
                                        // updateLanguage finishes the activity and starts the
                                        // dashboard before this dialog is dismissed.
                                        updateLanguage();
                                        dialogLanguage.dismiss();
                                    } else {
                                        serverErrorToast();
                                    }
                                } else {
                                    serverErrorToast();
                                }
                            }
                        });
            } else {
                makeToast(getMyContext().getString(R.string.please_turn_on_internet));
            }
        });
        dialogLanguage.show();
    }

    /**
     * Copies the stored sound, vibrate and master values onto the switches. When the master value
     * is off, sound and vibrate are unchecked and disabled whatever their stored values are,
     * matching what onCheckedChanged does. The caller runs this with the listeners detached.
     */
    private void setNotificationSwitchState() {
        if (getHelper().isSound()) {
            swSound.setChecked(true);
        } else {
            swSound.setChecked(false);
        }

        if (getHelper().isVibrate()) {
            swVibrate.setChecked(true);
        } else {
            swVibrate.setChecked(false);
        }

        if (getHelper().getSwitchState()) {
            swNotification.setChecked(true);
        } else {
            swSound.setEnabled(false);
            swVibrate.setEnabled(false);
            swSound.setChecked(false);
            swVibrate.setChecked(false);
            swNotification.setChecked(false);
        }

    }

    /**
     * Applies the chosen code three ways: through LocalHelper on mContext, as the stored app
     * language, and through LocaleManager using the value read back from storage. It then finishes
     * the activity and starts DashboardActivity so screens rebuild in the new locale. Any
     * exception, including a null getActivity(), is only printed, and the current screen stays.
     */
    private void updateLanguage() {
        try {
            new LocalHelper().setLocal(mContext, appLanguageAdapter.getSelectedLanguageCode());
            getHelper().setAppLanguage(appLanguageAdapter.getSelectedLanguageCode());
            LocaleManager.setNewLocale(getMyContext(), getHelper().getAppLanguage());

            getActivity().finish();
            getActivity().startActivity(new Intent(getActivity(), DashboardActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks before switching school. Yes calls callLogout with the start-up page intent and false,
     * while No only closes the dialog. With no connection, Yes opens the settings dialog instead.
     */
    @SuppressLint({"StringFormatMatches", "StringFormatInvalid"})
    private void showChangeSchoolDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        View view = getLayoutInflater().inflate(R.layout.change_school_dialog, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);

        TextView tvDialogTitle = view.findViewById(R.id.tv_dialog_title);
        TextView tvDialogMessage = view.findViewById(R.id.tv_dialog_message);
        Button btnNo = view.findViewById(R.id.btn_dialog_no);
        Button btnYes = view.findViewById(R.id.btn_dialog_yes);

        tvDialogTitle.setText(getContext().getResources().getString(R.string.change_school));
        // String.format fills the resource's placeholder with the stored server name.
        tvDialogMessage.setText(String.format(getContext().getResources().getString(R.string.are_you_sure_change_school), getHelper().getServerName()));

        btnNo.setOnClickListener(view1 -> dialog.dismiss());
        btnYes.setOnClickListener(view1 -> {
            if (isInternetAvailable()) {
                callLogout(new Intent(getActivity(), StartUpPage.class), false);
            } else {
                openSettingDialog();
            }
            // The dialog is dismissed after either branch.
            dialog.dismiss();
        });
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Same layout steps as the change-school dialog, but with a fixed message. Yes calls
     * callLogout with true instead of false.
     */
    @SuppressLint({"StringFormatMatches", "StringFormatInvalid"})
    private void showLogoutDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        View view = getLayoutInflater().inflate(R.layout.logout_dialog, null);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(view);

        Button btnNo = view.findViewById(R.id.btn_dialog_no);
        Button btnYes = view.findViewById(R.id.btn_dialog_yes);

        btnNo.setOnClickListener(view1 -> dialog.dismiss());
        btnYes.setOnClickListener(view1 -> {
            if (isInternetAvailable()) {
                callLogout(new Intent(getActivity(), StartUpPage.class), true);
            } else {
                openSettingDialog();
            }
            dialog.dismiss();
        });
        dialog.setCancelable(false);
        dialog.show();
    }
    //</editor-fold>
}

/*
 * Activity that activates the app against a server key typed by the user, or filled in
 * automatically, and then hands over to LoginActivity. When online and already activated, onCreate
 * opens LoginActivity at once; otherwise it sets the default Retrofit URL and, when
 * Utilty.isParentApp returns true, hides the inner layout and submits the key "premium" itself. A
 * key submitted from the keyboard's Done action, the floating button or that automatic path goes
 * through validation, then the READ_PHONE_STATE permission check, then callActivationUrlTask and
 * getToConnectStatus. A successful reply stores the server details and URL in the helper, updates
 * the static MyRetrofit.BASE_URL, clears MyRetrofit.retrofit, marks the app activated and opens
 * LoginActivity.
 */
package welratec.btrackparent;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import welratec.extra.LocalHelper;
import welratec.extra.Utilty;
import welratec.model.ActivationItem;
import welratec.remote.ApiResponse;
import welratec.remote.MyRetrofit;
import welratec.widget.BaseActivity;
import welratec.widget.BaseObserver;

public class StartUpPage extends BaseActivity implements TextView.OnEditorActionListener{
    private String TAG = "Activation";

    @BindView(R.id.edt_server_name)
    EditText edtServerName;
    @BindView(R.id.img_logo)
    ImageView imageView;
    @BindView(R.id.inner_constraint)
    ConstraintLayout innerConstraint;
    @BindView(R.id.fab_activation)
    FloatingActionButton fabActivation;

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static int REQUEST_PERMISSION = 2;
    private String sActivationKey;
    /**
     * The single permission requested; onRequestPermissionsResult reads only the first grant
     * result because the list holds one entry.
     */
    private String[] permissionList = new String[]{Manifest.permission.READ_PHONE_STATE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_activation);
        ButterKnife.bind(this);

        // This hides the inner layout whenever the check is true, even offline, where the key is
        // never auto-filled.
        if (Utilty.isParentApp("com.welratec.parentapp")) {
            innerConstraint.setVisibility(View.GONE);
        }

        // Offline, neither branch runs, and the activated case is left to init below.
        if (isInternetAvailable())  {
            if (getHelper().isActivated()) {
                // finish only marks the activity as finishing, so LoginActivity still opens; init
                // then sees isFinishing() and does not open it a second time.
                finish();
                openNewActivity(LoginActivity.class);
            } else {
                MyRetrofit.setDefaultUrl(this);
                if (Utilty.isParentApp("com.welratec.parentapp")) {
                    sActivationKey = "premium";
                    edtServerName.setText(sActivationKey);
                    // Runs before init and before the listeners below are attached, so the request
                    // can start during onCreate.
                    validation();
                }
            }
        }
        init();
        // Switches between the regular and bold style of the same font asset as the field goes
        // from empty to non-empty.
        edtServerName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty here, matching the trim in validation.
                if (edtServerName.getText().toString().trim().equalsIgnoreCase("")) {
                    edtServerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/josefinsans_regular.ttf"));
                } else {
                    edtServerName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/josefinsans_regular.ttf"), Typeface.BOLD);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Keyboard Done, the floating button and the auto-fill path are the three ways into
        // validation.
        edtServerName.setOnEditorActionListener(this);

        fabActivation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation();
            }
        });
    }

    /**
     * Repeats the activation check from onCreate for the offline case; when onCreate has already
     * opened LoginActivity and is finishing, it is not opened again.
     */
    private void init() {
        if (getHelper().isActivated() && !isFinishing()) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }

        // Applies the device's system language code through LocalHelper; any exception is printed
        // and startup continues.
        try {
            String langName = Resources.getSystem().getConfiguration().locale.getLanguage();
            LocalHelper localHelper = new LocalHelper();
            localHelper.setLocal(this, langName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stores the package name in the helper on every start, activated or not.
        getHelper().setPackageName(getPackageName());
    }

    private void validation() {

        // The trimmed text is kept in sActivationKey; an empty or whitespace-only key stops here
        // with a toast.
        sActivationKey = edtServerName.getText().toString().trim();
        if (sActivationKey.equals(""))  {
            makeToast(getString(R.string.enter_server_name));
        } else {
            // Without the permission, the request goes out and the flow resumes in
            // onRequestPermissionsResult instead of here.
            if (Utilty.hasPermission(StartUpPage.this, permissionList)) {
                callActivationUrlTask();
            } else {
                ActivityCompat.requestPermissions(StartUpPage.this,
                        permissionList,
                        REQUEST_PERMISSION);
            }
        }
    }

    public void callActivationUrlTask() {

        // The keyboard is hidden before the connectivity check, so it closes whether the request
        // is sent or the settings dialog is shown.
        Utilty.hideKeyboard(StartUpPage.this, edtServerName);
        if (isInternetAvailable()) {
            showLoading();
            // Sends the trimmed field text, the key that validation checked.
            getToConnectStatus(edtServerName.getText().toString().trim());
        } else {
            // No network: no request is sent and no loading indicator is shown.
            openSettingDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        // Only grantResults[0] is checked, since permissionList has one entry.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callActivationUrlTask();
            } else {
                // An empty result array, as when the request is interrupted, matches neither
                // branch and does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // Android returns true here after a plain denial, so a dialog offers to retry;
                    // false after a denial means further requests will not be shown, so
                    // promptSettings is used instead.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(StartUpPage.this, Manifest.permission.READ_PHONE_STATE)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(StartUpPage.this);
                        builder.setTitle("Permission Denied");
                        builder.setMessage("Without this permission the app is unable to Login. Are you sure you want to deny this permission?");
                        builder.setPositiveButton("I'M SURE", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });
                        // RE-TRY asks again with the same request code, which brings the result
                        // back into this method.
                        builder.setNegativeButton("RE-TRY", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ActivityCompat.requestPermissions(StartUpPage.this,
                                        permissionList,
                                        REQUEST_PERMISSION);
                            }
                        });
                        builder.show();
                    }
                    else {
                        promptSettings();
                    }
                }
            }
        }
    }

    private void getToConnectStatus(String activationKey) {
        // The request runs on a new thread and its result is observed on the main thread, so the
        // UI calls in onNext are made there.
        getRemote().getToConnectStatus("getToConnectStatus", activationKey)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ApiResponse<ArrayList<ActivationItem>>>(this) {
                    @Override
                    public void onNext(ApiResponse<ArrayList<ActivationItem>> response) {
                        // The loading indicator is hidden first, so it goes away for every reply,
                        // including a null one, which shows no message.
                        hideLoading();
                        if (response != null) {
                            if (response.isSuccess()) {
                                if (response.getData() != null && !response.getData().isEmpty()) {

                                    ArrayList<ActivationItem> activationItems = response.getData();
                                    // Only the first item is used; an empty list is refused like a
                                    // missing one.
                                    String servername = activationItems.get(0).getServername();
                                    String ipaddress = activationItems.get(0).getIpaddress();
                                    // Fall back to the default sender id when the server sends none
                                    String senderId = activationItems.get(0).getSenderid() != null && !activationItems.get(0).getSenderid().equals("") ? activationItems.get(0).getSenderid() : "YOUR_SENDER_ID";
                                    // The new server URL goes into both the static field and the
                                    // helper before the cached MyRetrofit.retrofit is cleared.
                                    MyRetrofit.BASE_URL = activationItems.get(0).getServerurl();
                                    getHelper().setBaseUrl(MyRetrofit.BASE_URL);
                                    MyRetrofit.retrofit = null;
                                    // activationKey was already trimmed by the caller; the details
                                    // are stored together with the fallback sender id when it
                                    // applied.
                                    getHelper().addServerDetail(activationKey.trim(), servername, ipaddress, senderId);
                                    // With this flag set, later starts take the isActivated
                                    // branches in onCreate and init and go straight to
                                    // LoginActivity.
                                    getHelper().addActivation(true);
                                    Intent intent = new Intent(StartUpPage.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    makeToast(getString(R.string.invalid_server_name));
                                }
                            } else {
                                makeToast(getString(R.string.invalid_server_name));
                            }
                        }
                    }
                });

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returns true for every action, so each one is consumed, but only Done starts validation.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            validation();
        }
        return true;
    }
}

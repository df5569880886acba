/*
 * Common base for the app's screens: onCreate sets context and then calls each subclass's
 * onCreates, where the screen builds its views. It adds toasts, a few fixed dialogs, a toggle over
 * Base2Activity's progress dialog, POST requests that go out only while a network is connected,
 * and a runtime-permission flow in which requestPermission stores one handler that
 * onRequestPermissionsResult later calls back. initProvinceDatas fills the province, city,
 * district and zip maps from a raw text file for the subclasses that show address wheels, and
 * makes the first entries the current ones.
 */
package com.renbetix.stewarduser.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.utils.ActivityTaskManager;
import com.renbetix.stewarduser.utils.HttpUtils;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's screens: toasts, the account-removed and no-butler dialogs, requests,
 * permissions and the province wheel data.
 */
public abstract class BaseActivity extends Base2Activity implements View.OnClickListener {

    /** Visible by its simple name to the screens that ask for permissions. */
    public abstract static class PermissionHandler extends com.renbetix.stewarduser.views.PermissionHandler {
    }

    /**
     * Set in onCreate before onCreates runs, so subclasses can use it while building their views.
     */
    protected Context context;
    /**
     * Only one request is tracked: a second requestPermission before the first answer replaces the
     * handler, and the answer then goes to the newer one.
     */
    private PermissionHandler permissionHandler;

    protected String[] mProvinceDatas;
    /**
     * Province name to its cities, city name to its districts, and district name to its zip code;
     * filled only by initProvinceDatas.
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();
    protected String mCurrentProviceName;
    protected String mCurrentCityName;
    /**
     * The district and zip start empty rather than null until initProvinceDatas sets them.
     */
    protected String mCurrentDistrictName = "";
    protected String mCurrentZipCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // onCreates runs after the base classes' onCreate, so the swipe gesture detector and
        // context already exist when a screen builds itself.
        onCreates();
    }

    public abstract void onCreates();

    /** Controller calls this before and after each request: it shows, then hides the progress. */
    public void showProgressBar(Activity activity) {
        // Toggles: a call while the dialog shows hides it and any other call shows it, so calls
        // must come in pairs; the activity argument is not used.
        if (dialog != null && dialog.isShowing()) {
            closeProgress();
        } else {
            showProgress();
        }
    }

    public void showToast(String message) {
        ToastUtils.showToast(this, message);
    }

    public void showAccountRemovedDialog() {
        showAccountRemovedDialog(this);
    }

    /** The account is gone: its button clears the preferences, closes every screen and opens the login. */
    static void showAccountRemovedDialog(final Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_generals, null);
        // Not cancelable, so back can't dismiss it; its button is the only way out.
        final Dialog dialogs = new AlertDialog.Builder(activity).create();
        dialogs.setCancelable(false);
        if (!activity.isFinishing()) {
            dialogs.show();
        }
        // The custom view is set after show because an AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier; the other dialogs here follow the
        // same order.
        dialogs.getWindow().setContentView(view);
        view.findViewById(R.id.dialog_center_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preferences are cleared and closeAllActivity runs before the login screen is
                // started from this activity, which finishes last.
                PreferenceUtils.clearPreference(activity, PreferenceManager.getDefaultSharedPreferences(activity));
                ActivityTaskManager.closeAllActivity();
                dialogs.dismiss();
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
            }
        });
    }

    /**
     * Empty here, as is the overload below, so a call has no effect unless a subclass overrides
     * it.
     */
    public void showDialog() {
    }

    public void showDialog(String text) {
    }

    /** A message with one button that closes it. */
    public void showdDialog(String text) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_generals_popu, null);
        final Dialog dialogs = new AlertDialog.Builder(this).create();
        dialogs.setCancelable(false);
        dialogs.show();
        dialogs.getWindow().setContentView(view);
        ((TextView) view.findViewById(R.id.dialog_message)).setText(text);
        view.findViewById(R.id.dialog_center_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });
    }

    /** No butler is bound: offers the list of butlers. */
    public void noBinding() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_hint1, null);
        final Dialog dialogs = new AlertDialog.Builder(this).create();
        dialogs.setCancelable(false);
        dialogs.show();
        dialogs.getWindow().setContentView(view);
        ((Button) view.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.dismiss();
            }
        });
        ((Button) view.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the butler list with the slide transition of BaseFragmentActivity, then
                // closes the dialog.
                startActivity(new Intent(context, StewardListActivity.class), BaseActivity.this);
                dialogs.dismiss();
            }
        });
    }

    /**
     * dp2px(64) on a screen of density 2 gives 128; a fractional result is cut toward zero by the
     * cast.
     */
    public int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public int width() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** The device id; without READ_PHONE_STATE, the Android id. */
    public String getMIEI(Activity activity) {
        // getDeviceId is only called with READ_PHONE_STATE granted; a null id also falls back to
        // ANDROID_ID.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            String id = ((TelephonyManager) activity.getSystemService(TELEPHONY_SERVICE)).getDeviceId();
            if (id != null) {
                return id;
            }
        }
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public void onPost(String url, RequestParams params, AsyncHttpResponseHandler handler) {
        // With no connection the request is not sent and the handler gets no callback; only the
        // toast appears.
        if (HttpUtils.isNetworkConnected(this)) {
            HttpUtils.post(url, params, handler);
        } else {
            ToastUtils.showToast(this, R.string.net_erro_tip);
        }
    }

    public void requestPermission(String[] permissions, PermissionHandler handler) {
        permissionHandler = handler;
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            // Only permissions not yet granted are requested; if all are granted, onGranted runs
            // at once with no system dialog.
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            handler.onGranted();
        } else {
            // Request code 1 is fixed and is not checked when the result comes back.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[missing.size()]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without a stored handler the result is ignored.
        if (permissionHandler == null) {
            return;
        }
        // The first denied permission decides: if the user chose not to be asked again and
        // onNeverAsk returns true nothing more is called, otherwise onDenied runs. onGranted runs
        // only when no entry is denied, which includes an empty result array, as the system
        // delivers for an interrupted request.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])
                        && permissionHandler.onNeverAsk()) {
                    return;
                }
                permissionHandler.onDenied();
                return;
            }
        }
        permissionHandler.onGranted();
    }

    /**
     * Reads res/raw/province_data.txt, one line a district: province, city, district and zip code,
     * tab separated, grouped in order; the first entries become the current ones.
     */
    protected void initProvinceDatas() {
        // A LinkedHashMap keeps provinces and their cities in file order for the wheels; districts
        // are only looked up by city name, so their map needs no order.
        Map<String, List<String>> cities = new java.util.LinkedHashMap<String, List<String>>();
        Map<String, List<String>> districts = new HashMap<String, List<String>>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.province_data), "UTF-8"));
            for (String line; (line = reader.readLine()) != null; ) {
                String[] f = line.split("\t");
                // Lines with fewer than four tab-separated fields are skipped.
                if (f.length < 4) {
                    continue;
                }
                if (!cities.containsKey(f[0])) {
                    cities.put(f[0], new ArrayList<String>());
                }
                // A city first seen under a province gets a fresh district list; later lines for
                // the same city add to it.
                if (!cities.get(f[0]).contains(f[1])) {
                    cities.get(f[0]).add(f[1]);
                    districts.put(f[1], new ArrayList<String>());
                }
                districts.get(f[1]).add(f[2]);
                // A district name that appears again keeps the last zip code read.
                mZipcodeDatasMap.put(f[2], f[3]);
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mProvinceDatas = cities.keySet().toArray(new String[cities.size()]);
        for (Map.Entry<String, List<String>> e : cities.entrySet()) {
            mCitisDatasMap.put(e.getKey(), e.getValue().toArray(new String[0]));
        }
        for (Map.Entry<String, List<String>> e : districts.entrySet()) {
            mDistrictDatasMap.put(e.getKey(), e.getValue().toArray(new String[0]));
        }
        // An empty or unreadable file leaves the province and city names null and the district and
        // zip empty.
        if (mProvinceDatas.length > 0) {
            mCurrentProviceName = mProvinceDatas[0];
            mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[0];
            mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[0];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        }
    }
}

/*
 * Gives fragments the same helpers as the activity bases: their own progress dialog, toasts, the
 * shared account-removed dialog, and finishing or starting screens with the slide transition. Each
 * goes through getActivity, so it needs the fragment attached.
 */
package com.renbetix.stewarduser.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.utils.CustomProgressDialog;
import com.renbetix.stewarduser.utils.ToastUtils;

/** Base of the app's fragments: progress, toasts, the account-removed dialog and transitions. */
public class BaseFragment extends Fragment {

    /**
     * Separate from the host activity's dialog; created on the first showProgress and reused after
     * that.
     */
    private Dialog dialog;

    public void showProgress() {
        if (dialog == null) {
            dialog = new CustomProgressDialog(getActivity());
        }
        if (!dialog.isShowing() && !getActivity().isFinishing()) {
            dialog.show();
        }
    }

    public void closeProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showAccountRemovedDialog() {
        BaseActivity.showAccountRemovedDialog(getActivity());
    }

    public void showToast(String message) {
        ToastUtils.showToast(getActivity(), message);
    }

    public void closeActivity() {
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    public void startActivity(Intent intent, Context context) {
        context.startActivity(intent);
        // The transition is set on the host right after the start, which is when
        // overridePendingTransition takes effect.
        getActivity().overridePendingTransition(R.anim.base_slide_right_in, R.anim.base_slide_remain);
    }

    /** The installed version's code, compared with the server's newest. */
    public int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives 0 instead of an exception.
            return 0;
        }
    }
}

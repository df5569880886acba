package com.renbetix.stewarduser.activity;

import android.app.Dialog;

import com.renbetix.stewarduser.utils.CustomProgressDialog;

/** Base of BaseActivity, which the screens extend, and of BrandIntroduceActivity: the progress dialog. */
public class Base2Activity extends BaseFragmentActivity {

    public Dialog dialog;

    public void showProgress() {
        if (dialog == null) {
            dialog = new CustomProgressDialog(this);
        }
        if (!dialog.isShowing() && !isFinishing()) {
            dialog.show();
        }
    }

    public void closeProgress() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Callbacks for a permission request's grant or denial outcome.
 */
package com.renbetix.stewarduser.views;

public abstract class PermissionHandler {

    public abstract void onGranted();

    public abstract void onDenied();

    public boolean onNeverAsk() {
        return false;
    }

}

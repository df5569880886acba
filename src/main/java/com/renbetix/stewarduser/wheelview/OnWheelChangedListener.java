package com.renbetix.stewarduser.wheelview;

/** Told after a wheel's current item has changed, whether by a drag, a tap or setCurrentItem. */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}

package com.renbetix.stewarduser.activity;

/** Base of the screens that draw a push message's content (no title bar of the system's). */
public class Base1Activity extends BaseFragmentActivity {
}

package com.renbetix.stewarduser.utils;

public class Utility {

    /** Null, or blank in its text form. */
    public static boolean isEmpty(Object value) {
        return value == null || value.toString().trim().length() == 0;
    }
}

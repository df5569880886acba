package com.renbetix.stewarduser.code;

/** The width and height of a camera preview frame. */
public class Size {
    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

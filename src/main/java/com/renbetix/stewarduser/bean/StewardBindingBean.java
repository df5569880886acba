/*
 * Holds a steward's name and an int head-photo value. It does not implement Serializable, so it
 * cannot be written with Java serialization.
 */
package com.renbetix.stewarduser.bean;

/**
 * 绑定管家实体
 */

public class StewardBindingBean {
    /**
     * An int, so an unset photo reads as 0 rather than null.
     */
    private int stewardHeadPhoto;
    private String stewardName;


    public int getStewardHeadPhoto() {
        return stewardHeadPhoto;
    }

    public void setStewardHeadPhoto(int stewardHeadPhoto) {
        this.stewardHeadPhoto = stewardHeadPhoto;
    }

    public String getStewardName() {
        return stewardName;
    }

    public void setStewardName(String stewardName) {
        this.stewardName = stewardName;
    }
}

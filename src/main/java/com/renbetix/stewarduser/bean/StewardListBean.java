/*
 * Holds one steward list row: an int photo, the name, sign and fan count as strings, and a list of
 * tags. It is not Serializable, so Java serialization of it, or of any object graph that contains
 * it, fails with NotSerializableException.
 */
package com.renbetix.stewarduser.bean;

import java.util.List;

/**
 * 管家列表实体
 */

public class StewardListBean {
    private int stewardHeadPhoto;
    private String stewardName;
    private String sign;
    /**
     * Kept as text, so sorting rows by it compares characters, for example "100" before "20",
     * unless the values are parsed first.
     */
    private String fansNumber;
    /**
     * Stored and returned by reference with no copy, and null until set, so check for null before
     * iterating.
     */
    private List<String> tags;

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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getFansNumber() {
        return fansNumber;
    }

    public void setFansNumber(String fansNumber) {
        this.fansNumber = fansNumber;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}

package com.renbetix.stewarduser.bean;

public class TRecommendInfoEntity {
}

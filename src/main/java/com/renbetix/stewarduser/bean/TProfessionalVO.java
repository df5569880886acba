package com.renbetix.stewarduser.bean;

/**
 * 专业分类
 */
public class TProfessionalVO {
}

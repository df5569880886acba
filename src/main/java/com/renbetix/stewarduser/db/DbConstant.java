/*
 * Constants for the local database: its file name, version number and a table name.
 */
package com.renbetix.stewarduser.db;

public class DbConstant {

    /**
     * 数据库名称
     */
    public static final String DB_NAME = "DbGCT.db";


    public final static int VERSION = 5;

    /**
     * 老师真实姓名表
     */
    public static final String TEACHER_NAME = "TEACHER_NAME";
}

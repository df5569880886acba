/*
 * Serializable holder for one message entry: every field is a public String, so counts and times
 * are kept as text.
 */
package com.renbetix.stewarduser.chatEM;

import java.io.Serializable;

public class Messagemodel implements Serializable{
    public String message_icon;
    public String message_name;
    public String message_detail;
    public String message_type;
    public String message_time;
    public String user_id;
    public String message_id;
    public String message_num;
}

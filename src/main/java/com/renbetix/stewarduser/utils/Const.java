/*
 * Shared string constants: list-item keys for new friends, robots, groups and chat rooms, message
 * attribute keys that flag video or voice calls, a log tag and a login code.
 */
package com.renbetix.stewarduser.utils;

public class Const {
	  //新好友
        public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    //机器人
    public static final String CHAT_ROBOT = "item_robots";
    //群聊
    public static final String GROUP_USERNAME = "item_groups";

    //聊天室
    public static final String CHAT_ROOM = "item_chatroom";
    // 接听视频电话标志位
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    // 接听语音电话标志位
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	
    public static final String TAG = "EM消息提示";
    
    /**
     * Kept as the String "204", not an int, so compare it with equals.
     */
    public static final String LOGINCODE = "204";
}

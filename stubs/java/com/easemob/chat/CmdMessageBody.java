// Stand-in for EaseMob chat SDK 2.x: com.easemob.chat.CmdMessageBody.
package com.easemob.chat;

public class CmdMessageBody extends MessageBody {
    final String action;

    public CmdMessageBody(String action) {
        this.action = action;
    }
}

// Stand-in for EaseMob chat SDK 2.x: com.easemob.chat.MessageBody.
package com.easemob.chat;

public abstract class MessageBody {
}

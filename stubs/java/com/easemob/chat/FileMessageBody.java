// Stand-in for EaseMob chat SDK 2.x: com.easemob.chat.FileMessageBody (a file sent by its local path).
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.io.File;

public abstract class FileMessageBody extends MessageBody {
    final File file;
    String remoteUrl, secret;

    FileMessageBody(File file) {
        this.file = file;
    }

    public String getLocalUrl() {
        return file.getAbsolutePath();
    }

    public void setDownloadCallback(EMCallBack callback) {
        // files stay at their local path, so nothing is downloaded
    }
}

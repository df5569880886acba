// Stand-in for EaseMob chat SDK 2.x: com.easemob.chat.ImageMessageBody.
package com.easemob.chat;

import java.io.File;

/**
 * Both URLs give the local file's URI set on send, not an uploaded image and a server-made
 * thumbnail as in EaseMob.
 */
public class ImageMessageBody extends FileMessageBody {
    public ImageMessageBody(File file) {
        super(file);
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getThumbnailUrl() {
        return remoteUrl;
    }

    public String getSecret() {
        return secret;
    }
}

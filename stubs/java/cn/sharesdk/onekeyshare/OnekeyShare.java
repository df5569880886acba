// Stand-in for ShareSDK: cn.sharesdk.onekeyshare.OnekeyShare (collects the share and reports it done).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import java.util.HashMap;

public class OnekeyShare {
    private final HashMap<String, String> params = new HashMap<>();
    private boolean sso = true, dialogMode;

    public void disableSSOWhenAuthorize() {
        sso = false;
    }

    public void setDialogMode() {
        dialogMode = true;
    }

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void show(Context context) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }
}

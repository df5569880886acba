// Stand-in for ShareSDK: cn.sharesdk.onekeyshare.OnekeyShare (nothing is sent anywhere, so the share's parts and settings are not kept; show() reports it done).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

public class OnekeyShare {
    public void disableSSOWhenAuthorize() {
    }

    public void setDialogMode() {
    }

    public void setPlatform(String platform) {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setSite(String site) {
    }

    public void setComment(String comment) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setText(String text) {
    }

    public void setUrl(String url) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void show(Context context) {
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
    }
}

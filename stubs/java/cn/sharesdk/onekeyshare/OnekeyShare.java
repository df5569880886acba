// Stand-in for ShareSDK: cn.sharesdk.onekeyshare.OnekeyShare (keeps what the app sets; show() hands the share and its platform on as a send intent, which the device prints as it does other apps' intents).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
    private final Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain");

    public void disableSSOWhenAuthorize() {
    }

    public void setDialogMode() {
    }

    public void setPlatform(String platform) {
        share.putExtra("platform", platform);
    }

    public void setTitle(String title) {
        share.putExtra("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        share.putExtra("titleUrl", titleUrl);
    }

    public void setSite(String site) {
        share.putExtra("site", site);
    }

    public void setComment(String comment) {
        share.putExtra("comment", comment);
    }

    public void setImageUrl(String imageUrl) {
        share.putExtra("imageUrl", imageUrl);
    }

    public void setText(String text) {
        share.putExtra("text", text);
    }

    public void setUrl(String url) {
        share.putExtra("url", url);
    }

    public void setSiteUrl(String siteUrl) {
        share.putExtra("siteUrl", siteUrl);
    }

    public void show(Context context) {
        context.startActivity(share);
    }
}

/*
 * Shows a scene page in a WebView, its address built from the "id" extra and the stored userId and
 * token, with the progress dialog shown from each page start until it finishes. Two JavaScript
 * bridges, named demo and combination, let the page open a goods detail screen or a bundle screen
 * by id. Swipe-to-close is on, and the WebView is destroyed with the activity.
 */
package com.renbetix.stewarduser.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.Utility;

/**
 * A scene ("id"): the goSceneDetails page in a WebView. Its JS calls demo.clickOnAndroid(goodsId)
 * and combination.clickOnAndroid(commodityId) open a goods or a bundle.
 */
public class FeatActivity extends BaseActivity {
    private WebView webView;

    @Override
    public void onCreates() {
        setContentView(R.layout.activity_feat);
        MyApplication.activityTaskManager.putActivity("FeatActivity", this);
        ((TextView) findViewById(R.id.title_text_tv)).setText("场景");
        findViewById(R.id.title_left_btn).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.mWebView);
        // JavaScript must be on for the page to call the bridges registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new GoodsInterface(), "demo");
        webView.addJavascriptInterface(new CombinationInterface(), "combination");
        // showProgress skips an already visible dialog, so a run of page starts, as with
        // redirects, still shows a single dialog.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgress();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                closeProgress();
            }
        });
        // A missing "id" extra is appended as the text null.
        webView.loadUrl("http://i.steward.example:8888/baseBrandController.do?goSceneDetails&id=" + getIntent().getStringExtra("id")
                + "&userid=" + PreferenceUtils.getPrefString(this, "userId", "") + "&token=" + PreferenceUtils.getPrefString(this, "token", ""));
        isScrollerFinish = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    final class GoodsInterface {
        @JavascriptInterface
        public void clickOnAndroid(String goodsId) {
            if (!Utility.isEmpty(goodsId)) {
                Intent intent = new Intent(FeatActivity.this, AloneCommodityDetailActivity.class);
                intent.putExtra("id", goodsId);
                startActivity(intent, FeatActivity.this);
            }
        }
    }

    final class CombinationInterface {
        @JavascriptInterface
        public void clickOnAndroid(String commodityId) {
            if (!Utility.isEmpty(commodityId)) {
                Intent intent = new Intent(FeatActivity.this, CombinationActivity.class);
                intent.putExtra("commodityId", commodityId);
                startActivity(intent, FeatActivity.this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            closeActivity();
        }
    }
}

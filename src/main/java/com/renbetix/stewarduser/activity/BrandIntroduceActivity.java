/*
 * Shows a brand's promotion page in a WebView, built from the "BaseBrandVO" intent extra, and
 * exposes two JavaScript objects so the page can navigate the app. "Brand.getBrandGoods" opens
 * BrandActivity for the same brand, and "BrandCommodity.clickOnAndroid" opens a single goods
 * detail. Both close this screen after starting the next one.
 */
package com.renbetix.stewarduser.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renbetix.stewarduser.R;
import com.renbetix.stewarduser.bean.BaseBrandVO;
import com.renbetix.stewarduser.utils.MyApplication;
import com.renbetix.stewarduser.utils.PreferenceUtils;
import com.renbetix.stewarduser.utils.Utility;

public class BrandIntroduceActivity extends Base2Activity {
	private WebView webView;
	private String brandId;
	/**
	 * Kept in a field because the "Brand" bridge passes it on to BrandActivity instead of building
	 * one from the page's arguments.
	 */
	BaseBrandVO baseBrandVO=null;
	private String brandName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brand_introduce);
		MyApplication.activityTaskManager.putActivity("BrandIntroduceActivity", this);
		webView = (WebView) findViewById(R.id.mWebView);
		setWebView();
	}

	private void setWebView() {
		baseBrandVO=(BaseBrandVO) getIntent().getSerializableExtra("BaseBrandVO");
		// Without the extra the WebView stays unconfigured and blank.
		if(baseBrandVO!=null){
			brandId=baseBrandVO.getId();
			brandName=baseBrandVO.getBrandName();
			webView.getSettings().setJavaScriptEnabled(true);//如果访问的页面中有Javascript，则webview必须设置支持Javascript
			webView.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放
			webView.getSettings().setBuiltInZoomControls(false);// 不显示缩放按钮
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setLoadsImagesAutomatically(true);
			webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			// Brand id, stored retailer id (empty string when none is saved) and brand name are
			// each URL-encoded before joining, so spaces or ampersands in a brand name cannot
			// split the query.
			webView.loadUrl("http://i.steward.example:8888/baseBrandController.do?goBrandAdPage" + "&brandId="+ Uri.encode(brandId) + "&retailerId="+Uri.encode(PreferenceUtils.getPrefString(this, "retailId", ""))+ "&brandName="+Uri.encode(brandName));
			webView.addJavascriptInterface(new BrandIntoduce(), "Brand");
			webView.addJavascriptInterface(new DemoJavaScriptInterface(), "BrandCommodity");
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					showProgress();
				}
				@Override
				public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					// Any load error hides the WebView entirely rather than showing the browser's
					// error page.
					webView.setVisibility(View.GONE);
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					closeProgress();
				}
			});
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy, and the field is nulled so the instance can be
		// released.
		webView.removeAllViews();
		webView.destroy();
		webView=null;
	}
	/**
	 * Called by page script as BrandCommodity.clickOnAndroid(goodsId); an empty id is ignored.
	 */
	final class DemoJavaScriptInterface {
		@JavascriptInterface
		public void clickOnAndroid(String goodsId) {
			if(!Utility.isEmpty(goodsId)){
				Intent intent = new Intent(BrandIntroduceActivity.this, AloneCommodityDetailActivity.class);
				intent.putExtra("id", goodsId);
				startActivity(intent,BrandIntroduceActivity.this);
				closeActivity();
			}
		}
    }
	final class BrandIntoduce {
		@JavascriptInterface
		public void getBrandGoods(final String brandId,final String brandName) {
			// JavaScript bridge methods run on a WebView background thread, so the navigation is
			// posted to the UI thread. The page's brandId only gates the call: the intent carries
			// this screen's own baseBrandVO, and brandName is unused.
			runOnUiThread(new Runnable() {
                @Override
                public void run() {
					if(!Utility.isEmpty(brandId)){
						Intent intent = new Intent(BrandIntroduceActivity.this, BrandActivity.class);
						intent.putExtra("BaseBrandVO", baseBrandVO);
						startActivity(intent,BrandIntroduceActivity.this);
						closeActivity();
					}
                }
            });
		}
    }
}

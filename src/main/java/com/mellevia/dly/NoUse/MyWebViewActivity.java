/*
 * Screen that shows the user agreement page bundled in the app's assets, inside a WebView with
 * JavaScript enabled and the cache bypassed. A back button closes it.
 */
package com.mellevia.dly.NoUse;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.mellevia.dly.R;

public class MyWebViewActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_web_view);
		ImageView back = (ImageView)findViewById(R.id.webview_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		WebView wv = (WebView) this.findViewById(R.id.webView);
		// 启用Javascript
		wv.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes the view load the page fresh each time instead of reusing a cached
		// copy.
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		//不跳出app
		wv.setWebViewClient(new WebViewClient());

		// The alert override only defers to the default handling, so page alerts behave as they
		// would with a plain WebChromeClient.
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

		});
		// 设置Web视图的内容为本地Android
		wv.loadUrl("file:///android_asset/xieyi_user.html");
	}




}

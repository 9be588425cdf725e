/*
 * Shows the user agreement page from a remote address in a WebView, with a progress bar that fills
 * as the page loads. JavaScript and DOM storage are on, file access is off, caching is disabled,
 * and every link the page follows loads in the same WebView.
 */
package com.gartavo.cyx_android.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.gartavo.cyx_android.BaseActivity;
import com.gartavo.cyx_android.R;

public class UserAgreementActivity extends BaseActivity {

    private Activity activity;
    private LayoutInflater inflater;
    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Both entry points start the screen without extras.
     */
    public static void gotoActivity(Activity activity) {
        activity.startActivity(new Intent(activity, UserAgreementActivity.class));
    }

    public static void gotoActivity(Fragment fragment) {
        fragment.startActivity(new Intent(fragment.getActivity(), UserAgreementActivity.class));
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        this.activity = this;
        inflater=LayoutInflater.from(activity);

        ((TextView) findViewById(R.id.txt_title)).setText("用户协议");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        progressBar = findViewById(R.id.progressBar);
        webView= findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        //如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //支持JS  DOM存储
        webSettings.setDomStorageEnabled(true);
        //禁止WebView使用File协议
        webSettings.setAllowFileAccess(false);
        // No window creation is handled, so a link that asks for a new window opens in this one.
        webSettings.setSupportMultipleWindows(false);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // LOAD_NO_CACHE fetches the agreement from the network on each open instead of showing a
        // stored copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // 允许混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets a secure page load some insecure subresources, following the
            // WebView's own rules; the call is skipped below Lollipop, where the method does not
            // exist.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        WebChromeClient webChromeClient = new WebChromeClient() {
            @Override public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page title is only logged; the title bar keeps its fixed text.
                Log.e("ANDROID_LAB", "TITLE=" + title);
            }

            @Override public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar is hidden only when progress reaches 100.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        };

        webView.setWebChromeClient(webChromeClient);
        // 使用当前WebView处理跳转
        WebViewClient webViewClient = new WebViewClient() {
            // Loading the url here and returning true keeps navigation inside this WebView instead
            // of handing it to another app.
            @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        };
        webView.setWebViewClient(webViewClient);

        webView.loadUrl("http://api.agreement-host.example:3000/#/agreement");



        initRequest();
        initWidgetEvent();
        getIntent().getExtras();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void initRequest() {

    }

    private void initWidgetEvent() {

    }


    private void showMsg(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override protected void onResume() {
        super.onResume();
    }
}

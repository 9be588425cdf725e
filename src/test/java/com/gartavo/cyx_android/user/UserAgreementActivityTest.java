/*
 * Opens the agreement from the login screen's link and checks its WebView: the start URL,
 * JavaScript turned on, a followed link loaded in the same view, and the progress bar hidden once
 * progress reaches 100.
 */
package com.gartavo.cyx_android.user;

import android.view.View;
import android.webkit.WebView;

import com.gartavo.cyx_android.AppTestBase;
import com.gartavo.cyx_android.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user agreement page. */
public class UserAgreementActivityTest extends AppTestBase {

    /** Opened from Login, the agreement loads in the WebView with JavaScript; links stay inside it; the bar goes at 100 %. */
    @Test
    public void agreementLoadsInTheWebView() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.ll_user_deal);
        UserAgreementActivity page = start(UserAgreementActivity.class, nextStarted(login)).get();
        assertEquals("用户协议", text(page, R.id.txt_title));
        WebView web = page.findViewById(R.id.webView);
        assertEquals("http://api.agreement-host.example:3000/#/agreement", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Returning true tells the WebView that the client handled the link itself; the next
        // assert shows it loaded the link in the same view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://api.agreement-host.example:3000/#/privacy"));
        assertEquals("http://api.agreement-host.example:3000/#/privacy", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
    }
}

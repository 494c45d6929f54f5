/*
 * Checks the SalaatTimings screen. On set-up its WebView loads a fixed page with JavaScript
 * enabled, and its WebViewClient loads clicked links in the same view instead of handing them off.
 * The footer, links and reload buttons are checked as on the other screens, and both buttons also
 * finish the activity.
 */
package com.qualaren.bgiakhbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class SalaatTimingsTest {

    @Test
    public void loadsThePageAndKeepsLinksInside() {
        SalaatTimings activity = Robolectric.setupActivity(SalaatTimings.class);
        WebView webView = (WebView) activity.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://www.news.example/11165", shadow.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // shouldOverrideUrlLoading returns false, and the URL then shows up as the last one
        // loaded. Together these mean the client itself loaded the link into this WebView.
        assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.news.example/2"));
        assertEquals("http://www.news.example/2", shadow.getLastLoadedUrl());
    }

    @Test
    public void buttonsAndFooter() {
        SalaatTimings activity = Robolectric.setupActivity(SalaatTimings.class);
        activity.findViewById(R.id.footerText).performClick();
        assertEquals("http://www.studio.example", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.btnLinks).performClick();
        Intent links = shadowOf(activity).getNextStartedActivity();
        assertEquals(DawaatMultiColumnActivity.class.getName(), links.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A second instance is needed because the first one is already finishing after the links
        // button.
        SalaatTimings again = Robolectric.setupActivity(SalaatTimings.class);
        again.findViewById(R.id.btnreload).performClick();
        Intent news = shadowOf(again).getNextStartedActivity();
        assertEquals(BGIActivity.class.getName(), news.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}

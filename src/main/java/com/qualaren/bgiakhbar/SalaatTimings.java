/*
 * Shows a web page inside a WebView with JavaScript enabled, plus the same footer link and
 * navigation buttons as the other screens. It calls super.onCreate, which performs the full
 * BGIActivity setup, then replaces the layout with salaat. It then binds the footer, web view and
 * both buttons on the new views, and both button overrides open another screen and finish this
 * one.
 */
package com.qualaren.bgiakhbar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

public class SalaatTimings extends BGIActivity {
    private WebView webView;
    TextView footerText;
    /**
     * These two fields hide BGIActivity's fields of the same names; this layout's footer uses
     * them.
     */
    String company = "http://www.studio.example";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.salaat);
        footerText = (TextView) findViewById(R.id.footerText);

        footerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(company));
                startActivity(browserIntent);
            }
        });


        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links followed in the page load inside this view instead of in another app.
        webView.setWebViewClient(new MyWebViewClient());

        webView.loadUrl("http://www.news.example/11165");
        // Bound again here because the calls inside super.onCreate used the previous layout's
        // buttons.
        btnReload();
        btnDawaat();
    }

    @Override
    public void btnReload() {

        reload =(ImageButton) findViewById(R.id.btnreload);
        reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No extras are passed, so BGIActivity shows its cached posts.
                Intent i =new Intent(SalaatTimings.this.getApplicationContext(),BGIActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }
    }

    @Override
    public void btnDawaat() {
        dawaat = (ImageButton) findViewById(R.id.btnLinks);
        dawaat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SalaatTimings.this.getApplicationContext(), DawaatMultiColumnActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(i);
                finish();
            }
        });
    }


}

/*
 * Shows one web page, given by URL and title in the starting intent, below a dark title bar whose
 * arrow closes the screen. start() builds the intent, and onCreate builds the views in code and
 * loads the page. Back first steps through the WebView's history, and onDestroy releases the
 * WebView.
 */
package com.zalnolix.module.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A page in a WebView under a title bar with a back arrow.
 */
public class WebActivity extends AppCompatActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";
    private WebView webView;

    public static void start(Context context, String title, String url) {
        Intent starter = new Intent(context, WebActivity.class);
        starter.putExtra(EXTRA_TITLE, title);
        starter.putExtra(EXTRA_URL, url);
        // Starting an activity from a non-activity context requires a new task.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(Color.parseColor("#222222"));
        TextView back = new TextView(this);
        back.setText("\u2190");
        back.setTag("back");
        back.setContentDescription("Back");
        back.setTextColor(Color.WHITE);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        back.setGravity(Gravity.CENTER);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The back arrow is a 48 dp square the height of the 48 dp bar.
        titleBar.addView(back, (int) (48 * density), LinearLayout.LayoutParams.MATCH_PARENT);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        title.setTag("title");
        title.setTextColor(Color.WHITE);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setSingleLine(true);
        titleBar.addView(title, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(titleBar, LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density));

        webView = new WebView(this);
        // With a WebViewClient set, links open inside this WebView instead of an external browser.
        webView.setWebViewClient(new WebViewClient());
        // Height 0 with weight 1 gives the WebView all the space below the title bar.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // Without a URL extra the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the screen only when there is none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // webView is null only if onCreate did not get this far.
            webView.destroy();
        }
        super.onDestroy();
    }
}

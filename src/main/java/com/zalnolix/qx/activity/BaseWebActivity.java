/*
 * Shows a web page with a share button. start packs the title, page URL and share URL into extras,
 * and onCreate reads them back. onCreate puts the title and a share icon in the top bar and loads
 * the page URL into a JavaScript-enabled WebView. Tapping the icon sends the title and the share
 * URL to the WEIXIN platform through Umeng's ShareAction, and mShareListener reports the outcome
 * in a toast.
 */
package com.zalnolix.qx.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zalnolix.qx.BaseActivity;
import com.zalnolix.qx.R;
import com.zalnolix.qx.utils.StatusBarUtils;
import com.zalnolix.qx.view.ContentView;

/**
 * Web page under the title bar; the share icon shares the page's share URL.
 */
@ContentView(R.layout.activity_base_web)
public class BaseWebActivity extends BaseActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_SHARE_URL = "shareUrl";

    /**
     * Used both as the top-bar title and as the share text and share title.
     */
    private String mTitle;
    private String mShareUrl;

    public static void start(Context context, String title, String url, String shareUrl) {
        Intent starter = new Intent(context, BaseWebActivity.class);
        starter.putExtra(EXTRA_TITLE, title);
        starter.putExtra(EXTRA_URL, url);
        starter.putExtra(EXTRA_SHARE_URL, shareUrl);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setWindowStatusBarColor(this, R.color.color_222222);
        mTitle = getIntent().getStringExtra(EXTRA_TITLE);
        mShareUrl = getIntent().getStringExtra(EXTRA_SHARE_URL);
        setTopTitle(mTitle);
        setTopRightImg(android.R.drawable.ic_menu_share);
        findId(R.id.iv_right_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        WebView webView = findId(R.id.wv_base_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // A bare WebViewClient keeps links that are followed inside this WebView rather than
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * The share URL, not the loaded page URL, is the link that is shared.
     */
    private void share() {
        new ShareAction(this)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withText(mTitle)
                .withTitle(mTitle)
                .withTargetUrl(mShareUrl)
                .setCallback(mShareListener)
                .share();
    }

    /**
     * Created along with the activity, before onCreate, so share() can pass it; each callback
     * toasts the platform name followed by a localized outcome text.
     */
    private final UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(BaseWebActivity.this, platform + getString(R.string.share_the_success), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(BaseWebActivity.this, platform + getString(R.string.share_the_failure), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(BaseWebActivity.this, platform + getString(R.string.share_the_cancelled), Toast.LENGTH_SHORT).show();
        }
    };
}

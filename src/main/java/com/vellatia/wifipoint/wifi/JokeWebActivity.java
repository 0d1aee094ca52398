/*
 * Shows one web page whose address and title come from the "url" and "name" intent extras, with a
 * back button, a loading view that can trigger a reload, and an ad banner slot. onCreate wires the
 * views, closes at once when the URL is empty, and otherwise enables JavaScript and hands page
 * events to a JokeWebViewClient built with this activity. onResume shows or hides the banner
 * container from the online ad switch.
 */
package com.vellatia.wifipoint.wifi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.prefs.OnlineConfig;
import com.vellatia.wifipoint.prefs.PrefKeys;
import com.vellatia.wifipoint.view.LoadInsideView;
import com.wandoujia.ads.sdk.Ads;

public class JokeWebActivity extends Activity implements View.OnClickListener, LoadInsideView.RefreshListener {
    private String url;
    private String title;

    private WebView webView;
    private TextView titleText;
    LoadInsideView loadingView;
    /**
     * Package-private like loadingView, so other classes in this package can reach both; set false
     * here before the first load.
     */
    boolean loaded;
    protected ImageView backButton;

    private FrameLayout bannerContainer;
    private View bannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.joke_web_activity);

        webView = (WebView) findViewById(R.id.webview);
        titleText = (TextView) findViewById(R.id.title_text);
        backButton = (ImageView) findViewById(R.id.left_btn);
        bannerContainer = (FrameLayout) findViewById(R.id.banner_container);
        backButton.setVisibility(View.VISIBLE);
        loadingView = (LoadInsideView) findViewById(R.id.loading);
        loadingView.setRefreshListener(this);


        title = getIntent().getStringExtra("name");
        url = getIntent().getStringExtra("url");
        // A null or empty URL closes the screen before any listener is set; finish() does not end
        // onCreate, so the else branch is what keeps the rest from running.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            backButton.setOnClickListener(this);
            titleText.setText(title);
            loaded = false;
            com.umeng.a.g.b(this, "jokeshow");
            loadWebPage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        OnlineConfig config = OnlineConfig.getInstance(this);
        // Read on every resume rather than once, so a changed online value takes effect when the
        // user returns; with no stored value the default false hides the banner.
        if (config.getBoolean(PrefKeys.KEY_AD_SWITCH, false)) {
            bannerContainer.setVisibility(View.VISIBLE);
        } else {
            bannerContainer.setVisibility(View.GONE);
        }
    }

    private void loadWebPage() {
        webView.getSettings().setJavaScriptEnabled(true);
        JokeWebViewClient client = new JokeWebViewClient(this);
        webView.setWebViewClient(client);
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            finish();
        }
    }

    @Override
    public void onRefresh() {
        webView.reload();
    }

    /**
     * Preloads the banner placement, then creates a banner view and appends it to the container
     * whose visibility onResume controls.
     */
    final void loadBannerAd() {
        Ads.preLoad("YOUR_AD_PLACEMENT_ID", Ads.AdFormat.banner);
        bannerView = Ads.createBannerView(this, "YOUR_AD_PLACEMENT_ID");
        bannerContainer.addView(bannerView);
    }

}

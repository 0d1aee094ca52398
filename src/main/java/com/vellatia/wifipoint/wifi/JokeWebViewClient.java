package com.vellatia.wifipoint.wifi;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vellatia.wifipoint.prefs.OnlineConfig;
import com.vellatia.wifipoint.prefs.PrefKeys;

/**
 * Shows the loading view while a page loads and the error view when it fails; the first finished
 * page brings the banner when the online "ad_switch" is on.
 */
class JokeWebViewClient extends WebViewClient {
    private final JokeWebActivity activity;
    private boolean failed;

    JokeWebViewClient(JokeWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        failed = false;
        activity.loadingView.showLoading();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            failed = true;
            activity.loadingView.showError();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (failed) {
            return;
        }
        activity.loadingView.setVisibility(View.GONE);
        if (!activity.loaded) {
            activity.loaded = true;
            if (OnlineConfig.getInstance(activity).getBoolean(PrefKeys.KEY_AD_SWITCH, false)) {
                activity.loadBannerAd();
            }
        }
    }
}

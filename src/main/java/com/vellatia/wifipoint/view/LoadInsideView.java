/*
 * Overlay placed over content while it loads: showLoading shows a progress wheel and loading text,
 * and showError hides the wheel and shows the error frame with a refresh button and a button that
 * opens network settings. The refresh button calls the registered RefreshListener, which is how
 * RecommendFragment retries its request. Callers hide the whole view themselves once content is
 * ready.
 */
package com.vellatia.wifipoint.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.util.AppUtils;
import com.pnikosis.materialishprogress.ProgressWheel;

public class LoadInsideView extends FrameLayout implements View.OnClickListener {

    /**
     * Called by the refresh button; registered through setRefreshListener.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    private LinearLayout progressLayout;
    private Button refreshButton;
    private ProgressWheel progressWheel;
    private TextView loadingText;
    private Button openNetworkButton;
    private FrameLayout errorFrame;
    private RefreshListener listener;

    public LoadInsideView(Context context) {
        super(context);
    }

    public LoadInsideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The children come from loadinside_layout here and are looked up in onFinishInflate, so
        // the show methods need a view created from XML through this constructor.
        inflate(context, R.layout.loadinside_layout, this);
    }

    @Override
    protected void onFinishInflate() {
        progressLayout = (LinearLayout) findViewById(R.id.progress_ll);
        errorFrame = (FrameLayout) findViewById(R.id.error_frame);
        loadingText = (TextView) findViewById(R.id.loading_text);
        refreshButton = (Button) findViewById(R.id.refresh);
        progressWheel = (ProgressWheel) findViewById(R.id.progress);
        openNetworkButton = (Button) findViewById(R.id.open_network);
        openNetworkButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        super.onFinishInflate();
    }

    public void showLoading() {
        // Each show method sets the same four children's visibility, so calling them in any order
        // leaves a consistent state.
        setVisibility(VISIBLE);
        refreshButton.setVisibility(GONE);
        openNetworkButton.setVisibility(GONE);
        errorFrame.setVisibility(GONE);
        progressWheel.setVisibility(VISIBLE);
        loadingText.setText(R.string.loading);
    }

    // 显示错误界面,可进行刷新
    public void showError() {
        setVisibility(VISIBLE);
        refreshButton.setVisibility(VISIBLE);
        openNetworkButton.setVisibility(VISIBLE);
        progressWheel.setVisibility(GONE);
        errorFrame.setVisibility(VISIBLE);
        loadingText.setText(R.string.network_error);
    }

    public void setBtnText(int id) {
        refreshButton.setText(id);
    }

    public void setLoadingText(int id) {
        loadingText.setText(id);
    }

    public void setRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == refreshButton) {
            // With no listener registered, the refresh button does nothing.
            if (listener != null)
                listener.onRefresh();
        } else if (v == openNetworkButton) {
            AppUtils.openNetworkSettings(getContext());
        }
    }
}

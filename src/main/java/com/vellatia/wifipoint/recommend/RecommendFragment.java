/*
 * Loads the recommended-app list over the network and shows it: onCreateView wires the list,
 * adapter and loading overlay, then starts the first request through onRefresh. Volley delivers
 * the text body to onResponse, which parses it with AppListParser, hands the apps to the adapter
 * and hides the overlay. An empty body or a Volley error puts the overlay into its error state,
 * whose refresh button calls onRefresh again.
 */
package com.vellatia.wifipoint.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.common.BaseFragment;
import com.vellatia.wifipoint.common.TextRequest;
import com.vellatia.wifipoint.common.VolleyHelper;
import com.vellatia.wifipoint.util.AppListParser;
import com.vellatia.wifipoint.view.LoadInsideView;

import java.util.ArrayList;
import java.util.List;

public class RecommendFragment extends BaseFragment implements Response.ErrorListener, Response.Listener<String>, LoadInsideView.RefreshListener{

    private ListView listView;
    private AppListAdapter adapter;
    private LoadInsideView loadView;
    /**
     * Starts as an empty list and is replaced by the parsed list on each successful response.
     */
    private List<AppInfo> apps;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.root_rec_layout, container, false);
        listView = (ListView) findView(R.id.listview);
        loadView = (LoadInsideView) findView(R.id.loading);
        adapter = new AppListAdapter(context);
        listView.setAdapter(adapter);
        apps = new ArrayList<>();
        loadView.setRefreshListener(this);
        // An empty list is bound first, so the ListView has zero rows until the response arrives.
        adapter.setData(apps);
        onRefresh();
        return rootView;
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        loadView.showError();
    }

    public void handleResponse(String response) {
        // A null or empty body counts as failure. If the parser returns null, setData keeps the
        // previous rows, but the overlay is still hidden.
        if (!TextUtils.isEmpty(response)) {
            apps = AppListParser.parse(context, response);
            adapter.setData(apps);
            loadView.setVisibility(View.GONE);
        } else {
            loadView.showError();
        }
    }

    @Override
    public void onRefresh() {
        // The request is only queued here; Volley delivers its result later on the main thread, so
        // switching to the loading state after queuing still happens before onResponse or
        // onErrorResponse runs.
        loadFromNetwork();
        loadView.showLoading();
    }

    public void loadFromNetwork() {
        VolleyHelper volleyHelper = VolleyHelper.getInstance(context);
        RequestQueue requestQueue = volleyHelper.getRequestQueue();
        TextRequest request = new TextRequest("https://apps.example/wifi.txt", this, this);
        requestQueue.add(request);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
    }

    @Override
    public void onPageHidden() {
        super.onPageHidden();
    }
}

/*
 * Click handler for a row whose package is already installed; it hands the package name and the
 * adapter's context to PackageUtils.launchApp, and holds the adapter only to reach that context.
 */
package com.vellatia.wifipoint.recommend;

import android.view.View;

import com.vellatia.wifipoint.util.PackageUtils;

class OpenAppListener implements View.OnClickListener {

    final AppListAdapter adapter;

    final AppInfo appInfo;

    OpenAppListener(AppListAdapter adapter, AppInfo appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        PackageUtils.launchApp(adapter.context, appInfo.getPkgName());
    }

}

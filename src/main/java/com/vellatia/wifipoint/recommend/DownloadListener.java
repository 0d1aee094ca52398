/*
 * Click handler for a row whose package is not installed: it passes the app's download URL to
 * AppUtils.download, then its package name to AppInstaller.install, then calls g.a with the
 * adapter's context, "rj" and 1.
 */
package com.vellatia.wifipoint.recommend;

import android.view.View;

import com.vellatia.wifipoint.common.AppInstaller;
import com.vellatia.wifipoint.util.AppUtils;
import com.umeng.a.g;

class DownloadListener implements View.OnClickListener {

    final AppListAdapter adapter;

    final AppInfo appInfo;

    DownloadListener(AppListAdapter adapter, AppInfo appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        AppUtils.download(adapter.context, appInfo.getDownUrl());
        AppInstaller.install(adapter.context, appInfo.getPkgName());
        g.a(adapter.context, "rj", 1);
    }

}

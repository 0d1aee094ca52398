/*
 * Backs a ListView of recommended apps: setData replaces the held list and notifies the view, and
 * getView binds each AppInfo to a recycled row with name, formatted size, network icon and one
 * action button. The button's label and listener are picked on every bind from whether the package
 * is installed, so a row switches between launching and downloading when it is redrawn. Both
 * listeners receive this adapter to reach its context.
 */
package com.vellatia.wifipoint.recommend;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.common.VolleyHelper;
import com.vellatia.wifipoint.util.AppUtils;
import com.vellatia.wifipoint.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;

public class AppListAdapter extends BaseAdapter {

    /**
     * Left package-visible so DownloadListener and OpenAppListener can read it through the
     * adapter.
     */
    Context context;
    private List<AppInfo> apps;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public AppListAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.apps = new ArrayList<>();
        imageLoader = VolleyHelper.getInstance(context).getImageLoader();
    }

    /**
     * A null list is ignored and the current rows stay; otherwise the items are copied into the
     * adapter's own list, so later changes to the caller's list do not show until setData is
     * called again.
     */
    public void setData(List<AppInfo> data) {
        if (data != null) {
            this.apps.clear();
            this.apps.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id names a different app after setData
        // reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated once and keeps its child views in a ViewHolder tag; a recycled row
        // reuses that holder and skips the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.app_list_item, parent, false);

            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.size);
            holder.iconView = (NetworkImageView) convertView.findViewById(R.id.icon);
            holder.downloadButton = (Button) convertView.findViewById(R.id.btn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppInfo app = apps.get(position);
        holder.nameView.setText(app.getName());
        holder.sizeView.setText(context.getString(R.string.size, AppUtils.formatSize(app.getSize())));
        // The default image is set on every bind, so a recycled row shows the launcher icon until
        // the new URL loads, and keeps it when extra is null.
        holder.iconView.setDefaultImageResId(R.mipmap.ic_launcher);
        holder.iconView.setImageUrl(app.getExtra(), imageLoader);
        // Both branches set text and listener, so a recycled row never keeps the previous app's
        // listener.
        if (PackageUtils.isInstalled(context, app.getPkgName())) {
            holder.downloadButton.setOnClickListener(new OpenAppListener(this, app));
            holder.downloadButton.setText("打开");
        } else {
            holder.downloadButton.setText("下载");
            holder.downloadButton.setOnClickListener(new DownloadListener(this, app));
        }
        return convertView;
    }

    private class ViewHolder {
        public TextView nameView;
        public TextView sizeView;
        public NetworkImageView iconView;
        public Button downloadButton;
    }
}

package com.vellatia.wifipoint.wifi.pages;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.ads.AdManager;
import com.vellatia.wifipoint.common.BaseFragment;
import com.vellatia.wifipoint.wifi.JokeWebActivity;

/**
 * The joke tab: a grid of joke sites, each opened in JokeWebActivity, and "more" for the joke
 * app wall.
 */
public class JokeFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String[] NAMES = {"百思不得姐", "捧腹网", "糗事百科", "秀秀百科"};
    private static final String[] URLS = {"http://www.budejie.com/", "http://www.pengfu.com/",
            "http://www.qiushibaike.com/", "http://www.xiuxiubaike.com/"};
    private static final int[] ICONS = {R.mipmap.joke_icon_budejie, R.mipmap.joke_icon_pengfuwang,
            R.mipmap.joke_icon_qiushibaike, R.mipmap.joke_icon_xiuxiubaike};
    private static final String MORE_NAME = "更多";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.joke_fragment, container, false);
        GridView gridView = (GridView) findView(R.id.gridview);
        gridView.setAdapter(new JokeAdapter());
        gridView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < URLS.length) {
            Intent intent = new Intent(context, JokeWebActivity.class);
            intent.putExtra("name", NAMES[position]);
            intent.putExtra("url", URLS[position]);
            startActivity(intent);
        } else {
            AdManager.getInstance(context).showJokeAd(getActivity());
        }
    }

    private class JokeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The sites, then "more".
            return URLS.length + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < NAMES.length ? NAMES[position] : MORE_NAME;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.joke_item, parent, false);
            }
            ((ImageView) convertView.findViewById(R.id.img)).setImageResource(
                    position < ICONS.length ? ICONS[position] : R.mipmap.joke_more);
            ((TextView) convertView.findViewById(R.id.name)).setText((String) getItem(position));
            return convertView;
        }
    }
}

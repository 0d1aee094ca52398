package com.vellatia.wifipoint.wifi.pages;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.ads.AdManager;
import com.vellatia.wifipoint.common.AppInstaller;
import com.vellatia.wifipoint.common.BaseFragment;
import com.vellatia.wifipoint.prefs.OnlineConfig;
import com.vellatia.wifipoint.prefs.PrefKeys;
import com.vellatia.wifipoint.recommend.RecommendActivity;
import com.vellatia.wifipoint.util.AppUtils;
import com.vellatia.wifipoint.util.PackageUtils;
import com.vellatia.wifipoint.wifi.ShareWifiActivity;
import com.vellatia.wifipoint.wifi.WifiService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The password tab: reads the saved WiFi passwords as root and lists them. Without root it says
 * so and offers the root tool named by the online config.
 */
public class PwdFragment extends BaseFragment implements View.OnClickListener {

    private TextView tipsView;
    private Button getPasswordButton;
    private View pwdLayout;
    private View ignoreLayout;
    private Button rootToolButton;
    private Button recommendButton;
    private PwdAdapter adapter;
    private String rootToolPkg;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wifi_pwd_layout, container, false);
        tipsView = (TextView) findView(R.id.get_password_tips);
        getPasswordButton = (Button) findView(R.id.get_password_btn);
        pwdLayout = findView(R.id.pwd_layout);
        ignoreLayout = findView(R.id.ignore_layout);
        rootToolButton = (Button) findView(R.id.ignore_pwd_btn);
        recommendButton = (Button) findView(R.id.recommend_btn);
        adapter = new PwdAdapter();
        ((ListView) findView(R.id.pwdlistview)).setAdapter(adapter);
        getPasswordButton.setOnClickListener(this);
        rootToolButton.setOnClickListener(this);
        recommendButton.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onPageShown() {
        super.onPageShown();
        // Passwords already read show again without asking for root.
        if (!WifiService.getInstance(context).getPasswordMap().isEmpty()) {
            showPasswords();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == getPasswordButton) {
            loadPasswords();
        } else if (v == rootToolButton) {
            if (PackageUtils.isInstalled(context, rootToolPkg)) {
                PackageUtils.launchApp(context, rootToolPkg);
            } else {
                AppUtils.download(context, OnlineConfig.getInstance(context).getString(PrefKeys.KEY_DOWNLOAD, ""));
                AppInstaller.install(context, rootToolPkg);
            }
        } else if (v == recommendButton) {
            if (OnlineConfig.getInstance(context).getBoolean(PrefKeys.KEY_AD_SWITCH, false)) {
                AdManager.getInstance(context).showPwdAd(getActivity());
            } else {
                startActivity(new Intent(context, RecommendActivity.class));
            }
        }
    }

    // su may wait for the user's consent, so it runs off the main thread.
    private void loadPasswords() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                return WifiService.getInstance(context).loadPasswordMap();
            }

            @Override
            protected void onPostExecute(Boolean ok) {
                if (!isAdded()) {
                    return;
                }
                if (ok) {
                    showPasswords();
                } else {
                    showRootFailed();
                }
            }
        }.execute();
    }

    private void showPasswords() {
        ignoreLayout.setVisibility(View.GONE);
        pwdLayout.setVisibility(View.VISIBLE);
        adapter.setData(WifiService.getInstance(context).getPasswordMap());
    }

    private void showRootFailed() {
        OnlineConfig config = OnlineConfig.getInstance(context);
        ignoreLayout.setVisibility(View.VISIBLE);
        getPasswordButton.setText(R.string.root_ok_btn);
        String msg = config.getString(PrefKeys.KEY_MSG, "");
        if (!TextUtils.isEmpty(msg)) {
            tipsView.setText(msg);
        }
        rootToolPkg = config.getString(PrefKeys.KEY_PKG, "");
        if (!TextUtils.isEmpty(rootToolPkg)) {
            rootToolButton.setText(getString(R.string.root_recommend, config.getString(PrefKeys.KEY_NAME, "")));
            rootToolButton.setVisibility(View.VISIBLE);
        }
        if (config.getBoolean(PrefKeys.KEY_ROOT_AD, false)) {
            AdManager.getInstance(context).showRootAd(getActivity());
        }
    }

    private void copyPassword(String name, String pwd) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(name, pwd));
        Toast.makeText(context, "密码已复制", Toast.LENGTH_SHORT).show();
    }

    private void sharePassword(String name, String pwd) {
        Intent intent = new Intent(context, ShareWifiActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("pwd", pwd);
        startActivity(intent);
    }

    private class PwdAdapter extends BaseAdapter {
        private List<String> names = new ArrayList<>();
        private Map<String, String> passwords;

        void setData(Map<String, String> passwords) {
            this.passwords = passwords;
            names = new ArrayList<>(passwords.keySet());
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.pwd_list_item, parent, false);
            }
            final String name = names.get(position);
            final String pwd = passwords.get(name);
            ((TextView) convertView.findViewById(R.id.name)).setText(name);
            ((TextView) convertView.findViewById(R.id.pwd)).setText(pwd);
            convertView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copyPassword(name, pwd);
                }
            });
            convertView.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharePassword(name, pwd);
                }
            });
            return convertView;
        }
    }
}

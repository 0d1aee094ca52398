/*
 * Screen for the recommended-app list: onCreate sets up the inherited title bar with a visible
 * back button and a fixed title, then passes the R.id.fragment container, the key "root" and
 * RecommendFragment to BaseActivity's addFragment. The back button finishes the activity, and each
 * resume calls g.b while each pause calls g.a.
 */
package com.vellatia.wifipoint.recommend;

import android.os.Bundle;
import android.view.View;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.common.BaseActivity;
import com.umeng.a.g;

public class RecommendActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView.setText("软件推荐");
        backButton.setVisibility(View.VISIBLE);
        addFragment(R.id.fragment,"root", RecommendFragment.class);
    }

    @Override
    public void onClick(View v) {
        if (backButton == v) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        g.b(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        g.a(this);
    }
}

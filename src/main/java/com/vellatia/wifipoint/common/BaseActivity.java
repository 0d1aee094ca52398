package com.vellatia.wifipoint.common;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatia.wifipoint.R;

/**
 * A screen with the title bar and one fragment container, R.id.fragment.
 */
public class BaseActivity extends Activity {
    protected ImageView backButton;
    protected TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
        backButton = (ImageView) findViewById(R.id.left_btn);
        titleView = (TextView) findViewById(R.id.title_text);
    }

    protected void addFragment(int containerId, String tag, Class<? extends Fragment> fragmentClass) {
        if (getFragmentManager().findFragmentByTag(tag) == null) {
            getFragmentManager().beginTransaction()
                    .add(containerId, Fragment.instantiate(this, fragmentClass.getName()), tag)
                    .commit();
        }
    }
}

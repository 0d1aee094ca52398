package com.titans.android.common;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.common.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab shell: a strip of tabs under one page container, showing one page at a time.
 */
public class BaseTabActivity extends Activity {
    protected ImageView actionButton;

    private ViewGroup indicator;
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private int currentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_fragment_layout);
        actionButton = (ImageView) findViewById(R.id.right_btn);
        indicator = (ViewGroup) findViewById(R.id.title_indicator);
        addTabs(new ArrayList<TabInfo>());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onPageSelected(getInitialTabIndex());
    }

    /**
     * Subclasses add their tabs to the list, then call this to build the strip and the pages.
     */
    public void addTabs(List<TabInfo> tabs) {
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo tab = tabs.get(i);
            View item = getLayoutInflater().inflate(R.layout.custom_title_indicator_item, indicator, false);
            ((ImageView) item.findViewById(R.id.icon)).setImageResource(tab.iconRes);
            ((TextView) item.findViewById(R.id.title)).setText(tab.title);
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != currentIndex) {
                        onPageSelected(position);
                    }
                }
            });
            indicator.addView(item);

            Fragment fragment = manager.findFragmentByTag(tab.name);
            if (fragment == null) {
                fragment = Fragment.instantiate(this, tab.fragmentClass.getName(), tab.args);
                transaction.add(R.id.main_viewpager, fragment, tab.name);
            }
            transaction.hide(fragment);
            fragments.add(fragment);
        }
        transaction.commit();
        manager.executePendingTransactions();
    }

    protected int getInitialTabIndex() {
        return 0;
    }

    /**
     * Shows the page at position and hides the one before it.
     */
    public void onPageSelected(int position) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (currentIndex >= 0) {
            transaction.hide(fragments.get(currentIndex));
            indicator.getChildAt(currentIndex).setSelected(false);
        }
        transaction.show(fragments.get(position)).commit();
        getFragmentManager().executePendingTransactions();
        indicator.getChildAt(position).setSelected(true);

        if (currentIndex >= 0 && fragments.get(currentIndex) instanceof BaseFragment) {
            ((BaseFragment) fragments.get(currentIndex)).onPageHidden();
        }
        currentIndex = position;
        if (fragments.get(position) instanceof BaseFragment) {
            ((BaseFragment) fragments.get(position)).onPageShown();
        }
    }
}

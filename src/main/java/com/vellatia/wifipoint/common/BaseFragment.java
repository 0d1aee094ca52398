package com.vellatia.wifipoint.common;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

/**
 * A page. The tab shell calls onPageShown() when the page is shown and onPageHidden() when it is
 * hidden.
 */
public class BaseFragment extends Fragment {
    protected View rootView;
    protected Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onPageShown() {
    }

    public void onPageHidden() {
    }
}

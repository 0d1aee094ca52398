package com.titans.android.common;

import android.app.Fragment;
import android.os.Bundle;

public class TabInfo {
    public final String title;
    public final Class<? extends Fragment> fragmentClass;
    public final String name;
    public final int iconRes;
    public final Bundle args;

    public TabInfo(String title, Class<? extends Fragment> fragmentClass, String name, int iconRes, Bundle args) {
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.name = name;
        this.iconRes = iconRes;
        this.args = args;
    }
}

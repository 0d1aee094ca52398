package com.vellatia.wifipoint.wifi.pages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.Singletons;
import com.vellatia.wifipoint.prefs.OnlineConfig;
import com.vellatia.wifipoint.recommend.RecommendActivity;
import com.vellatia.wifipoint.wifi.ShareWifiActivity;
import com.vellatia.wifipoint.wifi.WifiManagerActivity;
import com.vellatia.wifipoint.wifi.WifiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PwdFragmentTest {
    private WifiManagerActivity activity;
    private View page;

    @Before
    public void setUp() throws Exception {
        Singletons.reset();
        activity = Robolectric.setupActivity(WifiManagerActivity.class);
        page = activity.getFragmentManager().findFragmentByTag(activity.getString(R.string.password_fragment)).getView();
    }

    @Test
    public void savedPasswordsAreListedCopiedAndShared() {
        WifiService.getInstance(activity).getPasswordMap().put("HomeNet", "secret123");
        openTab();
        assertEquals(View.VISIBLE, page.findViewById(R.id.pwd_layout).getVisibility());
        ListView list = (ListView) page.findViewById(R.id.pwdlistview);
        assertEquals(1, list.getChildCount());
        View row = list.getChildAt(0);
        assertEquals("HomeNet", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("secret123", ((TextView) row.findViewById(R.id.pwd)).getText().toString());

        row.findViewById(R.id.btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("secret123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("密码已复制", ShadowToast.getTextOfLatestToast());

        row.findViewById(R.id.share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareWifiActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("HomeNet", share.getStringExtra("name"));
        assertEquals("secret123", share.getStringExtra("pwd"));
    }

    @Test
    public void withoutRootTheRootToolIsOffered() throws Exception {
        setOnlineConfig("{\"pkg\":\"com.example.root\",\"name\":\"超级工具\","
                + "\"download\":\"http://apps.example/root.apk\",\"msg\":\"先用超级工具ROOT\"}");
        openTab();
        page.findViewById(R.id.get_password_btn).performClick();
        View ignoreLayout = page.findViewById(R.id.ignore_layout);
        long end = System.currentTimeMillis() + 5000;
        while (ignoreLayout.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, ignoreLayout.getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.pwd_layout).getVisibility());
        assertEquals("先用超级工具ROOT", ((TextView) page.findViewById(R.id.get_password_tips)).getText().toString());
        assertEquals(activity.getString(R.string.root_ok_btn),
                ((TextView) page.findViewById(R.id.get_password_btn)).getText().toString());
        TextView rootTool = (TextView) page.findViewById(R.id.ignore_pwd_btn);
        assertEquals("使用超级工具一键ROOT", rootTool.getText().toString());

        rootTool.performClick();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals("http://apps.example/root.apk", shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
    }

    @Test
    public void recommendButtonOpensRecommendedAppsWhenAdsAreOff() throws Exception {
        setOnlineConfig("{\"ad_switch\":\"false\"}");
        openTab();
        page.findViewById(R.id.recommend_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), next.getComponent().getClassName());
    }

    private void openTab() {
        ((ViewGroup) activity.findViewById(R.id.title_indicator)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setOnlineConfig(String values) throws Exception {
        Singletons.onlineConfigAnswers(values);
        OnlineConfig.getInstance(activity).init();
    }
}

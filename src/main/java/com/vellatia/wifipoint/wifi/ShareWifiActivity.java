/*
 * Shows a Wi-Fi network's name and password, passed in as the "name" and "pwd" intent extras, with
 * buttons to share them, to close, and to open a support ad. onCreate fills the labels from format
 * string resources and creates the banner ad once; onResume then shows or hides both the support
 * button and the banner from the online ad switch. One onClick tells the buttons apart by
 * identity. captureScreen writes the window's last drawing to a PNG under external storage and
 * returns its path, or null when writing throws.
 */
package com.vellatia.wifipoint.wifi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.ads.AdManager;
import com.vellatia.wifipoint.util.AppUtils;
import com.vellatia.wifipoint.prefs.OnlineConfig;
import com.vellatia.wifipoint.prefs.PrefKeys;
import com.wandoujia.ads.sdk.Ads;

import java.io.File;
import java.io.FileOutputStream;

public class ShareWifiActivity extends Activity implements View.OnClickListener {
    private Button shareButton;
    private Button supportButton;
    String sharePath;
    protected TextView titleText;
    protected ImageView leftButton;
    protected ImageView rightButton;

    private String wifiName;
    private String wifiPassword;
    private TextView nameView;
    private TextView pwdView;

    private FrameLayout adContainer;
    private View adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        com.umeng.a.g.a(this, "shares", 1);


        titleText = (TextView) findViewById(R.id.title_text);
        leftButton = (ImageView) findViewById(R.id.left_btn);
        rightButton = (ImageView) findViewById(R.id.right_btn);

        nameView = (TextView) findViewById(R.id.name);
        pwdView = (TextView) findViewById(R.id.pwd);
        shareButton = (Button) findViewById(R.id.share);
        supportButton = (Button) findViewById(R.id.support);

        adContainer = (FrameLayout) findViewById(R.id.ad_view);

        wifiName = getIntent().getStringExtra("name");
        wifiPassword = getIntent().getStringExtra("pwd");
        titleText.setText("WiFi密码分享");
        nameView.setText(getString(R.string.wifi_name, wifiName));
        pwdView.setText(getString(R.string.wifi_pwd, wifiPassword));
        shareButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        supportButton.setOnClickListener(this);


        leftButton.setVisibility(View.VISIBLE);

        // The banner is created here whatever the ad switch says; onResume only toggles the
        // visibility of its container.
        Ads.preLoad("YOUR_AD_PLACEMENT_ID", Ads.AdFormat.banner);
        adView = Ads.createBannerView(this, "YOUR_AD_PLACEMENT_ID");
        adContainer.addView(adView);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        OnlineConfig config = OnlineConfig.getInstance(this);
        if (config.getBoolean(PrefKeys.KEY_AD_SWITCH, false)) {
            supportButton.setVisibility(View.VISIBLE);
            adContainer.setVisibility(View.VISIBLE);
        } else {
            supportButton.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference, so each branch matches only the exact button instance
        // found in onCreate.
        if (shareButton == v) {
            AppUtils.shareWifi(this, wifiName, wifiPassword);
        } else if (leftButton == v) {
            finish();
        } else if (v == supportButton) {
            AdManager.getInstance(this).showShareAd(this);
        }
    }

    private String captureScreen() {

        Display display = getWindowManager().getDefaultDisplay();
        Bitmap bitmap = Bitmap.createBitmap(display.getWidth(),
                display.getHeight(), Bitmap.Config.ARGB_8888);
        View decorview = getWindow().getDecorView();
        decorview.setDrawingCacheEnabled(true);
        // The display-sized bitmap made above is replaced here by the decor view's drawing cache,
        // so the saved image is what the window last drew.
        bitmap = decorview.getDrawingCache();
        String filepath = getScreenDir() + "/tjfwifi/screen";
        String screencap = null;
        try {
            File f = new File(filepath);
            // Every capture writes to the same fixed file name, so each call overwrites the
            // previous screenshot.
            String str = filepath + "/Screen_1.png";
            File file = new File(str);
            // The folder is created before the file so the stream can open it; any I/O error lands
            // in the catch and the method returns null.
            if (!f.exists()) {
                f.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream outStream = null;
            outStream = new FileOutputStream(file);
            if (null != outStream) {
                // PNG is lossless, so the quality argument 90 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);
                outStream.flush();
                outStream.close();
                // The path is set only after flush and close succeed, so callers get null whenever
                // any step threw.
                screencap = str;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screencap;
    }

    private String getScreenDir() {
        // Gives captureScreen the external storage root, under which the tjfwifi/screen folder is
        // made.
        String state = Environment.getExternalStorageState();
        File sdDir = null;
        boolean sdCardExist = state.equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();
        }
        return sdDir.toString();
    }

}

/*
 * A LinearLayout that inflates wifi_speed_view into itself and shows a progress value on a
 * NumberProgressBar and on five icon-and-text pairs. Each pair turns green once progress reaches
 * its threshold of 18, 36, 54, 72 or 90, and otherwise shows the white icon and grey text. The
 * child views are looked up in onFinishInflate, so setProgress works only after that method has
 * run. When the view is inflated from XML, the inflater calls onFinishInflate; the code-only
 * constructor calls it itself.
 */
package com.vellatia.wifipoint.wifi.speed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatia.wifipoint.R;
import com.daimajia.numberprogressbar.NumberProgressBar;

public class WifiSpeedView extends LinearLayout {

    private Context context;

    private NumberProgressBar progressBar;

    private ImageView wnIcon;
    private TextView wnText;
    private ImageView zxcIcon;
    private TextView zxcText;
    private ImageView qcIcon;
    private TextView qcText;
    private ImageView fjIcon;
    private TextView fjText;
    private ImageView hjIcon;
    private TextView hjText;

    public WifiSpeedView(Context context) {
        super(context);
        initView(context);
        // No inflater calls onFinishInflate on a view built in code, so it is called here.
        onFinishInflate();
    }

    /**
     * Used by XML inflation, which calls onFinishInflate after this constructor returns, so the
     * children added by initView are there to be looked up.
     */
    public WifiSpeedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        // Passing this as the root attaches the layout's views as children of this view, so
        // findViewById on this view finds them.
        inflate(this.context, R.layout.wifi_speed_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        progressBar = (NumberProgressBar) findViewById(R.id.speed_progress);
        // Hides the bar's own number label.
        progressBar.setProgressTextVisibility(NumberProgressBar.ProgressTextVisibility.Invisible);

        wnIcon = (ImageView) findViewById(R.id.speed_wn);
        wnText = (TextView) findViewById(R.id.speed_wn_text);
        zxcIcon = (ImageView) findViewById(R.id.speed_zxc);
        zxcText = (TextView) findViewById(R.id.speed_zxc_text);
        qcIcon = (ImageView) findViewById(R.id.speed_qc);
        qcText = (TextView) findViewById(R.id.speed_qc_text);
        fjIcon = (ImageView) findViewById(R.id.speed_fj);
        fjText = (TextView) findViewById(R.id.speed_fj_text);
        hjIcon = (ImageView) findViewById(R.id.speed_hj);
        hjText = (TextView) findViewById(R.id.speed_hj_text);

    }

    /**
     * Every pair is set one way or the other on each call, so lowering the progress turns stages
     * back to grey. A progress of 60 lights the first three pairs (18, 36 and 54) and leaves the
     * pairs for 72 and 90 grey.
     */
    public void setProgress(int progress){
        progressBar.setProgress(progress);

        if(progress >= 18){
            wnIcon.setImageResource(R.mipmap.ic_speed_wn_green);
            wnText.setTextColor(getResources().getColor(R.color.main_color_light));
        }else{
            wnIcon.setImageResource(R.mipmap.ic_speed_wn_white);
            wnText.setTextColor(getResources().getColor(R.color.wifimgr_speed_grey));
        }

        if(progress >= 36){
            zxcIcon.setImageResource(R.mipmap.ic_speed_zxc_green);
            zxcText.setTextColor(getResources().getColor(R.color.main_color_light));
        }else{
            zxcIcon.setImageResource(R.mipmap.ic_speed_zxc_white);
            zxcText.setTextColor(getResources().getColor(R.color.wifimgr_speed_grey));
        }

        if(progress >= 54){
            qcIcon.setImageResource(R.mipmap.ic_speed_qc_green);
            qcText.setTextColor(getResources().getColor(R.color.main_color_light));
        }else{
            qcIcon.setImageResource(R.mipmap.ic_speed_qc_white);
            qcText.setTextColor(getResources().getColor(R.color.wifimgr_speed_grey));
        }

        if(progress >= 72){
            fjIcon.setImageResource(R.mipmap.ic_speed_fj_green);
            fjText.setTextColor(getResources().getColor(R.color.main_color_light));
        }else{
            fjIcon.setImageResource(R.mipmap.ic_speed_fj_white);
            fjText.setTextColor(getResources().getColor(R.color.wifimgr_speed_grey));
        }

        if(progress >= 90){
            hjIcon.setImageResource(R.mipmap.ic_speed_hj_green);
            hjText.setTextColor(getResources().getColor(R.color.main_color_light));
        }else{
            hjIcon.setImageResource(R.mipmap.ic_speed_hj_white);
            hjText.setTextColor(getResources().getColor(R.color.wifimgr_speed_grey));
        }

    }

    /**
     * 0 is below every threshold, so the bar empties and all five pairs go back to the white icon
     * and grey text.
     */
    public void resetProgress(){
        setProgress(0);
    }

}

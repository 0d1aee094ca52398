/*
 * Settings row built from XML attributes: the constructor reads title, summary, enabled, type and
 * icon, then inflates the row layout into itself, and onFinishInflate finds the child views and
 * shows or hides toggle, arrow, summary and icon. The type string picks the kind: "switch" shows
 * the ToggleButton, "none" hides both toggle and arrow, and any other value shows the arrow.
 * Clicks go to the row, not its children; performClick either calls the row's own listener or
 * flips the switch and reports the new state. A switch row enables and disables the rows
 * registered with setDependence.
 */
package com.vellatia.wifipoint.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatia.wifipoint.R;

import java.util.HashSet;

public class PreferenceView extends LinearLayout {

    /**
     * Used when the enabled attribute is absent.
     */
    protected static final boolean ENABLED_BY_DEFAULT = true;
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_SWITCH = "switch";
    public static final String TYPE_NONE = "none";
    public static final String TYPE_ICON = "icon";
    /**
     * Held here instead of in View's own listener; when it is set, performClick calls it and a
     * switch row does not toggle.
     */
    private OnClickListener clickListener = null;
    protected OnPreferenceChangeListener changeListener = null;
    protected String title = null;
    protected String summaryText = null;
    protected String value = null;
    protected String type = null;
    protected View normalPanel;
    protected TextView titleView;
    protected TextView summaryView;
    protected ImageView moreView;
    protected ToggleButton toggle;
    protected ImageView iconView;
    protected ImageView detailIconView;
    protected TextView newTipView;
    protected TextView countTipView;
    protected boolean isSwitch;
    protected boolean isNone;
    protected boolean enabled;
    protected boolean multiline;
    protected boolean showDetailIcon;
    protected int iconResId;
    protected int layoutRes;
    /**
     * The leader passed to setDependence.
     */
    private PreferenceView parent;
    /**
     * Rows this switch row enables or disables in setChecked; being a set, adding the same row
     * twice has no effect.
     */
    private HashSet<PreferenceView> dependents = new HashSet<PreferenceView>();
    private Resources resources = getResources();

    @SuppressWarnings("deprecation")
    public PreferenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);

        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceView);
        // init runs before the layout id is chosen, so a subclass can set layoutRes there; it is
        // kept only while it is still 0, otherwise the layout attribute or prefs_view is used.
        init();

        // get layout res
        if (layoutRes == 0) {
            layoutRes = a.getResourceId(R.styleable.PreferenceView_layout, R.layout.prefs_view);
        }

        title = a.getString(R.styleable.PreferenceView_name);
        summaryText = a.getString(R.styleable.PreferenceView_summary);
        enabled = a.getBoolean(R.styleable.PreferenceView_enabled, ENABLED_BY_DEFAULT);
        type = a.getString(R.styleable.PreferenceView_type);
        // The comparisons are exact and case-sensitive; a missing type attribute gives null, which
        // matches neither and yields a normal row with the arrow.
        isSwitch = TYPE_SWITCH.equals(type);
        isNone = TYPE_NONE.equals(type);
        multiline = a.getBoolean(R.styleable.PreferenceView_newTipShow, false);
        // -1 marks no icon; onFinishInflate shows the icon only for ids above 0.
        iconResId = a.getResourceId(R.styleable.PreferenceView_iconSrc, -1);

        a.recycle();

        // Inflating here adds the row's children before onFinishInflate runs, and that is where
        // the fields for them are filled in.
        inflate(getContext(), layoutRes, this);
    }

    protected void init() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        normalPanel = findViewById(R.id.normal_panel);
        moreView = (ImageView) findViewById(R.id.more);
        titleView = (TextView) findViewById(R.id.name);
        iconView = (ImageView) findViewById(R.id.icon);
        detailIconView = (ImageView) findViewById(R.id.detail_icon);
        newTipView = (TextView) findViewById(R.id.new_tip);
        countTipView = (TextView) findViewById(R.id.count_tip);
        // Without a name attribute the title view keeps what the layout gives it.
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }

        summaryView = (TextView) findViewById(R.id.summary);
        if (!TextUtils.isEmpty(summaryText)) {
            setSummary(summaryText);
        } else {
            summaryView.setVisibility(GONE);
        }

        // Enable toggle class if switch preference
        toggle = (ToggleButton) findViewById(R.id.toggle);
        if (isSwitch) {
            toggle.setVisibility(VISIBLE);
            moreView.setVisibility(GONE);
            // Re-applies the toggle's current state, which also sets the enabled state of any
            // dependents already registered.
            setChecked(isChecked());
        } else if (isNone) {
            toggle.setVisibility(GONE);
            moreView.setVisibility(GONE);
        } else {
            // showDetailIcon has no attribute and is read only here; it is false unless a subclass
            // sets it before inflation completes.
            if (showDetailIcon) {
                detailIconView.setVisibility(View.VISIBLE);
                toggle.setVisibility(View.GONE);
                moreView.setVisibility(VISIBLE);
            } else {
                toggle.setVisibility(GONE);
                moreView.setVisibility(VISIBLE);
            }
        }

        if (iconResId > 0) {
            iconView.setImageResource(iconResId);
            iconView.setVisibility(View.VISIBLE);
        }

        setFocusable(true);

        // The row takes focus and clicks instead of its children
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);

        // Applies the enabled flag to the children and to the row's clickable and focusable flags,
        // so a disabled row loses the focusability set just above.
        updateEnabledState();

        if (getBackground() == null) {
            setBackgroundResource(R.drawable.common_list_item_bg);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        updateEnabledState();
    }

    /**
     * Passing this row is ignored and null clears the leader. The row joins the leader's
     * dependents only when the leader is a switch, and its enabled state follows the leader only
     * from the leader's next setChecked.
     */
    public void setDependence(PreferenceView leader) {
        if (leader != this) {
            parent = leader;
            if (parent != null && parent.isSwitch) {
                parent.dependents.add(this);
            }
        }
    }

    private void updateEnabledState() {
        // titleView is used without a null check, so this must run after onFinishInflate has found
        // it; the other children are checked.
        titleView.setEnabled(enabled);
        if (summaryView != null) {
            summaryView.setEnabled(enabled);
        }
        if (moreView != null) {
            moreView.setEnabled(enabled);
        }
        if (toggle != null) {
            toggle.setEnabled(enabled);
        }
        setClickable(enabled);
        setFocusable(enabled);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    /*
     * Has no effect before onFinishInflate, since the toggle is not found yet.
     */
    public void setChecked(boolean checked) {
        if (toggle != null) {
            toggle.setChecked(checked);
            // Each dependent is enabled while the switch is on and disabled while it is off;
            // turning the switch off makes every registered row greyed out and unclickable.
            for (PreferenceView p : dependents) {
                p.setEnabled(checked);
            }
        }
    }

    public boolean isChecked() {
        // Reports false while the toggle has not been found yet.
        return toggle != null ? toggle.isChecked() : false;
    }

    /**
     * The value is written into the summary view, so it replaces any summary shown before; the
     * view's visibility is left as it is.
     */
    public void setValue(String v) {
        this.value = v;
        summaryView.setText(value);
    }

    public void setValue(int resid) {
        setValue(resources.getString(resid));
    }

    public void setSummary(CharSequence v) {

        if (summaryView != null) {
            // Null or empty text hides the summary instead of leaving a blank line.
            if (v != null && v.length() > 0) {
                summaryView.setVisibility(VISIBLE);
                summaryView.setText(v);
            } else {
                summaryView.setVisibility(GONE);
            }
        }
    }

    public void setSummary(int resid) {
        if (summaryView != null) {
            // Unlike the text overload, this always shows the summary.
            summaryView.setVisibility(VISIBLE);
            summaryView.setText(resid);
        }
    }

    public void setIndicator(int resid) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, resid, 0);
    }

    public TextView getNameView() {
        return titleView;
    }

    public void setName(CharSequence name) {
        titleView.setText(name);
    }

    public void setName(int resid) {
        setName(resources.getString(resid));
    }

    @Override
    public void setPressed(boolean pressed) {
        if (moreView != null) {
            moreView.setPressed(pressed);
        }
        super.setPressed(pressed);
    }

    public void setIcon(int resid) {
        iconView.setImageResource(resid);
        iconView.setVisibility(VISIBLE);
    }

    public void setDetailIcon(Drawable d) {
        if (d == null) {
            detailIconView.setVisibility(View.GONE);
        } else {
            detailIconView.setVisibility(View.VISIBLE);
            detailIconView.setImageDrawable(d);
        }
    }

    public void setDetailIcon(int resid) {
        // 0 and negative ids hide the detail icon.
        if (resid <= 0) {
            detailIconView.setVisibility(View.GONE);
        } else {
            detailIconView.setVisibility(View.VISIBLE);
            detailIconView.setImageResource(resid);
        }
    }

    public void setNewTipVisible(boolean visible) {
        newTipView.setVisibility(visible ? VISIBLE : GONE);

    }

    public void setNewTipText(CharSequence text) {
        newTipView.setText(text);
    }

    public void setCountTipVisible(boolean visible) {
        countTipView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCountTipText(CharSequence text) {
        countTipView.setText(text);
    }

    @Deprecated
    public void setToggleTextIds(int textOn, int textOff) {
        // These three forwarders use the toggle without a check, so they need inflation to be
        // complete.
        toggle.setTextIds(textOn, textOff);
    }

    @Deprecated
    public void setToggleTexts(CharSequence textOn, CharSequence textOff) {
        toggle.setTexts(textOn, textOff);
    }

    @Deprecated
    public void setSwitchToggleTextSize(int dp) {
        toggle.setToggleTextSize(dp);
    }

    @Override
    public boolean performClick() {
        // Returns true whenever the row is enabled, even if nothing ran, and false when disabled.
        // With a click listener set, a switch row is not toggled; otherwise the change listener
        // receives the new checked state as a Boolean.
        if (enabled) {
            Log.d(getClass().getSimpleName(), "doClick");
            if (clickListener != null) {
                clickListener.onClick(this);
            } else if (isSwitch) {
                boolean newCheckState = !isChecked();
                setChecked(newCheckState);
                if (changeListener != null) {
                    changeListener.onPreferenceChange(this, newCheckState);
                }
            }
            return true;
        }

        return false;
    }

    public String getValue() {
        return value;
    }

    public CharSequence getText() {
        return summaryView.getText();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    public interface OnPreferenceChangeListener {
        void onPreferenceChange(PreferenceView p, Object newValue);
    }

    public void setOnPrefenceChangeListener(OnPreferenceChangeListener l) {
        this.changeListener = l;
    }
}

/*
 * TextView drawn as an on/off switch: the checked flag picks the switch_on or switch_off
 * background and adds the checked state to the drawable state, and a disabled button draws its
 * background at reduced alpha. A click flips the flag before the normal click handling, so
 * listeners see the new state. PreferenceView drives it through setChecked and isChecked.
 */
package com.vellatia.wifipoint.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.vellatia.wifipoint.R;

public class ToggleButton extends TextView {

    private static final int MAX_ALPHA = 255;
    private static final int[] CHECKED_STATE = {
            android.R.attr.state_checked
    };
    private Context context;
    private boolean checked = false;
    private CharSequence textOn;
    private CharSequence textOff;
    /**
     * Fraction of full alpha used while disabled; 0.5 when no attribute gives one.
     */
    private float disabledAlpha = 0.5f;

    public ToggleButton(Context context) {
        super(context);
        initView(context);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ToggleButton);
        textOn = ta.getText(R.styleable.ToggleButton_textOn);
        textOff = ta.getText(R.styleable.ToggleButton_textOff);
        disabledAlpha = ta.getFloat(R.styleable.ToggleButton_disabledAlpha, 0.5f);
        ta.recycle();

        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        refreshText();
        updateBackground();
    }

    private void refreshText() {
    }

    private void updateBackground() {
        if (checked) {
            setBackgroundResource(R.mipmap.switch_on);
        } else {
            setBackgroundResource(R.mipmap.switch_off);
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so state_checked can be merged in without overflowing the
        // array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE);
        }

        return drawableState;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        Drawable bg = getBackground();
        if (bg != null) {
            int alpha = MAX_ALPHA;
            if (!isEnabled()) {
                // With the default 0.5, 255 * 0.5 = 127.5, which the cast truncates to 127.
                alpha = (int) (MAX_ALPHA * disabledAlpha);
            }
            bg.setAlpha(alpha);
        }
    }

    @Override
    public boolean performClick() {
        // Toggling first means OnClickListeners run against the new state.
        toggle();
        return super.performClick();
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Setting the current value again does nothing, so no redraw happens.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            refreshText();
            updateBackground();
        }
    }

    public void toggle() {
        setChecked(!checked);
    }

    @SuppressWarnings("deprecation")
    public void setTextIds(int textOnId, int textOffId) {
        this.textOn = context.getText(textOnId);
        this.textOff = context.getText(textOffId);
        refreshText();
    }

    public void setTexts(CharSequence textOn, CharSequence textOff) {
        this.textOn = textOn;
        this.textOff = textOff;
        refreshText();
    }

    public void setToggleTextSize(final int sizeId) {
        // The argument is used directly as a size in sp, the same unit initView uses for its
        // default of 16.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeId);
    }
}

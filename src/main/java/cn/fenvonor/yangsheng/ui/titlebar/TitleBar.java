/*
 * Sets up a title bar made of a back button, an action button and a title text, found in an
 * activity or a view through the two factory methods. Setup colors the bar, hides both buttons,
 * gives them default text, icons and pressed backgrounds, and forwards all three clicks to one
 * listener. Each setter that can change a button's width recomputes the title's maximum width,
 * keeping the wider button's width free on each side. The setters return this so calls can be
 * chained.
 */
package cn.fenvonor.yangsheng.ui.titlebar;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.ui.view.DrawableTextView;
import cn.fenvonor.yangsheng.util.ImageCompressor;

import in.srain.cube.util.LocalDisplay;

public class TitleBar {

    private RelativeLayout titleLayout;

    private DrawableTextView back;
    private DrawableTextView action;
    private TextView titleText;

    private TitleBarListener listener;


    public static TitleBar createForActivity(Activity activity) {
        return new TitleBar(activity);
    }

    public static TitleBar createForView(View v) {
        return new TitleBar(v);
    }

    /**
     * The layout must contain all four ids, since init uses every found view immediately.
     */
    private TitleBar(Activity activity) {
        titleLayout = (RelativeLayout) activity.findViewById(R.id.title_layout);
        back = (DrawableTextView) activity.findViewById(R.id.back);
        action = (DrawableTextView) activity.findViewById(R.id.action);
        titleText = (TextView) activity.findViewById(R.id.text);
        init();
    }

    private TitleBar(View v) {
        titleLayout = (RelativeLayout) v.findViewById(R.id.title_layout);
        back = (DrawableTextView) v.findViewById(R.id.back);
        action = (DrawableTextView) v.findViewById(R.id.action);
        titleText = (TextView) v.findViewById(R.id.text);
        init();

    }

    private void init() {

        titleLayout.setBackgroundColor(Color.parseColor("#FF6d3c2a"));
        // This starting limit is replaced right away by the updateTitleWidth calls from applyIcon
        // and at the end of init.
        titleText.setMaxWidth(LocalDisplay.SCREEN_WIDTH_PIXELS - LocalDisplay.dp2px(80 * 2));

        back.setVisibility(View.GONE);
        back.setText("返回");
        applyIcon(back, R.drawable.icon_back, 0);
        // Each button gets its own background from createBackground rather than one shared
        // drawable instance.
        back.setBackgroundDrawable(createBackground());

        action.setVisibility(View.GONE);
        action.setText("删除");
        applyIcon(action, R.drawable.icon_delete, 0);
        action.setBackgroundDrawable(createBackground());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until setListener supplies a non-null listener.
                if (listener != null) {
                    listener.onBackClick();
                }
            }

        });

        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onActionClick();
                }
            }

        });

        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTitleClick();
                }
            }

        });

        updateTitleWidth();
    }

    private StateListDrawable createBackground() {
        StateListDrawable titleBackground = new StateListDrawable();
        // The pressed state goes first because StateListDrawable uses the first match, and the
        // empty state matches everything.
        titleBackground.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(Color.parseColor("#FF733F2F")));
        titleBackground.addState(new int[0], new ColorDrawable(
                Color.parseColor("#FF6d3c2a")));
        return titleBackground;
    }

    public TitleBar setListener(TitleBarListener listener) {
        this.listener = listener;
        updateTitleWidth();
        return this;
    }

    public TitleBar setBackVisible(boolean visible) {
        back.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateTitleWidth();
        return this;
    }

    public TitleBar setActionVisible(boolean visible) {
        action.setVisibility(visible ? View.VISIBLE : View.GONE);
        updateTitleWidth();
        return this;
    }

    public TitleBar setBackText(String text) {
        back.setText(text);
        updateTitleWidth();
        return this;
    }

    public TitleBar setActionText(String text) {
        action.setText(text);
        updateTitleWidth();
        return this;
    }

    public TitleBar setTitle(String title) {
        titleText.setText(title);
        updateTitleWidth();
        return this;
    }

    public CharSequence getTitle() {
        // Null text comes back as an empty string.
        return TextUtils.isEmpty(titleText.getText()) ? "" : titleText.getText();
    }

    public TitleBar setBackIcon(int resId) {
        setBackIconWithPadding(resId, 0);
        return this;
    }

    public TitleBar setBackIconWithPadding(int resId, int padding) {
        applyIcon(back, resId, padding);
        return this;
    }

    public TitleBar setActionIcon(int resId) {
        setActionIconWithPadding(resId, 0);
        return this;
    }

    public TitleBar setActionIconWithPadding(int resId, int padding) {
        applyIcon(action, resId, padding);
        return this;
    }

    private void applyIcon(TextView target, int resId, int padding) {
        // A resId of 0 or less removes the left icon; padding is given in dp and converted to
        // pixels here.
        target.setCompoundDrawablesWithIntrinsicBounds(resId > 0 ? createIcon(resId) : null, null, null, null);
        target.setCompoundDrawablePadding(LocalDisplay.dp2px(padding));
        updateTitleWidth();
    }

    private Drawable createIcon(int resId) {
        // Icons are scaled to a 20dp square; the zero-size bounds set below are replaced by
        // intrinsic bounds when applied to the button.
        int iconSize = LocalDisplay.dp2px(20);
        BitmapDrawable titleIcon = new BitmapDrawable(YsApp.getInstance().getResources(), ImageCompressor.scaleBitmap(ImageCompressor.loadBitmap(YsApp.getInstance().getApplicationContext(), resId), iconSize, iconSize));
        titleIcon.setBounds(new Rect(iconSize, iconSize, iconSize, iconSize));
        return titleIcon;
    }

    /**
     * Estimates the button's width without a layout pass: a GONE button counts as 0, otherwise the
     * text width from a fresh Paint set only to the button's text size, plus the left icon and its
     * gap, plus horizontal padding. Example: text 60px, gap 0, icon 40px and 10px padding on each
     * side give 120px.
     */
    private float measureButtonWidth(TextView button) {
        if (button.getVisibility() == View.GONE) {
            return 0;
        }
        float buttonWidth = 0;
        Paint textPaint = new Paint();
        textPaint.setTextSize(button.getTextSize());
        buttonWidth = textPaint.measureText(button.getText().toString());

        Drawable icon = button.getCompoundDrawables()[0];
        if (icon != null) {
            buttonWidth += button.getCompoundDrawablePadding() + icon.getIntrinsicWidth();
        }
        buttonWidth += button.getPaddingLeft() + button.getPaddingRight();
        return buttonWidth;
    }

    private void updateTitleWidth() {
        int buttonWidth = Math.max((int) measureButtonWidth(back),
                (int) measureButtonWidth(action));
        // Doubling keeps the same space free on both sides: a 1080px screen with a widest button
        // of 120px gives the title 840px, and with both buttons hidden the title gets the full
        // screen width.
        int titleMaxWidth = LocalDisplay.SCREEN_WIDTH_PIXELS - buttonWidth * 2;
        titleText.setMaxWidth(titleMaxWidth);
    }

    public void setTitleVisible(boolean visible) {
        // Hides the whole bar layout, buttons included, not just the title text.
        titleLayout.setVisibility(visible ? View.VISIBLE:View.GONE);
    }

    public interface TitleBarListener {
        void onBackClick();
        void onActionClick();
        void onTitleClick();

    }
}

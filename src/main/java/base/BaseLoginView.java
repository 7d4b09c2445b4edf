package base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppHelper;
import callback.ActionCallback;
import callback.Callback;
import common.AppResources;
import page.ActionDialog;
import page.LoginAdapter;
import res.ResourceUtil;
import util.ScreenUtil;

/**
 * A login page as the self-built views draw it: a white card over a dimming mask that swallows
 * touches, with a close button at its top right, added to the running Activity's content. The
 * card holds the page's layout or, for a layout of 0, a column the page fills in onViewCreated
 * with the add* helpers.
 */
public class BaseLoginView extends RelativeLayout implements ActionDialog {
    private final int layoutResId;
    private RelativeLayout mask;
    private ViewGroup content;
    protected Callback callback;
    protected LoginAdapter loginAdapter;
    /** What show was called with. */
    protected String arg;

    public BaseLoginView(Context context, String dialogTag, int layoutResId) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(dialogTag);
        this.layoutResId = layoutResId;
    }

    protected void log(String msg) {
        AppResources.log(getClass().getSimpleName() + " ---" + msg);
    }

    protected int dpToPx(float dp) {
        return ScreenUtil.dp2px(getContext(), dp);
    }

    /** The card's width; a narrow screen makes it narrower. */
    public float getMaxWidth() {
        return dpToPx(340);
    }

    /** Fills the card once its content is made. */
    public void onViewCreated(ViewGroup contentView) {
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setLoginAdapter(LoginAdapter adapter) {
        this.loginAdapter = adapter;
    }

    /**
     * Does nothing when the helper's context (which must be an Activity) is null or finishing.
     */
    @Override
    public void show(String arg) {
        this.arg = arg;
        Activity activity = (Activity) AppHelper.getInstance().getContext();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        addMask(activity);
        setBackgroundResource(ResourceUtil.getId("drawable", "login_shape_round_bg_white"));
        if (layoutResId != 0) {
            content = (ViewGroup) LayoutInflater.from(activity).inflate(layoutResId, this, false);
        } else {
            LinearLayout column = new LinearLayout(activity);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            column.setPadding(dpToPx(20), dpToPx(40), dpToPx(20), dpToPx(20));
            content = column;
        }
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        onViewCreated(content);
        addCloseButton(activity);
        int width = (int) Math.min(getMaxWidth(), ScreenUtil.getScreenWidth(activity) - 20);
        activity.addContentView(this, new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addMask(Activity activity) {
        mask = new RelativeLayout(activity);
        mask.setBackgroundColor(Color.argb(160, 0, 0, 0));
        mask.setOnTouchListener((v, event) -> true);
        activity.addContentView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** The 20dp icon with padding around it, which makes the tap area about 60 by 44dp. */
    private void addCloseButton(Activity activity) {
        ImageView close = new ImageView(activity);
        close.setImageResource(ResourceUtil.getId("drawable", "login_closebtn"));
        close.setScaleType(ImageView.ScaleType.FIT_CENTER);
        close.setPadding(dpToPx(20), dpToPx(16), dpToPx(20), dpToPx(8));
        LayoutParams params = new LayoutParams(dpToPx(60), dpToPx(44));
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(ALIGN_PARENT_TOP);
        addView(close, params);
        close.setOnClickListener(v -> dismiss());
    }

    /** What the close button does: takes the page down and tells the callback. */
    public void dismiss() {
        finish();
        if (callback != null) {
            callback.onDisMiss();
        }
    }

    /** Takes the card and its mask down; again, or before show, it does nothing. */
    @Override
    public void finish() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (mask != null && mask.getParent() != null) {
            ((ViewGroup) mask.getParent()).removeView(mask);
        }
    }

    /** Tells the callback the user confirmed, then takes the page down. */
    protected void confirm() {
        finish();
        if (callback instanceof ActionCallback) {
            ((ActionCallback) callback).onConfirm();
        }
    }

    protected String text(String key) {
        return AppResources.getInstance().getString(key);
    }

    protected TextView addText(String text, float sp, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dpToPx(10);
        content.addView(view, params);
        return view;
    }

    protected void addTitle(String key) {
        addText(text(key), 18, Color.BLACK).setTypeface(Typeface.DEFAULT_BOLD);
    }

    /** A button labelled with the text of key: light gray ones with green text, blue and dark gray ones with white. */
    protected Button addButton(String key, String drawable, OnClickListener click) {
        Button button = new Button(getContext());
        button.setPadding(0, 0, 0, 0);
        button.setAllCaps(false);
        button.setBackgroundResource(ResourceUtil.getId("drawable", drawable));
        button.setText(text(key));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppResources.getInstance().getTextSize("jh_text_button"));
        button.setTextColor(drawable.endsWith("gray3") ? Color.parseColor("#51b05a") : Color.WHITE);
        button.setOnClickListener(click);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(44));
        params.topMargin = dpToPx(12);
        content.addView(button, params);
        return button;
    }

    protected EditText addInput(String hintKey, int inputType) {
        EditText input = new EditText(getContext());
        input.setSingleLine(true);
        input.setInputType(inputType);
        input.setHint(text(hintKey));
        input.setHintTextColor(Color.parseColor("#E5E5E5"));
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppResources.getInstance().getTextSize("jh_text_15"));
        input.setBackgroundResource(ResourceUtil.getId("drawable", "login_editview"));
        input.setPadding(dpToPx(12), 0, dpToPx(12), 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(48));
        params.topMargin = dpToPx(14);
        content.addView(input, params);
        return input;
    }

    /**
     * A title, an input and a sign-in button that hands what was entered to the login adapter; an
     * empty entry, or an email one without "@", gets the hint as a toast instead.
     */
    protected void addLoginForm(String titleKey, String hintKey, int inputType) {
        addTitle(titleKey);
        EditText input = addInput(hintKey, inputType);
        boolean email = (inputType & InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS) != 0;
        addButton("jh_login_btn", "login_d_shape_round_bg_blue", v -> {
            String account = input.getText().toString().trim();
            if (TextUtils.isEmpty(account) || email && !account.contains("@")) {
                AppResources.getInstance().showToast(text(hintKey));
            } else if (loginAdapter != null) {
                loginAdapter.login(account);
            }
        });
    }
}

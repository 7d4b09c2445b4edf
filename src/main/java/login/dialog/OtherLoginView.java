/*
 * Builds and shows a fixed-size card on the current activity's content view, above a full-screen
 * dark overlay that swallows touches. showOtherLogin, which show reaches, adds the overlay first
 * and the card second. It then fills the card with a close button, an icon, a title, a notice and
 * a re-login button, placed by relative rules. The overlay field is the state shared between
 * building and teardown: removeViews detaches both the card and the overlay, and the close tap,
 * the re-login tap, finish and the static dismiss all end there. Each button reports to the
 * listener before the views are removed.
 */
package login.dialog;

import callback.OtherLoginListener;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import callback.Callback;
import app.AppHelper;
import common.AppResources;
import res.ResourceUtil;
import page.ActionDialog;
import util.ScreenUtil;

/**
 * Modal notice with a single re-login action over a dimming overlay. The close and re-login
 * buttons remove it, and so does finish.
 */
public class OtherLoginView extends RelativeLayout implements ActionDialog {
    /**
     * Dimming layer created by addMaskOverlay. It stays null until the dialog is shown, and
     * removeViews checks for that before detaching it.
     */
    private RelativeLayout overlay;
    /**
     * Set through setListener and may be null, so each click handler checks it before calling.
     */
    private OtherLoginListener listener;
    /**
     * Only the tag is stored at construction; no child views are built until showOtherLogin runs.
     */
    public OtherLoginView(Context context,String tag) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(tag);
    }
    /**
     * Detaches the card and then the overlay from whatever parents hold them. Each step checks for
     * a parent, so a call before showing, or a second call after removal, does nothing.
     */
    private void removeViews() {
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        if (overlay != null) {
            parent = (ViewGroup) overlay.getParent();
            if (parent != null) {
                parent.removeView(overlay);
            }
        }
    }
    /**
     * Creates the overlay and adds it to the activity's content view at full size. Black at alpha
     * 160 of 255 gives roughly 63% dimming. The touch listener returns true for every event, so
     * taps on the dimmed area are consumed: they don't reach views beneath it and don't close the
     * dialog.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addMaskOverlay(Activity activity) {
        overlay = new RelativeLayout(activity);
        overlay.setBackgroundColor(Color.argb(160, 0, 0, 0));
        overlay.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(overlay, params);
    }

    /**
     * Static entry point for removing the given view from outside the class; it only delegates to
     * removeViews.
     */
    public static void dismiss(OtherLoginView otherLoginView) {
        otherLoginView.removeViews();
    }
    /**
     * Adds a top-right wrapper holding a 20 by 20 close icon. The click listener sits on the
     * wrapper, and the icon's 20 margins on the top, left and right enlarge the wrapper, so the
     * tap target is bigger than the icon itself.
     */
    private void addCloseButton(Activity activity) {
        RelativeLayout relativeLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(relativeLayout, layoutParams);

        ImageView imageView = new ImageView(activity);
        // The icon takes no clicks or focus, so taps on it reach the wrapper's listener.
        imageView.setClickable(false);
        imageView.setFocusable(false);
        imageView.setBackgroundResource(ResourceUtil.getId("drawable", "login_closebtn"));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.width = ScreenUtil.dip2px(activity, 20);
        params.height = ScreenUtil.dip2px(activity, 20);
        params.setMargins(ScreenUtil.dip2px(activity, 20), ScreenUtil.dip2px(activity, 20), ScreenUtil.dip2px(activity, 20), 0);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        relativeLayout.addView(imageView, params);

        relativeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears onDisMiss while the card is still attached; removal follows
                // right after.
                if(listener!=null){
                    listener.onDisMiss();
                }
                dismiss(OtherLoginView.this);
            }
        });

    }

    /**
     * Static accessor for the private listener. It returns null if setListener was never called or
     * was given null.
     */
    public static OtherLoginListener getListener(OtherLoginView otherLoginView) {
        return otherLoginView.listener;
    }

    /**
     * Because of the cast, any Callback that is not an OtherLoginListener throws
     * ClassCastException here. Null passes the cast and leaves the listener unset.
     */
    @Override
    public void setListener(Callback listener) {
        this.listener = (OtherLoginListener) listener;
    }

    /**
     * The argument is ignored; the content is fixed by resource strings.
     */
    @Override
    public void show(String arg) {
        showOtherLogin();
    }
    /**
     * Reads the current context from AppHelper and casts it to Activity, so that context must be
     * an Activity. When it is null or finishing, nothing is added and the dialog never appears.
     */
    public void showOtherLogin() {
        Activity activity = (Activity) AppHelper.getInstance().getContext();
        if (activity != null && !activity.isFinishing()) {
            // The overlay goes in first so that the card, added afterwards to the same content
            // view, is drawn above it.
            addMaskOverlay(activity);
            this.setBackgroundResource(ResourceUtil.getId("drawable", "login_shape_round_bg_white"));

            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // The width is capped so the card fits narrow screens. For example, if 370 converts to
            // 740 pixels and the screen is 720 pixels wide, the width becomes 720 minus 20, which
            // is 700.
            frameLayoutParams.width = Math.min(ScreenUtil.dip2px(activity, 370), ScreenUtil.getScreenWidth(activity) - 20);
            frameLayoutParams.height = ScreenUtil.dip2px(activity, 330);
            frameLayoutParams.gravity = Gravity.CENTER;
            activity.addContentView(this, frameLayoutParams);
            // Called after the card is attached, which makes the close wrapper the card's first
            // child.
            addCloseButton(activity);

            ImageView imageView = new ImageView(activity);
            // The icon and title get ids so the following views can be placed BELOW them.
            imageView.setId(10009);
            imageView.setBackgroundResource(ResourceUtil.getId("drawable", "login_notice_blue"));
            RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageViewParams.setMargins(0, ScreenUtil.dip2px(activity, 48), 0, 0);
            addView(imageView, imageViewParams);

            TextView titleText = new TextView(activity);
            titleText.setId(10010);
            titleText.setText(AppResources.getInstance().getString("jh_login_other"));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppResources.getInstance().getTextSize("jh_text_16"));
            titleText.setTextColor(Color.BLACK);
            RelativeLayout.LayoutParams titleTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            titleTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleTextParams.addRule(RelativeLayout.BELOW, imageView.getId());
            titleTextParams.setMargins(ScreenUtil.dip2px(activity, 40), ScreenUtil.dip2px(activity, 14), ScreenUtil.dip2px(activity, 40), 0);
            addView(titleText, titleTextParams);

            TextView noticeText = new TextView(activity);
            noticeText.setId(10011);
            noticeText.setGravity(Gravity.CENTER);
            noticeText.setText(AppResources.getInstance().getString("jh_login_other_notice"));
            noticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppResources.getInstance().getTextSize("jh_text_16"));
            noticeText.setTextColor(Color.parseColor("#808080"));
            RelativeLayout.LayoutParams noticeTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            noticeTextParams.addRule(RelativeLayout.BELOW, titleText.getId());
            noticeTextParams.setMargins(ScreenUtil.dip2px(activity, 20), ScreenUtil.dip2px(activity, 14), ScreenUtil.dip2px(activity, 20), 0);
            addView(noticeText, noticeTextParams);

            Button buttonReLogin = new Button(activity);
            buttonReLogin.setPadding(0, 0, 0, 0);
            buttonReLogin.setBackgroundResource(ResourceUtil.getId("drawable", "login_d_shape_round_bg_blue"));
            // Re-login follows the same order as the close button: notify first, then remove both
            // views.
            buttonReLogin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onReLogin();
                    }
                    dismiss(OtherLoginView.this);
                }
            });
            buttonReLogin.setText(AppResources.getInstance().getString("jh_re_login"));
            buttonReLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppResources.getInstance().getTextSize("jh_text_button"));
            buttonReLogin.setGravity(Gravity.CENTER);
            buttonReLogin.setTextColor(Color.WHITE);
            buttonReLogin.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置成粗体
            RelativeLayout.LayoutParams buttonReLoginParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonReLoginParams.width = ScreenUtil.dip2px(activity, 322);
            buttonReLoginParams.height = ScreenUtil.dip2px(activity, 46);
            // Pinned 26 from the card's bottom and centred, independent of the text stacked above.
            buttonReLoginParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            buttonReLoginParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            buttonReLoginParams.setMargins(0, 0, 0, ScreenUtil.dip2px(activity, 26));
            addView(buttonReLogin, buttonReLoginParams);
        }
    }

    /**
     * Removes the card and overlay without calling the listener, unlike the two buttons.
     */
    @Override
    public void finish() {
        removeViews();
    }

    @Override
    public boolean canDismiss() {
        return false;
    }
}

/*
 * Shows a modal logout confirmation card over the current Activity and reports the user's choice
 * through an ActionCallback. show() dims the screen with a touch-absorbing mask, attaches this
 * layout centred above it, and fills it with a close area, an image, a title, a message and two
 * buttons. The close and cancel buttons report onDisMiss and then remove the card and mask. The
 * confirm button reports onConfirm and leaves the card on screen, so the handler must call finish
 * or dismiss. Every handler skips a null callback, so a tap made before setCallback notifies
 * nobody.
 */
package login.dialog;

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
import app.AppHelper;
import common.AppResources;
import callback.ActionCallback;
import callback.Callback;
import res.ResourceUtil;
import page.ActionDialog;
import util.ScreenUtil;

public class LogoutView extends RelativeLayout implements ActionDialog {

    /**
     * Receives onDisMiss and onConfirm. It is null until setCallback runs, and every handler
     * checks for null before using it.
     */
    private ActionCallback callback;
    /**
     * Overlay added by addMask. It is a sibling of this card in the Activity content, so
     * removeViews detaches it on its own.
     */
    private RelativeLayout maskLayout;

    /**
     * Only records the tag; the card's content is built in show.
     */
    public LogoutView(Context context, String tag) {
        super(context);
        setTag(tag);
    }

    /**
     * Adds a top-right tap area holding a 20 dp close icon. The icon is neither clickable nor
     * focusable, so taps fall through to the wrapping layout and its listener. With 20 dp margins
     * on the left, top and right, that area is about 60 dp wide and 40 dp tall, larger than the
     * icon itself.
     */
    private void addCloseButton(Activity activity) {
        RelativeLayout closeBtnLayout = new RelativeLayout(activity);
        RelativeLayout.LayoutParams closeBtnLayoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeBtnLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeBtnLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.addView(closeBtnLayout, closeBtnLayoutLp);

        ImageView closeImage = new ImageView(activity);
        closeImage.setClickable(false);
        closeImage.setFocusable(false);
        closeImage.setBackgroundResource(ResourceUtil.getResId("drawable", "login_closebtn"));
        RelativeLayout.LayoutParams closeImageLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeImageLp.height = ScreenUtil.dp2px(activity, 20);
        closeImageLp.width = ScreenUtil.dp2px(activity, 20);
        closeImageLp.setMargins(ScreenUtil.dp2px(activity, 20), ScreenUtil.dp2px(activity, 20), ScreenUtil.dp2px(activity, 20), 0);
        closeImageLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeBtnLayout.addView(closeImage, closeImageLp);

        closeBtnLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener hears about the close before the views go, the same order the
                // cancel button uses.
                if (callback != null) {
                    LogoutView.this.callback.onDisMiss();
                }
                LogoutView.this.dismiss(LogoutView.this);
            }
        });
    }

    /**
     * Removes the card, then the mask. Each step checks for a null parent, so calling it twice or
     * before show changes nothing.
     */
    private void removeViews() {
        ViewGroup parent = (ViewGroup) this.getParent();
        if (parent != null) {
            parent.removeView(this);
        }

        if (maskLayout != null) {
            parent = (ViewGroup) maskLayout.getParent();
            if (parent != null) {
                parent.removeView(maskLayout);
            }
        }
    }

    public static void dismiss(LogoutView logOutView) {
        logOutView.removeViews();
    }

    /**
     * Static accessor for the callback field; it returns null until setCallback has run.
     */
    public static ActionCallback getCallback(LogoutView logOutView) {
        return logOutView.callback;
    }

    public static void log(LogoutView logOutView, String logs) {
        logOutView.log(logs);
    }

    @Override
    public void setCallback(Callback callback) {
        // A Callback of any other type throws ClassCastException here. A null is stored as is, and
        // the handlers then skip notification.
        this.callback = (ActionCallback) callback;
    }

    @Override
    public void display(String param) {
        this.show();
    }

    public void show() {
        log(" \u5c55\u793a\u9000\u51fa\u767b\u5f55\u9875\u9762");
        // Needs the AppHelper context to be an Activity that is not finishing. Otherwise nothing
        // is shown and no state changes.
        Activity activity = (Activity) AppHelper.getInstance().getContext();
        if (activity != null && !activity.isFinishing()) {
            // The mask goes first, so the card added afterwards sits above it.
            addMask(activity);
            setBackgroundResource(ResourceUtil.getResId("drawable", "login_shape_round_bg_white"));
            addCloseButton(activity);
            FrameLayout.LayoutParams cardLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Width is the smaller of 360 dp and the screen width minus 20 px. For example, if
            // dp2px gives 1080 and getScreenWidth gives 1000, the card is 980 px wide. If the
            // screen is 1440 px wide, the card stays at 1080.
            cardLp.width = Math.min(ScreenUtil.dp2px(activity, 360), ScreenUtil.getScreenWidth(activity) - 20);
            cardLp.height = ScreenUtil.dp2px(activity, 330);
            cardLp.gravity = Gravity.CENTER;
            activity.addContentView(this, cardLp);
            ImageView topImage = new ImageView(activity);
            // Ids are set on the image, title and message so each following view's BELOW rule can
            // anchor to the one above it.
            topImage.setId(10009);
            topImage.setBackgroundResource(ResourceUtil.getResId("drawable", "login_notice_blue"));
            RelativeLayout.LayoutParams topImageLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            topImageLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            topImageLp.setMargins(0, ScreenUtil.dp2px(activity, 48), 0, 0);
            this.addView(topImage, topImageLp);

            TextView titleText = new TextView(activity);
            titleText.setId(10010);
            titleText.setText(AppResources.getInstance().getString("jh_out_log"));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            titleText.setTextColor(Color.parseColor("#000000"));
            RelativeLayout.LayoutParams titleTextLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleTextLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleTextLp.addRule(RelativeLayout.BELOW, topImage.getId());
            titleTextLp.setMargins(0, ScreenUtil.dp2px(activity, 24), 0, 0);
            this.addView(titleText, titleTextLp);

            TextView contentText = new TextView(activity);
            contentText.setId(10011);
            contentText.setGravity(Gravity.CENTER);
            contentText.setText(AppResources.getInstance().getString("jh_logout_notice"));
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            contentText.setTextColor(Color.parseColor("#808080"));
            LayoutParams contentLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            contentLp.addRule(RelativeLayout.BELOW, titleText.getId());
            contentLp.setMargins(ScreenUtil.dp2px(activity, 20), ScreenUtil.dp2px(activity, 12), ScreenUtil.dp2px(activity, 20), 0);
            this.addView(contentText, contentLp);

            Button cancelBtn = new Button(activity);
            cancelBtn.setPadding(0, 0, 0, 0);
            cancelBtn.setBackgroundResource(ResourceUtil.getResId("drawable", "login_d_shape_round_bg_gray3"));
            cancelBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    log(" \u70b9\u51fb\u53d6\u6d88");
                    if (callback != null) {
                        LogoutView.this.callback.onDisMiss();
                    }
                    // Cancel behaves like the close area: it notifies onDisMiss, then removes the
                    // card and mask.
                    LogoutView.this.dismiss(LogoutView.this);
                }
            });
            cancelBtn.setText(AppResources.getInstance().getString("jh_zx_check_can"));
            cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            cancelBtn.setGravity(Gravity.CENTER);
            cancelBtn.setTextColor(Color.parseColor("#51b05a"));
            cancelBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            RelativeLayout.LayoutParams cancelBtnLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cancelBtnLp.width = ScreenUtil.dp2px(activity, 150);
            cancelBtnLp.height = ScreenUtil.dp2px(activity, 46);
            cancelBtnLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            cancelBtnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Each button is 150 dp wide with 20 dp to its side edge, so a full 360 dp card leaves
            // 360 - 2 × (20 + 150) = 20 dp between them. Both sit 46 dp above the bottom edge.
            cancelBtnLp.setMargins(ScreenUtil.dp2px(activity, 20), 0, 0, ScreenUtil.dp2px(activity, 46));
            this.addView(cancelBtn, cancelBtnLp);

            Button confirmBtn = new Button(activity);
            confirmBtn.setPadding(0, 0, 0, 0);
            confirmBtn.setBackgroundResource(ResourceUtil.getResId("drawable", "login_d_shape_round_bg_gray3"));
            confirmBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    log(" \u70b9\u51fb\u786e\u5b9a");
                    if (callback != null) {
                        // Only the callback is told here; the card and mask stay until finish or
                        // dismiss is called.
                        LogoutView.this.callback.onConfirm();
                    }
                }
            });
            confirmBtn.setText(AppResources.getInstance().getString("jh_out_log"));
            confirmBtn.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            confirmBtn.setGravity(Gravity.CENTER);
            confirmBtn.setTextColor(Color.parseColor("#51b05a"));
            RelativeLayout.LayoutParams confirmBtnLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            confirmBtnLp.width = ScreenUtil.dp2px(activity, 150);
            confirmBtnLp.height = ScreenUtil.dp2px(activity, 46);
            confirmBtnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            confirmBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            confirmBtnLp.setMargins(0, 0, ScreenUtil.dp2px(activity, 20), ScreenUtil.dp2px(activity, 46));
            this.addView(confirmBtn, confirmBtnLp);
        }
    }

    private void log(String logs) {
        // The fixed prefix marks this card's messages in the shared log.
        AppResources.log("LogOutView ---" + logs);
    }

    @Override
    public void finish() {
        this.removeViews();
    }

    @Override
    public boolean canDismiss() {
        return false;
    }

    // Semi-transparent overlay that swallows all touches behind the dialog.
    @SuppressLint("ClickableViewAccessibility")
    private void addMask(Activity activity) {
        maskLayout = new RelativeLayout(activity);
        // Alpha 160 of 255 makes the black about 63% opaque.
        maskLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // Returning true consumes each touch, so nothing under the mask receives it.
        maskLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        FrameLayout.LayoutParams maskLp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Appended to the content frame. show calls this before adding the card, so the card is on
        // top.
        activity.addContentView(maskLayout, maskLp);
    }

}

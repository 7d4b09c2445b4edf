/*
 * Shows a modal card with a message and two choices over a full-screen dimming overlay, and logs
 * each step through AppResources.log. showBindFailView, which show reaches, adds the overlay, then
 * the card, then a close button, the message and two bottom buttons side by side. Each button
 * calls its own listener method (onDirectLogin, onBindOther or onDisMiss) and then removes both
 * card and overlay through removeViews. finish removes them without notifying anyone. The overlay
 * field links building to teardown.
 */
package login.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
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
import callback.BindFailListener;
import callback.Callback;
import app.AppHelper;
import common.AppResources;
import res.ResourceUtil;
import page.ActionDialog;
import util.ScreenUtil;

public class TouristBindFailView extends RelativeLayout implements ActionDialog{
    /**
     * Created by addMaskOverlay and null until the card is shown, so removeViews checks it.
     */
    private RelativeLayout overlay;
    /**
     * May be null; each click handler checks it before calling.
     */
    private BindFailListener listener;

    public TouristBindFailView(Context context,String tag) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(tag);
    }

    /**
     * Adds a top-right wrapper carrying a 20 by 20 close icon. The icon's margins widen the
     * wrapper, making the tap area larger than the icon, and the icon refuses clicks so taps reach
     * the wrapper.
     */
    private void addCloseButton(final Activity activity) {
        RelativeLayout relativeLayout = new RelativeLayout(activity);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(relativeLayout, layoutParams);

        ImageView imageView = new ImageView(activity);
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
                log(" 关闭");
                // The listener is told before removal, while the card is still on screen.
                if(listener!=null){
                    listener.onDisMiss();
                }
                dismiss(TouristBindFailView.this);
            }
        });
    }
    /**
     * Detaches the card, then the overlay. Both parents are checked, so a call before showing, or
     * a second call, does nothing beyond logging.
     */
    private void removeViews() {
        log(" view 移除");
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
     * Static hook for outside callers; it delegates to removeViews.
     */
    public static void dismiss(TouristBindFailView touristBindFailView) {
        touristBindFailView.removeViews();
    }

    /**
     * Every message gets a fixed class prefix before going to AppResources.log, so this dialog's
     * log lines can be found by that prefix.
     */
    private void log(String msg) {
        AppResources.log("LoginTouristBindFailView ---" + msg);
    }

    /**
     * Static accessor for the private listener; it stays null until a non-null one is set.
     */
    public static BindFailListener getListener(TouristBindFailView view) {
        return view.listener;
    }

    /**
     * Lets outside code write through the same prefixed logger.
     */
    public static void printLog(TouristBindFailView view, String msg) {
        view.log(msg);
    }

    /**
     * Adds a full-size overlay of black at alpha 160 of 255. Its touch listener returns true,
     * which consumes every touch outside the card, so taps there neither reach the screen below
     * nor close the dialog.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addMaskOverlay(final Activity activity) {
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

    @Override
    public void setListener(Callback listener) {
        this.listener = (BindFailListener) listener;
    }

    @Override
    public void show(String arg) {
        showBindFailView();
    }
    /**
     * 游客绑定失败
     */
    public void showBindFailView() {
        log(" showBindFailView 绑定已存在的账号失败弹窗");
        // The context must be an Activity for the cast. When it is null or finishing, only the log
        // line above runs and nothing is shown.
        Activity activity = (Activity) AppHelper.getInstance().getContext();
        if (activity != null && !activity.isFinishing()) {
            // The overlay goes first so the card, added later to the same content view, is drawn
            // above it.
            addMaskOverlay(activity);
            this.setBackgroundResource(ResourceUtil.getId("drawable", "login_shape_round_bg_white"));

            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            frameLayoutParams.width = ScreenUtil.dip2px(activity, 340);
            frameLayoutParams.height = ScreenUtil.dip2px(activity, 260);
            frameLayoutParams.gravity = Gravity.CENTER;
            activity.addContentView(this, frameLayoutParams);
            addCloseButton(activity);

            TextView messageText = new TextView(activity);
            messageText.setText(AppResources.getInstance().getString("jh_dl_bind_exist"));
            messageText.setId(100014);
            messageText.setTextColor(Color.BLACK);
            // Unlike the buttons, the message uses a fixed 15 sp size rather than a value from
            // AppResources.
            messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            RelativeLayout.LayoutParams messageTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The message has no position rules, so it sits 72 from the top and 20 from the left
            // of the card.
            messageTextParams.setMargins(ScreenUtil.dip2px(activity, 20), ScreenUtil.dip2px(activity, 72), ScreenUtil.dip2px(activity, 20), 0);
            addView(messageText, messageTextParams);

            //直接登录
            Button buttonBindLogin = new Button(activity);
            buttonBindLogin.setPadding(0, 0, 0, 0);
            buttonBindLogin.setBackgroundResource(ResourceUtil.getId("drawable", "login_d_shape_round_bg_gray3"));
            // Direct login logs, calls onDirectLogin, then removes both views.
            buttonBindLogin.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    log(" 直接登录");
                    if(listener != null){
                        listener.onDirectLogin();
                    }
                    dismiss(TouristBindFailView.this);
                }
            });
            buttonBindLogin.setText(AppResources.getInstance().getString("jh_dl_bind_login"));
            buttonBindLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppResources.getInstance().getTextSize("jh_text_button"));
            buttonBindLogin.setGravity(Gravity.CENTER);
            buttonBindLogin.setTextColor(Color.parseColor("#51b05a"));
            RelativeLayout.LayoutParams buttonBindLoginParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Two 138-wide buttons with 20 side margins take 316 of the card's 340 width in dp,
            // leaving a gap of about 24 between them.
            buttonBindLoginParams.width = ScreenUtil.dip2px(activity, 138);
            buttonBindLoginParams.height = ScreenUtil.dip2px(activity, 45);
            buttonBindLoginParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            buttonBindLoginParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            buttonBindLoginParams.setMargins(ScreenUtil.dip2px(activity, 20), 0, 0, ScreenUtil.dip2px(activity, 28));
            addView(buttonBindLogin, buttonBindLoginParams);

            //绑定其它账号
            Button buttonBindOther = new Button(activity);
            buttonBindOther.setPadding(0, 0, 0, 0);
            buttonBindOther.setBackgroundResource(ResourceUtil.getId("drawable", "login_d_shape_round_bg_blue"));
            // Bind-other logs, calls onBindOther, then removes both views.
            buttonBindOther.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    log(" 绑定其它账号");
                    if(listener != null){
                        listener.onBindOther();
                    }
                    dismiss(TouristBindFailView.this);
                }
            });
            buttonBindOther.setText(AppResources.getInstance().getString("jh_dl_bind_other"));
            buttonBindOther.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppResources.getInstance().getTextSize("jh_text_button"));
            buttonBindOther.setGravity(Gravity.CENTER);
            buttonBindOther.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams buttonBindOtherParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonBindOtherParams.width = ScreenUtil.dip2px(activity, 138);
            buttonBindOtherParams.height = ScreenUtil.dip2px(activity, 45);
            buttonBindOtherParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            buttonBindOtherParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            buttonBindOtherParams.setMargins(0, 0, ScreenUtil.dip2px(activity, 20), ScreenUtil.dip2px(activity, 28));
            addView(buttonBindOther, buttonBindOtherParams);
        }
    }

    /**
     * Logs, then removes both views without calling the listener.
     */
    @Override
    public void finish() {
        log(" finish");
        removeViews();
    }

    @Override
    public boolean canDismiss() {
        return false;
    }
}

/*
 * Shows a modal cancellation-confirmation panel built entirely in code: a dimmed full-screen mask
 * is added to the current activity's content, then this view is added over it as a centred
 * 340x300dp panel holding a close icon, title, notice, description and two buttons. The close icon
 * and the cancel button both notify the listener's onDisMiss and then detach the panel and mask
 * through removeViews. The confirm button only calls onConfirm and leaves the panel on screen
 * until finish or dismiss is called. The mask and listener fields are the state shared between the
 * show path and the teardown path.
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
import callback.ActionCallback;
import callback.Callback;
import page.ActionDialog;
import res.ResourceUtil;
import common.AppResources;
import util.ScreenUtil;

/**
 * 描述：注销确认界面
 */
public class CancellationCheckView extends RelativeLayout implements ActionDialog {


    /**
     * Overlay created by addMask. It is kept so removeViews can detach it separately, because it
     * is a sibling of this panel in the activity content frame, not a child of it.
     */
    private RelativeLayout mask;

    /**
     * Assigned only through setCallback and read when a click happens. Every handler null-checks
     * it, so clicks before setCallback still close the panel but notify nobody.
     */
    private ActionCallback listener;


    /**
     * Builds no children. The view stays empty until showCancellationCheck creates the mask, the
     * layout and the buttons.
     */
    public CancellationCheckView(Context context, String dialogTag) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(dialogTag);

    }

    /**
     * The 20dp icon is made non-clickable and non-focusable so taps reach its wrap_content
     * container, which holds the listener. The icon's margins (20dp left and right, 16dp top) size
     * that container to about 60x36dp, so the tap target is larger than the icon. The container is
     * pinned to the top-right of the panel.
     */
    private void addCloseButton(Activity activity) {
        RelativeLayout closeBtnContainer = new RelativeLayout(activity);
        RelativeLayout.LayoutParams closeContainerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeContainerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        addView(closeBtnContainer, closeContainerParams);
        ImageView closeBtn = new ImageView(activity);
        closeBtn.setClickable(false);
        closeBtn.setFocusable(false);
        closeBtn.setBackgroundResource(ResourceUtil.getResourceId("drawable", "login_closebtn"));
        RelativeLayout.LayoutParams closeBtnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        closeBtnParams.width = ScreenUtil.dp2px(activity, 20);
        closeBtnParams.height = ScreenUtil.dp2px(activity, 20);
        closeBtnParams.setMargins(ScreenUtil.dp2px(activity, 20), ScreenUtil.dp2px(activity, 16), ScreenUtil.dp2px(activity, 20), 0);
        closeBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeBtnContainer.addView(closeBtn, closeBtnParams);
        closeBtnContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: log, notify the listener, then detach. The listener therefore
                // runs while the panel is still attached.
                logClick(CancellationCheckView.this, " 关闭");
                if (listener != null) {
                    listener.onDisMiss();
                }
                dismiss(CancellationCheckView.this);
            }
        });
    }

    /**
     * Static entry used by the click handlers; it only delegates to removeViews.
     */
    public static void dismiss(CancellationCheckView cancellationCheckView) {
        cancellationCheckView.removeViews();
    }

    /**
     * Detaches this panel first, then the mask, each from its own current parent. A null parent is
     * skipped, so a second call (for example finish after a click already closed it) only logs.
     */
    private void removeViews() {
        logMessage(" view 移除");
        ViewGroup rootView = (ViewGroup) getParent();
        if (rootView != null) {
            rootView.removeView(this);
        }
        if (mask != null) {
            ViewGroup tempRootView = (ViewGroup) mask.getParent();
            if (tempRootView != null) {
                tempRootView.removeView(mask);
            }
        }
    }

    // for logging
    private void logMessage(String msg) {
        // Every message gets the class-name prefix so this panel's lines can be told apart in the
        // shared log.
        AppResources.log("CancellationCheckView ---" + msg);
    }

    /**
     * Static wrapper so the anonymous click listeners log through the private logMessage.
     */
    public static void logClick(CancellationCheckView cancellationCheckView, String msg) {
        cancellationCheckView.logMessage(msg);
    }

    /**
     * Returns whatever setCallback stored, which is null if it was never called.
     */
    public static ActionCallback getListener(CancellationCheckView cancellationCheckView) {
        return cancellationCheckView.listener;
    }

    /**
     * Called before the panel is added, so the mask sits below the panel in the content frame's
     * z-order.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void addMask(Activity activity) {
        // 添加遮罩层
        mask = new RelativeLayout(activity);
        // Alpha 0xA0 is 160 of 255, about 63% opaque black over the game screen.
        mask.setBackgroundColor(Color.argb(0xA0, 0, 0, 0));
        mask.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch stops taps reaching the views underneath. Tapping the mask
                // also never closes the dialog.
                return true;//遮罩拦截触摸事件，不向下层传递
            }
        });
        FrameLayout.LayoutParams maskParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(mask, maskParams);
    }


    @Override
    public void setCallback(Callback listener) {
        // The cast throws ClassCastException if the Callback passed in is not an ActionCallback.
        this.listener = (ActionCallback) listener;
    }

    @Override
    public void show(String body) {
        // The body argument is ignored; the panel's text always comes from the AppResources string
        // keys.
        showCancellationCheck();
    }

    public void showCancellationCheck() {
        logMessage(" showCancellationCheckView 注销确认页面");

        Activity activity = (Activity) AppHelper.getInstance().getContext();
        // With no activity, or one that is finishing, nothing is built: no mask, no panel, and no
        // log beyond the line above.
        if (activity != null && !activity.isFinishing()) {
            // Mask first, then the panel via addContentView, then its children. Reordering would
            // put the mask above the panel and swallow its clicks.
            addMask(activity);
            setBackgroundResource(ResourceUtil.getResourceId("drawable", "login_shape_round_bg_white"));
            FrameLayout.LayoutParams panelParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Fixed 340x300dp, centred by gravity in the content frame. The buttons below are
            // placed against these edges.
            panelParams.width = ScreenUtil.dp2px(activity, 340);
            panelParams.height = ScreenUtil.dp2px(activity, 300);
            panelParams.gravity = Gravity.CENTER;
            activity.addContentView(this, panelParams);
            addCloseButton(activity);
            TextView title = new TextView(activity);
            title.setText(AppResources.getInstance().getString("jh_zx_check_title"));
            title.setTextColor(Color.parseColor("#515359"));
            title.setTextSize(AppResources.getInstance().getTextSize("jh_text_22"));
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The title is placed only by a 28dp top margin. The notice below uses a 66dp top
            // margin to sit under it, rather than a BELOW rule.
            titleParams.setMargins(0, ScreenUtil.dp2px(activity, 28), 0, 0);
            titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            addView(title, titleParams);
            TextView noticeText = new TextView(activity);
            noticeText.setText(AppResources.getInstance().getString("jh_zx_check_notice"));
            // This id lets descText be laid out BELOW the notice. The id set on descText is not
            // referenced by any rule here.
            noticeText.setId(100014);
            noticeText.setTextColor(Color.parseColor("#51b05a"));
            noticeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            RelativeLayout.LayoutParams noticeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            noticeParams.setMargins(ScreenUtil.dp2px(activity, 20), ScreenUtil.dp2px(activity, 66), ScreenUtil.dp2px(activity, 20), 0);
            addView(noticeText, noticeParams);
            TextView descText = new TextView(activity);
            descText.setText(AppResources.getInstance().getString("jh_zx_check_desc"));
            descText.setId(100022);
            descText.setTextColor(Color.parseColor("#4c4e55"));
            descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            descParams.addRule(RelativeLayout.BELOW, noticeText.getId());
            descParams.setMargins(ScreenUtil.dp2px(activity, 20), ScreenUtil.dp2px(activity, 27), ScreenUtil.dp2px(activity, 20), 0);
            addView(descText, descParams);
            Button cancelBtn = new Button(activity);
            cancelBtn.setPadding(0, 0, 0, 0);
            cancelBtn.setBackgroundResource(ResourceUtil.getResourceId("drawable", "login_d_shape_round_bg_gray3"));
            // Behaves like the close icon: log, notify onDisMiss, then detach panel and mask.
            cancelBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    logClick(CancellationCheckView.this, " 取消");
                    if (listener != null) {
                        listener.onDisMiss();
                    }
                    dismiss(CancellationCheckView.this);
                }
            });
            cancelBtn.setText(AppResources.getInstance().getString("jh_zx_check_can"));
            cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppResources.getInstance().getTextSize("jh_text_button"));
            cancelBtn.setGravity(Gravity.CENTER);
            cancelBtn.setTextColor(Color.parseColor("#51b05a"));
            RelativeLayout.LayoutParams cancelBtnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Both buttons are 138dp wide with a 20dp outer margin. Across the 340dp panel that is
            // 20+138+138+20 = 316dp, leaving about 24dp between them.
            cancelBtnParams.width = ScreenUtil.dp2px(activity, 138);
            cancelBtnParams.height = ScreenUtil.dp2px(activity, 45);
            cancelBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            cancelBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            cancelBtnParams.setMargins(ScreenUtil.dp2px(activity, 20), 0, 0, ScreenUtil.dp2px(activity, 24));
            addView(cancelBtn, cancelBtnParams);
            Button confirmBtn = new Button(activity);
            confirmBtn.setPadding(0, 0, 0, 0);
            confirmBtn.setBackgroundResource(ResourceUtil.getResourceId("drawable", "login_d_shape_round_bg_gray4"));
            // Unlike cancel, confirm does not dismiss. The panel stays until the listener's code
            // calls finish or dismiss.
            confirmBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            });
            confirmBtn.setText(AppResources.getInstance().getString("jh_zx_check_conf"));
            confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppResources.getInstance().getTextSize("jh_text_button"));
            confirmBtn.setGravity(Gravity.CENTER);
            confirmBtn.setTextColor(Color.parseColor("#FFFFFF"));
            RelativeLayout.LayoutParams confirmBtnParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            confirmBtnParams.width = ScreenUtil.dp2px(activity, 138);
            confirmBtnParams.height = ScreenUtil.dp2px(activity, 45);
            confirmBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            confirmBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            confirmBtnParams.setMargins(0, 0, ScreenUtil.dp2px(activity, 20), ScreenUtil.dp2px(activity, 24));
            addView(confirmBtn, confirmBtnParams);
        }
    }


    @Override
    public void finish() {
        // Detaches panel and mask without calling onDisMiss, unlike the close and cancel paths.
        logMessage(" finish");
        removeViews();
    }

    @Override
    public boolean canDismiss() {
        // Always false. The panel closes only through its own buttons, finish, or the static
        // dismiss.
        return false;
    }

}

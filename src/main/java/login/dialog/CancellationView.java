/*
 * Builds a fixed-size modal card that tells the user about an account closure and offers one
 * button that ends the process. show() takes the current Activity from AppHelper, lays a
 * touch-absorbing dim mask over its content, then adds this layout on top and fills it with a
 * title, two text lines and the exit button. removeViews() takes both the card and the mask back
 * out, and dismiss and finish both lead there. No callback is held, so nothing outside is told
 * when the button is pressed.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.AppHelper;
import common.AppResources;
import res.ResourceUtil;
import page.Dialog;
import util.ScreenUtil;

public class CancellationView extends RelativeLayout implements Dialog {

    /**
     * Dim overlay created by addMask in show. It is added to the Activity content as a sibling of
     * this card, not as a child, so removeViews must detach it separately.
     */
    private RelativeLayout maskLayout;

    /**
     * Only pads to zero and stores the tag so the view can be told apart later. No content is
     * built until show runs.
     */
    public CancellationView(Context context, String tag) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(tag);
    }

    /**
     * Detaches the card first, then the mask, each from whatever parent holds it. Both steps skip
     * a null parent, so a second call, or a call before show, does nothing. If the mask stayed
     * attached, the dimmed overlay would keep swallowing touches after the card is gone.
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

    // Semi-transparent overlay that swallows all touches behind the dialog.
    @SuppressLint("ClickableViewAccessibility")
    private void addMask(Activity activity) {
        maskLayout = new RelativeLayout(activity);
        // Alpha 160 of 255 gives black at about 63% opacity over the Activity content.
        maskLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // Returning true consumes every touch, so taps on the dimmed area do not reach the views
        // beneath it.
        maskLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        FrameLayout.LayoutParams maskLp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // addContentView appends to the Activity's content frame, so the mask covers the existing
        // screen. show adds the card after this, so the card lands above the mask.
        activity.addContentView(maskLayout, maskLp);
    }

    /**
     * Static entry for tearing down a given card; it forwards to removeViews.
     */
    public static void dismiss(CancellationView cancellationView) {
        cancellationView.removeViews();
    }

    /**
     * Forwards to the private log, so code outside the instance writes with this view's prefix.
     */
    public static void log(CancellationView cancellationView, String logs) {
        cancellationView.log(logs);
    }

    @Override
    public void display(String param) {
        this.show();
    }

    public void show() {
        log(" showCancellationView \u5c55\u793a\u6ce8\u9500\u6210\u529f\u9875\u9762");
        // The cast assumes AppHelper holds an Activity. A null context skips the whole build, and
        // so does a finishing Activity, since views added to it would go away with it.
        Activity activity = (Activity) AppHelper.getInstance().getContext();
        if (activity != null && !activity.isFinishing()) {
            // The mask goes in before the card, so the card is drawn above it.
            addMask(activity);
            setBackgroundResource(ResourceUtil.getResId("drawable", "login_shape_round_bg_white"));
            FrameLayout.LayoutParams cardLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The card is fixed at 332 by 305 dp and centred in the content frame by the gravity
            // below.
            cardLp.width = ScreenUtil.dp2px(activity, 332);
            cardLp.height = ScreenUtil.dp2px(activity, 305);
            cardLp.gravity = Gravity.CENTER;
            activity.addContentView(this, cardLp);

            TextView titleText = new TextView(activity);
            titleText.setText(AppResources.getInstance().getString("jh_zx_account"));
            // The id lets contentText's BELOW rule anchor to this title. Without an id the rule
            // has nothing to point at.
            titleText.setId(10022);
            titleText.setTextColor(android.graphics.Color.parseColor("#515359"));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            RelativeLayout.LayoutParams titleTextLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleTextLp.setMargins(ScreenUtil.dp2px(activity, 10), ScreenUtil.dp2px(activity, 24), ScreenUtil.dp2px(activity, 10), 0);
            titleTextLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.addView(titleText, titleTextLp);

            TextView contentText = new TextView(activity);
            contentText.setText(AppResources.getInstance().getString("jh_zx_suc_notice"));
            contentText.setId(100014);
            contentText.setTextColor(android.graphics.Color.parseColor("#51b05a"));
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            RelativeLayout.LayoutParams contentTextLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Stacks under the title, and promptText stacks under this line in turn. Each id must
            // be set before the next view's rule reads it.
            contentTextLp.addRule(RelativeLayout.BELOW, titleText.getId());
            contentTextLp.setMargins(ScreenUtil.dp2px(activity, 20), ScreenUtil.dp2px(activity, 14), ScreenUtil.dp2px(activity, 20), 0);
            this.addView(contentText, contentTextLp);

            TextView promptText = new TextView(activity);
            promptText.setText(AppResources.getInstance().getString("jh_zx_suc_down"));
            promptText.setId(100023);
            promptText.setTextColor(android.graphics.Color.parseColor("#868789"));
            promptText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            RelativeLayout.LayoutParams promptTextLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            promptTextLp.addRule(RelativeLayout.BELOW, contentText.getId());
            promptTextLp.setMargins(ScreenUtil.dp2px(activity, 20), ScreenUtil.dp2px(activity, 14), ScreenUtil.dp2px(activity, 20), 0);
            this.addView(promptText, promptTextLp);

            Button exitBtn = new Button(activity);
            exitBtn.setPadding(0, 0, 0, 0);
            exitBtn.setBackgroundResource(ResourceUtil.getResId("drawable", "login_d_shape_round_bg_gray4"));
            exitBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the card and mask, then ends the process with exit status 0. No
                    // listener is told first.
                    log(" \u786e\u8ba4\u9000\u51fa\u6e38\u620f");
                    CancellationView.dismiss(CancellationView.this);
                    System.exit(0);
                }
            });
            exitBtn.setText(AppResources.getInstance().getString("jh_zx_suc_exit"));
            exitBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            exitBtn.setGravity(Gravity.CENTER);
            exitBtn.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams exitBtnLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            exitBtnLp.width = ScreenUtil.dp2px(activity, 288);
            exitBtnLp.height = ScreenUtil.dp2px(activity, 46);
            // Pinned to the bottom edge with a 20 dp margin, so its place does not depend on how
            // tall the text lines above turn out.
            exitBtnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            exitBtnLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            exitBtnLp.setMargins(0, 0, 0, ScreenUtil.dp2px(activity, 20));
            this.addView(exitBtn, exitBtnLp);
        }
    }

    /**
     * Every message gets the same fixed prefix before going to AppResources.log.
     */
    private void log(String logs) {
        AppResources.log("CancellationSuccessView ---" + logs);
    }

    @Override
    public void finish() {
        this.removeViews();
    }

    @Override
    public boolean canDismiss() {
        return false;
    }

}

/*
 * Shows a modal notice card over the current Activity with two choices: end the process, or go on
 * to another choice reported through an ActionCallback. show() dims the screen with a
 * touch-absorbing mask, attaches this centred 332 by 230 dp layout above it, then adds a top-right
 * close area, a title, a message and two bottom buttons. The exit button tells the callback
 * onDisMiss and then ends the process. The other button tells it onConfirm and then removes the
 * card and mask. The close area removes them without telling anyone. Teardown always goes through
 * removeViews, reached from dismiss, finish, the close area and the other button.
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

public class TipsView extends RelativeLayout implements ActionDialog {

    /**
     * Gets onDisMiss from the exit button and onConfirm from the other button. It is null until
     * setCallback runs, and both handlers skip it when null.
     */
    private ActionCallback callback;
    /**
     * Dim overlay from addMask, held so removeViews can take it out of the Activity content along
     * with the card.
     */
    private RelativeLayout maskLayout;

    /**
     * Clears padding and stores the tag; the content is built in show.
     */
    public TipsView(Context context, String tag) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(tag);
    }

    /**
     * Removes the card, then the mask. Null parents are skipped, so a repeated call or one before
     * show does nothing. If the mask stayed, it would keep blocking touches after the card is
     * gone.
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
        // Black with alpha 160 of 255, roughly 63% opaque.
        maskLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
        // Returns true to consume every touch on the dimmed area.
        maskLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        FrameLayout.LayoutParams maskLp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // show calls this before adding the card, so the card draws above the mask.
        activity.addContentView(maskLayout, maskLp);
    }

    /**
     * Static way to tear down a given card; it forwards to removeViews.
     */
    public static void dismiss(TipsView tipsView) {
        tipsView.removeViews();
    }

    /**
     * Builds a top-right tap area around a 20 dp close icon. The icon is not clickable or
     * focusable, so the wrapping layout takes the tap. With 20 dp margins on the left, top and
     * right, the area covers about 60 by 40 dp.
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
                // Closing only removes the card and mask; the callback is not told.
                TipsView.this.dismiss(TipsView.this);
            }
        });
    }

    @Override
    public void display(String param) {
        this.show();
    }

    /**
     * Returns the callback field, which is null before setCallback runs.
     */
    public static ActionCallback getCallback(TipsView tipsView) {
        return tipsView.callback;
    }

    public void show() {
        // Proceeds only when AppHelper holds an Activity that is not finishing. The cast fails if
        // the context is some other kind.
        Activity activity = (Activity) AppHelper.getInstance().getContext();
        if (activity != null && !activity.isFinishing()) {
            addMask(activity);
            setBackgroundResource(ResourceUtil.getResId("drawable", "login_shape_round_bg_white"));
            FrameLayout.LayoutParams cardLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            cardLp.width = ScreenUtil.dp2px(activity, 332);
            cardLp.height = ScreenUtil.dp2px(activity, 230);
            cardLp.gravity = Gravity.CENTER;
            activity.addContentView(this, cardLp);
            addCloseButton(activity);

            TextView titleText = new TextView(activity);
            titleText.setText(AppResources.getInstance().getString("jh_zx_ts_title"));
            titleText.setTextColor(Color.BLACK);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            RelativeLayout.LayoutParams titleTextLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The title sits 28 dp from the top. The message below is placed by its own 72 dp top
            // margin, not relative to this title, so the two move independently.
            titleTextLp.setMargins(0, ScreenUtil.dp2px(activity, 28), 0, 0);
            titleTextLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.addView(titleText, titleTextLp);

            TextView contentText = new TextView(activity);
            contentText.setText(AppResources.getInstance().getString("jh_zx_ts_check"));
            contentText.setId(100022);
            contentText.setTextColor(Color.parseColor("#4c4e55"));
            contentText.setGravity(Gravity.CENTER_HORIZONTAL);
            contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            RelativeLayout.LayoutParams contentTextLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentTextLp.setMargins(0, ScreenUtil.dp2px(activity, 72), 0, 0);
            contentTextLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            this.addView(contentText, contentTextLp);

            Button exitBtn = new Button(activity);
            exitBtn.setPadding(0, 0, 0, 0);
            exitBtn.setBackgroundResource(ResourceUtil.getResId("drawable", "login_d_shape_round_bg_gray3"));
            exitBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.exit(0);
                }
            });
            exitBtn.setText(AppResources.getInstance().getString("jh_zx_ts_exit"));
            exitBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppResources.getInstance().getDimension("jh_text_14"));
            exitBtn.setGravity(Gravity.CENTER);
            exitBtn.setTextColor(Color.parseColor("#51b05a"));

            // Tells the callback onDisMiss, then ends the process with status 0.
            exitBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        TipsView.this.callback.onDisMiss();
                    }
                    System.exit(0);
                    TipsView.this.dismiss(TipsView.this);
                }
            });
            RelativeLayout.LayoutParams exitBtnLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            exitBtnLp.width = ScreenUtil.dp2px(activity, 138);
            exitBtnLp.height = ScreenUtil.dp2px(activity, 45);
            exitBtnLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            exitBtnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Both buttons are 138 dp wide and 29 dp above the bottom. In the 332 dp card, 332 -
            // 20 - 138 - 138 - 21 leaves 15 dp between them.
            exitBtnLp.setMargins(ScreenUtil.dp2px(activity, 20), 0, 0, ScreenUtil.dp2px(activity, 29));
            this.addView(exitBtn, exitBtnLp);

            Button otherBtn = new Button(activity);
            otherBtn.setPadding(0, 0, 0, 0);
            otherBtn.setBackgroundResource(ResourceUtil.getResId("drawable", "login_d_shape_round_bg_gray4"));
            otherBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        // The callback hears onConfirm first, then the card and mask are removed.
                        TipsView.this.callback.onConfirm();
                    }
                    TipsView.this.dismiss(TipsView.this);
                }
            });
            otherBtn.setText(AppResources.getInstance().getString("jh_zx_ts_other"));
            // The size comes from the jh_text_14 dimension read through AppResources and is
            // applied in sp units.
            otherBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppResources.getInstance().getDimension("jh_text_14"));
            otherBtn.setGravity(Gravity.CENTER);
            otherBtn.setTextColor(Color.WHITE);
            LayoutParams otherBtnLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            otherBtnLp.width = ScreenUtil.dp2px(activity, 138);
            otherBtnLp.height = ScreenUtil.dp2px(activity, 45);
            otherBtnLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            otherBtnLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            otherBtnLp.setMargins(0, 0, ScreenUtil.dp2px(activity, 21), ScreenUtil.dp2px(activity, 29));
            this.addView(otherBtn, otherBtnLp);
        }
    }

    @Override
    public void setCallback(Callback callback) {
        // Any other Callback type throws ClassCastException here. A null leaves the handlers
        // skipping notification.
        this.callback = (ActionCallback) callback;
    }

    @Override
    public void finish() {
        removeViews();
    }

    @Override
    public boolean canDismiss() {
        return false;
    }

}

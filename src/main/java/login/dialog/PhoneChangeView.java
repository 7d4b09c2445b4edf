/*
 * Shows a modal card that asks the user to type the phone number already bound and confirms only
 * when the input matches. showPhoneVerify takes the number from its argument and keeps it in the
 * phone field. It then builds a dimming overlay and a card holding a tinted icon, a heading, a
 * line with the formatted number, a prompt, a numeric input and a next button. The next button
 * compares the input with the stored number. A match calls the listener's onConfirm and removes
 * the card and overlay; a mismatch shows a toast and leaves the card open. The close button calls
 * onDisMiss and removes both views; finish removes them silently.
 */
package login.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import callback.ActionCallback;
import callback.Callback;
import app.AppHelper;
import common.AppResources;
import res.ResourceUtil;
import page.ActionDialog;
import util.ScreenUtil;

public class PhoneChangeView extends RelativeLayout implements ActionDialog {
    /**
     * Dimming layer made by addMaskOverlay. It stays null until the card is shown, which
     * removeViews checks.
     */
    private RelativeLayout overlay;
    /**
     * The number the input must equal. It is set at the start of showPhoneVerify and read by the
     * next button and by getPhone.
     */
    private String phone;
    /**
     * May be null; every click handler checks it before calling.
     */
    private ActionCallback listener;
    public PhoneChangeView(Context context,String tag) {
        super(context);
        setPadding(0, 0, 0, 0);
        setTag(tag);
    }
    /**
     * Adds a top-right wrapper with a 20 by 20 close icon. The icon's margins enlarge the wrapper,
     * so the tap target is larger than the icon. The icon itself refuses clicks, so taps reach the
     * wrapper's listener.
     */
    private void addCloseButton(Activity activity) {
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
                // The listener is notified before removal, while the card is still attached.
                if(listener!=null){
                    listener.onDisMiss();
                }
                dismiss(PhoneChangeView.this);
            }
        });

    }

    /**
     * Static hook for removing the card and overlay from outside the class; it delegates to
     * removeViews.
     */
    public static void dismiss(PhoneChangeView phoneChangeView) {
        phoneChangeView.removeViews();
    }

    /**
     * Detaches the card, then the overlay. Each parent is checked first, so a call before showing
     * or after removal does nothing.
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
     * Adds a full-size overlay to the activity content, black at alpha 160 of 255. Its touch
     * listener returns true for every event, so touches outside the card are consumed: they
     * neither reach the screen below nor close the dialog.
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

    @Override
    public void setListener(Callback listener) {
        this.listener = (ActionCallback) listener;
    }

    /**
     * The argument is passed on as the content that holds the phone number.
     */
    @Override
    public void show(String arg) {
        showPhoneVerify(arg);
    }


    /**
     * 验证老手机号弹窗
     */
    public void showPhoneVerify(String content) {
        // content must not be null, since contains is called on it. With no underscore the whole
        // string is kept; with underscores, the second segment is used. So "ab_12345" gives
        // "12345", and "a_123_b" gives "123".
        phone = content;
        if (content.contains("_")) {
            phone = content.split("_")[1];
        }
        // The context must be an Activity for the cast. If it is null or finishing, no views are
        // added, although phone has already been set.
        Activity activity = (Activity) AppHelper.getInstance().getContext();
        if (activity != null && !activity.isFinishing()) {
            // The overlay goes first, so the card added next is drawn above it.
            addMaskOverlay(activity);
            this.setBackgroundResource(ResourceUtil.getId("drawable", "login_shape_round_bg_white"));

            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

            frameLayoutParams.width = ScreenUtil.dip2px(activity, 332);
            frameLayoutParams.height = ScreenUtil.dip2px(activity, 320);
            frameLayoutParams.gravity = Gravity.CENTER;
            activity.addContentView(this, frameLayoutParams);
            addCloseButton(activity);

            ImageView imageView = new ImageView(activity);
            // This id lets the number line be placed BELOW the icon and the heading be placed
            // RIGHT_OF it.
            imageView.setId(1004);
            int resourceId = ResourceUtil.getId("drawable", "login_phone");
            Drawable drawable = getResources().getDrawable(resourceId);
            // SRC_ATOP paints the drawable's opaque pixels with the given green and keeps its
            // shape.
            drawable.setColorFilter(new PorterDuffColorFilter(Color.parseColor("#24962F"), PorterDuff.Mode.SRC_ATOP));
            imageView.setImageDrawable(drawable);
            RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            imageViewLayoutParams.height = ScreenUtil.dip2px(activity, 15);
            imageViewLayoutParams.width = ScreenUtil.dip2px(activity, 15);
            imageViewLayoutParams.setMargins(ScreenUtil.dip2px(activity, 20), ScreenUtil.dip2px(activity, 49), 0, 0);
            addView(imageView, imageViewLayoutParams);

            TextView textView = new TextView(activity);
            textView.setText(AppResources.getInstance().getString("jh_change_phone"));
            textView.setTextColor(Color.parseColor("#24962F"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppResources.getInstance().getTextSize("jh_text_16"));
            RelativeLayout.LayoutParams textViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, imageView.getId());
            textViewLayoutParams.setMargins(ScreenUtil.dip2px(activity, 2), ScreenUtil.dip2px(activity, 45), 0, 0);
            addView(textView, textViewLayoutParams);

            TextView textViewBindReg = new TextView(activity);
            textViewBindReg.setId(100023);
            // Shows the jh_bind_notice string followed by the number as formatted by AppResources.
            // The later check compares the input with the raw phone, not with this formatted text.
            textViewBindReg.setText(AppResources.getInstance().getString("jh_bind_notice") + AppResources.getInstance().formatPhone(phone));
            textViewBindReg.setTextColor(Color.BLACK);
            textViewBindReg.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppResources.getInstance().getTextSize("jh_text_16"));
            RelativeLayout.LayoutParams textViewBindRegLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Placed below the icon, so its top follows the icon's 49 top margin plus 14.
            textViewBindRegLayoutParams.addRule(RelativeLayout.BELOW, imageView.getId());
            textViewBindRegLayoutParams.setMargins(ScreenUtil.dip2px(activity, 20), ScreenUtil.dip2px(activity, 14), ScreenUtil.dip2px(activity, 20), 0);
            addView(textViewBindReg, textViewBindRegLayoutParams);

            TextView textViewNoticeBindReg = new TextView(activity);
            textViewNoticeBindReg.setId(100020);
            textViewNoticeBindReg.setText(AppResources.getInstance().getString("jh_enter_bind"));
            textViewNoticeBindReg.setTextColor(Color.parseColor("#24962F"));
            textViewNoticeBindReg.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppResources.getInstance().getTextSize("jh_text_16"));
            RelativeLayout.LayoutParams textViewNoticeBindRegLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Each text line hangs BELOW the previous one by id, so the input box further down
            // moves with them.
            textViewNoticeBindRegLayoutParams.addRule(RelativeLayout.BELOW, textViewBindReg.getId());
            textViewNoticeBindRegLayoutParams.setMargins(ScreenUtil.dip2px(activity, 20), ScreenUtil.dip2px(activity, 14), ScreenUtil.dip2px(activity, 20), 0);
            addView(textViewNoticeBindReg, textViewNoticeBindRegLayoutParams);

            LinearLayout inputLayout = new LinearLayout(activity);
            inputLayout.setOrientation(LinearLayout.HORIZONTAL);
            inputLayout.setBackgroundResource(ResourceUtil.getId("drawable", "login_editview"));
            RelativeLayout.LayoutParams inputLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            inputLayoutParams.width = ScreenUtil.dip2px(activity, 300);
            inputLayoutParams.height = ScreenUtil.dip2px(activity, 50);

            inputLayoutParams.addRule(RelativeLayout.BELOW, textViewNoticeBindReg.getId());
            inputLayoutParams.setMargins(ScreenUtil.dip2px(activity, 20), ScreenUtil.dip2px(activity, 16), ScreenUtil.dip2px(activity, 20), 0);
            addView(inputLayout, inputLayoutParams);

            // Declared final so the next button's click handler can read it.
            final EditText editTextPhone = new EditText(activity);
            editTextPhone.setSingleLine(true);
            editTextPhone.setHint(AppResources.getInstance().getString("jh_com_phone"));
            editTextPhone.setHintTextColor(Color.parseColor("#E5E5E5"));
            editTextPhone.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppResources.getInstance().getTextSize("jh_text_15"));
            // Removing the EditText's own background leaves the container's login_editview
            // drawable as the only frame.
            editTextPhone.setBackground(null);
            // Number-class input brings up a numeric keyboard, but the text is still compared as a
            // plain string.
            editTextPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
            LinearLayout.LayoutParams editTextPhoneLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            editTextPhoneLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            inputLayout.addView(editTextPhone, editTextPhoneLayoutParams);

            Button buttonNext = new Button(activity);
            buttonNext.setPadding(0, 0, 0, 0);
            buttonNext.setBackgroundResource(ResourceUtil.getId("drawable", "login_d_shape_round_bg_blue"));
            buttonNext.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exact string equality with no trimming or formatting, so a leading space or
                    // a formatted number fails. On a match, the listener hears onConfirm before
                    // removal. On a mismatch, only the toast appears and the card stays open for
                    // another try.
                    if (PhoneChangeView.this.phone.equals(editTextPhone.getText().toString())) {
                        if(listener!=null){
                            listener.onConfirm();
                        }
                        dismiss(PhoneChangeView.this);
                    } else {
                        AppResources.getInstance().showToast(AppResources.getInstance().getString("jh_dl_ent_phone"));
                    }
                }
            });
            buttonNext.setText(AppResources.getInstance().getString("jh_dl_next"));
            buttonNext.setTextSize(TypedValue.COMPLEX_UNIT_SP, AppResources.getInstance().getTextSize("jh_text_button"));
            buttonNext.setGravity(Gravity.CENTER);
            buttonNext.setTextColor(Color.WHITE);
            RelativeLayout.LayoutParams buttonNextLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonNextLayoutParams.width = ScreenUtil.dip2px(activity, 300);
            buttonNextLayoutParams.height = ScreenUtil.dip2px(activity, 47);
            // Anchored to the bottom, so its position doesn't depend on the stacked text above.
            buttonNextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            buttonNextLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            buttonNextLayoutParams.setMargins(0, 0, 0, ScreenUtil.dip2px(activity, 17));
            addView(buttonNext, buttonNextLayoutParams);
        }
    }

    /**
     * Static accessor for the private listener; it stays null until a non-null listener is set.
     */
    public static ActionCallback getListener(PhoneChangeView phoneChangeView) {
        return phoneChangeView.listener;
    }

    /**
     * Returns the number parsed by showPhoneVerify, or null before that method has run.
     */
    public static String getPhone(PhoneChangeView phoneChangeView) {
        return phoneChangeView.phone;
    }

    /**
     * Removes both views without notifying the listener.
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

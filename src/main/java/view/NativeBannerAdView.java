package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import util.ScreenUtil;

/**
 * A native ad drawn as a banner in the layout its adapter gives: the ad's media (its image, loaded
 * from a URL off the main thread, or the network's own media view) beside its title and text, its
 * call to action and the network's ad-options mark. render answers on the main thread once the media
 * is in, unless the request has timed out by then.
 */
public class NativeBannerAdView extends RelativeLayout {

    public interface RenderListener {
        void onRenderSuccess(NativeBannerAdView view);

        void onRenderFail(String reason);
    }

    public static class Builder {
        private int renderType;
        private RelativeLayout layout;
        private String title;
        private String desc;
        private String ctaText;
        private String mediaUrl;
        private View mediaView;
        private View adOptionsView;
        private int bannerType;
        private int mediaLayoutType;
        private int mediaW;
        private int fixType;

        /** 0: the media is the image at the media URL; 1: the media view. */
        public Builder setRenderType(int renderType) {
            this.renderType = renderType;
            return this;
        }

        public Builder setNativeAdLayout(RelativeLayout layout) {
            this.layout = layout;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setCtaText(String ctaText) {
            this.ctaText = ctaText;
            return this;
        }

        public Builder setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
            return this;
        }

        public Builder setMediaView(View mediaView) {
            this.mediaView = mediaView;
            return this;
        }

        public Builder setAdOptionsView(View adOptionsView) {
            this.adOptionsView = adOptionsView;
            return this;
        }

        /** 1: a large banner (100 dp high); otherwise a standard one (60 dp). */
        public Builder setBannerType(int bannerType) {
            this.bannerType = bannerType;
            return this;
        }

        /** 1: the media after the text; otherwise before it. */
        public Builder setMediaLayoutType(int mediaLayoutType) {
            this.mediaLayoutType = mediaLayoutType;
            return this;
        }

        /** The media's width in pixels; 0 for a square as high as the banner. */
        public Builder setMediaW(int mediaW) {
            this.mediaW = mediaW;
            return this;
        }

        /** 1: the media is 16:9 at its width; otherwise as high as the banner. */
        public Builder setFixType(int fixType) {
            this.fixType = fixType;
            return this;
        }

        public NativeBannerAdView build(Context context) {
            return new NativeBannerAdView(context, this);
        }
    }

    private final Builder ad;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean timedOut;
    private View media;
    private TextView desc;

    private NativeBannerAdView(Context context, Builder ad) {
        super(context);
        this.ad = ad;
    }

    public void render(RenderListener listener) {
        Context context = getContext();
        media = ad.renderType == 1 ? ad.mediaView : new ImageView(context);
        if (TextUtils.isEmpty(ad.title) || media == null || (ad.renderType != 1 && TextUtils.isEmpty(ad.mediaUrl))) {
            main.post(() -> answer(listener, "no title or media"));
            return;
        }
        int height = ScreenUtil.dp2px(context, ad.bannerType == 1 ? 100 : 60);
        int mediaW = ad.mediaW > 0 ? ad.mediaW : height;
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(height / 6, 0, height / 6, 0);
        TextView title = text(context, ad.title, 16, Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        texts.addView(title);
        desc = text(context, ad.desc, 13, Color.DKGRAY);
        texts.addView(desc);
        TextView cta = text(context, ad.ctaText, 14, Color.WHITE);
        cta.setBackgroundColor(Color.rgb(33, 150, 243));
        cta.setPadding(height / 5, height / 10, height / 5, height / 10);

        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(media, ad.mediaLayoutType == 1 ? 1 : 0,
                new LinearLayout.LayoutParams(mediaW, ad.fixType == 1 ? mediaW * 9 / 16 : height));
        row.addView(cta);
        RelativeLayout layout = ad.layout != null ? ad.layout : new RelativeLayout(context);
        layout.addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        if (ad.adOptionsView != null) {
            LayoutParams corner = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            corner.addRule(ALIGN_PARENT_TOP);
            corner.addRule(ALIGN_PARENT_RIGHT);
            layout.addView(ad.adOptionsView, corner);
        }
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (ad.renderType == 1) {
            main.post(() -> answer(listener, null));
            return;
        }
        new Thread(() -> {
            Bitmap image = null;
            try (InputStream in = new URL(ad.mediaUrl).openStream()) {
                image = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                // no image: the render fails
            }
            Bitmap loaded = image;
            main.post(() -> {
                if (loaded != null) {
                    ((ImageView) media).setImageBitmap(loaded);
                }
                answer(listener, loaded == null ? "media not loaded: " + ad.mediaUrl : null);
            });
        }).start();
    }

    private void answer(RenderListener listener, String failure) {
        if (timedOut) {
            return;
        }
        if (failure == null) {
            listener.onRenderSuccess(this);
        } else {
            listener.onRenderFail(failure);
        }
    }

    private static TextView text(Context context, String text, int sp, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(color);
        view.setMaxLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    /** The request timed out: a render still under way no longer answers. */
    public void setTimeOut() {
        timedOut = true;
    }

    /** Folds the banner to its title and call to action. */
    public void collasp() {
        if (desc == null) {
            return;
        }
        media.setVisibility(GONE);
        desc.setVisibility(GONE);
    }
}

package adnetwork;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the ad networks' ad servers and full-screen ad player, which the ad SDK stand-ins
 * share. A load is answered on the main looper: the error the SDK found in the request, no fill
 * where none is set for the id, else a fill with a new creative id. A full-screen ad covers the
 * Activity: it is seen at once, a tap on it is a click, and it ends after PLAY_MS. A creative's image
 * is served as a file.
 */
public class AdNetwork {
    public static final long PLAY_MS = 5000;
    private static final Set<String> noFill = ConcurrentHashMap.newKeySet();
    private static final Map<String, Long> latency = new ConcurrentHashMap<>();
    private static final AtomicInteger creatives = new AtomicInteger();

    public interface Answer {
        void filled(String creativeId);

        void failed(String error);
    }

    /** What a test sets for an ad unit id: the network has no ad for it. */
    public static void setNoFill(String id, boolean none) {
        if (none) {
            noFill.add(id);
        } else {
            noFill.remove(id);
        }
    }

    /** What a test sets for an ad unit id: the network answers its loads after ms. */
    public static void setLatency(String id, long ms) {
        latency.put(id, ms);
    }

    public static void load(String id, String error, Answer answer) {
        Long delay = latency.get(id);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (error != null) {
                answer.failed(error);
            } else if (noFill.contains(id)) {
                answer.failed("no fill");
            } else {
                answer.filled(id + "-cr" + creatives.incrementAndGet());
            }
        }, delay == null ? 0 : delay);
    }

    public static void play(Activity activity, String label, Runnable onShown, Runnable onClick, Runnable onEnd) {
        TextView view = new TextView(activity);
        view.setText(label);
        view.setTextSize(24);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(20, 20, 20));
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> onClick.run());
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Handler main = new Handler(Looper.getMainLooper());
        main.post(onShown);
        main.postDelayed(() -> {
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            onEnd.run();
        }, PLAY_MS);
    }

    /** Runs onSeen once, when view is first put on the screen. */
    public static void seen(View view, Runnable onSeen) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onSeen.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** The URL of a creative's image (label on a coloured card), served from the app's cache. */
    public static String image(Context context, String creativeId, String label) {
        Bitmap bitmap = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0, 150, 136));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(28);
        canvas.drawText(label, 16, 100, paint);
        File file = new File(context.getCacheDir(), "adnetwork/" + creativeId + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return "";
        }
        return file.toURI().toString();
    }
}

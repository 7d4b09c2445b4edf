package net;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.VolleySingleton;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;

import app.AppHelper;

/**
 * Sends a request object as JSON through VolleySingleton on the app's executor and hands the
 * answer, parsed into the given type, to the callback on the main thread.
 */
public class RequestSender {
    private static final Gson gson = new Gson();

    public static <T> void send(Object request, String baseUrl, String path, Type type, RequestCallback<T> callback) {
        String body = gson.toJson(request);
        AppHelper.getExecutor().execute(() -> {
            T response = null;
            String error;
            try {
                response = gson.fromJson(VolleySingleton.post(baseUrl + path, body), type);
                error = response == null ? "empty answer" : null;
            } catch (IOException | JsonParseException e) {
                error = e.toString();
            }
            deliver(callback, response, error);
        });
    }

    private static <T> void deliver(RequestCallback<T> callback, T response, String error) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error == null) {
                callback.onSuccess(response);
            } else {
                callback.onFailure(error);
            }
        });
    }
}

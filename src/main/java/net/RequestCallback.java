package net;

/**
 * The answer to a request sent with RequestSender, delivered on the main thread.
 */
public interface RequestCallback<T> {
    void onSuccess(T response);

    void onFailure(String message);
}

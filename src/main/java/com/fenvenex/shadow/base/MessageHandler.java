package com.fenvenex.shadow.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread Handler that hands its messages to a callback held weakly, so a pending message does
 * not keep a view alive.
 */
public class MessageHandler extends Handler {

    public interface MessageCallback {
        void onHandleMessage(Message message);
    }

    private final WeakReference<MessageCallback> callback;

    public MessageHandler(MessageCallback callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback cb = callback.get();
        if (cb != null) {
            cb.onHandleMessage(msg);
        }
    }
}

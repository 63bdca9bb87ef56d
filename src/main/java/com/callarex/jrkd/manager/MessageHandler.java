/*
 * Handler that passes each message to a listener held only weakly, so a pending message does not
 * keep the listener alive.
 */
package com.callarex.jrkd.manager;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Description: 消息处理器
 */

public class MessageHandler extends Handler {

    private WeakReference<MessageListener> listenerRef;

    public MessageHandler(MessageListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener listener = listenerRef.get();
        // Messages that arrive after the listener is collected are dropped.
        if (listener != null && msg != null) {
            listener.onMessage(msg);
        }
    }

    // 消息监听器
    public interface MessageListener {
        public void onMessage(Message message);
    }
}

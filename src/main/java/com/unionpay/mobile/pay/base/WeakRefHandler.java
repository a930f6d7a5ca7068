/*
 * Handler that holds its target only through a WeakReference, so queued messages do not keep the
 * target alive. Subclasses receive each message together with the live target in onMessage.
 * Messages that arrive after the target is collected, or after clearRef, are dropped.
 */
package com.unionpay.mobile.pay.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 防止Handler内存泄露
 *
 * @param <T>
 */
public abstract class WeakRefHandler<T> extends Handler {

    public WeakReference<T> _weakReference;

    public WeakRefHandler(T t, Looper looper) {
        super(looper);

        _weakReference = new WeakReference<T>(t);
    }

    /**
     * 释放引用
     */
    public void clearRef() {
        if (_weakReference != null) {
            _weakReference.clear();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        if (_weakReference != null) {
            T t = _weakReference.get();
            if (t != null) {
                // Exceptions thrown by onMessage are printed and swallowed, so one bad message
                // does not stop the looper.
                try {
                    onMessage(t, msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 当WeakReference对象的内容不为空，则转发消息给此回调函数
     *
     * @param t   WeakReference对象
     * @param msg 消息体
     */
    public abstract void onMessage(T t, Message msg);
}

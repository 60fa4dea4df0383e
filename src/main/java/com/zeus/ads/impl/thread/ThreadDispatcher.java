/*
 * Process-wide singleton that runs posted Runnables in order on the background thread of a
 * HandlerThreadHolder. start must be called before post, because until then handler is null and
 * posts are dropped. stop quits that thread.
 */
package com.zeus.ads.impl.thread;

import android.os.Handler;

public class ThreadDispatcher {
    private static ThreadDispatcher instance;
    private HandlerThreadHolder holder;
    private Handler handler;

    private ThreadDispatcher() {
    }

    /**
     * The instance is created lazily, and the synchronized second check stops two first callers
     * from each making an instance.
     */
    public static ThreadDispatcher getInstance() {
        if (instance == null) {
            synchronized (ThreadDispatcher.class) {
                if (instance == null) {
                    instance = new ThreadDispatcher();
                }
            }
        }
        return instance;
    }

    public void stop() {
        if (holder != null) {
            holder.quit();
        }
    }

    public void post(Runnable runnable) {
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public void start() {
        holder = new HandlerThreadHolder();
        holder.start();
        // HandlerThread.getLooper waits until the new thread has its looper, so the handler is
        // bound to that thread; each call to start builds a new holder and handler.
        handler = new Handler(holder.getLooper());
    }
}

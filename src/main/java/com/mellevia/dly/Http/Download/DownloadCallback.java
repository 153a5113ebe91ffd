/*
 * Adapts xUtils download callbacks to an OnDownloadListener. The framework's start, progress,
 * success and error events go to the listener when one is set. Any exception the listener throws
 * is logged instead of going back into the framework. Cancellation is kept in a local flag and
 * passed on to the Cancelable given through setCancelable, so the caller must supply that handle
 * before cancel can reach the running request. The flag is cleared again in onFinished.
 */
package com.mellevia.dly.Http.Download;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class DownloadCallback implements Callback.CommonCallback<File>, Callback.ProgressCallback<File>, Callback.Cancelable {
    /**
     * Set by cancel and reset to false in onFinished, so once a request has ended isCancelled
     * reports false again.
     */
    private boolean cancelled = false;
    private OnDownloadListener onDownloadListener;
    private Callback.Cancelable cancelable;

    public DownloadCallback() {
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    /**
     * Without this handle, cancel only sets the local flag and nothing here stops the request.
     */
    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
        try {
            if (onDownloadListener != null)
                onDownloadListener.onStart();
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage(), ex);
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        try {
            // Only progress reports flagged as downloading reach the listener; the others are
            // dropped silently.
            if (isDownloading) {
                if (onDownloadListener != null)
                    onDownloadListener.onLoading(total, current, isDownloading);
            }
        } catch (Exception ex) {
            LogUtil.e(ex.getMessage(), ex);
        }
    }

    @Override
    public void onSuccess(File result) {
        // Locks on the class object, so success and error deliveries are serialized across every
        // DownloadCallback instance, not just this one.
        synchronized (DownloadCallback.class) {
            try {
                if (onDownloadListener != null)
                    onDownloadListener.onSuccess(result);
            } catch (Exception ex) {
                LogUtil.e(ex.getMessage(), ex);
            }
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        synchronized (DownloadCallback.class) {
            try {
                // The listener gets only ex.toString(), not the Throwable. A null ex throws inside
                // the try and is just logged.
                if (onDownloadListener != null)
                    onDownloadListener.onError(ex.toString());
            } catch (Exception e) {
                LogUtil.e(e.getMessage(), e);
            }
        }
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        synchronized (DownloadCallback.class) {
            // 取消时不通知监听器
        }
    }

    @Override
    public void onFinished() {
        // Clearing the flag here means a later request through this same callback starts out not
        // cancelled.
        cancelled = false;
    }

    private boolean isStopped() {
        return isCancelled();
    }

    @Override
    public void cancel() {
        // The flag is set before forwarding, so isCancelled turns true even when no cancelable was
        // supplied.
        cancelled = true;
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }
}

/*
 * Receives DownloadCallback's events: start, progress counts, the downloaded file on success, and
 * error text.
 */
package com.mellevia.dly.Http.Download;

import java.io.File;

public interface OnDownloadListener {

    public void onError(String errMsg);

    public void onStart();

    public void onLoading(long total, long current, boolean isDownloading);

    public void onSuccess(File apkFile);
}

/*
 * Callback interface that is given a download size as an int.
 */
package com.evravex.yb.util;

public interface DownloadProgressListener {
    public void onDownloadSize(int size);
}

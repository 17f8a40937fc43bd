/*
 * A callback that reports bytes transferred so far against the total; isEnd marks the last call.
 */
package com.torlalia.base.interfaces;

/**
 * 传输进度
 */
public interface ProgressListener {
    void onProgress(long currentBytes, long contentLength, boolean isEnd);
}

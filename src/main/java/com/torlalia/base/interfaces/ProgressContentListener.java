/*
 * A callback that reports a response body's length and media type.
 */
package com.torlalia.base.interfaces;

import okhttp3.MediaType;

/**
 * 返回内容的长度与类型
 */
public interface ProgressContentListener {
    void contentInfo(long contentLength, MediaType mediaType);
}

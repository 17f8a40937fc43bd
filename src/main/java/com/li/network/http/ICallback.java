/*
 * Receives a CommonRequest outcome: a BaseRes on success, or a FailMessageRes carrying the mark
 * plus a code and message.
 */
package com.li.network.http;

import com.li.network.http.base.BaseRes;
import com.li.network.http.base.FailMessageRes;

/**
 * CommonRequest 的结果回调
 */
public interface ICallback {
    void success(BaseRes entity);

    void fail(FailMessageRes msg);
}

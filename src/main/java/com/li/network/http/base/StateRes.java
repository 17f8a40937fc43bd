/*
 * A result type whose subclasses report a state, a description and the state that means success.
 */
package com.li.network.http.base;

/**
 * 带状态码的返回：getState 等于 getSuccessCode 时成功
 */
public abstract class StateRes extends BaseRes {
    public abstract String getState();

    public abstract String getDescribe();

    public abstract String getSuccessCode();

    public boolean isSuccess() {
        // Calling equals on the success code means a null state counts as failure.
        return getSuccessCode().equals(getState());
    }
}

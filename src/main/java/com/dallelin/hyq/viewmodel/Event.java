/*
 * Wraps a value so that only the first reader gets it, which keeps an observer from handling the
 * same event twice.
 */
package com.dallelin.hyq.viewmodel;

/**
 * LiveData 一次性事件：内容只交出一次
 */
public class Event<T> {
    private final T content;
    private boolean hasBeenHandled = false;

    public Event(T content) {
        this.content = content;
    }

    /** 第一次调用返回内容，之后返回 null */
    public T getContentIfNotHandled() {
        // Later calls return null, so a null content is indistinguishable from one that was
        // already handled.
        if (hasBeenHandled) return null;
        hasBeenHandled = true;
        return content;
    }
}

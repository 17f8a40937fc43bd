/*
 * Immutable event that pairs a type string with an optional payload. The one-argument constructor
 * leaves the payload null.
 */
package com.dallelin.eventMsg;

/**
 * EventBus 消息：类型 + 内容
 */
public class MessageEvent {
    private final String TYPE;
    private final Object msg;

    public MessageEvent(String type) {
        this(type, null);
    }

    public MessageEvent(String type, Object msg) {
        this.TYPE = type;
        this.msg = msg;
    }

    public String getTYPE() {
        return TYPE;
    }

    public Object getMsg() {
        return msg;
    }
}

/*
 * Relays messages between web pages through the global EventBus. handleMessage hands this page's
 * callback to the bridge under a channel name. postMessage wraps the channel and payload in a
 * MessageBean inside a MessageEvent named system.postMessage. removeHandle asks the bridge to drop
 * the registration for the channel.
 */
package com.torlalia.jsbridge.system;

import com.dallelin.eventMsg.MessageEvent;
import com.torlalia.jsbridge.BaseNativeJsFunc;

import org.greenrobot.eventbus.EventBus;
import com.google.gson.JsonParser;

import org.json.JSONObject;

/**
 * 页面之间的消息：
 * system.handleMessage {channel}：在频道上登记本页面的 callback；
 * system.postMessage {channel, message}：发给所有页面，登记了该频道的页面经 callback 收到 message；
 * system.removeHandle {channel}：取消本页面在该频道的登记
 */
public class MessageJsFun extends BaseNativeJsFunc {

    /**
     * Immutable event payload; message is either a Gson JsonElement or null.
     */
    public static class MessageBean {
        private final String channel;
        private final Object message;

        public MessageBean(String channel, Object message) {
            this.channel = channel;
            this.message = message;
        }

        public String getChannel() {
            return channel;
        }

        public Object getMessage() {
            return message;
        }
    }

    @Override
    public void process(String params) {
        JSONObject json;
        try {
            json = new JSONObject(params);
        } catch (Exception e) {
            getJsBridge().callBackHtmlVaule(getCallBack(), getFailMsg("参数错误"));
            return;
        }
        String channel = json.optString("channel");
        switch (getAction()) {
            case "system.handleMessage":
                // No reply is sent now; the bridge keeps the callback for later messages.
                getJsBridge().setEventBusCallBack(channel, getCallBack());
                break;
            case "system.postMessage":
                // 消息保持其 JSON 结构，收到的页面得到它的 JSON 文本
                Object message = json.opt("message");
                // A string message is quoted first so Gson parses it as a JSON string primitive
                // rather than as raw JSON text. Objects and arrays go through toString and keep
                // their structure, e.g. {"a":1} stays an object. An explicit JSON null arrives as
                // JSONObject.NULL, whose text null parses to JsonNull.
                EventBus.getDefault().post(new MessageEvent("system.postMessage", new MessageBean(channel, message == null ? null
                        : JsonParser.parseString(message instanceof String ? JSONObject.quote((String) message) : message.toString()))));
                getJsBridge().callBackHtmlVaule(getCallBack(), getSuccess());
                break;
            case "system.removeHandle":
                getJsBridge().removeEventBusCallBack(channel, null);
                getJsBridge().callBackHtmlVaule(getCallBack(), getSuccess());
                break;
            // Any other action sends no reply.
            default:
                break;
        }
    }
}

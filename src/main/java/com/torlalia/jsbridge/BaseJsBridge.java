/*
 * Connects a web page to native handlers. A JSON message passed to action is parsed on the main
 * thread and routed by its action name through JsFuncManger to a fresh BaseNativeJsFunc. Replies
 * go back through the subclass's callBackHtmlVaule. The bridge also keeps registries that handlers
 * fill and the host activity drains: activity-result and permission listeners, EventBus channels
 * mapped to page callback names, and a one-shot callback name per API. setArguments has to run
 * before any handler reads the activity, context or handler.
 */
package com.torlalia.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.torlalia.jsbridge.system.MessageJsFun;
import com.dallelin.eventMsg.MessageEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public abstract class BaseJsBridge {
    /**
     * The vectors and table are also held by these fields, so their weak references keep resolving
     * while the bridge lives.
     */
    private Vector<ActivityCallBack> activityCallBacks = new Vector<>();
    private WeakReference<Vector<ActivityCallBack>> weakReference = new WeakReference<>(activityCallBacks);
    private Vector<PermissionCallBack> permissionCallBacks = new Vector<>();

    private WeakReference<Vector<PermissionCallBack>> weakReference4Permission = new WeakReference<>(permissionCallBacks);
    /**
     * Guards registration, removal and delivery of activity-result listeners.
     */
    private Object lock = new Object();

    private FragmentActivity mActivity;
    private Context mContext;
    private Handler mHandler;

    private Hashtable<String, Vector<String>> eventBusList = new Hashtable<>();
    private WeakReference<Hashtable<String, Vector<String>>> weakReference4EventBus = new WeakReference<>(eventBusList);

    /**
     * Maps an API name to its pending page callback name; saving again for the same API replaces
     * the earlier name, and Hashtable rejects null keys or values.
     */
    private Hashtable<String, String> jsCallBackCacah = new Hashtable<>();

    public BaseJsBridge setArguments(FragmentActivity activity, Handler handler) {
        initDate(activity, handler);
        return this;
    }

    /**
     * Keeps the application context rather than the activity itself; the getters return null until
     * this has run.
     */
    public void initDate(FragmentActivity activity, Handler handler) {
        mActivity = activity;
        mContext = activity.getApplicationContext();
        mHandler = handler;
    }

    public Context getContext() {
        return mContext;
    }

    public FragmentActivity getmActivity() {
        return mActivity;
    }

    public Handler getmHandler() {
        return mHandler;
    }

    public abstract Object getmWebview();

    public abstract void alert(final String msg);

    public abstract void callBackHtml(final String jsCode, String value);

    public abstract void callBackHtmlVaule(String jsCode, Object value);

    public abstract void loadUrl(String url);

    /**
     * 页面发来的消息 {action, params, callback}：按 action 找到处理类，在主线程执行；
     * 找不到处理类时回复 {code:-1, message:"不支持的方法:action"}
     */
    public void action(String params) {
        final String message = params;
        // Posting to a main-looper handler lets action be called from any thread while handlers
        // still run on the UI thread.
        new Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dispatch(message);
            }
        });
    }

    /**
     * 回复页面的 JS：jsCode(参数)。参数 null 为空，字符串加引号，其余（如 JSONObject）原样；没有回调名时为 null
     */
    protected static String toScript(String jsCode, Object value) {
        if (TextUtils.isEmpty(jsCode)) return null;
        // E.g. ("cb", "hi") gives cb("hi"), ("cb", null) gives cb(), and a JSONObject {code:0}
        // gives cb({"code":0}).
        String arg = value == null ? "" : value instanceof String ? org.json.JSONObject.quote((String) value) : value.toString();
        return jsCode + "(" + arg + ")";
    }

    private void dispatch(String message) {
        String action;
        String callBack;
        String jsParams;
        try {
            org.json.JSONObject json = new org.json.JSONObject(message);
            action = json.optString("action");
            // Stays null when the message has no callback key.
            callBack = json.optString("callback", null);
            // params is forwarded as text: {"params":{"a":1}} yields {"a":1}, a plain string value
            // stays as is, and no key yields an empty string.
            jsParams = json.has("params") ? json.get("params").toString() : "";
        } catch (Exception e) {
            Log.e("BaseJsBridge", "bad message: " + message);
            return;
        }
        // An empty action skips the lookup and gets the failure reply with nothing after the
        // colon.
        BaseNativeJsFunc func = TextUtils.isEmpty(action) ? null : JsFuncManger.getInstance().getClassByName(action);
        if (func == null) {
            org.json.JSONObject fail = new org.json.JSONObject();
            try {
                fail.put("code", -1);
                fail.put("message", "不支持的方法:" + action);
            } catch (Exception ignored) {
            }
            // The callback name may be null here; it reaches the subclass unchanged.
            callBackHtmlVaule(callBack, fail);
            return;
        }
        // Each message gets its own handler instance, filled with the bridge, action, callback
        // name and raw message before process runs, so the handler replies via getJsBridge() and
        // getCallBack().
        func.setArguments(this).setAction(action).setCallBack(callBack).setOriginalStr(message).process(jsParams);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (weakReference != null) {
            Vector<ActivityCallBack> activityCallBacks = weakReference.get();
            // Delivery holds the lock, so another thread's registration waits; a listener removing
            // itself on this thread still proceeds because Java locks are reentrant.
            synchronized (lock) {
                if (activityCallBacks != null && activityCallBacks.size() > 0) {
                    // over a copy: a callback may remove itself once it has its result
                    for (ActivityCallBack activityCallBack : new ArrayList<>(activityCallBacks)) {
                        activityCallBack.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }

        }
    }

    public void setActivityCallBack(ActivityCallBack activityCallBack) {
        synchronized (lock) {
            if (weakReference == null) {
                weakReference = new WeakReference<>(new Vector<ActivityCallBack>());
            }
            // A listener already present is not added again, so it sees each result once.
            if (!weakReference.get().contains(activityCallBack)) {
                weakReference.get().add(activityCallBack);
            }
        }
    }

    public void removeCallBack(ActivityCallBack activityCallBack) {
        synchronized (lock) {
            if (weakReference != null && weakReference.get().contains(activityCallBack)) {
                weakReference.get().remove(activityCallBack);
            }

        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (weakReference4Permission != null) {
            Vector<PermissionCallBack> vector = weakReference4Permission.get();
            // Iterating a copy lets a listener remove itself during delivery.
            for (PermissionCallBack callBack : new ArrayList<>(vector)) {
                callBack.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public void setPermissionCallBack(PermissionCallBack permissionCallBack) {
        if (weakReference4Permission == null) {
            weakReference4Permission = new WeakReference<>(new Vector<PermissionCallBack>());
        }
        // No duplicate check here: registering the same listener twice delivers each result to it
        // twice.
        weakReference4Permission.get().add(permissionCallBack);
    }

    public void removePermissionCallBack(PermissionCallBack permissionCallBack) {
        if (weakReference4Permission != null && weakReference4Permission.get().contains(permissionCallBack)) {
            weakReference4Permission.get().remove(permissionCallBack);
        }
    }

    public void setEventBusCallBack(String channel, String jsCallBack) {
        if (weakReference4EventBus == null) {
            weakReference4EventBus = new WeakReference<>(new Hashtable<String, Vector<String>>());
        }
        // The channel's list is created on first use, and a repeated name is ignored; e.g.
        // subscribing ("order","cb1") twice leaves [cb1].
        if (!weakReference4EventBus.get().containsKey(channel)) {
            weakReference4EventBus.get().put(channel, new Vector<String>());
        }
        if (!weakReference4EventBus.get().get(channel).contains(jsCallBack)) {
            weakReference4EventBus.get().get(channel).add(jsCallBack);
        }

    }

    public void removeEventBusCallBack(String channel, String jsCallBack) {
        if (weakReference4EventBus != null) {
            if (weakReference4EventBus.get().get(channel) != null && weakReference4EventBus.get().get(channel).size() > 0) {
                // An empty name unsubscribes all names on the channel but keeps the channel key
                // with an empty list.
                if (TextUtils.isEmpty(jsCallBack)) {
                    weakReference4EventBus.get().get(channel).removeAllElements();
                } else {
                    weakReference4EventBus.get().get(channel).remove(jsCallBack);
                }
            }
        }
    }

    public void removeEventBusCallBack() {
        if (weakReference4EventBus != null) {
            if (weakReference4EventBus.get() != null) {
                weakReference4EventBus.get().clear();
                // The field and the weak reference are re-pointed together, so the new table is
                // strongly held just like the first.
                eventBusList = new Hashtable<>();
                weakReference4EventBus = new WeakReference<>(eventBusList);
            }
        }
    }

    public void handleEventBusCallBack(MessageEvent messageEvent) {
        if (weakReference4EventBus != null) {
            Hashtable<String, Vector<String>> eventBusList = weakReference4EventBus.get();
            if (eventBusList != null && eventBusList.size() > 0) {
                // Only MessageJsFun.MessageBean payloads are relayed; other events are ignored.
                if (messageEvent.getMsg() instanceof MessageJsFun.MessageBean) {
                    MessageJsFun.MessageBean messageBean = (MessageJsFun.MessageBean) messageEvent.getMsg();
                    Vector<String> jsCallBacks = eventBusList.get(messageBean.getChannel());
                    if (jsCallBacks != null && jsCallBacks.size() > 0) {
                        for (String jsCallBack : jsCallBacks) {
                            // Every name subscribed to the bean's channel receives the same Gson
                            // JSON string of its message.
                            callBackHtmlVaule(jsCallBack, new Gson().toJson(messageBean.getMessage()));
                        }
                    }
                }
            }

        }
    }

    public void saveJsCallBack(String apiName, String jsCallBack) {
        if (jsCallBackCacah == null) {
            jsCallBackCacah = new Hashtable<>();
        }
        if (jsCallBackCacah != null) {
            jsCallBackCacah.put(apiName, jsCallBack);
        }
    }

    public void jsCallBack(String apiName, Object message) {
        if (jsCallBackCacah != null) {
            String jscallback = jsCallBackCacah.get(apiName);
            if (jscallback != null) {
                callBackHtmlVaule(jscallback, message);
            }
            // One-shot: the entry is removed even if none was saved, so a second call for the same
            // API sends nothing.
            jsCallBackCacah.remove(apiName);
        }
    }

    public interface ActivityCallBack {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface PermissionCallBack {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * Logs at error level and returns the url unchanged, so the call can wrap a url inline.
     */
    public String debugLoadUrl(String url) {
        Log.e(this.getClass().getSimpleName(), String.format("%s", url));
        return url;
    }

}

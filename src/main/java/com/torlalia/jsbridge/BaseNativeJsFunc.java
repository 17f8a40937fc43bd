/*
 * Base for one native function a page invokes: the bridge fills it through the chained setters and
 * then calls process with the params text. Subclasses build replies with the JSON helpers. Each
 * helper returns a new object holding "code" and "message", with 0 for success and -1, 402 or 403
 * for the fixed failures.
 */
package com.torlalia.jsbridge;

import org.json.JSONObject;

public abstract class BaseNativeJsFunc {


    protected int code = -1;
    private BaseJsBridge jsBridge;

    private String callBack;
    private String action;
    private String originalStr;

    /**
     * Each setter returns this, so the bridge can chain them in one expression.
     */
    public BaseNativeJsFunc setArguments(BaseJsBridge jsBridge) {
        this.jsBridge = jsBridge;
        return this;
    }

    public BaseNativeJsFunc setOriginalStr(String originalStr) {
        this.originalStr = originalStr;
        return this;
    }

    public BaseNativeJsFunc setAction(String action) {
        this.action = action;
        return this;
    }

    public BaseNativeJsFunc setCallBack(String callBack) {
        this.callBack = callBack;
        return this;
    }

    public String getCallBack() {
        return callBack;
    }


    public String getAction() {
        return action;
    }

    public String getOriginalStr() {
        return originalStr;
    }

    public BaseJsBridge getJsBridge() {
        return jsBridge;
    }

    public abstract void process(String params);

    /**
     * Factory used by every reply helper except getFailLocationService, which builds its object
     * directly.
     */
    public JSONObject creatJSON() {
        return new JSONObject();
    }

    /**
     * put errors, such as a NaN number, are swallowed, and the object comes back without that key;
     * a null value removes the key.
     */
    public JSONObject addParams(JSONObject jsonObject, String name, Object object) {
        try {
            jsonObject.put(name, object);
        } catch (Exception e) {
        }
        return jsonObject;
    }

    public JSONObject getSuccess() {
        JSONObject jsonObject = creatJSON();
        addParams(jsonObject, "code", 0);
        addParams(jsonObject, "message", "success");
        return jsonObject;
    }
    public JSONObject getFailMsg(String msg) {
        JSONObject jsonObject = creatJSON();
        addParams(jsonObject, "code", -1);
        addParams(jsonObject, "message", msg);
        return jsonObject;
    }

    public JSONObject getFailLocationService() {
        JSONObject jsonObject =new JSONObject();
        addParams(jsonObject, "code", 402);
        addParams(jsonObject, "message", "未开启定位服务功能");
        return jsonObject;
    }

    public JSONObject getFailPermission(){
        JSONObject jsonObject = creatJSON();
        addParams(jsonObject, "code", 403);
        addParams(jsonObject, "message", "用户未授权");
        return jsonObject;
    }

    public JSONObject getFailPermission(String permission){
        JSONObject jsonObject = creatJSON();
        addParams(jsonObject, "code", 403);
        addParams(jsonObject, "message", "使用该功能需授权"+permission+"权限，请到“设置”>“应用”>“权限”配置。");
        return jsonObject;
    }


    /**
     * Same keys, but code is stored as the given string, e.g. "500" rather than 500, so the page
     * sees a JSON string.
     */
    public JSONObject getFailMsg(String code,String msg) {
        JSONObject jsonObject = creatJSON();
        addParams(jsonObject, "code", code);
        addParams(jsonObject, "message", msg);
        return jsonObject;
    }
}

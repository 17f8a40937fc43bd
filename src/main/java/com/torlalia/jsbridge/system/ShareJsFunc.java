/*
 * Shares a file to WeChat for the page: process reads platForm, mediaType, filePath and fileName
 * from the JSON argument, calls ShareUtil for the WEIXIN plus FILE combination, and reports the
 * outcome to the page callback.
 */
package com.torlalia.jsbridge.system;

import android.text.TextUtils;

import com.torlalia.jsbridge.BaseNativeJsFunc;
import com.dallelin.share.ShareUtil;
import com.dallelin.utils.StringUtil;

import org.json.JSONObject;

public class ShareJsFunc extends BaseNativeJsFunc {
    @Override
    public void process(String s) {
        try {
            JSONObject json = new JSONObject(s);
            String platForm = json.optString("platForm");
            String mediaType = json.optString("mediaType");
            String filePath = json.optString("filePath");
            String fileName = json.optString("fileName");
            if(TextUtils.isEmpty(fileName)){
                getJsBridge().callBackHtmlVaule(getCallBack(),getFailMsg("文件名为空"));
                return;
            }
            if(StringUtil.isQualsStr(platForm,"WEIXIN") && StringUtil.isQualsStr(mediaType,"FILE")){
                String ret = ShareUtil.shareFileToWeiXin(getJsBridge().getmActivity(),fileName,filePath);
                // shareFileToWeiXin signals success with null, and any non-null string is
                // forwarded to the page as the failure message.
                if(ret == null){
                    getJsBridge().callBackHtmlVaule(getCallBack(), getSuccess());
                }else{
                    getJsBridge().callBackHtmlVaule(getCallBack(), getFailMsg(ret));
                }
            }
        }catch (Exception e){
            // JSON parse errors and exceptions thrown while sharing send the exception message
            // back as the failure text.
            getJsBridge().callBackHtmlVaule(getCallBack(), getFailMsg(e.getMessage()));
        }
    }
}

/*
 * Reports scanned NFC tag ids to the web page. init stores the JS interface and the callback name,
 * and both checkCard and enableForegroundDispatch depend on them, so init must be called first.
 * checkCard reads the tag id from the intent and sends {"id": ...}. read, wite and closeNfc do
 * nothing.
 */
package com.torlalia.jsbridge.device;

import android.content.Intent;

import com.torlalia.jsbridge.utils.NfcUtils;
import com.torlalia.jsbridge.x5client.X5JsInterface;

import org.json.JSONObject;

public class XjNFCAction extends NFCAction{
    private X5JsInterface jsInterface;
    private String callBack;
    @Override
    public void init(X5JsInterface jsInterface, String callBack) {
        this.callBack =callBack;
        this.jsInterface =jsInterface;
    }

    @Override
    public void closeNfc() {

    }

    @Override
    public Object read(Object... args) {
        return null;
    }
    @Override
    public void wite(Object... args) {
    }

    @Override
    public void checkCard(Intent intent) {
        // Any failure, such as reading the id or an interface that was never set, is only printed;
        // the page receives nothing.
        try {
            String readNFCId = NfcUtils.readNFCId(intent);

            JSONObject object = new JSONObject();
            object.put("id",readNFCId);
            jsInterface.callBackHtmlVaule(callBack,object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void enableForegroundDispatch() {
        NfcUtils.enableForegroundDispatch(jsInterface.getmActivity());
    }
}

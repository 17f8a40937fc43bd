/*
 * Parameters for NFC read and write: the data and the name of the page callback that receives the
 * reply.
 */
package com.dallelin.hyn.jsbridge;

/**
 * hyn.nfcread / hyn.nfcwrite 的参数：读写的数据与回复页面的回调名
 */
public class HynNFCParams {
    private String data;
    private String jsCallBack;

    public String getData() {
        return data;
    }

    public String getJsCallBack() {
        return jsCallBack;
    }

    /**
     * The only setter. It lets the callback name be changed after parsing, while data stays as
     * parsed.
     */
    public void setJsCallBack(String jsCallBack) {
        this.jsCallBack = jsCallBack;
    }
}

/*
 * Abstract contract for one NFC card strategy: NFCSetting maps a type name to a subclass and
 * creates a fresh instance, which takes the JS interface and a callback name through init and
 * handles tapped-card intents in checkCard.
 */
package com.torlalia.jsbridge.device;

import android.content.Intent;

import com.torlalia.jsbridge.x5client.X5JsInterface;

/**
 * 一种 NFC 卡的读写方式，由 NFCSetting 按类型给出
 */
public abstract class NFCAction {
    public abstract void init(X5JsInterface jsInterface, String callBack);

    public abstract void closeNfc();

    public abstract Object read(Object... args);

    public abstract void wite(Object... args);

    /** 处理刷卡的 Intent */
    public abstract void checkCard(Intent intent);

    public abstract void enableForegroundDispatch();
}

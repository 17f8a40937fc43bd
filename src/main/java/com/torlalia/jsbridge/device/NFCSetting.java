/*
 * Registry from NFC card-type names to NFCAction subclasses, held in a single eagerly created
 * instance. NFCTYPE keeps the current type as plain static state that any caller can read or
 * write.
 */
package com.torlalia.jsbridge.device;

import java.util.HashMap;
import java.util.Map;

/**
 * NFC 卡类型与读写方式：device.openNFC 设置当前类型
 */
public class NFCSetting {
    /** 默认类型：读取卡片 id */
    public static final String DEFALUTTYPE = "default";
    /** 当前类型 */
    public static String NFCTYPE;
    private static final NFCSetting INSTANCE = new NFCSetting();
    private final Map<String, Class<? extends NFCAction>> actions = new HashMap<>();

    private NFCSetting() {
        actions.put(DEFALUTTYPE, XjNFCAction.class);
        actions.put("xj", XjNFCAction.class);
    }

    public static NFCSetting getInstance() {
        return INSTANCE;
    }

    /** 该类型的读写方式，未知类型按默认类型 */
    public NFCAction getClassByName(String type) {
        // An unknown type falls back to the default entry, and so does null, since HashMap allows
        // a null key lookup; either way the result is XjNFCAction.
        Class<? extends NFCAction> cls = actions.containsKey(type) ? actions.get(type) : actions.get(DEFALUTTYPE);
        try {
            // Each call reflects a new instance through the no-argument constructor. If reflection
            // fails, a plain XjNFCAction is returned instead, so the result is never null.
            return cls.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return new XjNFCAction();
        }
    }
}

/*
 * A process-wide singleton that holds the Disposables of live TradeSubscriber requests.
 * Subscribers add themselves on subscribe and remove themselves when they finish. allUnsubscribed
 * disposes every entry on session expiry and drops the list; the next addSubscriber creates a
 * fresh one.
 */
package com.dallelin.trade.net.subscriber;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 对 {@link TradeSubscriber} 的订阅进行统一管理
 */
public class TradeSubscriberManger {
    private static TradeSubscriberManger instance;
    private List<Disposable> cacahSubscriberList;


    public static synchronized TradeSubscriberManger getInstance() {
        if (instance == null) {
            instance = new TradeSubscriberManger();
        }

        return instance;
    }


    /**
     * The list is created lazily and appended to without a duplicate check. A Disposable added
     * twice is stored twice, and each removeSubscriber call drops only one occurrence.
     */
    public void addSubscriber(Disposable disposable) {
        if (cacahSubscriberList == null) {
            cacahSubscriberList = new ArrayList<>();
        }
        cacahSubscriberList.add(disposable);
    }


    /**
     * 移除单个订阅
     */
    public void removeSubscriber(Disposable subscriber) {
        if (cacahSubscriberList != null && cacahSubscriberList.contains(subscriber)) {
            cacahSubscriberList.remove(subscriber);
        }
    }

    /**
     * 全部取消并移除
     */
    public synchronized void allUnsubscribed() {
        // Entries are disposed in the order they were added. The list is then cleared and set to
        // null.
        if (cacahSubscriberList != null) {
            for (Disposable sub : cacahSubscriberList) {
                sub.dispose();
            }
            cacahSubscriberList.clear();
        }
        cacahSubscriberList=null;
    }
}

/*
 * Holds one shared, mutable static map from string keys to classes. The field and the getter
 * return the same instance.
 */
package com.dallelin.trade.model;

import java.util.HashMap;

public class MessageModel {

    public static HashMap<String, Class> RouterList = new HashMap<>();

    public static HashMap<String, Class> getRouterList() {

        if(RouterList!=null){
            int size = RouterList.size();
        }
        return RouterList;
    }

}

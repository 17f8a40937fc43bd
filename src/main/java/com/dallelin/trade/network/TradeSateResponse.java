/*
 * Holds a server reply's state and description through setters and reports "1000" to the StateRes
 * base class as the success code.
 */
package com.dallelin.trade.network;

import com.li.network.http.base.StateRes;

public class TradeSateResponse extends StateRes {
    private String state;
    private String stateDescribe;


    public void setState(String state) {
        this.state = state;
    }

    public void setStateDescribe(String stateDescribe) {
        this.stateDescribe = stateDescribe;
    }

    @Override
    public String getState() {
        return state;
    }

    @Override
    public String getDescribe() {
        return stateDescribe;
    }

    @Override
    public String getSuccessCode() {
        return "1000";
    }
}

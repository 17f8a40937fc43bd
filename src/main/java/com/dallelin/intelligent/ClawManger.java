/*
 * Singleton that asks the intelligent service about the AI assistant and reports results as
 * MessageEvent strings posted on the default EventBus, so callers learn outcomes through their
 * event subscribers rather than through return values. isClawOpen posts HASE_CLAW or NO_CLAW, and
 * checkIsInit posts SHOW_CLAW_INDEX or NOT_SHOW_CLAW_INDEX. updateStatus sends the initiated flag
 * and posts nothing. Each call creates a fresh NetServerModel.
 */
package com.dallelin.intelligent;

import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.hyn.net.HynSubscribe;
import com.dallelin.intelligent.net.NetServerModel;
import com.dallelin.intelligent.net.base.IntelligentBaseResponse;
import com.dallelin.intelligent.net.bean.QueryBindInfoDetailResponse;
import com.dallelin.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class ClawManger {

    public static final String CLAW_CHAT_INITIATED = "CLAW_CHAT_INITIATED";
    //是否开通
    public static final String NO_CLAW = "NO_CLAW";
    public static final String HASE_CLAW = "HASE_CLAW";
    //是否初始化
    public static final String SHOW_CLAW_INDEX = "SHOW_CLAW_INDEX";
    public static final String NOT_SHOW_CLAW_INDEX = "NOT_SHOW_CLAW_INDEX";

    private static ClawManger instance;

    private ClawManger() {

    }

    /**
     * Synchronized so that concurrent first calls create one instance; the instance is created
     * lazily and never reset.
     */
    public synchronized static ClawManger getInstance() {
        if (instance == null) {
            instance = new ClawManger();
        }
        return instance;
    }


    /**
     * 是否开通AI智能
     */
    public void isClawOpen() {
        new NetServerModel().isClawOpen().subscribe(new HynSubscribe<String>() {
            @Override
            public void success(String response) {
                // A body that StringUtil.isQualsStr matches with neither "false" nor "true" posts
                // no event at all, while any request failure is treated as not opened.
                if (StringUtil.isQualsStr(response, "false")) {
                    EventBus.getDefault().post(new MessageEvent(NO_CLAW));
                } else if (StringUtil.isQualsStr(response, "true")) {
                    EventBus.getDefault().post(new MessageEvent(HASE_CLAW));
                }
            }

            @Override
            public void fail(String code, String msg) {
                EventBus.getDefault().post(new MessageEvent(NO_CLAW));
            }
        });
    }

    /**
     * 检测是否初始化过
     */
    public void checkIsInit(String phone) {
        new NetServerModel().queryBindInfoDetail(phone).subscribe(new HynSubscribe<QueryBindInfoDetailResponse>() {
            @Override
            public void success(QueryBindInfoDetailResponse response) {
                // Only the first bind record decides: a chat already initiated hides the index,
                // and a null or empty list shows it.
                if (response.getData() != null && response.getData().size() != 0) {
                    if (response.getData().get(0).isChatInitiated()) {
                        EventBus.getDefault().post(new MessageEvent(NOT_SHOW_CLAW_INDEX));
                    } else {
                        EventBus.getDefault().post(new MessageEvent(SHOW_CLAW_INDEX));
                    }
                } else {
                    EventBus.getDefault().post(new MessageEvent(SHOW_CLAW_INDEX));
                }
            }

            @Override
            public void fail(String code, String msg) {
                // On failure the index is hidden, which is the opposite default from an empty
                // result.
                EventBus.getDefault().post(new MessageEvent(NOT_SHOW_CLAW_INDEX));
            }
        });
    }

    /**
     * 修改claw状态
     */
    public void updateStatus(String phone) {
        // Both callbacks are empty, so the caller gets no event or error for this update.
        new NetServerModel().updateChatInitiated(phone).subscribe(new  HynSubscribe<IntelligentBaseResponse>() {
            @Override
            public void success(IntelligentBaseResponse response) {
            }

            @Override
            public void fail(String code, String msg) {
            }
        });
    }
}

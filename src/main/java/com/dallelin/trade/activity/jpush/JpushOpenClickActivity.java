/*
 * Handles a tap on a push notification, then closes itself. The message is taken from the intent's
 * data URI or, failing that, from the "JMessageExtra" extra. It turns the message into an extras
 * string, passes that to MsgUtils.startPushMsgAction, and reports the open to JPush when a message
 * id is present. The activity always finishes, even when the message is empty or cannot be parsed.
 */
package com.dallelin.trade.activity.jpush;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.trade.utils.MsgUtils;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.StringUtil;

import org.json.JSONObject;

public class JpushOpenClickActivity extends Activity {

    private final static String TAG = "OpenClickActivity";

    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A bare TextView serves as the content view. handleOpenClick runs right after it is set.
        mTextView = new TextView(this);

        setContentView(mTextView);

        handleOpenClick();
    }

    /**
     * 推送消息JSON中的字段名
     */
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";


    private void handleOpenClick() {
        LogUtil.i("用户点击打开了通知");
        String msg = null;
        // The data URI takes priority. The extra is read only when the URI is absent or empty.
        if (getIntent().getData() != null) {
            msg = getIntent().getData().toString();
        }

        if(TextUtils.isEmpty(msg) && getIntent().getExtras() != null) {
            String data = getIntent().getExtras().getString("JMessageExtra");
            msg = data;
        }

        LogUtil.i("msg content is " + msg);
        // With nothing to parse, the activity closes without starting any action.
        if (TextUtils.isEmpty(msg)) {
            finish();
            return;
        }
        try {
            // msgId stays empty on the URI-style path, so the report call below is skipped for
            // those messages.
            String msgId = "";
            byte rom_type = 0;
            String extras;
            if(msg.contains("torlalia://com.dallelin.trade/open?")){
                // For the URI form, everything from character index 41 onward is passed on as the
                // extras string.
                extras = msg.substring(41);
            }else {
                // 解析msg获取附加字段
                JSONObject msgJson = new JSONObject(msg);
                // The opt* getters return "" or 0 for missing keys instead of throwing. A message
                // without n_extras therefore passes an empty extras string on.
                String ntfTitle = msgJson.optString(KEY_TITLE);
                String ntfContent = msgJson.optString(KEY_CONTENT);

                msgId = msgJson.optString(KEY_MSGID);
                // The int is narrowed to a byte because reportNotificationOpened takes the channel
                // code as a byte.
                rom_type = (byte) msgJson.optInt(KEY_WHICH_PUSH_SDK);
                extras = msgJson.optString(KEY_EXTRAS);

                ZhugeModel.clickNotify(JpushOpenClickActivity.this, ntfTitle);
            }
            MsgUtils.startPushMsgAction(JpushOpenClickActivity.this, extras);

            if(StringUtil.isNotEmpty(msgId)){
                JPushInterface.reportNotificationOpened(this, msgId, rom_type, msg);
            }

        } catch (Exception e) {
            LogUtil.i( "parse notification error");
        }
        finish();
    }

    /**
     * Maps channel codes 0–6 and 8 to names. Code 7 and any other value keep the initial default
     * of "jpush".
     */
    private String getPushSDKName(byte rom_type) {
        String name = "jpush";
        switch(rom_type) {
            case 0:
                name = "jpush";
                break;
            case 1:
                name = "xiaomi";
                break;
            case 2:
                name = "huawei";
                break;
            case 3:
                name = "meizu";
                break;
            case 4:
                name = "oppo";
                break;
            case 5:
                name = "vivo";
                break;
            case 6:
                name = "asus";
                break;
            case 8:
                name = "fcm";
                break;
            default:
        }
        return name;
    }
}

/*
 * Opened with a data URI, takes the last path segment and passes it to
 * MsgUtils.startSmsInfoAction, then closes, showing nothing but an empty text view.
 */
package com.dallelin.trade.sms;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.dallelin.trade.utils.MsgUtils;

/**
 * 短信消息单独通知;
 */

public class SmsReciveActivity extends Activity {
    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTextView=new TextView(this);
        setContentView(mTextView);
        Intent intent =getIntent();
        String action = intent.getAction();
        Uri data =intent.getData();
        // A missing URI gives an empty path, which getLastSegment returns as an empty id.
        String uriValue= data==null?"":data.getPath();
        handleOpenClick(uriValue);
    }
    private void handleOpenClick(String id) {
        MsgUtils.startSmsInfoAction(SmsReciveActivity.this,getLastSegment(id),null);
        finish();
    }
    /**
     * 获取路径的最后一个字段，如 /sdcard/yyy/xxx/aa/my.png，后缀为my.png
     */
    public String getLastSegment(String url) {
        if (url == null || url.isEmpty()) {
            return "";
        }
        // For "/sms/8817" the last slash is at index 4, so "8817" is returned; a path ending in
        // "/" yields an empty string.
        int lastIndex = url.lastIndexOf('/');
        if (lastIndex == -1) {
            return url; // 没有斜杠分隔符，返回整个字符串作为文件名
        } else {
            return url.substring(lastIndex + 1); // 返回最后一个斜杠后面的字符串作为文件名
        }
    }

}

package com.torlalia.jsbridge.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallelin.base.BaseActivity;
import com.dallelin.eventMsg.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 扫码：没有扫码组件，由用户输入二维码内容；结果以 MessageEvent(事件名, 内容) 发出，事件名默认 device.scanQRCode
 */
public class ScanQRCodeActivity extends BaseActivity {
    private static final String KEY_EVENT = "eventType";

    public static Bundle getMuBundle(String eventType) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_EVENT, eventType);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding * 4, padding, padding);
        TextView tip = new TextView(this);
        tip.setText("请输入二维码内容");
        final EditText input = new EditText(this);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            String code = input.getText().toString().trim();
            if (TextUtils.isEmpty(code)) return;
            String event = getIntent().getStringExtra(KEY_EVENT);
            EventBus.getDefault().post(new MessageEvent(TextUtils.isEmpty(event) ? "device.scanQRCode" : event, code));
            finish();
        });
        root.addView(tip);
        root.addView(input);
        root.addView(ok);
        setContentView(root);
    }
}

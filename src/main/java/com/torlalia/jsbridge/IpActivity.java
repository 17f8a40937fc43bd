/*
 * Builds a small screen in code with a text field and an "打开" button, and hands the trimmed
 * address to the subclass's enterWebView.
 */
package com.torlalia.jsbridge;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dallelin.base.BaseActivity;

/**
 * 网页调试页：输入地址后由 enterWebView 打开
 */
public abstract class IpActivity extends BaseActivity {

    public abstract void enterWebView(String url);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16dp side and bottom padding, with four times that (64dp) at the top.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding * 4, padding, padding);
        final EditText input = new EditText(this);
        input.setHint("https://");
        // The URI input variation shows a keyboard suited to typing addresses.
        input.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_URI);
        Button open = new Button(this);
        open.setText("打开");
        open.setOnClickListener(v -> {
            String url = input.getText().toString().trim();
            // Only empty input is ignored after trimming; the scheme and format are passed on
            // unchecked.
            if (!url.isEmpty()) enterWebView(url);
        });
        root.addView(input);
        root.addView(open);
        setContentView(root);
    }
}

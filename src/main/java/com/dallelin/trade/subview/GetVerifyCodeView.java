/*
 * An image view that shows the captcha and fetches a new bitmap through UserManger.getValidCode on
 * each tap or refresh.
 */
package com.dallelin.trade.subview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.dallelin.trade.manger.UserManger;

/**
 * 图形验证码：点击或 refushCode 时向服务器取新的验证码图片（验证码 id 由 UserManger 保存，登录时带上）
 */
public class GetVerifyCodeView extends AppCompatImageView {

    public GetVerifyCodeView(Context context) {
        this(context, null);
    }

    public GetVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentDescription("图形验证码");
        // Nothing loads until the first tap or refushCode call, so the owner must call refushCode
        // to show an initial image.
        setOnClickListener(v -> refushCode());
    }

    public void refushCode() {
        UserManger.getInstance().getValidCode(bitmap -> {
            // A null bitmap leaves the current image in place, so a failed fetch keeps showing the
            // previous code.
            if (bitmap != null) setImageBitmap(bitmap);
        });
    }
}

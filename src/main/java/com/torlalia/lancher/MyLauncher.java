/*
 * Starts an activity for a result and hands the result code and data to a callback instead of the
 * calling activity's onActivityResult. Each request goes through a PLauncher made for the given
 * FragmentActivity.
 */
package com.torlalia.lancher;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.ypx.imagepicker.helper.launcher.PLauncher;

/**
 * 不经过页面的 onActivityResult 取得跳转结果
 */
public class MyLauncher {
    private final PLauncher launcher;

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private MyLauncher(FragmentActivity activity) {
        launcher = PLauncher.init(activity);
    }

    public static MyLauncher init(FragmentActivity activity) {
        return new MyLauncher(activity);
    }

    public void startActivityForResult(Intent intent, Callback callback) {
        // The method reference adapts this class's Callback to PLauncher's callback type.
        launcher.startActivityForResult(intent, callback::onActivityResult);
    }
}

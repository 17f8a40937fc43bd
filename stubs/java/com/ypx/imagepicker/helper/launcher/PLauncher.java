/*
 * Adds one headless fragment per activity, found again by tag, which starts each intent under a
 * fresh request code counting up from 0x5100, then calls and forgets that code's callback when the
 * result returns.
 */
package com.ypx.imagepicker.helper.launcher;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Stand-in for YImagePicker's launcher (com.ypx.imagepicker, not served here): starts an
 * activity for a result through a headless fragment and hands the result to a callback.
 */
public class PLauncher {
    private static final String TAG = "PLauncherFragment";
    private final FragmentActivity activity;

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private PLauncher(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PLauncher init(FragmentActivity activity) {
        return new PLauncher(activity);
    }

    public void startActivityForResult(Intent intent, Callback callback) {
        FragmentManager fm = activity.getSupportFragmentManager();
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.start(intent, callback);
    }

    /** Headless fragment that keeps the callbacks by request code. */
    public static class ResultFragment extends Fragment {
        private final android.util.SparseArray<Callback> callbacks = new android.util.SparseArray<>();
        private int nextCode = 0x5100;

        void start(Intent intent, Callback callback) {
            int code = nextCode++;
            callbacks.put(code, callback);
            startActivityForResult(intent, code);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            Callback callback = callbacks.get(requestCode);
            callbacks.remove(requestCode);
            if (callback != null) callback.onActivityResult(resultCode, data);
        }
    }
}

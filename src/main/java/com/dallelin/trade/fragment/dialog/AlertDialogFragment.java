package com.dallelin.trade.fragment.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * 确认对话框：标题、内容、确定与取消
 */
public class AlertDialogFragment extends DialogFragment {
    private AlertDialogOnClickListener listener;

    public interface AlertDialogOnClickListener {
        void onPositiveClick();

        void onNegativeClick();
    }

    public static AlertDialogFragment newInstance(String title, String content, AlertDialogOnClickListener listener) {
        AlertDialogFragment fragment = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (listener == null) {
            if (getParentFragment() instanceof AlertDialogOnClickListener) {
                listener = (AlertDialogOnClickListener) getParentFragment();
            } else if (getActivity() instanceof AlertDialogOnClickListener) {
                listener = (AlertDialogOnClickListener) getActivity();
            }
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(requireArguments().getString("title"))
                .setMessage(requireArguments().getString("content"))
                .setPositiveButton("确定", (d, w) -> {
                    if (listener != null) listener.onPositiveClick();
                })
                .setNegativeButton("取消", (d, w) -> {
                    if (listener != null) listener.onNegativeClick();
                })
                .create();
    }
}

/*
 * Keeps one shared queue of custom dialogs so that only the head, index 0, is on screen. add
 * attaches a lifecycle callback to each dialog, and that callback removes the dialog when it is
 * dismissed and shows the next head. Dialogs whose custom view carries a String tag can be found,
 * deduplicated or dismissed by that tag.
 */
package com.dallelin.hyq.util;

import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback;
import com.dallelin.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DialogxListUtil {
    private static DialogxListUtil instance;
    /**
     * Index 0 is the showing or next-to-show dialog; later entries wait in insertion order.
     */
    private List<BaseDialog> dialogList = new ArrayList<>();

    private DialogxListUtil() {

    }

    public synchronized static DialogxListUtil getInstance() {
        if (instance == null) {
            instance = new DialogxListUtil();
        }
        return instance;
    }

    /**
     * The callback is attached first so that dismissing this dialog later advances the queue.
     * While the head is showing, a dialog whose String tag already exists in the list is dropped
     * and never queued. When nothing is showing, index 0 is shown, which is the new dialog only if
     * the list was empty.
     */
    public void add(HyqCustomDialog dialog) {
        dialog.setDialogLifecycleCallback(new MyDialogLifecycleCallback());
        if (dialogList.size() > 0 && dialogList.get(0).isShow()) {
            if (dialog.getCustomView() != null && dialog.getCustomView().getTag() != null && dialog.getCustomView().getTag() instanceof String) {
                int index = findPrivacyDialog((String) dialog.getCustomView().getTag());
                if (index == -1) {
                    dialogList.add(dialog);
                }
            } else {
                dialogList.add(dialog);
            }
        } else {
            dialogList.add(dialog);
            dialogList.get(0).show();
        }
    }

    //查找隐私协议弹窗
    private int findPrivacyDialog() {
        return findPrivacyDialog("privacy");
    }

    /**
     * Returns the index of the first HyqCustomDialog whose String tag matches through
     * StringUtil.isQualsStr, or -1 for an empty list, an empty tag or no match.
     */
    private int findPrivacyDialog(String privacyTag) {
        if (dialogList == null || dialogList.size() == 0) {
            return -1;
        }
        if (StringUtil.isEmpty(privacyTag)) {
            return -1;
        }
        for (int i = 0, isize = dialogList.size(); i < isize; i++) {
            if (dialogList.get(i) instanceof HyqCustomDialog) {
                HyqCustomDialog customDialog = (HyqCustomDialog) dialogList.get(i);
                if (customDialog.getCustomView() != null && customDialog.getCustomView().getTag() != null && customDialog.getCustomView().getTag() instanceof String) {
                    if (StringUtil.isQualsStr((String) customDialog.getCustomView().getTag(), privacyTag)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    //按tag关闭弹窗
    public void dismissDialogByTag(String privacyTag) {
        try {
            int index = findPrivacyDialog(privacyTag);
            if (index > -1) {
                HyqCustomDialog dialog = (HyqCustomDialog) dialogList.get(index);
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    //关闭隐私协议
    public void dismissPrivacyDialog() {
        try {
            int index = findPrivacyDialog();
            if (index > -1) {
                HyqCustomDialog dialog = (HyqCustomDialog) dialogList.get(index);
                dialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The next head is shown only if the dialog was actually in the list, e.g. [A, B] with
     * dismiss(A) shows B.
     */
    public void dismiss(BaseDialog dialog) {
        if (dialogList.remove(dialog)) {
            if (dialogList.size() > 0) {
                dialogList.get(0).show();
            }
        }
    }

    /**
     * Dismisses index 0, the front of the queue; the callback then promotes the next entry.
     */
    public void dismissLast() {
        if (dialogList.size() > 0) {
            HyqCustomDialog dialog = (HyqCustomDialog) dialogList.get(0);
            dialog.dismiss();
        }
    }

    /**
     * Empties the queue without dismissing a dialog already on screen.
     */
    public void clearAll() {
        dialogList.clear();
    }

    /**
     * Shows the head only when it is not already showing.
     */
    public void showDialog() {
        if (dialogList != null && dialogList.size() > 0) {
            if (!dialogList.get(0).isShow()) {
                dialogList.get(0).show();
            }
        }
    }

    class MyDialogLifecycleCallback extends DialogLifecycleCallback<HyqCustomDialog> {
        @Override
        public void onDismiss(HyqCustomDialog dialog) {
            super.onDismiss(dialog);
            if (dialog.getCustomView() != null && dialog.getCustomView().getTag() != null && dialog.getCustomView().getTag() instanceof String) {
                String tag = (String) dialog.getCustomView().getTag();
            }
            dialogList.remove(dialog);
            if (dialogList.size() > 0) {
                dialogList.get(0).show();
            }
        }
    }
}

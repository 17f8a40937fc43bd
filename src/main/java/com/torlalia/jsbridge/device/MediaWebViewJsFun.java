/*
 * Offers a file and media chooser to a web page. openFile builds a menu string from the MIME type,
 * and doSelectPhoto shows it in TakePhotoPopWin. The chosen position leads to photo capture, the
 * system content picker or video capture. Capture results pass through callBack(items), and picker
 * results arrive in onActivityResult. Either way, the Uris go to the CallBack given to the
 * constructor. The picker path registers this object with the bridge before launching and
 * unregisters it once request code 45 returns.
 */
package com.torlalia.jsbridge.device;

import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;

import androidx.fragment.app.FragmentActivity;

import com.torlalia.jsbridge.BaseJsBridge;
import com.torlalia.jsbridge.view.component.TakePhotoPopWin;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.tencent.smtt.sdk.WebView;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.util.ArrayList;

public class MediaWebViewJsFun implements BaseJsBridge.ActivityCallBack {
    private FragmentActivity activity;
    private BaseJsBridge jsBridge;
    /**
     * Receives the chosen Uris or a fail("") call, and may be null.
     */
    private CallBack callBack;
    private TakePhotoPopWin takePhotoPopWin;

    public MediaWebViewJsFun(FragmentActivity activity, CallBack mediaWebChrome, BaseJsBridge jsBridge) {
        this.activity = activity;
        this.callBack = mediaWebChrome;
        this.jsBridge = jsBridge;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 45, the code selectPhoto uses, is handled. Just data.getData() is read, so the
        // result holds at most one Uri. The bridge callback is removed on both success and
        // failure.
        if (requestCode == 45) {
            if (data != null && data.getData() != null) {
                Uri[] dataUris = new Uri[]{data.getData()};
                if (callBack != null) {
                    callBack.success(dataUris);
                }
            } else {
                if (callBack != null) {
                    callBack.fail("");
                }
            }
            //处理完成后移除回调
            jsBridge.removeCallBack(this);
        }
    }

    /**
     * 选择文件
     *
     * @param mimeType 接受的文件类型
     */
    public void openFile(String mimeType) {
        String menuList = CameraJsFunc.PHOTO;
        if (mimeType.contains("image")) {
            menuList += "," + CameraJsFunc.CAMERA;    //拍照
        } else if (mimeType.contains("video")) {
            menuList += "," + CameraJsFunc.VIDEO;     //录像
        }

        // Always asks for one item with maxDuration 15000.
        doSelectPhoto(1, menuList, 15000);
    }

    public void doSelectPhoto(int amount, String menuList, int maxDuration) {
        // The popup is rebuilt on each call, so it uses the current amount, menuList and
        // maxDuration.
        takePhotoPopWin = new TakePhotoPopWin(activity, menuList, new TakePhotoPopWin.CallBack() {
            @Override
            public void callBack(int position) {
                // Position 0 takes a photo, 1 opens the picker and 2 records video. The picker is
                // limited to images only when the menu holds CAMERA, which means an image MIME
                // type. -1 is treated as cancel, and any other position does nothing.
                switch (position) {
                    case 0:
                        takePhoto();
                        break;
                    case 1:
                        selectPhoto(amount, menuList.contains(CameraJsFunc.CAMERA));
                        break;
                    case 2:
                        takeVideo(maxDuration);
                        break;
                    case -1:
                        if (callBack != null) {
                            callBack.fail("");
                        }
                }
            }
        }, "文件选择");
        // Shown centered over the activity's decor view.
        takePhotoPopWin.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }


    public void takePhoto() {
        ImagePicker.takePhoto(activity, null, false, new OnImagePickCompleteListener() {


            @Override
            public void onImagePickComplete(ArrayList<ImageItem> items) {
                callBack(items);
            }
        });
    }

    public void selectPhoto(int amount, boolean isImage) {
        // Without read-storage permission failure is reported through fail(""). The activity
        // callback is registered before launching so the result for code 45 reaches
        // onActivityResult.
        if (XXPermissions.isGranted(activity, Permission.READ_EXTERNAL_STORAGE)) {
            jsBridge.setActivityCallBack(this);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            if (isImage) {//相册和拍照的时候
                intent.setType("image/*");
                activity.startActivityForResult(Intent.createChooser(intent, "image Browser"), 45);
            } else {
                intent.setType("*/*");
                activity.startActivityForResult(Intent.createChooser(intent, "File Browser"), 45);
            }
        } else if (callBack != null) {
            callBack.fail("");
        }

    }

    public void takeVideo(int maxDuration) {
        ImagePicker.takeVideo(activity, null, maxDuration, true, new OnImagePickCompleteListener() {
            @Override
            public void onImagePickComplete(ArrayList<ImageItem> items) {
                callBack(items);
            }
        });
    }

    /**
     * Each ImageItem is mapped in order to its Uri, so two items give a Uri[2]. A null or empty
     * list is reported as fail("").
     */
    private void callBack(ArrayList<ImageItem> items) {
        if (items != null && items.size() > 0) {
            Uri[] dataUris = new Uri[items.size()];
            for (int i = 0, size = items.size(); i < size; i += 1) {
                dataUris[i] = items.get(i).getUri();
            }
            if (callBack != null) {
                callBack.success(dataUris);
            }
        } else {
            callBack.fail("");
        }
    }

    public interface CallBack {
        void success(Uri[] uris);

        void fail(String msg);
    }

    public WebView webView;
}

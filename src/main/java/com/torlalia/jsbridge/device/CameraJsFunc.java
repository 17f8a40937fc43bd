/*
 * Bridges web page requests for taking photos, picking images and recording video to native
 * Android screens, and reports the results back to the page as JSON through the bridge callback.
 * process parses the parameters into jsBean and, depending on the action, either opens one capture
 * path directly or shows a popup menu whose choices lead to takePhoto, selectPhoto or takeVideo.
 * Paths that finish in a separate activity return through onActivityResult with request code 43.
 * There, files may be copied into DCIM before doCallBack or doCallBack4Video encodes them and
 * clears jsBean. The fields jsBean, mWaterMarker and imgStrAndPath are shared by these
 * asynchronous steps, so a new call to process overwrites the state of a request still in
 * progress.
 */
package com.torlalia.jsbridge.device;

import static android.os.Environment.DIRECTORY_DCIM;
import static android.os.Environment.DIRECTORY_PICTURES;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.torlalia.jsbridge.BaseJsBridge;
import com.torlalia.jsbridge.BaseNativeJsFunc;
import com.torlalia.jsbridge.utils.BitmapUtil;
import com.torlalia.jsbridge.utils.FileUtil;
import com.torlalia.jsbridge.utils.ImageUtils;
import com.torlalia.jsbridge.utils.JsonUils;
import com.torlalia.jsbridge.utils.MyPermissionUtils;
import com.torlalia.jsbridge.utils.ScreenUtils;
import com.torlalia.jsbridge.utils.WaterMarkerUtils;
import com.torlalia.jsbridge.utils.WatermarkManager;
import com.torlalia.jsbridge.utils.WeChatPresenter;
import com.torlalia.jsbridge.view.WaterImagePreActivity;
import com.torlalia.jsbridge.view.component.TakePhotoPopWin;
import com.torlalia.jsbridge.view.component.cameral.CameraActivity;
import com.torlalia.jsbridge.view.component.camerax.CameraxActivity;
import com.torlalia.util.PermissionListener;
import com.torlalia.util.StorageUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.dallelin.utils.ImageUtil;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.bean.PickerError;
import com.ypx.imagepicker.bean.UriPathInfo;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.ypx.imagepicker.data.OnImagePickCompleteListener2;
import com.ypx.imagepicker.utils.PBitmapUtils;
import com.ypx.imagepicker.utils.PSingleMediaScanner;
import com.ypx.imagepicker.utils.PickerFileProvider;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Implements both bridge callback interfaces so that, while registered, the bridge forwards
 * activity results and permission results here; each path registers itself before it starts the
 * matching activity or permission request.
 */
public class CameraJsFunc extends BaseNativeJsFunc implements BaseJsBridge.ActivityCallBack, BaseJsBridge.PermissionCallBack {

    /**
     * Menu tokens that process and the popup compare against the comma-separated menu string.
     */
    public static String CAMERA = "camera";
    public static String PHOTO = "selectFile";
    public static String VIDEO = "video";

    /**
     * Created lazily on the first popup request and reused afterwards.
     */
    private TakePhotoPopWin takePhotoPopWin;
    /**
     * Parameters from the latest process call. They are set to null after each result is reported,
     * and are read later by getPhotpType, getCompressFromat, the request-47 retry and the
     * system-video branch of onActivityResult.
     */
    private CameraParamsBean jsBean;


    /**
     * Set only on the device.media path and never cleared, so a later request without watermark
     * settings still sees the previous value.
     */
    private WaterMarker mWaterMarker;

    private int imgStrAndPath;//2：传输文件路径 3：同时带Base64位图片数据和文件路径 其他值：传输带前缀的Base64位图片数据

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 43 is shared by CameraActivity, CameraxActivity, WaterImagePreActivity, the
        // system video intent and the direct call from postWaterMarkerImage. Result 44 is the
        // success code those custom screens use, and -1 is Activity.RESULT_OK from system video
        // capture. Any other result code reports nothing to the page but still unregisters this
        // callback.
        if (requestCode == 43) {
            if (resultCode == 44) {//成功回调
                Bundle bundle = data.getExtras();
                boolean isImage = bundle.getBoolean("isImage");
                String path = bundle.getString("filePath");
                boolean isSaveInDCIM = bundle.getBoolean("isSaveInDICM", false);
                ArrayList<ImageItem> resultList = new ArrayList<ImageItem>();

                ImageItem imageItem = new ImageItem();
                if (isSaveInDCIM) {
                    // Takes the bare file name without its extension, e.g. "/x/media/IMG_1.jpg"
                    // gives "IMG_1". The path must contain both a '/' and a '.' after it, or
                    // substring throws.
                    String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                    // Images use the bean's photo type (PNG or JPEG). Videos use MP4 when the
                    // extension is exactly ".mp4", and MPEG for any other extension, e.g. ".3gp".
                    UriPathInfo info = PBitmapUtils.copyFileToDCIM(getJsBridge().getmActivity(), path, name, isImage ? getPhotpType() : path.substring(path.lastIndexOf(".")).equals(".mp4") ? MimeType.MP4 : MimeType.MPEG);
                    info.absolutePath = getRealFilePath(info.absolutePath);
                    imageItem.setPath(info.absolutePath);
                    // The original is deleted once copied, leaving only the DCIM copy. The media
                    // scanner refresh lets galleries see the new file.
                    FileUtil.delFile(path);
                    PSingleMediaScanner.refresh(getJsBridge().getmActivity(), info.absolutePath, null);
                } else {
                    imageItem.setPath(path);
                }
                resultList.add(imageItem);
                if (isImage) {
                    doCallBack(resultList, true);
                } else {
                    doCallBack4Video(resultList);
                }
            }
            if (resultCode == -1) {
                ArrayList<ImageItem> resultList = new ArrayList<ImageItem>();

                ImageItem imageItem = new ImageItem();
                // The first 12 characters of the returned URI's path are dropped, and the rest is
                // treated as a plain file path for copying, deleting and reporting.
                String path = data.getData().getPath().substring(12);
                // The system recorder returns no DCIM flag, so the choice comes from jsBean. If
                // jsBean is already null, the recorded path is reported as is.
                if (null != jsBean && jsBean.isSaveInDCIM()) {
                    String name = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                    UriPathInfo info = PBitmapUtils.copyFileToDCIM(getJsBridge().getmActivity(), path, name, MimeType.MP4);
                    info.absolutePath = getRealFilePath(info.absolutePath);
                    imageItem.setPath(info.absolutePath);
                    FileUtil.delFile(path);
                    PSingleMediaScanner.refresh(getJsBridge().getmActivity(), info.absolutePath, null);
                } else {
                    imageItem.setPath(path);
                }
                resultList.add(imageItem);
                doCallBack4Video(resultList);
            }
            // Unregistered for every result code of request 43, so a later activity result is not
            // routed here until a path registers again.
            getJsBridge().removeCallBack(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request 46 only prompts the user on denial; a grant does not resume any action here.
        if (requestCode == 46) {
            // ANDs every grant result. For example, {GRANTED, DENIED} gives false, and an empty
            // array leaves it true.
            boolean isGot = true;
            for (int result : grantResults) {
                isGot = isGot && result == PackageManager.PERMISSION_GRANTED;
            }
            if (!isGot) {
                //如果没有获取权限，那么可以提示用户去设置界面--->应用权限开启权限
                MyPermissionUtils.showSettingDialog(getJsBridge().getmActivity(), "使用该功能需要获取存储和相机权限", -1, null);
            }
        }
        if (requestCode == 47) {
            boolean isGot = true;
            for (int result : grantResults) {
                isGot = isGot && result == PackageManager.PERMISSION_GRANTED;
            }
            if (!isGot) {
                //如果没有获取权限，那么可以提示用户去设置界面--->应用权限开启权限
                MyPermissionUtils.showSettingDialog(getJsBridge().getmActivity(), "使用该功能需要获取存储和相机权限", -1, null);
            } else {
                // The retry reads the jsBean field, so it relies on the bean from the process call
                // that triggered request 47 still being set.
                takeVideo(jsBean);
            }
        }
    }

    @Override
    public void process(final String paramsStr) {
        // Parsing happens on the calling thread. The runnables below read jsBean later, so they
        // see whichever bean was parsed last.
        jsBean = JsonUils.parseStringToGson(paramsStr, CameraParamsBean.class);
        String method = getAction();
        switch (method) {
            case "device.media":
                getJsBridge().getmHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing menu, or input that parsed to null, shows a short toast, and
                        // the page gets no callback.
                        if (paramsStr != null && jsBean != null&&jsBean.getMenu()!=null) {
                            // A blank amount means 1, e.g. "3" gives 3. A non-numeric string makes
                            // Integer.parseInt throw inside the posted runnable.
                            int amount = TextUtils.isEmpty(jsBean.getAmount()) ? 1 : Integer.parseInt(jsBean.getAmount());
                            mWaterMarker = jsBean.getWaterMarker();
                            // A blank value selects mode 1, the prefixed Base64 output. A numeric
                            // string such as "2" selects file paths in handleImgs.
                            if (!TextUtils.isEmpty(jsBean.getImgStrAndPath())) {
                                imgStrAndPath = Integer.parseInt(jsBean.getImgStrAndPath());
                            } else {
                                imgStrAndPath = 1;
                            }
                            // "camera" opens the camera directly, while "camera,selectFile" shows
                            // the popup. A single unrecognised token does nothing and sends no
                            // callback.
                            String[] menuArray = jsBean.getMenu().split(",");
                            if (menuArray.length == 1) {
                                // The direct album path never adds videos, unlike the popup's
                                // album choice, which checks for the video token.
                                if (menuArray[0].equals(CAMERA)) {
                                    //拍照
                                    takePhoto(true,jsBean);
                                } else if (menuArray[0].equals(PHOTO)) {
                                    //调用选择照片
                                    selectPhoto(amount, false, true, jsBean.isSaveInDCIM());
                                } else if (menuArray[0].equals(VIDEO)) {
                                    //启动录像
                                    takeVideo(jsBean);
                                }
                            } else {
                                // Any menu with two or more entries goes through the popup, with
                                // results in the new JSON format.
                                showTakePhotoPopWin(amount, true, jsBean);
                            }
                        } else {
                            Toast.makeText(getJsBridge().getmActivity(), "参数不对", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                break;
            case "device.selectPhotos":
                getJsBridge().getmActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // No parameters means one image. Otherwise the bean's amount is used,
                        // falling back to 1 when it is blank or the bean is null.
                        int amount = TextUtils.isEmpty(paramsStr) ? 1 : jsBean != null && !TextUtils.isEmpty(jsBean.getAmount()) ? Integer.parseInt(jsBean.getAmount()) : 1;
                        // With an empty parameter string, imgStrAndPath keeps the value left by an
                        // earlier request instead of being reset.
                        if (!TextUtils.isEmpty(paramsStr)) {
                            if (jsBean != null && !TextUtils.isEmpty(jsBean.getImgStrAndPath())) {
                                imgStrAndPath = Integer.parseInt(jsBean.getImgStrAndPath());
                            } else {
                                imgStrAndPath = 1;
                            }
                        }
                        // The menu is always forced to camera plus album. isNewInterface is false,
                        // so results go back as a bare array and takeSystemPicture adds no
                        // watermark.
                        CameraParamsBean cameraParamsBean = jsBean == null ? new CameraParamsBean() : jsBean;
                        cameraParamsBean.setMenu(CAMERA + "," + PHOTO);
                        showTakePhotoPopWin(amount, false, cameraParamsBean);
                    }
                });
                break;

        }
    }


    public void showTakePhotoPopWin(final int amount, final boolean isNewInterface, final CameraParamsBean cameraParamsBean) {
        // The permission callback stays registered only while the popup is up; it is removed on
        // dismiss or when the popup reports -1.
        getJsBridge().setPermissionCallBack(this);
        // The popup and its listener are built only once. The closure keeps the amount,
        // isNewInterface flag, bean and menu from that first call, and later calls reuse them.
        if (takePhotoPopWin == null) {
            takePhotoPopWin = new TakePhotoPopWin(getJsBridge().getmActivity(), cameraParamsBean.getMenu(), new TakePhotoPopWin.CallBack() {
                @Override
                public void callBack(int code) {
                    // Code 0 takes a photo, 1 opens the album, adding videos when the menu
                    // contains "video", 2 records video, and -1 unregisters the permission
                    // callback.
                    switch (code) {
                        case 0://打开摄像头拍照
                            takePhoto(isNewInterface,cameraParamsBean);
                            break;
                        case 1://打开相册
                            selectPhoto(amount, cameraParamsBean.getMenu().contains(VIDEO), isNewInterface, cameraParamsBean.isSaveInDCIM);
                            break;
                        case 2://打开拍摄视频
                            //启动录像
                            takeVideo(cameraParamsBean);
                            break;
                        case -1:
                            getJsBridge().removePermissionCallBack(CameraJsFunc.this);
                            break;
                    }
                }
            });
        }

        // The dismiss listener is set again on every show, so it is always present even though the
        // popup is reused.
        takePhotoPopWin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getJsBridge().removePermissionCallBack(CameraJsFunc.this);
            }
        });
        takePhotoPopWin.showAtLocation(getJsBridge().getmActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void takePhoto(final boolean isNewInterface, final CameraParamsBean cameraParamsBean) {
        // The custom camera skips the permission checks below. Its result returns through
        // onActivityResult with request 43 and result 44.
        if(null!=cameraParamsBean&&cameraParamsBean.isCustomCamera){
            getJsBridge().setActivityCallBack(this);

            String mWatermarkText = null;
            if (null != cameraParamsBean.getWaterMarker()) {
                mWatermarkText = cameraParamsBean.getWaterMarker().getWaterContentText();
                WatermarkManager.getInstance().setParamsBean(cameraParamsBean.getWaterMarker());
            }
            // The mime type comes from the jsBean field, not the argument, and falls back to "jpg"
            // when jsBean or its type is null.
            CameraActivity.startCamera(getJsBridge().getmActivity(), cameraParamsBean.getMaxDuration(), mWatermarkText, cameraParamsBean.isSaveInDCIM, true, null!=jsBean&&jsBean.getMimeType()!=null?jsBean.getMimeType():"jpg", null, 43, 44);
            return;
        }
        // Camera permission is checked first, then storage. Either denial reports code -1 with a
        // permission message and opens nothing.
        MyPermissionUtils.checkPermission(getJsBridge().getmActivity(), "CAMERA", new MyPermissionUtils.PermissionCallBack() {
            @Override
            public void OnPermissionCallBack(boolean isAllow, String permissionName) {
                if (isAllow) {
                    StorageUtils.checkStoragePermission(getJsBridge().getmActivity(), new PermissionListener() {
                        @Override
                        public void OnPermissionCallBack(boolean isAllowStorage, String permission) {
                            if (isAllowStorage) {
                                takeSystemPicture(isNewInterface, cameraParamsBean);
                            } else {
                                getJsBridge().callBackHtmlVaule(getCallBack(), getJsonObject(new JSONObject(), null, null, -1, "使用该功能需授权存储文件管理权限，请到“设置”>“应用”>“权限”配置。"));
                            }
                        }
                    });
                } else {
                    getJsBridge().callBackHtmlVaule(getCallBack(), getJsonObject(new JSONObject(), null, null, -1, "使用该功能需授权相机权限，请到“设置”>“应用”>“权限”配置。"));
                }
            }
        });
    }

    private void takeSystemPicture(final boolean isNewInterface, final CameraParamsBean cameraParamsBean) {
        // The picker's DCIM flag decides where the photo is saved. The listener below receives
        // either a failure or the captured items.
        ImagePicker.takePhoto(getJsBridge().getmActivity(), null, cameraParamsBean.isSaveInDCIM(), new OnImagePickCompleteListener2() {
            @Override
            public void onPickFailed(PickerError pickerError) {
                // Failure and an empty result both report code -2 with the same message.
                getJsBridge().callBackHtmlVaule(getCallBack(), getJsonObject(new JSONObject(), null, null, -2, "没有拍照"));
            }

            @Override
            public void onImagePickComplete(ArrayList<ImageItem> items) {
                if (null != items && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        ImageItem item = items.get(i);
                        if (item != null) {
                            // Paths are normalised first, so a photo found under Pictures instead
                            // of DCIM is reported with its existing location.
                            item.setPath(getRealFilePath(item.getPath()));
                        }
                    }
                    // Watermarking needs the new format and a supportType of 0 (both) or 1
                    // (camera). Only the first item is passed on, and its result arrives later as
                    // request 43, result 44.
                    if (isNewInterface && null != mWaterMarker && (mWaterMarker.getSupportType() == 0 || mWaterMarker.getSupportType() == 1)) {//加水印
                        getJsBridge().setActivityCallBack(CameraJsFunc.this);
                        String mWatermarkText = null;
                        if (null != cameraParamsBean.getWaterMarker()) {
                            mWatermarkText = cameraParamsBean.getWaterMarker().getWaterContentText();
                            WatermarkManager.getInstance().setParamsBean(cameraParamsBean.getWaterMarker());
                        }
                        // A flag of 0 lets the user preview the watermarked image in
                        // WaterImagePreActivity. Any other value watermarks it at once.
                        if (mWaterMarker.getPreviewPictureFlag() == 0) {
                            WaterImagePreActivity.startActivity(getJsBridge().getmActivity(), items.get(0).getPath(), mWatermarkText, cameraParamsBean.isSaveInDCIM(), 43, 44);
                        } else {
                            postWaterMarkerImage(getJsBridge().getmActivity(), items.get(0).getPath(), mWatermarkText, cameraParamsBean.isSaveInDCIM);
                        }
                    } else {
                        for (ImageItem item : items) {
                            if (item != null) {
                                ImageUtils.compareImageForFile(item.getPath());
                            }
                        }
                        // Without a watermark, every item is encoded and reported together.
                        doCallBack(items, isNewInterface);
                    }
                } else {
                    getJsBridge().callBackHtmlVaule(getCallBack(), getJsonObject(new JSONObject(), null, null, -2, "没有拍照"));
                }
            }
        });
    }


    /**
     * Produces a watermarked copy without showing any screen, then reports it exactly as the
     * preview activity would.
     */
    protected void postWaterMarkerImage(Activity mActivity, String mPath, String mWaterMarkerText, boolean isSaveInDCIM) {
        if (!TextUtils.isEmpty(mPath)) {
            try {
                // The source image is scaled to the screen's width and height, the watermark text
                // is drawn on it, and the result is saved as "media/<current millis>.jpg" under
                // FileUtil.getDisk.
                String waterImgPath = FileUtil.saveBitmap(WaterMarkerUtils.createWatermark(mActivity, ImageUtil.scaleImg(new File(mPath), ScreenUtils.getWidth(mActivity), ScreenUtils.getHeight(mActivity)), mWaterMarkerText), FileUtil.getDisk(mActivity) + File.separator + "media" + File.separator + System.currentTimeMillis() + ".jpg");
                Intent intent = new Intent();
                intent.putExtra("isImage", true);
                intent.putExtra("filePath", waterImgPath);
                intent.putExtra("isSaveInDICM", isSaveInDCIM);
                // Calling onActivityResult directly with 43 and 44 reuses the DCIM copy and image
                // callback path that the preview activity triggers.
                onActivityResult(43, 44, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * @param amount
     * @param isAddvideo
     * @param isNewInterface 是否是新的接口 新的接口增加了base64字符串相关
     * @param isSaveInDICM
     */
    public void selectPhoto(final int amount, final boolean isAddvideo, final boolean isNewInterface, final boolean isSaveInDICM) {
        // Both storage permissions must be granted. A partial grant leaves all false and nothing
        // opens. A denial is reported to the page.
        XXPermissions.with(getJsBridge().getmActivity()).permission("android.permission.READ_EXTERNAL_STORAGE").permission("android.permission.WRITE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                if (all) {
                    // Starts from all image types and adds video types only when isAddvideo is
                    // set.
                    Set<MimeType> set = MimeType.ofImage();
                    if (isAddvideo) {
                        set.addAll(MimeType.ofVideo());
                    }
                    // Up to amount items can be selected from the allowed types, with GIF files
                    // excluded.
                    ImagePicker.withMulti(new WeChatPresenter())//指定presenter
                            .setMaxCount(amount)//设置最大选择数
                            .mimeTypes(set)//展示格式
                            .filterMimeTypes(MimeType.GIF)//过滤GIF格式
                            .pick(getJsBridge().getmActivity(), new OnImagePickCompleteListener() {
                                @Override
                                public void onImagePickComplete(ArrayList<ImageItem> items) {
                                    // Cancelling or selecting nothing sends nothing to the page.
                                    if (items != null && items.size() > 0) {
                                        if (isNewInterface) {
                                            try {
                                                List<String> videoPath = new ArrayList<>();
                                                ArrayList<ImageItem> imgPath = new ArrayList<>();
                                                for (ImageItem item : items) {
                                                    if (MimeType.isImage(item.getMimeType())) {
                                                        // With a watermark whose supportType is 0 or 2
                                                        // (album), the first image found is handed to the
                                                        // watermark flow. The return leaves the loop, so the
                                                        // other selected items are not reported.
                                                        if (isNewInterface && null != mWaterMarker && (mWaterMarker.getSupportType() == 0 || mWaterMarker.getSupportType() == 2)) {
                                                            //选择图片添加水印文字
                                                            //加水印功能
                                                            WatermarkManager.getInstance().setParamsBean(mWaterMarker);
                                                            getJsBridge().setActivityCallBack(CameraJsFunc.this);
                                                            if (mWaterMarker.getPreviewPictureFlag() == 0) {
                                                                WaterImagePreActivity.startActivity(getJsBridge().getmActivity(), item.getPath(), mWaterMarker.getWaterContentText(), isSaveInDICM, 43, 44);
                                                            } else {
                                                                postWaterMarkerImage(getJsBridge().getmActivity(), item.getPath(), mWaterMarker.getWaterContentText(), isSaveInDICM);
                                                            }
                                                            return;
                                                        }
                                                        imgPath.add(item);

                                                    } else if (MimeType.isVideo(item.getMimeType())) {
                                                        videoPath.add(item.getPath());
                                                    }
                                                }
                                                // Unlike getJsonObject, this object has only "image"
                                                // and "video" keys and no "code".
                                                JSONObject object = new JSONObject();
                                                if (imgPath.size() > 0) {
                                                    object.put("image", handleImgs(imgPath));
                                                }
                                                if (videoPath.size() > 0) {
                                                    object.put("video", JsonUils.listToJSonArray(videoPath));
                                                }
                                                getJsBridge().callBackHtmlVaule(getCallBack(), object);
                                                jsBean = null;
                                            } catch (Exception e) {

                                            }
                                        } else {
                                            // The old interface sends the bare image array, with
                                            // videos encoded as images if any were picked.
                                            doCallBack(items, false);
                                        }
                                    }
                                }
                            });
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean all) {
                // The library's default denial handling runs first, then the page receives code
                // -1.
                OnPermissionCallback.super.onDenied(permissions, all);
                getJsBridge().callBackHtmlVaule(getCallBack(), getJsonObject(new JSONObject(), null, null, -1, "使用该功能需授权存储文件管理权限，请到“设置”>“应用”>“权限”配置。"));
            }
        });
    }

    public void takeVideo(CameraParamsBean cameraParamsBean) {
        // Both callbacks are registered before starting: the activity callback for request 43 and
        // the permission callback for request 47.
        getJsBridge().setActivityCallBack(this);
        getJsBridge().setPermissionCallBack(this);
        // From API 21 the CameraX activity is used directly, with no permission check here and no
        // watermark text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String mWatermarkText = null;
            CameraxActivity.startCamera(getJsBridge().getmActivity(), cameraParamsBean.getMaxDuration(), mWatermarkText, cameraParamsBean.isSaveInDCIM, false, cameraParamsBean.getMimeType(), cameraParamsBean.getVideoType(), cameraParamsBean.isHasVideoPause(), 43, 44);
        } else if (MyPermissionUtils.checkPermission(getJsBridge().getmActivity(), "MEDIA", 47)) {
            // Permission is already held, so no permission result will follow and the callback is
            // dropped.
            getJsBridge().removePermissionCallBack(this);
            //调用系统的摄像头进行录制
            Intent intent = getVideoIntent(cameraParamsBean);
            getJsBridge().getmActivity().startActivityForResult(intent, 43);
        }
    }

    private Intent getVideoIntent(CameraParamsBean cameraParamsBean) {
        // Names the output file "Video_<current millis>.mp4" in the picker's directory, exposed
        // through a content URI.
        String localFileName = "Video_" + System.currentTimeMillis();
        String path = PBitmapUtils.getPickerFileDirectory(getJsBridge().getmActivity()).getAbsolutePath() + File.separator + localFileName + ".mp4";

        //创建指向该路径的content uri
        Uri takeVideoUri = PickerFileProvider.getUriForFile(getJsBridge().getmActivity(), new File(path));

        //初始化启动意图
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Extras are added only while external storage is mounted. Otherwise the bare capture
        // intent is returned without an output location or limits.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Before API 21, each package that can handle the intent is given read and write
            // access to the URI explicitly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                List<ResolveInfo> resInfoList = getJsBridge().getmActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    getJsBridge().getmActivity().grantUriPermission(packageName, takeVideoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, takeVideoUri);
            intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 50);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            // A nonzero maxDuration of at most 12 is used as is, e.g. 8 gives 8. 0 or anything
            // above 12 (e.g. 30) becomes 12.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, cameraParamsBean.getMaxDuration() != 0 && cameraParamsBean.getMaxDuration() <= 12 ? cameraParamsBean.getMaxDuration() : 12);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        return intent;
    }

    private JsonArray handleImgs(ArrayList<ImageItem> items) {
        JsonArray imgs = null;
        try {
            // Mode 2 sends plain file paths. Mode 3 sends objects holding both the Base64 data URL
            // and the path. Any other value sends only data URLs.
            if (imgStrAndPath == 2) {//传输文件路径
                List<String> filePathList = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    ImageItem imageItem = items.get(i);
                    filePathList.add(imageItem.getPath());
                }
                imgs = JsonUils.listToJSonArray(filePathList);
            } else if (imgStrAndPath == 3) {
                List<ImgInfo> imgInfoList = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    ImgInfo imgInfo = new ImgInfo();
                    imgInfo.setImg(getBase64Str(items.get(i)));
                    imgInfo.setFilePath(items.get(i).getPath());
                    imgInfoList.add(imgInfo);
                }
                imgs = JsonUils.listToJSonArray(imgInfoList);
                // The list is cleared only after listToJSonArray has produced the array.
                imgInfoList.clear();
            } else {
                List<String> base64StringArray = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    ImageItem imageItem = items.get(i);
                    base64StringArray.add(getBase64Str(imageItem));
                }
                imgs = JsonUils.listToJSonArray(base64StringArray);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imgs;
    }

    private void doCallBack(ArrayList<ImageItem> items, boolean isNewInterface) {
        // Encoding must run before jsBean is set to null, because getBase64Str reads the output
        // format from it.
        JsonArray imgs = handleImgs(items);
        if (isNewInterface) {
            // The new format wraps the images with code 0. The empty message is left out by
            // getJsonObject.
            getJsBridge().callBackHtmlVaule(getCallBack(), getJsonObject(new JSONObject(), imgs, null, 0, ""));
        } else {
            getJsBridge().callBackHtmlVaule(getCallBack(), imgs);
        }
        jsBean = null;
    }

    private void doCallBack4Video(ArrayList<ImageItem> items) {
        // Videos are always reported as file paths, never as Base64, in the "video" key with code
        // 0.
        List<String> stringArrayList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ImageItem imageItem = items.get(i);
            stringArrayList.add(imageItem.getPath());
        }
        JsonArray videoList = JsonUils.listToJSonArray(stringArrayList);
        getJsBridge().callBackHtmlVaule(getCallBack(), getJsonObject(new JSONObject(), null, videoList, 0, ""));
        jsBean = null;
    }

    private String getBase64Str(ImageItem imageItem) throws IOException {
        // The file is compressed into a bitmap before encoding, so the data URL holds the
        // compressed image rather than the original bytes.
        Bitmap bitmap = new Compressor(getJsBridge().getContext()).compressToBitmap(new File(imageItem.getPath()));
        Bitmap.CompressFormat format = getCompressFromat();
        // PNG output gets the "data:image/png;base64," prefix; everything else is encoded as JPEG
        // with the JPEG prefix.
        return (format.equals(Bitmap.CompressFormat.JPEG) ? "data:image/jpeg;base64," : "data:image/png;base64,") + BitmapUtil.bitmapToBase64(bitmap, format);
    }

    /**
     * Fills and returns the object it is given. Null arrays and an empty message are left out. An
     * exception while filling is swallowed, leaving whatever was already added.
     */
    private JSONObject getJsonObject(JSONObject jsonObject, JsonArray imgs, JsonArray videos, int code, String message) {
        try {
            if (null != imgs) jsonObject.put("image", imgs);
            if (null != videos) jsonObject.put("video", videos);

            jsonObject.put("code", code);
            if (!TextUtils.isEmpty(message)) {
                jsonObject.put("message", message);
            }
        } catch (Exception e) {

        }
        return jsonObject;
    }

    public static String getDateStr(Date mDate, String format) {
        // A new formatter is built on each call with the default locale; an invalid pattern makes
        // SimpleDateFormat throw.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(mDate);
    }

    /**
     * Holds the page's request parameters as parsed from JSON in process; some fields are read
     * directly as fields rather than through getters.
     */
    public class CameraParamsBean implements Serializable {
        private String menu;
        private String cameraDevFacing;
        private boolean isSaveInDCIM;
        /**
         * "png" selects PNG for saving and encoding images; any other value means JPEG. The custom
         * camera receives the string unchanged.
         */
        private String mimeType = "jpg";//默认jpg
        private String videoType = "mpeg";//默认mpeg
        private boolean hasVideoPause;//视频是否支持暂停
        /**
         * 0 means unset; the system video intent then uses a 12-second limit.
         */
        private int maxDuration;//视频最长允许秒数
        private WaterMarker waterMarker;//水印对象
        /**
         * Kept as a string and parsed with Integer.parseInt in process.
         */
        private String imgStrAndPath;
        private String amount;
        /**
         * When true, takePhoto opens CameraActivity instead of the system camera.
         */
        private boolean isCustomCamera;


        public boolean isHasVideoPause() {
            return hasVideoPause;
        }

        public void setHasVideoPause(boolean hasVideoPause) {
            this.hasVideoPause = hasVideoPause;
        }

        public String getMimeType() {
            return mimeType;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public String getVideoType() {
            return videoType;
        }

        public void setVideoType(String videoType) {
            this.videoType = videoType;
        }

        public boolean isCustomCamera() {
            return isCustomCamera;
        }

        public void setCustomCamera(boolean customCamera) {
            isCustomCamera = customCamera;
        }

        public boolean isSaveInDCIM() {
            return isSaveInDCIM;
        }

        public void setSaveInDCIM(boolean saveInDCIM) {
            isSaveInDCIM = saveInDCIM;
        }

        public WaterMarker getWaterMarker() {
            return waterMarker;
        }

        public void setWaterMarker(WaterMarker markerBean) {
            this.waterMarker = markerBean;
        }

        public int getMaxDuration() {
            return maxDuration;
        }

        public void setMaxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
        }

        public String getMenu() {
            return menu;
        }

        public void setMenu(String menu) {
            this.menu = menu;
        }

        public String getImgStrAndPath() {
            return imgStrAndPath;
        }

        public void setImgStrAndPath(String imgStrAndPath) {
            this.imgStrAndPath = imgStrAndPath;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        /**
         * 打开相机后置,前置，input_image获取
         * back,front,input_image
         */
        public String getCameraDevFacing() {
            return cameraDevFacing;
        }

        public void setCameraDevFacing(String cameraDevFacing) {
            this.cameraDevFacing = cameraDevFacing;
        }
    }

    public class WaterMarker implements Serializable {

        private int supportType;//当前支持的类型：0/都支持，1/拍照，2/相册
        private String text = "";
        /**
         * A value of 0 opens WaterImagePreActivity for a preview; any other value makes
         * postWaterMarkerImage apply the watermark immediately.
         */
        private int previewPictureFlag = 0;//预览图片标识
        private int fontSize;
        private String color;
        private String align;// 文本对齐方式：left/左对齐, right/右对齐, center/居中
        private String fontFamily;//字体
        private String position;//所在位置  右下角：br 左下角：bl 右上角：tr 左上角：tl
        private int width;
        private String textShadowColor;//字体阴影色

        public int getPreviewPictureFlag() {
            return previewPictureFlag;
        }

        public void setPreviewPictureFlag(int previewPictureFlag) {
            this.previewPictureFlag = previewPictureFlag;
        }

        public String getTextShadowColor() {
            return textShadowColor;
        }

        public void setTextShadowColor(String textShadowColor) {
            this.textShadowColor = textShadowColor;
        }

        public int getSupportType() {
            return supportType;
        }

        public void setSupportType(int supportType) {
            this.supportType = supportType;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getFontSize() {
            return fontSize;
        }

        public void setFontSize(int fontSize) {
            this.fontSize = fontSize;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getAlign() {
            return align;
        }

        public void setAlign(String align) {
            this.align = align;
        }

        public void setFontFamily(String fontFamily) {
            this.fontFamily = fontFamily;
        }

        public String getFontFamily() {
            return fontFamily;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public String getPosition() {
            return position;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

        /**
         * Splits the text on newlines and appends a newline after each part, so "a\nb" gives
         * "a\nb\n". Trailing empty parts are dropped by split, so "a\n\n" gives "a\n". The default
         * "" gives "\n", and null gives "".
         */
        public String getWaterContentText() {
            StringBuilder builder = new StringBuilder();
            if (getText() != null) {
                String[] mWaterArray = getText().split("\n");
                for (String str : mWaterArray) {
                    builder.append(str);
                    builder.append("\n");
                }
            }
            return builder.toString();
        }

        /**
         * Combines every keyword found in align with OR, so "left center" gives START | CENTER. An
         * empty value or no match gives START.
         */
        public int getIntGravity() {
            String align = getAlign();
            int gravity = 0;
            if (TextUtils.isEmpty(align))
                return Gravity.START;
            else {
                if (align.contains("left")) {
                    gravity |= Gravity.START;
                }
                if (align.contains("right")) {
                    gravity |= Gravity.END;
                }
                if (align.contains("center")) {
                    gravity |= Gravity.CENTER;
                }
                return gravity != 0 ? gravity : Gravity.START;
            }
        }

        /**
         * 获取 gravity
         *
         * @return
         */
        public int getIntLayoutGravity() {
            // Defaults to RIGHT | BOTTOM. Checks run in the order br, bl, tr, tl and each
            // overwrites the previous match, so "br tl" gives LEFT | TOP.
            String position = getPosition();
            int gravity = Gravity.RIGHT | Gravity.BOTTOM;
            if (TextUtils.isEmpty(position)) {
                return gravity;
            } else {
                if (position.contains("br")) {
                    gravity = Gravity.RIGHT | Gravity.BOTTOM;
                }
                if (position.contains("bl")) {
                    gravity = Gravity.LEFT | Gravity.BOTTOM;
                }
                if (position.contains("tr")) {
                    gravity = Gravity.RIGHT | Gravity.TOP;
                }
                if (position.contains("tl")) {
                    gravity = Gravity.LEFT | Gravity.TOP;
                }
                return gravity;
            }
        }
    }

    /**
     * Empty or null input gives "". A path containing the DCIM directory name whose file does not
     * exist has every occurrence replaced with the Pictures name, e.g. a missing ".../DCIM/a.jpg"
     * becomes ".../Pictures/a.jpg". All other paths are returned unchanged.
     */
    private String getRealFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        if (filePath.contains(DIRECTORY_DCIM)) {
            File file = new File(filePath);
            if (!file.exists()) {
                return filePath.replace(DIRECTORY_DCIM, DIRECTORY_PICTURES);
            }
            return filePath;
        } else {
            return filePath;
        }
    }

    /**
     * Same rule as getCompressFromat: only a bean mime type of exactly "png" gives PNG. A null
     * bean, or any other value, gives JPEG.
     */
    private MimeType getPhotpType() {
        if (null != jsBean && jsBean.getMimeType() != null && jsBean.getMimeType().equals("png")) {
            return MimeType.PNG;
        } else {
            return MimeType.JPEG;
        }
    }

    private Bitmap.CompressFormat getCompressFromat() {
        if (null != jsBean && jsBean.getMimeType() != null && jsBean.getMimeType().equals("png")) {
            return Bitmap.CompressFormat.PNG;
        } else {
            return Bitmap.CompressFormat.JPEG;
        }
    }

    /**
     * Pairs one image's Base64 data URL with its file path for mode 3 in handleImgs.
     */
    private class ImgInfo implements Serializable {
        private String img;
        private String filePath;

        public void setImg(String img) {
            this.img = img;
        }

        public String getImg() {
            return img;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}

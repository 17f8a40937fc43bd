/*
 * Lets a web page pick one file, either from the album through an image picker or from documents
 * through the system chooser, and sends the chosen URI strings back to the page's callback.
 * process parses sourceType and mimeType from the JSON payload. On the UI thread it stores them in
 * the shared fields isImage, isVideo or type, then starts the matching path after a storage
 * permission check. The permission and activity-result callbacks reuse those same fields, so
 * process must run before them. Every reply to the page goes through doCallBack, as a success with
 * a "result" array or as a failure with a numeric error code.
 */
package com.torlalia.jsbridge.device;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.torlalia.jsbridge.BaseJsBridge;
import com.torlalia.jsbridge.BaseNativeJsFunc;
import com.torlalia.jsbridge.utils.JsonUils;
import com.torlalia.jsbridge.utils.WeChatPresenter;
import com.torlalia.lancher.MyLauncher;
import com.torlalia.util.PermissionListener;
import com.torlalia.util.StorageUtils;
import com.dallelin.utils.StringUtil;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.bean.MimeType;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * 选择文件
 */

public class SelectFileFunc extends BaseNativeJsFunc implements BaseJsBridge.PermissionCallBack, BaseJsBridge.ActivityCallBack {

    public static final String DOC = "DOC";
    public static final String XLS = "XLS";
    public static final String PPT = "PPT";
    public static final String TXT = "TXT";
    public static final String PDF = "PDF";
    private static final String IMAGE = "IMAGE";
    private static final String VIDEO = "VIDEO";
    private static final String ALBUM = "ALBUM";
    private static final String DOCUMENT = "DOCUMENT";
    private boolean isImage;
    private boolean isVideo;
    private String type;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // granted starts true and is ANDed with each result, so an empty grantResults array counts
        // as granted.
        boolean granted = true;
        for (int result : grantResults) {
            granted = granted && result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            doCallBack(false, -1, null, "使用该功能需授权存储权限，请到“设置”>“应用”>“权限”配置。");
            return;
        }
        // Request code 46 resumes the album path and 47 resumes the document path, both using the
        // field values that process stored earlier.
        if (requestCode == 46) {
            takePicture(isImage, isVideo, 1);
        }
        if (requestCode == 47) {
            takeFile(type);
        }
        // Removal is reached only after a grant; on denial the early return leaves this object
        // registered.
        getJsBridge().removePermissionCallBack(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 45 is handled here, and only the single URI from getData is returned;
        // null data or a null URI replies -2.
        if (requestCode == 45) {
            try {
                if (data != null && data.getData() != null) {
                    Uri[] selectedFiles = new Uri[]{data.getData()};
                    Toast.makeText(getJsBridge().getmActivity(), "有文件选择" + selectedFiles[0].toString(), Toast.LENGTH_SHORT).show();
                    if (getCallBack() != null) {
                        List<String> list = new ArrayList<>();
                        list.add(selectedFiles[0].toString());
                        doCallBack(true, 0, list, "");
                    }
                } else {
                    if (getCallBack() != null) {
                        doCallBack(false, -2, null, "没有选择任何文件");
                    }
                }
            } catch (Exception ex) {
                // An exception here only shows a toast and sends nothing to the page, but the
                // callback is still removed below.
                Toast.makeText(getJsBridge().getmActivity(), StringUtil.isEmpty(ex.getMessage()) ? "系统异常" : ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
            getJsBridge().removeCallBack(this);
        }
    }

    @Override
    public void process(String vo) {
        try {
            // optString gives an empty string for a missing key, so an absent mimeType takes the
            // "all types" branch further down.
            JSONObject object = new JSONObject(vo);
            final String sourceType = object.optString("sourceType");
            final String mimeType = object.optString("mimeType");
            // The outer try only covers the JSON parsing; exceptions thrown inside this Runnable
            // are not caught by it.
            getJsBridge().getmActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // With an empty mimeType both flags are set. Otherwise the list is split on
                    // commas: "IMAGE,VIDEO" sets both, "IMAGE" sets only isImage, and "PDF" sets
                    // neither.
                    if (StringUtil.isQualsStr(sourceType, ALBUM)) {//相册
                        isImage = false;
                        isVideo = false;
                        if (StringUtil.isEmpty(mimeType)) {
                            isImage = true;
                            isVideo = true;
                        } else {
                            String s[] = mimeType.split(",");
                            for (String string : s) {
                                if (StringUtil.isQualsStr(string, IMAGE)) {
                                    isImage = true;
                                }
                                if (StringUtil.isQualsStr(string, VIDEO)) {
                                    isVideo = true;
                                }
                            }
                        }
                        takePhone(isImage, isVideo, 1);
                    } else if (StringUtil.isQualsStr(sourceType, DOCUMENT)) {//文档
                        // type is reset first so a value from an earlier request is not carried
                        // into this one.
                        type = "";
                        if (StringUtil.isEmpty(mimeType)) {
                            type = "*/*";
                        } else {

                            String s[] = mimeType.split(",");
                            for (String string : s) {
                                type = type + " " + getMimeName(string);
                            }
                            type = type.trim().replace(" ", ";");
                        }
                        takeFile(type);
                    } else {
                        // Error codes used in this class are -1 for denied permission, -2 for
                        // nothing chosen, -3 for a parsing failure and -4 for an unknown
                        // sourceType.
                        doCallBack(false, -4, null, "sourceType错误");
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            doCallBack(false, -3, null, "内部程序异常");
        }
    }

    public static String getMimeName(String tile) {
        if (StringUtil.isQualsStr(PDF, tile)) {
            return "application/pdf";
        } else if (StringUtil.isQualsStr(PPT, tile)) {
            return "application/vnd.ms-powerpoint";
        } else if (StringUtil.isQualsStr(TXT, tile)) {
            return "text/plain";
        } else if (StringUtil.isQualsStr(DOC, tile)) {
            return "application/msword";
        } else if (StringUtil.isQualsStr(XLS, tile)) {
            return "application/vnd.ms-excel";
        } else if (StringUtil.isQualsStr(IMAGE, tile)) {
            return "image/*";
        } else if (StringUtil.isQualsStr(VIDEO, tile)) {
            return "video/*";
        } else {
            return "*/*";
        }
    }

    /**
     * Checks storage permission through StorageUtils before opening the picker; a refusal replies
     * -1 with no picker shown.
     */
    private void takePhone(boolean isImage, boolean isVideo, int amount) {
        StorageUtils.checkStoragePermission(getJsBridge().getmActivity(), new PermissionListener() {
            @Override
            public void OnPermissionCallBack(boolean success, String fail) {
                if (success) {
                    takePicture(isImage, isVideo, amount);
                } else {
                    doCallBack(false, -1, null, "使用该功能需授权存储文件管理权限，请到“设置”>“应用”>“权限”配置。");
                }
            }
        });
    }

    private void takePicture(boolean isImage, boolean isVideo, int amount) {
        // Image only gives the image set, video only gives the video set, and both gives the image
        // set with the video types added. Neither flag leaves types null, and null is passed to
        // mimeTypes.
        Set<MimeType> types = null;
        if (isImage) {
            types = MimeType.ofImage();
        }
        if (isVideo) {
            if (types == null) {
                types = MimeType.ofVideo();
            } else {
                types.addAll(MimeType.ofVideo());
            }
        }
        // Every call in this class passes an amount of 1, so at most one item is returned, and GIF
        // is excluded from the offered types.
        ImagePicker.withMulti(new WeChatPresenter())
                .setMaxCount(amount)//设置最大选择数
                .mimeTypes(types)
                .filterMimeTypes(MimeType.GIF)
                .pick(getJsBridge().getmActivity(), new OnImagePickCompleteListener() {
                    @Override
                    public void onImagePickComplete(ArrayList<ImageItem> items) {
                        // Each item's URI is sent as a string. The success reply is sent without
                        // checking getCallBack, while the empty-result reply is sent only when a
                        // callback exists.
                        if (items != null && items.size() > 0) {
                            List<String> uris = new ArrayList<>();
                            for (ImageItem item : items) {
                                uris.add(item.getUri().toString());
                            }
                            doCallBack(true, 0, uris, null);
                        } else {
                            if (getCallBack() != null) {
                                doCallBack(false, -2, null, "没有选择文件");
                            }
                        }
                    }
                });

    }

    /**
     * startSelectIntent reads the type field rather than this parameter; every call shown passes
     * that field, so both hold the same value.
     */
    private void takeFile(String mimeType) {
        StorageUtils.checkStoragePermission(getJsBridge().getmActivity(), new PermissionListener() {
            @Override
            public void OnPermissionCallBack(boolean success, String fail) {
                if (success) {
                    startSelectIntent();
                } else {
                    doCallBack(false, -1, null, "使用该功能需授权存储文件管理权限，请到“设置”>“应用”>“权限”配置。");
                }
            }
        });

    }

    private void startSelectIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        if (!StringUtil.isEmpty(type)) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, type.split(";"));
        }
        Intent destIntent = Intent.createChooser(intent, "File Browser");
        // The result comes back through the callback given here, not through onActivityResult
        // above.
        MyLauncher.init(getJsBridge().getmActivity())
                .startActivityForResult(destIntent, new MyLauncher.Callback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        // resultCode is not consulted; only the presence of data and its URI
                        // decides between a success reply and -2.
                        if (data != null && data.getData() != null) {
                            Uri[] selectedFiles = new Uri[]{data.getData()};
                            if (getCallBack() != null) {
                                List<String> list = new ArrayList<>();
                                list.add(selectedFiles[0].toString());
                                doCallBack(true, 0, list, "");
                            }
                        } else {
                            if (getCallBack() != null) {
                                doCallBack(false, -2, null, "没有选择文件");
                            }
                        }
                    }
                });
    }

    /**
     * On success the list becomes the "result" JSON array and msg is not used; on failure the code
     * is sent as a string with msg. A JSON error only shows a toast, and the page gets no reply.
     */
    private void doCallBack(boolean success, int errCode, List<String> sourceList, String msg) {
        try {
            JSONObject obj;
            if (success) {
                obj = getSuccess();
                obj.put("result", JsonUils.listToJSonArray(sourceList));
            } else {
                obj = getFailMsg(errCode + "", msg);
            }
            getJsBridge().callBackHtmlVaule(getCallBack(), obj);

        } catch (Exception e) {
            Toast.makeText(getJsBridge().getmActivity(), StringUtil.isEmpty(e.toString()) ? "json问题" : e.toString(), Toast.LENGTH_SHORT).show();

        }

    }
}

/*
 * Maps action names sent by a page to handler class names and builds a new handler for each lookup
 * by reflection. The table is static and filled once, when getInstance first runs; addFunc and
 * replaceFunc change entries later. A lookup tries the full dotted name and then each shorter
 * prefix, so the generic system, webview and device handlers catch any unregistered action under
 * their prefix. It also holds a cache directory path given through setWebviewCacheDirPath.
 */
package com.torlalia.jsbridge;

import android.text.TextUtils;

import com.torlalia.jsbridge.device.CameraJsFunc;
import com.torlalia.jsbridge.device.DeviceJsFunc;
import com.torlalia.jsbridge.device.LocationJsFunc;
import com.torlalia.jsbridge.device.OpenPermissionJsFunc;
import com.torlalia.jsbridge.device.OpenSettingFunc;
import com.torlalia.jsbridge.device.PermissionJsFunc;
import com.torlalia.jsbridge.device.PreviewImageJsFunc;
import com.torlalia.jsbridge.device.SelectFileFunc;
import com.torlalia.jsbridge.device.SpeechRecognitionJsFunc;
import com.torlalia.jsbridge.system.DownloadJsFunc;
import com.torlalia.jsbridge.system.MessageJsFun;
import com.torlalia.jsbridge.system.SaveImageJsFunc;
import com.torlalia.jsbridge.system.ShareJsFunc;
import com.torlalia.jsbridge.system.ShareLinkJsFunc;
import com.torlalia.jsbridge.system.SystemJsFunc;
import com.torlalia.jsbridge.system.UploadJsFun;
import com.torlalia.jsbridge.utils.OSSFileUpload;
import com.torlalia.jsbridge.utils.QingStorUpload;
import com.torlalia.jsbridge.webview.WebViewJsFunc;

import java.util.Hashtable;

public class JsFuncManger {
    private static JsFuncManger instance;
    /**
     * Static and shared across the process; Hashtable makes each get and put synchronized.
     */
    private static Hashtable<String, String> jsFuncList;
    private String cacheDirPath;

    /**
     * Synchronized so two first callers cannot both create the instance and refill the table.
     */
    public synchronized static JsFuncManger getInstance() {
        if (instance == null) {
            instance = new JsFuncManger();
            initFunc();
        }
        return instance;
    }

    private JsFuncManger() {

    }

    private static void initFunc() {
        jsFuncList = new Hashtable<>();
        jsFuncList.put("system", SystemJsFunc.class.getName());
        jsFuncList.put("webview", WebViewJsFunc.class.getName());
        jsFuncList.put("device", DeviceJsFunc.class.getName());
        jsFuncList.put("devices.getEquipId", DeviceJsFunc.class.getName());
        jsFuncList.put("permission", PermissionJsFunc.class.getName());

        // These dotted entries win over the generic ones because the full name is tried first.
        jsFuncList.put("device.selectPhotos", CameraJsFunc.class.getName());
        jsFuncList.put("device.media", CameraJsFunc.class.getName());
        jsFuncList.put("device.getLocation", LocationJsFunc.class.getName());


        jsFuncList.put("system.share", ShareJsFunc.class.getName());
        jsFuncList.put("system.shareLink", ShareLinkJsFunc.class.getName());
        jsFuncList.put("system.download", DownloadJsFunc.class.getName());
        jsFuncList.put("system.upload", UploadJsFun.class.getName());
        jsFuncList.put("system.saveImages", SaveImageJsFunc.class.getName());

        jsFuncList.put("device.openPermission", OpenPermissionJsFunc.class.getName());
        jsFuncList.put("system.handleMessage", MessageJsFun.class.getName());
        jsFuncList.put("system.postMessage", MessageJsFun.class.getName());
        jsFuncList.put("system.removeHandle", MessageJsFun.class.getName());
        jsFuncList.put("device.selectFile", SelectFileFunc.class.getName());
        jsFuncList.put("device.openSetting", OpenSettingFunc.class.getName());
        jsFuncList.put("system.ossupload", OSSFileUpload.class.getName());
        jsFuncList.put("system.qingStorUpload",QingStorUpload.class.getName());
        jsFuncList.put("device.startAudioRecord", SpeechRecognitionJsFunc.class.getName());
        jsFuncList.put("device.stopAudioRecord", SpeechRecognitionJsFunc.class.getName());
        jsFuncList.put("device.previewImages", PreviewImageJsFunc.class.getName());
    }

    /**
     * Overwrites any existing entry, including the three generic ones that replaceFunc refuses to
     * change.
     */
    public void addFunc(String name, String claszz) {
        if (jsFuncList == null) {
            initFunc();
        }
        jsFuncList.put(name, claszz);
    }

    public void replaceFunc(String name, String claszz) {
        if (jsFuncList == null) {
            initFunc();
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // E.g. replaceFunc("system", X) does nothing, while replaceFunc("system.share", X) swaps
        // the share handler.
        if (name.equals("system") || name.equals("webview") || name.equals("device")) {
            return;
        }
        jsFuncList.remove(name);
        jsFuncList.put(name, claszz);
    }

    /**
     * Returns a new instance on each call, so no handler state carries between messages. A missing
     * class, a no-arg constructor that fails or is inaccessible, or a class that is not a
     * BaseNativeJsFunc yields null after the stack trace is printed.
     */
    public BaseNativeJsFunc getClassByName(String name) {
        if (jsFuncList != null) {
            String clasz = searchClassPath(name);
            if (clasz != null) {
                try {
                    Class<?> aClass = Class.forName(clasz);
                    return (BaseNativeJsFunc) aClass.newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * Trace: "device.unknown" misses and drops to "device", where the loop ends, so the check
     * below finds DeviceJsFunc. "system.share" hits on the first pass. "foo" skips the loop and,
     * being absent, gives null. name must be non-null.
     */
    private String searchClassPath(String name) {
        String classStr = null;
        while (TextUtils.isEmpty(classStr) && name.contains(".")) {
            classStr = jsFuncList.get(name);
            name = name.substring(0, name.lastIndexOf("."));
        }
        if (TextUtils.isEmpty(classStr)) {
            classStr = jsFuncList.get(name);
        }
        return classStr;
    }

    /**
     * Reflective creation by full class name, with no table lookup or type cast; null on any
     * failure.
     */
    public Object createInstance(String name) {
        try {
            Class<?> claszz = Class.forName(name);
            return claszz.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Kept on the singleton, so every bridge in the process sees the same path.
     */
    public void setWebviewCacheDirPath(String dirPath) {
        cacheDirPath = dirPath;
    }


    public String getCacheDirPath() {
        return cacheDirPath;
    }


}

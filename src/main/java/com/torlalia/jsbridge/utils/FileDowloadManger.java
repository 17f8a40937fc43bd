package com.torlalia.jsbridge.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.dallelin.utils.FileUtils;
import com.dallelin.utils.StringUtil;

import com.torlalia.jsbridge.utils.FileDownloadFun.DownloadListener;

import java.io.File;

import java.lang.ref.WeakReference;
import java.util.Hashtable;
import java.util.concurrent.ConcurrentHashMap;

public class FileDowloadManger implements FileDownloadFun.DownloadListener {
    /**
     * Every listener lookup goes through this reference. removeDowloadProListener clears it, after
     * which the callbacks below find no listener until setmDowloadProListener rebuilds the table.
     */
    private WeakReference<Hashtable<String, DownloadListener>> weakReference4DowloadProListener;
    /**
     * Holds at most one listener per URL, since a later registration for the same URL replaces the
     * earlier one through put.
     */
    private Hashtable<String, DownloadListener> mDowloadProListener = new Hashtable<>();

    /**
     * Downloads currently running, keyed by the exact URL string. An entry is put when a
     * FileDownloadFun is created and removed on success or failure. It is created only inside
     * getInstance, so it is null until the singleton exists.
     */
    private static ConcurrentHashMap<String, FileDownloadFun> hashMap;
    private FileDowloadManger() {
        weakReference4DowloadProListener = new WeakReference<Hashtable<String, DownloadListener>>(mDowloadProListener);
    }

    private static FileDowloadManger instance;

    /**
     * Builds the singleton and the shared map together under the class lock, so concurrent first
     * callers get one instance and one map.
     */
    public static synchronized FileDowloadManger getInstance() {
        if (instance == null) {
            instance = new FileDowloadManger();
            hashMap = new ConcurrentHashMap<>();
        }
        return instance;
    }

    /**
     * Drops every registered listener. Events still arriving for running downloads are then
     * ignored, while those downloads keep going and still leave the map when they end.
     */
    public void removeDowloadProListener() {
        mDowloadProListener.clear();
        weakReference4DowloadProListener.clear();
    }

    /**
     * Registers the listener for one URL, first recreating the table if the weak reference was
     * cleared, for example after removeDowloadProListener.
     */
    public void setmDowloadProListener(String dowloadUrl, DownloadListener mDowloadProListener) {
        if (weakReference4DowloadProListener == null || weakReference4DowloadProListener.get() == null) {
            this.mDowloadProListener = new Hashtable<>();
            weakReference4DowloadProListener = new WeakReference<Hashtable<String, DownloadListener>>(this.mDowloadProListener);
        }
        if (weakReference4DowloadProListener.get().contains(dowloadUrl)) {
            weakReference4DowloadProListener.get().remove(dowloadUrl);
        }
        // put replaces any listener already stored under this URL, so only the newest caller is
        // notified.
        weakReference4DowloadProListener.get().put(dowloadUrl, mDowloadProListener);
    }

    /**
     * Builds the absolute target path from a base directory and the relative part from
     * creatFilePath. The base is the app-internal directory from FileUtil.getDisk when
     * isInAPPCache is true, otherwise the "torlalia" disk cache directory plus a "file" folder.
     */
    public String getFilePath(Context context, String dowloadUrl,String fileName, boolean isInAPPCache) {
        String filePath = "";
        if (isInAPPCache) {
            //缓存文件存储在当前应用内部存储路径
            filePath = FileUtil.getDisk(context) + File.separator + creatFilePath(dowloadUrl, fileName);
        } else {
            filePath = FileUtils.getDiskCacheDir(context, "torlalia") + File.separator + "file" + File.separator + creatFilePath(dowloadUrl, fileName);
        }
        return filePath;
    }

    public String creatFilePath(String dowloadUrl, String fileName) {
        String subfolderPath = "";
        int lastIndex = dowloadUrl.lastIndexOf("/");
        // A slash at index 0, or no slash at all, leaves the segment empty, so a given fileName
        // ends up as "/" plus the name.
        if (lastIndex > 0) {
            subfolderPath = toFileNameComponent(Uri.decode(dowloadUrl.substring(lastIndex + 1)));
        }
        if (!TextUtils.isEmpty(fileName)) {
            fileName = toFileNameComponent(fileName);
            int len = subfolderPath.lastIndexOf(".");
            if (len > 0) {
                subfolderPath = subfolderPath.substring(0, len) + "/" + (fileName.contains(".") ? fileName : fileName + subfolderPath.substring(len)) + "";
            } else {
                subfolderPath = subfolderPath + "/" + fileName;
            }
        }
        return subfolderPath;
    }

    /**
     * Keeps a name to one path component: slashes and backslashes become underscores, and "." or
     * ".." become "_" or "__". For example, a decoded segment "../etc" turns into ".._etc", a
     * single name inside the target folder.
     */
    private static String toFileNameComponent(String name) {
        String component = name.replace('/', '_').replace('\\', '_');
        if (component.equals(".") || component.equals("..")) {
            component = component.replace('.', '_');
        }
        return component;
    }


    /**
     * Checks only for a file at the path getFilePath computes, without consulting the
     * running-downloads map.
     */
    public boolean isComplete(Context context, String dowloadStr,String fileName, boolean isInAPPCache) {
        String filePath = getFilePath(context, dowloadStr,fileName, isInAPPCache);
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * @param context
     * @param dowloadUrl
     * @param fileName
     * @param callBack
     * @return false 代表下载没有完成 true代表下载完成 回调中的
     */
    public boolean isCompleteDownloadFile(Context context, final String dowloadUrl, final String fileName, DownloadListener callBack, boolean isInAPPCache) {
            if (StringUtil.isNotEmpty(dowloadUrl) && dowloadUrl.startsWith("file://")) {
                String path = dowloadUrl.substring("file://".length());
                callBack.downloadSuccess(dowloadUrl, path);
                return true;
            }
        //添加到集合中，然后对监听对象进行操作
        setmDowloadProListener(dowloadUrl, callBack);
        //重复地址不进行下载
        if (hashMap.get(dowloadUrl) != null) {
            if (weakReference4DowloadProListener != null && weakReference4DowloadProListener.get().get(dowloadUrl) != null) {
                // fileSize stays null until the response reports a positive content length.
                if (hashMap.get(dowloadUrl).getFileSize() != null) {
                    weakReference4DowloadProListener.get().get(dowloadUrl).getFileSize(dowloadUrl, hashMap.get(dowloadUrl).getFileSize());

                }
                weakReference4DowloadProListener.get().get(dowloadUrl).progress(dowloadUrl, hashMap.get(dowloadUrl).getPercentage());
            }
        } else if (isWebStr(dowloadUrl)) {
            String filePath = getFilePath(context, dowloadUrl,fileName, isInAPPCache);
            File applicationFile = new File(filePath);
            // An http(s) URL whose target file already exists is reported as size, 100 percent and
            // success, in that order, with no network call, and the method returns true.
            if (applicationFile.exists()) {
                if (weakReference4DowloadProListener != null && weakReference4DowloadProListener.get().get(dowloadUrl) != null) {
                    weakReference4DowloadProListener.get().get(dowloadUrl).getFileSize(dowloadUrl, FileUtil.getDataSize(applicationFile.length()));
                    weakReference4DowloadProListener.get().get(dowloadUrl).progress(dowloadUrl, 100);
                    weakReference4DowloadProListener.get().get(dowloadUrl).downloadSuccess(dowloadUrl, filePath);
                }
                return true;
            }
            FileDownloadFun fileDownloadFun = null;
                // Creating FileDownloadFun starts the request at once. Passing the singleton as
                // its listener routes its events through the overrides below.
                fileDownloadFun = new FileDownloadFun(context, dowloadUrl,fileName, FileDowloadManger.getInstance(), isInAPPCache, FileUtils.getDiskCacheDir(context, "torlalia") + File.separator + "file");
            // Recording the task sends a second call for the same URL into the replay branch above
            // instead of downloading again.
            hashMap.put(dowloadUrl, fileDownloadFun);
        } else {
            // Anything else is treated as a local file path. An existing file is reported like a
            // finished download with itself as the result path, and a missing one as a failure.
            // Without a listener nothing is reported.
            if (weakReference4DowloadProListener != null && weakReference4DowloadProListener.get().get(dowloadUrl) != null) {
                File localFile = new File(dowloadUrl);
                if (localFile.exists()) {
                    weakReference4DowloadProListener.get().get(dowloadUrl).getFileSize(dowloadUrl, FileUtil.getDataSize(localFile.length()));
                    weakReference4DowloadProListener.get().get(dowloadUrl).progress(dowloadUrl, 100);
                    weakReference4DowloadProListener.get().get(dowloadUrl).downloadSuccess(dowloadUrl, dowloadUrl);
                } else {
                    weakReference4DowloadProListener.get().get(dowloadUrl).downloadFail(dowloadUrl, "文件不存在");
                }
            }
        }
        // false also covers the local-path branch, which may already have reported success, so
        // callers must rely on the listener rather than the return value there.
        return false;
    }

    /**
     * Forwards progress only when the table is alive and this URL has a listener; otherwise the
     * event is dropped.
     */
    @Override
    public void progress(String dowloadUrl, int percentage) {
        if (weakReference4DowloadProListener != null && weakReference4DowloadProListener.get() != null && weakReference4DowloadProListener.get().get(dowloadUrl) != null) {
            weakReference4DowloadProListener.get().get(dowloadUrl).progress(dowloadUrl, percentage);
        }
    }

    @Override
    public void getFileSize(String dowloadUrl, String dataSize) {
        if (weakReference4DowloadProListener != null && weakReference4DowloadProListener.get() != null && weakReference4DowloadProListener.get().get(dowloadUrl) != null) {
            weakReference4DowloadProListener.get().get(dowloadUrl).getFileSize(dowloadUrl, dataSize);
        }
    }

    @Override
    public void downloadFail(String dowloadUrl, String errorDes) {
        // The URL leaves the map before the listener hears of the failure, so a retry made from
        // inside downloadFail starts a fresh download.
        hashMap.remove(dowloadUrl);
        if (weakReference4DowloadProListener != null && weakReference4DowloadProListener.get() != null && weakReference4DowloadProListener.get().get(dowloadUrl) != null) {
            DownloadListener mDowloadProListener = weakReference4DowloadProListener.get().get(dowloadUrl);
            mDowloadProListener.downloadFail(dowloadUrl, errorDes);
        }

    }

    @Override
    public void downloadSuccess(String dowloadUrl, String filePath) {
        // Called by FileDownloadFun on an RxJava io thread after the file is saved, so the
        // listener's downloadSuccess also runs off the main thread.
        hashMap.remove(dowloadUrl);
        Log.e("TAG", "downloadSuccess=");
        if (weakReference4DowloadProListener != null && weakReference4DowloadProListener.get() != null && weakReference4DowloadProListener.get().get(dowloadUrl) != null) {
            weakReference4DowloadProListener.get().get(dowloadUrl).downloadSuccess(dowloadUrl, filePath);
        }
    }

    private boolean isWebStr(String str) {
        if (StringUtil.isEmpty(str)) {
            return false;
        }
        if (str.split("http").length > 2 || str.split("ftp").length > 2 || str.split("https").length > 2) {
            return false;
        }
        return str.startsWith("http://")
                ||
                str.startsWith("https://");
    }

}

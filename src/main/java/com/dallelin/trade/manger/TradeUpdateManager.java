/*
 * Checks a server for a newer app version, asks the user, downloads the APK on a background thread
 * and hands it to the system installer. checkVesion only reports the result to a VersionCallBack,
 * while checkVersionUpdate may also open the notice dialog, whose update button goes through
 * goToUpdate to either an in-app download or an external ACTION_VIEW. The download thread writes a
 * file named "trade", renames it to trade.apk once complete, and posts progress, finish, cancel
 * and retry messages to mHandler, which updates the progress dialog and calls installApk. All
 * steps share the singleton's fields, so mSavePath must be set by updateAPP, showUpdatDiloag or
 * checkVersionUpdate before a dialog or download reads it.
 */
package com.dallelin.trade.manger;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.ralrovel.easygas.wdiget.HyqUpdateDialog;
import com.hjq.toast.Toaster;
import com.renladex.response.FailResponse;
import com.dallelin.hyn.bean.UpdateResponse;
import com.dallelin.hyn.bean.VersionBean;
import com.dallelin.hyn.net.HynHttpServerApi;
import com.dallelin.iot.R;
import com.dallelin.trade.net.subscriber.TradeSubscriber;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class TradeUpdateManager {
    /*
     * 免检版本成员变量
     * */
    private int currentVersionCode = 1;
    /**
     * versionName of the installed app, or null if getVersion could not read it; isNeedUpData
     * receives it as its first argument.
     */
    private String currentVersion;
    /*
     * 是否取消下载
     * */
    private boolean cancelUpdate = false;
    /**
     * Last context passed in; the handler and the install button use it to start the installer.
     */
    private Context mContext;
    /* 是否为强制版本更新 */
    private boolean isMust = false;
    /* 是否需要更新标记常量 */
    private boolean isUpdate = false;
    /**
     * Lazily created by getInstance; every caller shares the flags, paths and dialogs held in this
     * instance.
     */
    private static TradeUpdateManager manager;
    /*
     * 是否需要安装更新标记常量
     * */
    private boolean isLoadPatch = false;
    /**
     * Directory that holds the partial "trade" file and the finished trade.apk; null until one of
     * the entry methods calls createSavePath.
     */
    private String mSavePath;
    /*
     * 下载进度
     * */
    private int progress;
    /*
     * 下载线程
     * */
    private static Thread downloadThread;
    /**
     * Bar inside the download dialog; the DOWNLOAD message copies the progress field into it.
     */
    private ProgressBar mProgress;
    /* 下载进度dialog */
    private AlertDialog mDownloadDialog;
    /* 是否有下载好的安装包 */
    private boolean isHavePackage = false;
    private VersionCheckCallBack checkCallBack;
    /**
     * The notice dialog currently shown, replaced on each showNoticeDialog call and queried by
     * isUploadDialogShow.
     */
    private HyqUpdateDialog builder;
    /**
     * Base file name: the download is written without an extension and renamed to trade.apk only
     * when complete.
     */
    private static final String APP_NAME = "trade";
    /**
     * Message codes the download thread sends to mHandler.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int DOWNLOAD_CANCEL = 3;
    private static final int DOWNLOAD_RESTART = 4;
    /**
     * Called only by the notice dialog's "later" button, always with false.
     */
    private OnUploadDialogDismissLinenster mOnUploadDialogDismissLinenster;

    public interface VersionCheckCallBack {
        /**
         * Called when the check flow ends without an update: no data, a failed request, an update
         * level with no dialog, the "later" button, or a cancelled download.
         */
        void versionCheckCallBack();
    }

    /*
     * version callback
     * */
    public interface VersionCallBack {
        /**
         * isUpdate is true when the server version is newer than the installed one; bean is null
         * when the request failed or returned no entry.
         */
        void versionInfo(boolean isUpdate, VersionBean bean);
    }

    public interface OnUploadDialogDismissLinenster {
        void onDismissLinenster(boolean isCancel);
    }

    /*
     * 变量更新Handler 布局和安装
     * */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that builds the singleton
            // and throws if that thread has none, so getInstance must first run on a looper
            // thread, normally the main one, for these view updates to work.
            switch (msg.what) {
                case DOWNLOAD:
                    if (mProgress != null) {
                        mProgress.setProgress(progress);
                    }
                    break;
                // Reached from the download thread after a full read, or from the notice dialog's
                // install button when a matching trade.apk already exists.
                case DOWNLOAD_FINISH:
                    // Clearing the guard lets downloadApk start a new download later.
                    downloadThread = null;
                    try {
                        if (mDownloadDialog != null) {
                            mDownloadDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                        }
                        // Blocks the handler's thread for half a second so the newly shown install
                        // button is drawn before the installer opens.
                        Thread.sleep(500);
                        if (mContext != null) {
                            installApk(mContext);
                        }
                    } catch (Exception e) {
                        LogUtil.e("" + e);
                    }
                    break;
                // The download thread sends this after every run, whether it finished, failed or
                // was cancelled, so downloadThread is always cleared when a run ends.
                case DOWNLOAD_CANCEL:
                    downloadThread = null;
                    AlertDialog downLoadDialog = mDownloadDialog;
                    break;
                // Retry posted two seconds after a failed download; it starts a new thread only
                // because DOWNLOAD_CANCEL, sent without delay, has already cleared downloadThread.
                case DOWNLOAD_RESTART:
                    String downUrl = (String) msg.obj;
                    downloadApk(downUrl);
                    break;
                default:
                    break;
            }
        }
    };

    public void setmOnUploadDialogDismissLinenster(OnUploadDialogDismissLinenster onUploadDialogDismissLinenster) {
        mOnUploadDialogDismissLinenster = onUploadDialogDismissLinenster;
    }

    private TradeUpdateManager() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances.
     */
    public static synchronized TradeUpdateManager getInstance() {
        if (null == manager) {
            manager = new TradeUpdateManager();
        }
        return manager;
    }

    /**
     * Unlike checkVersionUpdate, this neither shows a dialog nor sets mSavePath; the caller
     * decides what to do with the VersionCallBack result.
     */
    public void checkVesion(final Context cx, final VersionCallBack callBack) {
        mContext = cx;
        currentVersion = getVersion(cx);
        new HynHttpServerApi().checkUpdate(currentVersion).subscribe(new TradeSubscriber<UpdateResponse>() {
            @Override
            public void call(UpdateResponse updateResponse) {
                // Only the first entry of the returned list is used; a null or empty list reports
                // no update.
                if (updateResponse != null && updateResponse.getData() != null && updateResponse.getData().size() > 0 && updateResponse.getData().get(0) != null) {
                    VersionBean bean = updateResponse.getData().get(0);
                    // Called to refresh isMust, isUpdate and isLoadPatch; its return value is not
                    // used here.
                    checkVersion(bean);
                    boolean isUpdate = isNeedUpData(currentVersion, bean.getAppVersionNo());
                    if (callBack != null) {
                        callBack.versionInfo(isUpdate, bean);
                    }
                } else {
                    if (callBack != null) {
                        callBack.versionInfo(false, null);
                    }
                }
            }

            @Override
            public void fail(FailResponse failResponse) {
                if (callBack != null) {
                    callBack.versionInfo(false, null);
                }
            }
        });
    }

    /**
     * Skips the check and goes straight to download or browser for the given link.
     */
    public void updateAPP(final Context mContext, final String link) {
        this.mContext = mContext;
        mSavePath = createSavePath(mContext);
        goToUpdate(mContext, link);
    }

    /**
     * Sets the save path before showing the dialog because showNoticeDialog looks for an already
     * downloaded package there.
     */
    public void showUpdatDiloag(final Context mContext, final VersionBean bean) {
        this.mContext = mContext;
        mSavePath = createSavePath(mContext);
        showNoticeDialog(mContext, bean);
    }

    /**
     * 检测软件更新
     */
    public void checkVersionUpdate(final VersionCheckCallBack versionCheckCallBack, final Context context) {
        // The callback is kept in a field because the dialogs invoke it later, when the user
        // declines or cancels.
        checkCallBack = versionCheckCallBack;
        mContext = context;
        mSavePath = createSavePath(context);
        currentVersion = getVersion(context);
        // Each outcome ends either in the notice dialog or in exactly one checkCallBack call, so
        // the caller always learns when the check is over.
        new HynHttpServerApi().checkUpdate(currentVersion).subscribe(new TradeSubscriber<UpdateResponse>() {
            @Override
            public void call(UpdateResponse updateResponse) {
                if (updateResponse != null && updateResponse.getData() != null && updateResponse.getData().size() > 0 && updateResponse.getData().get(0) != null) {
                    VersionBean bean = updateResponse.getData().get(0);
                    if (bean != null) {
                        TradeUpdateManager.this.checkUpdate(context, bean);
                    } else if (checkCallBack != null) {
                        checkCallBack.versionCheckCallBack();
                    }
                } else {
                    if (checkCallBack != null) {
                        checkCallBack.versionCheckCallBack();
                    }
                }

            }

            @Override
            public void fail(FailResponse failResponse) {
                if (checkCallBack != null) {
                    checkCallBack.versionCheckCallBack();
                }
            }
        });
    }

    private boolean checkUpdate(Context context, VersionBean bean) {
        // A dialog appears only when the server version is newer and the level is "02" or "01";
        // for example, "1.2.0" against "1.3" with level "01" shows the dialog, while any other
        // level calls checkCallBack instead.
        if (checkVersion(bean) && (StringUtil.equals(bean.getUpdateLevel(), "02") || StringUtil.isQualsStr(bean.getUpdateLevel(), "01"))) {
            showNoticeDialog(context, bean);
            return true;
        } else {
            if (checkCallBack != null) {
                checkCallBack.versionCheckCallBack();
            }
            return false;
        }
    }

    private boolean checkVersion(VersionBean bean) {
        // Arguments are passed in the reverse order of checkUpdate's test; both compare the level
        // with "02".
        isMust = StringUtil.isQualsStr("02", bean.getUpdateLevel());
        isUpdate = isNeedUpData(currentVersion, bean.getAppVersionNo());
        currentVersionCode = 1;
        // isLoadPatch is true when StringUtil.toInt of the server version exceeds 1.
        if (StringUtil.toInt(bean.getAppVersionNo()) > currentVersionCode) {
            isLoadPatch = true;
        } else {
            isLoadPatch = false;
        }
        return isUpdate;
    }

    /**
     * Despite the parameter names, callers pass the installed version first and the server version
     * second; true means the second is newer.
     */
    public boolean isNeedUpData(String serverVersion, String appVersion) {
        int allCount = 0;
        // String.split takes a regular expression in which "." matches any character, so dots are
        // turned into "-" before splitting.
        serverVersion = serverVersion.replace(".", "-");
        appVersion = appVersion.replace(".", "-");
        // 将现在版本和最新版本按照“.”分割装入数组
        String[] oldArr = serverVersion.split("-");
        String[] newArr = appVersion.split("-");
        // 比较版本号
        if (oldArr.length > newArr.length) {
            // Only the shared prefix is compared number by number; non-numeric parts make
            // Integer.parseInt throw, and a null argument throws at replace.
            allCount = newArr.length;
        } else
            allCount = oldArr.length;
        int c = 0;
        // The first unequal part decides: "1.2.9" against "1.10" compares 1=1, then 2<10, and
        // returns true.
        while (c < allCount) {
            int i = 0;
            int j = 0;
            i = Integer.parseInt(oldArr[c]);
            j = Integer.parseInt(newArr[c]);
            if (i < j) {
                return true;
            } else if (i > j) {
                return false;
            }
            c++;
        }
        // With an equal prefix the longer version is newer: "1.2" against "1.2.1" returns true,
        // while "1.2" against "1.2" returns false.
        if (oldArr.length < newArr.length) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only while the notice dialog is on screen.
     */
    public boolean isUploadDialogShow() {
        if (builder != null && builder.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The dialog cannot be dismissed by touch or back; it closes only through its buttons.
     */
    private void showNoticeDialog(final Context context, final VersionBean appInfo) {
        if (null != builder) {
            builder = null;
        }
        builder = new HyqUpdateDialog(context);
        builder.setCanceledOnTouchOutside(false);
        builder.setCancelable(false);
        builder.setTitle(R.string.soft_update_title);
        // Shows the installed version above the server's release notes from getRemake.
        String msg = "当前版本：V" + TradeUpdateManager.this.getVersion(context) + "\n";
        msg += appInfo.getRemake();
        builder.setMessage(msg);
        builder.setLatestVersion(appInfo.getAppVersionNo());
        builder.setPositiveButton(R.string.soft_update_updatebtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                TradeUpdateManager.this.goToUpdate(context, appInfo.getAppDownloadLink());
            }
        });
        // A forced ("02") update has no "later" button, so the user can only update or install.
        if (!StringUtil.isQualsStr("02", appInfo.getUpdateLevel())) {
            builder.setNegativeButton(R.string.soft_update_later, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    if (mOnUploadDialogDismissLinenster != null) {
                        mOnUploadDialogDismissLinenster.onDismissLinenster(false);
                    }
                    if (checkCallBack != null) {
                        checkCallBack.versionCheckCallBack();
                    }
                }
            });
        }
        // Must run before show(), because the install button is added only when isHavePackage is
        // true.
        checkPackage(context, appInfo.getAppVersionNo());
        if (isHavePackage) {
            builder.setNeutralButton(R.string.soft_update_install, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builder.dismiss();
                    // Reuses the finish path, which installs the existing trade.apk without
                    // downloading again.
                    mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                }
            });
        }
        builder.show();
    }

    private void goToUpdate(final Context context, final String link) {
        // Only links ending in ".apk" are downloaded in the app; anything else opens in an
        // external viewer such as a browser, and a null link throws here.
        if (link.endsWith(".apk")) {
            showDownloadDialog(context, link);
        } else {
            if (context != null) {
                // The intent carries no FLAG_ACTIVITY_NEW_TASK, so a non-activity context may be
                // unable to start it.
                Intent intentUrl = new Intent();
                intentUrl.setAction(Intent.ACTION_VIEW);
                intentUrl.setData(Uri.parse(link));
                context.startActivity(intentUrl);
            }
        }
    }

    private String createSavePath(Context context) {
        // An "apk" subdirectory of the path AppConfig.getDisk returns; a failed mkdirs is ignored
        // and the path is returned anyway.
        String path = AppConfig.getDisk(context) + File.separator + "apk";
        File savePath = new File(path);
        if (!savePath.exists()) {
            try {
                savePath.mkdirs();
            } catch (Exception ex) {
            }
        }
        return path;
    }

    private void checkPackage(Context context, String newVer) {
        // Reset first so a package found by an earlier check is not reused.
        isHavePackage = false;
        File file = new File(mSavePath, APP_NAME + ".apk");
        if (file.exists()) {
            // 检测版本
            isHavePackage = checkApkVersion(context, newVer, file.getAbsolutePath());
            // A stale trade.apk whose versionName differs from the server version is deleted, so
            // the next download starts clean.
            if (!isHavePackage) {
                // 版本不一致，删除该文件
                file.delete();
            }
        }
    }

    private boolean checkApkVersion(Context context, String version, String fileFullPath) {
        boolean check = false;
        try {
            // getPackageArchiveInfo returns null for a file it cannot parse; the resulting
            // exception is caught and the check returns false.
            PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(fileFullPath, PackageManager.GET_ACTIVITIES);
            if (pi.versionName.equals(version)) {
                check = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return check;
    }

    /*
     * 显示下载dialog
     * */
    private void showDownloadDialog(final Context context, final String link) {
        // Reset so a cancel from an earlier download does not stop this one at once.
        cancelUpdate = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.soft_updating);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.t_softupdate_progress, null);
        mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
        builder.setView(v);
        // The cancel button exists only for optional updates; pressing it stops the thread and
        // reports through checkCallBack.
        if (!isMust) {
            builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    cancelUpdate = true;
                    if (checkCallBack != null) {
                        checkCallBack.versionCheckCallBack();
                    }
                }
            });
        }
        // The null listener is replaced after show(), because getButton returns the button only
        // once the dialog is shown.
        builder.setPositiveButton("安装", null);
        mDownloadDialog = builder.create();
        mDownloadDialog.setCanceledOnTouchOutside(false);
        mDownloadDialog.setCancelable(false);
        mDownloadDialog.show();
        // Hidden until DOWNLOAD_FINISH shows it, so install cannot be pressed before the file is
        // complete.
        mDownloadDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
        // Setting the listener on the button view keeps the dialog open after a click, whereas a
        // builder listener would dismiss it, so the user can retry the install.
        mDownloadDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext != null) {
                    installApk(mContext);
                }
            }
        });
        // Started after the dialog is shown so progress messages have a bar to update.
        downloadApk(link);
    }

    /*
     * 获取版本号方法
     * */
    private String getVersion(Context context) {
        String currentVersion = null;
        try {
            // Returns versionName, not versionCode; any failure leaves the result null.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentVersion = info.versionName;
        } catch (Exception e) {
        }
        return currentVersion;
    }

    private void downloadApk(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        // The static downloadThread lets only one download run at a time; calls made during a
        // download are ignored.
        if (downloadThread == null) {
            downloadThread = new downloadApkThread(link);
            downloadThread.start();
        }
    }

    private class downloadApkThread extends Thread {
        private String loadLink;

        public downloadApkThread(String link) {
            loadLink = link;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream ins = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(loadLink);
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                // -1 when the server sends no Content-Length; progress then stays unchanged.
                int length = conn.getContentLength();
                ins = conn.getInputStream();
                File file = new File(mSavePath);
                try {
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                } catch (Exception e) {
                }
                // Written without the .apk extension so checkPackage and installApk never see a
                // partial file as a package.
                File ApkFile = new File(mSavePath, APP_NAME);
                fos = new FileOutputStream(ApkFile);
                int count = 0;
                boolean finished = false;
                // Reads in 10 KB chunks and posts a progress message after each read.
                byte[] buf = new byte[1024 * 10];
                while (true) {
                    int numRead = ins.read(buf);
                    count += numRead;
                    if (length > 0) {
                        // For example, 500000 bytes of a 2000000-byte file gives 25.
                        progress = (int) (((float) count / length) * 100);
                    }
                    mHandler.sendEmptyMessage(DOWNLOAD);
                    // read returns -1 at end of stream; a stopped loop with finished still false
                    // means the user cancelled.
                    if (numRead <= 0) {
                        finished = true;
                        break;
                    }
                    fos.write(buf, 0, numRead);
                    if (cancelUpdate) {
                        break;
                    }
                }
                // Closed before the length check so all written bytes are counted; the finally
                // block closes them again.
                fos.close();
                ins.close();
                // Renamed only when the file size matches Content-Length, or the stream ended with
                // an unknown length.
                if (ApkFile.length() == length || (finished && length < 0)) {
                    renameFile(mSavePath + "/" + APP_NAME, mSavePath + "/" + APP_NAME + ".apk");
                }
                // A cancelled download sends no finish message, so no install is attempted.
                if (finished) {
                    mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                }
            } catch (FileNotFoundException e) {
                // 服务器上没有该安装包或无法保存，重试也不会成功
                LogUtil.e("" + e);
                // A missing file on the server or an unwritable save path is not retried.
                Toaster.show("下载失败");
            } catch (Exception e) {
                LogUtil.e("" + e);
                // Any other error, such as a dropped connection, schedules a new download of the
                // same link after two seconds.
                Message msg = Message.obtain();
                msg.obj = loadLink;
                msg.what = DOWNLOAD_RESTART;
                Toaster.show("请打开网络");
                mHandler.sendMessageDelayed(msg, 2000);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                }
                try {
                    if (ins != null) {
                        ins.close();
                    }
                } catch (IOException e) {
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Sent after every run, including failures and cancels, to clear downloadThread.
            mHandler.sendEmptyMessage(DOWNLOAD_CANCEL);
        }
    }

    /*
     * Rename file
     * */
    public static void renameFile(String fileName, String newName) {
        File oldfile = new File(fileName);
        File newfile = new File(newName);
        // If the rename succeeds the old path no longer exists and delete does nothing; if it
        // fails, the partial file is removed.
        oldfile.renameTo(newfile);
        oldfile.delete();
    }

    /*
     * 安装apk
     * */
    private void installApk(Context context) {
        // Only the renamed, complete file is installed; if it is missing the method returns
        // without effect.
        File apkfile = new File(mSavePath, APP_NAME + ".apk");
        LogUtil.e("" + apkfile.length());
        if (!apkfile.exists()) {
            return;
        }
        Intent intentOpen = new Intent(Intent.ACTION_VIEW);
        try {
            // Makes the file world-readable so the installer can open it through the plain file
            // Uri used below API 24; the process result is not awaited.
            String[] apk1 = new String[]{"chmod", "644", apkfile.toString()};
            new ProcessBuilder(apk1).start();
        } catch (IOException e) {
            LogUtil.e("" + e);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT < 24) {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            // The authority must match a FileProvider declared in the manifest that covers the
            // save directory, or getUriForFile throws.
            Uri apkuri = FileProvider.getUriForFile(context, "com.ralrovel.easygas.fileProvider", apkfile);
            intentOpen.setDataAndType(apkuri, "application/vnd.android.package-archive");
            intentOpen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Grants the installer temporary access to the content Uri.
            intentOpen.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(intentOpen);
        }
    }
}

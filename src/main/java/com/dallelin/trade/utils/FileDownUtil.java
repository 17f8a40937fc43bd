/*
 * Downloads a named file into the app's file directory through CommonDownloadReq. On success the
 * saved file opens in the PDF viewer page; a failure is shown as a toast with its message.
 * getFileName strips the extension for the "正在下载" toast.
 */
package com.dallelin.trade.utils;

import android.content.Context;
import android.content.Intent;

import com.dallelin.hyq.activity.PDFViewAcitivty;
import com.dallelin.trade.manger.AppConfig;
import com.li.network.http.base.CommonDownloadReq;

import java.io.File;

/**
 * 下载模板文件到应用文件目录，下载完用 PDF 页面打开
 */
public class FileDownUtil {

    public static void downFile(final Context context, final String name, final String url) {
        File dir = new File(AppConfig.getFilePath(context));
        // Creates the target directory before the download writes into it. mkdirs just returns
        // false if the directory already exists.
        dir.mkdirs();
        ToastUtils.showS(context, "正在下载" + getFileName(name));
        new CommonDownloadReq(new File(dir, name).getAbsolutePath(), new CommonDownloadReq.DownladProcessListener() {
            @Override
            public void progress(int progress) {
            }

            @Override
            public void success(String filename) {
                Intent intent = new Intent(context, PDFViewAcitivty.class);
                intent.putExtra("filePath", filename);
                intent.putExtra("fileName", name);
                // NEW_TASK allows the start when context is not an Activity, for example an
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            @Override
            public void fail(String fail) {
                ToastUtils.showS(context, fail);
            }
        }) {
            // The anonymous subclass supplies the download address by overriding getUrl.
            @Override
            public String getUrl() {
                return url;
            }
        }.requestServer();
    }

    /** 去掉扩展名，如 "授权委托书.pdf" 得到 "授权委托书" */
    public static String getFileName(String name) {
        // Example: "a.b.pdf" gives "a.b". ".pdf" has its dot at 0 and is returned unchanged, as is
        // a name without a dot or null.
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}

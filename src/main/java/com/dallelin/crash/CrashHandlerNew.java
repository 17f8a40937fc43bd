/*
 * Installs a singleton as the default uncaught-exception handler. Each crash's stack trace is
 * written to a timestamped log file, and the exception is then passed to whatever handler was
 * installed before init.
 */
package com.dallelin.crash;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把异常写入崩溃目录，再交给系统原来的处理器
 */
public class CrashHandlerNew implements Thread.UncaughtExceptionHandler {
    private static final CrashHandlerNew INSTANCE = new CrashHandlerNew();
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Context context;

    private CrashHandlerNew() {
    }

    public static CrashHandlerNew getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
        // The previous handler is captured only once. Otherwise a second init would store this
        // instance as its own delegate and loop.
        if (defaultHandler == null) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The log is written before control passes to the previous handler.
        saveCrashInfo(ex);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    /** 写入 SDCARDCRASH 目录（未设置时用应用缓存目录），返回文件 */
    File saveCrashInfo(Throwable ex) {
        // Falls back to a crash folder under the app cache when no directory has been configured.
        // This fallback needs init to have set the context.
        File dir = CrashConfig.SDCARDCRASH != null ? new File(CrashConfig.SDCARDCRASH)
                : new File(context.getCacheDir(), "crash");
        dir.mkdirs();
        // Names files crash-yyyyMMddHHmmss.log, so two crashes within the same second write to the
        // same name.
        File file = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + ".log");
        // Write errors are swallowed so that delegation still happens. The returned file may then
        // not exist.
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            ex.printStackTrace(writer);
        } catch (Exception ignored) {
        }
        return file;
    }
}

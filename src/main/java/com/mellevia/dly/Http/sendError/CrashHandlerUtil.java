/*
 * Process-wide crash reporter: init installs the single instance as the default uncaught-exception
 * handler and remembers the previous one. On a crash it builds a report of app version, device
 * model, Android release and stack trace, sends it through AllHttpRequests.sendErrorLog, waits a
 * second and then hands the exception on to the previous handler.
 */
package com.mellevia.dly.Http.sendError;

import android.content.Context;
import android.os.Build;

import com.mellevia.dly.Http.AllHttpRequests;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 全局异常处理：未捕获的异常先上报到服务器，再交给原来的处理器
 */
public class CrashHandlerUtil implements Thread.UncaughtExceptionHandler {

    private static CrashHandlerUtil instance;
    private Context mContext;
    // 系统原来的异常处理器
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandlerUtil() {
    }

    public static synchronized CrashHandlerUtil getInstance() {
        if (instance == null) {
            instance = new CrashHandlerUtil();
        }
        return instance;
    }

    /**
     * 设为默认异常处理器，并保留原来的处理器
     */
    public void init(Context context) {
        // Application context, so the singleton does not keep an Activity alive.
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // 再次初始化时不把自己当成原来的处理器
        if (previous != this) {
            mDefaultHandler = previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        AllHttpRequests.sendErrorLog(getErrorInfo(ex));
        try {
            // 留出上报的时间，之后进程会被结束
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Without a previous handler nothing further runs after the upload attempt.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * 版本、设备信息和异常堆栈
     */
    private String getErrorInfo(Throwable ex) {
        StringBuilder sb = new StringBuilder();
        try {
            // A failed package lookup only drops the version line; the rest of the report is still
            // built.
            sb.append("versionName=").append(mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0).versionName).append("\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append("model=").append(Build.MODEL).append("\n");
        sb.append("android=").append(Build.VERSION.RELEASE).append("\n");
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        sb.append(writer.toString());
        return sb.toString();
    }
}

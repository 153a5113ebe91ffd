/*
 * Runs once per process at startup and calls CrashHandlerUtil's init first. It then initializes
 * the Baidu map SDK and the xUtils network layer, and last creates the app directory when
 * Constant.SD_CARD_EXIST holds.
 */
package com.mellevia.dly.Application;

import android.app.Application;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.mellevia.dly.Http.Constant;
import com.mellevia.dly.Http.sendError.CrashHandlerUtil;

import java.io.File;

import org.xutils.x;

public class MyApplication extends Application {
    private static final String TAG = "MyApplication";
    @Override
    public void onCreate() {
        super.onCreate();
        //初始化全局异常处理器
        CrashHandlerUtil.getInstance().init(this);
        // 初始化百度SDK
        SDKInitializer.initialize(this);

        // 初始化网络请求
        x.Ext.init(this);
        iniFileSrc();
    }

    /**
     * 创建应用目录
     */
    private static void iniFileSrc(){
        // Any failure here is only logged, so startup goes on. mkdir makes just the last directory
        // level.
        try {
            if(Constant.SD_CARD_EXIST){
                File path = new File(Constant.APP_DIR);
                if (!path.exists()) {
                    path.mkdir();
                    Log.w(TAG, "create path = " +path.getAbsolutePath()) ;
                }
                Log.w(TAG, "create path over.") ;
            }
        }catch (Exception e){
            Log.e(TAG, "AppIni iniFileSrc error:"+ Log.getStackTraceString(e));
        }
    }
}

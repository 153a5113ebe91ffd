/*
 * Holds app-wide constants: storage paths under the external storage root, client settings sent to
 * the server, fixed ids, and keys for payment and the file provider. The storage fields are worked
 * out once, when the class first loads.
 */
package com.mellevia.dly.Http;

import android.os.Environment;

import java.io.File;

public class Constant {

    // ===================================================

    /**
     * true 打开调试模式 sp 文件存在sd卡中 false 不存在sd卡中
     */
    public final static boolean APP_DEBUG_MODE = false;
    // --------------------------------

    /**
     * 是否挂载了sd卡
     */
    public static final boolean SD_CARD_EXIST = (Environment.getExternalStorageState())
            .equals(Environment.MEDIA_MOUNTED); // 判断是否挂载了SD卡

    /**
     * sd卡根路径
     */
    public final static String SD_CARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator;

    /**
     * 本例项目文件夹，存放应用的相关信息
     */
    public final static String APP_DIR = SD_CARD_ROOT + "PileCharge" + File.separator;

    /**
     * The APK file path inside APP_DIR, built from the external storage root when the class loads.
     */
    public final static String DOWNLOAD_APK_NAME = APP_DIR + "pilecharge.apk";


    /**
     * Shown by BaseService as a toast when a reply has status -2, just before it clears the login.
     */
    public static final String LOGIN_ERROR_MESS = "登录信息超时，请重新登录";

    // ===================================================
    // 客户端参数设置
    public static final String ChannelId = "dly";
    /**
     * 下载文件用的
     */
    public static final long DeptId = 2;
    /**
     * 1 是 安卓 2是 ios
     */
    public static final long PhoneType = 1;

    /**
     * 客服热线
     */
    public static final String APP_ServiceTelephone = "010-00000000";

    // 特殊的id 写死
    public static final Long DeXiaoDongTai_ID = 8l;
    /**
     * These are boxed Longs, so compare them with equals. == only matches cached values in the
     * range -128 to 127.
     */
    public static final Long HuiYuanFengCai_ID = 10l;
    public static final Long TeacherTeam_ID = 11l;

    // ===================================================
    // 微信支付相关
    /**
     * 请替换为自己的APPID
     */
    public static final String APP_WXAPPID = "YOUR_WX_APP_ID";

    // ===================================================
    // 图像展示
    public static String FILEPROVIDER_AUTHORITIES = "com.mellevia.dly.fileprovider";
}

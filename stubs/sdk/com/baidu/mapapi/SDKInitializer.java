// Stand-in for the Baidu map SDK's SDKInitializer: there is no native map engine to load, so initialising does nothing.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /** 初始化地图SDK（替身无需加载引擎） */
    public static void initialize(Context context) {
    }
}

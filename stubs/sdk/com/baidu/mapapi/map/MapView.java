// Stand-in for the Baidu map SDK's MapView: a plain View holding a BaiduMap, which reports the map loaded once the view is attached.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();
    private boolean loaded;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!loaded) {
            loaded = true;
            post(new Runnable() {
                @Override
                public void run() {
                    map.loaded();
                }
            });
        }
    }

    /** 生命周期：没有渲染线程，无需处理 */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}

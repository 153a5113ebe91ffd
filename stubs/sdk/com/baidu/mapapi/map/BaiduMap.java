// Stand-in for the Baidu map SDK's BaiduMap: keeps the markers, map status, location data and listeners the app sets (nothing is drawn).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    private final List<Marker> markers = new ArrayList<>();
    /** 地图中心、缩放级别与最近一次显示的范围 */
    private LatLng center;
    private float zoom = 12;
    private LatLngBounds bounds;
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    /**
     * The map-click and marker-click listeners are only stored and nothing here ever calls them,
     * while the real map calls them when the user taps the map or a marker.
     */
    private OnMapClickListener onMapClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnMapLoadedCallback onMapLoadedCallback;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    BaiduMap() {
    }

    /** MapView 附着到窗口后调用 */
    void loaded() {
        if (onMapLoadedCallback != null) {
            onMapLoadedCallback.onMapLoaded();
        }
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        return marker;
    }

    /** 清除所有标注 */
    public void clear() {
        markers.clear();
    }

    /** 一个范围只移动中心点：没有渲染，不按视图尺寸计算缩放级别 */
    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            center = update.target;
        }
        if (update.bounds != null) {
            bounds = update.bounds;
            center = update.bounds.getCenter();
        }
        zoom += update.zoomBy;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
    }
}

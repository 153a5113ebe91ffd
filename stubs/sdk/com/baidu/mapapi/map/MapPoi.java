// Stand-in for the Baidu map SDK's MapPoi: a point of interest on the map; the app only receives it in onMapPoiClick.
package com.baidu.mapapi.map;

public class MapPoi {
}

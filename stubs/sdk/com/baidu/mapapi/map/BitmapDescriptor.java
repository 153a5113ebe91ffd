// Stand-in for the Baidu map SDK's BitmapDescriptor: names the image resource a marker is drawn with.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

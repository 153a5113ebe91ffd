/*
 * Robolectric shadow for Geocoder: isPresent always reports true, and every reverse lookup returns
 * the one static addresses list that tests fill beforehand.
 */
package com.mellevia.dly;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** 测试里的平台地址解析：每个 Geocoder 都给出测试设定的地址 */
@Implements(Geocoder.class)
public class CityGeocoderShadow {
    static List<Address> addresses = new ArrayList<>();

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        // The same list object comes back whatever the coordinates or maxResults.
        return addresses;
    }
}

/*
 * Stand-in for the Baidu location SDK (an outside location service): a position found by
 * LocationClient. getLocType() tells how it was found: 61 from GPS, 161 from the network, 62 none
 * could be found. Coordinates are as Android gives them (WGS84); there is no Baidu city code.
 */
package com.baidu.location;

public class BDLocation {
    private final String mTime;
    private final int mLocType;
    private final double mLatitude;
    private final double mLongitude;
    private final String mAddrStr;
    private final String mProvince;
    private final String mCity;

    BDLocation(String time, int locType, double latitude, double longitude, String addrStr,
               String province, String city) {
        mTime = time;
        mLocType = locType;
        mLatitude = latitude;
        mLongitude = longitude;
        mAddrStr = addrStr;
        mProvince = province;
        mCity = city;
    }

    /** Time of the position, "yyyy-MM-dd HH:mm:ss". */
    public String getTime() {
        return mTime;
    }

    public int getLocType() {
        return mLocType;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getAddrStr() {
        return mAddrStr;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getCityCode() {
        return null;
    }
}

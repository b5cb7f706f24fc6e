/*
 * Stand-in for the Baidu location SDK (an outside location service): how LocationClient is to
 * locate. The stand-in acts on setOpenGps (whether the GPS provider's last fix may be used) and
 * setIsNeedAddress (whether to look up the address); the mode and the coordinate type are kept.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving
    }

    LocationMode mLocationMode = LocationMode.Battery_Saving;
    String mCoorType;
    boolean mOpenGps;
    boolean mIsNeedAddress;

    public void setLocationMode(LocationMode mode) {
        mLocationMode = mode;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        mIsNeedAddress = isNeedAddress;
    }
}

// Stand-in for the Baidu location SDK's options: the stand-in client needs none of them.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode { Battery_Saving }

    public void setOpenGps(boolean open) {
    }

    public void setIsNeedAddress(boolean need) {
    }

    public void setScanSpan(int millis) {
    }

    public void setCoorType(String type) {
    }

    public void setLocationMode(LocationMode mode) {
    }
}

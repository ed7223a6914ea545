// Stand-in for the Baidu location SDK's fix: a result code with the city and province.
package com.baidu.location;

public class BDLocation {
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final String city;
    private final String province;

    BDLocation(int locType, String city, String province) {
        this.locType = locType;
        this.city = city;
        this.province = province;
    }

    public int getLocType() {
        return locType;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }
}

/*
 * Region entry for one district whose fields match the sample JSON keys below. It is Serializable
 * so it can travel in Intents, and the two-argument constructor builds one without geo or
 * area_type.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class DistrictList implements Serializable {

    //          "area_code": "140105",
    //          "area_name": "小店区",
    //          "area_type": 3,
    //          "geo": ""
    public String area_code;
    public String area_name;
    public int area_type;
    public String geo;

    public DistrictList() {

    }

    public DistrictList(String area_code, String area_name) {
        this.area_code = area_code;
        this.area_name = area_name;
    }
}

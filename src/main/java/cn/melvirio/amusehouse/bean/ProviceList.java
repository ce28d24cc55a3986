/*
 * Serializable province node with a code, a name, a level and a list of CityList children, giving
 * a province, city and district tree.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;
import java.util.List;

public class ProviceList implements Serializable {

	//        "area_code": "110000",
//				"area_name": "北京市",
//				"area_type": 1,
//				"geo": "",
//				"sub":
	public String area_code;
	public String area_name;
	public int area_type;
	public String geo;
	public List<CityList> sub;

	public ProviceList() {

	}

	/**
	 * Sets only the code and the name, so area_type stays 0 and sub stays null until it is filled.
	 */
	public ProviceList(String area_code, String area_name) {
		this.area_code = area_code;
		this.area_name = area_name;
	}
}

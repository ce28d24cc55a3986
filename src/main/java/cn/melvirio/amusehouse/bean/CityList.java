/*
 * Serializable city node in a region tree, holding a code, a name, a level and a list of
 * DistrictList children.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;
import java.util.List;

public class CityList implements Serializable {

	//          "area_code": "140100",
//					"area_name": "太原市",
//					"area_type": 2,
//					"geo": "",
//					"sub":
	public String area_code;
	public String area_name;
	public int area_type;
	public String geo;
	public List<DistrictList> sub;

	public CityList(){

	}
	/**
	 * Builds a city from only its code and name, so area_type stays 0 and geo and sub stay null.
	 */
	public CityList(String area_code,String area_name){
		this.area_code = area_code;
		this.area_name = area_name;
	}
}

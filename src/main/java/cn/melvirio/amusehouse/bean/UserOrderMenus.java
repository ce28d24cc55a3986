/*
 * Serializable menu item holding an id, a display name, an image resource id and an Activity
 * class.
 */
package cn.melvirio.amusehouse.bean;

import android.app.Activity;

import java.io.Serializable;

public class UserOrderMenus implements Serializable{
    public int id;
    public String name;
    public int imgId;
    public Class<Activity> clazz;
    public UserOrderMenus(){

    }
    /**
     * The raw Class parameter is assigned to clazz without a type check.
     */
    public UserOrderMenus(int id,String name,int imgId,Class clazz){
        this.id=id;
        this.name=name;
        this.imgId=imgId;
        this.clazz=clazz;

    }

}

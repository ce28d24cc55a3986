/*
 * Serializable menu entry holding an id, a display name, an Activity class, an isShowNext flag and
 * a list of child UserOrderMenus items.
 */
package cn.melvirio.amusehouse.bean;

import android.app.Activity;

import java.io.Serializable;
import java.util.List;

public class UserOrderMenu implements Serializable{
    public int id;
    public String name;
    public boolean isShowNext;
    public Class<Activity> clazz;
    public List<UserOrderMenus> menusList;
    public UserOrderMenu(){

    }
    /**
     * The raw Class parameter is assigned to clazz without a check, and menusList is left null.
     */
    public UserOrderMenu(int id,String name,boolean isShowNext,Class clazz){
        this.id=id;
        this.name=name;
        this.isShowNext=isShowNext;
        this.clazz=clazz;

    }

}

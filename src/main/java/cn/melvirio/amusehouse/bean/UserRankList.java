/*
 * Serializable ranking row with user id, name and avatar, a count and an add time.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class UserRankList implements Serializable{
    public String add_time;
    public int count;
    public String id;
    public String user_avatar;
    public String user_id;
    public String user_name;
}

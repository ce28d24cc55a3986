/*
 * Plain holder for wish-tree data. Game and wish settings are kept as strings, with integer
 * counters and a list of user wish entries; MyWishDialog shows wishNeedNow over wishNeed.
 */
package cn.melvirio.amusehouse.bean;

import java.util.List;

public class WishTreeBean {
    /**
     * gameNumber : 9
     * sysGameId : 40
     * wishNeedNow : 1
     * wishNeed : 9
     */

    public String id;
    public String sysGameId;
    public String wishCoin;
    public String wishPoint;
    public String wishRule;
    public String wishGold;
    public String wishGoldRule;
    public int gameNumber;
    public int wishNeedNow;
    public int wishNeed;
    public List<WishinfosBean> wishinfos;

    public static class WishinfosBean {
        public String userName;
        public String wishInfo;
    }
}

/*
 * Plain holder for a ranking response: a diff value, ranked rows with nickname, image, type,
 * update date and success count, and image strings.
 */
package cn.melvirio.amusehouse.bean;

import java.util.List;

public class UserRanListBean {
    /**
     * diff : 98
     */
    public int diff;
    public List<ListBean> list;
    public List<String> images;
    public String typw;

    public static class ListBean {
        public String image;
        public String nickName;
        public String type;
        public String updateDate;
        public int gameSuccessCount;
    }
}

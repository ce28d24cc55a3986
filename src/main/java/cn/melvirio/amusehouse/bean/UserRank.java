/*
 * Plain serializable holder of public fields with no behaviour: top-level diff, gameNubmer and
 * images, plus a nested list of entries that each hold a top image, nickname, type, update date
 * and two integer counters.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;
import java.util.List;

public class UserRank implements Serializable {

    /**
     * gameNubmer : 数量数量
     * diff : 5
     */

    public int diff;
    public String gameNubmer;
    public List<ListBean> list;
    public List<String> images;

    public static class ListBean implements Serializable {
        /**
         * type : 游戏成功改名
         * gameSuccessCount : 2
         */

        public String topImage;
        public String topNickName;
        public String type;
        public String updateDate;
        public int wishNumber;
        public int gameSuccessCount;
    }
}

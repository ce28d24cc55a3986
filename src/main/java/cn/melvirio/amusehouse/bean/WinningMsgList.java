/*
 * Serializable holder for one message entry. It holds the poster's nickname and image, a type, the
 * message text, a creation date, and order, goods and phone details.
 */
package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class WinningMsgList implements Serializable {

    /**
     * {"code":0,"message":"SUCCESSED","list":
     * [{"type":"[成功]绿券中心提交申请",
     * "createDate":"2018-06-15 16:19:45"}
     * ]}
     */

    public String image;
    public String nickName;
    public String type;
    public String msg;
    public String createDate;
    public String orderType;
    public String wishGold;
    public String goodsId;
    public String goodsName;
    public String phone;
}

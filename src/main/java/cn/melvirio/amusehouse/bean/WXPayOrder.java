/*
 * Holds a prepay order's fields as fastjson fills them. The JSON key "package" is a Java keyword,
 * so @JSONField maps it to packageValue.
 */
package cn.melvirio.amusehouse.bean;

import com.alibaba.fastjson.annotation.JSONField;

// 微信预支付订单
public class WXPayOrder {

    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    public String sign;
    @JSONField(name = "package")
    public String packageValue; // Sign=WXPay
}

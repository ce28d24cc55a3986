package cn.melvirio.amusehouse.bean;

import java.io.Serializable;

public class WebContents implements Serializable {
    /**
     * {
     * "Id": "2",
     * "Title": "新手指南",
     * "AddTime": "2017-07-04T08:34:58.453",
     * "Contents": "<p>1、注册之后，方可参与游戏，中奖后请到绿券中心提交申请获得实物商品。</p>\r\n<p>2、在绿券中心提交申请之前，请务必完善个人信息（个人信息在绿券中心或个人中心均可设定），以便物流方能依据您填写的资料准确配送。</p>\r\n<p>3、强烈建议您绑定好手机，以防个人信息泄露。</p>\r\n<p>4、凡连续开出满包商品者，予以封号。</p>\r\n<p>5、本公司将收集您在参与本活动中的个人信息，并存储在本公司的系统中，仅为您提供在本活动中相应的服务之目的。</p>\r\n<p>6、未经您的许可、本公司不会将您在参加本活动过程中收集的信息提供给本公司以外的其他任何第三方。</p>\r\n<p>7、本公司有权使用您的用户名、姓名及其他与您参与此活动的相关的任何个人信息，并以各种形式向全社会及特定人群公布中奖情况，而不再向您支付任何费用。</p>\r\n<p>8、本公司对本活动具有最终解释权。</p>"
     * }
     * <p>
     * <p>
     * {
     * "title": "关于我们",
     * "content": "<p><span style=\"font-size: 16px;</span>关于我们<span style=\"font-size: 16px;</span>&nbsp;<a title=\"\" data-val=\"\\u6d4b\\u8bd5\" data-content=\"ddfdffdfdf\" data-tip-style=\"display: none\" data-option=\"\" style=\"outline: 0 !important; display: inline-block; color: rgb(153, 102, 0);\">关于我们<span style=\"outline: 0 !important; position: relative; display: inline-block;\">&nbsp;<sup style=\"outline: 0 !important; line-height: 0;\"><br style=\"display: none;\">&nbsp;</sup></span></a><span style=\"font-size: 16px; </span><br></p>",
     * "createDate": "2017-09-13 15:51:13"
     * }
     */
    public String title;
    public String content;
    public String createDate;
    public String Id;
    public String Title;
    public String AddTime;
    public String Contents;
}

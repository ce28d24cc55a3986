/*
 * Gson model of the whole system-config response. Only data has a getter, and readers such as the
 * About Us screen take its first element for service contact details and icon addresses.
 */
package cn.melvirio.amusehouse.bean;

import java.util.List;

// 系统配置（/f/ywgSysConfig/configDetail 的整个返回，Gson 解析）
public class AboutUsData {

    /**
     * code and message are filled during parsing but have no getters.
     */
    private String code;
    private String message;
    /**
     * This is a list even though the screen reads only index 0. Gson leaves it null when the
     * response has no data key.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String phone; // 客服电话
        private String qq; // 客服QQ
        private String serviceTime; // 服务时间
        private String goodsDayImage; // 每日热抢图标
        private String rechargeImage; // 充值图标
        private String allImage; // 全部图标 "a|b"
        private String goodsDayInstructions; // 每日热抢说明（HTML）

        public String getPhone() {
            return phone;
        }

        public String getQq() {
            return qq;
        }

        public String getServiceTime() {
            return serviceTime;
        }

        public String getGoodsDayImage() {
            return goodsDayImage;
        }

        public String getRechargeImage() {
            return rechargeImage;
        }

        public String getAllImage() {
            return allImage;
        }

        public String getGoodsDayInstructions() {
            return goodsDayInstructions;
        }
    }
}

/*
 * Wraps a nested MsgDataBean under the key msg_data, matching the JSON shape in the doc comment,
 * and keeps its fields private behind getters and setters.
 */
package cn.melvirio.amusehouse.bean;

public class ExtraBean {

    /**
     * msg_data : {"msg_group_id":1,"msg_type_id":1}
     */

    private MsgDataBean msg_data;

    /**
     * Returns null until setMsg_data is called or a deserializer fills the field.
     */
    public MsgDataBean getMsg_data() {
        return msg_data;
    }

    public void setMsg_data(MsgDataBean msg_data) {
        this.msg_data = msg_data;
    }

    /**
     * Static nested, so it can be created without an ExtraBean instance; both ids default to 0
     * when they are absent.
     */
    public static class MsgDataBean {
        /**
         * msg_group_id : 1
         * msg_type_id : 1
         */

        private int msg_group_id;
        private int msg_type_id;

        public int getMsg_group_id() {
            return msg_group_id;
        }

        public void setMsg_group_id(int msg_group_id) {
            this.msg_group_id = msg_group_id;
        }

        public int getMsg_type_id() {
            return msg_type_id;
        }

        public void setMsg_type_id(int msg_type_id) {
            this.msg_type_id = msg_type_id;
        }
    }
}

/*
 * Message screen contract in which two separate setters share the NoticeMessageList type, one per
 * message kind, plus an UnreadMsgData setter.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.NoticeMessageList;
import cn.melvirio.amusehouse.bean.UnreadMsgData;

public interface MessageView extends IBaseView {

    void setEventannouncements(NoticeMessageList data);

    void setSystemmessage(NoticeMessageList data);

    void setUnreadMsgData(UnreadMsgData data);
}

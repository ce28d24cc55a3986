/*
 * Requests the user's unread-message data, event announcements and system messages, each starting
 * from the user's token map plus userId and sent through ZmVolley. VolleyDatasListener parses each
 * reply into bean lists, and the result is pushed to a view implementing MessageView. That view is
 * held only between onAttach and onDetach, so callbacks check it again before use. For
 * announcements and system messages, only entries whose readFlag is "0" are kept, and just the
 * first of them reaches the view.
 */
package cn.melvirio.amusehouse.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.NoticeMessageList;
import cn.melvirio.amusehouse.bean.UnreadMsgData;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.MessageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 消息P层
 */
public class MessagePresenter extends BasePresenter {

	/**
	 * Every request method and callback reads this field, so it must be re-checked whenever a
	 * reply can arrive after onDetach.
	 */
	protected MessageView mMessageView;

	@Override
	public void onAttach(IBaseView view) {
		// A view of another type leaves the field unchanged.
		if (view instanceof MessageView) {
			mMessageView = (MessageView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mMessageView != null) {
			mMessageView = null;
		}
	}

	/**
	 * 获取未读消息
	 */
	public void getUnreadMsgData() {
		// With no view attached there is no target for the result and no request tag, so nothing
		// is sent.
		if (mMessageView != null) {
			Map<String, String> params = API.getUserTokenMap();
			params.put("userId", API.getUserId());
			ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgUser/msgAndCartCount", params,
					new VolleyDatasListener<UnreadMsgData>(mMessageView, "未读消息", UnreadMsgData.class) {

						@Override
						public void onDatasResponse(List<UnreadMsgData> datas) {
							// Only the first element is used; a null or empty list leaves the view
							// unchanged.
							if (datas != null && datas.size() > 0) {
								if (mMessageView != null) {
									mMessageView.setUnreadMsgData(datas.get(0));
								}
							}
						}
					},
					new VolleyErrorListener(mMessageView, "未读消息"));
			ZmVolley.request(request, mMessageView.getRequestTag());
		}
	}
	/**
	 * Unlike getUnreadMsgData, this request is sent even with no view attached and carries no tag;
	 * the result is applied only if a view is attached when the reply comes.
	 */
	public void getEventannouncements() {
			Map<String, String> params = API.getUserTokenMap();
			params.put("userId", API.getUserId());
			ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgSysNotice/noticeList", params,
					new VolleyDatasListener<NoticeMessageList>(mMessageView, NoticeMessageList.class) {

						@Override
						public void onDatasResponse(List<NoticeMessageList> datas) {
							if (mMessageView != null) {

								// 只取未读的公告
								ArrayList<NoticeMessageList> newdatas=new ArrayList<>();
                                // Flags ["1","0","0"] keep the second and third entries, and only
                                // the second is shown.
                                for (NoticeMessageList data:datas){
                                    if (data.readFlag.equals("0")){
                                        newdatas.add(data);
                                    }
                                }
								if (newdatas.size() > 0) {
									mMessageView.setEventannouncements(newdatas.get(0));
								}
								}
						}
					},
					new VolleyErrorListener(mMessageView, "系统公告"));
			ZmVolley.request(request);
	}
	/**
	 * Follows the same flow as getEventannouncements against the user message list and delivers
	 * the first unread entry through setSystemmessage.
	 */
	public void getSystemmessage()
	{
        Map<String, String> params = API.getUserTokenMap();
        params.put("userId", API.getUserId());
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgUser/userMsgList", params,
                new VolleyDatasListener<NoticeMessageList>(mMessageView, NoticeMessageList.class) {

                    @Override
                    public void onDatasResponse(List<NoticeMessageList> datas) {
                        if (mMessageView != null) {

                            // 只取未读的消息
                            ArrayList<NoticeMessageList> newdatas=new ArrayList<>();
                            for (NoticeMessageList data:datas){
                                if (data.readFlag.equals("0")){
                                    newdatas.add(data);
                                }
                            }
                            if (newdatas.size() > 0) {
                                mMessageView.setSystemmessage(newdatas.get(0));
                            }
                        }
                    }
                },
                new VolleyErrorListener(mMessageView, "系统公告"));
        ZmVolley.request(request);
	}
}

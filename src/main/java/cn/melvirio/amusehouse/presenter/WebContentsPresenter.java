/*
 * Supplies an attached WebContentsView with a WebContents to display, from one of three sources.
 * It can fetch a notice's detail by id, fetch the user agreement, or take text handed in directly.
 * The fetched beans are copied into WebContents fields before setWebContents is called. The two
 * fetches are tagged with the view's request tag so they are tied to that view.
 */
package cn.melvirio.amusehouse.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.AboutUsData;
import cn.melvirio.amusehouse.bean.NoticeDetaiContext;
import cn.melvirio.amusehouse.bean.WebContents;
import cn.melvirio.amusehouse.constant.Constant;
import cn.melvirio.amusehouse.event.MainEvent;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.WebContentsView;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class WebContentsPresenter extends BasePresenter {

    protected WebContentsView mWebContentsView;

    @Override
    public void onAttach(IBaseView iBaseView) {
        if (iBaseView instanceof WebContentsView) {
            mWebContentsView = (WebContentsView) iBaseView;
        }
    }

    @Override
    public void onDetach() {
        if (mWebContentsView != null) {
            mWebContentsView = null;
        }
    }

    /**
     * 通知详情
     */
    public void getNoticeMessageDetails(String id) {
        if (mWebContentsView != null) {
            Map<String, String> parmas = API.getUserTokenMap();
            // The notice request carries the current user id as well as the notice id.
            parmas.put("userId", API.getUserId());
            parmas.put("id", id);
            ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgSysNotice/noticeDetail", parmas, new VolleyDatasListener<NoticeDetaiContext>(mWebContentsView,"活动公告详情", NoticeDetaiContext.class) {

                @Override
                public void onDatasResponse(List<NoticeDetaiContext> datas) {
                    // Only the first item is used; an empty or null list skips the view update.
                    if (datas != null && datas.size() > 0) {
                        NoticeDetaiContext dataBean = datas.get(0);
                        // Maps the notice fields across: id to Id, title to Title, content to
                        // Contents and createDate to AddTime.
                        WebContents data = new WebContents();
                        data.Id = dataBean.id;
                        data.Title = dataBean.title;
                        data.Contents = dataBean.content;
                        data.AddTime = dataBean.createDate;
                        mWebContentsView.setWebContents(data);
                    }
                    // Posted on every data response, including an empty list, so MainEvent(1)
                    // subscribers hear of it even when nothing was shown.
                    BusProvider.getInstance().post(new MainEvent(1));
                }
                @Override
                public void onResponse(String response) {
                    super.onResponse(response);
                }
            }, new VolleyErrorListener(mWebContentsView,"活动公告详情")), mWebContentsView.getRequestTag());
        }
    }
    /**
     * 用户协议
     */
    public void getUserAgreement() {
        if (mWebContentsView != null) {
            // The agreement request is sent only when Constant.aboutUsData has been set; otherwise
            // the call does nothing. The value itself is not used further.
            AboutUsData aboutUsData = Constant.aboutUsData;
            if (aboutUsData != null) {
                Map<String, String> parmas = API.getUserTokenMap();
                // Sends a fixed typeFlag of "1" together with the user token.
                parmas.put("typeFlag", "1");
                ZmVolley.request(new ZmStringRequest("https://api.shop.example/f/ywgSysDealRule/getSysDealRule", parmas, new VolleyDatasListener<WebContents>(mWebContentsView,"用户协议", WebContents.class) {
                    @Override
                    public void onDatasResponse(List<WebContents> datas) {
                        if (datas != null && datas.size() > 0) {
                            WebContents data = datas.get(0);
                            // Copies the parsed lowercase content into Contents, the same field
                            // the notice path fills before setWebContents.
                            data.Contents =data.content;
                            mWebContentsView.setWebContents(data);
                        }
                    }
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                    }
                }, new VolleyErrorListener(mWebContentsView,"用户协议")), mWebContentsView.getRequestTag());
            }
        }
    }

    /**
     * 直接把传入的内容交给页面显示
     */
    public void getExplain(String contents) {
        if (mWebContentsView != null) {
            // No request is made; only Contents is set, and the other fields keep their defaults.
            WebContents data = new WebContents();
            data.Contents = contents;
            mWebContentsView.setWebContents(data);
        }
    }
}

/*
 * Fetches version data for an attached IVersionView. VolleyDatasListener parses the data field
 * into AppVersion records, and the first one, if any, goes to setVersion. With messageType 0 and
 * no errorMessage, neither failure codes nor network errors show a toast; both paths only log
 * under the tag.
 */
package cn.melvirio.aframework.presenter;

import java.util.List;

import cn.melvirio.aframework.bean.AppVersion;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.view.IVersionView;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 检查版本
 */
public class VersionPresenter extends BasePresenter {

    protected IVersionView mIVersionView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof IVersionView) {
            mIVersionView = (IVersionView) view;
        }
    }

    @Override
    public void onDetach() {
        mIVersionView = null;
    }

    public void getVersion(String url) {
        if (mIVersionView != null) {
            ZmVolley.request(new ZmStringRequest(url, null, new VolleyDatasListener<AppVersion>(mIVersionView, "版本更新", AppVersion.class) {
                @Override
                public void onDatasResponse(List<AppVersion> datas) {
                    // The null check covers a detach during the request; an empty list sends
                    // nothing.
                    if (mIVersionView != null && datas.size() > 0) {
                        mIVersionView.setVersion(datas.get(0));
                    }
                }
            }, new VolleyErrorListener(mIVersionView, "版本更新")), mIVersionView.getRequestTag());
        }
    }
}

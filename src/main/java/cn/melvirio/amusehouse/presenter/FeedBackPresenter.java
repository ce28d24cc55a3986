/*
 * Submits feedback text to the feedback endpoint for an attached FeedBackView, showing a loading
 * message, then a toast and the view's success callback when the server answers.
 */
package cn.melvirio.amusehouse.presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.FeedBackView;

import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class FeedBackPresenter extends BasePresenter {

	private FeedBackView mFeedBackView;

	@Override
	public void onAttach(IBaseView view) {
		if (view instanceof FeedBackView) {
			mFeedBackView = (FeedBackView) view;
		}
	}

	@Override
	public void onDetach() {
		if (mFeedBackView != null) {
			mFeedBackView = null;
		}
	}

	/**
	 * Does nothing unless a view is attached; the context is used only for the toast, so it must
	 * still be usable when the response arrives.
	 */
	public void addFeedBack(final Context context, String content) {
		if (mFeedBackView != null) {
			mFeedBackView.showLoading("正在提交意见反馈...");
			// The token map is extended with userId and the feedback content before sending.
			Map<String, String> params = API.getUserTokenMap();
			params.put("userId", API.getUserId());
			params.put("content", content);
			ZmVolley.request(new ZmStringRequest("https://api.example/f/ywgFeedBack/addFeedBack", params,
					new VolleySuccessListener(mFeedBackView, "意见反馈") {
						@Override
						public void onSuccessResponse(String response) {
							// Logs the raw response before the toast and addFeedBackSuccess, which
							// run for any success response without inspecting its body.
							Log.e("TAG", "onSuccessResponse: ==>"+response);
							Toast.makeText(context, "您宝贵的意见已经提交，感谢您的反馈我们会做的更好", Toast.LENGTH_SHORT).show();
							mFeedBackView.addFeedBackSuccess();

						}
					}, new VolleyErrorListener(mFeedBackView, "意见反馈", "提交意见反馈失败，请稍后再试！")),
					mFeedBackView.getRequestTag());
		}
	}
}

/*
 * One no-argument callback tells the screen the feedback call succeeded, with no data returned.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IBaseView;

// 意见反馈
public interface FeedBackView extends IBaseView {

	void addFeedBackSuccess();
}

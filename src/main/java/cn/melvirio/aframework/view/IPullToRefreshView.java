/*
 * Extends the base screen contract with the two callbacks a list screen receives: the unparsed
 * response body or a failure message.
 */
package cn.melvirio.aframework.view;

/**
 * 列表界面：接收原始的响应字符串
 */
public interface IPullToRefreshView extends IBaseView {

    void onSuccessResponse(String response);

    void onFailedResponse(String message);
}

/*
 * One setter delivers a WebContents object, the same type GoodsDetailsView receives for its
 * agreement.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.WebContents;

public interface WebContentsView extends IBaseView {

    void setWebContents(WebContents data);
}

/*
 * Single upload-success callback carrying an int position with a list of UpLoadFileBean results;
 * UserInfoView builds on it.
 */
package cn.melvirio.amusehouse.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.UpLoadFileBean;

import java.util.List;

/*
 * 上传图片
 */
public interface UploadImgView extends IBaseView {

    void uploadImgSuccess(int position, List<UpLoadFileBean> list);
}

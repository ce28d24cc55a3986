/*
 * Uploads images as multipart requests and hands the parsed file records back to the attached view
 * along with the caller's position. A single file goes to the upload endpoint; a list of paths is
 * turned into File objects and sent in one request with an extra type field. Both paths need a
 * view attached, and the view gets uploadImgSuccess only when the response holds at least one
 * record. Other presenters in this package extend this class to add image upload to their screens.
 */
package cn.melvirio.amusehouse.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.bean.UpLoadFileBean;
import cn.melvirio.amusehouse.net.API;
import cn.melvirio.amusehouse.view.UploadImgView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmUploadRequest;

public class UploadImgPresenter extends BasePresenter {

    /**
     * Null until an UploadImgView is attached; every upload method checks it first.
     */
    protected UploadImgView mUploadImgView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof UploadImgView) {
            mUploadImgView = (UploadImgView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mUploadImgView != null) {
            mUploadImgView = null;
        }
    }

    /**
     * Wraps the path in a File; the overload below then skips the upload when nothing exists at
     * that path.
     */
    public void uploadImg(final int position, String pathname) {
        uploadImg(position, new File(pathname));
    }

    public void uploadImg(final int position, File file) {
        // A missing view, a null file or a path with no file all end here without a loading
        // message or any callback.
        if (mUploadImgView != null && file != null && file.exists()) {
            mUploadImgView.showLoading("正在上传图片...");
            Map<String, String> params = API.getUserTokenMap();
            // The file is sent under the part name file together with the token fields.
            ZmVolley.request(new ZmUploadRequest("https://api.server.example/f/upload/uploadfile",
                    new VolleyErrorListener(mUploadImgView, "上传图片", "上传图片失败，请稍后再试！"),
                    new VolleyDatasListener<UpLoadFileBean>(mUploadImgView, "上传图片", 3, UpLoadFileBean.class) {
                        @Override
                        public void onDatasResponse(List<UpLoadFileBean> datas) {
                            // A null or empty list is ignored, so the view gets no success call in
                            // that case.
                            if (datas != null && datas.size() > 0) {
                                if (mUploadImgView != null) {
                                    mUploadImgView.uploadImgSuccess(position, datas);
                                }
                            }
                        }
                    }, "file", file, params), mUploadImgView.getRequestTag());
        }
    }

    /**
     * position is not sent; it is only returned unchanged with the result so the caller can match
     * the upload to the slot it asked for.
     */
    public void uploadImg(final int position, List<String> pathList) {
        if (mUploadImgView != null && pathList != null && pathList.size() > 0) {
            List<File> fileList = new ArrayList<>();
            // Paths are not checked for existence here, unlike the single-file overload; a null or
            // empty list skips the request entirely.
            for (int i = 0; i < pathList.size(); i++) {
                File file = new File(pathList.get(i));
                fileList.add(file);
            }
            mUploadImgView.showLoading("正在上传图片...");
            Map<String, String> params = API.getUserTokenMap();
            params.put("type","img");
            ZmVolley.request(new ZmUploadRequest(null,
                    new VolleyErrorListener(mUploadImgView, "上传图片", "上传图片失败，请稍后再试！"),
                    new VolleyDatasListener<UpLoadFileBean>(mUploadImgView, "上传图片", 3, UpLoadFileBean.class) {
                        @Override
                        public void onDatasResponse(List<UpLoadFileBean> datas) {
                            if (datas != null && datas.size() > 0) {
                                if (mUploadImgView != null) {
                                    mUploadImgView.uploadImgSuccess(position, datas);
                                }
                            }
                        }
                    }, "file", fileList, params), mUploadImgView.getRequestTag());
        }
    }
}

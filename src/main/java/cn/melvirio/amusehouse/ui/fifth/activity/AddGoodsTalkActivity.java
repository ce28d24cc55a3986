package cn.melvirio.amusehouse.ui.fifth.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.adapter.GridImageAdapter;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.OrderGoodsList;
import cn.melvirio.amusehouse.bean.OrderGoodsTalk;
import cn.melvirio.amusehouse.bean.OrderGoodsTalkBean;
import cn.melvirio.amusehouse.bean.UpLoadFileBean;
import cn.melvirio.amusehouse.event.UserOrderEvent;
import cn.melvirio.amusehouse.presenter.OrderGoodsTalkPresenter;
import cn.melvirio.amusehouse.presenter.UploadImgPresenter;
import cn.melvirio.amusehouse.view.OrderGoodsTalkView;
import cn.melvirio.amusehouse.view.UploadImgView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

/**
 * 评价订单商品：文字和图片，图片逐张上传后以'|'连接提交
 */
public class AddGoodsTalkActivity extends BaseActivity<OrderGoodsTalkPresenter> implements OrderGoodsTalkView,
        UploadImgView, View.OnClickListener {

    private ImageView iv_goods_img;
    private TextView tv_goods_name, tv_goods_spec, tv_add_image, tv_talk_ok;
    private EditText et_content;
    private GridView gv_images;
    private GridImageAdapter imageAdapter;

    /**
     * Read from the Intent extras "order_id" and "goods".
     */
    private String order_id;
    private OrderGoodsList goods;
    private UploadImgPresenter uploadImgPresenter;
    /**
     * imagePaths and images must stay the same length and order, because a removal uses one
     * position for both.
     */
    private List<String> imagePaths = new ArrayList<>();// 本地图片路径
    private ArrayList<String> images = new ArrayList<>();// 显示用的图片地址
    /**
     * Filled in upload order, so its size is also the index of the next image to upload.
     */
    private List<String> uploadFiles = new ArrayList<>();// 上传后的相对路径

    @Override
    public void initIntent(Intent intent) {
        order_id = intent.getStringExtra("order_id");
        goods = (OrderGoodsList) intent.getSerializableExtra("goods");
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("发表评价").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_goods_talk);
    }

    @Override
    public void initView() {
        super.initView();
        iv_goods_img = (ImageView) findViewById(R.id.iv_goods_img);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_goods_spec = (TextView) findViewById(R.id.tv_goods_spec);
        et_content = (EditText) findViewById(R.id.et_content);
        gv_images = (GridView) findViewById(R.id.gv_images);
        tv_add_image = (TextView) findViewById(R.id.tv_add_image);
        tv_talk_ok = (TextView) findViewById(R.id.tv_talk_ok);
        tv_add_image.setOnClickListener(this);
        tv_talk_ok.setOnClickListener(this);
        // 点击图片移除
        imageAdapter = new GridImageAdapter(mActivity, images, R.layout.item_grid_image_1_1, new OnCallbackListener() {
            @Override
            public void onCallback(int position, Object... obj) {
                // The same index is removed from both lists to keep them aligned, then the grid is
                // refreshed.
                imagePaths.remove(position);
                images.remove(position);
                imageAdapter.setList(images);
            }
        });
        gv_images.setAdapter(imageAdapter);
    }

    @Override
    public OrderGoodsTalkPresenter initPresenter() {
        // The upload presenter is created alongside the main one so that onAttachView can attach
        // this activity to both.
        uploadImgPresenter = new UploadImgPresenter();
        return new OrderGoodsTalkPresenter();
    }

    @Override
    public void onAttachView() {
        // Both presenters report to this activity: one for the review request, the other for image
        // uploads.
        mPresenter.onAttach(this);
        uploadImgPresenter.onAttach(this);
    }

    @Override
    public void initData() {
        if (goods != null) {
            // goods_image holds a server path, so the host is prefixed to build the full address.
            MyApplication.imageLoader.loadImage("https://api.shop.example" + goods.goods_image, iv_goods_img);
            tv_goods_name.setText(goods.goods_name);
            tv_goods_spec.setText(goods.goods_spec_name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_image:// 从相册选择图片
                // Request code 1 is the one onActivityResult checks, and the picker returns a
                // content Uri rather than a file path.
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
                break;
            case R.id.tv_talk_ok:
                if (AtyUtils.isTextEmpty(et_content)) {
                    // The content field's hint doubles as the empty-input message.
                    AtyUtils.showShort(mActivity, et_content.getHint(), false);
                } else {
                    // Clearing lets a repeated submit upload every image again from index 0.
                    uploadFiles.clear();
                    uploadNext();
                }
                break;
        }
    }

    // 逐张上传图片，全部上传后提交评价
    private void uploadNext() {
        // The number of finished uploads is the next index. With 3 images, sizes 0, 1 and 2 upload
        // images 0, 1 and 2, and size 3 submits the review; with no images the review is submitted
        // at once.
        int position = uploadFiles.size();
        if (position < imagePaths.size()) {
            uploadImgPresenter.uploadImg(position, imagePaths.get(position));
        } else {
            mPresenter.addOrderGoodsTalk(order_id, goods.goods_id, AtyUtils.getText(et_content),
                    TextUtils.join("|", uploadFiles));
        }
    }

    @Override
    public void uploadImgSuccess(int position, List<UpLoadFileBean> list) {
        // Takes the first returned item's returnfile and moves on. The position argument is not
        // needed, because uploads run strictly in order.
        uploadFiles.add(list.get(0).returnfile);
        uploadNext();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick and an empty result are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The Uri is copied to a real file for upload. A null path means the copy failed, and
            // then nothing is added.
            String path = copyImage(data.getData());
            if (path != null) {
                imagePaths.add(path);
                images.add("file://" + path);
                imageAdapter.setList(images);
            }
        }
    }

    // 把选中的图片复制到缓存目录，得到可上传的文件
    private String copyImage(Uri uri) {
        // The timestamped name keeps each pick in a separate file. The .jpg suffix is fixed
        // whatever the source format.
        File file = new File(getCacheDir(), "talk_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read signals the end of the stream.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure while opening or copying returns null, so the picked image is skipped.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void addOrderGoodsTalkSuccess() {
        // Posts the event for bus subscribers, then closes this screen.
        BusProvider.getInstance().post(new UserOrderEvent(3));
        finish();
    }

    @Override
    public void setOrderGoodsTalk(OrderGoodsTalk data) {
    }

    @Override
    public void setaddordenter(OrderGoodsTalkBean orderGoodsTalkBean) {
    }
}

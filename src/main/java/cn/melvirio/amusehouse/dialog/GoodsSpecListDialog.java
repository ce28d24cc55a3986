/*
 * Bottom dialog for picking one spec of a goods item and a quantity, and handing the choice to a
 * callback. A show method stores the mode, goods id and prices in fields. When the goods id
 * changes, it fetches that goods' spec list and the user's addresses. Spec tags drawn in a flow
 * layout write the tapped spec's id, name, price and image back into those same fields. The minus,
 * plus and confirm handlers read those fields, and confirm passes them on only once a spec is set.
 * The mode value (1 to 4) decides whether the count row shows, which price is displayed and the
 * confirm label.
 */
package cn.melvirio.amusehouse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.aframework.widget.flowlayout.FlowLayout;
import cn.melvirio.aframework.widget.flowlayout.TagAdapter;
import cn.melvirio.aframework.widget.flowlayout.TagFlowLayout;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.bean.GoodsDetails;
import cn.melvirio.amusehouse.bean.GoodsSpecList;
import cn.melvirio.amusehouse.bean.MyAddressList;
import cn.melvirio.amusehouse.net.API;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 选择商品规格列表对话框
 */
public class GoodsSpecListDialog extends BaseDialog {

    private ImageView iv_goods_img;
    private TextView tv_goods_price, tv_goods_spec;
    private TagFlowLayout tagLayout;
    private TagAdapter specAdapter;

    private LinearLayout ll_goods_count;
    private ImageView iv_jian;
    private TextView tv_goods_count;
    private ImageView iv_jia;
    private TextView tv_dialog_confirm;

    /**
     * The listener kept by the base class is invoked on confirm with eight arguments: type, goods
     * id, spec id, spec name, price, price2, count and spec image.
     */
    public GoodsSpecListDialog(Context context, OnCallbackListener onCallbackListener) {
        super(context, onCallbackListener);
    }

    /**
     * Binds every view field that the later methods write to. It registers this dialog as the
     * click handler of minus, plus and confirm, so all three go through onClick.
     */
    @Override
    public Dialog initDialog(Context context) {
        View view = View.inflate(context, R.layout.dialog_goods_spec_list, null);
        iv_goods_img = (ImageView) view.findViewById(R.id.iv_goods_img);
        tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
        tv_goods_spec = (TextView) view.findViewById(R.id.tv_goods_spec);
        tagLayout = (TagFlowLayout) view.findViewById(R.id.tagLayout);
        ll_goods_count = (LinearLayout) view.findViewById(R.id.ll_goods_count);
        iv_jian = (ImageView) view.findViewById(R.id.iv_jian);
        tv_goods_count = (TextView) view.findViewById(R.id.tv_goods_count);
        iv_jia = (ImageView) view.findViewById(R.id.iv_jia);
        tv_dialog_confirm = (TextView) view.findViewById(R.id.tv_dialog_confirm);

        iv_jian.setOnClickListener(this);
        iv_jia.setOnClickListener(this);
        tv_dialog_confirm.setOnClickListener(this);

        return initBottomInputMethodDialog(view, context);
    }

    /**
     * Mode 1 and 3 show the quantity row, mode 2 displays price2 instead of price, and mode 3
     * labels confirm with price times count.
     */
    private int type;
    private String goods_id;
    /**
     * Empty or null means no spec is chosen; confirm refuses to proceed in that state.
     */
    private String spec_id;
    private String spec_name;
    private String spec_img;
    /**
     * Per-unit price of the tapped spec, or the base price passed to show when no spec is set; it
     * is the only price multiplied by count.
     */
    private double price;
    private double price2;
    /**
     * Starts at 1 and is not reset by the show methods, so the quantity carries over between
     * openings.
     */
    private int count = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_jian:
                // Keeps count at least 1; pressing minus at 1 does nothing. Plus has no upper
                // bound.
                if (count > 1) {
                    count--;
                    tv_goods_count.setText(String.valueOf(count));
                    // Only mode 3 shows a running total; for example, price 12.5 and count 3 give
                    // 37.5, which is then formatted by get2Point.
                    if (type == 3) {
                        tv_dialog_confirm.setText("立即购买 ¥ " + AtyUtils.get2Point(price * count));
                    }
                }
                break;
            case R.id.iv_jia:
                count++;
                tv_goods_count.setText(String.valueOf(count));
                if (type == 3) {
                    tv_dialog_confirm.setText("立即购买 ¥ " + AtyUtils.get2Point(price * count));
                }
                break;
            case R.id.tv_dialog_confirm:
                // Blocks confirm until a spec was either passed to show or tapped in the tag list.
                if (TextUtils.isEmpty(spec_id)) {
                    AtyUtils.showShort(context, "请选择商品规格", false);
                    return;
                }
                if (onCallbackListener != null) {
                    onCallbackListener.onCallback(type, goods_id, spec_id, spec_name, price, price2, count, spec_img);
                }
                // The dialog closes only after the callback has run, and only on the path where a
                // spec exists.
                dismissDialog();
                break;
        }
    }

    /**
     * Reuses the previously selected spec only when reopened for the same goods id. For a
     * different id, null is passed, so the label reads "请选择规格" and the user must pick again.
     */
    public void showGoodsSpecListDialog(int type, String goods_id, String goods_image, double price, double price2) {
        boolean sameGoods = TextUtils.equals(this.goods_id, goods_id);
        showGoodsSpecListDialog(type, goods_id, goods_image, price, price2, sameGoods ? spec_id : null, sameGoods ? spec_name : null);
    }

    public void showGoodsSpecListDialog(int type, String goods_id, String goods_image, double price, double price2, String spec_id, String spec_name) {
        if (this.type != type) {
            this.type = type;
        }
        // The network fetches and the image load run only when the id differs, so reopening the
        // same goods keeps the tag list already built. Because equals treats two nulls as equal, a
        // null id triggers no fetch when the stored id is also null.
        if (!TextUtils.equals(this.goods_id, goods_id)) {
            this.goods_id = goods_id;
            getGoodsSpecList();
            getGettheaddress();
            MyApplication.imageLoader.loadImage("https://api.shop.example" + goods_image, iv_goods_img);
        }
        // price2 and the spec fields are overwritten on every show.
        this.price2 = price2;
        this.spec_id = spec_id;
        this.spec_name = spec_name;
        // When a spec is already set, the price stored by the earlier tag tap is kept rather than
        // replaced by the base price.
        if (TextUtils.isEmpty(this.spec_id)) {
            this.price = price;
        }
        // The currency sign is drawn at 0.7 of the text size; mode 2 displays price2, every other
        // mode displays price.
        tv_goods_price.setText(SpannableStringUtils.getBuilder("¥ ")
                .setProportion(0.7f)
                .append(AtyUtils.get2Point(type == 2 ? this.price2 : this.price))
                .create());
        if (!TextUtils.isEmpty(this.spec_name)) {
            tv_goods_spec.setText("已选择：" + this.spec_name);
        } else {
            tv_goods_spec.setText("请选择规格");
        }
        // The quantity row is visible only for modes 1 and 3.
        ll_goods_count.setVisibility(type == 1 || type == 3 ? View.VISIBLE : View.GONE);
        // A type outside 1 to 4 leaves the confirm label as it was.
        switch (type) {
            case 1:
                tv_dialog_confirm.setText("确定");
                break;
            case 2:
                tv_dialog_confirm.setText("立即挑战 ¥ " + AtyUtils.get2Point(this.price2));
                break;
            case 3:
                tv_dialog_confirm.setText("立即购买 ¥ " + AtyUtils.get2Point(this.price * count));
                break;
            case 4:
                tv_dialog_confirm.setText("确定");
                break;
        }
        showDialog();
    }

    /**
     * Casts context to IBaseView, so the dialog's context must implement it. This request is
     * tagged with the view's request tag, unlike the other two requests here.
     */
    private void getGoodsSpecList() {
        IBaseView mView = (IBaseView) context;
        Map<String, String> map = API.getUserTokenMap();
        map.put("id", goods_id);
        map.put("userId",API.getUserId());
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgGoods/goodsDetail", map, new VolleyDatasListener<GoodsDetails>(mView, "商品详情", GoodsDetails.class) {
            @Override
            public void onDatasResponse(List<GoodsDetails> datas) {
                // Only the first details element is read; its specs become the tag list.
                if (datas != null) {
                    List<GoodsDetails.SpecsBean> specs = datas.get(0).specs;
                    List<GoodsSpecList> data = new ArrayList<>();
                    for (GoodsDetails.SpecsBean bean:specs
                         ) {
                        // Each spec is converted with the parent goods id, and its price string is
                        // parsed with Double.valueOf, which throws on non-numeric text.
                        data.add(new GoodsSpecList(bean.id,datas.get(0).id,bean.name,Double.valueOf(bean.price),bean.imageSpec));

                    }
                    setGoodsSpecList(data);
                }
            }

            @Override
            public void onResponse(String response) {
                // Adds nothing beyond the parent's handling.
                super.onResponse(response);

            }
        }, new VolleyErrorListener(mView, "商品详情"));
        ZmVolley.request(request, mView.getRequestTag());
    }

    /**
     * A null or empty list leaves any previous adapter and tags in place; otherwise a fresh
     * adapter replaces the old one.
     */
    private void setGoodsSpecList(List<GoodsSpecList> datas) {
        if (datas != null && datas.size() > 0) {
            specAdapter = new TagAdapter<GoodsSpecList>(context, datas) {

                @Override
                public View getView(FlowLayout parent, int position, final GoodsSpecList item) {
                    TextView tv = (TextView) View.inflate(context, R.layout.item_goods_spec_list, null);
                    tv.setText(item.name);
                    // The highlight is decided at render time by comparing each item with spec_id.
                    // After a tap updates spec_id, notifyDataChanged redraws the tags and moves
                    // the highlight.
                    tv.setTextColor(ContextCompat.getColor(context, TextUtils.equals(item.id, spec_id) ? R.color.colorTheme : R.color.colorTextDarkerGray));
                    tv.setBackgroundResource(TextUtils.equals(item.id, spec_id) ? R.drawable.shape_goods_spec_selected : R.drawable.shape_goods_spec_normal);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // These shared fields are what onClick later reports to the callback,
                            // so a tap fully replaces the selection, including the per-unit price
                            // used for totals.
                            spec_id = item.id;
                            spec_name = item.name;
                            price = item.price;
                            spec_img=item.image;
                            notifyDataChanged();
                            tv_goods_price.setText(SpannableStringUtils.getBuilder("¥ ")
                                    .setProportion(0.7f)
                                    .append(AtyUtils.get2Point(type == 2 ? price2 : item.price))
                                    .create());
                            // The spec image path is appended to the host prefix, the same way the
                            // goods image is loaded in show.
                            MyApplication.imageLoader.loadImage("https://api.shop.example" + item.image, iv_goods_img);
                            tv_goods_spec.setText("已选择：" + spec_name);
                            switch (type) {
                                case 1:
                                    tv_dialog_confirm.setText("确定");
                                    break;
                                case 2:
                                    tv_dialog_confirm.setText("立即挑战 ¥ " + AtyUtils.get2Point(price2));
                                    break;
                                case 3:
                                    // Uses the current count, so a total already adjusted with
                                    // plus or minus is preserved after switching spec.
                                    tv_dialog_confirm.setText("立即购买 ¥ " + AtyUtils.get2Point(price * count));
                                    break;
                                case 4:
                                    tv_dialog_confirm.setText("确定");
                                    break;
                            }
                        }
                    });
                    return tv;
                }
            };
            tagLayout.setAdapter(specAdapter);
        }
    }
    /**
     * Posts the current spec_id and count (as a decimal string) to the cart endpoint. On success
     * it shows the response's "message" field as a toast and closes the dialog.
     */
    public void getJoinshoppingtrolley() {
        IBaseView mView = (IBaseView) context;
        Map<String, String> map = API.getUserTokenMap();
        map.put("userId",API.getUserId());
        map.put("goodsSpecId",spec_id);
        map.put("goodsCount",""+count);
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgGoodsCart/addGoodsCar", map, new VolleySuccessListener(mView) {
            @Override
            public void onSuccessResponse(String s) {
                // The success body is expected to be a JSON object; a missing "message" key yields
                // null text in the toast.
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(s);
                String message = object.getString("message");
                Toast.makeText(context,message,Toast.LENGTH_SHORT).show();
                dismissDialog();
            }
        }, new VolleyErrorListener(mView,"添加到购物车","添加失败"));
        ZmVolley.request(request);
    }
    /**
     * Holds the id of the default address found by the last address fetch.
     */
    String addrId;
    String ids;
    /**
     * Runs together with the spec fetch whenever the goods id changes in show.
     */
    public void getGettheaddress() {
        IBaseView mView = (IBaseView) context;
        Map<String, String> map = API.getUserTokenMap();
        map.put("userId",API.getUserId());
        ZmStringRequest request = new ZmStringRequest("https://api.shop.example/f/ywgAddr/myAddr", map, new VolleyDatasListener<MyAddressList>(mView, MyAddressList.class) {
            @Override
            public void onDatasResponse(List<MyAddressList> datas) {
                // If several entries are flagged, the last one wins; if none is flagged, addrId
                // keeps its earlier value.
                for (MyAddressList bean:datas
                     ) {
                    // Putting the literal first keeps a null defaultFlag from throwing.
                    if ("1".equals(bean.defaultFlag)){
                        addrId = bean.id;
                    }
                }
            }
        }, new VolleyErrorListener(mView, "获取用户地址", "获取地址失败请稍后重试"));
        ZmVolley.request(request);
    }

}

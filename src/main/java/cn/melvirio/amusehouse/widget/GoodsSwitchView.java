/*
 * Three-tab switcher that inflates layout_goods_switch into itself, routes the three TextViews to
 * one click handler and reports the chosen tab as 1, 2 or 3 to an OnGoodsSwitchListener. A click
 * only updates index and notifies the listener; text sizes change only in setIndex, so the owner
 * must call setIndex to move the highlight.
 */
package cn.melvirio.amusehouse.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.melvirio.amusehouse.R;

public class GoodsSwitchView extends FrameLayout implements View.OnClickListener {

    private TextView tv_goods_details, tv_goods_talk, tv_goods_info;
    /**
     * Current tab, from 1 to 3, starting at 1; assigning the field alone does not resize any text.
     */
    private int index = 1;
    private Context context;

    public GoodsSwitchView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public GoodsSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public GoodsSwitchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Every constructor routes here; the findViewById lookups only work after inflate has attached
     * the layout's views to this frame.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        inflate(context, R.layout.layout_goods_switch, this);
        tv_goods_details = (TextView) findViewById(R.id.tv_goods_details);
        tv_goods_talk = (TextView) findViewById(R.id.tv_goods_talk);
        tv_goods_info = (TextView) findViewById(R.id.tv_goods_info);
        tv_goods_details.setOnClickListener(this);
        tv_goods_talk.setOnClickListener(this);
        tv_goods_info.setOnClickListener(this);
    }

    /**
     * Sets the matching tab to 18 and the others to 14; for index 2, talk becomes 18 while details
     * and info become 14. A value outside 1 to 3 leaves all three at 14.
     */
    public void setIndex(int index) {
        this.index = index;
        tv_goods_details.setTextSize(index == 1 ? 18 : 14);
        tv_goods_talk.setTextSize(index == 2 ? 18 : 14);
        tv_goods_info.setTextSize(index == 3 ? 18 : 14);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a click does nothing, not even updating index.
        if (listener != null) {
            switch (v.getId()) {
                case R.id.tv_goods_details:// 商品详情
                    index = 1;
                    break;
                case R.id.tv_goods_talk:// 商品评论
                    index = 2;
                    break;
                case R.id.tv_goods_info:// 图文详情
                    index = 3;
                    break;
            }
            listener.onGoodsSwitch(index);
        }
    }

    private OnGoodsSwitchListener listener;

    public void setOnGoodsSwitchListener(OnGoodsSwitchListener listener) {
        this.listener = listener;
    }

    public interface OnGoodsSwitchListener {
        void onGoodsSwitch(int index);
    }
}

/*
 * Lists help-center entries by title. Tapping an entry opens WebViewActivity with type 3, and the
 * entry's content is passed under the "id" extra. The layout is always item_help_center_list.
 */
package cn.melvirio.amusehouse.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.bean.HelpCenterList;
import cn.melvirio.amusehouse.ui.WebViewActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HelpCenterListAdapter extends BaseQuickAdapter<HelpCenterList, BaseViewHolder> {

    public HelpCenterListAdapter(int layoutResId, @Nullable List<HelpCenterList> data) {
        super(R.layout.item_help_center_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final HelpCenterList item) {
        helper.setText(R.id.tv_help_center, item.title);
        // The listener is set on the whole row, not a child view. It is set again on every bind,
        // so a recycled row always opens its current item.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, WebViewActivity.class)
                        .putExtra("type", 3)
                        .putExtra("id", item.content));
            }
        });
    }
}

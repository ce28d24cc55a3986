/*
 * Binds saved-goods rows and switches each row between browse mode and selection mode, based on
 * the static UserCollectActivity.isEdited flag. In edit mode a row tap flips the item's isSelected
 * flag in place and notifies the OnCollectChangedListener. Otherwise the tap opens
 * GoodsDetailsActivity for the goods id. The adapter registers itself on the shared bus when it is
 * built, and a CollectEvent of type -1 redraws every row so a change to the edit flag takes
 * effect.
 */
package cn.melvirio.amusehouse.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.bean.UserCollectList;
import cn.melvirio.amusehouse.event.CollectEvent;
import cn.melvirio.amusehouse.listener.OnCollectChangedListener;
import cn.melvirio.amusehouse.ui.fifth.activity.UserCollectActivity;
import cn.melvirio.amusehouse.ui.first.activity.GoodsDetailsActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.List;

import zm.bus.event.BusProvider;

public class UserCollectListAdapter extends BaseQuickAdapter<UserCollectList, BaseViewHolder> {

	private OnCollectChangedListener onCollectChangedListener;

	public UserCollectListAdapter(int layoutResId, @Nullable List<UserCollectList> data) {
		super(R.layout.item_user_collect_list, data);
		// Registering in the constructor lets updateCollectEvent receive events from the moment
		// the adapter exists.
		BusProvider.getInstance().register(this);
	}

	@Override
	protected void convert(BaseViewHolder helper, final UserCollectList item) {
		MyApplication.imageLoader.loadImage("https://api.shop.example" + item.mainImage,
				helper.getView(R.id.iv_goods_img));
		helper.setText(R.id.tv_goods_name, item.goodsName);
		helper.setText(R.id.tv_goods_spec, item.specName);
		helper.setText(R.id.tv_goods_price, "¥ " + AtyUtils.get2Point(item.setPrice));
		final ImageView iv_select = helper.getView(R.id.iv_select);
		iv_select.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
		// INVISIBLE keeps the checkbox's space, and the content is shifted 64 pixels to the right
		// in edit mode, so the layout does not jump when the mode changes.
		iv_select.setVisibility(UserCollectActivity.isEdited ? View.VISIBLE : View.INVISIBLE);
		helper.getView(R.id.ll_goods_list).setTranslationX(UserCollectActivity.isEdited ? 64 : 0);
		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (UserCollectActivity.isEdited) {
					// The selection is stored on the bean, so it survives rebinding; only the icon
					// is redrawn here instead of notifying the adapter.
					item.isSelected = !item.isSelected;
					iv_select.setImageResource(item.isSelected ? R.drawable.ic_selected : R.drawable.ic_normal);
					if (onCollectChangedListener != null) {
						onCollectChangedListener.onCollectChanged();
					}
				} else {
					mContext.startActivity(new Intent(mContext, GoodsDetailsActivity.class)
							.putExtra("id", item.goodsId));
				}
			}
		});
	}

	@Subscribe
	public void updateCollectEvent(CollectEvent event) {
		// Only type -1 is handled; any other type is ignored.
		switch (event.type) {
			case -1:
				notifyDataSetChanged();
				break;
		}
	}

	public void setOnCollectChangedListener(OnCollectChangedListener onCollectChangedListener) {
		this.onCollectChangedListener = onCollectChangedListener;
	}
}

/*
 * Binds one sub-menu cell with an icon and a name. A tap starts the cell's target activity with
 * its id under "index", but only when logged in. Otherwise it hands off to the host BaseActivity's
 * login screen.
 */
package cn.melvirio.amusehouse.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.UserOrderMenus;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserOrderMenusAdapter extends BaseQuickAdapter<UserOrderMenus, BaseViewHolder> {

	/**
	 * The layoutResId argument is ignored; cells always inflate item_user_order_menus.
	 */
	public UserOrderMenusAdapter(int layoutResId, @Nullable List<UserOrderMenus> data) {
		super(R.layout.item_user_order_menus, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, final UserOrderMenus item) {
		helper.setImageResource(R.id.iv_menu_img, item.imgId);
		helper.setText(R.id.tv_menu_name, item.name);
		helper.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaseActivity mActivity = (BaseActivity) mContext;
				if (mActivity.isLogin()) {
					if (item.clazz != null) {
						// The item's id travels under the "index" key, so one target screen can
						// open at different positions; cells without a clazz do nothing.
						mContext.startActivity(new Intent(mContext, item.clazz).putExtra("index", item.id));
					}
				} else {
					mActivity.toLoginActivity();
				}
			}
		});
	}
}

/*
 * Binds each order-menu group row: a title, an arrow icon and a nested four-column grid of
 * sub-menu entries rendered by UserOrderMenusAdapter. Tapping the group header opens its target
 * screen only for a logged-in user, otherwise the host activity's login flow runs. The host
 * context must be a BaseActivity, since the click handler casts it.
 */
package cn.melvirio.amusehouse.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.UserOrderMenu;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserOrderMenuAdapter extends BaseQuickAdapter<UserOrderMenu, BaseViewHolder> {

    /**
     * The layoutResId argument is ignored; rows always inflate item_user_order_menu.
     */
    public UserOrderMenuAdapter(int layoutResId, @Nullable List<UserOrderMenu> data) {
        super(R.layout.item_user_order_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserOrderMenu item) {
        helper.setText(R.id.tv_menu_name, item.name);
        // The arrow is hidden when isShowNext is true and shown when it is false.
        helper.setGone(R.id.iv_right_black, item.isShowNext);
        RecyclerView rv_menu = helper.getView(R.id.rv_menu);
        rv_menu.setLayoutManager(new GridLayoutManager(mContext, 4));
        // A new child adapter is built on every bind, so a recycled row always shows this item's
        // menusList.
        rv_menu.setAdapter(new UserOrderMenusAdapter(0, item.menusList));
        helper.getView(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws ClassCastException if the adapter was created with a context that is not
                // a BaseActivity.
                BaseActivity mActivity = (BaseActivity) mContext;
                if (mActivity.isLogin()) {
                    // A null clazz makes the header inert for logged-in users.
                    if (item.clazz != null) {
                        mContext.startActivity(new Intent(mContext, item.clazz));
                    }
                } else {
                    mActivity.toLoginActivity();
                }
            }
        });
    }
}

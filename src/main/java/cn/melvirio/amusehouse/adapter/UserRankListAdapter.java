/*
 * Fills one row per participant of a level. aStatic, the 1-or-0 flag from the level screen, picks
 * the name label, and count can turn the first row's winner label back into a participant label.
 * The icons for first place show only on the row at position 0.
 */
package cn.melvirio.amusehouse.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.bean.UserRanListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserRankListAdapter extends BaseQuickAdapter<UserRanListBean.ListBean, BaseViewHolder> {

    private int count;

    int aStatic;
    public UserRankListAdapter(int layoutResId, @Nullable List<UserRanListBean.ListBean> data, int count, int aStatic) {
        super(R.layout.item_user_rank_list,data);
        this.count = count;
        this.aStatic = aStatic;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserRanListBean.ListBean item) {
        int position = helper.getLayoutPosition();
        // setGone takes a visibility flag, so both icons are visible at position 0 and gone on
        // every other row.
        helper.setGone(R.id.iv_rank_first, position == 0);
        helper.setGone(R.id.iv_rank_zhan_shen, position == 0);
        if(aStatic==1){
            // When count is 0, position 0 reads winner_name and later rows read join_name. When
            // count is 2, every row reads join_name.
            helper.setText(R.id.tv_winner_name, count > 0 ? mContext.getString(R.string.join_name) : position == 0 ? mContext.getString(R.string.winner_name) :  mContext.getString(R.string.join_name));
        }else if(aStatic == 0){
            // An aStatic other than 1 or 0 leaves the label unset.
            helper.setText(R.id.tv_winner_name, "参与者:");
        }
        helper.setText(R.id.tv_add_time_name, "参与时间：");
        MyApplication.imageLoader.loadImage("https://api.sample-server.example" + item.image, helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, item.nickName);
        helper.setText(R.id.tv_win_count, item.gameSuccessCount + "");
        helper.setText(R.id.tv_add_time,item.updateDate);
    }
}

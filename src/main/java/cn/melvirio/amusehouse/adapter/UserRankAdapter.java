/*
 * Fills one list row per level record: the level number, a status and its labels chosen by the
 * record's type, and the top player's avatar, nickname, win count and update time. Only the types
 * "1" and "0" set the status labels and make a tap do anything. A tap opens UserRankListActivity.
 * It passes the type and id given to the constructor and shared by all rows, a "static" flag of 1
 * or 0 that matches the row's type, and the level number.
 */
package cn.melvirio.amusehouse.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.bean.UserRank;
import cn.melvirio.amusehouse.ui.first.activity.UserRankListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class UserRankAdapter extends BaseQuickAdapter<UserRank.ListBean,BaseViewHolder>{


    int stati = 2;

    int type;
    String id;

    public UserRankAdapter(int layoutResId, @Nullable List<UserRank.ListBean> data,int type,String id) {
        super(R.layout.item_user_rank,data);
        this.type = type;
        this.id = id;
    }

    @Override
    protected void convert(BaseViewHolder helper, final  UserRank.ListBean data) {
        // The level title wraps wishNumber in the surrounding characters, so a wishNumber of 3
        // gives 第3关.
        helper.setText(R.id.tv_rank_name,"第" + data.wishNumber + "关");
        // A String switch compares with equals, so a null type throws a NullPointerException. Any
        // other unmatched value sets no status labels.
        switch (data.type) {
            case "1"://已通关
                stati = 1;
                helper.setText(R.id.tv_rank_type, "已通关");
                helper.setText(R.id.tv_winner_name,"通关者:");
                helper.setText(R.id.tv_add_time_name,"通关时间:");
                break;
            case "0"://待揭晓
                stati = 0;
                helper.setText(R.id.tv_rank_type, "待揭晓");
                helper.setText(R.id.tv_winner_name,"参与者:");
                helper.setText(R.id.tv_add_time_name,"参与时间:");
                break;
        }

        // The record holds only a path, which is appended to the fixed host. default_avatar is the
        // placeholder while the image loads or if it fails.
        MyApplication.imageLoader.loadImage("https://api.sample-server.example" + data.topImage, helper.getView(R.id.iv_user_avatar), R.drawable.default_avatar);
        helper.setText(R.id.tv_user_name, data.topNickName);
        // Concatenating with "" passes the count as text, because an int argument would be read as
        // a string resource id.
        helper.setText(R.id.tv_win_count, data.gameSuccessCount + "");
        helper.setText(R.id.tv_add_time, data.updateDate);
        // The listener is set on every bind, so a recycled row always opens the level of the
        // record it currently shows through the captured final data.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is checked again when tapped, and any type other than "1" or "0" does
                // nothing.
                switch (data.type) {
                    case "1"://已通关
                        // wishNumber is sent as a string under both "name" and "first". The
                        // "static" value of 1 marks a cleared level.
                        mContext.startActivity(new Intent(mContext, UserRankListActivity.class)
                                .putExtra("type",type)
                                .putExtra("id",id)
                                .putExtra("static",1)
                                .putExtra("name", data.wishNumber + "")
                                .putExtra("first", data.wishNumber + ""));
                        break;
                    case "0"://待揭晓
                        mContext.startActivity(new Intent(mContext, UserRankListActivity.class)
                                .putExtra("type",type)
                                .putExtra("id",id)
                                .putExtra("static",0)
                                .putExtra("name", data.wishNumber + "")
                                .putExtra("first", data.wishNumber + ""));
                        break;
                }
            }
        });
    }
}

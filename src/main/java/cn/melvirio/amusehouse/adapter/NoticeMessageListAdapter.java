/*
 * Binds notice messages to list rows. Each row shows the creation time formatted by
 * MessageListActivity.formatData, an unread badge, the title and an image loaded from the server
 * prefix plus item.image, with default_notice as the placeholder. Tapping a row marks the notice
 * read, redraws the list and opens WebViewActivity for that notice.
 */
package cn.melvirio.amusehouse.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.amusehouse.bean.NoticeMessageList;
import cn.melvirio.amusehouse.ui.WebViewActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.MessageListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NoticeMessageListAdapter extends BaseQuickAdapter<NoticeMessageList, BaseViewHolder> {

    public NoticeMessageListAdapter(int layoutResId, @Nullable List<NoticeMessageList> data) {
        // The layout is always item_notice_message_list, whatever layoutResId the caller passes.
        super(R.layout.item_notice_message_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NoticeMessageList item) {

        helper.setText(R.id.tv_msg_time, MessageListActivity.formatData(item.createDate));
        // setGone hides the badge only when readFlag is exactly "1"; TextUtils.equals treats a
        // null flag as not equal, so null shows as unread.
        helper.setGone(R.id.tv_msg_unread, !TextUtils.equals(item.readFlag, "1"));

        helper.setText(R.id.tv_msg_title, item.title);
        MyApplication.imageLoader.loadImage("https://api.shop.example" + item.image, helper.getView(R.id.iv_msg_img), R.drawable.default_notice);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The bean is marked read before the new screen starts, so the badge is gone when
                // the user returns; notifyDataSetChanged rebinds every row, not just this one.
                item.readFlag = "1";
                notifyDataSetChanged();

                mContext.startActivity(new Intent(mContext, WebViewActivity.class).putExtra("id", item.id).putExtra("type", 0));
            }
        });

    }
}

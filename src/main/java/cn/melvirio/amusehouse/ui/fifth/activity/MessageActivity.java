/*
 * Shows two message rows, notice and system, each with a latest title, a time and an unread badge,
 * and opens MessageListActivity for a tapped row. Each onResume clears both rows and asks the
 * MessagePresenter for unread counts. setUnreadMsgData then shows a placeholder for an empty
 * category, or asks the presenter for that category's latest message. That message comes back
 * through setEventannouncements or setSystemmessage. The presenter comes from initPresenter and is
 * attached in onAttachView, and the views found in initView are used by every later callback.
 */
package cn.melvirio.amusehouse.ui.fifth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.amusehouse.MainActivity;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.base.BaseActivity;
import cn.melvirio.amusehouse.bean.NoticeMessageList;
import cn.melvirio.amusehouse.bean.UnreadMsgData;
import cn.melvirio.amusehouse.presenter.MessagePresenter;
import cn.melvirio.amusehouse.view.MessageView;

public class MessageActivity extends BaseActivity<MessagePresenter> implements MessageView, View.OnClickListener {
    private LinearLayout ll_msg_notice;
    private TextView tv_msg_time1;
    private TextView tv_msg_title1;
    private TextView tv_unread_count1;
    private LinearLayout ll_msg_system;
    private TextView tv_msg_time2;
    private TextView tv_msg_title2;
    private TextView tv_unread_count2;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_black).setTitle("消息").create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_message);
    }

    @Override
    public void initView() {
        super.initView();
        ll_msg_notice = (LinearLayout) findViewById(R.id.ll_msg_notice);
        tv_msg_time1 = (TextView) findViewById(R.id.tv_msg_time1);
        tv_msg_title1 = (TextView) findViewById(R.id.tv_msg_title1);
        tv_unread_count1 = (TextView) findViewById(R.id.tv_unread_count1);
        ll_msg_system = (LinearLayout) findViewById(R.id.ll_msg_system);
        tv_msg_time2 = (TextView) findViewById(R.id.tv_msg_time2);
        tv_msg_title2 = (TextView) findViewById(R.id.tv_msg_title2);
        tv_unread_count2 = (TextView) findViewById(R.id.tv_unread_count2);
    }

    @Override
    public void initData() {
        ll_msg_notice.setOnClickListener(this);
        ll_msg_system.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // 0 means the click came from neither row, and then nothing starts. The notice row gives 1
        // and the system row gives 2, passed on as the "type" extra. Tapping ll_msg_system, for
        // example, opens MessageListActivity with type 2.
        int type = 0;
        switch (view.getId()) {
            case R.id.ll_msg_notice:
                type = 1;
                break;
            case R.id.ll_msg_system:
                type = 2;
                break;
        }
        if (type > 0) {
            startActivity(new Intent(mActivity, MessageListActivity.class).putExtra("type", type));
        }
    }

    @Override
    public MessagePresenter initPresenter() {
        return new MessagePresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both rows are blanked and their badges set to 0 before the new request, so text from an
        // earlier visit does not stay on screen while the counts are loading.
        tv_msg_time1.setText(null);
        tv_msg_title1.setText(null);
        MainActivity.setUnreadLabel(tv_unread_count1, 0);
        tv_msg_time2.setText(null);
        tv_msg_title2.setText(null);
        MainActivity.setUnreadLabel(tv_unread_count2, 0);
        mPresenter.getUnreadMsgData();
    }

    @Override
    public void setUnreadMsgData(UnreadMsgData data) {
        // With null data the rows keep the cleared state set in onResume.
        if (data != null) {
            // 活动消息
            if (data.sysNoticeCount == 0) {
                tv_msg_title1.setText("暂无活动消息");
                tv_msg_time1.setText("");
            } else {
                mPresenter.getEventannouncements();
            }
            // The badge is set in both branches, so it shows the count even while the announcement
            // request is still pending.
            MainActivity.setUnreadLabel(tv_unread_count1, data.sysNoticeCount);
            // 系统消息
            if (data.sysMsgCount == 0) {
                tv_msg_title2.setText("暂无系统消息");
                tv_msg_time2.setText("");
            } else {
                mPresenter.getSystemmessage();
            }
            MainActivity.setUnreadLabel(tv_unread_count2, data.sysMsgCount);
        }
    }

    @Override
    public void setEventannouncements(NoticeMessageList noticeMessageList) {
        tv_msg_title1.setText(noticeMessageList.title);
        tv_msg_time1.setText(noticeMessageList.createDate);
    }

    @Override
    public void setSystemmessage(NoticeMessageList noticeMessageList) {
        tv_msg_time2.setText("" + noticeMessageList.createDate);
        tv_msg_title2.setText("" + noticeMessageList.title);
    }
}

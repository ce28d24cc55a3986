/*
 * Turns the extras of a JPush notification Intent into a jump to an order list screen. onCreate
 * reads the JSON extra from the launching Intent and parses it into an ExtraBean with Gson. The
 * message group id picks the extra values that are passed on, and the message type id picks which
 * of three list activities is started. After starting the target, this activity finishes itself,
 * so it works as a pass-through that routes to the real screen.
 */
package cn.melvirio.amusehouse.jpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.melvirio.amusehouse.bean.ExtraBean;
import cn.melvirio.amusehouse.ui.fifth.activity.GameOrderListActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.GrabOrderListActivity;
import cn.melvirio.amusehouse.ui.fifth.activity.TreeOrderListActivity;

import com.google.gson.Gson;

public class JPushTestActivity extends Activity {

    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTextView = new TextView(this);

        Intent mIntent = getIntent();

        if (null != mIntent) {
            Bundle bundle = getIntent().getExtras();
            bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            bundle.getString("cn.jpush.android.ALERT");
            // The custom JSON payload sits under the JPush EXTRA key; everything below depends on
            // its msg_data group and type ids.
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            Gson gson = new Gson();
            ExtraBean extraBean = gson.fromJson(extra,ExtraBean.class);
            // For group 1, the values passed on are type 1 to the grab and tree lists, and index 1
            // to the game list, which always gets type 2.
            if(extraBean.getMsg_data().getMsg_group_id()==1) {
                // A type id other than 1, 2 or 3 starts nothing and leaves this activity open.
                switch (extraBean.getMsg_data().getMsg_type_id()){
                    case 1:
                        // 小费订单列表
                        startActivity(new Intent(this,
                                GameOrderListActivity.class).putExtra("type", 2)
                                .putExtra("index", 1));
                        // Finishing here drops the routing activity from the back stack, so Back
                        // from the list does not return to it.
                        finish();
                        break;
                    case 2:
                        // 抢单订单列表
                        startActivity(new Intent(this,
                                GrabOrderListActivity.class).putExtra("type", 1));
                        finish();
                        break;
                    case 3:
                        // 提树订单列表
                        startActivity(new Intent(this,
                                TreeOrderListActivity.class).putExtra("type", 1));
                        finish();
                        break;
                }
            }else if (extraBean.getMsg_data().getMsg_group_id()==2){
               // For group 2, the same three screens are opened, but with type 4 for the grab and
               // tree lists and index 4 for the game list. Example: group 2 with type id 3 opens
               // TreeOrderListActivity with type 4.
               switch (extraBean.getMsg_data().getMsg_type_id()){
                   case 1:
                       // 小费订单列表
                       startActivity(new Intent(this,
                               GameOrderListActivity.class).putExtra("type", 2)
                               .putExtra("index", 4));
                       finish();
                       break;
                   case 2:
                       // 抢单订单列表
                       startActivity(new Intent(this,
                               GrabOrderListActivity.class).putExtra("type", 4));
                       finish();
                       break;
                   case 3:
                       // 提树订单列表
                       startActivity(new Intent(this,
                               TreeOrderListActivity.class).putExtra("type", 4));
                       finish();
                       break;
               }
            }

        }

    }
}

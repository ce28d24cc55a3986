/*
 * Shows participation records in a plain RecyclerView. Every row uses the item_participate layout
 * with one holder type, ViewHolderA. The row shows the record's date, a label for its share type,
 * freeCount and freeCountNow, each turned to text by string concatenation. The list is held by
 * reference and read on each bind.
 */
package cn.melvirio.amusehouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.bean.ParticipateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 参与记录适配器
 */
public class ParticipateAdapter extends RecyclerView.Adapter{

    /**
     * The context is used only to get a LayoutInflater in onCreateViewHolder.
     */
    Context context;
    List<ParticipateBean> list;

    public ParticipateAdapter(Context context,List<ParticipateBean> list) {
        this.context = context;
        // The list is kept by reference, so changes made by the caller appear at the next bind.
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_participate, parent, false);
        // Every holder is created as ViewHolderA, so the cast in onBindViewHolder always succeeds.
        return new ViewHolderA(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolderA holderA = (ViewHolderA) holder;

        //日期
        holderA.data.setText(list.get(position).createDate+"");
        //分享方式
        String shareType = list.get(position).shareType+"";
        // shareType is turned into a string before the switch; a null value becomes "null" and,
        // like any code outside 1–6, leaves the label blank.
        switch (shareType) {
            case "1"://"微信",

                holderA.remark.setText("微信");
                break;
            case "2"://"朋友圈",
                holderA.remark.setText("朋友圈");
                break;
            case "3"://"QQ"
                holderA.remark.setText("QQ");
                break;
            case "4"://"QQ空间"
                holderA.remark.setText("QQ空间");
                break;
            case "5"://"消耗"
                holderA.remark.setText("消耗");
                break;
            case "6"://"每日赠送"
                holderA.remark.setText("每日赠送");
                break;
            default:
                holderA.remark.setText("");
                break;
        }
        //记录
        holderA.time.setText(list.get(position).freeCount+"");
        //剩余
        holderA.residue.setText(list.get(position).freeCountNow+"");

    }

    @Override
    public int getItemCount() {
        // The row count is read straight from the current list on each call.
        return list.size();
    }

    public void setList(ArrayList<ParticipateBean> list) {
        // This only swaps the list reference; the caller must notify the adapter afterwards for
        // visible rows to change.
        this.list = list;
    }

    /**
     * 记录类
     */
    class ViewHolderA extends RecyclerView.ViewHolder {

        TextView data,remark,time,residue;

        /**
         * The four TextViews are found once per holder, so binding does no lookups.
         */
        public ViewHolderA(View itemView) {
            super(itemView);

            data= (TextView) itemView.findViewById(R.id.item_pat_data);
            remark= (TextView) itemView.findViewById(R.id.item_pat_remark);
            time= (TextView) itemView.findViewById(R.id.item_pat_time);
            residue= (TextView) itemView.findViewById(R.id.item_pat_residue);
        }
    }
}

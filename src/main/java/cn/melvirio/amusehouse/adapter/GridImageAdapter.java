/*
 * Shows a grid of image URLs through MyApplication.imageLoader, using item_grid_image_1_1 unless
 * another layout is given. The three constructors chain into the last one, which stores an
 * optional click callback and keeps the list as an ArrayList for the full-screen viewer. Tapping
 * an image calls the callback if one exists. Otherwise it opens ShowBigImageListActivity at that
 * index.
 */
package cn.melvirio.amusehouse.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.adapter.ZmAdapter;
import cn.melvirio.aframework.adapter.ZmHolder;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.app.MyApplication;
import cn.melvirio.wximageselector.ShowBigImageListActivity;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends ZmAdapter<String> {

    private OnCallbackListener listener;
    private ArrayList<String> images;

    public GridImageAdapter(Context mContext, List<String> itemList) {
        this(mContext, itemList, R.layout.item_grid_image_1_1);
    }

    public GridImageAdapter(Context mContext, List<String> itemList, int layoutId) {
        this(mContext, itemList, layoutId, null);
    }

    public GridImageAdapter(Context mContext, List<String> itemList, int layoutId,
                            OnCallbackListener listener) {
        super(mContext, itemList, layoutId);
        this.listener = listener;
        // The cast succeeds only when the caller passes an ArrayList. Any other List type throws
        // ClassCastException, which is caught here, so images stays null and taps do nothing
        // unless a listener is set.
        try {
            images = (ArrayList<String>) itemList;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setList(List<String> itemList) {
        super.setList(itemList);
        notifyDataSetChanged();
    }

    @Override
    public void init(ZmHolder zmHolder, final String t, final int position) {
        ImageView iv_image = zmHolder.getView(R.id.iv_image);
        MyApplication.imageLoader.loadImage(t, iv_image);
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCallback(position, t);
                } else if (images != null && images.size() > 0) {
                    mContext.startActivity(new Intent(mContext, ShowBigImageListActivity.class)
                            .putExtra("page", position)
                            .putStringArrayListExtra("images", images));
                }
            }
        });
    }

}

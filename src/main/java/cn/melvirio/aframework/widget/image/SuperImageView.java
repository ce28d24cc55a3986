/*
 * An ImageView that only passes its three constructors through to the parent and adds no behavior
 * of its own.
 */
package cn.melvirio.aframework.widget.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 头像等图片使用的ImageView
 */
public class SuperImageView extends ImageView {

    public SuperImageView(Context context) {
        super(context);
    }

    public SuperImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

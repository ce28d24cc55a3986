/*
 * Shrinks the height of ViewPager pages and fades them according to their distance from the
 * centre. The centred page is at full height and opacity, pages a whole page away or more are at
 * 0.8 of each, and pages in between are blended linearly.
 */
package cn.melvirio.amusehouse.utils;

import android.support.v4.view.ViewPager;
import android.view.View;

public class MyDepthPageTransformer implements ViewPager.PageTransformer {
    /**
     * 最小缩放
     */
    private static final float MIN_SCALE = 0.8f;
    /**
     * 最大缩放
     */
    private static final float MAX_SCALE = 1f;
    /**
     * 最小透明度
     */
    private static final float MIN_ALPHA = 0.8f;
    /**
     * 最大透明度
     */
    private static final float MAX_ALPHA = 1f;


    @Override
    public void transformPage(View view, float position) {
        if (position < -1) {
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        } else if (position == 0) {
            view.setScaleY(MAX_SCALE);
            view.setAlpha(MAX_ALPHA);
        } else if (position <= 1) {
            // Scale falls linearly with distance: at position 0.5 it is 0.8 + 0.2 * 0.5 = 0.9, and
            // alpha follows the same formula.
            float verticalScale = MIN_SCALE +  (MAX_SCALE - MIN_SCALE)*( 1-Math.abs(position));
            float verticalAlpha = MIN_ALPHA + (MAX_ALPHA - MIN_ALPHA) * ( 1-Math.abs(position));
            view.setScaleY(verticalScale);
            view.setAlpha(verticalAlpha);
        } else { // (1,+Infinity]
            view.setScaleY(MIN_SCALE);
            view.setAlpha(MIN_ALPHA);
        }

    }
}

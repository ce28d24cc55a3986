/*
 * Shows the span between two timestamps as zero-padded hours, minutes and seconds in TextViews
 * inflated from a white or black layout chosen by an XML attribute. Every constructor calls init,
 * which fills the TextView fields that the styling setters and setTimeText then use. setTimeText
 * parses both strings, keeps the difference only when it is positive, and writes the digits once,
 * with no ticking of its own.
 */
package cn.melvirio.amusehouse.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.melvirio.amusehouse.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CountDownView extends FrameLayout {

    /**
     * tv_hours, tv_minutes and tv_seconds get digits from setTime; tv_time1 and tv_time2 are only
     * restyled by this class, never given text.
     */
    private TextView tv_hours, tv_minutes, tv_seconds, tv_time1, tv_time2;

    public CountDownView(Context context) {
        super(context);
        init(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * With null attrs, as from the one-argument constructor, is_white stays false and the black
     * layout is used. Inflating with this as root attaches the children, which lets findViewById
     * locate the five TextViews.
     */
    private void init(Context context, AttributeSet attrs) {
        boolean is_white = false;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountDownView);
            is_white = array.getBoolean(R.styleable.CountDownView_is_white, false);
            array.recycle();
        }
        inflate(context, is_white ? R.layout.layout_count_down_white : R.layout
                .layout_count_down_black, this);
        tv_hours = (TextView) findViewById(R.id.tv_hours);
        tv_minutes = (TextView) findViewById(R.id.tv_minutes);
        tv_seconds = (TextView) findViewById(R.id.tv_seconds);
        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
    }

    public void setTextColor(int color) {
        tv_hours.setTextColor(color);
        tv_minutes.setTextColor(color);
        tv_seconds.setTextColor(color);
        tv_time1.setTextColor(color);
        tv_time2.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) reads the value as scaled pixels.
     */
    public void setTextSize(float size) {
        tv_hours.setTextSize(size);
        tv_minutes.setTextSize(size);
        tv_seconds.setTextSize(size);
        tv_time1.setTextSize(size);
        tv_time2.setTextSize(size);
    }

    public void setFakeBoldText(boolean fakeBoldText) {
        tv_hours.getPaint().setFakeBoldText(fakeBoldText);
        tv_minutes.getPaint().setFakeBoldText(fakeBoldText);
        tv_seconds.getPaint().setFakeBoldText(fakeBoldText);
        tv_time1.getPaint().setFakeBoldText(fakeBoldText);
        tv_time2.getPaint().setFakeBoldText(fakeBoldText);
    }

    /**
     * Does nothing if either string is empty or the span is not positive, so the old digits stay
     * on screen; an end 3725 seconds after the start shows 01, 02, 05.
     */
    public void setTimeText(String start_time, String end_time) {
        if (!TextUtils.isEmpty(start_time) && !TextUtils.isEmpty(end_time)) {
            long tDifferenceMillis = getTimeDifferenceMillis(start_time, end_time);
            if (tDifferenceMillis > 0) {
                setTime(tDifferenceMillis);
            }
        }
    }

    /**
     * Both strings must match yyyy-MM-dd HH:mm:ss and are read in the default time zone. A parse
     * failure is caught and printed, so 0 means either bad input or an end not after the start.
     */
    public long getTimeDifferenceMillis(String start_time, String end_time) {
        long result = 0;
        try {
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date_start = mSimpleDateFormat.parse(start_time);
            Date date_end = mSimpleDateFormat.parse(end_time);
            long mDifferenceTime = date_end.getTime() - date_start.getTime();
            if (mDifferenceTime > 0) {
                result = mDifferenceTime;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Truncates to whole seconds and leaves hours uncapped, so 90061000 ms gives 90061 s, then 25
     * h, 1 min and 1 s, shown as 25, 01, 01.
     */
    private void setTime(long ms) {
        long second = ms/1000;
        long mHour = second / 60 / 60;
        long mMinute = ( second - (mHour * 60 * 60) ) / 60;
        long mSecond = second - (mHour * 60 * 60) - (mMinute * 60);
        String rHour, rMin, rSs;
        // Only values under 10 get a leading zero; hours of 100 or more print all their digits.
        if (mHour < 10) {
            rHour = "0" + mHour;
        } else {
            rHour = "" + mHour;
        }
        if (mMinute < 10) {
            rMin = "0" + mMinute;
        } else {
            rMin = "" + mMinute;
        }
        if (mSecond < 10) {
            rSs = "0" + mSecond;
        } else {
            rSs = "" + mSecond;
        }
        tv_hours.setText(rHour);
        tv_minutes.setText(rMin);
        tv_seconds.setText(rSs);
    }

    /**
     * Splits ms into days through milliseconds and only logs the result, touching no view; for
     * example, 90061005 gives 1 day, 1 h, 1 min, 1 s and 5 ms.
     */
    private void setTimeDay(long ms) {
        int ss = 1000;
        int mi = ss * 60;
        int hh = mi * 60;
        int dd = hh * 24;

        long day = ms / dd;
        long hour = (ms - day * dd) / hh;
        long minute = (ms - day * dd - hour * hh) / mi;
        long second = (ms - day * dd - hour * hh - minute * mi) / ss;
        long milliSecond = ms - day * dd - hour * hh - minute * mi - second * ss;

        String strDay = day < 10 ? "0" + day : "" + day; //天
        String strHour = hour < 10 ? "0" + hour : "" + hour;//小时
        String strMinute = minute < 10 ? "0" + minute : "" + minute;//分钟
        String strSecond = second < 10 ? "0" + second : "" + second;//秒
        String strMilliSecond = milliSecond < 10 ? "0" + milliSecond : "" + milliSecond;//毫秒

        // A second padding step brings milliseconds to three digits: 5 becomes 05 and then 005, 42
        // becomes 042, and 123 stays as it is.
        strMilliSecond = milliSecond < 100 ? "0" + strMilliSecond : "" + strMilliSecond;
        // The tag starts with ms, so each distinct input logs under a different tag.
        Log.i(ms + "格式化时间：", strDay + "天" + strHour + "时" + strMinute + "分" + strSecond + "秒" + strMilliSecond);
    }
}

/*
 * Builds styled text piece by piece: each style call covers only the most recent piece, from the
 * start of the last appended text to the current end. The builder keeps one SpannableStringBuilder
 * and an offset, and create() returns that same object rather than a copy.
 */
package cn.melvirio.aframework.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * 分段设置样式的文字：样式作用于最近一段（初始文字或最后一次append的文字）
 */
public class SpannableStringUtils {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {

        private SpannableStringBuilder builder = new SpannableStringBuilder();
        /**
         * The offset where the current piece begins. It is 0 until the first append, so styles set
         * right after getBuilder cover the initial text.
         */
        private int start;

        private Builder(CharSequence text) {
            builder.append(text);
        }

        public Builder append(CharSequence text) {
            // For getBuilder("ab").append("cd"), start becomes 2 and a later setForegroundColor
            // colors indices 2 to 4, which is "cd" only.
            start = builder.length();
            builder.append(text);
            return this;
        }

        public Builder setProportion(float proportion) {
            return setSpan(new RelativeSizeSpan(proportion));
        }

        public Builder setForegroundColor(int color) {
            return setSpan(new ForegroundColorSpan(color));
        }

        private Builder setSpan(Object span) {
            // With EXCLUSIVE_EXCLUSIVE, text appended later at the span's end does not take on the
            // style, so each piece keeps only its own styles.
            builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public SpannableStringBuilder create() {
            return builder;
        }
    }
}

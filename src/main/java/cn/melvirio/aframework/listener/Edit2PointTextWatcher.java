/*
 * Text watcher for money input that corrects one problem per change. Editing s re-runs
 * afterTextChanged, so chained fixes follow.
 */
package cn.melvirio.aframework.listener;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 金额输入：最多两位小数，".5"补为"0.5"，去掉多余的前导0
 */
public class Edit2PointTextWatcher implements TextWatcher {

    public Edit2PointTextWatcher(EditText editText) {
        // Limits the soft keyboard to digits and a decimal point.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        int point = text.indexOf('.');
        if (point == 0) {
            s.insert(0, "0");
        } else if (text.length() > 1 && text.charAt(0) == '0' && text.charAt(1) != '.') {
            // Example: "007" becomes "07", which re-triggers and becomes "7"; "0." is kept.
            s.delete(0, 1);
        } else if (point > 0 && text.length() - point > 3) {
            // Example: "1.2345" has point 1 and length 6, so characters from index 4 go, leaving
            // "1.23".
            s.delete(point + 3, text.length());
        }
    }
}

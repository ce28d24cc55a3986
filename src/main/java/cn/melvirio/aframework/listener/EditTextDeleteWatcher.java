/*
 * The constructor sets the icon's starting visibility and click action, and afterTextChanged keeps
 * visibility in step with each edit.
 */
package cn.melvirio.aframework.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * 有内容时显示清除图标，点击图标清空输入框
 */
public class EditTextDeleteWatcher implements TextWatcher {

    private ImageView mClearView;

    public EditTextDeleteWatcher(final EditText editText, ImageView clearView) {
        mClearView = clearView;
        // Matches text already present before the watcher is added.
        mClearView.setVisibility(editText.length() > 0 ? View.VISIBLE : View.GONE);
        mClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field fires afterTextChanged on registered watchers, which hides
                // the icon.
                editText.setText("");
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        mClearView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }
}

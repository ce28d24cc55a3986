/*
 * Toggles an EditText between masked and plain password display from a checkbox state.
 * Construction masks the text at once, before any check change.
 */
package cn.melvirio.aframework.listener;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * 勾选时明文显示密码，否则隐藏
 */
public class EditOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    private EditText mEditText;

    public EditOnCheckedChangeListener(EditText editText) {
        mEditText = editText;
        mEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        mEditText.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Keeps the cursor after the last character once the display changes.
        mEditText.setSelection(mEditText.getText().length());
    }
}

/*
 * Adapter for callers needing only clickConfirmButton; cancel clicks are ignored.
 */
package cn.melvirio.aframework.listener;

/**
 * 只关心确定按钮的提示框监听
 */
public abstract class ConfirmHintDialogListener implements DefaultHintDialogListener {

    @Override
    public void clickCancelButton() {
    }
}

/*
 * Receives DefaultHintDialog clicks, one method per button, after dismissal.
 */
package cn.melvirio.aframework.listener;

public interface DefaultHintDialogListener {

    void clickConfirmButton();

    void clickCancelButton();
}

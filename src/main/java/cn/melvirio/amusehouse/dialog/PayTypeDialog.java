/*
 * Presents a bottom dialog where the user picks a payment method for an amount and checks the
 * choice against the shown balance. It then reports the chosen type and order to a registered
 * listener. The dismiss listener later tells that listener whether the dialog closed through a
 * confirmed payment.
 */
package cn.melvirio.amusehouse.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.BaseDialog;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.amusehouse.R;
import cn.melvirio.amusehouse.bean.PayOrder;
import cn.melvirio.amusehouse.widget.PayTypeView;

/**
 * 支付方式对话框
 */
public class PayTypeDialog extends BaseDialog {

	private PayTypeView mPayTypeView;
	private TextView tv_confirm_pay;

	private int payType;
	private double money;
	IBaseView mView;

	public PayTypeDialog(Context context, String text, int paty) {
		super(context);
		// The context must implement IBaseView, otherwise this cast throws ClassCastException.
		mView = (IBaseView) context;
		this.text = text;
		this.paty = paty;
	}
	String text;
	int paty;
	public PayTypeDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(final Context context) {
		View view = View.inflate(context, R.layout.dialog_pay_type, null);
		mPayTypeView = (PayTypeView) view
				.findViewById(R.id.mPayTypeView);
		tv_confirm_pay = (TextView) view.findViewById(R.id.tv_confirm_pay);
		tv_confirm_pay.setOnClickListener(this);

		dialog = initBottomInputMethodDialog(view, context);
		// Fires on every dismissal, confirmed or not, so the listener learns the outcome through
		// isConfirm.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {
					listener.onDismiss(isConfirm);
				}
			}
		});
		return dialog;
	}
	private boolean isConfirm;
	private PayOrder order;
	public void showPayTypeDialog(boolean isShowBalance, double money) {
		showPayTypeDialog(isShowBalance, money, null);
	}
	/**
	 * Relies on mPayTypeView and tv_confirm_pay, which initDialog assigns; the label shows the
	 * amount formatted by get2Point.
	 */
	public void showPayTypeDialog(boolean isShowBalance, double money, PayOrder order) {
		this.isConfirm = isShowBalance;
		this.money = money;
		this.order = order;
		mPayTypeView.setShowBalance(isShowBalance);
		tv_confirm_pay.setText("支付 ¥ " + AtyUtils.get2Point(money));
		showDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_confirm_pay:
			int type = mPayTypeView.getPayType();
			// Type 0 means no method is selected. Type 1 is checked against the balance: with
			// money 50 and balance 30, the warning shows and the dialog stays open.
			if (type == 0) {
				AtyUtils.showShort(context, "请选择支付方式", false);
				return;
			} else if (type == 1) {
				if (money > mPayTypeView.getBalance()) {
					AtyUtils.showShort(context, "余额不足，请选择其他支付方式", false);
					return;
				}
			}
			String pwd = "";
			// With no listener registered, a valid tap neither reports nor dismisses.
			if (listener != null) {
				listener.getPayType(type, pwd, order);
				// Set before dismissing so the dismiss callback reports a confirmed payment.
				isConfirm = true;
				dismissDialog();
			}
			break;
		}
	}

	public void setBalance(double balance) {
		mPayTypeView.setBalance(balance);
	}

	// 接口回调传递数据
	public interface OnGetPayTypeListener {
		public void onDismiss(boolean isConfirm);

		public void getPayType(int payType, String pwd, PayOrder order);
	}

	private OnGetPayTypeListener listener;

	public void setOnPayTypeListener(OnGetPayTypeListener listener) {
		this.listener = listener;
	}
}

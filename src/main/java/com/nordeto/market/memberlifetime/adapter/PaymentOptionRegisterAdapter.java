/*
 * Lists payment types as single-choice radio rows and forwards choices and entered amounts to a
 * PaymentInterface callback. mSelectedItem is shared by onBindViewHolder, the radio click handler
 * and setmSelectedItem, and any change to it rebinds every row. Only the checked row shows its
 * description, its no_va block and, for type "21", an amount input. pageConfirm and the type code
 * decide whether a row shows a balance, taken from the wallet text set through setWallet or from
 * ConfirmOrderActivity.reward. The input box regroups digits with '.' as the user types, and its
 * submit button checks the amount against that reward before calling update.
 */
package com.nordeto.market.memberlifetime.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;
import com.nordeto.market.common.TypePay;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.confirmOrder.ConfirmOrderActivity;
import com.nordeto.market.confirmOrder.PaymentInterface;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class PaymentOptionRegisterAdapter extends RecyclerView.Adapter<PaymentOptionRegisterAdapter.PaymentOptionRegisterViewHolder> {
	private static final String TAG = "PaymentOptionAdapter";
	private List<TypePay> typePays;
	private PaymentInterface mCallback;
	private Context context;
	/**
	 * -1 matches no row index, so no radio starts checked; getSelectedItem returns this value
	 * unchanged.
	 */
	private int mSelectedItem  = -1;
	private String mwallet = "";
	private boolean pageConfirm;


	public PaymentOptionRegisterAdapter(List<TypePay> typePayList, PaymentInterface callback,
										Context context,boolean pageConfirm) {
		this.context = context;
		this.typePays = typePayList;
		this.mCallback = callback;
		this.pageConfirm = pageConfirm;
	}

	/**
	 * Stores the balance text shown on wallet rows and rebinds all rows so it appears; the text is
	 * parsed with Double.valueOf at bind time, so it must be numeric.
	 */
	public void setWallet(String wallet ){
		this.mwallet = wallet;
		notifyDataSetChanged();
	}

	@Override
	public PaymentOptionRegisterViewHolder onCreateViewHolder(ViewGroup parent, int i) {
		Context context = parent.getContext();
		View view;
		view = LayoutInflater.from(context).inflate(R.layout.item_payment, parent, false);
		return new PaymentOptionRegisterViewHolder(view);
	}

	@Override
	public void onBindViewHolder(PaymentOptionRegisterViewHolder paymentOptionRegisterViewHolder, int i) {
		TypePay data = typePays.get(i);
		paymentOptionRegisterViewHolder.paymentChoice.setChecked(i == mSelectedItem);
		paymentOptionRegisterViewHolder.paymentChoice.setText(typePays.get(i).namepay);
		// Reset to hidden first because holders are recycled; only the type checks below make it
		// visible again.
		paymentOptionRegisterViewHolder.mValue.setVisibility(View.GONE);

		// On the confirm page, type "4" shows the wallet balance and type "21" shows the reward
		// balance; elsewhere only type "1" shows the wallet balance.
		if(pageConfirm){
			if(data.type.equals("4")){
				paymentOptionRegisterViewHolder.mValue.setVisibility(View.VISIBLE);
				paymentOptionRegisterViewHolder.mValue.setText(StringUtils.convertMoney(context, Double.valueOf(mwallet)));
			} else if(data.type.equals("21")){
				paymentOptionRegisterViewHolder.mValue.setVisibility(View.VISIBLE);
				paymentOptionRegisterViewHolder.mValue.setText(StringUtils.convertMoney(context, Double.valueOf(ConfirmOrderActivity.reward)));
			}
		} else {
			if(data.type.equals("1")){
				paymentOptionRegisterViewHolder.mValue.setVisibility(View.VISIBLE);
				paymentOptionRegisterViewHolder.mValue.setText(StringUtils.convertMoney(context, Double.valueOf(mwallet)));
			}
		}

		if (paymentOptionRegisterViewHolder.paymentChoice.isChecked()) {
			if (typePays.get(i).desc != null && !typePays.get(i).desc.isEmpty()){
				paymentOptionRegisterViewHolder.paymentdescText.setVisibility(View.VISIBLE);
			}
			// The no_va block shows only when no_va is non-null and non-empty.
			if (typePays.get(i).no_va!=null){
				if (typePays.get(i).no_va.isEmpty()){
					paymentOptionRegisterViewHolder.mConVa.setVisibility(View.GONE);
				} else {
					paymentOptionRegisterViewHolder.mConVa.setVisibility(View.VISIBLE);
				}
			} else {
				paymentOptionRegisterViewHolder.mConVa.setVisibility(View.GONE);
			}

			if(data.type.equals("21")){
				// The input is emptied on every bind of the checked type "21" row, including
				// rebinds caused by clicks on other rows.
				paymentOptionRegisterViewHolder.mInputValue.setText("");
				paymentOptionRegisterViewHolder.mConInput.setVisibility(View.VISIBLE);
			} else {
				paymentOptionRegisterViewHolder.mConInput.setVisibility(View.GONE);
			}

		} else {
			// Unchecked rows hide all three extra areas, undoing anything a recycled holder may
			// still show.
			paymentOptionRegisterViewHolder.paymentdescText.setVisibility(View.GONE);
			paymentOptionRegisterViewHolder.mConVa.setVisibility(View.GONE);
			paymentOptionRegisterViewHolder.mConInput.setVisibility(View.GONE);
		}


		// Texts are filled whether or not the row is checked; visibility was already settled
		// above.
		if (typePays.get(i).desc!=null){
			paymentOptionRegisterViewHolder.paymentdescText.setText(typePays.get(i).desc);
		}

		if (typePays.get(i).no_va!=null){
			if (!typePays.get(i).no_va.isEmpty()){
				paymentOptionRegisterViewHolder.mNoVa.setText(typePays.get(i).no_va);
			}

		}



		// The listener is replaced on each bind and copies the no_va of the position it was bound
		// at, then confirms with a short toast.
		paymentOptionRegisterViewHolder.mSalinVa.setOnClickListener(view -> {
			ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(typePays.get(i).no_va);
			Toast.makeText(context, "Berhasil disalin", Toast.LENGTH_SHORT).show();
		});

		
	}

	@Override
	public int getItemCount() {
		return typePays.size();
	}

	public int getSelectedItem(){return mSelectedItem;}

	/**
	 * Selects a row from code; like a click, it rebinds all rows, but it does not call the
	 * callback.
	 */
	public void setmSelectedItem(int mSelectedItem) {
		this.mSelectedItem = mSelectedItem;
		notifyItemRangeChanged(0, typePays.size());
	}

	class PaymentOptionRegisterViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.nova)
		TextView mNoVa;
		@BindView(R.id.salin_va)
		TextView mSalinVa;
		@BindView(R.id.value)
		TextView mValue;
		@BindView(R.id.submit)
		TextView mSubmit;
		@BindView(R.id.input_value)
		EditText mInputValue;
		@BindView(R.id.conNoVa)
		ConstraintLayout mConVa;
		@BindView(R.id.con_input)
		ConstraintLayout mConInput;

		RadioButton paymentChoice;
		CardView cv_payment;
        TextView paymentdescText;


		PaymentOptionRegisterViewHolder(View paymentOptionView) {
			super(paymentOptionView);
			ButterKnife.bind(this,paymentOptionView);
			cv_payment = paymentOptionView.findViewById(R.id.cv_payment);
			paymentChoice = paymentOptionView.findViewById(R.id.paymentchoice);
            paymentdescText = paymentOptionView.findViewById(R.id.payment_desc);


			// Example: "50.000" is cleaned to "50000" and parsed. If the amount exceeds the reward
			// balance, a toast is shown; otherwise update receives the cleaned string and the
			// keyboard is hidden. Empty input is ignored.
			mSubmit.setOnClickListener(view -> {
				if(mInputValue.getText().toString().isEmpty())
					return;
				String inputClean = mInputValue.getText().toString().replace(".","");
				Double inputValue = Double.valueOf(inputClean);
				if(inputValue> Double.valueOf(ConfirmOrderActivity.reward)){
					Toast.makeText(context, "Saldo Klik Reward Anda tidak mencukupi",
							Toast.LENGTH_SHORT).show();
				} else {
					if (mCallback != null) {
						mCallback.update(typePays.get(getAdapterPosition()), inputClean);
					}
					if (view != null) {
						InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm != null) {
							imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
					}
				}
			});
			// Every click reports the type to updateTotalPrice; type "4" also gets update with an
			// empty amount at once, while type "21" waits for the submit button.
			paymentChoice.setOnClickListener(view -> {
				mSelectedItem = getAdapterPosition();
				notifyItemRangeChanged(0, typePays.size());
				mCallback.updateTotalPrice(typePays.get(getAdapterPosition()));
				if(typePays.get(getAdapterPosition()).type.equals("4")){
					if(mCallback!=null)
						mCallback.update(typePays.get(getAdapterPosition()),"");
				}
			});
			mInputValue.addTextChangedListener(new TextWatcher() {
				private String processed = "";
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
					String input = charSequence.toString();
					if (mInputValue == null) return;
					if (input.isEmpty()) return;

					// Reformat the amount with '.' thousands separators
					String inputCleaned = input.replace(".","");
					// German formatting uses '.' for grouping, so "12345", or "1.2345" after its
					// dots are removed, is shown as "12.345".
					NumberFormat nf = NumberFormat.getNumberInstance(Locale.GERMAN);
					nf.setGroupingUsed(true);
					processed = nf.format(new Double(inputCleaned));

					// The watcher detaches itself before setText, because setting the text would
					// otherwise call onTextChanged again in a loop; it re-attaches afterwards.
					mInputValue.removeTextChangedListener(this);
					mInputValue.setText(processed);
					try {
						// Moves the cursor to the end of the reformatted text.
						mInputValue.setSelection(processed.length());
					}catch (Exception ignored){
					}
					mInputValue.addTextChangedListener(this);
				}

				@Override
				public void afterTextChanged(Editable editable) { }
			});

		}
	}
}

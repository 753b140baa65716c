/*
 * Shows payment types as a single-choice radio list and reports the chosen type to a
 * PaymentInterface callback. The selection lives in mSelectedItem, which a row click or
 * setmSelectedItem sets. Each change rebinds all rows, so only the selected row is checked, and
 * only that row can show its desc and no_va details. The fromBuyPoin flag decides which callback
 * method a click calls. A click in a ConfirmOrderActivity context also checks that activity's
 * static dropship state against a COD choice.
 */
package com.nordeto.market.confirmOrder;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;
import com.nordeto.market.common.TypePay;

import java.util.List;

public class PaymentOptionAdapter extends RecyclerView.Adapter<PaymentOptionAdapter.PaymentOptionViewHolder> {
    private static final String TAG = "PaymentOptionAdapter";

    private Context context;
    private List<TypePay> typePays;
    /**
     * Index of the selected row in typePays. A value of -1 means nothing is selected, so no row is
     * checked.
     */
    private int mSelectedItem = -1;
    private PaymentInterface mCallback;
    /**
     * When true, clicks call updatePaymentButton instead of updateTotalPrice and update.
     */
    private boolean fromBuyPoin = false;

    public PaymentOptionAdapter(List<TypePay> typePays, PaymentInterface mCallback, Context context) {
        this.context = context;
        this.typePays = typePays;
        this.mCallback = mCallback;
    }

    /**
     * Works like the first constructor but also sets fromBuyPoin, and takes context and callback
     * in swapped order.
     */
    public PaymentOptionAdapter(List<TypePay> typePays, boolean fromBuyPoin, Context context, PaymentInterface mCallback) {
        this.context = context;
        this.typePays = typePays;
        this.fromBuyPoin = fromBuyPoin;
        this.mCallback = mCallback;
    }

    @Override
    public PaymentOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payment, parent, false);
        return new PaymentOptionViewHolder(view);
    }



    @Override
    public void onBindViewHolder(PaymentOptionViewHolder holder, final int position) {
        TypePay item = typePays.get(position);

        // The checked state comes only from mSelectedItem, not from the view, so recycled rows
        // never keep a stale check.
        holder.paymentChoice.setChecked(position == mSelectedItem);
        holder.paymentChoice.setText(typePays.get(position).namepay);

        if (holder.paymentChoice.isChecked()) {
            if (typePays.get(position).desc != null && !typePays.get(position).desc.isEmpty()) {
                holder.paymentdescText.setVisibility(View.VISIBLE);
            } else holder.paymentdescText.setVisibility(View.GONE);

            if(typePays.get(position).no_va != null && !typePays.get(position).no_va.isEmpty()){
                holder.mConVa.setVisibility(View.VISIBLE);
            } else holder.mConVa.setVisibility(View.GONE);

        } else {
            holder.paymentdescText.setVisibility(View.GONE);
            holder.mConVa.setVisibility(View.GONE);
        }
        // A null desc leaves the old text in a recycled row, but that text stays hidden because
        // the branches above set it to GONE for a null desc.
        if (typePays.get(position).desc != null) {
            holder.paymentdescText.setText(typePays.get(position).desc);
        }

        if(typePays.get(position).no_va != null && !typePays.get(position).no_va.isEmpty()) {
            holder.mNoVa.setText(typePays.get(position).no_va);
        }

        // Copies the no_va of the position captured at bind time to the clipboard and shows a
        // short toast.
        holder.mSalinVa.setOnClickListener(view -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            clipboard.setText(typePays.get(position).no_va);
            Toast.makeText(context, "Berhasil disalin", Toast.LENGTH_SHORT).show();
        });
    }

    @Override
    public int getItemCount() {
        return typePays.size();
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    /**
     * Sets the selection from outside and rebinds every row so the old and new choices both
     * redraw. No callback is fired.
     */
    public void setmSelectedItem(int mSelectedItem) {
        this.mSelectedItem = mSelectedItem;
        notifyItemRangeChanged(0, typePays.size());
    }

    class PaymentOptionViewHolder extends RecyclerView.ViewHolder {
        CardView cv_payment;
        RadioButton paymentChoice;
        TextView paymentdescText;

        @BindView(R.id.conNoVa)
        ConstraintLayout mConVa;
        @BindView(R.id.nova)
        TextView mNoVa;
        @BindView(R.id.salin_va)
        TextView mSalinVa;


        PaymentOptionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            cv_payment = itemView.findViewById(R.id.cv_payment);
            paymentChoice = itemView.findViewById(R.id.paymentchoice);

            paymentChoice.setOnClickListener(view -> {


                Log.d(TAG, "PaymentOptionViewHolder: asdasdasdasd");
                // getAdapterPosition gives the row's current position, unlike the one captured at
                // bind time. All rows are redrawn so the previous choice unchecks.
                mSelectedItem = getAdapterPosition();
                notifyItemRangeChanged(0, typePays.size());

                if (!fromBuyPoin) {
                    mCallback.updateTotalPrice(typePays.get(getAdapterPosition()));
                    // A type of "4" also triggers update with an empty price string.
                    if (typePays.get(getAdapterPosition()).type.equals("4") && mCallback != null){
                        mCallback.update(typePays.get(getAdapterPosition()), "");
                    }
                } else {
                    if(mCallback != null) {
                        mCallback.updatePaymentButton(typePays.get(getAdapterPosition()));
                    }
                }
                System.out.println("context="+context+"dropship="+typePays.get(getAdapterPosition()).dropship);
               // The check relies on the context's toString containing the activity class name.
               if (String.valueOf(context).contains("ConfirmOrderActivity")) {
                   System.out.println("dropship2= "+ConfirmOrderActivity.isdropShip+"namepay= "+typePays.get(getAdapterPosition()).namepay);
                   // Choosing COD while dropship is on shows a dialog whose only button turns
                   // dropship off through the activity's static checkbox and flag. The payment
                   // choice itself stays selected.
                   if (ConfirmOrderActivity.isdropShip == 1 && typePays.get(getAdapterPosition()).namepay.equals("COD")) {
                       new AlertDialog.Builder(context, R.style.AlertDialogtheme)
                               .setMessage("Dropship tidak berlaku untuk tipe pembayaran ini")
                               .setCancelable(false)
                               .setPositiveButton("Ya",new DialogInterface.OnClickListener() {
                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {
                                       ConfirmOrderActivity.dropshipCheckbox.setChecked(false);
                                       ConfirmOrderActivity.isdropShip = 0;
                                   }
                               }).show();
                   }
               }else{
                   System.out.println("context="+"yessss");
               }
            });

            paymentdescText = itemView.findViewById(R.id.payment_desc);



        }
    }
}

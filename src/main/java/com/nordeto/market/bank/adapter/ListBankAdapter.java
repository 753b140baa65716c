/*
 * Shows a list of Bank entries in a RecyclerView, one item_bank row per entry, and passes row
 * actions to a BankListener. onCreateViewHolder inflates the row and ListBankViewHolder looks up
 * its views: the checkbox through ButterKnife, the rest by id. onBindViewHolder fills the texts
 * and wires the clicks for the entry at that position. The list is kept by reference, so the rows
 * show changes only after the caller notifies the adapter.
 */
package com.nordeto.market.bank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nordeto.market.R;
import com.nordeto.market.bank.BankListener;
import com.nordeto.market.bank.model.Bank;

import java.util.List;

public class ListBankAdapter extends RecyclerView.Adapter<ListBankAdapter.ListBankViewHolder>{

    private Context _context;
    /**
     * May be null; every callback checks it first, so with no listener a tap only changes the
     * checkbox.
     */
    private BankListener mBankListener;

    private List<Bank> banklist;

    public ListBankAdapter(List<Bank> banklist, Context _context, BankListener mBankListener){
        this.banklist = banklist;
        this._context = _context;
        this.mBankListener = mBankListener;
    }

    @NonNull
    @Override
    public ListBankViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed so
        // the layout params resolve against it.
        View view = inflater.inflate(R.layout.item_bank , viewGroup , false);

        return new ListBankViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ListBankViewHolder listBankViewHolder, int i) {

        listBankViewHolder.nama_bank.setText(banklist.get(i).namabank);
        // A fixed label goes before each field; a null field shows as the word "null" after the
        // label, as Java string concatenation gives.
        listBankViewHolder.nama_rekening.setText("Rekening Atas Nama "+banklist.get(i).nama_rekening);
        listBankViewHolder.no_rekening.setText("No Rekening "+banklist.get(i).no_rekening);
        listBankViewHolder.cabang.setText("Cabang "+banklist.get(i).cabang);
        listBankViewHolder.city.setText("Kota "+banklist.get(i).city);

        // The else branch is needed because a recycled holder keeps the visibility set for its
        // previous row.
        if(banklist.get(i).is_default){
            listBankViewHolder.bank_utama.setVisibility(View.VISIBLE);
        } else {
            listBankViewHolder.bank_utama.setVisibility(View.GONE);
        }

        // Each click lambda captures the position i given at bind time and reads banklist.get(i)
        // when it fires.
        listBankViewHolder.edit.setOnClickListener(v -> {
            if(mBankListener != null)
                mBankListener.onEdit(banklist.get(i));
        });

        // Ticking the box from code does not fire the checkbox's click listener, so a row tap
        // reports onClick once.
        listBankViewHolder.itemView.setOnClickListener(v -> {
            listBankViewHolder.mPilihBank.setChecked(true);
            if(mBankListener != null)
                mBankListener.onClick(banklist.get(i));
        });
        // A direct tap toggles the box before this runs, so onClick is reported only when the tap
        // leaves it ticked; unticking reports nothing.
        listBankViewHolder.mPilihBank.setOnClickListener(v -> {
            if(listBankViewHolder.mPilihBank.isChecked()){
                if(mBankListener != null)
                    mBankListener.onClick(banklist.get(i));
            }
        });



    }

    @Override
    public int getItemCount() {
        return banklist.size();
    }

    public class ListBankViewHolder extends RecyclerView.ViewHolder {
        TextView nama_bank;
        TextView bank_utama;
        TextView nama_rekening;
        TextView no_rekening;
        TextView cabang;
        TextView city;
        ImageView edit;
        @BindView(R.id.pilihbank)
        CheckBox mPilihBank;


        public ListBankViewHolder(@NonNull View itemView) {
            super(itemView);
            // Fills mPilihBank through the generated binding; the other views are looked up by
            // hand below.
            ButterKnife.bind(this, itemView);
            nama_bank = itemView.findViewById(R.id.nama_bank);
            bank_utama = itemView.findViewById(R.id.bank_utama);
            nama_rekening = itemView.findViewById(R.id.nama_rekening);
            no_rekening = itemView.findViewById(R.id.no_rekening);
            cabang = itemView.findViewById(R.id.cabang);
            city = itemView.findViewById(R.id.city);
            edit = itemView.findViewById(R.id.edit);
        }
    }
}

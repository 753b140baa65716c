/*
 * Shows one card per passenger in a RecyclerView, with identity, passport and baggage details.
 * onCreateViewHolder inflates the row and builds a holder that binds its sections and attaches two
 * nested baggage adapters. onBindViewHolder then fills the texts and shows or hides each section
 * depending on whether the passenger's value is empty. Each holder owns two add-on lists, which
 * are emptied and refilled in place on any bind where the passenger has entries.
 */
package com.nordeto.market.flight;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.helper.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the given list reference rather than a copy, so changes to it appear only after the caller
 * notifies this adapter.
 */
class PesengerItemAdapter extends  RecyclerView.Adapter<PesengerItemAdapter.PesengerItemViewHolder> {

    private Context _context;
    private  List<Passenger> passenger;
    private static final String TAG = "PesengerItemAdapter";

    public PesengerItemAdapter(Context context, List<Passenger> passenger) {
        this.passenger = passenger;
        this._context = context;
    }

    @Override
    public PesengerItemAdapter.PesengerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false so RecyclerView attaches the row itself, while parent still supplies the
        // layout parameters.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.isi_rv_detailpenumpang, parent, false);
        return new PesengerItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PesengerItemAdapter.PesengerItemViewHolder holder, int position) {
        // Joins title, first and last name with single spaces, e.g. Mr, John and Doe give Mr John
        // Doe. A null part appears as the text null.
        String name = passenger.get(position).title+" "+passenger.get(position).first_name+" "+passenger.get(position).last_name;
        Passenger pass = passenger.get(position);


        // Numbers rows from one, so position 0 shows 1.
        holder.nomer.setText(String.valueOf(position+1)+".");
        holder.tv_nama.setText(name);
        // Upper-cases only the first letter, e.g. adult becomes Adult. An empty type makes
        // substring throw.
        holder.tv_type.setText(pass.type.substring(0, 1).toUpperCase() + pass.type.substring(1));
        // Every optional section follows the same rule: a non-empty value shows its container with
        // the text prefixed by a colon, and an empty one hides it. The else branch matters because
        // recycled holders keep the visibility set for an earlier passenger. A null field throws
        // on length().
        if(pass.id_number.length()>0){
            holder.mConKtp.setVisibility(View.VISIBLE);
            holder.tv_id_number.setText(": "+pass.id_number);
        }else{
            holder.mConKtp.setVisibility(View.GONE);
        }

        if (pass.passport_no.length()>0){
            holder.mConNoPass.setVisibility(View.VISIBLE);
            holder.tv_passport_no.setText(": "+pass.passport_no);
        }else{
            holder.mConNoPass.setVisibility(View.GONE);
        }

        if (pass.passport_issuing.length()>0){
            holder.mConIssuing.setVisibility(View.VISIBLE);
            holder.tv_passport_issuing.setText(": "+pass.passport_issuing);
        }else{
            holder.mConIssuing.setVisibility(View.GONE);
        }

        if (pass.check_in_baggage_departure.length()>0){
            holder.mConBagasiPergi.setVisibility(View.VISIBLE);
            holder.tv_departure_baggage_unit.setText(": "+pass.check_in_baggage_departure);
        }else{
            holder.mConBagasiPergi.setVisibility(View.GONE);
        }

        if (pass.check_in_baggage_return.length()>0){
            holder.mConBagasiPulang.setVisibility(View.VISIBLE);
            holder.tv_return_baggage_unit.setText(": "+pass.check_in_baggage_return);
        }else{
            holder.mConBagasiPulang.setVisibility(View.GONE);
        }

        if (pass.passport_nationality.length()>0){
            holder.mConNas.setVisibility(View.VISIBLE);
            holder.tv_passport_nationality.setText(": "+pass.passport_nationality);
        }else{
            holder.mConNas.setVisibility(View.GONE);
        }

        // Only the date fields pass through StringUtils.formatDate2 before display.
        if (pass.birth_date.length()>0){
            holder.mCont_birtdate.setVisibility(View.VISIBLE);
            holder.tv_birth_date.setText(": "+ StringUtils.formatDate2(pass.birth_date));
        }else{
            holder.mCont_birtdate.setVisibility(View.GONE);
        }

        if (pass.passport_expired_date.length()>0){
            holder.mConExpired.setVisibility(View.VISIBLE);
            holder.tv_passport_expired_date.setText(": "+StringUtils.formatDate2(pass.passport_expired_date));
        }else{
            holder.mConExpired.setVisibility(View.GONE);
        }

        if (pass.passport_issued_date.length()>0){
            holder.mConTglPenerbitan.setVisibility(View.VISIBLE);
            holder.tv_passport_issued_date.setText(": "+StringUtils.formatDate2(pass.passport_issued_date));
        }else{
            holder.mConTglPenerbitan.setVisibility(View.GONE);
        }

        // Serialises both add-on lists to JSON on every bind just for debug logging.
        Log.d(TAG, "onBindViewHolder Pergi: "+ new Gson().toJson(pass.addons_baggages_departure));
        Log.d(TAG, "onBindViewHolder: Pulang"+ new Gson().toJson(pass.addons_baggages_return));
        if(pass.addons_baggages_departure.size()>0){
            // Clears first because the holder is reused across passengers. Without this, addAll
            // would append after the previous passenger's add-ons.
            holder.addonsBaggages.clear();
            holder.addonsBaggages.addAll(pass.addons_baggages_departure);
            // The nested adapter was constructed with this same list object in the holder, so the
            // list is refilled in place instead of being replaced.
            holder.mAddonsBaggageAdapter.notifyDataSetChanged();
            holder.mConBagasiTambahan.setVisibility(View.VISIBLE);
        }else{
            holder.mConBagasiTambahan.setVisibility(View.GONE);
        }

        // Same handling for return add-ons, using the second list, adapter and container.
        if(pass.addons_baggages_return.size()>0){
            holder.addonsBaggages2.clear();
            holder.addonsBaggages2.addAll(pass.addons_baggages_return);
            holder.mAddonsBaggageAdapter2.notifyDataSetChanged();
            holder.mConBagasiTambahanPulang.setVisibility(View.VISIBLE);
        }else{
            holder.mConBagasiTambahanPulang.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Row count follows the passenger list's size at the time of the call.
        return passenger.size();
    }

    /**
     * Gets its containers and baggage lists from ButterKnife and its text views from findViewById.
     */
    public class PesengerItemViewHolder extends RecyclerView.ViewHolder{
        /**
         * Text views located by hand in the constructor rather than by annotation.
         */
        TextView nomer,tv_departure_baggage_fee,tv_nama,tv_type,tv_id_number,tv_passport_nationality,tv_passport_no,tv_passport_issuing,tv_departure_baggage_unit,tv_return_baggage_unit,tv_birth_date,tv_return_baggage_fee,tv_passport_expired_date,tv_passport_issued_date;
        @BindView(R.id.con_birtdate)
        ConstraintLayout mCont_birtdate;
        @BindView(R.id.con_nas)
        ConstraintLayout mConNas;
        @BindView(R.id.con_no_pass)
        ConstraintLayout mConNoPass;
        @BindView(R.id.cont_ktp)
        ConstraintLayout mConKtp;
        @BindView(R.id.con_expired)
        ConstraintLayout mConExpired;
        @BindView(R.id.con_issuing)
        ConstraintLayout mConIssuing;
        @BindView(R.id.con_tgl_penerbitan)
        ConstraintLayout mConTglPenerbitan;
        @BindView(R.id.con_bagasi_pergi)
        ConstraintLayout mConBagasiPergi;
        @BindView(R.id.con_bagasi_pulang)
        ConstraintLayout mConBagasiPulang;
        @BindView(R.id.con_bagasi_tambahan)
        ConstraintLayout mConBagasiTambahan;
        @BindView(R.id.con_bagasi_tambahanpulang)
        ConstraintLayout mConBagasiTambahanPulang;

        /**
         * Each holder has its own departure and return add-on lists. They are allocated when the
         * holder is created and reused for every passenger it shows.
         */
        List<AddonsBaggage> addonsBaggages = new ArrayList<>(),addonsBaggages2 = new ArrayList<>();
        @BindView(R.id.list_add_baggage_pulang)
        RecyclerView mListBagasiPulang;
        @BindView(R.id.list_add_baggage)
        RecyclerView mListBagasiPergi;

        AddonsBaggageAdapter mAddonsBaggageAdapter,mAddonsBaggageAdapter2;

        public PesengerItemViewHolder(View view) {
            super(view);
            // Must run before the adapters are attached below, since mListBagasiPergi and
            // mListBagasiPulang stay null until binding fills them.
            ButterKnife.bind(this,view);
            nomer = view.findViewById(R.id.nomer);
            tv_nama = view.findViewById(R.id.tv_nama);
            tv_id_number = view.findViewById(R.id.tv_id_number);
            tv_passport_no = view.findViewById(R.id.tv_passport_no);
            tv_passport_issuing = view.findViewById(R.id.tv_passport_issuing);
            tv_departure_baggage_unit = view.findViewById(R.id.tv_departure_baggage_unit);
            tv_return_baggage_unit = view.findViewById(R.id.tv_return_baggage_unit);
            tv_type = view.findViewById(R.id.tv_type);
            tv_birth_date = view.findViewById(R.id.tv_birth_date);
            tv_passport_expired_date = view.findViewById(R.id.tv_passport_expired_date);
            tv_passport_issued_date = view.findViewById(R.id.tv_passport_issued_date);
            tv_passport_nationality = view.findViewById(R.id.tv_passport_nationality);

            // Each nested list gets its own adapter over the holder's matching list: the departure
            // list shows addonsBaggages and the return list shows addonsBaggages2.
            mAddonsBaggageAdapter = new AddonsBaggageAdapter(addonsBaggages);
            mListBagasiPergi.setAdapter(mAddonsBaggageAdapter);
            mAddonsBaggageAdapter2 = new AddonsBaggageAdapter(addonsBaggages2);
            mListBagasiPulang.setAdapter(mAddonsBaggageAdapter2);
        }
    }
}

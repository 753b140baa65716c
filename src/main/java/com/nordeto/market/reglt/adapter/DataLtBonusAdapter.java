/*
 * Shows DataLtBonus items as RecyclerView rows, each with a quantity field, prices, commission, BV
 * and a subtotal, and writes quantity edits straight back into the shared item objects.
 * onBindViewHolder fills a row and attaches a fresh TextWatcher; as the user types, the watcher
 * clamps the quantity to max_qty and stok, recomputes sub_total and the commission line, and calls
 * the BonusListener so the host can refresh its totals. getSubTotal, getBonusAmbil and
 * getPromoAmbil then read those same objects to sum subtotals, count taken items and collect promo
 * items. The tab id decides which items show and whether prices appear.
 */
package com.nordeto.market.reglt.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.GravityCompoundDrawable;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.reglt.BonusListener;
import com.nordeto.market.reglt.ConfirmOrderRegLtActivity;
import com.nordeto.market.reglt.model.DataLtBonus;

import java.util.ArrayList;
import java.util.List;

public class DataLtBonusAdapter extends RecyclerView.Adapter<DataLtBonusAdapter.LtBonusViewHolder> {

    private final static String TAG = "DataLtBonusAdapter";
    private Context _context;
    /**
     * Compared with "1" throughout: tab 1 shows prices and subtotals, shows starter kit and paper
     * bag rows that have a quantity, and locks their input.
     */
    private String _id_tab;
    private BonusListener bonusListener;
    private TextView mtotal;
    private TextView _jumlahBonus;
    /**
     * Scratch value shared by every row's watcher, holding the last parsed input; it is read only
     * right after being set.
     */
    private int jumlah, flag_change = 0;
    /**
     * When true, rows whose stok is 0 get a disabled quantity field.
     */
    private boolean _from;
    /**
     * Prefixed to each item's image path when loading; empty until setBaseURL runs.
     */
    private String baseURL = "";

    /**
     * Public and edited in place by the watchers, so the owner of this list sees typed quantities
     * and subtotals without any callback.
     */
    public List<DataLtBonus> dataLtBonuses;

    public DataLtBonusAdapter(List<DataLtBonus> dataLtBonuses, Context context, String id_tab, boolean from, BonusListener listener) {
        this.dataLtBonuses = dataLtBonuses;
        _context = context;
        _id_tab = id_tab;
        _from = from;
        bonusListener = listener;
    }

    public void setBaseURL(String s) {
        baseURL = s;
        // Rebinds every row so images reload with the new prefix.
        notifyDataSetChanged();
    }

    @Override
    public LtBonusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lt_bonus, parent, false);
        return new LtBonusViewHolder(v);
    }

    public class LtBonusViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.komisi)
        TextView mKomisi;
        @BindView(R.id.harga)
        TextView mHarga;
        @BindView(R.id.subTot)
        TextView tv_totallt;
        @BindView(R.id.harga_normal)
        TextView mHargaNormal;
        @BindView(R.id.constraintLayout8)
        ConstraintLayout mCon;
        @BindView(R.id.max_ambil)
        TextView mMaxAmbil;
        @BindView(R.id.komisit)
        TextView mKomisiT;
        @BindView(R.id.bv)
        TextView mBV;

        TextView tv_title;
        EditText et_jumlah;
        TextWatcher jumlahWatcher;
        TextView tv_bonus;
        ImageView image_bonus;

        public LtBonusViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tv_title = itemView.findViewById(R.id.tv_nama);
            et_jumlah = itemView.findViewById(R.id.jum);
            tv_bonus = itemView.findViewById(R.id.des_bonus);
            image_bonus = itemView.findViewById(R.id.image_bonus);
        }
    }

    @Override
    public void onBindViewHolder(LtBonusViewHolder holder, int position) {

        DataLtBonus data = dataLtBonuses.get(position);
        // Serializes the whole item to the log on every bind.
        Log.d(TAG, "dataLtBonus: " + new Gson().toJson(data));

        //hide starter kit and paper bag items, unless on tab 1 with a quantity taken
        if (data.cek_stater_kit || data.cek_paper_bag) {
            // Example: a paper bag item on tab "2" is hidden, while on tab "1" with jumlah 3 it
            // shows. Zero-size layout params go with GONE so the hidden row takes no space in the
            // list.
            if (!_id_tab.equals("1") || data.jumlah == 0) {
                holder.itemView.setVisibility(View.GONE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
            } else {
                holder.itemView.setVisibility(View.VISIBLE);
                holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            }
        } else {
            holder.itemView.setVisibility(View.VISIBLE);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        // Focus is cleared before setText, so the watcher from the previous bind, still attached
        // here, ignores this text because it only acts on a focused field.
        holder.et_jumlah.clearFocus();
        holder.et_jumlah.setText(data.jumlah + "");
        //set listener on Total Update
        if (bonusListener != null) {
            // Runs on every bind, so the host recalculates totals whenever rows are shown.
            bonusListener.onTotalUpdate();
        }

        //disable quantity input for stater kit and paper bag on tab 1
        if (_id_tab.equals("1") && data.cek_stater_kit) {
            holder.et_jumlah.setEnabled(false);
        } else if (_id_tab.equals("1") && data.cek_paper_bag) {
            holder.et_jumlah.setEnabled(false);
        } else {
            // The enabled state is set on every bind so a recycled row does not keep a disabled
            // field from another item.
            holder.et_jumlah.setEnabled(true);
        }

        //set subtotal
        if (data.bv != 0) {
            // Example: jumlah 2 and bv 150 give sub_total 300. Computing it at bind time means
            // getSubTotal reflects loaded quantities for bound rows even before any typing.
            data.sub_total = (long) (data.jumlah * data.bv);
            if (data.sub_total != 0) {
                holder.tv_totallt.setVisibility(View.VISIBLE);
                holder.tv_totallt.setText(StringUtils.convertMoneyWithoutRp(_context, Double.valueOf(data.sub_total)));
            } else {
                holder.tv_totallt.setVisibility(View.GONE);
            }
        } else {
            holder.tv_totallt.setVisibility(View.GONE);
        }
        holder.tv_title.setText(data.nama);

        //if product has promo will add star logo on title product
        if (data.get_promo) {
            // setCompoundDrawables draws with the drawable's own bounds, unlike the
            // WithIntrinsicBounds variant, so both bounds are set first.
            Drawable imgMaterialDrawable = _context.getResources().getDrawable(R.drawable.ic_star);
            GravityCompoundDrawable gravity = new GravityCompoundDrawable(imgMaterialDrawable);
            imgMaterialDrawable.setBounds(0, 0, imgMaterialDrawable.getIntrinsicWidth(), imgMaterialDrawable.getIntrinsicHeight());
            gravity.setBounds(0, 0, imgMaterialDrawable.getIntrinsicWidth(), imgMaterialDrawable.getIntrinsicHeight());
            holder.tv_title.setCompoundDrawables(null, null, gravity, null);
        } else {
            holder.tv_title.setCompoundDrawables(null, null, null, null);
        }

        //max quantity order
        if (data.max_qty != 0) {
            holder.mMaxAmbil.setVisibility(View.VISIBLE);
            holder.mMaxAmbil.setText("Max jumlah " + data.max_qty);
        } else {
            holder.mMaxAmbil.setVisibility(View.GONE);
        }

        if (_from) {
            // This only disables; it comes after the tab checks so it can override the enable set
            // there.
            if (data.stok == 0) {
                holder.et_jumlah.setEnabled(false);
            }
        }

        // The row's commission shows this item's quantity, as typing sets it, so a reused row
        // never keeps another item's amount.
        if (data.komisi != 0) {
            // mKomisiT shows the per-unit commission and mKomisi the total, e.g. komisi 5000 and
            // jumlah 3 give 15000.
            holder.mKomisiT.setText("Komisi " + StringUtils.convertMoney(_context, data.komisi));
            holder.mKomisiT.setVisibility(View.VISIBLE);
            holder.mKomisi.setText("Komisi " + StringUtils.convertMoney(_context, data.komisi * data.jumlah));
            holder.mKomisi.setVisibility(data.jumlah != 0 ? View.VISIBLE : View.GONE);
        } else {
            holder.mKomisiT.setVisibility(View.GONE);
            holder.mKomisi.setVisibility(View.GONE);
        }

        if (data.bv != 0) {
            holder.mBV.setText("BV " + StringUtils.convertMoneyWithoutRp(_context, data.bv));
            holder.mBV.setVisibility(View.VISIBLE);
        } else {
            holder.mBV.setVisibility(View.GONE);
        }

        // Prices show only on tab 1 with a non-empty harga; the normal price, when present, is
        // struck through beside it.
        if (_id_tab.equals("1") && data.harga != null && !data.harga.isEmpty()) {
            holder.mCon.setVisibility(View.VISIBLE);
            holder.mHarga.setVisibility(View.VISIBLE);
            holder.mHarga.setText(StringUtils.convertMoney(_context, Double.valueOf(data.harga)));
            if (data.harga_normal != null && !data.harga_normal.isEmpty()) {
                holder.mHargaNormal.setVisibility(View.VISIBLE);
                holder.mHargaNormal.setText(StringUtils.convertMoney(_context, Double.valueOf(data.harga_normal)));
                holder.mHargaNormal.setPaintFlags(holder.mHargaNormal.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.mHargaNormal.setVisibility(View.GONE);
            }
        } else {
            holder.mCon.setVisibility(View.GONE);
            holder.mHarga.setVisibility(View.GONE);
        }

        holder.tv_bonus.setOnClickListener(view -> {
            // The cast requires the adapter to be created with an AppCompatActivity context.
            FragmentManager fm = ((AppCompatActivity) _context).getSupportFragmentManager();
            // The dialog shows the description of the item captured at this bind.
            ConfirmOrderRegLtActivity.BottomDialogConfirm bottomDialogConfirm = ConfirmOrderRegLtActivity.BottomDialogConfirm.newInstance("Deskripsi", data.description);
            bottomDialogConfirm.show(fm, "Deskripsi");
        });

        // Loads baseURL plus the item's image path, falling back to R.mipmap.icon on error.
        Glide.with(_context).load(baseURL + data.image).apply(new RequestOptions().fitCenter().centerCrop().error(R.mipmap.icon)).into(holder.image_bonus);

        // The previous bind's watcher must be removed first, or a recycled row would keep writing
        // into the item it showed before.
        if (holder.jumlahWatcher != null) {
            holder.et_jumlah.removeTextChangedListener(holder.jumlahWatcher);
        }
        holder.jumlahWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only user typing counts: text set by code while the field is unfocused, as
                // during binding, is ignored.
                if (! holder.et_jumlah.isFocused())
                    return;

                if (s.length() > 0) {
                    //strip leading zeros
                    if (s.length() > 1 && s.toString().startsWith("0")) {
                        holder.et_jumlah.setText(s.toString().replaceFirst("^0+(?=.)", ""));
                        holder.et_jumlah.setSelection(holder.et_jumlah.getText().length());
                    }
                    holder.et_jumlah.setError(null);
                    try {
                        jumlah = Integer.parseInt(holder.et_jumlah.getText().toString());
                        // A value above max_qty is replaced by max_qty, but only when stok is
                        // nonzero; the new text runs the watcher again with the clamped value.
                        if (data.max_qty != 0) {
                            if (jumlah > data.max_qty) {
                                if (data.stok != 0) {
                                    data.jumlah = data.max_qty;
                                    holder.et_jumlah.setText(data.max_qty + "");
                                }
                            }
                        }

                        // Example: stok 4 and input 6 store 4, rewrite the field and show a toast.
                        // With stok 0 any input is stored as typed.
                        if (data.stok != 0) {
                            if (jumlah > data.stok) {
                                data.jumlah = data.stok;
                                holder.et_jumlah.setText(data.stok + "");
                                Toast.makeText(_context, "Jumlah yang anda ambil melebihi stok", Toast.LENGTH_SHORT).show();
                            } else {
                                data.jumlah = jumlah;
                            }
                        } else {
                            data.jumlah = jumlah;
                        }

                        if (data.komisi != 0) {
                            // The commission total follows the stored quantity, so a clamped value
                            // shows the clamped commission.
                            holder.mKomisi.setText("Komisi " + StringUtils.convertMoney(_context, data.komisi * data.jumlah));
                            holder.mKomisi.setVisibility(View.VISIBLE);
                            if (bonusListener != null) {
                                bonusListener.onKomisiUpdate();
                            }
                        } else {
                            holder.mKomisi.setVisibility(View.GONE);
                        }

                        if (data.bv != 0) {
                            // sub_total is stored on every tab, but the subtotal view and
                            // onTotalUpdate change only on tab 1 with a nonzero result.
                            data.sub_total = (long) (data.jumlah * data.bv);
                            bonusListener.getIsCUstomPin();
                            if ((data.sub_total != 0)) {

                                if(_id_tab.equals("1") ){
                                    holder.tv_totallt.setVisibility(View.VISIBLE);
                                    holder.tv_totallt.setText(StringUtils.convertMoneyWithoutRp(_context, Double.valueOf(data.sub_total)));
                                    if (bonusListener != null) {
                                        bonusListener.onTotalUpdate();
                                    }
                                }

                            }
                        }
                    } catch (NumberFormatException e) {
                        // Reached when parseInt rejects the text, such as a number past the int
                        // range; data.jumlah keeps its previous value.
                        holder.et_jumlah.setError("Number Format Only");
                    }

                } else {
                    // An empty field counts as zero, so the item drops out of getSubTotal and
                    // getBonusAmbil.
                    data.jumlah = 0;
                    data.sub_total = 0;
                    if(data.bv != 0 ) {
                        if (holder.tv_totallt.getVisibility() == View.VISIBLE) {
                            holder.tv_totallt.setVisibility(View.GONE);
                        }
                        if (bonusListener != null) {
                            bonusListener.onTotalUpdate();
                        }
                    }
                    holder.mKomisi.setVisibility(View.GONE);
                    if (bonusListener != null) {
                        bonusListener.onKomisiUpdate();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        };
        holder.et_jumlah.addTextChangedListener(holder.jumlahWatcher);
    }

    //sum sub total on all item
    public long getSubTotal() {
        // Reads sub_total as last set by binding or typing; items never bound keep the value they
        // already held.
        long total = 0;
        for (int i = 0; i < dataLtBonuses.size(); i++) {
            total = total + dataLtBonuses.get(i).sub_total;
        }
        return total;
    }

    public int getBonusAmbil() {
        // Example: quantities 2 and 3 plus a paper bag of 1 give 5, since starter kits and paper
        // bags are left out.
        int qty = 0;
        for (int i = 0; i < dataLtBonuses.size(); i++) {
            if (!dataLtBonuses.get(i).cek_stater_kit && !dataLtBonuses.get(i).cek_paper_bag) {
                qty = qty + dataLtBonuses.get(i).jumlah;
            }
        }
        return qty;
    }

    public List<DataLtBonus> getPromoAmbil() {
        // Returns a new list holding the same item objects: promo items with a nonzero quantity,
        // in list order.
        List<DataLtBonus> dbPackage = new ArrayList<>();
        for (DataLtBonus r : dataLtBonuses) {
            if (r.get_promo) {
                if (r.jumlah != 0) {
                    dbPackage.add(r);
                }
            }
        }
        return dbPackage;
    }

    @Override
    public int getItemCount() {
        // Counts hidden rows too, since they are only made GONE, not removed.
        return dataLtBonuses.size();
    }
}

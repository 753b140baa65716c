/*
 * Lays out an address list in which each group shows recipient details, the chosen courier, an
 * insurance checkbox and an editable info note. Under each group come its DataLtBonus items and
 * then one footer row with the promo subtotal, weight, ongkir and insurance totals read from the
 * address. getChildrenCount adds one row for that footer, and getChildView treats the last index
 * as the footer. Group rows keep their views in a GroupViewHolder. The watcher and most listeners
 * are attached once at inflate and find the current address through view tags reset on every bind.
 * Toggling insurance or binding a group also updates fields of the ShippingAddressRegister itself
 * (is_insurance, nominalinsurance, idcourier, info), so the adapter changes the caller's address
 * objects.
 */
package com.nordeto.market.reglt;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.reglt.model.DataLtBonus;
import com.nordeto.market.shippingAddress.model.AlamatItem;
import com.nordeto.market.shippingAddress.model.CourierItemRegister;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ExpandableAddressStep1Adapter extends BaseExpandableListAdapter {
    private static final String TAG = "ExpandableAddressAdapte";
    private Context _context;
    private List<ShippingAddressRegister> _listDataHeader;
    // children of each address, keyed by the address
    private HashMap<ShippingAddressRegister, List<DataLtBonus>> _listDataChild;
    private ExpandAddressStep1Listener mListener;
    private String mbaseurl = "";

    public ExpandableAddressStep1Adapter(Context context, List<ShippingAddressRegister> listDataHeader,
                                         HashMap<ShippingAddressRegister, List<DataLtBonus>> listChildData,
                                         ExpandAddressStep1Listener listener, String baseurl) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.mListener = listener;
        this.mbaseurl = baseurl;
    }

    /**
     * Rebinds so that every visible image reloads with the new URL prefix.
     */
    public void setMbaseurl(String baseurl) {
        this.mbaseurl = baseurl;
        notifyDataSetChanged();
    }

    List<ShippingAddressRegister> getInfoText(){
        return null;
    }


    @Override
    public DataLtBonus getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        ShippingAddressRegister address = getGroup(groupPosition);

        // Child rows never reuse convertView; each bind inflates either an item layout or the
        // footer layout afresh.
        LayoutInflater infalInflater = (LayoutInflater) this._context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Item rows are indices 0 to count - 2. With three bonuses the count is 4, rows 0 to 2 are
        // items and row 3 is the footer. With no list the count is 1 and index 0 is only the
        // footer.
        if (childPosition >= 0 && childPosition < getChildrenCount(groupPosition) - 1) {

            final DataLtBonus childText = getChild(groupPosition, childPosition);
            convertView = infalInflater.inflate(R.layout.item_lt_bonus2, parent, false);


            TextView txtListChild = convertView
                    .findViewById(R.id.tv_nama);
            TextView txtJumlah = convertView
                    .findViewById(R.id.jumlah);
            ImageView image = convertView
                    .findViewById(R.id.image_bonus);
            TextView harga = convertView
                    .findViewById(R.id.harga);
            TextView labelok = convertView
                    .findViewById(R.id.labelok);

            // Same labelling as the quantity adapter: a label on the first child, and on the first
            // promo item after a non-promo one; childPosition - 1 is only read when childPosition
            // is above 0.
            if (childText.is_prodpromo == true && childPosition == 0) {
                labelok.setVisibility(View.VISIBLE);
                labelok.setText("Special Offer");
            } else if (childText.is_prodpromo == false && childPosition == 0) {
                labelok.setVisibility(View.VISIBLE);
                labelok.setText("Produk");
            } else if (childText.is_prodpromo == true && getChild(groupPosition, childPosition - 1).is_prodpromo == false) {
                labelok.setVisibility(View.VISIBLE);
                labelok.setText("Special Offer");

            } else {
                labelok.setVisibility(View.GONE);
            }

            // A price is shown only for promo items with a non-empty price other than "0". It is
            // parsed with Double.valueOf, so a non-numeric string would throw
            // NumberFormatException.
            if (childText.is_prodpromo == true && childText.harga != null && !childText.harga.isEmpty() && !childText.harga.equals("0")) {
                harga.setVisibility(View.VISIBLE);
                harga.setText(StringUtils.convertMoney(this._context, Double.valueOf(childText.harga)));
            } else {
                harga.setVisibility(View.GONE);
            }

            txtJumlah.setText(childText.jumlah + "");
            txtListChild.setText(childText.nama);

            Glide.with(_context).load(this.mbaseurl + childText.image).apply(new RequestOptions().fitCenter().centerCrop()).into(image);

        }

        // The last index always gets the footer, even when the address has no children.
        if (childPosition == (getChildrenCount(groupPosition) - 1)) {
            final View view = infalInflater.inflate(R.layout.child_footer_reg, null);
            TextView subtotal = view.findViewById(R.id.subpromo);
            TextView ongkir = view.findViewById(R.id.ongkir);
            TextView asuransi = view.findViewById(R.id.asuransi);
            TextView berat = view.findViewById(R.id.berat);

            ConstraintLayout subtotal_con = view.findViewById(R.id.conSubtotal);
            ConstraintLayout asuransi_con = view.findViewById(R.id.conAsuransi);
            ConstraintLayout ongkir_con = view.findViewById(R.id.conOngkir);

            // subtotalprodpromo and total_berat are used without a null check, so they must be
            // non-null. ongkir and nominalinsurance are checked for null below.
            if (!address.subtotalprodpromo.isEmpty() && !address.subtotalprodpromo.equals("0")) {
                subtotal_con.setVisibility(View.VISIBLE);
                subtotal.setText(StringUtils.convertMoney(this._context, Double.valueOf(address.subtotalprodpromo)));
            } else {
                subtotal_con.setVisibility(View.GONE);
            }

            // The footer is freshly inflated, so an empty total_berat simply leaves the layout's
            // own text in place.
            if (!address.total_berat.isEmpty()) {
                berat.setText(address.total_berat + " Kg");
            }

            if (address.ongkir != null && !address.ongkir.isEmpty() && !address.ongkir.equals("0")) {
                ongkir_con.setVisibility(View.VISIBLE);
                ongkir.setText(StringUtils.convertMoney(this._context, Double.valueOf(address.ongkir)));
            } else {
                ongkir_con.setVisibility(View.GONE);
            }

            // Unchecking insurance sets nominalinsurance to "0", which hides this row on the next
            // rebind.
            if (address.nominalinsurance != null && !address.nominalinsurance.isEmpty() && !address.nominalinsurance.equals("0")) {
                asuransi_con.setVisibility(View.VISIBLE);
                asuransi.setText(StringUtils.convertMoney(this._context, Double.valueOf(address.nominalinsurance)));
            } else {
                asuransi_con.setVisibility(View.GONE);
            }

            return view;
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // An address with no child list still gets one row, the footer.
        if (this._listDataChild.get(this._listDataHeader.get(groupPosition)) == null) {
            return 1;
        }

        // Logs the group and its children as JSON on every count call.
        Log.d("this._listDataHeader.get(groupPosition)", new Gson().toJson(this._listDataHeader.get(groupPosition)));
        Log.d("this._listDataChild.get(this._listDataHeader.get(groupPosition))", new Gson().toJson(this._listDataChild.get(this._listDataHeader.get(groupPosition))));


        // one extra row for the footer
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size() + 1;
    }

    @Override
    public ShippingAddressRegister getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }


    /**
     * Writes the edited note into the info field of whichever address is currently tagged on the
     * EditText. Because the tag is reset on every bind, a recycled row writes to the address it
     * now shows. Any exception from that write is swallowed.
     */
    private class CustomTextWatcher implements TextWatcher {
        private TextView _editText;
        public CustomTextWatcher(TextView editText) {
            _editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            ShippingAddressRegister ld = (ShippingAddressRegister) _editText.getTag();

            try{
            ld.info = s.toString();
            }catch (Exception e){

            }
        }
    }

    @Override
    public View getGroupView(int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

        final ShippingAddressRegister headerTitle = getGroup(groupPosition);

        // The holder made here is replaced in both branches below.
        GroupViewHolder holder = new GroupViewHolder();

        // Inflating header layout and setting text
        if (convertView == null) {
            holder = new GroupViewHolder();
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_multiaddress_step1, parent, false);

            holder.mTitle = convertView.findViewById(R.id.title);
            holder.mNama = convertView.findViewById(R.id.nama);
            holder.mAddress = convertView.findViewById(R.id.address);
            holder.mHp = convertView.findViewById(R.id.hp);
            holder.mUbahKurir = convertView.findViewById(R.id.ubahcourier);
            holder.mCheckAsuransi = convertView.findViewById(R.id.checkboxAsuransi);
            holder.mConAsuransi = convertView.findViewById(R.id.conAsuransi);
            holder.mInfo = convertView.findViewById(R.id.info);
            holder.mEditInfo = convertView.findViewById(R.id.editinfo);

            CustomTextWatcher watcher = new CustomTextWatcher(holder.mEditInfo);
            holder.mEditInfo.setFocusable(true);
            holder.mEditInfo.setFocusableInTouchMode(true);
            holder.mEditInfo.addTextChangedListener(watcher);

            // Reports every courier flagged defaultcourier; the loop does not stop at the first
            // one.
            holder.mInfo.setOnClickListener((v)->{
                if(mListener != null){
                    for(CourierItemRegister c : ((ShippingAddressRegister) v.getTag()).listcourier) {
                            if(c.defaultcourier ==true){
                                mListener.onInfoClick(c);
                            }
                     }
                }
            });

            // A final copy of the holder so the lambda can read the checkbox's current tag.
            final GroupViewHolder viewHolder = holder;
            holder.mCheckAsuransi.setOnClickListener((v) -> {

              CheckBox tv = (CheckBox) v;

                ShippingAddressRegister ld = (ShippingAddressRegister) viewHolder.mCheckAsuransi.getTag();
                List<DataLtBonus> childData = new ArrayList<>();

                // Checking copies nominalinsurance from the first default courier; if no courier
                // is default, the previous value stays. Unchecking sets it to "0".
                if(tv.isChecked() == true){
                    ld.is_insurance = true;
                    for(CourierItemRegister s : ld.listcourier){
                        if(s.defaultcourier ==true){
                            ld.nominalinsurance = s.nominalinsurance;
                        break;
                        }
                    }
                    // Replaces the map entry under the same key object with a new ArrayList
                    // holding the same DataLtBonus items.
                    if(this._listDataChild.containsKey(ld)){
                        childData.clear();
                        childData.addAll(_listDataChild.get(ld));
                        this._listDataChild.remove(ld);
                        this._listDataChild.put(ld,childData);
                    }
                }else {
                    ld.is_insurance = false;
                    ld.nominalinsurance = "0";
                    if(this._listDataChild.containsKey(ld)){
                        childData.clear();
                        childData.addAll(_listDataChild.get(ld));
                        this._listDataChild.remove(ld);
                        this._listDataChild.put(ld,childData);
                    }
                }

                StringUtils.longLog(new Gson().toJson(this._listDataHeader));

                if (mListener != null) mListener.onCheckClick();

                // Rebinding redraws the footer with the changed insurance amount.
                notifyDataSetChanged();
            });

            convertView.setTag(holder);

        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }


        holder.mAddress.setText(headerTitle.alamat + " " + headerTitle.kecamatan + " " + headerTitle.city + " " + headerTitle.kodepos + " " + headerTitle.province);
        holder.mHp.setText(headerTitle.no_telp);
        holder.mNama.setText(headerTitle.penerima);
        holder.mTitle.setText(headerTitle.namaalamat);
        // Tags are set before setText on purpose: setText fires the watcher, which must write into
        // this address rather than the one the recycled row showed before.
        holder.mEditInfo.setTag(headerTitle);
        holder.mCheckAsuransi.setTag(headerTitle);
        holder.mUbahKurir.setTag(headerTitle);
        holder.mInfo.setTag(headerTitle);



        holder.mUbahKurir.setText(headerTitle.courier);
        // setChecked does not fire the checkbox's OnClickListener, so binding does not re-run the
        // insurance logic.
        holder.mCheckAsuransi.setChecked(headerTitle.is_insurance);
        holder.mEditInfo.setText(headerTitle.info);
        // Puts the cursor at the end of the restored note.
        holder.mEditInfo.setSelection(holder.mEditInfo.getText().length());

        // The arrow appears only when display_list_courier is true, which is the same flag that
        // enables the courier click below.
        if(headerTitle.display_list_courier == true){
            holder.mUbahKurir.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_keyboard_arrow_right_black_18dp,0);
        }else{
            holder.mUbahKurir.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }

        // Without a break, the last default courier sets idcourier and decides whether the
        // insurance row is shown and what its label says.
        for(CourierItemRegister c : headerTitle.listcourier) {
                if(c.defaultcourier ==true){
                    headerTitle.idcourier = c.id;
                    List<DataLtBonus> childData = new ArrayList<>();
                    if(this._listDataChild.containsKey(headerTitle)){
                        childData.clear();
                        childData.addAll(_listDataChild.get(headerTitle));
                        this._listDataChild.remove(headerTitle);
                        this._listDataChild.put(headerTitle,childData);
                    }
                    if(c.statusinsurance == true) {
                        holder.mCheckAsuransi.setText(c.label);
                        holder.mConAsuransi.setVisibility(View.VISIBLE);
                    }else{
                        holder.mConAsuransi.setVisibility(View.GONE);
                    }
                }
        }



        // Set on every bind, unlike the other listeners, because it captures groupPosition. It
        // fires only when the address has couriers and display_list_courier is true.
        holder.mUbahKurir.setOnClickListener((v) -> {

            if(getGroup(groupPosition).listcourier !=null && getGroup(groupPosition).listcourier.size() > 0){
                if (mListener != null && getGroup(groupPosition).display_list_courier == true) mListener.onUbahKurirClick(groupPosition, getGroup(groupPosition).id, getGroup(groupPosition).listcourier,getGroup(groupPosition));
            }
        });

        ((ExpandableListView) parent).expandGroup(groupPosition);

        return convertView;
    }

    /**
     * Copies the address into an AlamatItem, with id as a String, penerima as namapenerima and
     * no_telp as phone.
     */
    private AlamatItem createAlamat(ShippingAddressRegister headerTitle) {
        AlamatItem alamatItem = new AlamatItem();
        alamatItem.id = String.valueOf(headerTitle.id);
        alamatItem.namaalamat = headerTitle.namaalamat;
        alamatItem.namapenerima = headerTitle.penerima;
        alamatItem.kodepos = headerTitle.kodepos;
        alamatItem.city = headerTitle.city;
        alamatItem.alamat = headerTitle.alamat;
        alamatItem.kecamatan = headerTitle.kecamatan;
        alamatItem.phone = headerTitle.no_telp;
        alamatItem.province = headerTitle.province;

        return alamatItem;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}

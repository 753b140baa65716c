/*
 * Backs an ExpandableListView whose groups are ShippingAddressRegister entries from
 * _listDataHeader. Each group's children are the DataLtBonus list stored under that same address
 * object in _listDataChild. Group rows show the address with edit and delete buttons. Child rows
 * show a name, an image loaded from mbaseurl plus the item's image path, and a jumlah counter that
 * the min and plus buttons or a typed dialog can change. Each change writes the new jumlah into
 * the DataLtBonus and reports it through mListener. The constructor keeps the caller's list and
 * map themselves, so deleting a group here changes the caller's data too.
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
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;
import com.nordeto.market.reglt.model.DataLtBonus;
import com.nordeto.market.shippingAddress.model.AlamatItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class ExpandableAddressAdapter extends BaseExpandableListAdapter implements TextWatcher {
    private static final String TAG = "ExpandableAddressAdapte";
    private Context _context;
    private List<ShippingAddressRegister> _listDataHeader;
    // children of each address, keyed by the address
    private HashMap<ShippingAddressRegister, List<DataLtBonus>> _listDataChild;
    private ExpandAddressListener mListener;
    private String mbaseurl = "";
    /**
     * Floor for the min button: a count above it can be lowered, and reaching it dims and disables
     * the button. Inside getChildView a local TextView is also named min, so this field is reached
     * there as ExpandableAddressAdapter.this.min.
     */
    int min = 0;

    public ExpandableAddressAdapter(Context context, List<ShippingAddressRegister> listDataHeader,
                                    HashMap<ShippingAddressRegister, List<DataLtBonus>> listChildData,
                                    ExpandAddressListener listener, String baseurl) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.mListener = listener;
        this.mbaseurl = baseurl;
    }

    @Override
    public DataLtBonus getChild(int groupPosition, int childPosititon) {
        // Looks up the child list by the group's address object, so the map must hold a list for
        // every header, or the chained get throws NullPointerException.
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

        final DataLtBonus childText = getChild(groupPosition, childPosition);

        // Rows are recycled, so every view state below is set on each bind rather than only when
        // the row is first inflated.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_lt_bonus3, null);
        }

        TextView txtListChild = convertView
                .findViewById(R.id.tv_nama);
        TextView txtJumlah = convertView
                .findViewById(R.id.jum);
        ImageView image = convertView
                .findViewById(R.id.image_bonus);
        TextView labelok = convertView
                .findViewById(R.id.labelok);
        TextView min = convertView
                .findViewById(R.id.min);
        TextView plus = convertView
                .findViewById(R.id.plus);
        txtJumlah.setText(childText.jumlah + "");
        // Re-enables min because a recycled row may have been disabled for another item; if this
        // item's count already equals the floor, pressing min leaves it unchanged but still
        // reports it.
        min.setEnabled(true);
        min.setAlpha(1.0f);

        txtJumlah.setOnClickListener((View v) -> {
            ExpandableAddressAdapter.this.showDialogJumlah(txtJumlah,childText);
        });

        // A section label appears on the first child ("Special Offer" for a promo item, "Produk"
        // otherwise) and on the first promo item after a non-promo one. For promo flags [false,
        // false, true, true] the labels show at 0 ("Produk") and 2 ("Special Offer"). The third
        // test is reached only when childPosition is above 0, so childPosition - 1 is valid.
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

        min.setOnClickListener(v -> {

            // Reads the count back from the text. It lowers it only while above the floor: with
            // min 0, a count of 1 becomes 0 and the button is dimmed and disabled.
            if(Integer.valueOf(txtJumlah.getText().toString()) > ExpandableAddressAdapter.this.min) {
                txtJumlah.setText(String.valueOf(Integer.valueOf(txtJumlah.getText().toString()) - 1));
                if (Integer.valueOf(txtJumlah.getText().toString()) == ExpandableAddressAdapter.this.min) {
                    min.setAlpha(.5f);
                    min.setEnabled(false);
                }
            }

            // Writes the count back even when it was not lowered, so the listener always receives
            // the item's current value.
            childText.jumlah = Integer.parseInt(txtJumlah.getText().toString());

            if(mListener != null) mListener.onMinClick(childText);
        });
        // Plus has no upper bound; it re-enables min because the count is now above the floor.
        plus.setOnClickListener(v -> {
            min.setEnabled(true);
            min.setAlpha(1.0f);
            txtJumlah.setText(String.valueOf(Integer.valueOf(txtJumlah.getText().toString()) + 1));
            childText.jumlah = Integer.parseInt(txtJumlah.getText().toString());

            if(mListener != null) mListener.onPlusClick(childText);
        });

        txtListChild.setText(childText.nama);


        Glide.with(_context).load(this.mbaseurl + childText.image).apply(new RequestOptions().fitCenter().centerCrop()).into(image);


        return convertView;
    }

    /**
     * The dialog is prefilled with the row's current count unless that text is empty or "0". The
     * cursor is placed at the end of the prefilled text.
     */
    private void showDialogJumlah(TextView ed, DataLtBonus bonus) {
        final View formView = LayoutInflater.from(_context).inflate(R.layout.dialog_input_jumlah, null);
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(_context,R.style.AlertDialogtheme);
        alertDialog.setView(formView);

        final EditText jumlah = formView.findViewById(R.id.jumlah);
        if(ed != null) {
            if (!ed.getText().toString().isEmpty() && !ed.getText().toString().equals("0")) {
                jumlah.setText(ed.getText().toString());
                jumlah.setSelection(jumlah.getText().length());
            }
        }


        alertDialog.setPositiveButton("OK", (dialogInterface, i) -> {
            String str = jumlah.getText().toString();

            // Only one leading zero is removed: "05" shows 5, while "007" shows "07" but stores 7.
            // Empty input changes nothing, yet the dialog still dismisses, rebinds and reports the
            // unchanged item.
            if(str.length() > 1 && str.startsWith("0")){
                ed.setText(str.replaceFirst("0",""));
                bonus.jumlah = Integer.parseInt(str.replaceFirst("0",""));
            }else if(str.isEmpty()){

            }else {
                ed.setText(str);
                bonus.jumlah = Integer.parseInt(str);
            }
            dialogInterface.dismiss();
            // Rebinding makes every row redraw its count from the DataLtBonus values.
            notifyDataSetChanged();

            if(mListener != null) mListener.onUbahJumlah(bonus);
        }).show();

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same address-keyed lookup as getChild, with the same need for a list under
        // every header.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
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
        // Group and child ids are just positions, which is why hasStableIds returns false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {

        ShippingAddressRegister headerTitle = getGroup(i);

        if (view == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = infalInflater.inflate(R.layout.item_multiaddress, null);
        }

        ImageView delete = view.findViewById(R.id.delete);
        ImageView edit = view.findViewById(R.id.edit);
        TextView title = view.findViewById(R.id.title);
        TextView nama = view.findViewById(R.id.nama);
        TextView address = view.findViewById(R.id.address);
        TextView hp = view.findViewById(R.id.hp);

        // Joins the address fields with single spaces in the order alamat, kecamatan, city,
        // kodepos, province.
        address.setText(headerTitle.alamat + " " + headerTitle.kecamatan + " " + headerTitle.city + " " + headerTitle.kodepos + " " + headerTitle.province);
        hp.setText(headerTitle.no_telp);
        nama.setText(headerTitle.penerima);
        title.setText(headerTitle.namaalamat);

        edit.setOnClickListener((v) -> {
            // Passes the bound position, the address id and an AlamatItem copy built from the
            // header.
            if(mListener != null) mListener.onEdit(i, headerTitle.id, createAlamat(headerTitle));
        });

        // The deleted position i is captured at bind time; notifyDataSetChanged rebinds, so later
        // rows get their new positions.
        delete.setOnClickListener((v) -> {
            _listDataHeader.remove(i);
            // Removes every map entry whose key has the deleted address id, through the iterator
            // so the map can change during the loop.
            Iterator<HashMap.Entry<ShippingAddressRegister, List<DataLtBonus>>> itr = _listDataChild.entrySet().iterator();
            while (itr.hasNext()) {
                HashMap.Entry<ShippingAddressRegister, List<DataLtBonus>> entry = itr.next();
                if (entry.getKey().id == headerTitle.id) {
                    System.out.println("Key : " + entry.getKey() + " Removed.");
                    itr.remove();
                }
            }

            notifyDataSetChanged();
        });

        ((ExpandableListView) viewGroup).expandGroup(i);

        return view;
    }

    /**
     * Copies the address into an AlamatItem, turning id into a String and mapping penerima to
     * namapenerima and no_telp to phone.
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


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only logs; the other TextWatcher callbacks do nothing.
        Log.d(TAG, "onTextChanged: berpa");
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

}

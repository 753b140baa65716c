/*
 * Drives an ExpandableListView of delivery orders, where each DeliveryOrderConfirm is a group row
 * and its children are one row per CartItem plus one extra footer row. The group row shows
 * delivery labels, the courier, the store logo and the cash-on-delivery note. Each item row shows
 * price, commission, schedule and BV. The footer shows weight, shipping cost and discount,
 * insurance, total BV and a group total summed from the items. Every call to getGroupView expands
 * its own group, so the children are shown without a tap. Store areas open TokoActivity, and
 * product pictures and titles open DetailProductActivity through openDetail.
 */
package com.nordeto.market.confirmOrder;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.nordeto.market.R;
import com.nordeto.market.common.CartItem;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.detailProduct.DetailProductActivity;
import com.nordeto.market.toko.TokoActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Locale;

/**
 * Keeps the list it is handed by reference, so edits to that list appear only after the list view
 * redraws.
 */
class ExpandConfirmAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "ExpandConfirmAdapter";
    Context context;
    List<DeliveryOrderConfirm> mOrderConfirms;
    /**
     * baseUrl is put in front of every logo and product picture path. When typePrice is "1", item
     * rows always show the normal price.
     */
    String baseUrl, typePrice;

    public ExpandConfirmAdapter(Context context, List<DeliveryOrderConfirm> mOrderConfirms, String imageBaseUrl, String typeprice) {
        this.context = context;
        this.mOrderConfirms = mOrderConfirms;
        this.baseUrl = imageBaseUrl;
        this.typePrice = typeprice;
    }

    @Override
    public int getGroupCount() {
        return this.mOrderConfirms.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One extra child is counted for the footer. For example, a group with 3 items reports 4
        // children: positions 0 to 2 are items and position 3 is the footer.
        return this.mOrderConfirms.get(groupPosition).items.size() + 1;
    }

    @Override
    public DeliveryOrderConfirm getGroup(int groupPosition) {
        return this.mOrderConfirms.get(groupPosition);
    }

    @Override
    public CartItem getChild(int groupPosition, int childPosition) {
        // Valid only below items.size(), because the footer position has no CartItem behind it;
        // getChildView checks the position before calling this.
        return this.mOrderConfirms.get(groupPosition).items.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        DeliveryOrderConfirm dData = getGroup(groupPosition);

        // A recycled group row is safe to reuse because every field below is rewritten on each
        // bind. That includes the visibility of the logo and of the COD note.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.parent_row, null);
        }

        TextView doLabel1 = convertView.findViewById(R.id.do_label1);
        TextView doLabel2 = convertView.findViewById(R.id.do_label2);
        TextView kurirTV = convertView.findViewById(R.id.do_label3);
        TextView ketCod = convertView.findViewById(R.id.do_label_cod);
        ConstraintLayout containerToko = convertView.findViewById(R.id.containerToko);
        CircleImageView logoToko = convertView.findViewById(R.id.logoToko);
        TextView namaTV = convertView.findViewById(R.id.kurir);

        doLabel1.setText(dData.labeldo1);
        doLabel2.setText(dData.labeldo2);
        kurirTV.setText(dData.kurir);

        if (dData.logotoko != null && !dData.logotoko.isEmpty()) {
            logoToko.setVisibility(View.VISIBLE);
            // The logo path is relative, so it is joined to baseUrl before Glide loads it into the
            // circular view.
            Glide.with(context).load(baseUrl + dData.logotoko).apply(new RequestOptions().fitCenter().centerCrop()).into(logoToko);
        } else {
            logoToko.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so that it captures this position's group. Taps do
        // nothing when linktopage is false.
        containerToko.setOnClickListener(view -> {
            if (dData.linktopage) {
                Intent intent = new Intent(context, TokoActivity.class);
                intent.putExtra("code", dData.codesupp);
                intent.putExtra("title", dData.supp);
                intent.putExtra("image", dData.logotoko);
                intent.putExtra("city", dData.city);
                intent.putExtra("idtab", dData.idtab);
                context.startActivity(intent);
            }
        });

        if(dData.keterangancod != null && !dData.keterangancod.isEmpty()){
            ketCod.setVisibility(View.VISIBLE);
            ketCod.setText(dData.keterangancod);
        } else {
            ketCod.setVisibility(View.GONE);
        }

        ((ExpandableListView) parent).expandGroup(groupPosition);

        return convertView;
    }

    /**
     * Passes the product code and order type, plus a fromconfirm flag set to true. idtab and
     * lifetimeid are added only when non-empty, so the detail screen sees them absent rather than
     * blank. FLAG_ACTIVITY_NEW_TASK is added before the activity is started.
     */
    private void openDetail(CartItem dataitem) {
        Intent intent = new Intent(context, DetailProductActivity.class);
        intent.putExtra("code", dataitem.codeprod);
        intent.putExtra("tipeorder", dataitem.tipeorder);
        intent.putExtra("fromconfirm", true);
        if (dataitem.idtab != null && !dataitem.idtab.isEmpty()) {
            intent.putExtra("idtab", dataitem.idtab);
        }
        if (dataitem.lifetimeid != null && !dataitem.lifetimeid.isEmpty()) {
            intent.putExtra("lifetimeid", dataitem.lifetimeid);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // convertView is never reused here: each call inflates a fresh child_row or child_footer,
        // because the two layouts differ and a recycled view could be the wrong kind.
        DeliveryOrderConfirm dData = getGroup(groupPosition);

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This range covers item rows only and leaves out the last position, which belongs to the
        // footer.
        if (childPosition >= 0 && childPosition < getChildrenCount(groupPosition) - 1) {
            CartItem datachild = getChild(groupPosition, childPosition);
            // inflating child layout and obtaining corresponding views
            convertView = inflater.inflate(R.layout.child_row, null);
            TextView prodtitle = convertView.findViewById(R.id.confirm_prod_title);
            TextView prodprice = convertView.findViewById(R.id.confirm_prod_price);
            TextView prodkomisi = convertView.findViewById(R.id.confirm_prod_komisi);
            TextView prodvariant = convertView.findViewById(R.id.confirm_prod_variant);
            TextView prodaddprice = convertView.findViewById(R.id.confirm_prod_addprice);
            TextView prodaddpricelabel = convertView.findViewById(R.id.confirmaddpricelabelText);
            TextView prodqty = convertView.findViewById(R.id.confirm_prod_qty);
            ImageView prodpic = convertView.findViewById(R.id.confirm_prod_pic);
            TextView labeljadwal = convertView.findViewById(R.id.confirmjadwallabel);
            TextView jadwal = convertView.findViewById(R.id.confirmjadwal);

            ConstraintLayout containerToko = convertView.findViewById(R.id.containerToko);
            CircleImageView logoToko = convertView.findViewById(R.id.logoToko);
            TextView tokoLabeldata = convertView.findViewById(R.id.toko);


            TextView bvTV = convertView.findViewById(R.id.bv);

            // BV comes from the first saleprice entry. It is hidden when null, empty or "0";
            // otherwise it is parsed as a double and formatted without the currency prefix.
            if (datachild.saleprice.get(0).bv != null && !datachild.saleprice.get(0).bv.isEmpty() && !datachild.saleprice.get(0).bv.equals("0")) {
                bvTV.setVisibility(View.VISIBLE);
                bvTV.setText("BV " + StringUtils.convertMoneyWithoutRp(context, Double.valueOf(datachild.saleprice.get(0).bv)));
            } else {
                bvTV.setVisibility(View.GONE);
            }

            // Whether the store block shows depends on the item's own linktopage flag, but the
            // name and logo shown come from the parent group.
            if (datachild.linktopage) {
                containerToko.setVisibility(View.VISIBLE);
                tokoLabeldata.setText(dData.supp);
                if (datachild != null && datachild.logotoko != null && !datachild.logotoko.isEmpty()) {
                    Glide.with(this.context).load(baseUrl + dData.logotoko)
                            .apply(new RequestOptions().fitCenter().centerCrop())
                            .into(logoToko);
                }
            } else {
                containerToko.setVisibility(View.GONE);
            }

            prodtitle.setText(datachild.title);
            // Uses the normal price times qty when typePrice is "1" or there is no special price.
            // Otherwise it uses the special price, and appends points when both modesaleprice2 and
            // modesalepoint2 are 1. For example, specialprice "12000", qty "3" and point "5" give
            // "36.000" inside the price string, followed by " + 15 poin".
            if (typePrice.equals("1") || datachild.specialprice.isEmpty()) {
                // Locale.US "%,.0f" rounds to whole units and groups with commas, which are then
                // swapped for dots. For example, 15000 × 2 becomes "30,000" and then "30.000".
                prodprice.setText(context.getString(R.string.price, String.format(Locale.US, "%,.0f", (Double.valueOf(datachild.normalprice) * Integer.valueOf(datachild.qty))).replace(",", ".")));
            } else {
                if (datachild.modesaleprice2 == 1 && datachild.modesalepoint2 == 1) {
                    prodprice.setText(context.getString(R.string.price, String.format(Locale.US, "%,.0f", (Double.valueOf(datachild.specialprice) * (Integer.valueOf(datachild.qty)))).replace(",", ".")) + " + " + (Integer.valueOf(datachild.point) * Integer.valueOf(datachild.qty)) + " poin");
                } else {
                    prodprice.setText(context.getString(R.string.price, String.format(Locale.US, "%,.0f", (Double.valueOf(datachild.specialprice) * (Integer.valueOf(datachild.qty)))).replace(",", ".")));
                }
                // The extra-price row exists only in the special-price branch. It shows addprice
                // times qty, and hides both the value and its label when addprice is not positive.
                if (Double.valueOf(datachild.addprice) > 0) {
                    prodaddprice.setVisibility(View.VISIBLE);
                    prodaddprice.setText(context.getString(R.string.price, String.format(Locale.US, "%,.0f", (Double.valueOf(datachild.addprice) * (Integer.valueOf(datachild.qty)))).replace(",", ".")));

                    prodaddpricelabel.setVisibility(View.VISIBLE);
                } else {
                    prodaddprice.setText(context.getString(R.string.price, String.format(Locale.US, "%,.0f", 0.0).replace(",", ".")));
                    prodaddpricelabel.setVisibility(View.GONE);
                    prodaddprice.setVisibility(View.GONE);
                }
            }

            // The commission is komisi times qty and is shown only when modekomisi is 1.
            if (datachild.modekomisi == 1) {
                prodkomisi.setText("Komisi " + context.getString(R.string.price, String.format(Locale.US, "%,.0f", (Double.valueOf(datachild.komisi) * (Integer.valueOf(datachild.qty)))).replace(",", ".")));
                prodkomisi.setVisibility(View.VISIBLE);
            } else {
                prodkomisi.setVisibility(View.GONE);
            }

            // A non-empty schedule shows its text and label. An empty one clears the text and
            // hides both views.
            if (!datachild.jadwal.isEmpty()) {
                jadwal.setText(datachild.jadwal);
                labeljadwal.setVisibility(View.VISIBLE);
            } else {
                jadwal.setText("");
                jadwal.setVisibility(View.GONE);
                labeljadwal.setVisibility(View.GONE);
            }

            // qty is shown as the raw string, and the same string is parsed with Integer.valueOf
            // for every price above and for the footer total, so it must hold digits.
            prodqty.setText(datachild.qty);
            prodvariant.setText(datachild.variant);
            Glide.with(this.context)
                    .load(baseUrl + datachild.pic)
                    .apply(new RequestOptions().fitCenter().error(R.mipmap.icon).centerCrop())
                    .into(prodpic);

            // The picture and the title lead to the same detail screen for this item.
            prodpic.setOnClickListener(view -> openDetail(datachild));
            prodtitle.setOnClickListener(view -> openDetail(datachild));

            // Unlike the group row, this listener does not check linktopage. The container is
            // already hidden when that flag is false.
            containerToko.setOnClickListener(view -> {
                Intent intent = new Intent(context, TokoActivity.class);
                intent.putExtra("code", dData.codesupp);
                intent.putExtra("title", dData.supp);
                intent.putExtra("image", dData.logotoko);
                intent.putExtra("city", dData.city);
                intent.putExtra("idtab", dData.idtab);
                context.startActivity(intent);
            });
        }


        // The last child position always gets the footer, which summarises the whole group.
        if (childPosition == (getChildrenCount(groupPosition) - 1)) {
            convertView = inflater.inflate(R.layout.child_footer, null);
            double total = 0;
            TextView detailBerat = convertView.findViewById(R.id.do_label1);
            TextView detailLabelOngkir = convertView.findViewById(R.id.textView15);
            TextView detailOngkir = convertView.findViewById(R.id.do_label2);
            TextView detailOngkirDisc = convertView.findViewById(R.id.do_label3);
            TextView detailTotal = convertView.findViewById(R.id.do_label4);

            TextView detailTotalAsuransi = convertView.findViewById(R.id.asuransi);
            TextView detailLabelOngkir2 = convertView.findViewById(R.id.labelOngkir);

            TextView totalBV = convertView.findViewById(R.id.total_bv);

            ConstraintLayout conTotalAsuransi = convertView.findViewById(R.id.conTotalAsuransi);
            ConstraintLayout conBV = convertView.findViewById(R.id.con_bv);

            ConstraintLayout desc_nonpickup = convertView.findViewById(R.id.desc_nonpickup);
            ConstraintLayout desc_pickup = convertView.findViewById(R.id.keterangan_pickup);
            TextView alamatPickup = convertView.findViewById(R.id.alamat_pickup);
            TextView kecamatanPickup = convertView.findViewById(R.id.kecamatan_pickup);
            TextView cityPickup = convertView.findViewById(R.id.city_pickup);
            TextView provincePickup = convertView.findViewById(R.id.province_pickup);

            // The total BV row is shown only when totalbvdo is non-empty; the value is parsed as a
            // double.
            if(dData.totalbvdo != null && !dData.totalbvdo.isEmpty()){
                totalBV.setText(StringUtils.convertMoneyWithoutRp(context, Double.valueOf(dData.totalbvdo)));
                conBV.setVisibility(View.VISIBLE);
            } else {
                conBV.setVisibility(View.GONE);
            }

            detailBerat.setText(dData.weightkgdo + " Kg");
            detailOngkir.setText(context.getString(R.string.price, String.format(Locale.US, "%,.0f", (double) dData.ongkirmentahdo).replace(",", ".")));

            // The discount and its label appear only for a non-zero discount, and the amount is
            // shown in parentheses with a minus sign.
            if (dData.ongkirdiscdo != 0) {
                detailOngkirDisc.setVisibility(View.VISIBLE);
                detailLabelOngkir.setVisibility(View.VISIBLE);
                detailOngkirDisc.setText("(-" + context.getString(R.string.price, String.format(Locale.US, "%,.0f", (double) dData.ongkirdiscdo).replace(",", ".")) + ")");
            } else {
                detailOngkirDisc.setVisibility(View.GONE);
                detailLabelOngkir.setVisibility(View.GONE);
            }

            // Adds up qty × price for items with a positive qty. An item uses normalprice when its
            // modesaleprice is 1 and specialprice otherwise, which is a separate rule from the
            // typePrice test used for the item rows.
            for (int i = 0; i < dData.items.size(); i++) {
                if (Integer.valueOf(dData.items.get(i).qty) > 0) {
                    if (dData.items.get(i).modesaleprice == 1) {
                        total += (Double.valueOf(dData.items.get(i).normalprice) * (Integer.valueOf(dData.items.get(i).qty)));
                    } else {
                        total += (Double.valueOf(dData.items.get(i).specialprice) * (Integer.valueOf(dData.items.get(i).qty)));
                    }
                }
            }

            // The total is items + shipping + insurance − discount. For example, items 30000,
            // shipping 9000, insurance "500" and discount 2000 give 37500, displayed as "37.500"
            // inside the price string.
            detailTotal.setText(context.getString(R.string.price, String.format(Locale.US, "%,.0f", (total + dData.ongkirmentahdo + Double.valueOf(dData.insurancedo) - dData.ongkirdiscdo)).replace(",", ".")));

            // The insurance row is hidden when the value is null, empty or "0".
            if (dData.insurancedo != null && !dData.insurancedo.isEmpty() && !dData.insurancedo.equals("0")) {
                conTotalAsuransi.setVisibility(View.VISIBLE);
                detailTotalAsuransi.setText(StringUtils.convertMoney(context, Double.valueOf(dData.insurancedo)));
            } else {
                conTotalAsuransi.setVisibility(View.GONE);
            }

            if (dData.keteranganongkir != null && !dData.keteranganongkir.isEmpty()) {
                detailLabelOngkir2.setText(dData.keteranganongkir);
                detailLabelOngkir2.setVisibility(View.VISIBLE);
            } else {
                detailLabelOngkir2.setVisibility(View.GONE);
            }

            // Pickup details take priority over the delivery note. If neither flag is set, both
            // containers keep their visibility from the layout.
            if (dData.show_keterangan_pickup) {
                desc_nonpickup.setVisibility(View.GONE);
                desc_pickup.setVisibility(View.VISIBLE);
                alamatPickup.setText(dData.keterangan_pickup.alamat_pickup);
                kecamatanPickup.setText(dData.keterangan_pickup.kecamatan_pickup);
                cityPickup.setText(dData.keterangan_pickup.city_pickup);
                provincePickup.setText(dData.keterangan_pickup.province_pickup);
            } else if (dData.show_keterangan_kirim) {
                desc_pickup.setVisibility(View.GONE);
                desc_nonpickup.setVisibility(View.VISIBLE);
            }

        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows cannot be selected as a whole; taps are handled by the click listeners set on the
        // views inside them.
        return false;
    }
}

/*
 * Opens the cart screen for the stored cart items. goToCart loads every item through CartTransact
 * and groups them in a HashSet, where CartItem treats items with equal idtab and tabtitle as one.
 * With one group or none it opens CartActivity directly; with two or more it shows a dialog to
 * pick a group. The group's tipe, idtab and tabtitle go to CartActivity as extras.
 */
package com.nordeto.market.common;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.nordeto.market.R;
import com.nordeto.market.cart.CartActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CartHelper {
    private Context context;
    /**
     * Filled only by PopulateItems; getItemsDistinct and the dialog need it filled first.
     */
    private List<CartItem> cartItems;
    private String tipe = "";
    private int choice = 0;

    public CartHelper(Context context) {
        this.context = context;
    }

    public void goToCart() {
        PopulateItems();
        final CartItem[] items = new CartItem[getItemsDistinct().size()];

        // Empty cart gives ""; otherwise the first grouped item's tipeorder, or "ready" if null. A
        // group with tipeorder null, idtab "3" and tabtitle null yields "ready", "3" and "ready",
        // as tabtitle falls back to tipe.
        String tipe = getItemsDistinct().size() > 0
                ? (getItemsDistinct()
                .toArray(items)[0].tipeorder == null
                ? "ready"
                : getItemsDistinct().size() > 0
                ? getItemsDistinct().toArray(items)[0].tipeorder
                : "")
                : "";
        String idtab = getItemsDistinct().size() > 0
                ? (getItemsDistinct()
                .toArray(items)[0].idtab == null
                ? "1"
                : getItemsDistinct().size() > 0
                ? getItemsDistinct().toArray(items)[0].idtab
                : "")
                : "";
        String tabtitle = getItemsDistinct().size() > 0
                ? (getItemsDistinct()
                .toArray(items)[0].tabtitle == null
                ? tipe
                : getItemsDistinct().size() > 0
                ? getItemsDistinct().toArray(items)[0].tabtitle
                : "")
                : "";


        switch (getItemsDistinct().size()) {
            // An empty cart also opens CartActivity, with all three extras set to "".
            case 0:
            case 1:
                final Intent cart = new Intent(context, CartActivity.class);
                cart.putExtra("tipe", tipe);
                cart.putExtra("idtab", idtab);
                cart.putExtra("tabtitle", tabtitle);
                context.startActivity(cart);
                break;
            default:
                // several distinct carts: let the user pick one
                if (getItemsDistinct().size() >= 2) {
                    showChoiceDialog();
                    return;
                }
                break;
        }


    }

    /**
     * Comes from CartTransact.countAll rather than cartItems, so no PopulateItems call is needed.
     */
    public int getCartItemCount() {
        CartTransact transact = new CartTransact(context);
        return transact.countAll();
    }

    private void PopulateItems() {
        CartTransact transact = new CartTransact(context);
        cartItems = transact.all();
    }

    private Set<CartItem> getItemsDistinct() {
        // HashSet keeps the first item met for each idtab and tabtitle pair; a new set is built on
        // every call.
        return new HashSet<>(cartItems);
    }

    private void showChoiceDialog() {
        // Reset so the first entry is preselected and used if OK is pressed without a choice.
        choice = 0;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogtheme);
        //disini ngebuat list dialog nya kita buat pilihan list data produk
        CharSequence[] items = new CharSequence[getItemsDistinct().size()];
        // One array serves both the labels and the OK handler, so the selected index points at the
        // item whose title was shown.
        final CartItem[] cartItems = new CartItem[getItemsDistinct().size()];
        getItemsDistinct().toArray(cartItems);
        for (int i = 0; i < cartItems.length; i++) {
            items[i] = cartItems[i].tabtitle;
        }
        //dialog sededhana untuk memillih data yang mau dicheckout
        dialogBuilder.setSingleChoiceItems(items, choice, (dialogInterface, i) -> {
            choice = i;
        });
        AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.setTitle("Buka Keranjang");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, i) -> {
            final Intent cart = new Intent(context, CartActivity.class);
            cart.putExtra("tabtitle", cartItems[choice].tabtitle);
            cart.putExtra("idtab", cartItems[choice].idtab);
            cart.putExtra("tipe", cartItems[choice].tipeorder);
            context.startActivity(cart);

        });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Batal", (dialog, which) -> {
            alertDialog.dismiss();
        });
        alertDialog.show();
    }
}

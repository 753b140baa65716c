/*
 * Lets the user buy between 1 and 20 codes paid in points. onCreateView starts getHargaPIN, whose
 * reply fills pin_cost (price of one code) and point (the balance). The text watcher and the minus
 * and plus buttons then keep cost equal to quantity times pin_cost and redraw the subtotal. The
 * buy button checks the balance and the quantity, asks for confirmation and calls buypin. buypin
 * sends an encrypted BuyPin request and opens the purchase detail on success. Requests and replies
 * use the first 16 characters of the access token as key.
 */
package com.nordeto.market.categories.payment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.buyPoint.BuyPoinActivity;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class BelipinFragment extends Fragment implements View.OnClickListener {


    /**
     * Argument keys written by newInstance. onCreate reads them back, including after the system
     * recreates the fragment.
     */
    private static final String ARG_PARAM1 = "id";
    private static final String ARG_PARAM2 = "tipe";

    private String id_tab;
    Button beli_pin,histori_pin,plus,min;
    EditText et_PIN;
    TextView harga,tv_subtotal;
    /**
     * Price of one code and the point balance, both as strings from getHargaPIN. They stay null
     * until that reply arrives, and every later parse of them depends on it.
     */
    String pin_cost;
    String point;

    /**
     * Subtotal shown at creation. getHargaPIN later sets it to the price of one code and redraws
     * the subtotal.
     */
    int cost=50;
    private String tipe;
    /**
     * Last quantity parsed by a button press; the text field, not this field, holds the current
     * value.
     */
    int quantity=1;
    ProgressDialog requestDialog;
    /**
     * Builds the fragment through arguments rather than a constructor, so id and tipe are restored
     * if the system recreates it.
     */
    public static BelipinFragment newInstance(String id, String tipe) {
        BelipinFragment mFragment = new BelipinFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(ARG_PARAM1, id);
        mBundle.putString(ARG_PARAM2, tipe);

        mFragment.setArguments(mBundle);
        return mFragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            id_tab = getArguments().getString(ARG_PARAM1);
            tipe=getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_beli_pin, container, false);

        // Called before any view is found. Retrofit delivers the callback later on the main
        // thread, after onCreateView has returned, so harga and tv_subtotal are set by then.
        getHargaPIN();
        harga = view.findViewById(R.id.harga);
        min = view.findViewById(R.id.min);
        plus = view.findViewById(R.id.plus);
        beli_pin = view.findViewById(R.id.beli_pin);
        histori_pin = view.findViewById(R.id.histori_pin);
        et_PIN = view.findViewById(R.id.et_PIN);
        et_PIN.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field leaves cost and the subtotal at their last values.
                if(s.length()>0) {

                    try{
                        et_PIN.setError(null);
                        // This parse only checks the text; a non-number jumps straight to the
                        // catch block.
                        int m = Integer.parseInt(et_PIN.getText().toString());
                        // A value above 20 is replaced by "20". setText fires this watcher again,
                        // and that second pass computes the subtotal for 20.
                        if(Integer.parseInt(et_PIN.getText().toString())>20){
                            Toast.makeText(getActivity(), "Maaf, pembelian tidak boleh lebih dari 20 Code", Toast.LENGTH_LONG).show();
                            et_PIN.setText("20");
                            et_PIN.setSelection(et_PIN.getText().length());
                        }else {
                            // Example: pin_cost "25" and input "3" give cost 75. Before
                            // getHargaPIN has stored pin_cost, parsing null throws
                            // NumberFormatException, so the catch block runs and the subtotal
                            // shows 0.
                            cost = Integer.parseInt(pin_cost) * Integer.parseInt(et_PIN.getText().toString());
                            tv_subtotal.setText(cost + " Klik Point");
                        }
                    }catch (NumberFormatException r){

                        Toast.makeText(getActivity(), "Silahkan isi dengan number", Toast.LENGTH_LONG).show();
                        et_PIN.setError("Format Number Only");
                        cost=0;
                        tv_subtotal.setText(cost + " Klik Point");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_subtotal = view.findViewById(R.id.tv_subtotal);

        min.setOnClickListener(this);
        plus.setOnClickListener(this);
        beli_pin.setOnClickListener(this);
        histori_pin.setOnClickListener(this);
        // Shows the starting cost until the price reply overwrites it.
        tv_subtotal.setText(String.valueOf(cost) + " Klik Point");
        return view;

    }

    private void getHargaPIN() {
        requestDialog= ProgressDialog.show(getActivity(), "", "Loading..");
        // Unlike the activity's dialog, this one may be dismissed by the user. The request keeps
        // running and its callback still dismisses the dialog.
        requestDialog.setCancelable(true);
        requestDialog.show();
        final CryptoCustom crypt=new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);
        api.getHargaPin(new TypedString(""),new Callback<Response>() {
            @Override
            public void success(Response body, Response response) {
                requestDialog.dismiss();
                String body1 = new String(((TypedByteArray) body.getBody()).getBytes());
                try {
                    // The reply is a quoted string. Stripping the quotes and decrypting yields
                    // JSON holding point and hargapin.
                    JSONObject jsonObject = new JSONObject(crypt.decrypt(body1.replace("\"",""),Constants.token.access_token.substring(0, 16)));
                    point = jsonObject.getString("point");
                    pin_cost = jsonObject.getString("hargapin");
                    cost=Integer.parseInt(pin_cost);
                    
                    harga.setText("Harga : " + pin_cost + " Klik Point / Code");
                    tv_subtotal.setText(cost + " Klik Point");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
                Log.e("getHargaPIN",String.valueOf(error));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.min){
            try{
                et_PIN.setError(null);
                quantity=Integer.parseInt(et_PIN.getText().toString());
                // Decrement stops at 1. A typed 0 or a negative number also lands here and is left
                // unchanged.
                if (quantity<=1){
                    Toast.makeText(getActivity(), "Maaf, Minimal pembelian 1 Code", Toast.LENGTH_LONG).show();
                }else{
                    quantity=quantity-1;
                    et_PIN.setText(String.valueOf(quantity));
                    cost=quantity* Integer.parseInt(pin_cost);
                    tv_subtotal.setText(cost + " Klik Point");
                }
            }catch (NumberFormatException r){
                et_PIN.setError("Format Number Only");
                cost=0;
                tv_subtotal.setText(cost + " Klik Point");

            }

        } else if (v.getId()==R.id.plus){
            try{
                et_PIN.setError(null);
                quantity=Integer.parseInt(et_PIN.getText().toString());
                 // Only exactly 20 is refused, because the watcher already cuts larger typed
                 // values to 20. Example: 19 becomes 20, and 20 stays 20.
                 if (quantity==20){
                    Toast.makeText(getActivity(), "Maaf, Maximal pembelian 20 Code", Toast.LENGTH_LONG).show();
                }else{
                    quantity=quantity+1;
                    et_PIN.setText(String.valueOf(quantity));
                    cost=quantity* Integer.parseInt(pin_cost);
                    tv_subtotal.setText(String.valueOf(cost) + " Klik Point");
                }
            }catch (NumberFormatException r){
                et_PIN.setError("Format Number Only");
                cost=0;
                tv_subtotal.setText(cost + " Klik Point");

            }



        } else if (v.getId()==R.id.beli_pin){

            try{
                et_PIN.setError(null);
                // Re-reads the field, because the typed value may differ from the last quantity
                // set by a button.
                quantity=Integer.parseInt(et_PIN.getText().toString());
                cost=quantity* Integer.parseInt(pin_cost);
                // Balance is checked before the minimum. A quantity of 0 gives cost 0, passes this
                // check with any non-negative balance, and is stopped by the next branch. Example:
                // point "100", pin_cost "25" and quantity 5 give cost 125, so the top-up prompt
                // appears.
                if (Integer.parseInt(point)<cost){
                    new AlertDialog.Builder(getActivity(),R.style.AlertDialogtheme)
                            .setMessage("Maaf, Saldo Point anda tidak mencukupi,apakah anda ingin mengisi saldo?")
                            .setCancelable(true)
                            .setPositiveButton("Ya",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Opens the point top-up screen; this purchase is not
                                            // resumed afterwards.
                                            Intent intent=new Intent(getActivity(), BuyPoinActivity.class);
                                            startActivity(intent);
                                        }
                                    })
                            .setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            }).show();
                }else if (Integer.parseInt(et_PIN.getText().toString())<1){
                    Toast.makeText(getActivity(), "Maaf, Minimal pembelian 1 Code", Toast.LENGTH_LONG).show();
                }else{
                    new AlertDialog.Builder(getActivity(),R.style.AlertDialogtheme)
                            .setMessage("Apakah anda yakin membeli " + quantity + " Code dengan biaya " + cost + " Klik Poin?")
                            .setCancelable(true)
                            .setPositiveButton("Ya",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {

                                            // Passes the quantity and cost computed when buy was
                                            // pressed; the field is not read again.
                                            buypin(quantity, cost);
                                        }
                                    })
                            .setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            }).show();
                }
            }catch (NumberFormatException r){
                Toast.makeText(getActivity(), "Maaf format jumlah Code anda harus angka", Toast.LENGTH_LONG).show();
                et_PIN.setError("Format Number Only");
                cost=0;
                tv_subtotal.setText(cost + " Klik Point");

            }
        } else if (v.getId()==R.id.histori_pin){
            startActivity(new Intent(getActivity(), HistoryBeliPINActivity.class));
        }
    }

    /**
     * The parameters shadow the fields of the same name, so the request carries exactly the
     * confirmed quantity and cost.
     */
    private void buypin(int quantity, int cost) {
        requestDialog=ProgressDialog.show(getActivity(), "", "Loading..");
        requestDialog.setCancelable(true);
        requestDialog.show();

        // Only jumlah, totalbeli and name_menu are set, and Gson leaves null fields out of the
        // JSON it writes.
        BuyPin buy=new BuyPin();
        buy.jumlah=String.valueOf(quantity);
        buy.totalbeli=String.valueOf(cost);

        //untuk jenis item
        buy.name_menu=tipe;

        System.out.println("buy= "+new Gson().toJson(buy));
        final CryptoCustom crypt=new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);
        // The JSON is encrypted with the same 16-character key prefix used to decrypt replies and
        // is sent as a plain string body.
        api.buyPin(new TypedString(crypt.encrypt(new Gson().toJson(buy),Constants.token.access_token.substring(0, 16))),new Callback<Response>() {
            @Override
            public void success(Response body, Response response) {
                requestDialog.dismiss();
                String body1 = new String(((TypedByteArray) body.getBody()).getBytes());

                Gson gson=new Gson();
                // The reply reuses BuyPin; here msg, valid, idcart and isActive are read.
                BuyPin buy = gson.fromJson(crypt.decrypt(body1.replace("\"",""),Constants.token.access_token.substring(0, 16)),BuyPin.class);
                Toast.makeText(getActivity(),buy.msg, Toast.LENGTH_LONG).show();
                // On success, the detail screen opens with the new cart id. On refusal, the
                // message is shown again in a dialog.
                if (buy.valid) {
                    Intent intent = new Intent(getActivity(), HistBuyPinDetailActivity.class);
                    intent.putExtra("idcart", buy.idcart);
                    startActivity(intent);
                }else{
                    final  AlertDialog mgAlert = new AlertDialog.Builder(getContext(),R.style.AlertDialogtheme).create();
                    mgAlert.setMessage(buy.msg);
                    mgAlert.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", (dialog, which) -> {
                        mgAlert.dismiss();
                        // When the reply marks the item inactive, OK closes the whole host
                        // activity, not only the dialog.
                        if (!buy.isActive)
                            getActivity().finish();

                        mgAlert.dismiss();
                    });
                    mgAlert.show();

                }
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
                Log.e("buypin",String.valueOf(error));
                // Logs the request as it was before encryption.
                Log.e("buypin_req",new Gson().toJson(buy));
            }
        });
    }

    /**
     * One shape serves both directions. The request fills jumlah, totalbeli and name_menu, and the
     * decrypted reply fills the rest. The Boolean wrappers stay null when the reply omits their
     * keys.
     */
    private class BuyPin {
        String point;
        String jumlah;
        String totalbeli;
        String idcart;
        String msg;
        Boolean valid;
        Boolean isActive;
        String name_menu;
    }


}

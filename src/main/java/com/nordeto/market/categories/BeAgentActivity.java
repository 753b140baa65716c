/*
 * Lets the signed-in user register as an agent by spending points or by entering a code. onCreate
 * builds the layout and then starts two independent requests: initSlider loads banners into the
 * slider, and getButtonDaftarAgen loads the button list into a two-column grid. Each request turns
 * an object into JSON with Gson and encrypts it with CryptoCustom, keyed by the first 16
 * characters of the access token. The reply has its double quotes stripped, is decrypted with the
 * same key and is parsed back. A tapped button reaches buttonClick through BeAgentListener, which
 * leads to sendCode or, after confirmation, to registerAgent.
 */
package com.nordeto.market.categories;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.buyPoint.BuyPoinActivity;
import com.nordeto.market.categories.common.Banner;
import com.nordeto.market.categories.common.BannerResponse;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Activity for user to register as agent.
 */
public class BeAgentActivity extends AppCompatActivity implements BeAgentListener{

    /**
     * Set to this activity in setLayout and handed to each BeAgentAdapter, so grid button taps
     * come back to buttonClick.
     */
    private BeAgentListener mListener;
    /** Ui*/
    private RecyclerView mListTab;
    /**
     * Gets its layout manager in setLayout, but its adapter only when the button list reply
     * arrives, so the grid stays empty until then or after a failure.
     */
    private RecyclerView rv_buttonagent;
    private BeAgentAdapter mAdapter;

    /**
     * Shared by getButtonDaftarAgen, sendCode and registerAgent; each one shows a new dialog into
     * this field before its call, and both of its callbacks dismiss the dialog the field holds.
     */
    ProgressDialog requestDialog;
    /**
     * Holds the lv "3" choice dialog so that its item listener, built before the dialog exists,
     * can dismiss it after a choice.
     */
    AlertDialog alertDialog1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the button request so that rv_buttonagent and mListener are assigned by the
        // time the reply builds the adapter.
        setLayout();
        SharedPreferenceCredentials cred = new SharedPreferenceCredentials(this);
        getButtonDaftarAgen(cred.getUserName(), Constants.token);
    }

    /**
     * Point balance from the "point" extra, defaulting to "0" when that key is missing, and
     * compared against a button's value in registerAgent.
     */
    String poin;

    /**
     * Sends the username inside a GetButtonResponse object, then fills the grid from the button
     * list of the decrypted reply. substring(0, 16) needs an access token of at least 16
     * characters, or it throws before any request is made.
     */
    private void getButtonDaftarAgen(String username, final AccessToken token) {
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        // Unlike the dialogs in sendCode and registerAgent, this one can be cancelled by the user.
        requestDialog.setCancelable(true);
        GetButtonResponse gt = new GetButtonResponse();
        gt.username = username;
        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, token);
        api.getButton(new TypedString(crypt.encrypt(new Gson().toJson(gt),token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response3) {
                requestDialog.dismiss();
                TypedByteArray body = (TypedByteArray) result.getBody();
                String text = new String(body.getBytes());
                // Every double quote is removed from the body before decrypting, so ciphertext
                // that arrives wrapped as a JSON string becomes the bare ciphertext.
                GetButtonResponse btn = new Gson().fromJson(crypt.decrypt(text.replace("\"", ""),token.access_token.substring(0, 16)), GetButtonResponse.class);
                // A new adapter replaces any earlier one; it keeps btn.button as given, and
                // getItemCount calls size on it.
                mAdapter = new BeAgentAdapter(btn.button, BeAgentActivity.this, mListener);
                mAdapter.notifyDataSetChanged();
                rv_buttonagent.setAdapter(mAdapter);
                System.out.println("rina "+crypt.decrypt(text.replace("\"", ""),token.access_token.substring(0, 16)));
            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                System.out.println("error="+error);
            }
        });
    }

    SliderLayout sliderShow;
    /**
     * Set Ui layout.
     */
    private void setLayout() {
        // Must come first: every findViewById below looks up views in this layout.
        setContentView(R.layout.activity_be_agent);
        Bundle param = getIntent().getExtras();
        if (param != null){
            // When the Intent carries no extras at all, poin stays null rather than "0".
            poin = param.getString("point", "0");
        }

        /** Set action bar */
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        if (toolbar != null) {
            // Shows the up arrow; the navigation listener below maps its tap to onBackPressed.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ActionBar ab = getSupportActionBar();
            ab.setTitle("Menjadi Agent");
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
        sliderShow =  findViewById(R.id.slider);
        rv_buttonagent = findViewById(R.id.rv_buttonagent);
        // Two columns, so the buttons fill the grid row by row, two per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        rv_buttonagent.setLayoutManager( gridLayoutManager );
        mListener = this;
        // Starts the banner request, which runs alongside the button request started in onCreate;
        // their replies can arrive in either order.
        initSlider(Constants.token);
    }


    /**
     * Requests banners of tipe "keagenan" and idtab "1". On success it adds one slider page per
     * banner, whose image address is baseurl joined directly to pic; for example, baseurl "b/" and
     * pic "x.png" give "b/x.png".
     */
    void initSlider(AccessToken token){
        BannerResponse bresp = new BannerResponse();
        bresp.tipe = "keagenan";
        bresp.idtab = "1";
        String jsonText = new Gson().toJson(bresp);
        final CryptoCustom crypt = new CryptoCustom();
        MyApi api  = RestGenerator.createService(MyApi.class, token);
        api.getBanner(new TypedString(crypt.encrypt(jsonText,token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                //success
                TypedByteArray body = (TypedByteArray) result.getBody();
                String text = new String(body.getBytes());
                // Decrypts with Constants.token rather than the token parameter; from setLayout
                // both are the same object.
                BannerResponse bresp = new Gson().fromJson(crypt.decrypt(text.replace("\"", ""),Constants.token.access_token.substring(0, 16)), BannerResponse.class);

                for(int i = 0 ; i < bresp.banner.size(); i++){
                    Banner banner = bresp.banner.get(i);

                    // Each page is built with the application context.
                    DefaultSliderView sliderView = new DefaultSliderView(BeAgentActivity.this.getApplicationContext());
                    sliderView.image(bresp.baseurl + banner.pic);
                    sliderShow.addSlider(sliderView);
                }

                sliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                // Sets the auto-cycle interval of the slider to 6000 ms between pages.
                sliderShow.setDuration(6000);
                // Keeps the current slider width and takes 7/15 of it as height. For example, width =
                // 300 gives 300 x 140.
                int width = sliderShow.getWidth();
                int height = width * 7 / 15;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,height);
                sliderShow.setLayoutParams(params);
            }
            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                // No response, or status 0, shows nothing. Status 400 shows the connection toast;
                // other statuses show the generic one.
                if(error.getResponse() == null) return;
                if(error.getResponse().getStatus() == 0) return;
                if(error.getResponse().getStatus() == 400){
                    Toast.makeText(BeAgentActivity.this,getString(R.string.alert_koneksi_stable), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(BeAgentActivity.this,getString(R.string.alert_terjadi_kesalahan), Toast.LENGTH_LONG).show();
                }



            }


        });

    }


    /**
     * Registers by agent code: the code goes in RegisterAgent.code, and the reply's msg is
     * toasted. The dialog cannot be cancelled, so the screen stays blocked until a callback
     * dismisses it.
     */
    private void sendCode(String idnya) {
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);
        RegisterAgent ag = new RegisterAgent();
        ag.code = idnya;
        final CryptoCustom crypt = new CryptoCustom();
        MyApi api = RestGenerator.createService(MyApi.class, Constants.token);
        api.regisAgenWithCode(new TypedString(crypt.encrypt(new Gson().toJson(ag),Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                requestDialog.dismiss();
                TypedByteArray body = (TypedByteArray) result.getBody();
                String text = new String(body.getBytes());
                crypt.decrypt(text.replace("\"", ""),Constants.token.access_token.substring(0, 16));
                RegisterAgent b = new Gson().fromJson(crypt.decrypt(text.replace("\"", ""),Constants.token.access_token.substring(0, 16)), RegisterAgent.class);
                // The message is shown whether or not sukses is true, so a rejected code still
                // shows the server's reason.
                Toast.makeText(getApplicationContext(), b.msg, Toast.LENGTH_LONG).show();
                if(b.sukses){
                    Intent i = new Intent(BeAgentActivity.this, NavActivity.class);
                    // CLEAR_TASK together with NEW_TASK empties the current task, so NavActivity
                    // becomes its root and Back does not return to this screen.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                error.printStackTrace();
                requestDialog.dismiss();
                System.out.println("error= " + error);
                Log.e("error sendCode",String.valueOf(error));
                // The same fixed text is shown for any failure, whatever the status.
                Toast.makeText(getApplicationContext(), "Gagal Register Agen", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Confirmation step before a points purchase. "Ya" reads the username at click time and passes
     * lv and value on to registerAgent; the null listener on "Tidak" only closes the dialog.
     */
    private void showDialogue(String msg, final int lv, final String value){
        new AlertDialog.Builder(this, R.style.AlertDialogtheme)
                .setTitle("Konfirmasi")
                .setMessage(msg)
                .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedPreferenceCredentials cred = new SharedPreferenceCredentials(BeAgentActivity.this);
                        registerAgent(cred.getUserName(), lv, value);
                    }
                })
                .setNegativeButton("Tidak", null)
                .show();
    }

    /**
     * Both poin and value must be numeric strings, since Integer.parseInt throws
     * NumberFormatException otherwise. Like sendCode, the app moves to NavActivity only when
     * sukses is true.
     */
    private void registerAgent(String username, int lv, String value){
        // For example, poin "50" and value "100" gives 50 < 100, which shows the top-up prompt and
        // sends no request; poin "100" with value "100" passes the check.
        if (Integer.parseInt(poin) < Integer.parseInt(value)){
            new AlertDialog.Builder(this, R.style.AlertDialogtheme)
                    .setMessage("Maaf Poin anda tidak mencukupi silahkan isi ulang poin terlebih dahulu")
                    .setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Opens BuyPoinActivity on top of this screen; poin is not refreshed
                            // on return, because it is read only once in setLayout.
                            Intent ia = new Intent(BeAgentActivity.this, BuyPoinActivity.class);
                            startActivity(ia);
                        }
                    })
                    .show();
        }else {
            requestDialog = ProgressDialog.show(this, "", "Loading..");
            requestDialog.setCancelable(false);
            RegisterAgent ag = new RegisterAgent();
            ag.username = username;
            // Only username and lv are sent; the price value is checked locally above and is not
            // part of the request.
            ag.lv = String.valueOf(lv);
            final CryptoCustom crypt = new CryptoCustom();
            MyApi api = RestGenerator.createService(MyApi.class, Constants.token);
            api.regisAgen(new TypedString(crypt.encrypt(new Gson().toJson(ag),Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
                @Override
                public void success(Response result, Response response) {
                    requestDialog.dismiss();
                    TypedByteArray body = (TypedByteArray) result.getBody();
                    String text = new String(body.getBytes());
                    crypt.decrypt(text.replace("\"", ""),Constants.token.access_token.substring(0, 16));
                    RegisterAgent b = new Gson().fromJson(crypt.decrypt(text.replace("\"", ""),Constants.token.access_token.substring(0, 16)), RegisterAgent.class);
                    Toast.makeText(getApplicationContext(), b.msg, Toast.LENGTH_LONG).show();
                    if(b.sukses){
                        Intent i = new Intent(BeAgentActivity.this, NavActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    error.printStackTrace();
                    requestDialog.dismiss();
                    System.out.println("error= " + error);
                    Log.e("error registerAgent", String.valueOf(error));
                    Toast.makeText(getApplicationContext(), "Gagal Register Agen", Toast.LENGTH_LONG).show();
                }
            });
        }

    }

    /**
     * Buttons whose lv is "3" offer a choice between paying points and entering a code; any other
     * lv goes straight to the points confirmation. btn.lv must be non-null and numeric, since it
     * is compared and parsed.
     */
    @Override
    public void buttonClick(ButtonRes btn) {
        if (btn.lv.equals("3")){
            AlertDialog.Builder builder;
            // The order matters: index 0 is the points path and index 1 is the code path, matching
            // the switch below.
            final CharSequence[] choices = new CharSequence[]{btn.value + " Klik Point ", "Kode "+btn.labelText};

            builder = new AlertDialog.Builder(this, R.style.AlertDialogtheme);
            builder.setTitle("Daftar Menggunakan");
            // With -1 no item is preselected, so the listener fires only on a real tap.
            builder.setSingleChoiceItems(choices, -1,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    String msg = "Anda akan terdaftar sebagai " + btn.labelText +
                                            " selama 1 tahun dan dikenakan biaya sebesar " + btn.value + " Point." +
                                            "\nApakah anda setuju?";
                                    // On this path lv parses to 3.
                                    showDialogue(msg, Integer.parseInt(btn.lv), btn.value);
                                    break;
                                case 1:
                                    AlertDialog.Builder builder = new AlertDialog.Builder(BeAgentActivity.this, R.style.AlertDialogtheme);
                                    builder.setTitle("Masukkan Agent Code");

                                    builder.setCancelable(true);
                                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    // setMargins takes pixels, so the field's inset does not scale
                                    // with screen density.
                                    lp.setMargins(50, 10, 50, 10);

                                    EditText idet = new EditText(BeAgentActivity.this);
                                    idet.setGravity(1);
                                    idet.setLayoutParams(lp);

                                    LinearLayout lin = new LinearLayout(BeAgentActivity.this);
                                    lin.setOrientation(LinearLayout.VERTICAL);
                                    lin.addView(idet);

                                    builder.setView(lin);

                                    // The Submit button's listener is set once the dialog is
                                    // shown, so that an empty code keeps the dialog open.
                                    builder.setPositiveButton("Submit", null);
                                    builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                        }
                                    });

                                    // Buttons of an AlertDialog exist only once it is shown, so
                                    // the Submit listener is attached to the dialog returned by
                                    // show.
                                    AlertDialog codeDialog = builder.show();
                                    codeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                                        String idagen = idet.getText().toString();
                                        // The text is not trimmed, so a code made only of spaces
                                        // counts as non-empty and is sent.
                                        if (idagen.length() > 0) {
                                            codeDialog.dismiss();
                                            sendCode(idagen);
                                        } else {
                                            idet.setError("Tidak Boleh Kosong");
                                        }
                                    });

                                    break;
                            }
                            // Dismisses the choice dialog after either item; any dialog opened by
                            // the chosen branch stays on screen.
                            alertDialog1.dismiss();
                        }
                    });
            // Assigned before show, so the item listener above sees this dialog in alertDialog1
            // when it runs.
            alertDialog1 = builder.create();
            alertDialog1.show();
        }else{
            String msg = "Anda akan terdaftar sebagai " + btn.labelText +
                    " selama 1 tahun dan dikenakan biaya sebesar " + btn.value + " Klik Point." +
                    "\nApakah anda setuju?";
            // The level string is parsed here, so a non-numeric lv throws before any dialog
            // appears.
            showDialogue(msg, Integer.parseInt(btn.lv), btn.value);
        }

    }

    /**
     * Shows one button per ButtonRes and forwards taps to the listener it was given. For example,
     * labelText "Gold" with value "100" shows "Gold" over "(100P)".
     */
    private class BeAgentAdapter extends RecyclerView.Adapter<BeAgentAdapter.BeAgentViewHolder> {
        private List<ButtonRes> buttonRes;
        /**
         * Shadows the activity's own mListener; a null listener makes taps do nothing.
         */
        private BeAgentListener mListener;
        private Context _context;

        public BeAgentAdapter(List<ButtonRes> buttonRes, Context context, BeAgentListener listener) {
            this.buttonRes = buttonRes;
            this._context = context;
            this.mListener = listener;
        }

        @NonNull
        @Override
        public BeAgentViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_agent_button, viewGroup, false);
            return new BeAgentViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull BeAgentViewHolder viewHolder, int position) {
            final ButtonRes br = buttonRes.get(position);
            String text = br.labelText + "\n("+br.value+"P)";
            viewHolder.buttonA.setText(text);

            // Captures br for this position, so a recycled holder gets a fresh listener bound to
            // its new item.
            viewHolder.buttonA.setOnClickListener(view -> {
                if (mListener != null){
                    mListener.buttonClick(br);
                }
            });
        }

        @Override
        public int getItemCount() {
            return buttonRes.size();
        }

        public class BeAgentViewHolder extends RecyclerView.ViewHolder {
            Button buttonA;

            public BeAgentViewHolder(@NonNull View item) {
                super(item);
                // Caches the single button view of item_agent_button.
                buttonA = item.findViewById(R.id.bt);
            }
        }
    }

    /**
     * Used both as a request and as a reply. registerAgent fills username and lv, and sendCode
     * fills code; Gson fills sukses and msg from the decrypted reply.
     */
    private class RegisterAgent {
        boolean sukses;
        String valid;
        String msg;
        String username;
        String lv;
        String code;
    }
}

/*
 * Shows a rating form for one purchased product, loads any rating already saved for it, and sends
 * a new or edited rating back to the server. onCreate wires the views and, when the launching
 * intent has extras, calls getDetailRating; its callback fills in the title, shop, picture, stars
 * and comment, and hides the delivery-speed chip when manage_by is above zero. Changing the stars
 * sets buttonRating and rewrites the four chip phrases. Tapping a chip adds its phrase to the
 * comment box or removes it, and picking a picture stores it as Base64 in imageString. Submit
 * checks buttonRating and the comment length, then calls addRatingProd, which finishes with result
 * code 1 on success; both requests are Gson JSON encrypted by CryptoCustom with the first 16
 * characters of the access token as key.
 */
package com.nordeto.market.orderHistoryDetail;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class AddOrEditRatingActivity extends AppCompatActivity implements View.OnClickListener {
    public RatingBar ratingBar;
    TextView tv_title, tv_toko, tv_ratingbintang, tv_kualitas, tv_harga, tv_kecepatan, tv_respon;
    ImageView iv_produk, image_atc;
    LinearLayout L_kualitas, L_harga, L_kecepatan, L_respon;
    EditText et_komentar;
    Button submit;
    /**
     * Stays empty until a picture is picked in onActivityResult, and is sent unchanged as
     * image_base64, so a rating without a picture carries an empty string.
     */
    String imageString = "";
    Bitmap bitmap;
    /**
     * Request code that onActivityResult matches, so results from other launches are ignored.
     */
    int PICK_IMAGE_REQUEST = 111;
    /**
     * Each chip flag flips between 0 and 1 and decides whether the next tap on that chip adds or
     * removes its phrase. buttonRating holds the last star value seen by the listener, and 0
     * blocks submit.
     */
    int iskualitas = 0, isharga = 0, iskecepatan = 0, isrespon = 0, buttonRating = 0;
    /**
     * Trimmed phrase saved when a chip is switched on, so the matching off tap removes that exact
     * text.
     */
    String kualitasText = "", hargaText = "", kecepatanText = "", responText = "";

    ProgressDialog requestDialog;

    /**
     * Filled only from intent extras and stays null if the activity starts without them;
     * addRatingProd also reads idcart from this field.
     */
    String idproddet, idproduct, manage_by, idcart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_or_edit_rating);
        ratingBar = findViewById(R.id.ratingBar);

        //====== set toolbar ======//
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The navigation arrow calls onBackPressed, so it leaves the screen just like the system
        // back button.
        if ( toolbar != null ) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
            getSupportActionBar().setTitle("Nilai Produk");
        }

        //===== menghubungkan variable untuk ui dengan id ui ======//
        iv_produk = findViewById(R.id.iv_produk);
        image_atc = findViewById(R.id.image_atc);
        tv_title = findViewById(R.id.tv_title);
        tv_toko = findViewById(R.id.tv_toko);
        tv_ratingbintang = findViewById(R.id.tv_ratingbintang);
        tv_kualitas = findViewById(R.id.tv_kualitas);
        tv_harga = findViewById(R.id.tv_harga);
        tv_kecepatan = findViewById(R.id.tv_kecepatan);
        tv_respon = findViewById(R.id.tv_respon);
        L_kualitas = findViewById(R.id.L_kualitas);
        L_harga = findViewById(R.id.L_harga);
        L_kecepatan = findViewById(R.id.L_kecepatan);
        L_respon = findViewById(R.id.L_respon);
        et_komentar = findViewById(R.id.et_komentar);
        submit = findViewById(R.id.submit);


        //===== set on click pada salah satu ui di laman ini dengan event onClick yg sudah dibuat =====//
        image_atc.setOnClickListener(this);
        L_kualitas.setOnClickListener(this);
        L_harga.setOnClickListener(this);
        L_kecepatan.setOnClickListener(this);
        L_respon.setOnClickListener(this);
        submit.setOnClickListener(this);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // The float is truncated, so a value such as 3.5 stores 3 but matches none of the
                // exact comparisons below, and the labels keep their earlier text.
                buttonRating = (int) rating;
                // Every branch rewrites all four chip phrases, so the phrase a chip adds depends
                // on the star value at the moment it is tapped. For example, with 4 stars the
                // quality chip adds " Kualitas produk baik".
                if (rating == 1) {
                    tv_ratingbintang.setText("Tidak Baik");

                    tv_harga.setText(" Harga produk tidak baik");
                    tv_kualitas.setText(" Kualitas produk tidak baik");
                    tv_kecepatan.setText(" Kecepatan pengiriman tidak baik");
                    tv_respon.setText(" Respon penjual tidak baik");
                }
                if (rating == 2) {
                    tv_ratingbintang.setText("Kurang Baik");

                    tv_harga.setText(" Harga produk kurang baik");
                    tv_kualitas.setText(" Kualitas produk kurang baik");
                    tv_kecepatan.setText(" Kecepatan pengiriman kurang baik");
                    tv_respon.setText(" Respon penjual kurang baik");
                }
                if (rating == 3) {
                    tv_ratingbintang.setText("Standar");

                    tv_harga.setText(" Harga produk standar");
                    tv_kualitas.setText(" Kualitas produk standar");
                    tv_kecepatan.setText(" Kecepatan pengiriman standar");
                    tv_respon.setText(" Respon penjual standar");
                }
                if (rating == 4) {
                    tv_ratingbintang.setText("Baik");

                    tv_harga.setText(" Harga produk baik");
                    tv_kualitas.setText(" Kualitas produk baik");
                    tv_kecepatan.setText(" Kecepatan pengiriman baik");
                    tv_respon.setText(" Respon penjual baik");
                }
                if (rating == 5) {
                    tv_ratingbintang.setText(" Sangat Baik");

                    tv_harga.setText(" Harga produk sangat baik");
                    tv_kualitas.setText(" Kualitas produk sangat baik");
                    tv_kecepatan.setText(" Kecepatan pengiriman sangat baik");
                    tv_respon.setText(" Respon penjual sangat baik");
                }

            }
        });

        // Without extras nothing is loaded, and the form starts empty with null ids.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            idproddet = extras.getString("idproddet");
            idproduct = extras.getString("idproduct");
            manage_by = extras.getString("manage_by");
            idcart = extras.getString("idcart");

            System.out.println("idproddet= " + idproddet);
            System.out.println("idproduct= " + idproduct);
            System.out.println("manage_by= " + manage_by);
            System.out.println("idcart= " + idcart);
            getDetailRating(idproddet, idproduct, manage_by, idcart);

        }
    }

    /**
     * Shows a blocking dialog, posts the ids, and fills the form from the decrypted listdatarating
     * object. Both callbacks dismiss the dialog.
     */
    private void getDetailRating(String idproddet, String idproduct, String manage_by, String idcart) {
        //loading
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        // Non-cancelable, so the form cannot be used until a callback dismisses it.
        requestDialog.setCancelable(false);

        DetailRating datar = new DetailRating();
        datar.idproddet = idproddet;
        datar.idproduct = idproduct;
        datar.manage_by = manage_by;
        datar.idcart = idcart;

        final CryptoCustom crypt = new CryptoCustom();
        System.out.println("getDetailRating req= " + new Gson().toJson(datar));

        MyApi apiService = RestGenerator.createService(MyApi.class, Constants.token);
        // The request body is the encrypted JSON of datar, with keys idproddet, manage_by,
        // idproduct and idcart taken from the DetailRating fields.
        apiService.detailRatingProduct(new TypedString(crypt.encrypt(new Gson().toJson(datar), Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                requestDialog.dismiss();
                // The raw body bytes are read as text and every double quote is removed before
                // decrypting with the same 16-character key.
                String responseReq = new String(((TypedByteArray) result.getBody()).getBytes());
                System.out.println("output=" + crypt.decrypt(responseReq.replace("\"", ""), Constants.token.access_token.substring(0, 16)));


                try {
                    JSONObject obj = new JSONObject(crypt.decrypt(responseReq.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                    // Each field below is read with getString, so a missing key throws
                    // JSONException. The catch block then leaves any later views unfilled.
                    obj = obj.getJSONObject("listdatarating");

                    String namaproduk = obj.getString("namaproduk");
                    String img_produk = obj.getString("img_produk");
                    String toko = obj.getString("toko");
                    String rating = obj.getString("rating");
                    String manage_by = obj.getString("manage_by");
                    String keterangan = obj.getString("keterangan");
                    String img_rating = obj.getString("img_rating");


                    tv_title.setText(namaproduk);
                    tv_toko.setText(toko);

                    // Image paths from the server are relative and are appended to
                    // RestGenerator.BaseUrl.
                    Glide.with(AddOrEditRatingActivity.this)
                            .load(RestGenerator.BaseUrl + img_produk)
                            .apply(new RequestOptions()
                                    .fitCenter()
                                    .centerCrop())
                            .into(iv_produk);

                    // The listener set in onCreate does not check fromUser, so this call also
                    // updates buttonRating and the chip phrases for the loaded rating.
                    ratingBar.setRating(Float.parseFloat(rating));

                    // A stored 0 shows the "Beri Penilaian" prompt, because no star label applies
                    // yet.
                    int ratinginteger=Integer.parseInt(rating);

                    if (ratinginteger  == 0) {
                        tv_ratingbintang.setText("Beri Penilaian");
                    }
                    if (ratinginteger  == 1) {
                        tv_ratingbintang.setText("Tidak Baik");
                    }
                    if (ratinginteger  == 2) {
                        tv_ratingbintang.setText("Kurang Baik");
                    }
                    if (ratinginteger  == 3) {
                        tv_ratingbintang.setText("Standar");
                    }
                    if (ratinginteger  == 4) {
                        tv_ratingbintang.setText("Baik");
                    }
                    if (ratinginteger  == 5) {
                        tv_ratingbintang.setText("Sangat Baik");
                    }

                    // For example, "2" hides the delivery-speed chip and "0" shows it, so only
                    // entries with manage_by at zero or below are asked about delivery speed.
                    int mbint = Integer.parseInt(manage_by);
                    if ( mbint > 0 ) {
                        L_kecepatan.setVisibility(View.GONE);
                    } else {
                        L_kecepatan.setVisibility(View.VISIBLE);
                    }

                    // An earlier attached picture is shown only when the server gives a path. Its
                    // bytes are not loaded into imageString, so a resubmit without a new pick
                    // sends an empty image.
                    if (img_rating.length() > 0) {
                        Glide.with(AddOrEditRatingActivity.this)
                                .load(RestGenerator.BaseUrl + img_rating)
                                .apply(new RequestOptions()
                                        .fitCenter()
                                        .centerCrop())
                                .into(image_atc);
                    }

                    // An existing comment is restored first, so chip taps add to it instead of
                    // replacing it.
                    if ( keterangan.length() > 0 ) {
                        et_komentar.setText(keterangan);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                requestDialog.dismiss();
                error.printStackTrace();
            }
        });

    }

    @Override
    public void onClick(View v) {
        String comment = et_komentar.getText().toString().trim();
        if (v.getId() == R.id.L_kualitas) {
            // Adding joins the comment, a space and the untrimmed phrase. For example, "Mantap"
            // becomes "Mantap  Kualitas produk baik", with two spaces because the phrase starts
            // with one.
            if (iskualitas == 0) {
                iskualitas = 1;
                L_kualitas.setBackground(getResources().getDrawable(R.drawable.ripplerating_pressed));

                // Saved trimmed so the later removal matches the text without its leading space.
                kualitasText = tv_kualitas.getText().toString().trim();
                et_komentar.setText(comment+" "+tv_kualitas.getText().toString());
            } else if (iskualitas == 1) {
                iskualitas = 0;
                L_kualitas.setBackground(getResources().getDrawable(R.drawable.ripplerating));

                // The phrase saved when the chip was turned on is removed wherever it appears,
                // even if the star rating has changed since.
                String pesan = comment.replace(kualitasText,"");
                // Only the ends are trimmed, so the space left where the phrase sat in the middle
                // stays.
                et_komentar.setText(pesan.trim());
            }

        } else if (v.getId() == R.id.L_harga) {
            if (isharga == 0) {
                isharga = 1;
                L_harga.setBackground(getResources().getDrawable(R.drawable.ripplerating_pressed));

                hargaText = tv_harga.getText().toString().trim();
                et_komentar.setText(comment+" "+tv_harga.getText().toString());
            } else if (isharga == 1) {
                isharga = 0;
                L_harga.setBackground(getResources().getDrawable(R.drawable.ripplerating));

                String pesan = comment.replace(hargaText,"");
                et_komentar.setText(pesan.trim());
            }

        } else if (v.getId() == R.id.L_kecepatan) {
            if (iskecepatan == 0) {
                iskecepatan = 1;
                L_kecepatan.setBackground(getResources().getDrawable(R.drawable.ripplerating_pressed));

                kecepatanText = tv_kecepatan.getText().toString().trim();
                et_komentar.setText(comment+" "+tv_kecepatan.getText().toString());
            } else if (iskecepatan == 1) {
                iskecepatan = 0;
                L_kecepatan.setBackground(getResources().getDrawable(R.drawable.ripplerating));

                String pesan = comment.replace(kecepatanText,"");
                et_komentar.setText(pesan.trim());
            }

        } else if (v.getId() == R.id.L_respon) {
            if (isrespon == 0) {
                isrespon = 1;
                L_respon.setBackground(getResources().getDrawable(R.drawable.ripplerating_pressed));

                responText = tv_respon.getText().toString().trim();
                et_komentar.setText(comment+" "+tv_respon.getText().toString());
            } else if (isrespon == 1) {
                isrespon = 0;
                L_respon.setBackground(getResources().getDrawable(R.drawable.ripplerating));

                String pesan = comment.replace(responText,"");
                et_komentar.setText(pesan.trim());
            }

        } else if (v.getId() == R.id.image_atc) {
            // Opens an image picker through a chooser. The chosen picture comes back to
            // onActivityResult under PICK_IMAGE_REQUEST.
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_PICK);
            startActivityForResult(Intent.createChooser(intent, "Select Image"), PICK_IMAGE_REQUEST);

        } else if (v.getId() == R.id.submit) {

            // The star check runs before the length check, so a form with no stars and a short
            // comment reports only the missing stars.
            if ( buttonRating == 0 ) {
                Toast.makeText(this,"Maaf,Anda belum memberikan rating",Toast.LENGTH_LONG).show();
                return;
            }

            // The length counts chip text too. A comment of just "Kualitas produk baik" is exactly
            // 20 characters and passes.
            if ( comment.length() < 20 ) {
                Toast.makeText(this,"Silahkan isi penilaian minimal 20 karakter",Toast.LENGTH_LONG).show();
                return;
            }

            addRatingProd(idproddet, idproduct, buttonRating, imageString, comment );
        }
    }

    /**
     * Gson serializes these field names as the JSON keys of the submit request.
     */
    private class AddRating {
        String idproddet;
        String idproduct;
        String idcart;
        String rate;
        String image_base64;
        String keterangan;
    }

    /**
     * Sends the rating with a blocking dialog. On success it returns idcart to the caller and
     * finishes; otherwise the server message is shown and the form stays open.
     */
    private void addRatingProd(String idproddet, String idproduct, int rating, String image_base64, String keterangan) {
        //loading
        requestDialog = ProgressDialog.show(this, "", "Loading..");
        requestDialog.setCancelable(false);

        AddRating airat = new AddRating();
        airat.idcart = idcart;
        airat.idproddet = idproddet;
        airat.idproduct = idproduct;
        // The star count is sent as text; 4 becomes "4".
        airat.rate = String.valueOf(rating);
        airat.image_base64 = image_base64;
        airat.keterangan = keterangan;


        final CryptoCustom crypt = new CryptoCustom();
        System.out.println("addRatingProd req= " + new Gson().toJson(airat));
        Log.d("addRatingProd", new Gson().toJson(airat));

        MyApi apiService = RestGenerator.createService(MyApi.class, Constants.token);
        apiService.addRatingProduct(new TypedString(crypt.encrypt(new Gson().toJson(airat), Constants.token.access_token.substring(0, 16))), new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                requestDialog.dismiss();
                String responseReq = new String(((TypedByteArray) result.getBody()).getBytes());
                System.out.println("output=" + crypt.decrypt(responseReq.replace("\"", ""), Constants.token.access_token.substring(0, 16)));


                try {
                    JSONObject obj = new JSONObject(crypt.decrypt(responseReq.replace("\"", ""), Constants.token.access_token.substring(0, 16)));

                    // Both keys are required. The server msg is shown on success and on failure
                    // alike.
                    boolean success = obj.getBoolean("success");
                    String msg = obj.getString("msg");
                    if (success) {
                        Toast.makeText(AddOrEditRatingActivity.this, msg, Toast.LENGTH_LONG).show();
                        Intent intent = new Intent();
                        intent.putExtra("idcart",idcart);
                        // Result code 1 plus the idcart extra lets the caller tell which cart
                        // entry was rated.
                        setResult(1, intent); //1= success
                        finish();//finishing activity
                    } else {
                        Toast.makeText(AddOrEditRatingActivity.this, msg, Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // On a network failure only the dialog is dismissed and the error logged. No toast
                // is shown and the form stays as it was.
                System.out.println("addrating error = " + error);
                requestDialog.dismiss();
                error.printStackTrace();
            }
        });
    }

    /**
     * Gson serializes these field names as the JSON keys of the detail request.
     */
    private class DetailRating {
        String idproddet, manage_by, idproduct, idcart;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on this activity's image pick when it finished with RESULT_OK and returned a
        // content Uri.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null ) {
            Uri filePath = data.getData();
            try {
                // The full-size picture is decoded. An exception or OutOfMemoryError is caught
                // below, and imageString then keeps its earlier value.
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                image_atc.setImageBitmap(bitmap);

                ByteArrayOutputStream baos=new ByteArrayOutputStream();
                // The picture is re-encoded as JPEG at quality 100 whatever its source format.
                // Base64.DEFAULT inserts line breaks into the resulting string.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100,baos);
                imageString = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

            } catch (Exception | OutOfMemoryError e) {
                System.out.println("error= "+e);
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A request still running when the activity is destroyed would leave its dialog attached
        // to a dead window, so it is dismissed here before super.onDestroy.
        if (requestDialog != null && requestDialog.isShowing()) {
            requestDialog.dismiss();
        }
        super.onDestroy();
    }
}

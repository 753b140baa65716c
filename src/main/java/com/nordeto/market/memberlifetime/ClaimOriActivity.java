/*
 * Shows a product claim for one transaction and month, lets the user keep the default delivery
 * address or pick another, and submits the claim after a wallet balance check and, when the server
 * asks for it, a PIN. onCreate either opens the address picker or fetches the claim details at
 * once; a picked address comes back through onActivityResult to addData, which fetches again with
 * that address. getClaimProduct fills infoori, infoAlamat, mUsePin, existPin and wallet, and
 * prosesKonfirm and konfirmasi read them later, so confirming relies on a successful fetch. Both
 * requests send Gson JSON encrypted with the first 16 characters of an access token, and the reply
 * is decrypted with the same key.
 */
package com.nordeto.market.memberlifetime;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.CreateEditPinActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.memberlifetime.model.ClaimOri;
import com.nordeto.market.memberlifetime.model.ClaimOriReq;
import com.nordeto.market.memberlifetime.model.InfoAlamat;
import com.nordeto.market.memberlifetime.model.KonfirmasiKlaim;
import com.nordeto.market.pin.PinInputActivity;
import com.nordeto.market.shippingAddress.AlamatRegisterActivity;
import com.nordeto.market.shippingAddress.model.AlamatItem;
import com.nordeto.market.topUpWallet.TopUpWalletActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class ClaimOriActivity extends AppCompatActivity {

	private static final String TAG = "ClaimOri";

	/**
	 * Keys of the launching intent's extras; the default-address flag is read with the literal key
	 * "isdefaultalamat" instead.
	 */
	private static final String ARG_PARAM1 = "title_tab";
	private static final String ARG_PARAM2 = "idtrans";
	private static final String ARG_PARAM3 = "bulan";
	private static final String ARG_PARAM4 = "progress";

	ProgressDialog requestDialog;

	/**
	 * Copied from the fetch reply's use_pin; when true and no PIN is held, prosesKonfirm sends the
	 * user through a PIN screen before submitting.
	 */
	private boolean mUsePin;
	/**
	 * elapsedRealtime of the last confirm tap that was accepted, used for the one-second debounce.
	 */
	private long mLastClickTime = 0;
	/**
	 * PIN returned by PinInputActivity; reset to empty on a cancelled entry, a low balance or a
	 * failed or invalid claim, so the next confirm asks for it again.
	 */
	private String myPin = "";
	/**
	 * Balance as text from the fetch reply; prosesKonfirm parses it with Double.parseDouble, so it
	 * holds "" until a fetch succeeds.
	 */
	private String wallet = "";
	private Button mKonfirmasi, mButtonConfirm;
	ImageView mImage;
	@BindView(R.id.tanggal)
	TextView mTanggal;
	@BindView(R.id.produk)
	TextView mProduk;
	@BindView(R.id.ongkir)
	TextView mOngkir;
	@BindView(R.id.diskon)
	TextView mDiskon;
	@BindView(R.id.total)
	TextView mTotal;
	@BindView(R.id.alamat)
	TextView mAlamat;
	@BindView(R.id.recipient)
	TextView mRecipient;
	@BindView(R.id.phone)
	TextView mPhone;
	@BindView(R.id.kota)
	TextView mKota;
	@BindView(R.id.setdefault)
	CheckBox mSetDefault;

	private String titleTab;
	private String idtrans;
	private String bulan;
	private String progress;
	/**
	 * Starts from the intent, is forced to false once an address is picked, is then set by
	 * itemClicked, and konfirmasi sends it as setdefaultalamat.
	 */
	private boolean isdefaultalamat;
	/**
	 * Last valid fetch reply; prosesKonfirm and konfirmasi read its info_pengiriman and expect it
	 * to be non-null.
	 */
	private ClaimOri infoori;
	/**
	 * Address sent with the claim: the picked one from addData, or a copy of the reply's
	 * info_alamat.
	 */
	private InfoAlamat infoAlamat;
	private SharedPreferenceCredentials pref;
	/**
	 * Chooses between entering an existing PIN and creating one; set from the reply and
	 * overwritten by the result of the create screen.
	 */
	private boolean existPin;
	/**
	 * Set once the picker returns an address; getClaimProduct then sends that address, and the
	 * reply does not overwrite infoAlamat.
	 */
	private boolean fromAlamat = false;

	/**
	 * Application context held in a static field; Glide uses it to load the product image in the
	 * fetch callback.
	 */
	public static Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_claim_ori);
		ButterKnife.bind(this);
		context = getApplicationContext();
		Bundle extras = getIntent().getExtras();
		pref = new SharedPreferenceCredentials(ClaimOriActivity.this);

		if (extras != null) {
			idtrans = extras.getString(ARG_PARAM2);
			titleTab = extras.getString(ARG_PARAM1);
			bulan = extras.getString(ARG_PARAM3);
			isdefaultalamat = extras.getBoolean("isdefaultalamat");
			progress = extras.getString(ARG_PARAM4);
		}

		mImage = findViewById(R.id.products_pic);
		// Provisional heading built from the extras; a successful fetch replaces it with
		// label_info.
		mTanggal.setText(bulan + " " + progress + " ");

		Toolbar toolbar = findViewById(R.id.toolbar_finalisasi);
		setSupportActionBar(toolbar);

		getSupportActionBar().setTitle(titleTab);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		toolbar.setNavigationOnClickListener(v -> onBackPressed());

		mButtonConfirm = findViewById(R.id.kirim);
		// Opens the picker again, and its result goes through the same 741 branch as the first
		// pick.
		mButtonConfirm.setOnClickListener(view -> {
			Intent i = new Intent(ClaimOriActivity.this, AlamatRegisterActivity.class);
			i.putExtra("fromRegister", true);
			i.putExtra("setdef", true);
			startActivityForResult(i, 741);
		});
		mKonfirmasi = findViewById(R.id.konfirmasi);
		mKonfirmasi.setOnClickListener(view -> prosesKonfirm());

		// With no default address, the fetch waits until the picker returns an address; otherwise
		// it runs now with the stored token.
		if (!isdefaultalamat){
			Intent i = new Intent(ClaimOriActivity.this, AlamatRegisterActivity.class);
			i.putExtra("fromRegister", true);
			i.putExtra("setdef", true);
			startActivityForResult(i, 741);
		}else{
			getClaimProduct(pref.getToken());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Address picker. An OK result without an "address" extra does nothing. Any other result
		// abandons the claim and returns to DetailOriActivity for the same idtrans; CLEAR_TOP
		// removes the activities above an existing instance.
		if (requestCode == 741){
			if (resultCode == RESULT_OK){
				if (data != null){
					if (data.hasExtra("address")) {
						AlamatItem alamat = new Gson().fromJson(data.getStringExtra("address"), AlamatItem.class);
						addData(alamat);
					}
				}
			}else{
				Intent i = new Intent(this, DetailOriActivity.class);
				i.putExtra("title_tab", "Info");
				i.putExtra("idtrans", idtrans);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		}
		// PIN entry: a returned PIN submits the claim at once, and a cancel clears myPin.
		if (requestCode == 121) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					myPin = data.getStringExtra("pin");
					konfirmasi();
				}
			} else {
				myPin = "";
			}
		}
		// PIN creation only updates existPin. The user has to tap confirm again, and that tap goes
		// to PIN entry if creation succeeded.
		if (requestCode == 212) {
			if (resultCode == RESULT_OK) {
				existPin = true;
			} else {
				existPin = false;
			}
		}
	}

	/**
	 * Copies a picked address into infoAlamat, sets fromAlamat and fetches again with the address
	 * as sendto. Integer.parseInt throws NumberFormatException if the id is not numeric.
	 */
	void addData(AlamatItem alamat){
		infoAlamat = new InfoAlamat();
		infoAlamat.id = Integer.parseInt(alamat.id);
		infoAlamat.alamat = alamat.alamat;
		infoAlamat.kecamatan = alamat.kecamatan;
		infoAlamat.city = alamat.city;
		infoAlamat.province = alamat.province;
		infoAlamat.postalcode = alamat.kodepos;
		infoAlamat.recipient = alamat.namapenerima;
		infoAlamat.phone = alamat.phone;
		infoAlamat.info = alamat.info;
		fromAlamat = true;

		SharedPreferenceCredentials prefs = new SharedPreferenceCredentials(this);
		AccessToken token = prefs.getToken();
		getClaimProduct(token);
	}

	/**
	 * Blocks the screen with a non-cancelable dialog while the request runs, then fills the views
	 * and state from the reply. A reply with valid false, or a network failure, shows a toast and
	 * finishes with RESULT_OK.
	 */
	void getClaimProduct(final AccessToken token) {
		final ClaimOriReq val = new ClaimOriReq();
		val.idtrans = idtrans;
		val.bulan = bulan;
		val.username = pref.getUserName();
		val.isdefaultalamat = isdefaultalamat;
		// A picked address overrides the default: the request carries it, the request flag and the
		// later confirmation flag both become false, and the checkbox is unticked to match.
		if (fromAlamat){
			val.isdefaultalamat = false;
			val.sendto = infoAlamat;
			isdefaultalamat = false;
			mSetDefault.setChecked(false);
		}else {
			mSetDefault.setChecked(true);
		}
		requestDialog = ProgressDialog.show(this, "", "Loading..");
		requestDialog.setCancelable(false);
		requestDialog.show();
		String json = new Gson().toJson(val);
		// Unwraps arrays stored as strings. For example, "x":"[1,2]" becomes "x":[1,2].
		json = json.replace("\"[", "[");
		json = json.replace("]\"", "]");

		System.out.println("coba req2 " + titleTab);
		final CryptoCustom crypt = new CryptoCustom();
		MyApi myApi = RestGenerator.createService(MyApi.class, token);
		// The key is the first 16 characters of access_token; substring throws if the token is
		// shorter.
		myApi.confirmClaimProductOri(new TypedString(crypt.encrypt(
				json, token.access_token.substring(0, 16))), new Callback<Response>() {

			@Override
			public void success(retrofit.client.Response response, retrofit.client.Response response2) {
				requestDialog.dismiss();
				// The body is decoded with the platform charset, and every double-quote character
				// is removed from it before decryption.
				String body = new String(((TypedByteArray) response.getBody()).getBytes());
				infoori = new ClaimOri();
				infoori = new Gson().fromJson(crypt.decrypt(
						body.replace("\"", ""),
						token.access_token.substring(0, 16)), ClaimOri.class);
				if (!infoori.valid){
					Toast.makeText(ClaimOriActivity.this, infoori.msg, Toast.LENGTH_SHORT).show();
					Intent i = new Intent();
					setResult(RESULT_OK, i);
					finish();
				} else {
					//set to view info
					mProduk.setText(infoori.product.qty + " " + infoori.product.nama);
					Glide.with(context)
							.load(infoori.baseurl + infoori.product.image)
							.apply(new RequestOptions().fitCenter().centerCrop()).into(mImage);
					// Money values come as strings and go through Double.valueOf, so a non-numeric
					// value throws here.
					mOngkir.setText(StringUtils.convertMoney(ClaimOriActivity.this,Double.valueOf(infoori.info_pengiriman.ongkir)));
					mDiskon.setText(StringUtils.convertMoney(ClaimOriActivity.this,Double.valueOf(infoori.info_pengiriman.diskon_ongkir)));
					mTotal.setText(StringUtils.convertMoney(ClaimOriActivity.this,Double.valueOf(infoori.info_pengiriman.total_pembayaran)));
					mTanggal.setText(infoori.label_info);
					// The server's address is copied only when none was picked, so a picked
					// address survives the fetch that follows.
					if (!fromAlamat){
						infoAlamat = new InfoAlamat();
						infoAlamat.id = infoori.info_alamat.id;
						infoAlamat.alamat = infoori.info_alamat.alamat;
						infoAlamat.kecamatan = infoori.info_alamat.kecamatan;
						infoAlamat.city = infoori.info_alamat.city;
						infoAlamat.province = infoori.info_alamat.province;
						infoAlamat.postalcode = infoori.info_alamat.postalcode;
						infoAlamat.recipient = infoori.info_alamat.recipient;
						infoAlamat.phone = infoori.info_alamat.phone;
						infoAlamat.info = infoori.info_alamat.info;
					}
					mRecipient.setText(infoAlamat.recipient);
					mPhone.setText(infoAlamat.phone);
					mAlamat.setText(infoAlamat.alamat);
					mKota.setText(infoAlamat.city + "-" + infoAlamat.kecamatan + "," + infoAlamat.province + "," + infoAlamat.postalcode);
					// prosesKonfirm depends on these three values; until this line runs, wallet is
					// still "".
					mUsePin = infoori.use_pin;
					existPin = infoori.isexitspin;
					wallet = infoori.walletuser;
				}
			}

			@Override
			public void failure(RetrofitError error) {
				requestDialog.dismiss();
				error.printStackTrace();
				Toast.makeText(ClaimOriActivity.this, "Internal Server Error.", Toast.LENGTH_SHORT).show();
				Intent i = new Intent();
				setResult(RESULT_OK, i);
				finish();
			}
		});
	}
	/**
	 * Debounces the tap and compares the balance with the total, then submits directly or through
	 * a PIN screen whose result returns via onActivityResult.
	 */
	private void prosesKonfirm() {
		// Example: taps at 5000 and 5600 ms differ by 600, so the second is dropped and
		// mLastClickTime stays at 5000.
		if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
			return;
		}
		mLastClickTime = SystemClock.elapsedRealtime();

		// Example: wallet "50000" and total "65000" gives 50000 < 65000, so the top-up offer
		// appears and nothing is sent. Equal amounts pass.
		if (Double.parseDouble(wallet) < Double.parseDouble(infoori.info_pengiriman.total_pembayaran)){
			myPin = "";
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(ClaimOriActivity.this, R.style.AlertDialogtheme);
			alertBuilder.setMessage("Maaf, Saldo wallet anda tidak mencukupi,apakah anda ingin mengisi saldo?");
			alertBuilder.setCancelable(true).setPositiveButton("Ya",
					(dialog, id) -> {
						Intent intent = new Intent(ClaimOriActivity.this, TopUpWalletActivity.class);
						startActivity(intent);
					}).setNegativeButton("Batal", (dialog, id) -> {
					});

			AlertDialog alert = alertBuilder.create();
			alert.show();
			return;
		}

		// A PIN is requested only when the server requires one and none is held yet; otherwise
		// the claim goes out at once.
		if (myPin.isEmpty() && mUsePin) {
			// An existing PIN is entered under request 121; otherwise a PIN is created first under
			// request 212.
			if (existPin) {
				Intent inputPin = new Intent(ClaimOriActivity.this, PinInputActivity.class);
				startActivityForResult(inputPin, 121);
			} else {
				Intent createPin = new Intent(ClaimOriActivity.this, CreateEditPinActivity.class);
				createPin.putExtra("title", "Buat PIN Baru");
				createPin.putExtra("value", "create");
				startActivityForResult(createPin, 212);
			}
		} else {
			konfirmasi();
		}
	}

	/**
	 * Sends the courier and total from the last fetch, together with the PIN, address and default
	 * flag, encrypted with Constants.token instead of the preference token. On success it shows
	 * the message and returns to DetailOriActivity; an invalid reply or a failure clears the PIN
	 * and finishes with RESULT_OK.
	 */
	private void konfirmasi(){
		KonfirmasiKlaim val = new KonfirmasiKlaim();
		val.idtrans = idtrans;
		val.bulan = bulan;
		val.setdefaultalamat = isdefaultalamat;
		val.username = pref.getUserName();
		val.idcourier = infoori.info_pengiriman.idcourier;
		val.total_pembayaran = infoori.info_pengiriman.total_pembayaran;
		val.pin = myPin;
		val.sendto = infoAlamat;

		String json = new Gson().toJson(val);
		// Same array unwrapping as in getClaimProduct.
		json = json.replace("\"[", "[");
		json = json.replace("]\"", "]");

		// the request carries the PIN, so it is not logged
		System.out.println("coba req2 " + titleTab);
		final CryptoCustom crypt = new CryptoCustom();

		requestDialog = ProgressDialog.show(this, "", "Loading..");
		requestDialog.setCancelable(false);
		requestDialog.show();
		MyApi myApi = RestGenerator.createService(MyApi.class, Constants.token);
		myApi.claimProductOri(new TypedString(crypt.encrypt(json, Constants.token.access_token.substring(0, 16))),
				new Callback<Response>() {
					@Override
					public void success(Response response, Response response2) {
						requestDialog.dismiss();
						String body = new String(((TypedByteArray) response.getBody()).getBytes());

						KonfirmasiKlaim klaim = new Gson().fromJson(crypt.decrypt(
								body.replace("\"", ""),
								Constants.token.access_token.substring(0, 16)), KonfirmasiKlaim.class);

						System.out.println("output= " + crypt.decrypt(
								body.replace("\"", ""),
								Constants.token.access_token.substring(0, 16)));

						StringUtils.longLog(crypt.decrypt(
								body.replace("\"", ""),
								Constants.token.access_token.substring(0, 16)));

						if (!klaim.valid) {
							myPin = "";
							Toast.makeText(ClaimOriActivity.this, klaim.msg, Toast.LENGTH_SHORT).show();
							Intent i = new Intent();
							setResult(RESULT_OK, i);
							finish();

						} else {
							Toast.makeText(getApplicationContext(), klaim.msg, Toast.LENGTH_LONG).show();
							Intent i = new Intent(ClaimOriActivity.this, DetailOriActivity.class);
							i.putExtra("title_tab", "Info");
							i.putExtra("idtrans", idtrans);
							i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(i);
							finish();
						}
					}

					@Override
					public void failure(RetrofitError error) {
						requestDialog.dismiss();
						myPin = "";
						error.printStackTrace();
						System.out.println("error= " + error);
						Log.e("beliOri", String.valueOf(error));
						Toast.makeText(ClaimOriActivity.this, "Internal Server Error.", Toast.LENGTH_SHORT).show();
						Intent i = new Intent();
						setResult(RESULT_OK, i);
						finish();

					}
				});
	}

	/**
	 * Copies the checkbox's ticked state into isdefaultalamat, which konfirmasi then sends.
	 */
	public void itemClicked(View v) {
		CheckBox c = (CheckBox) v;
		if (c.isChecked()) {
			isdefaultalamat = true;
		} else {
			isdefaultalamat = false;
		}
	}
}

/*
 * Confirms a purchase described by a BuyRegisterlt JSON extra and then submits it for payment. On
 * start the request is encrypted and sent to the confirm endpoint. The response fills in the item
 * list, bonuses, addresses, money totals and payment options, and is kept as the object that is
 * later submitted. Choosing a payment option calls back into updateTotalPrice, which records the
 * type and fee. The confirm button may first collect a PIN through another activity before
 * buyRegLt posts the order. A valid non-wallet result is passed to paymentCC, which opens a web
 * view. Every request body and response here is encrypted or decrypted with the first 16
 * characters of an access token.
 */
package com.nordeto.market.reglt;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nordeto.market.CC.PaymentReq;
import com.nordeto.market.CC.PaymentResponse;
import com.nordeto.market.CC.WebViewCcActivity;
import com.nordeto.market.R;
import com.nordeto.market.accountKlikWallet.CreateEditPinActivity;
import com.nordeto.market.categories.NavActivity;
import com.nordeto.market.categories.payment.BeliPINActivity;
import com.nordeto.market.common.AccessToken;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;
import com.nordeto.market.common.TypePay;
import com.nordeto.market.common.helper.StringUtils;
import com.nordeto.market.confirmOrder.PaymentInterface;
import com.nordeto.market.confirmOrder.PaymentOptionAdapter;
import com.nordeto.market.pin.PinInputActivity;
import com.nordeto.market.reglt.model.DataBeliLt;
import com.nordeto.market.reglt.model.DataLtBonus;
import com.nordeto.market.topUpWallet.TopUpWalletActivity;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Acts as the PaymentInterface target of PaymentOptionAdapter, so option taps arrive in
 * updateTotalPrice on this activity.
 */
public class ConfirmOrderRegLtActivity extends AppCompatActivity implements PaymentInterface {
	private ListRegLtAdapter mAdapterItem;
	private SharedPreferenceCredentials pref;
	/**
	 * Elapsed-realtime timestamp of the last accepted confirm tap; zero lets the first tap pass
	 * the 1000 ms throttle.
	 */
	private long mLastClickTime = 0;
	private Button mButtonConfirm;
	private TextView subtotal;
	private TextView diskon;
	private TextView shippingFeeText;
	private TextView total;
	/**
	 * PIN returned by PinInputActivity and sent with the order; reset to empty whenever the screen
	 * pauses or is destroyed, or when a submit fails, so each attempt must ask for it again.
	 */
	private String myPin = "";
	private ProgressDialog requestDialog;
	private List<ShippingAddressRegister> mAddresses = new ArrayList<>();
	/**
	 * Request parsed from the intent; it is sent to the confirm endpoint, and its data_beli list
	 * and id_company are reused after the response arrives.
	 */
	private BuyRegisterlt mBuyRegisterlt;
	private String buyRegLt = "";


	private RecyclerView rv_item, rv_bonus;
	private ConstraintLayout mContainerBonus, mContainerAsuransi;
	private com.nordeto.market.reglt.adapter.ListRegBonusAdapter mAdapterBonus;
	/**
	 * Server reply from getConfirmReg; the click handler reads its wallet and grandtotal, and
	 * buyRegLt writes pin, adminfee and typepay into it and posts it back, so a tap before that
	 * reply arrives finds it unset.
	 */
	private BuyRegisterlt mBuyRegisterltRespon;
	private TextView saldowallet;
	private String title_tab;
	private TextView mGrandTotalOngkir;

	/**
	 * Copied from the confirm response; when true, wallet payments (type "1") need a PIN before
	 * submitting.
	 */
	private boolean mUsePin;
	private TextView mDiskonOngkir, mLabelDiskonOngkir, mAsuransi;
	@BindView(R.id.fee)
	TextView mFeeT;
	/**
	 * Whether the user already has a PIN: it picks PinInputActivity when true and
	 * CreateEditPinActivity when false, and is set from the response and from request 212's
	 * result.
	 */
	private boolean existPin;

	@BindView(R.id.list_payment)
	RecyclerView mListPay;
	private List<TypePay> typePays;

	private PaymentOptionAdapter paymentOptionAdapter;
	@BindView(R.id.listAddress)
	RecyclerView mListAddress;
	private MultiAddressActivity.MultiAddressAdapter multiAddressAdapter;
	/**
	 * Empty until a payment option is chosen; the confirm button refuses to proceed while it is
	 * empty.
	 */
	private String typePay = "";
	/**
	 * Admin fee string of the chosen option, sent as adminfee and added to grandtotal for display.
	 */
	private String mFee = "";
	@BindView(R.id.container_alamat)
	LinearLayout mContainerAlamat;
	/**
	 * Server grandtotal before the payment fee, kept as the base for updateTotalPrice so switching
	 * options never adds more than one fee.
	 */
	private String grandtotal = "";
	@BindView(R.id.conFeePembayaran)
	ConstraintLayout mConFee;
	@BindView(R.id.textView125)
	TextView mFeeLabel;
	private AccessToken token;
	private static final String TAG = "ConfirmOrderRegLtActivi";

	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order_reg_lt);
		ButterKnife.bind(this);

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		if (toolbar != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle("Konfirmasi Pembelian");
		}

		pref = new SharedPreferenceCredentials(this);
        token = new SharedPreferenceCredentials(this).getToken();

		// The address adapter wraps mAddresses by reference, so getConfirmReg refills that same
		// list and only notifies.
		multiAddressAdapter = new MultiAddressActivity.MultiAddressAdapter(mAddresses, ConfirmOrderRegLtActivity.this);
		mListAddress.setAdapter(multiAddressAdapter);
		init();
		// init() may already have started the confirm request, but its callback, which fills
		// typePays and notifies paymentOptionAdapter, is delivered on the main thread after
		// onCreate returns, so both exist by then.
		typePays = new ArrayList<>();
		typePays.clear();

		paymentOptionAdapter = new PaymentOptionAdapter(typePays, this, this);
		mListPay.setAdapter(paymentOptionAdapter);

	}

	/**
	 * Binds the views, reads the intent extras and starts the confirm request, then installs the
	 * confirm-button logic that chooses between a low-wallet prompt, a PIN step or submitting.
	 */
	private void init() {
		mButtonConfirm = findViewById(R.id.buttonConfirm);

		subtotal = findViewById(R.id.subtotal);
		diskon = findViewById(R.id.diskon);
		shippingFeeText = findViewById(R.id.ongkir);
		total = findViewById(R.id.total);
		mGrandTotalOngkir = findViewById(R.id.fixprice);
		saldowallet = findViewById(R.id.saldoWallet);
		mContainerBonus = findViewById(R.id.container_bonus);

		mDiskonOngkir = findViewById(R.id.diskonOngkir);
		mLabelDiskonOngkir = findViewById(R.id.labelDiskon);
		mContainerAsuransi = findViewById(R.id.containerAsuransi);
		mAsuransi = findViewById(R.id.totalasuransi);

		rv_bonus = findViewById(R.id.list_bonus);
		rv_item = findViewById(R.id.rv_confirm_order);

		LinearLayoutManager layoutManagerItem = new LinearLayoutManager(this);
		rv_item.setLayoutManager(layoutManagerItem);

		LinearLayoutManager layoutManagerBonus = new LinearLayoutManager(this);
		rv_bonus.setLayoutManager(layoutManagerBonus);

		Bundle globalData = getIntent().getExtras();
		if (globalData != null) {
			if (getIntent().hasExtra("title_tab")) {
				title_tab = globalData.getString("title_tab");
			}
			if (globalData.getString("data_registerlt") != null) {
				buyRegLt = globalData.getString("data_registerlt");
			}

			// Gson returns null for a missing extra, so without data_registerlt no request is made
			// and the screen stays empty.
			mBuyRegisterlt = new Gson().fromJson(globalData.getString("data_registerlt"), BuyRegisterlt.class);
			if (mBuyRegisterlt != null) {
				getConfirmReg();
			}
		}


		mButtonConfirm.setOnClickListener(view -> {
			// mis-clicking prevention, using threshold of 1000 ms
			if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
				return;
			}

			if(typePay.isEmpty()) {
				Toast.makeText(ConfirmOrderRegLtActivity.this,"Pilih Metode Pembayaran",Toast.LENGTH_SHORT).show();
			} else {
				// The throttle clock only starts once a method is chosen, so repeated "choose a
				// method" toasts are never suppressed.
				mLastClickTime = SystemClock.elapsedRealtime();

				// Only wallet payments (type "1") are checked against the balance, using the
				// server grandtotal; for example wallet "40000" against grandtotal "50000" shows
				// the top-up prompt instead of submitting.
				if (typePay.equals("1") && Double.parseDouble(mBuyRegisterltRespon.wallet) < Double.parseDouble(mBuyRegisterltRespon.grandtotal)) {
					myPin = "";
					new AlertDialog.Builder(ConfirmOrderRegLtActivity.this, R.style.AlertDialogtheme)
							.setMessage("Maaf, Saldo wallet anda tidak mencukupi,apakah anda ingin mengisi saldo?")
							.setCancelable(true)
							.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									Intent last = new Intent(ConfirmOrderRegLtActivity.this, TopUpWalletActivity.class);
									startActivity(last);
								}
							})
							.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Action for 'NO' Button.
								}
							})
							.show();

				} else {
					// A PIN is needed only when none is held yet, the server requires one and the
					// wallet is paying; other payment types skip straight to buyRegLt.
					if (myPin.isEmpty()&&mUsePin&&typePay.equals("1")) {
						if (existPin) {
							// Request code 121 returns the entered PIN to onActivityResult, which
							// submits right away.
							startActivityForResult(new Intent(ConfirmOrderRegLtActivity.this, PinInputActivity.class), 121);
						} else {
							// Request code 212 only updates existPin when it returns; the user
							// must tap confirm again, which then goes through PinInputActivity.
							Intent in_pin = new Intent(ConfirmOrderRegLtActivity.this, CreateEditPinActivity.class);
							in_pin.putExtra("title", "Buat PIN Baru");
							in_pin.putExtra("value", "create");
							startActivityForResult(in_pin, 212);
						}

					} else {
						buyRegLt();
					}
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Launching PinInputActivity also pauses this screen, but onActivityResult runs after that
		// pause and sets the fresh PIN before submitting, so this reset does not discard it.
		myPin = "";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myPin = "";
	}

	/**
	 * Posts the confirmed order with PIN, fee and payment type, then routes by the decrypted
	 * reply: wallet success to the history screen, other valid types to paymentCC, and failures to
	 * a dialog.
	 */
	private void buyRegLt() {
        mBuyRegisterltRespon.pin = myPin;
        mBuyRegisterltRespon.adminfee = mFee;
        mBuyRegisterltRespon.typepay = typePay;

        // Only @Expose fields are serialized, then every backslash is dropped and quotes around
        // values starting with [ or { are removed, so a nested JSON string such as "list":"[1,2]"
        // is sent as "list":[1,2].
        String json = new GsonBuilder()
				.excludeFieldsWithoutExposeAnnotation()
				.disableHtmlEscaping()
				.create()
				.toJson(mBuyRegisterltRespon)
				.replace("\\", "")
				.replace("\"[", "[")
				.replace("]\"", "]")
				.replace("\"{", "{")
				.replace("}\"", "}");

		requestDialog = ProgressDialog.show(ConfirmOrderRegLtActivity.this, "", "Loading..");
		requestDialog.setCancelable(false);
		requestDialog.show();
        CryptoCustom cryptoCustom = new CryptoCustom();
        // The key is the first 16 characters of the stored access token, so a token shorter than
        // 16 characters makes substring throw before any request is sent.
        String jsonBody = cryptoCustom.encrypt(json, token.access_token.substring(0, 16));
         RestGenerator.createService(MyApi.class, token).buyRegLT(
                new TypedString(jsonBody), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                requestDialog.dismiss();

                byte[] bytes = ((TypedByteArray) response.getBody()).getBytes();
                String json = new String(bytes);
                System.out.println("output tester = " + json);
                try {
                    System.out.println("try= " + json);

                    // the encrypted payload is the last ">"-separated part
                    int result = json.split(">").length;
                    // For example "a>b>c" splits into 3 parts and json becomes "c"; a single part
                    // or more than 4 parts leaves json unchanged.
                    if (result == 4) {
                        json = json.split(">")[3];
                    }
                    if (result == 3) {
                        json = json.split(">")[2];
                    }
                    if (result == 2) {
                        json = json.split(">")[1];
                    }
                    System.out.println("try1= " + json);
                } catch (IndexOutOfBoundsException e) {
                    System.out.println("catch= " + json);
                }

                // The reply is decrypted with the token held in Constants rather than the token
                // field used to encrypt the request.
                String output = cryptoCustom.decrypt(json.replace("\"", ""), Constants.token.access_token.substring(0, 16));
                System.out.println("output1= " + output);
                // An empty decryption finishes this screen and opens BeliPINActivity, yet the code
                // below still runs and tries to parse the same text.
                if (output.length() < 1) {
                    finish();
                    System.out.println("respon null0");
                    Intent intent = new Intent(getApplicationContext(), BeliPINActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                }
                JSONObject jsonObject = null;
                try {
                    // Decrypts the text a second time to build the JSON object; parse errors land
                    // in the JSONException catch and only print a trace.
                    jsonObject = new JSONObject(cryptoCustom.decrypt(
                            json.replace("\"", ""),
                            Constants.token.access_token.substring(0, 16)));
                    String code;
                    if (jsonObject.has("code")){
                        code = jsonObject.getString("code");

                    }else {
                        code = "";
                    }


                    String msg = jsonObject.getString("msg");
                    String typepay = jsonObject.has("typepay") ? jsonObject.getString("typepay") : "";

                    // getString on "msg" and getBoolean on "valid" throw JSONException when the
                    // key is absent, while "code" and "typepay" fall back to empty strings.
                    boolean valid = jsonObject.getBoolean("valid");
                    System.out.println("msg= " + msg);
                    if (valid) {
                        // The reply's typepay decides the route, not the locally chosen typePay;
                        // "1" is treated as already paid.
                        if (typepay.equals("1")) {
                            Toast.makeText(
                                    getApplicationContext(),
                                    msg,
                                    Toast.LENGTH_LONG
                            ).show();

                            Intent intent = new Intent(getApplicationContext(), HistoryRegLTActivity.class);
                            intent.putExtra("id_company", mBuyRegisterlt.id_company);
                            intent.putExtra("title_tab", title_tab);
                            startActivity(intent);
                            finish();
                        } else {
                            // The code returned with the order becomes codecart for the follow-up
                            // payment request.
                            paymentCC(code);
                        }

                    } else {
                        Log.d(TAG, "success: masuk sini");
                        // Clears the PIN so a retry asks for it again.
                        myPin = "";
                        AlertDialog.Builder builder3 = new AlertDialog.Builder(ConfirmOrderRegLtActivity.this, R.style.AlertDialogtheme);
                        builder3.setMessage(msg);
                        builder3.setPositiveButton(
                                "Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        // Messages containing "Pin" just close the dialog so the
                                        // user can retry on this screen; any other failure leaves
                                        // for BeliPINActivity.
                                        if (msg.contains("Pin")) {
                                            dialog.dismiss();

                                        } else {
                                            finish();
                                            Intent intent = new Intent(getApplicationContext(), BeliPINActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                    Intent.FLAG_ACTIVITY_NEW_TASK);
                                            startActivity(intent);
                                        }
                                    }
                                });

                        AlertDialog alert31 = builder3.create();
                    alert31.show();

                    }

                    // A reply whose msg is empty sends the user to the history screen with a
                    // "nullable" extra; this runs after the valid/invalid branch, so it can follow
                    // a navigation already started.
                    if (jsonObject.equals("") || jsonObject.length() == 0 || msg.equals("")) {
                        finish();
                        System.out.println("respon null1");
                        Intent intent = new Intent(getApplicationContext(), HistoryRegLTActivity.class);
                        intent.putExtra("nullable", "null");
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // Network failure only clears the loading dialog and PIN; the screen stays open so
                // the user can tap confirm again.
                requestDialog.dismiss();
                myPin="";
                error.printStackTrace();
                System.out.println("error= "+error);
                Log.e("beliRegisterLifetime", String.valueOf(error));
            }
        });
	}

	/**
	 * Requests a payment URL for an order code and, when the reply is valid, opens
	 * WebViewCcActivity with it and closes this screen.
	 */
	private void paymentCC(String code) {
		//DIALOG UNTUK MENUNGGU REQUEST DARI SERVER
		requestDialog = ProgressDialog.show(ConfirmOrderRegLtActivity.this, "", "Loading..");
		requestDialog.setCancelable(false);

		//JSON
		PaymentReq paymentReq = new PaymentReq();
		paymentReq.codecart = code;
		paymentReq.typetrans = "registercode";
		paymentReq.username = pref.getUserName();

		// Uses plain Gson with no @Expose filter, then applies the same unquoting of nested [ and
		// { values as buyRegLt.
		String json = new Gson()
				.toJson(paymentReq)
				.replace("\\", "")
				.replace("\"[", "[")
				.replace("]\"", "]")
				.replace("\"{", "{")
				.replace("}\"", "}");
		System.out.println("confirm tester " + json);
		CryptoCustom cryptoCustom = new CryptoCustom();
		String jsonBody = cryptoCustom.encrypt(json, token.access_token.substring(0, 16));

		//RETROFIT
		RestGenerator.createService(MyApi.class, token).paymentCC(
				new TypedString(jsonBody),
				new Callback<Response>() {
					@Override
					public void success(Response response, Response response2) {
						requestDialog.dismiss();

						byte[] bytes = ((TypedByteArray) response.getBody()).getBytes();
						String json = new String(bytes);
						Log.d("show output", cryptoCustom.decrypt(json.replace("\"", ""), token.access_token.substring(0, 16)));
						PaymentResponse paymentResponse = new Gson().fromJson(
								cryptoCustom.decrypt(json.replace("\"", ""), token.access_token.substring(0, 16)), PaymentResponse.class);
						// An invalid reply closes the loading dialog and shows nothing else,
						// leaving the user on this screen.
						if (paymentResponse.valid) {
							startActivity(new Intent(ConfirmOrderRegLtActivity.this, WebViewCcActivity.class)
									.putExtra("url", paymentResponse.url)
									.putExtra("code", code)
									.putExtra("id_company", mBuyRegisterlt.id_company)
									.putExtra("title_tab", title_tab)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
									Intent.FLAG_ACTIVITY_SINGLE_TOP));
							finish();
						}
					}

					@Override
					public void failure(RetrofitError error) {
						requestDialog.dismiss();
						error.printStackTrace();

						// HTTP 500 or a socket timeout shows a generic error and closes the
						// screen; the 401/403 check below still runs afterwards.
						if ((error.getResponse() != null && error.getResponse().getStatus() == 500)
								|| error.getCause() instanceof SocketTimeoutException) {
							Toast.makeText(ConfirmOrderRegLtActivity.this, "Terjadi Kesalahan", Toast.LENGTH_SHORT).show();
							finish();
						}
						RequestTokenGuestIfTokenUserDeleted(error);

					}
				});
	}

	/**
	 * On HTTP 401 or 403 logs the user out and restarts at NavActivity with the task cleared;
	 * errors with no HTTP response are ignored.
	 */
	void RequestTokenGuestIfTokenUserDeleted(RetrofitError error) {
		if (error.getResponse() != null && error.getResponse().getStatus() != 0) {
			int code = error.getResponse().getStatus();

			if (code == 401 || code == 403) {
				new SharedPreferenceCredentials(this).logoutUser();
				Intent i = new Intent(this, NavActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
		}
		// Returns true for every item, so the menu event is always reported as handled even when
		// it is not the home button.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 121 is the PIN entry; an OK result without data does nothing, and any other
		// result clears the PIN.
		if (requestCode == 121) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					myPin = data.getStringExtra("pin");
					buyRegLt();
				}
			} else {
				myPin = "";
			}
		}

		// Request 212 is PIN creation; only RESULT_OK marks the PIN as existing, anything else
		// marks it as missing.
		if (requestCode == 212) {
			if (resultCode == RESULT_OK) {
				existPin = true;
			} else {
				existPin = false;
			}
		}

	}

	/**
	 * Sends the intent's request to the confirm endpoint and uses the decrypted reply to fill
	 * every price, list and container on screen and to store the values the confirm button relies
	 * on.
	 */
	private void getConfirmReg() {
		requestDialog = ProgressDialog.show(ConfirmOrderRegLtActivity.this, "", "Loading..");
		requestDialog.setCancelable(false);
		requestDialog.show();
		StringUtils.longLog(new Gson().toJson(mBuyRegisterlt));
		CryptoCustom cryptoCustom = new CryptoCustom();
		String jsonBody = cryptoCustom.encrypt(new Gson().toJson(mBuyRegisterlt), token.access_token.substring(0, 16));
        RestGenerator.createService(MyApi.class, token).confirmRegLt(new TypedString(jsonBody), new Callback<Response>() {
            @Override
            public void success(Response response, Response response2) {
                requestDialog.dismiss();

                byte[] bytes = ((TypedByteArray) response.getBody()).getBytes();
                String json = new String(bytes);
                StringUtils.longLog(cryptoCustom.decrypt(json.replace("\"", ""), token.access_token.substring(0, 16)));
                // The parsed reply is kept whole because buyRegLt later posts this same object
                // back with pin, fee and type added.
                mBuyRegisterltRespon = new Gson().fromJson(
                        cryptoCustom.decrypt(json.replace("\"", ""),
                                token.access_token.substring(0, 16)), BuyRegisterlt.class);

                if (mBuyRegisterltRespon.valid) {

					// The payment list is replaced only when the reply offers at least one option;
					// an empty list leaves the current options in place.
					if (mBuyRegisterltRespon.listtypepay.size() > 0) {
						typePays.clear();
						typePays.addAll(mBuyRegisterltRespon.listtypepay);
						paymentOptionAdapter.notifyDataSetChanged();
					}

					grandtotal = mBuyRegisterltRespon.grandtotal;

					mUsePin = mBuyRegisterltRespon.use_pin;
					existPin = mBuyRegisterltRespon.isexitspin;

                    // Items come from the original request, not from the reply.
                    List<DataBeliLt> data_beli = mBuyRegisterlt.data_beli;
                    mAdapterItem = new ListRegLtAdapter(ConfirmOrderRegLtActivity.this, data_beli);
                    mAdapterItem.notifyDataSetChanged();
                    rv_item.setAdapter(mAdapterItem);

                    // Discount and its label start hidden in the layout and are shown only when
                    // the reply gives a non-empty value; Double.valueOf throws on a non-numeric
                    // string.
                    if (!mBuyRegisterltRespon.diskonongkir.isEmpty()) {
                        mDiskonOngkir.setVisibility(View.VISIBLE);
                        mDiskonOngkir.setText(StringUtils.convertMoney(ConfirmOrderRegLtActivity.this, Double.valueOf(mBuyRegisterltRespon.diskonongkir)));
                    }

                    if (!mBuyRegisterltRespon.lbldiskonongkir.isEmpty()) {
                        mLabelDiskonOngkir.setVisibility(View.VISIBLE);
                        mLabelDiskonOngkir.setText(mBuyRegisterltRespon.lbldiskonongkir);
                    }
                    if (mBuyRegisterltRespon.nominalasuransi != null && !mBuyRegisterltRespon.nominalasuransi.isEmpty()) {
                        mContainerAsuransi.setVisibility(View.VISIBLE);
                        mAsuransi.setText(StringUtils.convertMoney(ConfirmOrderRegLtActivity.this, Double.valueOf(mBuyRegisterltRespon.nominalasuransi)));
                    }

                    saldowallet.setText(StringUtils.convertMoney(ConfirmOrderRegLtActivity.this,
                            Double.valueOf(mBuyRegisterltRespon.wallet)));


                    // A null or empty bonus list hides the bonus section, otherwise the adapter
                    // gets the reply's baseurl alongside the bonuses.
                    if (mBuyRegisterltRespon.data_bonus != null && mBuyRegisterltRespon.data_bonus.size() > 0) {
                        mContainerBonus.setVisibility(View.VISIBLE);
                        List<DataLtBonus> data_bonus = mBuyRegisterltRespon.data_bonus;
                        String baseurl = mBuyRegisterltRespon.baseurl;
                        mAdapterBonus = new com.nordeto.market.reglt.adapter.ListRegBonusAdapter(data_bonus,
                                ConfirmOrderRegLtActivity.this, baseurl, false);
                        mAdapterBonus.notifyDataSetChanged();
                        rv_bonus.setAdapter(mAdapterBonus);
                    } else {
                        mContainerBonus.setVisibility(View.GONE);
                    }


                    shippingFeeText.setText(StringUtils.convertMoney(ConfirmOrderRegLtActivity.this,
                            Double.valueOf(mBuyRegisterltRespon.ongkir)));

                    // Shows grandtotal without any payment fee; updateTotalPrice overwrites this
                    // view once an option is chosen.
                    mGrandTotalOngkir.setText(StringUtils.convertMoney(ConfirmOrderRegLtActivity.this,
                            Double.valueOf(mBuyRegisterltRespon.grandtotal)));
                    diskon.setText(StringUtils.convertMoney(ConfirmOrderRegLtActivity.this,
                            Double.valueOf(mBuyRegisterltRespon.diskon)));
                    subtotal.setText(StringUtils.convertMoney(ConfirmOrderRegLtActivity.this,
                            Double.valueOf(mBuyRegisterltRespon.subtotal)));
                    total.setText(StringUtils.convertMoney(ConfirmOrderRegLtActivity.this,
                            Double.valueOf(mBuyRegisterltRespon.total)));

					// An empty address list hides the address section, otherwise the shared
					// mAddresses list is refilled.
					if(mBuyRegisterltRespon.data_alamat.size()>0) {
						mContainerAlamat.setVisibility(View.VISIBLE);
						mAddresses.clear();
						mAddresses.addAll(mBuyRegisterltRespon.data_alamat);
						multiAddressAdapter.notifyDataSetChanged();
					} else {
						mContainerAlamat.setVisibility(View.GONE);
					}

                } else {
                    new AlertDialog.Builder(ConfirmOrderRegLtActivity.this, R.style.AlertDialogtheme)
                            .setMessage(mBuyRegisterltRespon.msg)
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                    // An invalid reply closes this screen: an inactive account
                                    // goes to BeliPINActivity, an active one back to
                                    // MultiAddressActivity.
                                    if (!mBuyRegisterltRespon.isActive) {
                                        finish();
                                        Intent intent = new Intent(getApplicationContext(), BeliPINActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    } else {
                                        finish();
					Intent in_ = new Intent(getApplicationContext(), com.nordeto.market.reglt.MultiAddressActivity.class);
					startActivity(in_);
                                    }

                                }
                            })
                            .create()
                            .show();
                }
            }

            @Override
            public void failure(RetrofitError error) {

                requestDialog.dismiss();
            }
        });
	}


	@Override
	public void update(TypePay paymentOption, String serviceType) {

	}

	/**
	 * Called by PaymentOptionAdapter when an option is picked; stores its type and fee and shows
	 * grandtotal plus fee, such as "50000" plus "2500" giving 52500.
	 */
	@Override
	public void updateTotalPrice(TypePay paymentOption) {
          mConFee.setVisibility(View.VISIBLE);
          typePay = paymentOption.type;
          mFee = paymentOption.fee;
          // Always starts from the fee-free grandtotal, so switching options replaces the fee
          // rather than adding to it; with no confirm reply yet, grandtotal is "" and
          // Double.valueOf throws.
          double gt_total = Double.valueOf(grandtotal);
          final double totalPriceWithShippingFee = gt_total + Double.valueOf(paymentOption.fee);
          mGrandTotalOngkir.setText(StringUtils.convertMoney(ConfirmOrderRegLtActivity.this,
                  totalPriceWithShippingFee));
          mFeeT.setText(StringUtils.convertMoney(ConfirmOrderRegLtActivity.this,
                  Double.valueOf(paymentOption.fee)));
          String feeLbl = "Biaya Admin "+paymentOption.namepay;
          mFeeLabel.setText(feeLbl);
	}

	@Override
	public void updatePaymentButton(TypePay paymentOption) {

	}

	private void displayAlamat(BuyRegisterlt customer) {

	}

	/**
	 * Bottom sheet that shows a title and note and closes on its button.
	 */
	public static class BottomDialogConfirm extends BottomSheetDialogFragment {
		/**
		 * Title and note are static, so every instance shows the values from the latest
		 * newInstance call.
		 */
		static String mNotet = "";
		static String mTitlet = "";

		public static BottomDialogConfirm newInstance(String title, String note) {
			mNotet = note;
			mTitlet = title;
			return new BottomDialogConfirm();
		}

		@NonNull
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
			dialog.setOnShowListener(dialog1 -> {
				BottomSheetDialog d = (BottomSheetDialog) dialog1;
				FrameLayout bottomSheet = d.findViewById(com.nordeto.market.R.id.design_bottom_sheet);
				// Setting the peek height to the sheet's measured height makes it open fully
				// expanded instead of partly collapsed.
				BottomSheetBehavior.from(bottomSheet).setPeekHeight(bottomSheet.getHeight());
			});
			return dialog;
		}


		@Nullable
		@Override
		public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.bottom_sheet_confirm, container, false);

			TextView tvMsg = v.findViewById(R.id.title);
			TextView content = v.findViewById(R.id.note);
			Button button = v.findViewById(R.id.bclose);

			content.setText(mNotet);
			tvMsg.setText(mTitlet);


			button.setOnClickListener(view -> dismiss());

			return v;
		}
	}
}

/*
 * Shows a searchable list of cities fetched from the server and hands the chosen one back to the
 * caller. onCreate stores the input, filter and price extras, wires the views and calls getKotas.
 * getKotas posts an encrypted JSON request behind a progress dialog the user cannot cancel. On
 * success the decrypted reply becomes a KotaItemAdapter, typing in the search box filters that
 * adapter, and a row tap inside the adapter sets the result and finishes this activity. On failure
 * a retry dialog calls getKotas again.
 */
package com.nordeto.market.categories;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.nordeto.market.R;
import com.nordeto.market.common.BaseActivity;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public class GetKotaActivity extends BaseActivity {
	/**
	 * Shown by getKotas and dismissed by both the success and failure callbacks.
	 */
	ProgressDialog requestDialog;
	EditText search;
	RecyclerView rv_cities;
	private KotaItemAdapter adapter;
    ImageView reset;
    /**
     * Static, so these outlive the instance: input and filter only change when extras are
     * present.
     */
    static String input ;
    static String filter;
	/**
	 * Rebuilt on every onCreate, unlike the static input and filter, so its values come only from
	 * the current intent.
	 */
	MetaFilter metaFilter ;

	/**
	 * Carries the priceMax, priceMin and filterSame extras through this screen unchanged; the
	 * adapter serializes it with Gson into the result intent.
	 */
	public class MetaFilter{
		public String priceMax="";
		public String priceMin="";
		public String filterSame="";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_city);

		Bundle extras = getIntent().getExtras();
		metaFilter = new MetaFilter();
		// If extras exist but lack a key, Bundle.getString returns null, so a MetaFilter field can
		// become null instead of its empty default.
		if (extras != null) {
			input= extras.getString("input");
			filter= extras.getString("filter");
			metaFilter.priceMax = extras.getString("priceMax");
			metaFilter.priceMin = extras.getString("priceMin");
			metaFilter.filterSame = extras.getString("filterSame");

			System.out.println("input= "+input);
		}


		Log.d("oncreate_kotaactivity", String.valueOf(filter));


		reset = findViewById(R.id.reset);
		search = findViewById(R.id.search);


		rv_cities = findViewById(R.id.rv_cities);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		rv_cities.setLayoutManager(layoutManager);
		rv_cities.setNestedScrollingEnabled(false);

		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search.setText("");
			}
		});

		getKotas();

		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The adapter only exists once the city list arrives, so text typed before then
				// filters nothing until the next keystroke.
				if (adapter != null) adapter.getfilter().filter(s);
			}
		});
	}

	private void getKotas() {
		// Not cancelable, so the screen stays blocked until success or failure dismisses it.
		requestDialog = ProgressDialog.show(this, "", "Loading..");
		requestDialog.setCancelable(false);

		// The request body is this map as JSON, with an empty province value.
		ArrayMap<String, Object> map = new ArrayMap<>();
		map.put("province", "");

		final CryptoCustom crypt = new CryptoCustom();
		MyApi service = RestGenerator.createServiceKotas(MyApi.class, token);
		// The JSON goes through crypt.encrypt with the first 16 characters of the access token,
		// and the reply is decrypted with the same 16 characters, so the token must be at least 16
		// characters long or substring throws.
		service.getCitiesProduct(new TypedString(crypt.encrypt(new Gson().toJson(map), token.access_token.substring(0, 16))), new Callback<Response>() {
			@Override
			public void success(Response response, Response response2) {
				Log.d("responsegetCitiesProduct", response.toString());
				requestDialog.dismiss();
				// The body is read as raw bytes, and every double quote is removed from it before
				// it is decrypted.
				String str = new String(((TypedByteArray) response.getBody()).getBytes());
				KotaResponse kotaResponse = new Gson().fromJson(crypt.decrypt(str.replace("\"", ""), getToken().access_token.substring(0, 16)), KotaResponse.class);
				Log.d("output createServiceKotas", crypt.decrypt(str.replace("\"", ""), getToken().access_token.substring(0, 16)));
				// filter and metaFilter are handed to the adapter so it can copy them into the
				// result when a city is tapped.
				adapter = new KotaItemAdapter(kotaResponse.city, filter, metaFilter, GetKotaActivity.this);
				rv_cities.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void failure(RetrofitError error) {
				System.out.println("error= "+error);
				requestDialog.dismiss();
				error.printStackTrace();
				dialogGagal("getKotas");
			}
		});
	}

	/**
	 * Shows a retry dialog the user cannot dismiss; err names the request to repeat, and only
	 * "getKotas" triggers anything.
	 */
	private void dialogGagal(final String err){
		new AlertDialog.Builder(this).setMessage("Maaf, koneksi sedang bermasalah")
				.setCancelable(false)
				.setPositiveButton("Ulangi", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(err.equals("getKotas"))getKotas();
					}
				}).show();
	}

	@Override
	public void onBackPressed() {
		Log.d("onBackPressed", "onBackPressed");
		super.onBackPressed();
	}
}

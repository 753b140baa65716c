/*
 * Fetches the method list as soon as the view is built. An encrypted JSON request carrying the
 * user and the flow code goes to verMethod. The reply has its quotes stripped and is decrypted
 * with the same key, the first 16 characters of the stored access token. The adapter passes taps
 * back through MethodListener to chooseMethod, which repeats the request with the chosen id. Each
 * call opens a progress dialog kept in requestDialog, and the callbacks dismiss it before doing
 * anything else.
 */
package com.nordeto.market.Verfication.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordeto.market.R;
import com.nordeto.market.Verfication.model.ResVerMethod;
import com.nordeto.market.Verfication.model.VerMethod;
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
 * First step of a verification flow: lists the ways the server offers to deliver the code for this
 * flow (code as in SendCodeFragment). A tap records the chosen way on the server, then
 * SendCodeFragment requests the code. When the server offers no choice, SendCodeFragment follows
 * at once and the code goes the server's default way.
 */
public class VerMethodChooseFragment extends Fragment {
    private static final String TAG = "VerMethodChooseFragment";
    @BindView(R.id.servicelist)
    RecyclerView mList;
    /**
     * Flow code from the arguments. Flows 4 and 5 change whose username is sent.
     */
    private int verificationType;
    /**
     * Sent to the server only in flows 4 and 5, but always passed on to SendCodeFragment.
     */
    private String username = "";
    private SharedPreferenceCredentials pref;
    /**
     * Refers to the latest dialog from showLoading; both callbacks of a request dismiss it.
     */
    private ProgressDialog requestDialog;

    public VerMethodChooseFragment() {
    }

    /**
     * The values go into the arguments Bundle so they survive re-creation, when the framework
     * rebuilds the fragment through the no-argument constructor.
     */
    public static VerMethodChooseFragment newInstance(int code, String username) {
        VerMethodChooseFragment fragment = new VerMethodChooseFragment();
        Bundle args = new Bundle();
        args.putInt("code", code);
        args.putString("username", username);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            verificationType = getArguments().getInt("code");
            username = getArguments().getString("username");
        }
        // Supplies the stored token and username. Every request here takes its auth and its
        // encryption key from it.
        pref = new SharedPreferenceCredentials(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ver_method_choose, container, false);
        // Binding must come before mList is used, because the field is filled from this view.
        ButterKnife.bind(this, v);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Runs on each new view, so coming back here through Back reloads the list.
        getMethods();
        return v;
    }

    /**
     * Flows 4 and 5 run before login and name the user themselves; the others use the stored
     * user, as SendCodeFragment does.
     */
    private JsonObject request() {
        JsonObject json = new JsonObject();
        if (verificationType == 4 || verificationType == 5)
            json.addProperty("username", username);
        else
            json.addProperty("username", pref.getUserName());
        // Example for flow 2: {"username":"<stored user>","code":2}. For flow 4 the username comes
        // from the arguments.
        json.addProperty("code", verificationType);
        return json;
    }

    private void getMethods() {
        showLoading();
        String jsonso = new Gson().toJson(request());
        Log.d("dbg", jsonso);
        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createServiceUser(MyApi.class, pref.getToken())
                .verMethod(new TypedString(crypt.encrypt(jsonso, pref.getToken().access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response1) {
                        // Dismissed before the isAdded check, so the dialog closes even if the
                        // fragment has left the screen in the meantime.
                        if (requestDialog.isShowing()) requestDialog.dismiss();
                        if (!isAdded()) return;
                        // The cipher text arrives wrapped as a JSON string. Removing every quote
                        // character leaves the text that is passed to decrypt.
                        String resp = new String(((TypedByteArray) response.getBody()).getBytes());
                        String dec = crypt.decrypt(resp.replace("\"", ""), pref.getToken().access_token.substring(0, 16));
                        Log.d(TAG, "success: " + dec);
                        ResVerMethod res = new Gson().fromJson(dec, ResVerMethod.class);
                        // A valid reply with at least one method shows the list. An invalid reply,
                        // or a missing or empty list, goes straight to SendCodeFragment.
                        if (res.valid && res.vercodemethod != null && !res.vercodemethod.isEmpty()) {
                            mList.setAdapter(new VerMethodAdapter(res.baseurl, res.vercodemethod, method -> chooseMethod(method)));
                        } else {
                            // Nothing to choose, so this step is skipped and Back leaves the flow.
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.frameA, SendCodeFragment.newInstance(verificationType, username, ""))
                                    .commitAllowingStateLoss();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (requestDialog.isShowing()) requestDialog.dismiss();
                        error.printStackTrace();
                        // The toast needs a context, which a detached fragment no longer has.
                        if (isAdded())
                            Toast.makeText(getContext(), R.string.no_respon, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the chosen method's id with the same request. On a valid reply the code request
     * follows, and Back returns here to choose another way.
     */
    private void chooseMethod(VerMethod method) {
        // Reuses request() so the user and flow match the list call, then adds the chosen method's
        // id.
        showLoading();
        JsonObject json = request();
        json.addProperty("id", method.id);
        String jsonso = new Gson().toJson(json);
        Log.d("dbg", jsonso);
        CryptoCustom crypt = new CryptoCustom();
        RestGenerator.createServiceUser(MyApi.class, pref.getToken())
                .verMethod(new TypedString(crypt.encrypt(jsonso, pref.getToken().access_token.substring(0, 16))), new Callback<Response>() {
                    @Override
                    public void success(Response response, Response response1) {
                        if (requestDialog.isShowing()) requestDialog.dismiss();
                        if (!isAdded()) return;
                        String resp = new String(((TypedByteArray) response.getBody()).getBytes());
                        ResVerMethod res = new Gson().fromJson(crypt.decrypt(resp.replace("\"", ""), pref.getToken().access_token.substring(0, 16)), ResVerMethod.class);
                        if (res.valid) {
                            // commitAllowingStateLoss lets the switch go through even if the
                            // activity state was saved while the call was pending.
                            getFragmentManager().beginTransaction()
                                    .replace(R.id.frameA, SendCodeFragment.newInstance(verificationType, username, ""))
                                    .addToBackStack(null)
                                    .commitAllowingStateLoss();
                        } else {
                            // An invalid reply leaves the list on screen so another method can be
                            // picked; the toast names the method that was refused.
                            Toast.makeText(getContext(), "Metode " + method.label + " tidak dapat digunakan", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (requestDialog.isShowing()) requestDialog.dismiss();
                        error.printStackTrace();
                        if (isAdded())
                            Toast.makeText(getContext(), R.string.no_respon, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void showLoading() {
        requestDialog = ProgressDialog.show(getContext(), "", "Loading..");
        // Back can close the dialog without cancelling the request, so the callbacks check
        // isShowing before dismissing.
        requestDialog.setCancelable(true);
    }

    /**
     * Carries a row tap to the fragment. The lambda given in getMethods calls chooseMethod.
     */
    interface MethodListener {
        void onClick(VerMethod method);
    }

    /**
     * One row per method: its icon, loaded from baseurl + image, and its label.
     */
    static class VerMethodAdapter extends RecyclerView.Adapter<VerMethodAdapter.VerMethodViewHolder> {
        private String baseUrl;
        private List<VerMethod> methods;
        private MethodListener listener;

        VerMethodAdapter(String baseUrl, List<VerMethod> methods, MethodListener listener) {
            this.baseUrl = baseUrl;
            this.methods = methods;
            this.listener = listener;
        }

        @Override
        public VerMethodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ver_method, parent, false);
            return new VerMethodViewHolder(view);
        }

        @Override
        public void onBindViewHolder(VerMethodViewHolder holder, int position) {
            VerMethod method = methods.get(position);
            holder.label.setText(method.label);
            // The icon URL is baseurl joined directly to the method's image, with no separator
            // added: base "/img/" and image "sms.png" give "/img/sms.png".
            Glide.with(holder.itemView.getContext()).load(baseUrl + method.image).into(holder.image);
            // Set on every bind, so a recycled row reports the method now bound to it.
            holder.itemView.setOnClickListener(v -> listener.onClick(method));
        }

        @Override
        public int getItemCount() {
            // getMethods builds the adapter only for a non-null, non-empty list.
            return methods.size();
        }

        class VerMethodViewHolder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView label;

            VerMethodViewHolder(View itemView) {
                super(itemView);
                // Looked up once per holder and reused as rows are recycled.
                image = itemView.findViewById(R.id.ver_method_image);
                label = itemView.findViewById(R.id.ver_method_label);
            }
        }
    }
}

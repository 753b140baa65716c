/*
 * Shows a list of couriers and hands the chosen one back to the host activity. The courier list
 * arrives as a JSON string argument, which Gson parses into CourierItem objects shown through
 * KurirItemAdapter. The Pilih button sends the adapter's selection to onButtonPressed.
 * onButtonPressed removes the fragment and then calls the host's
 * OnFragmentInteractionListener.onUpdate. Which values reach onUpdate depends on whether a codedet
 * argument was given. The host must implement the listener, or onAttach throws.
 */
package com.nordeto.market.confirmOrder;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordeto.market.R;
import com.nordeto.market.confirmOrder.item.CourierItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class KurirFragment extends Fragment {
    @BindView(R.id.pilih)
    Button mPilih;
    @BindView(R.id.recycleView)
    RecyclerView mList;
    @BindView(R.id.textTitle)
    TextView mTitle;

    /**
     * Bundle keys: newInstance writes these and onCreate reads them back in the same order.
     */
    private static final String ARG_PARAM1 = "Kurir";
    private static final String ARG_PARAM2 = "codedet";
    private static final String ARG_PARAM3 = "alamat";
    private static final String ARG_PARAM4 = "pos";
    private static final String ARG_PARAM5 = "shippingID";

    /**
     * These start as empty strings so the isEmpty checks in onCreateView have a value when the
     * fragment is created without arguments.
     */
    private String mParam1 = "";
    private String mParam2 = "";
    private String mParam3 = "";
    private String mParam4 = "";
    private String mParam5 = "";

    private OnFragmentInteractionListener mListener;
    private KurirItemAdapter kurirItemAdapter;
    private static final String TAG = "KurirFragment";

    public KurirFragment() {
        // Required empty public constructor
    }

    /**
     * The arguments, in order, are the courier JSON, codedet, alamat, pos and shippingID. They are
     * stored in the arguments bundle so they survive the fragment being recreated.
     */
    public static KurirFragment newInstance(String param1, String param2, String param3, String param4, String param5) {
        KurirFragment fragment = new KurirFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        args.putString(ARG_PARAM3, param3);
        args.putString(ARG_PARAM4, param4);
        args.putString(ARG_PARAM5, param5);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
            mParam3 = getArguments().getString(ARG_PARAM3);
            mParam4 = getArguments().getString(ARG_PARAM4);
            mParam5 = getArguments().getString(ARG_PARAM5);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_kurir, container, false);

        // Fills mPilih, mList and mTitle from the inflated view; this must run before any of them
        // is used.
        ButterKnife.bind(this, view);

        mTitle.setText("Pilih Kurir");

        Log.d(TAG, "onCreateView: " +mParam1);
        // The adapter is built only when courier JSON was given. Without it, kurirItemAdapter
        // stays null and Pilih only shows a toast.
        if (!mParam1.isEmpty()) {
            List<CourierItem> data = new ArrayList<>();
            data.clear();
            // The TypeToken carries the full List<CourierItem> type, so Gson builds CourierItem
            // elements rather than generic maps.
            data.addAll((Collection) new Gson().fromJson(mParam1, new TypeToken<List<CourierItem>>() {}.getType()));

            kurirItemAdapter = new KurirItemAdapter(getContext(), data);

            mList.setAdapter(kurirItemAdapter);
        }

        mPilih.setOnClickListener(view1 -> {
            if (kurirItemAdapter == null || kurirItemAdapter.getSelected() == null) {
                Toast.makeText(getContext(), "Pilih Kurir", Toast.LENGTH_SHORT).show();
                return;
            }

            // With a codedet, it is passed with blank pos and shippingID. Otherwise alamat is
            // passed along with pos and shippingID.
            if (!mParam2.isEmpty()) {
                onButtonPressed(mParam2, kurirItemAdapter.getSelected(), "","");
            } else {
                onButtonPressed(mParam3, kurirItemAdapter.getSelected(), mParam4, mParam5);
            }
        });

        // Tapping the title closes the fragment with an empty code and a null courier, which the
        // host receives as a dismissal.
        mTitle.setOnClickListener(view12 -> onButtonPressed("", null, "", ""));

        return view;
    }

    /**
     * The commit is only scheduled, so the fragment is still attached and mListener is still set
     * when onUpdate runs just after.
     */
    public void onButtonPressed(String codedet, CourierItem kurir,String pos, String shippingID) {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .remove(this)
                .commit();
        if (mListener != null) {
            mListener.onUpdate(codedet, kurir,pos,shippingID);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting the host here lets onButtonPressed call it directly.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that no callback reaches an activity the fragment has left.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onUpdate(String codedet, CourierItem kurir, String pos, String shippingID);
    }
}

/*
 * Shows a user's register codes in tabbed pages, one MyRegCodeFragment per tab the server returns,
 * with sort, filter and share actions that act on the current page. At startup, for a logged-in
 * user, an encrypted request fetches the tab list, sort options and filter groups, and the reply
 * fills the pager adapter and the lists used by the sort dialog and the filter sheet. The chosen
 * sort id and filter items are static, so the static updateDataFilter and the nested filter sheet
 * can read them and pass them to the current fragment's updateList. Changing page clears sort and
 * filter and reloads that page unfiltered, and onDestroy clears them as well.
 */
package com.nordeto.market.register;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nordeto.market.R;
import com.nordeto.market.common.Constants;
import com.nordeto.market.common.CryptoCustom;
import com.nordeto.market.common.MyApi;
import com.nordeto.market.common.RestGenerator;
import com.nordeto.market.common.SharedPreferenceCredentials;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

/**
 * Pager, adapter and filter sheet are static so the static sheet class and updateDataFilter can
 * reach them; they are usable only between onCreate and onDestroy of the activity that set them.
 */
public class MyRegCodeActivity extends AppCompatActivity {

    @BindView(R.id.tab)TabLayout mTab;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.sort)Button mSort;
    @BindView(R.id.filter)Button mFilter;
    @BindView(R.id.used)Button mShare;
    private SharedPreferenceCredentials credentials;
    private static ViewPager mViewPager;
    private static ViewPagerAdapter mAdapter;
    private List<SortRegCode> sortRegCodes = new ArrayList<>();
    public List<FilterRegister> filterRegisters = new ArrayList<>();
    /**
     * Sort id last confirmed in the sort dialog; empty after a page change or onDestroy, null
     * after the sheet's Reset.
     */
    public static String mFinalSort ="";
    /**
     * Filter items applied to the current page, or null for none; after Apply it is the same list
     * object as filterRegRequestItems, so clearing that list also empties this one.
     */
    public static List<FilterRegRequestItem> mFinalFilter = new ArrayList<>();
    /**
     * Index of the checked sort option, kept between openings of the sort dialog.
     */
    private int choice = 0;
    /**
     * The last filter sheet opened. The sheet's Apply button dismisses the sheet itself.
     */
    private static BottomDialogFragment bottomSheetDialog;
    /**
     * Picking a radio option sets idSort and choice at once, even when the dialog is then closed
     * without OK, so the next opening shows that option checked while mFinalSort is unchanged.
     */
    private String idSort = "";
    /**
     * Items built by the sheet's Apply; while non-empty, a newly opened sheet keeps the options'
     * checked flags, otherwise it clears them.
     */
    public static List<FilterRegRequestItem> filterRegRequestItems = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reg_code);
        ButterKnife.bind(this);
        credentials = new SharedPreferenceCredentials(this);
        setSupportActionBar(toolbar);
        if (toolbar != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("My Register Code");
        }
        mViewPager = findViewById(R.id.viewpager);
        mTab.setupWithViewPager(mViewPager);
        // The adapter starts empty here; getTab adds the pages later, when its reply arrives.
        setupViewPager(mViewPager);
        mSort.setOnClickListener(v -> showDialogSort());
        mShare.setOnClickListener(v -> {
            // With no pages there is no fragment, and the toast is shown just as for an empty
            // selection.
            MyRegCodeFragment fr = mAdapter.getCount() > 0
                    ? (MyRegCodeFragment) mAdapter.getItem(mViewPager.getCurrentItem()) : null;
            if(fr!=null) {
                if (fr.getListMyRegCode().size() > 0) {
                    String msg = "";
                    // Each code is followed by a space and a newline, so codes A1 and B2 give "A1
                    // \nB2 \n".
                    for (MyRegCodeFragment.MyRegCode s : fr.getListMyRegCode()) {
                        msg += s.kode + " \n";
                    }
                    Log.d("amel", msg);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Register Code");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
                    startActivity(Intent.createChooser(shareIntent, "Share code"));
                }else{
                    Toast.makeText(this,"Silahkan Pilih Code", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(this,"Silahkan Pilih Code", Toast.LENGTH_SHORT).show();
            }

        });
        mFilter.setOnClickListener(v ->{
            // Without pages getIdTab would index an empty fragment list, so the sheet is not
            // opened.
            if (mAdapter.getCount() == 0) {
                return;
            }
            // newInstance copies the current filter groups into the sheet's static list and
            // records the current page's tab id, so the sheet shows only options for that tab.
            bottomSheetDialog = BottomDialogFragment.newInstance(filterRegisters, getIdTab());
            bottomSheetDialog.show(getSupportFragmentManager(), "Filter");
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Sort and filter belong to one page, so a new page starts with neither; clearing
                // filterRegRequestItems also makes the next sheet clear its checked options.
                mFinalSort = "";
                mFinalFilter = null;
                filterRegRequestItems.clear();
                updateDataFilter(null);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFinalSort = "";
        mFinalFilter = null;
        filterRegRequestItems.clear();
        // The static pager is dropped only if it is still this activity's own view, so a newer
        // instance that already set it in its onCreate keeps its pager, adapter and sheet.
        if (mViewPager != null && mViewPager == findViewById(R.id.viewpager)) {
            mViewPager = null;
            mAdapter = null;
            bottomSheetDialog = null;
        }
    }

    /**
     * Both branches reload the current page with the stored sort; null means no filter. It needs a
     * live activity with at least one page, since it indexes the static adapter by the pager's
     * current item.
     */
    public static void updateDataFilter(List<FilterRegRequestItem> listFilter) {
        if(listFilter!=null) {
            mFinalFilter = listFilter;
            MyRegCodeFragment f = (MyRegCodeFragment) mAdapter.getItem(mViewPager.getCurrentItem());
            f.updateList(mFinalFilter, mFinalSort);
        }else{
            mFinalFilter = null;
            MyRegCodeFragment f = (MyRegCodeFragment) mAdapter.getItem(mViewPager.getCurrentItem());
            f.updateList(null, mFinalSort);
        }
    }

    private void showDialogSort() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyRegCodeActivity.this,
                R.style.AlertDialogtheme);
        // Options follow the order of sortRegCodes as sent by the server; before the reply arrives
        // the dialog has no options.
        final CharSequence[] options = new CharSequence[sortRegCodes.size()];

        for (int i = 0; i < options.length; i++) {
            options[i] = sortRegCodes.get(i).name;
        }
        builder.setSingleChoiceItems(options, choice,
                (dialog, which) -> {
                    idSort = sortRegCodes.get(which).id;
                    choice = which;
                });
        builder.setPositiveButton("OK", (dialog, which) -> {
            // With no pages there is no fragment to sort, so the dialog just closes.
            if (mAdapter.getCount() == 0) {
                dialog.dismiss();
                return;
            }
            MyRegCodeFragment f = (MyRegCodeFragment) mAdapter.getItem(mViewPager.getCurrentItem());
            // Confirming the sort keeps the current filter, so both apply together.
            mFinalSort = idSort;
            f.updateList(mFinalFilter,mFinalSort);
            dialog.dismiss();
        });
        builder.create().show();
    }

    void setupViewPager(ViewPager viewPager) {
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        // Without a login getTab is never called and the pager stays empty.
        if (credentials.isLoggedIn()) {
            getTab();
        }
        viewPager.setAdapter(mAdapter);
        // Keeps up to two pages on each side of the current one alive, so their fragments are not
        // rebuilt when paging back.
        viewPager.setOffscreenPageLimit(2);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Needs at least one page; callers check the adapter count first.
     */
    public String getIdTab(){
        MyRegCodeFragment f = (MyRegCodeFragment) mAdapter.getItem(mViewPager.getCurrentItem());
        return f.getId_tab();
    }
    /**
     * Fragments and titles are parallel lists filled together by addFrag, so index i in one
     * matches index i in the other.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getItemPosition(Object object) {
            // A fragment still in the list keeps its index; any other gets POSITION_NONE, so
            // notifyDataSetChanged makes the pager drop it.
            int index = mFragmentList.indexOf(object);
            if (index == -1)
                return POSITION_NONE;
            else
                return mFragmentList.indexOf(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Sends the user name as JSON encrypted with the first 16 characters of the access token as
     * key; the reply body is a quoted string that, with its quote characters removed, decrypts
     * with the same key to a TabMyRegisterRes JSON.
     */
    private void getTab() {
        JsonObject objectRequest = new JsonObject();
        objectRequest.addProperty("username", credentials.getUserName());
        Log.d("amel request get tab", new Gson().toJson(objectRequest));
        CryptoCustom cryptoCustom = new CryptoCustom();

        // substring(0, 16) needs an access token of at least 16 characters.
        final String cipher = cryptoCustom.encrypt(new Gson().toJson(objectRequest), Constants.token.access_token.substring(0, 16));
        MyApi myApi = RestGenerator.createService(MyApi.class, Constants.token);
        myApi.getTabMyRegisterCode(new TypedString(cipher), new Callback<Response>() {
            @Override
            public void success(Response value, Response response) {
                // onDestroy clears the static pager and adapter, so a late reply is dropped.
                if (isDestroyed()) {
                    return;
                }
                CryptoCustom cryptoCustom = new CryptoCustom();
                // The cast expects the body as a TypedByteArray, whose bytes are read as the
                // encrypted string.
                String strTab = new String(((TypedByteArray) value.getBody()).getBytes());
                System.out.println("tab2=" + cryptoCustom.decrypt(strTab.replace("\"", ""), Constants.token.access_token.substring(0, 16)));
                TabMyRegisterRes registerRes = new Gson().fromJson(cryptoCustom.decrypt(strTab.replace("\"", ""), Constants.token.access_token.substring(0, 16)), TabMyRegisterRes.class);

                if (registerRes.valid) {
                    for (int i = 0; i < registerRes.tab.size(); i++) {
                        // One page per tab in server order, titled with its displayname and built
                        // with its id_tab.
                        mAdapter.addFrag(MyRegCodeFragment.newInstance(registerRes.tab.get(i).id_tab), registerRes.tab.get(i).displayname);
                        mAdapter.notifyDataSetChanged();
                    }
                    // An empty sort or filter list in the reply leaves the lists already held
                    // unchanged.
                    if (registerRes.sort.size() > 0) {
                        sortRegCodes.clear();
                        sortRegCodes.addAll(registerRes.sort);
                    }

                    if (registerRes.filter.size() > 0) {
                        filterRegisters.clear();
                        filterRegisters.addAll(registerRes.filter);
                    }
                }else{
                    // On an invalid reply the filter and sort buttons are hidden; the share button
                    // stays.
                    mFilter.setVisibility(View.GONE);
                    mSort.setVisibility(View.GONE);
                }
                // Up to three tabs keep the default mode; with four or more the tab strip scrolls.
                if (mAdapter.getCount() > 3) {
                    mTab.setTabMode(TabLayout.MODE_SCROLLABLE);
                }

            }

            @Override
            public void failure(RetrofitError error) {
                // On failure the pager stays empty and a toast says so.
                error.printStackTrace();
                Toast.makeText(MyRegCodeActivity.this, "Gagal memuat register code", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Filter sheet: it takes its groups and tab id from static fields set by newInstance, shows
     * each group's options for that tab as single-choice checkboxes, and on Apply turns checked
     * options into FilterRegRequestItem pairs of group id and option id_tipe.
     */
    public static class BottomDialogFragment extends BottomSheetDialogFragment {
        private ExpandableListAdapter listAdapter;
        private List<FilterRegister> listDataHeader;
        private HashMap<FilterRegister, List<DataContentRegCode>> listDataChild;
        /**
         * Static, so a sheet recreated by the system still finds the values from the last
         * newInstance.
         */
        static List<FilterRegister> _filterRegisters = new ArrayList<>();
        static String _id_tab;

        public static BottomDialogFragment newInstance(List<FilterRegister> list,String id_tab) {
            _filterRegisters.clear();
            _filterRegisters.addAll(list);
            BottomDialogFragment f = new BottomDialogFragment();
            _id_tab = id_tab;
            return f;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.bottom_sheet_filter, container, false);
            ExpandableListView expandableListView = v.findViewById(R.id.expandableListView);
            ViewGroup header = (ViewGroup)inflater.inflate(R.layout.header_listview, expandableListView, false);
            ViewGroup footer = (ViewGroup)inflater.inflate(R.layout.footer_listview, expandableListView, false);
            // The header row cannot be selected, while the footer row with the buttons can.
            expandableListView.addHeaderView(header, null, false);
            expandableListView.addFooterView(footer,null, true);
            Button mApply  = footer.findViewById(R.id.terapkan);
            Button mReset  = footer.findViewById(R.id.aturulang);

            // The adapter uses the static list itself as its headers.
            listDataHeader = _filterRegisters;
            ////list data///////
            listDataChild = new HashMap<>();
            // The adapter needs a map entry for every group it lists, so each group is expected to
            // have content for the current tab.
            for(FilterRegister fr:_filterRegisters) {
                for (ContentRegCode con : fr.content) {
                    if (con.id_tab.equals(_id_tab)){
                        // Checked flags sit on the DataContentRegCode objects shared with
                        // filterRegisters, so they last between openings; they are kept while an
                        // applied filter exists and cleared otherwise.
                        if(filterRegRequestItems.size()>0){
                            listDataChild.put(fr, con.data);
                        }else {
                            for (DataContentRegCode d : con.data) {
                                d.isCheck = false;
                            }
                            listDataChild.put(fr, con.data);
                        }
                    }

                }
            }

            //setting layout
            listAdapter = new ExpandableListAdapter(getContext(), listDataHeader, listDataChild);
            expandableListView.setAdapter(listAdapter);
            listAdapter.notifyDataSetChanged();

            expandableListView.setOnGroupExpandListener(groupPosition -> {
                    if(!expandableListView.isGroupExpanded(groupPosition)) {
                        expandableListView.expandGroup(groupPosition);
                    }
                }
            );

            expandableListView.setOnGroupCollapseListener(groupPosition -> {
                if(expandableListView.isGroupExpanded(groupPosition)) {
                    expandableListView.collapseGroup(groupPosition);
                }
            });
            // Single choice per group: others are unchecked and the clicked one flips, so with
            // options a, b, c and b checked, clicking c leaves only c and clicking b leaves none.
            expandableListView.setOnChildClickListener((parent, v1, groupPosition, childPosition, id) -> {
                for(int i=0; i < listAdapter.getChildrenCount(groupPosition); i++) {
                    if( childPosition != i ) {
                        listAdapter.getChild(groupPosition, i).isCheck = false;
                    }
                }
                listAdapter.getChild(groupPosition,childPosition).isCheck = !listAdapter.getChild(groupPosition,childPosition).isCheck;
                listAdapter.notifyDataSetChanged();
                return false;
            });
            // The sheet is dismissed first, but the adapter still holds the flags read below.
            mApply.setOnClickListener(v12 -> {
                dismiss();
                filterRegRequestItems.clear();
                // A checked option with id_tipe t2 in group g1 gives the item id g1, value t2; the
                // click rule allows at most one per group.
                for (int i = 0; i< listAdapter.getGroupCount(); i++){
                    for (int j = 0; j<listAdapter.getChildrenCount(i);j++){
                        if(listAdapter.getChild(i,j).isCheck){
                            FilterRegRequestItem item = new FilterRegRequestItem();
                            item.id = listAdapter.getGroup(i).id;
                            item.value = listAdapter.getChild(i,j).id_tipe;
                            filterRegRequestItems.add(item);
                        }
                    }
                }
                // An empty selection is passed as null, which the fragment gets as no filter.
                if(filterRegRequestItems.size()>0)
                    updateDataFilter(filterRegRequestItems);
                else
                    updateDataFilter(null);
            });
            // Reset clears flags and the static sort and filter but neither reloads the page nor
            // closes the sheet; the page changes on the next Apply or page change.
            mReset.setOnClickListener(v1 -> {
                filterRegRequestItems.clear();
                mFinalFilter = null;
                mFinalSort = null;
                for (int i = 0; i< listAdapter.getGroupCount(); i++){
                    for (int j = 0; j<listAdapter.getChildrenCount(i);j++){
                        if(listAdapter.getChild(i,j).isCheck){
                            listAdapter.getChild(i,j).isCheck = false;
                        }
                    }
                }
                listAdapter.notifyDataSetChanged();
            });

            return v;

        }
    }
    private class TabRegCode{
        String id_tab;
        String displayname;
    }
    /**
     * Gson fills these by field name from the decrypted reply.
     */
    private class TabMyRegisterRes{
        String msg;
        boolean valid;
        List<SortRegCode> sort;
        List<FilterRegister> filter;
        List<TabRegCode> tab;

    }
    private class SortRegCode{
        String id;
        String name;
    }
    /**
     * Used as a HashMap key by object identity, since it defines no equals or hashCode.
     */
    public class FilterRegister{
        String id;
        String name;
        List<ContentRegCode> content;
    }
    public class ContentRegCode{
        String id_tab;
        List<DataContentRegCode> data;
    }
    public class DataContentRegCode{
        String id_filter;
        String id_tipe;
        String label;
        /**
         * Checked state of the option, set by the filter sheet and drawn by the adapter.
         */
        boolean isCheck;
    }
    public static class FilterRegRequest {
        List<FilterRegRequestItem> filter;
    }
    /**
     * One selected option: group id and the option's id_tipe.
     */
    public static class FilterRegRequestItem{
        String id;
        String value;
    }
}

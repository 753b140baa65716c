/*
 * A dialog that walks the category tree one level per ViewPager page. states keeps the Categories
 * path, so state i matches page i. Clicking a category with subcategories pushes a new state and
 * page and moves to it. Swiping back drops the page that was left. Clicking a leaf hands the
 * category and the path to the parent ProductSearchResultFragment and dismisses the dialog.
 */
package com.nordeto.market.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerTabStrip;
import androidx.viewpager.widget.ViewPager;

import com.nordeto.market.R;
import com.nordeto.market.common.Categories;
import com.nordeto.market.common.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryDialogFragment extends DialogFragment implements CategoryDialogAdapter.CategoryOperation {

    /**
     * The breadcrumb path, parallel to the adapter's fragment and title lists. Each index is one
     * pager page.
     */
    List<Categories> states;
    DialogChoiceListener listener;
    ViewPagerAdapter adapter;
    ViewPager viewPager;
    /**
     * Depth of the page now shown, starting at 1. It becomes the type of the next level pushed in
     * onClick.
     */
    int type = 1;
    /**
     * Index of the page last selected. Used to detect a move back.
     */
    int page = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needs a parent ProductSearchResultFragment and a "states" argument holding a list. The
        // list may be empty.
        listener = ((ProductSearchResultFragment) getParentFragment());
        states = (List<Categories>) getArguments().getSerializable("states");
        View view = inflater.inflate(R.layout.fragment_category_dialog, container, false);
        viewPager = view.findViewById(R.id.viewpager);

        PagerTabStrip pagerTitleStrip = view.findViewById(R.id.pagerTab);
        pagerTitleStrip.setTabIndicatorColorResource(R.color.colorAccent);
        adapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // With no saved path, a single root page is built with type "1" and from "0".
        if (states.isEmpty()) {
            states = new ArrayList<>();
            Categories parent = new Categories();
            parent.type = String.valueOf(type);
            parent.from = "0";
            parent.title = "Semua Kategori";
            states.add(parent);
            adapter.addFrag(CategoryContentFragment.newInstance(parent, parent.title), parent.title);
            adapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < states.size(); i++)
                adapter.addFrag(CategoryContentFragment.newInstance(states.get(i), states.get(i).title), states.get(i).title);
            // Restoring a path of 3 states gives page 2 and type 3.
            page = states.size() - 1;
            type = states.size();
            adapter.notifyDataSetChanged();
            // getCount() is one past the last index; ViewPager clamps it to the last page.
            viewPager.setCurrentItem(adapter.getCount());

        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Moving left removes the page at the old index and its state. At page 2,
                // selecting 1 leaves two pages and two states. Each selection event removes one
                // page.
                if (page > position) {
                    adapter.mFragmentList.remove(page);
                    adapter.mFragmentTitleList.remove(page);
                    states.remove(page);
                    adapter.notifyDataSetChanged();
                }
                page = position;
                // Keeps type equal to the depth of the selected page.
                type = position + 1;

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }

    @Override
    public void onClick(Category category, int position) {
        Categories cats = new Categories();
        cats.from = category.code;
        cats.type = String.valueOf(type);
        cats.title = category.title;
        // jumsub must parse as an integer. A value above zero pushes a new level. Zero, as on the
        // synthetic "Semua Kategori" entry, ends the choice.
        if (Integer.valueOf(category.jumsub) > 0) {
            states.add(cats);
            adapter.addFrag(CategoryContentFragment.newInstance(cats, category.title), category.title);
            adapter.notifyDataSetChanged();
            viewPager.setCurrentItem(adapter.getCount());
        } else {
            listener.onReceiveChoice(category, states);
            // The listener receives the same list object; this fragment only drops its own
            // reference before dismissing.
            states = null;
            dismiss();
        }

    }

    /**
     * A state pager whose pages live in mFragmentList. onPageSelected removes entries directly,
     * and getItemPosition tells the pager which pages are gone.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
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

        /**
         * Fragments removed from the list report POSITION_NONE, so notifyDataSetChanged drops
         * their pages. Any other fragment reports its current index.
         */
        @Override
        public int getItemPosition(Object object) {
            if (mFragmentList.indexOf(object) == -1)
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
     * Receives the chosen leaf category and the path of Categories that led to it.
     */
    interface DialogChoiceListener {
        void onReceiveChoice(Category cat, List<Categories> stateCat);
    }
}

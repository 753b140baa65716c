/*
 * Shows filter groups and their options in an ExpandableListView, drawing each group as a title
 * row and each option as a checkbox whose checked state and background follow the option's isCheck
 * flag. Every child lookup goes through the header list first: a group position picks the
 * FilterRegister, which is then the key into the child map, so each header needs a map entry for
 * counts and lookups to work. Views are inflated only when no recycled view is passed in, and
 * drawing a group also expands it, so all groups stay open.
 */
package com.nordeto.market.register;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.nordeto.market.R;

import java.util.HashMap;
import java.util.List;

/**
 * The lists and map are held by reference, so changes the caller makes to them or to the options'
 * isCheck flags appear after notifyDataSetChanged.
 */
class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<MyRegCodeActivity.FilterRegister> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<MyRegCodeActivity.FilterRegister, List<MyRegCodeActivity.DataContentRegCode>> _listDataChild;


    public ExpandableListAdapter(Context context, List<MyRegCodeActivity.FilterRegister> listDataHeader,
                                 HashMap<MyRegCodeActivity.FilterRegister, List<MyRegCodeActivity.DataContentRegCode>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public MyRegCodeActivity.DataContentRegCode getChild(int groupPosition, int childPosititon) {
        // FilterRegister defines no equals or hashCode, so the map lookup matches the very object
        // held in the header list.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions; hasStableIds returns false, so the list does not rely on them
        // across data changes.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        MyRegCodeActivity.DataContentRegCode child = getChild(groupPosition, childPosition);

        // A recycled row already has the layout, so only its check state, background and text are
        // reset below.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.item_filter_reg_list, null);
        }

        CheckBox txtListChild = convertView.findViewById(R.id.con_name);
        // Both branches set a background, so a recycled row never keeps the look of the option it
        // showed before.
        txtListChild.setChecked(child.isCheck);
        if(child.isCheck){
            txtListChild.setBackground(_context.getResources().getDrawable(R.drawable.rectangle_line_grey));
        }else{
            txtListChild.setBackground(_context.getResources().getDrawable(R.drawable.round_shape_grey));
        }
        txtListChild.setText(child.label);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public MyRegCodeActivity.FilterRegister getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MyRegCodeActivity.FilterRegister header = getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_group_filter, null);
        }
        TextView lblListHeader = convertView
                .findViewById(R.id.con_name);
        // After the title is set, the group is expanded from inside its own drawing, which keeps
        // every group open; this needs parent to be an ExpandableListView.
        lblListHeader.setText(header.name);
        ((ExpandableListView) parent).expandGroup(groupPosition);


        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the sheet's child click listener to receive clicks.
        return true;
    }
}

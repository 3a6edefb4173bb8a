/*
 * ArrayAdapter of DthPayBean items for a spinner that shows each item's getDpname text.
 * ArrayAdapter builds both the selected view and the drop-down rows, and setLabel then relabels
 * them.
 */
package com.welvarex.mobileapp.zipzeestore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvarex.mobileapp.zipzeestore.model.DthPayBean;

import java.util.ArrayList;

public class DthPayAdapter extends ArrayAdapter<DthPayBean> {

    public DthPayAdapter(Context context, int resource, ArrayList<DthPayBean> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return setLabel(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return setLabel(position, super.getDropDownView(position, convertView, parent));
    }

    private View setLabel(int position, View view) {
        DthPayBean dthPayBean = getItem(position);
        ((TextView) view).setText(dthPayBean.getDpname());
        return view;
    }
}

/*
 * Spinner adapter that shows each operator name with an icon to its left. ArrayAdapter builds both
 * the closed view and each drop-down row, and withIcon then sets the drawable from images at the
 * same position.
 */
package com.welvarex.mobileapp.zipzeestore.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welvarex.mobileapp.zipzeestore.R;

/**
 * Operator spinner: each row shows the operator name with its logo on the left (image 0 = no logo).
 */
public class CustomAdapter extends ArrayAdapter<String> {

    /**
     * Parallel to names: images[i] belongs to names[i], so it needs at least as many entries.
     */
    private Integer[] images;

    public CustomAdapter(Context context, int layoutId, String[] names, Integer[] images) {
        super(context, layoutId, R.id.spinnerTarget, names);
        this.images = images;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return withIcon(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return withIcon(position, super.getDropDownView(position, convertView, parent));
    }

    private View withIcon(int position, View view) {
        TextView label = (TextView) view.findViewById(R.id.spinnerTarget);
        // Top, right and bottom drawables are cleared, and a recycled row's previous icon is
        // replaced on every call.
        label.setCompoundDrawablesWithIntrinsicBounds(images[position], 0, 0, 0);
        return view;
    }
}

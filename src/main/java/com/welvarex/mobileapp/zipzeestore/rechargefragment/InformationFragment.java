/*
 * Shows one stored text in a single TextView, read from the default shared preferences when the
 * view is created. setToolbarForFragment sets the title and hides both rows of tabs.
 */
package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.utils.AppUtils;

/**
 * Information: the news text stored by RechargeHomeFragment.
 */
public class InformationFragment extends RechargeBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information, container, false);
        TextView tv_information = (TextView) view.findViewById(R.id.tv_information);
        // Read only in onCreateView: an unset preference gives an empty page, and later changes
        // appear only when the view is next created.
        tv_information.setText(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString(AppUtils.NewMsg_PREFERENCE, ""));
        return view;
    }

    @Override
    public void setToolbarForFragment() {
        setToolbarTitle(R.string.d1_information);
    }
}

/*
 * Hosts the mobile recharge page: it inflates a container and puts MobileFragment into it through
 * the child fragment manager. The toolbar shows the recharge title with no tabs.
 */
package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvarex.mobileapp.zipzeestore.R;

/**
 * Recharge page: holds MobileFragment.
 */
public class RechargeFragment extends RechargeBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recharge, container, false);
        // replace rather than add: each new view gets a single fresh child in frame_recharge.
        getChildFragmentManager().beginTransaction().replace(R.id.frame_recharge, MobileFragment.newInstance("Mobile")).commit();
        return view;
    }

    @Override
    public void setToolbarForFragment() {
        setToolbarTitle(R.string.d1_recharge);
    }
}

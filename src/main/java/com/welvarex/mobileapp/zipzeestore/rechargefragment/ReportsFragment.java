/*
 * Hosts the report page: it inflates a container and puts Last10transacationFragment into it
 * through the child fragment manager. The toolbar shows the report title with no tabs.
 */
package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvarex.mobileapp.zipzeestore.R;

/**
 * Report page: holds Last10transacationFragment.
 */
public class ReportsFragment extends RechargeBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reports, container, false);
        // replace leaves frame_reports with exactly one child each time the view is created.
        getChildFragmentManager().beginTransaction().replace(R.id.frame_reports, Last10transacationFragment.newInstance("Report")).commit();
        return view;
    }

    @Override
    public void setToolbarForFragment() {
        setToolbarTitle(R.string.d1_report);
    }
}

package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welvarex.mobileapp.zipzeestore.R;

/**
 * Bank: a plain page with its title (the code names no data for it).
 */
public class BankFragment extends RechargeBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bank, container, false);
    }

    @Override
    public void setToolbarForFragment() {
        setToolbarTitle(R.string.d1_bank);
    }
}

package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.support.v4.app.Fragment;

public class RechargeBaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        setToolbarForFragment();
    }

    public void setToolbarForFragment() {
    }
}

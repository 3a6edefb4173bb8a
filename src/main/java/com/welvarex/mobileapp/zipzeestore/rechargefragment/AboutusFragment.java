/*
 * Inflates a page with two text views: the app name from resources, and "Version " followed by
 * Utils.getAppVersion(). The base class's onResume calls setToolbarForFragment, which sets the
 * title.
 */
package com.welvarex.mobileapp.zipzeestore.rechargefragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.utils.Utils;

/**
 * About us: app name and version.
 */
public class AboutusFragment extends RechargeBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aboutus, container, false);
        ((TextView) view.findViewById(R.id.tv_appname)).setText(getString(R.string.app_name));
        ((TextView) view.findViewById(R.id.tv_version)).setText("Version " + Utils.getAppVersion());
        return view;
    }

    @Override
    public void setToolbarForFragment() {
        // setToolbarTitle also hides both rows of tabs that other pages may have left visible.
        setToolbarTitle(R.string.d1_aboutus);
    }
}

/*
 * Subclass of Fragment with no members of its own, extended by HomeFragment.
 */
package com.welvarex.mobileapp.zipzeestore.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}

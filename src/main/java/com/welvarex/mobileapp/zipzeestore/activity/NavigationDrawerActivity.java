/*
 * Main screen: a toolbar, a cart badge, and a drawer whose menu swaps fragments into
 * R.id.container or opens other activities. onCreate wires the drawer toggle, counts the cart rows
 * through GcmMessageDataSource to set the badge, and shows HomeFragment on a fresh start.
 * onNavigationItemSelected maps each menu id to a fragment or an activity, then closes the drawer.
 * Fragments set the title through the public textViewToolBarTitle. textViewToolCartItem is static,
 * so code without a reference to this activity can reach the badge.
 */
package com.welvarex.mobileapp.zipzeestore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.welvarex.mobileapp.zipzeestore.R;
import com.welvarex.mobileapp.zipzeestore.database.GcmMessageDataSource;
import com.welvarex.mobileapp.zipzeestore.fragment.HomeFragment;
import com.welvarex.mobileapp.zipzeestore.fragment.MyOrderFragment;
import com.welvarex.mobileapp.zipzeestore.fragment.NotificationFragment;
import com.welvarex.mobileapp.zipzeestore.fragment.SubscribeFragment;
import com.welvarex.mobileapp.zipzeestore.rechargeactivity.RechargeBaseNavigationActivity;

public class NavigationDrawerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set by fragments such as HomeFragment by casting getActivity().
     */
    public TextView textViewToolBarTitle;
    /**
     * Static, so it holds the badge view of whichever instance was created most recently.
     */
    public static TextView textViewToolCartItem;
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden and textViewToolBarTitle is shown instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        textViewToolBarTitle = findViewById(R.id.textViewToolBarTitle);
        textViewToolCartItem = findViewById(R.id.textViewToolCartItem);

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Matches the hamburger icon to the drawer's current open or closed state.
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Opened for writing only to count cart rows. A count of 0 hides the badge; any other
        // count is shown as text, e.g. "3".
        GcmMessageDataSource gcmMessageDataSource = new GcmMessageDataSource(this);
        gcmMessageDataSource.open();
        int c = gcmMessageDataSource.getCart().size();
        if (c == 0) {
            textViewToolCartItem.setVisibility(View.GONE);
        } else {
            textViewToolCartItem.setVisibility(View.VISIBLE);
            textViewToolCartItem.setText(String.valueOf(c));
        }

        // Skipped on recreation, because the fragment manager restores the shown fragment and it
        // would otherwise be replaced by a second HomeFragment.
        if (savedInstanceState == null) {
            replaceFragment(new HomeFragment());
        }
    }

    private void replaceFragment(Fragment fragment) {
        // Not added to the back stack, so Back does not return to the previous drawer screen.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_home:
                replaceFragment(new HomeFragment());
                break;
            case R.id.nav_myorder:
                replaceFragment(new MyOrderFragment());
                break;
            case R.id.nav_notification:
                replaceFragment(new NotificationFragment());
                break;
            case R.id.nav_subscribe:
                replaceFragment(new SubscribeFragment());
                break;
            // Opened on top, and this activity stays in the task.
            case R.id.nav_recharge:
                startActivity(new Intent(this, RechargeBaseNavigationActivity.class));
                break;
            case R.id.nav_login:
                // LoginActivity opens a new NavigationDrawerActivity when it is done.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
        }
        // Runs for every id, including ids not listed above. Returning true marks the item as
        // selected.
        drawer.closeDrawers();
        return true;
    }
}

package com.welvarex.mobileapp.zipzeestore;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.welvarex.mobileapp.zipzeestore.activity.NavigationDrawerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The shop jobs (PLAN section 6, 1 to 9), through the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void launcherShowsHomeCategories() {
        NavigationDrawerActivity activity = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        Host.waitFor(() -> Host.texts(root).contains("Mobiles"));
        assertTrue(Host.texts(root).contains("Fashion"));
    }
}

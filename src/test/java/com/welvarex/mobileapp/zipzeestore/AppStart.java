/*
 * Runs the launcher screen once under Robolectric with native graphics and captures it. After
 * Host.setUp, the NavigationDrawerActivity is built and driven to resumed. The test then waits
 * until the first RecyclerView in its window has at least one row. Finally it prints the visible
 * texts and renders the decor view into a bitmap saved as PNG.
 */
package com.welvarex.mobileapp.zipzeestore;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welvarex.mobileapp.zipzeestore.activity.NavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): starts the backend stand-in, does the host's part, launches the launcher activity under
 * Robolectric, prints the texts on its screen and writes a PNG of it to target/start-screen.png.
 * Run with: mvn -B -ntp test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.setUp();
        NavigationDrawerActivity activity = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The list may not exist until the activity inflates it, hence the null check before
        // counting rows. firstList runs twice on each poll.
        Host.waitFor(() -> firstList(root) != null && firstList(root).getChildCount() > 0);
        System.out.println("---- screen ----");
        System.out.print(Host.texts(root));
        System.out.println("----------------");
        // Uses the decor view's laid-out size, and createBitmap throws if either dimension is
        // zero. PNG is lossless, so the quality value 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screen.png");
    }

    /**
     * Depth-first, pre-order search that returns the first RecyclerView in child order, or null
     * when the tree has none.
     */
    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = firstList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

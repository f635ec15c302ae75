/*
 * Builds Main in Robolectric, waits until it has five tabs and the first tab's group table holds
 * text, then prints every text in the window and saves a picture of it to target/main.png. The
 * native graphics mode is what lets the drawing produce real pixels instead of a blank bitmap.
 */
package com.renretia.apps.superlig.free;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: opens Main against the feed that is already running (java
 * stubs/feed/FeedServer.java), prints what the screen holds and saves it to target/main.png.
 * Run with: mvn -B test -Dtest=StartMain
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {

    @Test
    public void start() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        // Five is the tab count Main shows once its settings load; StartTest expects zero when the
        // settings are broken.
        AppTestBase.waitFor(() -> main.getTabWidget().getTabCount() == 5);
        TableStandings standings = AppTestBase.tab(main, 0);
        // The picture is taken only once the standings groups hold text, so it shows fetched data
        // rather than an empty table.
        AppTestBase.waitFor(() -> !AppTestBase.texts(standings.findViewById(R.id.tlGroups)).isEmpty());

        View screen = main.getWindow().getDecorView();
        // Measuring and laying out at exactly 1080 by 1920 gives the views the sizes that the
        // printed texts and the drawing depend on; the bitmap below uses the same size so the
        // whole window fits.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        System.out.println("=== The screen holds ===\n" + AppTestBase.texts(screen));
        Bitmap picture = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            // PNG is lossless, so compress ignores the quality of 100; the target folder must
            // already exist, as FileOutputStream does not create folders.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== Picture: target/main.png ===");
    }
}

/*
 * Starts a local server on a fixed port, launches the app through AppStartTest.launchHome, then
 * lays out the home screen's decor view at 1080 by 1920. It walks the view tree to print visible
 * text and draws the same tree into a bitmap written as a PNG to the path in the "png" system
 * property. The server is stopped in a finally block, so a failed launch or write still releases
 * its port. Native graphics mode makes the drawing produce real pixels.
 */
package com.dorvitix.jiakao.cms;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import server.StandInServer;

/**
 * The README's start command (not part of the test run): starts the stand-in server on its
 * configured port, launches the app from its launcher, prints the screen's visible text and writes
 * a PNG of it to -Dpng (default target/home.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Unlike the tests' start(0), this uses a fixed port.
        StandInServer server = StandInServer.start(18080);
        try {
            Activity home = AppStartTest.launchHome();
            View root = home.getWindow().getDecorView();
            // Exact measure specs force the window to the bitmap's size; layout then places the
            // views at those bounds before drawing.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            System.out.println("== " + home.getClass().getName());
            printText(root);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String png = System.getProperty("png", "target/home.png");
            try (OutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== screenshot: " + png);
        } finally {
            server.stop();
        }
    }

    private static void printText(View view) {
        // GONE and INVISIBLE views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView subclasses such as buttons are printed too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printText(group.getChildAt(i));
            }
        }
    }
}

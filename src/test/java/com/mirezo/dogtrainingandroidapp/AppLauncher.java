/*
 * Launches the main activity under Robolectric with native graphics and lets the entry loader and
 * the first publisher-id fetch finish. It then prints an outline of the visible screen and writes
 * the screen as a PNG under target.
 */
package com.mirezo.dogtrainingandroidapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app (mvn -q test -Dtest=AppLauncher), prints what the main screen shows and saves a screenshot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends AppTestBase {

    @Test
    public void start() throws Exception {
        pokreni(true);
        sacekajFetch(1);
        View ekran = activity.getWindow().getDecorView();
        System.out.println("Main screen of " + activity.getString(R.string.app_name) + ":");
        opisi(ekran);
        // The bitmap takes the decor view's laid-out size, and drawing the decor view into it
        // renders the whole window.
        Bitmap slika = Bitmap.createBitmap(ekran.getWidth(), ekran.getHeight(), Bitmap.Config.ARGB_8888);
        ekran.draw(new Canvas(slika));
        try (FileOutputStream izlaz = new FileOutputStream("target/main-screen.png")) {
            slika.compress(Bitmap.CompressFormat.PNG, 100, izlaz);
        }
        System.out.println("Screenshot saved: target/main-screen.png");
    }

    /**
     * Walks the tree depth-first; a view that is not VISIBLE is skipped along with all its
     * children.
     */
    private void opisi(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A disabled text view is marked as the selected mode. A TextView with empty text prints
        // nothing, since none of the later branches match it.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\""
                    + (view.isEnabled() ? "" : " (selected mode)"));
        } else if (view instanceof SeekBar) {
            System.out.println("  volume bar " + ((SeekBar) view).getProgress() + "/" + ((SeekBar) view).getMax());
        } else if (view instanceof ImageView) {
            // Only frame0 counts as at rest; any other image id prints as playing.
            System.out.println("  speaker image " + (slikaOd(view) == R.drawable.frame0 ? "(at rest)" : "(playing)"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                opisi(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

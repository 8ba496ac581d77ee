/*
 * Launches the main activity under Robolectric with native graphics. It prints the action bar
 * title, each menu item with its visibility and both cards' texts, then draws the decor view into
 * an ARGB bitmap saved as target/screen.png. It does not extend AppTestBase, so no local server is
 * started and the module keeps the url from settings.properties.
 */
package com.wellaren;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;

import com.free.xbox.codes.R;
import com.wellaren.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Starts the app, prints what it shows and draws it: the README's start command, no test. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        MainActivity activity = AppTestBase.launch();
        System.out.println("Action bar: " + activity.getSupportActionBar().getTitle());
        Menu menu = shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu item: " + menu.getItem(i).getTitle() + ", shown: " + menu.getItem(i).isVisible());
        }
        System.out.println("Account card: " + AppTestBase.texts(activity, R.id.card_account));
        System.out.println("Forum card: " + AppTestBase.texts(activity, R.id.card_forum));
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; NATIVE graphics mode makes draw produce
        // real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

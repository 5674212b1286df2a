/*
 * Builds whatever screen Splash starts, passing along its intent, then lets 2 seconds of real time
 * pass so that replies from the stub server can land. It then prints the screen's visible text and
 * saves a PNG of it under target/.
 */
package brisaren.matka.cool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: launches Splash as a device would and shows where it lands. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Moves the paused looper's clock 2800 ms ahead so that work Splash posts within that time
        // runs, and then reads the intent it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The target class is loaded by name from the intent. The intent is passed on so its
        // extras reach the screen.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Uses a wall-clock loop rather than idleFor because replies come from a real server on
        // other threads and reach the main looper only when they arrive.
        long end = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println("Landed on: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        View root = screen.getWindow().getDecorView();
        // The size comes from the @Config qualifiers: 360dp at xhdpi (2x) gives a width of 720
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode makes this draw real pixels into the bitmap.
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, e.g. target/Login.png.
        String png = "target/" + screen.getClass().getSimpleName() + ".png";
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png);
    }

    /**
     * Walks the view tree depth first and skips any invisible view along with all its children. An
     * empty EditText prints its hint in brackets. An EditText with text falls through to the
     * TextView branch, since EditText extends TextView.
     */
    private void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            System.out.println("  [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}

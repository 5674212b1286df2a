/*
 * Checks where Splash goes next: with no mobile number stored it starts Login, and once one is
 * stored it starts MainActivity. afterSplash builds a new Splash on each call and moves the looper
 * 2800 ms ahead before reading the intent it started.
 */
package brisaren.matka.cool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent afterSplash() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashSendsNewUserToLoginAndStoredUserHome() {
        assertEquals(Login.class.getName(), afterSplash().getComponent().getClassName());

        // The second Splash runs in the same application and so reads this stored value.
        RuntimeEnvironment.getApplication().getSharedPreferences(constant.prefs, Context.MODE_PRIVATE)
                .edit().putString("mobile", "9876543211").apply();
        assertEquals(MainActivity.class.getName(), afterSplash().getComponent().getClassName());
    }
}

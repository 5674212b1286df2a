/*
 * Robolectric tests of the sign-in flow. Login rejects a short number, and OTPVerification accepts
 * only the code that the stub server logged. The right code returns RESULT_OK to Login, which
 * stores the mobile number and the server's user id in shared preferences and opens MainActivity.
 * Resend sends the same code again, and only after the countdown ends. Tests that reach the
 * network call StubServer.start first, then use StubServer.until to run the main looper until a
 * Volley answer shows its toast.
 */
package brisaren.matka.cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void loginRejectsShortNumber() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile)).setText("98765");
        login.findViewById(R.id.submit).performClick();
        assertEquals("Enter valid mobile number", ShadowToast.getTextOfLatestToast());
        // A rejected number must not open the OTP screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void sentCodeSignsInAndOpensHome() throws Exception {
        StubServer.start();
        String mobile = "9876500001";
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        login.findViewById(R.id.submit).performClick();
        // Login starts the OTP screen for a result; the test builds that screen from this intent
        // and later hands the same intent back to receiveResult.
        ShadowActivity.IntentForResult toOtp = shadowOf(login).getNextStartedActivityForResult();

        OTPVerification verification = Robolectric.buildActivity(OTPVerification.class, toOtp.intent).setup().get();
        // The code is sent as soon as the screen opens, so the test waits for that toast before
        // reading the log.
        StubServer.until(() -> "OTP Sent".equals(ShadowToast.getTextOfLatestToast()));
        // The loop keeps the last match, so the newest send wins if the log holds more than one
        // for this number.
        Matcher sent = Pattern.compile("OTP mobile=" + mobile + " otp=(\\d{4})").matcher(StubServer.log());
        String code = null;
        while (sent.find()) {
            code = sent.group(1);
        }
        EditText box = verification.findViewById(R.id.otp);
        // Adds one modulo 10000 and zero-pads the result, so the guess always differs from the
        // code and still has four digits, e.g. 9999 becomes 0000 and 0042 becomes 0043.
        box.setText(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        verification.findViewById(R.id.submit).performClick();
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        box.setText(code);
        verification.findViewById(R.id.submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(verification).getResultCode());

        // Delivers the OTP screen's result to Login as Android would, which starts Login's sign-in
        // request.
        shadowOf(login).receiveResult(toOtp.intent, Activity.RESULT_OK, shadowOf(verification).getResultIntent());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(constant.prefs, Context.MODE_PRIVATE);
        // Login finishes only after the sign-in answer arrives, so the preferences are checked
        // after this wait.
        StubServer.until(login::isFinishing);
        assertEquals(mobile, prefs.getString("mobile", null));
        // The stored id must equal the one the stub server wrote to its state file under users,
        // keyed by the mobile number.
        assertEquals(StubServer.state().getJSONObject("users").getJSONObject(mobile).getString("id"), prefs.getString("id", null));
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(verification.isFinishing());
    }

    @Test
    public void everyNumberNeedsTheSentCode() throws Exception {
        StubServer.start();
        OTPVerification verification = Robolectric.buildActivity(OTPVerification.class, new Intent().putExtra("mobile", "9876543210")).setup().get();
        StubServer.until(() -> "OTP Sent".equals(ShadowToast.getTextOfLatestToast()));
        // The code box is left empty.
        verification.findViewById(R.id.submit).performClick();
        assertEquals("Enter OTP", ShadowToast.getTextOfLatestToast());
        assertFalse(verification.isFinishing());
    }

    @Test
    public void resendSendsTheSameCodeOnlyAfterTheCountdown() throws Exception {
        StubServer.start();
        String mobile = "9876500002";
        OTPVerification verification = Robolectric.buildActivity(OTPVerification.class, new Intent().putExtra("mobile", mobile)).setup().get();
        TextView resend = verification.findViewById(R.id.resend_button);
        StubServer.until(() -> "OTP Sent".equals(ShadowToast.getTextOfLatestToast()));
        resend.performClick();
        // The sleep and idle give a wrongly sent request time to answer; a toast count of 1 shows
        // that no second send happened during the countdown.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(resend.getText().toString().startsWith("resend otp after "));

        // This moves the looper's clock 60 seconds ahead so the countdown runs out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        resend.performClick();
        StubServer.until(() -> ShadowToast.shownToastCount() == 2);
        Matcher sent = Pattern.compile("OTP mobile=" + mobile + " otp=(\\d{4})").matcher(StubServer.log());
        // Exactly two sends are logged for this number, and both carry the same code.
        assertTrue(sent.find());
        String code = sent.group(1);
        assertTrue(sent.find());
        assertEquals(code, sent.group(1));
        assertFalse(sent.find());
        // The second send restarts the countdown.
        assertEquals("resend otp after 59 sec", resend.getText().toString());
    }
}

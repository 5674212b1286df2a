package brisaren.matka.cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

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
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void sentCodeSignsInAndOpensHome() throws Exception {
        StubServer.start();
        String mobile = "9876500001";
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        login.findViewById(R.id.submit).performClick();
        ShadowActivity.IntentForResult toOtp = shadowOf(login).getNextStartedActivityForResult();

        OTPVerification verification = Robolectric.buildActivity(OTPVerification.class, toOtp.intent).setup().get();
        StubServer.until(() -> "OTP Sent".equals(ShadowToast.getTextOfLatestToast()));
        Matcher sent = Pattern.compile("OTP mobile=" + mobile + " otp=(\\d{4})").matcher(StubServer.log());
        String code = null;
        while (sent.find()) {
            code = sent.group(1);
        }
        EditText box = verification.findViewById(R.id.otp);
        box.setText(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        verification.findViewById(R.id.submit).performClick();
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        box.setText(code);
        verification.findViewById(R.id.submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(verification).getResultCode());

        shadowOf(login).receiveResult(toOtp.intent, Activity.RESULT_OK, shadowOf(verification).getResultIntent());
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(constant.prefs, Context.MODE_PRIVATE);
        StubServer.until(login::isFinishing);
        assertEquals(mobile, prefs.getString("mobile", null));
        assertEquals(StubServer.state().getJSONObject("users").getJSONObject(mobile).getString("id"), prefs.getString("id", null));
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(verification.isFinishing());
    }
}

/*
 * Robolectric tests for free and paid guessing, the subscription screen and the manual deposit
 * flow, run against StubServer. The tests read and rewrite the server's state JSON to mark a user
 * paid or to inspect stored deposits. A test signs in by writing mobile and id to the same shared
 * preferences the activities read, builds a screen, waits until its list has an adapter, and lays
 * the list out to read rows. Each test uses its own mobile number, and server lookups are keyed by
 * it.
 */
package brisaren.matka.cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.net.ServerSocket;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GuessingAndPlansTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences(constant.prefs, Context.MODE_PRIVATE);

    @Before
    public void server() throws Exception {
        StubServer.start();
    }

    /**
     * The stored id is the mobile from index 6 on, so a ten-digit number gives its last four
     * digits. apply updates the in-memory preferences at once, so the next screen built sees them.
     */
    private void signIn(String mobile) {
        prefs.edit().putString("mobile", mobile).putString("id", mobile.substring(6)).apply();
    }

    /**
     * Gives the user a far-future paid_until under the same id signIn stores and writes the state
     * back, so the server's next reply for this mobile reports an active plan.
     */
    private void pay(String mobile) throws Exception {
        JSONObject state = StubServer.state();
        state.getJSONObject("users").put(mobile, new JSONObject().put("id", mobile.substring(6)).put("paid_until", "2999-12-31"));
        StubServer.writeState(state);
    }

    private RecyclerView loaded(Activity a) throws Exception {
        RecyclerView rv = a.findViewById(R.id.recycler);
        StubServer.until(() -> rv.getAdapter() != null);
        return rv;
    }

    /**
     * A RecyclerView only binds holders after measure and layout, so the list is first laid out at
     * a fixed 1080 by 4000. A position outside that area has no holder, and the lookup returns
     * null.
     */
    private static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Dates are formatted as dd/MM/yyyy relative to today, e.g. -1 is yesterday.
     */
    private static String day(int offset) {
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
    }

    @Test
    public void freeGuessingForTodayAndPickedDay() throws Exception {
        signIn("9876540401");
        FreeGuessing screen = Robolectric.buildActivity(FreeGuessing.class).setup().get();
        RecyclerView rv = loaded(screen);
        View kalyan = row(rv, 0);
        assertEquals("KALYAN", text(kalyan, R.id.market));
        assertEquals(day(0), text(kalyan, R.id.date));
        // The open, jodi and pana guesses and the pass line are fixture values for today.
        assertEquals("Open: 2-4-7-9\nJodi: 27-29-42-47-72-74-92-97\nPana: 129-147-250-340", text(kalyan, R.id.result));
        assertEquals("PASS - (2) OPEN | (7) CLOSE | (27) JODI | (340) PANNA", text(kalyan, R.id.pass_text));
        assertEquals(View.VISIBLE, kalyan.findViewById(R.id.pass_view).getVisibility());
        View mainBazar = row(rv, 2);
        assertEquals("MAIN BAZAR", text(mainBazar, R.id.market));
        assertEquals(View.GONE, mainBazar.findViewById(R.id.pass_view).getVisibility());

        screen.findViewById(R.id.calender).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // DatePicker months are zero-based, hence getMonthValue() - 1.
        picker.getDatePicker().updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The poll lays the list out again on each pass and ends when row 0 shows yesterday's
        // date.
        StubServer.until(() -> day(-1).equals(text(row(rv, 0), R.id.date)));
        assertTrue(text(row(rv, 0), R.id.result).startsWith("Open: 1-2-6-8\n"));
    }

    @Test
    public void paidGuessingOnlyWithActivePlan() throws Exception {
        String mobile = "9876540402";
        signIn(mobile);
        // Preset to 1 so the wait below can only pass after MainActivity stores the server's 0 for
        // this unpaid user.
        prefs.edit().putString("plan_active", "1").apply();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        StubServer.until(() -> "0".equals(prefs.getString("plan_active", null)));
        home.get().findViewById(R.id.paid_guess).performClick();
        assertEquals(Subscription.class.getName(), shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());

        // After pay, pausing and resuming the home screen must fetch the plan again and store 1;
        // then the button's started intent builds PaidGuessing.
        pay(mobile);
        home.pause().resume();
        StubServer.until(() -> "1".equals(prefs.getString("plan_active", null)));
        home.get().findViewById(R.id.paid_guess).performClick();
        Intent paid = shadowOf(home.get()).getNextStartedActivity();
        PaidGuessing screen = Robolectric.buildActivity(PaidGuessing.class, paid).setup().get();
        View kalyan = row(loaded(screen), 0);
        assertEquals("KALYAN", text(kalyan, R.id.market));
        assertEquals(day(0), text(kalyan, R.id.date));
        assertEquals("Open: 2-7\nJodi: 27-72-29-74\nPana: 138-340-129-570", text(kalyan, R.id.result));
        assertEquals("PASS - OPEN, JODI, PANNA", text(kalyan, R.id.pass_text));

        // a pull while the server is down stops the spinner
        ServerSocket free = new ServerSocket(0);
        // Binding port 0 and then closing the socket gives a port nothing listens on, so requests
        // fail fast. prefix is a static shared with every test, so finally restores it even if an
        // assertion fails.
        String prefix = constant.prefix;
        constant.prefix = "http://127.0.0.1:" + free.getLocalPort() + "/apis/";
        free.close();
        try {
            SwipeRefreshLayout swipe = screen.findViewById(R.id.swiperefresh);
            HomeTest.pull(swipe);
            // Waits for the error toast instead of sleeping; after that, the spinner must be off.
            StubServer.until(() -> "Check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(swipe.isRefreshing());
        } finally {
            constant.prefix = prefix;
        }
    }

    @Test
    public void subscriptionShowsPlanStatusAndPlans() throws Exception {
        String mobile = "9876540403";
        signIn(mobile);
        // Without a plan the status text is red, and row 0 is the weekly plan from the fixture.
        Subscription unpaid = Robolectric.buildActivity(Subscription.class).setup().get();
        View weekly = row(loaded(unpaid), 0);
        TextView plan = unpaid.findViewById(R.id.plan);
        assertEquals("No active plan", plan.getText().toString());
        assertEquals(app.getColor(android.R.color.holo_red_dark), plan.getCurrentTextColor());
        assertEquals("Subscribe to view Paid Guessing", text(unpaid.getWindow().getDecorView(), R.id.msg));
        assertEquals("Weekly|Paid guessing for 7 days|₹ 199|7 Days", text(weekly, R.id.title) + "|"
                + text(weekly, R.id.description) + "|" + text(weekly, R.id.price) + "|" + text(weekly, R.id.validity));

        // A new Subscription built after pay shows paid_until reformatted to dd/MM/yyyy in green,
        // with the renewal message.
        pay(mobile);
        Subscription paid = Robolectric.buildActivity(Subscription.class).setup().get();
        loaded(paid);
        plan = paid.findViewById(R.id.plan);
        assertEquals("Active till 31/12/2999", plan.getText().toString());
        assertEquals(app.getColor(android.R.color.holo_green_dark), plan.getCurrentTextColor());
        assertEquals("Purchasing again will add more days to current subscription", text(paid.getWindow().getDecorView(), R.id.msg));
    }

    @Test
    public void planTapLeadsToManualDepositRequest() throws Exception {
        String mobile = "9876540404";
        signIn(mobile);
        Subscription plans = Robolectric.buildActivity(Subscription.class).setup().get();
        // Row 1 is the second plan. Tapping it starts ManualDeposit with extras whose amount shows
        // on the label and whose sn is stored with the request below.
        row(loaded(plans), 1).performClick();
        ManualDeposit deposit = Robolectric.buildActivity(ManualDeposit.class, shadowOf(plans).getNextStartedActivity()).setup().get();
        assertEquals("₹ 599", text(deposit.getWindow().getDecorView(), R.id.amount));

        RecyclerView rv = loaded(deposit);
        View first = row(rv, 0);
        ImageView qr = first.findViewById(R.id.qr_image);
        // The QR image loads asynchronously, so the test polls until it has a drawable.
        StubServer.until(() -> qr.getDrawable() != null);
        assertEquals("brisaren@upi", text(first, R.id.upi_id));
        first.findViewById(R.id.copy).performClick();
        assertEquals("brisaren@upi", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
        assertTrue(text(first, R.id.bank_text).startsWith("Bank: State Bank of India"));
        // Rows 1 and 2 check that empty parts are hidden: row 1 has no QR or bank section, and row
        // 2 has no UPI section.
        View upiOnly = row(rv, 1), textOnly = row(rv, 2);
        assertEquals(View.GONE, upiOnly.findViewById(R.id.qr_view).getVisibility());
        assertEquals(View.GONE, upiOnly.findViewById(R.id.bank_view).getVisibility());
        assertEquals(View.GONE, textOnly.findViewById(R.id.upi_view).getVisibility());
        assertEquals("Send the transaction id after paying", text(textOnly, R.id.bank_text));

        // With the field empty, submit only toasts. After an id is typed, the second submit posts,
        // and the screen finishes once the reply's msg is toasted.
        deposit.findViewById(R.id.submit).performClick();
        assertEquals("Enter transaction id", ShadowToast.getTextOfLatestToast());
        ((EditText) deposit.findViewById(R.id.transaction_id)).setText("UTR40404");
        deposit.findViewById(R.id.submit).performClick();
        StubServer.until(deposit::isFinishing);
        assertEquals("Request received, your plan starts once the payment is verified", ShadowToast.getTextOfLatestToast());
        // Deposits are scanned for this mobile, and the last match is kept.
        JSONObject state = StubServer.state(), request = null;
        for (int i = 0; i < state.getJSONArray("deposits").length(); i++) {
            JSONObject d = state.getJSONArray("deposits").getJSONObject(i);
            if (d.getString("mobile").equals(mobile)) {
                request = d;
            }
        }
        assertEquals("2|599|UTR40404|pending", request.getString("sn") + "|" + request.getString("amount") + "|"
                + request.getString("transaction_id") + "|" + request.getString("status"));
        // A request alone must not grant a plan: the user is absent from the state or has no
        // paid_until.
        JSONObject user = state.getJSONObject("users").optJSONObject(mobile);
        assertTrue(user == null || !user.has("paid_until"));
    }
}

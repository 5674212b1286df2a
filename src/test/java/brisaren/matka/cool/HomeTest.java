/*
 * Runs Robolectric tests of MainActivity's home screen against a stub HTTP server. The tests cover
 * the market lists, highlighted rows, the banner, pull-to-refresh and the toast shown once the
 * server stops. They also cover the drawer and menu targets, the market dashboards, touch routing
 * for on-screen words and the AddMarket links. Each test starts with home(), and small static
 * helpers bind list rows off-screen, join TextView texts and read back the Intent a click started,
 * so each assertion compares one whole string. Tests that point the static constant.prefix at
 * another server restore it in finally, because later tests share it.
 */
package brisaren.matka.cool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.ColorDrawable;
import android.os.*;
import android.view.*;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.*;
import java.time.Duration;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The mobile and id are saved before the activity is built, so they are already stored when it
     * is created. Waiting until the king list has an adapter makes tests read the lists only after
     * the first load, not during it.
     */
    private MainActivity home() throws Exception {
        StubServer.start();
        prefs().edit().putString("mobile", "9830000301").putString("id", "301").apply();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView king = a.findViewById(R.id.king);
        StubServer.until(() -> king.getAdapter() != null);
        return a;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(constant.prefs, Context.MODE_PRIVATE);
    }

    /**
     * Creates a new holder of view type 0 and binds position pos into it, instead of reading
     * laid-out children, so any row can be read whether or not it was ever scrolled into view.
     */
    static View row(Activity a, int list, int pos) {
        RecyclerView rv = a.findViewById(list);
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, 0);
        rv.getAdapter().bindViewHolder(h, pos);
        return h.itemView;
    }

    /**
     * Joins the listed TextViews' texts with single spaces, then substring(1) drops the leading
     * space. Name "KALYAN" and result "138-27-340" give "KALYAN 138-27-340"; with no ids the
     * string is empty and substring throws.
     */
    static String text(View v, int... ids) {
        String s = "";
        for (int id : ids) {
            s += " " + ((TextView) v.findViewById(id)).getText();
        }
        return s.substring(1);
    }

    /**
     * Renders each row with text() and joins them with "; ", so three rows give "A; B; C". An
     * empty list makes substring(2) throw, so every assertion on a column also proves the list has
     * rows.
     */
    static String column(Activity a, int list, int... ids) {
        String s = "";
        for (int i = 0; i < ((RecyclerView) a.findViewById(list)).getAdapter().getItemCount(); i++) {
            s += "; " + text(row(a, list, i), ids);
        }
        return s.substring(2);
    }

    /**
     * Returns the Intent recorded for the activity by Robolectric, or null when the click started
     * nothing.
     */
    static Intent click(Activity a, View v) {
        v.performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Resolves the view by its resource name. An explicit Intent is described by its short class
     * name, such as ".Profile"; an implicit one by its action, a space, then its data.
     */
    private static String opens(Activity a, String id) {
        Intent i = click(a, a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName())));
        return i.getComponent() != null ? i.getComponent().getShortClassName() : i.getAction() + " " + i.getDataString();
    }

    static void pull(SwipeRefreshLayout swipe) throws Exception {
        swipe.setRefreshing(true); // its animation, which calls the listener, runs only on a display
        // The private listener is read by reflection and called directly to stand in for a real
        // pull. If the library renames mListener, getDeclaredField throws NoSuchFieldException.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    private static boolean yellow(Activity a, int list, int pos) {
        return a.getColor(R.color.yellow) == ((ColorDrawable) row(a, list, pos).findViewById(R.id.parentview).getBackground()).getColor();
    }

    @Test
    public void homeListsBannerRefreshAndServerDown() throws Exception {
        MainActivity a = home();
        assertEquals("TIME BAZAR 589-21-470; MADHUR DAY Loading...", column(a, R.id.live_results, R.id.name, R.id.result));
        assertEquals("KALYAN 138-27-340; MILAN DAY 250-7*-***; MAIN BAZAR ***-**-***", column(a, R.id.results, R.id.name, R.id.result));
        // A regex lets the GALI row's number be any two digits, while the DELHI KING values stay
        // fixed.
        assertTrue(column(a, R.id.king, R.id.name, R.id.result).matches("DELHI KING \\{45} \u2192 \\[68]; GALI \\{\\d\\d} \u2192 \\[\\*\\*]"));
        // Only live row 1 and results row 2 must be yellow; the negated checks show the colour is
        // not applied to every row.
        assertTrue(yellow(a, R.id.live_results, 1) && yellow(a, R.id.results, 2) && !yellow(a, R.id.results, 1) && !yellow(a, R.id.king, 0));
        TextView banner = a.findViewById(R.id.home_text);
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json"))));
        // View.VISIBLE is an int, so the expected side is that number followed directly by the
        // banner text.
        assertEquals(View.VISIBLE + data.getString("home_text"), banner.getVisibility() + "" + banner.getText());

        // a copy of the stubs whose operator left home_text empty
        var dir = Files.createTempDirectory(Paths.get("target"), "stubs");
        // The second server gets its own copy of the script, the edited data and a state path, all
        // inside the temp directory.
        Files.copy(Paths.get("stubs/server.py"), dir.resolve("server.py"));
        Files.write(dir.resolve("data.json"), data.put("home_text", "").toString().getBytes());
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        free.close();
        var empty = new ProcessBuilder("python3", dir + "/server.py", "" + port, dir + "/state.json").start();
        String prefix = constant.prefix;
        try {
            // Waiting for the new port to accept connections before redirecting the app keeps the
            // refresh from reaching a port nobody listens on yet.
            StubServer.until(() -> StubServer.listening(port));
            constant.prefix = "http://127.0.0.1:" + port + "/apis/";
            SwipeRefreshLayout swipe = a.findViewById(R.id.swiperefresh);
            RecyclerView king = a.findViewById(R.id.king);
            // A finished refresh is detected by a new adapter object on the king list, so the old
            // one is kept to compare by identity.
            RecyclerView.Adapter before = king.getAdapter();
            pull(swipe);
            StubServer.until(() -> king.getAdapter() != before);
            assertEquals(View.GONE, banner.getVisibility());
            assertFalse(swipe.isRefreshing());

            // Killing the process and waiting for it to exit closes its port, so the next pull
            // fails to connect and must end in the no-connection toast.
            empty.destroy();
            empty.waitFor();
            pull(swipe);
            StubServer.until(() -> "Check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            constant.prefix = prefix;
            empty.destroy();
        }
    }

    @Test
    public void menuDrawerAndEntriesOpenTheirScreens() throws Exception {
        MainActivity a = home();
        DrawerLayout drawer = a.findViewById(R.id.drawer);
        // The bitmap is only a target for draw(). Sixty steps of 20 ms give each slide 1.2 s of
        // looper time before isDrawerOpen is read, and the one menu button must first open the
        // drawer, then close it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        for (boolean open : new boolean[] {true, false}) {
            a.findViewById(R.id.menu).performClick();
            for (int i = 0; i < 60; i++) { // it slides only while drawn
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                a.getWindow().getDecorView().draw(canvas);
            }
            assertEquals(open, drawer.isDrawerOpen(Gravity.START));
        }

        String[] entries = ("today_lucky LuckyGames lucky LuckyGames profile Profile weekly_chart WeeklyChart pana_chart JodiCharts"
                + " jodi_chart JodiCharts notification_top Notification notification_nav Notification timetable Timetable"
                + " voting VotingPoll guessing GuessingForum subscription Subscription add_market AddMarket"
                + " free_guess FreeGuessing free_guess2 FreeGuessing paid_guess Subscription paid_guess2 Subscription").split(" ");
        // Entries are read in pairs: entries[i] is a view name and entries[i + 1] the screen it
        // opens. Before the plan is active, both paid entries lead to Subscription.
        for (int i = 0; i < entries.length; i += 2) {
            assertEquals("." + entries[i + 1], opens(a, entries[i]));
        }
        // Adds a paid_until date for this mobile to the stub state, then refreshes. The app must
        // store plan_active as "1", after which both paid entries open PaidGuessing.
        JSONObject state = StubServer.state();
        state.getJSONObject("users").put("9830000301", new JSONObject().put("id", "301").put("paid_until", "2999-12-31"));
        StubServer.writeState(state);
        pull(a.findViewById(R.id.swiperefresh));
        StubServer.until(() -> "1".equals(prefs().getString("plan_active", "")));
        assertEquals(".PaidGuessing .PaidGuessing", opens(a, "paid_guess") + " " + opens(a, "paid_guess2"));

        // The share text lives in the Intent wrapped under EXTRA_INTENT, as with a chooser, not in
        // the started Intent itself.
        Intent share = click(a, a.findViewById(R.id.share)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Download Brisaren Matka to get latest matka result, Click on link to download - "
                + "https://play.google.com/store/apps/details?id=brisaren.matka.cool", share.getStringExtra(Intent.EXTRA_TEXT));
        for (String id : new String[] {"whatsapp_icon", "support", "support_bottom_nav"}) {
            assertEquals(Intent.ACTION_VIEW + " http://wa.me/+919876543210", opens(a, id));
        }

        assertEquals(".Splash", opens(a, "logout"));
        assertNull(prefs().getString("mobile", null));
        assertTrue(a.isFinishing());
    }

    @Test
    public void marketRowsOpenTheirDashboards() throws Exception {
        MainActivity a = home();
        Object[][] rows = {{R.id.results, Details.class, "KALYAN Dashboard 138-27-340 04:10 PM 06:10 PM"},
                {R.id.live_results, Details.class, "TIME BAZAR Dashboard 589-21-470 01:00 PM 02:00 PM"},
                {R.id.king, DetailsMatkaKing.class, "DELHI KING Dashboard {45} \u2192 [68] 05:30 PM"}};
        for (Object[] r : rows) {
            Intent next = click(a, row(a, (int) r[0], 0).findViewById(R.id.next));
            assertEquals(((Class<?>) r[1]).getName(), next.getComponent().getClassName());
            View v = Robolectric.buildActivity((Class<? extends Activity>) r[1], next).setup().get().getWindow().getDecorView();
            String shown = text(v, R.id.title, R.id.result, R.id.open_time);
            // Only Details has a close_time to append; for DetailsMatkaKing the title, result and
            // open time must match alone.
            assertEquals(r[2], r[1] == Details.class ? shown + " " + text(v, R.id.close_time) : shown);
        }
    }

    /** Taps a word where it shows on screen, as a finger would, so the touch goes to whatever lies under it. */
    private static Intent tap(Activity a, String word) {
        // The tap lands at the centre of the first view whose text equals the word, sent through
        // the decor view, so whichever view hit-testing picks there receives it.
        View v = find(a.getWindow().getDecorView(), word);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            a.getWindow().getDecorView().dispatchTouchEvent(
                    MotionEvent.obtain(t, t, action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
        }
        // Idling the main looper lets the click posted on ACTION_UP run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Searches depth-first in child order and returns the first TextView whose whole text equals
     * word, or null. For views that are not groups, the loop condition stops at once.
     */
    private static View find(View v, String word) {
        if (v instanceof TextView && word.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), word);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void wordsOnPlaceholderButtonsReachTheirControls() throws Exception {
        MainActivity a = home();
        assertEquals(".Notification", tap(a, "Alerts").getComponent().getShortClassName());
        assertEquals("http://wa.me/+919876543210", tap(a, "Chat").getDataString());
        Intent next = tap(a, "Open");
        assertEquals(Details.class.getName(), next.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(Details.class, next).setup().get();
        tap(details, "Back");
        assertTrue(details.isFinishing());
    }

    @Test
    public void addMarketLinksOpenTheirAddresses() throws Exception {
        MainActivity a = home();
        Activity m = Robolectric.buildActivity(AddMarket.class, click(a, a.findViewById(R.id.add_market))).setup().get();
        String[] links = ("link1 https://site-one.example/ link2 https://www.site-two.example/ link3 https://site-three.example/"
                + " link4 https://site-four.example/ submit https://tawk.to/chat/YOUR_PROPERTY_ID/YOUR_WIDGET_ID").split(" ");
        for (int i = 0; i < links.length; i += 2) {
            assertEquals(Intent.ACTION_VIEW + " " + links[i + 1], opens(m, links[i]));
        }
    }
}

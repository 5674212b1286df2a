/*
 * Robolectric tests for screens reached from MainActivity's menu entries. Each test calls signIn,
 * which starts the stub server, writes a user record under a mobile number into the stub's shared
 * state and saves the same mobile and id in the app's preferences. open() then builds
 * MainActivity, clicks an entry, checks the started Intent's target and builds that screen from
 * it. Lists are read by binding rows into new holders, and StubServer.until waits for loads, votes
 * and posts before values are compared. The voting test briefly points constant.prefix at a socket
 * that never answers and restores it in finally.
 */
package brisaren.matka.cool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.net.ServerSocket;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Voting, forum, notifications, timetable, lucky numbers and profile, opened from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    /**
     * Day/month/year with slashes, used both for signup dates written to the stub and for the date
     * shown by LuckyGames.
     */
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /**
     * The user object gets the id added and is stored under the mobile key, and the same pair goes
     * into preferences, so the stub and the app agree on the signed-in user.
     */
    private static void signIn(String mobile, String id, JSONObject user) throws Exception {
        StubServer.start();
        JSONObject state = StubServer.state();
        state.getJSONObject("users").put(mobile, user.put("id", id));
        StubServer.writeState(state);
        RuntimeEnvironment.getApplication().getSharedPreferences(constant.prefs, Context.MODE_PRIVATE)
                .edit().putString("mobile", mobile).putString("id", id).apply();
    }

    /**
     * A record holding only a signup_date. Tests pass today's date when they need the new-member
     * badge to show, and an earlier one when it must stay hidden.
     */
    private static JSONObject since(String date) throws Exception {
        return new JSONObject().put("signup_date", date);
    }

    /**
     * Builds a new MainActivity on every call. It returns the set-up controller, not the activity,
     * so a test can also pause and resume the screen.
     */
    private static <T extends Activity> ActivityController<T> open(int entry, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /**
     * The wait needs an adapter with at least one item, so a list that loads empty never satisfies
     * it.
     */
    private static RecyclerView list(Activity a) throws Exception {
        RecyclerView rv = a.findViewById(R.id.recycler);
        StubServer.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv;
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView rv, int pos) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        RecyclerView.ViewHolder holder = a.createViewHolder(rv, 0);
        a.bindViewHolder(holder, pos);
        return holder.itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Checks the extras each poll row sends, then votes on MAIN BAZAR until its open votes run
     * out. It checks the shares and the votes stored by the stub, then sends a close vote to a
     * server that never replies.
     */
    @Test
    public void votingPollTakesTwoVotesASectionAndShowsShares() throws Exception {
        String mobile = "9811100001";
        signIn(mobile, "5501", since(LocalDate.now().format(DMY)));
        VotingPoll poll = open(R.id.voting, VotingPoll.class).get();
        RecyclerView rv = list(poll);
        assertEquals(5, rv.getAdapter().getItemCount());
        row(rv, 1).performClick();
        Intent milan = shadowOf(poll).getNextStartedActivity();
        assertEquals("MILAN DAY 0 1", milan.getStringExtra("name") + " " + milan.getStringExtra("open") + " " + milan.getStringExtra("close"));
        View bazar = row(rv, 2);
        assertEquals("MAIN BAZAR", text(bazar, R.id.name));
        bazar.performClick();
        Intent intent = shadowOf(poll).getNextStartedActivity();
        assertEquals("3 1 1", intent.getStringExtra("id") + " " + intent.getStringExtra("open") + " " + intent.getStringExtra("close"));

        VotingScreen screen = Robolectric.buildActivity(VotingScreen.class, intent).setup().get();
        assertEquals("MAIN BAZAR Voting Poll", text(screen, R.id.title));
        // The message counts the votes still needed, starting at two per section. Waiting for each
        // new message is how the test knows the server answered a click.
        StubServer.until(() -> text(screen, R.id.msg).equals("Vote for 2 times in open and 2 in close to view the results"));
        assertEquals("0 % - Click to Vote", text(screen, R.id.tv_percent_open7));
        assertEquals("0 % - Click to Vote", text(screen, R.id.tv_percent9));

        // One open vote on option 7 gives it all open votes, 100 %. A second on option 2 splits
        // them, so each has 50 % and option 7's seek bar drops to 50. With open votes used up, the
        // open options show their share without the prompt, while close options such as 0 still
        // show it.
        screen.findViewById(R.id.tv_percent_open7).performClick();
        StubServer.until(() -> text(screen, R.id.msg).equals("Vote for 1 times in open and 2 in close to view the results"));
        assertEquals("100 % - Click to Vote", text(screen, R.id.tv_percent_open7));
        assertEquals(100, ((SeekBar) screen.findViewById(R.id.seek_bar_open7)).getProgress());
        screen.findViewById(R.id.tv_percent_open2).performClick();
        StubServer.until(() -> text(screen, R.id.msg).equals("Vote for 2 times in close to view the close results"));
        assertEquals("50 %", text(screen, R.id.tv_percent_open2));
        assertEquals(50, ((SeekBar) screen.findViewById(R.id.seek_bar_open7)).getProgress());
        assertEquals("0 % - Click to Vote", text(screen, R.id.tv_percent0));

        // Counts the votes the stub stored for this mobile on market id 3; exactly the two open
        // votes must be there.
        int mine = 0;
        JSONArray votes = StubServer.state().getJSONArray("votes");
        for (int i = 0; i < votes.length(); i++) {
            JSONObject v = votes.getJSONObject(i);
            mine += mobile.equals(v.getString("mobile")) && "3".equals(v.getString("id")) ? 1 : 0;
        }
        assertEquals(2, mine);
        // The latest dialog is kept so an identity check can show that the third open click opened
        // no new one.
        Dialog last = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.tv_percent_open5).performClick();
        assertSame("no chance left: nothing is sent", last, ShadowDialog.getLatestDialog());

        // a server that takes the vote but never answers: the request times out and says so
        String prefix = constant.prefix;
        // A bound ServerSocket that is never accepted lets the connection queue without any reply.
        // Try-with-resources closes the socket when the block ends.
        try (ServerSocket stalled = new ServerSocket(0)) {
            constant.prefix = "http://127.0.0.1:" + stalled.getLocalPort() + "/apis/";
            screen.findViewById(R.id.tv_percent0).performClick();
            // The loading dialog opened by the close vote is kept so the test can show it was
            // dismissed once the failure toast appeared.
            Dialog loading = ShadowDialog.getLatestDialog();
            StubServer.until(() -> "Check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(loading.isShowing());
        } finally {
            constant.prefix = prefix;
        }
    }

    /**
     * Covers the first page of 20 posts, the empty-message toast, a new post shown first with its
     * badge, paging when a row near the end is bound, and paging that stops after an empty page.
     */
    @Test
    public void forumShowsPagesBadgesAndNewPosts() throws Exception {
        String mobile = "9811100002";
        signIn(mobile, "5502", since(LocalDate.now().format(DMY)));
        GuessingForum forum = open(R.id.guessing, GuessingForum.class).get();
        RecyclerView rv = list(forum);
        StubServer.until(() -> !forum.loading);
        assertEquals(20, rv.getAdapter().getItemCount());

        forum.findViewById(R.id.submit).performClick();
        assertEquals("Enter message", ShadowToast.getTextOfLatestToast());
        // The nanoTime suffix makes the text unique even when the stub state already holds earlier
        // posts, so matching index 0 proves this post arrived.
        String post = "Kalyan open 4 9 #" + System.nanoTime();
        ((EditText) forum.findViewById(R.id.quote_box)).setText(post);
        forum.findViewById(R.id.submit).performClick();
        StubServer.until(() -> !forum.loading && post.equals(forum.content.get(0)));
        assertEquals("Posted", ShadowToast.getTextOfLatestToast());
        View mine = row(rv, 0);
        assertEquals("User 0002 " + post, text(mine, R.id.username) + " " + text(mine, R.id.content));
        // This user signed up today, so the new-member badge shows on the post; the last row's
        // author must not have it.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.new_member).getVisibility());
        assertEquals(View.GONE, row(rv, rv.getAdapter().getItemCount() - 1).findViewById(R.id.new_member).getVisibility());

        // The expected total is 25 plus the posts now in the stub state, read after this test's
        // post was stored.
        int total = 25 + StubServer.state().getJSONArray("posts").length();
        // Binding row 15 of 20 starts loading the next page. Binding it again while that load is
        // pending must not add a second page, which the exact total checks.
        row(rv, 15);
        assertTrue(forum.loading);
        row(rv, 15);
        StubServer.until(() -> !forum.loading);
        assertEquals(total, rv.getAdapter().getItemCount());
        assertEquals("Raju", forum.username.get(total - 1));

        // Binding near the end again gets an empty page: the count stays the same, and a later
        // bind starts no further load.
        row(rv, total - 5);
        StubServer.until(() -> !forum.loading);
        assertEquals(total, rv.getAdapter().getItemCount());
        row(rv, total - 5);
        assertFalse("an empty page ends the paging", forum.loading);
    }

    /**
     * A quote on a post opens GuessingForumPost showing the quoted text; submitting a reply
     * finishes that screen, and the forum then shows the reply first.
     */
    @Test
    public void forumReplyQuotesThePost() throws Exception {
        signIn("9811100003", "5503", since("01/01/2024"));
        ActivityController<GuessingForum> controller = open(R.id.guessing, GuessingForum.class);
        GuessingForum forum = controller.get();
        RecyclerView rv = list(forum);
        // The row is found by its content, not a fixed position, because posts added by other
        // tests land at index 0.
        row(rv, forum.content.indexOf("Good luck all for Monday")).findViewById(R.id.quoute).performClick();
        GuessingForumPost post = Robolectric.buildActivity(GuessingForumPost.class, shadowOf(forum).getNextStartedActivity()).setup().get();
        assertEquals("Good luck all for Monday", text(post, R.id.qoute));
        post.findViewById(R.id.submit).performClick();
        assertEquals("Enter message", ShadowToast.getTextOfLatestToast());

        String reply = "Agreed #" + System.nanoTime();
        ((EditText) post.findViewById(R.id.quote_box)).setText(reply);
        post.findViewById(R.id.submit).performClick();
        StubServer.until(post::isFinishing);
        // The pause and resume cycle is what brings the new reply into the list before the wait
        // below.
        controller.pause().resume();
        StubServer.until(() -> !forum.loading && forum.content.get(0).endsWith(reply));
        // Stored content wraps author, time and quoted text in quote tags, with ~ before the text.
        // The row shows the header and the text on separate lines, then a dashed rule, then the
        // reply.
        assertEquals("[quote]Amit (07/12/2026 18:22)~Good luck all for Monday[/quote]" + reply, forum.content.get(0));
        View shown = row(rv, 0);
        assertEquals("Amit (07/12/2026 18:22)\nGood luck all for Monday\n-------\n" + reply, text(shown, R.id.content));
        assertEquals(View.GONE, shown.findViewById(R.id.new_member).getVisibility());
    }

    @Test
    public void notificationsListTitleMessageAndDate() throws Exception {
        signIn("9811100004", "5504", since("01/01/2024"));
        RecyclerView rv = list(open(R.id.notification_nav, Notification.class).get());
        assertEquals(3, rv.getAdapter().getItemCount());
        View first = row(rv, 0);
        // The three fields are joined with | so one assertion covers the first notification.
        assertEquals("Kalyan result|Kalyan open declared|16/12/2026",
                text(first, R.id.title) + "|" + text(first, R.id.msg) + "|" + text(first, R.id.date));
    }

    @Test
    public void timetableListsOpenAndCloseTimes() throws Exception {
        signIn("9811100004", "5504", since("01/01/2024"));
        RecyclerView rv = list(open(R.id.timetable, Timetable.class).get());
        // DELHI KING at position 5 has an empty close time, so its joined string ends in a space.
        assertEquals(7, rv.getAdapter().getItemCount());
        View kalyan = row(rv, 0), king = row(rv, 5);
        assertEquals("KALYAN 04:10 PM 06:10 PM", text(kalyan, R.id.name) + " " + text(kalyan, R.id.open_time) + " " + text(kalyan, R.id.close_time));
        assertEquals("DELHI KING 05:30 PM ", text(king, R.id.name) + " " + text(king, R.id.open_time) + " " + text(king, R.id.close_time));
    }

    @Test
    public void luckyNumbersFromDrawerAndHome() throws Exception {
        signIn("9811100004", "5504", since("01/01/2024"));
        String[] lucky = {"1-6", "2-7", "3-8", "4-9", "5-0"};
        // The drawer entry and the home shortcut must both open LuckyGames and show the same rule.
        for (int entry : new int[] {R.id.lucky, R.id.today_lucky}) {
            LuckyGames games = open(entry, LuckyGames.class).get();
            StubServer.until(() -> text(games, R.id.date).length() > 0);
            // The expected pair comes from the date the screen shows: its epoch day plus a fixed
            // offset, taken modulo 5, indexes lucky. A shifted count of 12 gives 12 % 5 = 2, so
            // "3-8".
            long ordinal = LocalDate.parse(text(games, R.id.date), DMY).toEpochDay() + 719163;
            assertEquals(lucky[(int) (ordinal % 5)], text(games, R.id.finalank));
        }
    }

    @Test
    public void profileShowsTheSignedInUser() throws Exception {
        // Name and email are put into the stub's user record before sign-in; the wait ends once
        // the profile has filled in the name.
        signIn("9811100005", "5505", since("05/01/2025").put("name", "Asha Rao").put("email", "asha@example.com"));
        Profile profile = open(R.id.profile, Profile.class).get();
        StubServer.until(() -> text(profile, R.id.name).length() > 0);
        assertEquals("Asha Rao 9811100005 asha@example.com 05/01/2025", text(profile, R.id.name) + " "
                + text(profile, R.id.mobile) + " " + text(profile, R.id.email) + " " + text(profile, R.id.signup_date));
    }
}

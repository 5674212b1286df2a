/*
 * Robolectric tests for the chart screens, run against StubServer. Each screen is reached through
 * a click on a parent activity, which yields an intent. The test checks which activity that intent
 * targets, builds the activity from it and waits until its list has an adapter. Assertions compare
 * view texts, read through HomeTest's helpers, with fixture values, and expected dates are
 * computed from today so they follow the current date.
 */
package brisaren.matka.cool;

import static brisaren.matka.cool.HomeTest.click;
import static brisaren.matka.cool.HomeTest.column;
import static brisaren.matka.cool.HomeTest.row;
import static brisaren.matka.cool.HomeTest.text;
import static java.time.temporal.ChronoField.DAY_OF_WEEK;
import static org.junit.Assert.*;

import android.app.*;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import androidx.recyclerview.widget.*;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class ChartsTest {
    /**
     * Read once when the class loads, so every expected date comes from the same day. The chart
     * grids have 8 cells per row (a date cell, then Monday to Sunday) and 64 cells. The current
     * week's date cell is therefore 56, and TODAY is 56 plus the ISO day number; on a Wednesday
     * that is 59.
     */
    static final LocalDate NOW = LocalDate.now();
    static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    // seven weeks back, then this week's date cell and days
    static final int TODAY = 56 + NOW.getDayOfWeek().getValue();

    /**
     * The click must target screen; the built activity counts as loaded once list has an adapter,
     * meaning its first fetch was handled.
     */
    private static Activity open(Activity from, int button, Class<? extends Activity> screen, int list) throws Exception {
        StubServer.start();
        Intent next = click(from, from.findViewById(button));
        assertEquals(screen.getName(), next.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(screen, next).setup().get();
        StubServer.until(() -> ((RecyclerView) a.findViewById(list)).getAdapter() != null);
        return a;
    }

    /**
     * Opens a details screen for one market from name and id extras and follows button to the
     * chart. It checks the title, an 8-span grid, the adapter class and 64 cells; the current
     * week's date cell must end with this Sunday.
     */
    private static Activity chart(Class<? extends Activity> from, String name, String id, int button, Class<? extends Activity> screen,
            Class<?> adapter, String title) throws Exception {
        Activity details = Robolectric.buildActivity(from, new Intent().putExtra("name", name).putExtra("id", id)).setup().get();
        Activity a = open(details, button, screen, R.id.recycler);
        RecyclerView rv = a.findViewById(R.id.recycler);
        assertEquals(title + " 8 " + adapter.getName() + " 64", text(a.getWindow().getDecorView(), R.id.title) + " "
                + ((GridLayoutManager) rv.getLayoutManager()).getSpanCount() + " " + rv.getAdapter().getClass().getName() + " " + rv.getAdapter().getItemCount());
        assertTrue(text(row(a, R.id.recycler, 56), R.id.date).endsWith("\nto\n" + NOW.with(DAY_OF_WEEK, 7).format(DMY)));
        return a;
    }

    @Test
    public void panaAndJodiChartsWithCalendar() throws Exception {
        Activity pana = chart(Details.class, "KALYAN", "1", R.id.pana, PanelChart.class, AdapterChart.class, "KALYAN Pana Chart");
        // Today's open, jodi and close cells for KALYAN, each compared with the stub's fixture
        // data.
        assertEquals("1\n3\n8 27 3\n4\n0", text(row(pana, R.id.recycler, TODAY), R.id.open, R.id.jodi, R.id.close));

        Activity jodi = chart(Details.class, "KALYAN", "1", R.id.jodi, PanelChart.class, AdapterJodiChart.class, "KALYAN Jodi Chart");
        assertEquals("27", text(row(jodi, R.id.recycler, TODAY), R.id.jodi));

        // Submit checks the month before the year: with neither picked it toasts about the month,
        // and with only the month picked it toasts about the year.
        jodi.findViewById(R.id.calender).performClick();
        Dialog calendar = ShadowDialog.getLatestDialog();
        View dialog = calendar.getWindow().getDecorView();
        Spinner month = dialog.findViewById(R.id.month), year = dialog.findViewById(R.id.year);
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Select Month", ShadowToast.getTextOfLatestToast());
        month.setSelection(2);
        dialog.findViewById(R.id.submit).performClick();
        assertEquals("Select Year", ShadowToast.getTextOfLatestToast());
        year.setSelection(2);
        RecyclerView rv = jodi.findViewById(R.id.recycler);
        // Kept so the wait ends only when the reload for the picked month has replaced the
        // adapter.
        RecyclerView.Adapter before = rv.getAdapter();
        dialog.findViewById(R.id.submit).performClick();
        assertFalse(calendar.isShowing());
        StubServer.until(() -> rv.getAdapter() != before);
        // with(DAY_OF_WEEK, 1) steps back to the Monday of the week holding the first of February
        // last year; e.g. if the first is a Thursday, the first row starts three days earlier, in
        // January.
        String monday = LocalDate.of(NOW.getYear() - 1, 2, 1).with(DAY_OF_WEEK, 1).format(DMY);
        assertTrue(text(row(jodi, R.id.recycler, 0), R.id.date).startsWith(monday + "\nto\n"));
    }

    @Test
    public void kingChartFromKingDashboard() throws Exception {
        Activity king = chart(DetailsMatkaKing.class, "DELHI KING", "6", R.id.jodi, MaktaKingChart.class,
                AdapterJodiChart.class, "DELHI KING Jodi Chart");
        assertEquals("68", text(row(king, R.id.recycler, TODAY), R.id.jodi));
    }

    @Test
    public void chartListsOpenPanelChartOfTheirType() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String type : new String[] {"Pana", "Jodi"}) {
            Activity list = open(home, type.equals("Pana") ? R.id.pana_chart : R.id.jodi_chart, JodiCharts.class, R.id.recycler);
            assertEquals(type + " Chart", text(list.getWindow().getDecorView(), R.id.title));
            assertEquals("KALYAN; MILAN DAY; MAIN BAZAR; TIME BAZAR; MADHUR DAY", column(list, R.id.recycler, R.id.name));
            Intent chart = click(list, row(list, R.id.recycler, 3).findViewById(R.id.view));
            assertEquals(".PanelChart 4 TIME BAZAR " + type.toLowerCase(), chart.getComponent().getShortClassName() + " " + chart.getStringExtra("id")
                    + " " + chart.getStringExtra("name") + " " + chart.getStringExtra("type"));
        }
    }

    @Test
    public void weeklyChartFillsTablesAndTitles() throws Exception {
        Activity w = open(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.weekly_chart, WeeklyChart.class, R.id.main_recycler);
        View v = w.getWindow().getDecorView();
        assertEquals("Weekly Guess\n\u2714 marks a passed number", text(v, R.id.data));
        assertEquals("Note: numbers are for entertainment only", text(v, R.id.data2));
        LocalDate monday = NOW.with(DAY_OF_WEEK, 1);
        String week = "\n" + monday.format(DMY) + " to " + monday.plusDays(6).format(DMY);
        assertEquals("\u0915\u0932\u094d\u092f\u093e\u0923" + week + " MAIN BAZAR" + week, text(v, R.id.kalyan_title, R.id.main_title));
        int[] lists = {R.id.kalyan_recycler, R.id.main_recycler};
        String[] mondays = {"Monday 1 0 11 06 588 235", "Monday 4 9 49 92 338 360"};
        for (int l = 0; l < 2; l++) {
            assertEquals("Monday; Tuesday; Wednesday; Thursday; Friday; Saturday", column(w, lists[l], R.id.day));
            assertEquals(mondays[l], text(row(w, lists[l], 0), R.id.day, R.id.single, R.id.single3, R.id.jodi, R.id.jodi3, R.id.pana, R.id.pana3));
        }
    }
}

/*
 * Checks the rules the jobs rest on. These are date arithmetic across month and year ends, the
 * seat columns and colours of ticket rows, and the calendar's allowed window. They also cover how
 * searches and queries behave on empty input, unknown numbers, failed requests and odd answers.
 * Tests that point stubs.server elsewhere always restore it in finally, since the server and the
 * property are shared by the class.
 */
package com.calnovex.hcp;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovex.hcp.activitys.CalenderActivity;
import com.calnovex.hcp.activitys.HomeActivity;
import com.calnovex.hcp.activitys.Select_trainActivity;
import com.calnovex.hcp.activitys.Train_numberActivity;
import com.calnovex.hcp.utils.TheUtils;
import com.calnovex.hcp.view.UPMarqueeView;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules that the jobs rest on, grouped. */
public class RulesTest extends AppTestSupport {

    @Test
    public void dateRulesCrossMonthAndYearEnds() throws Exception {
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // 13 December 2026 is a Sunday and 19 December a Saturday, the first and last entries of
        // the weekday table. The late time shows that the clock time doesn't matter.
        assertEquals("星期日", TheUtils.getWeekOfDate(time.parse("2026-12-13 10:00")));
        assertEquals("星期六", TheUtils.getWeekOfDate(time.parse("2026-12-19 23:59")));
        // Two times on the same day give 0 even when the later one comes first, while times two
        // minutes apart across midnight give 1.
        assertEquals(0, TheUtils.differentDays(time.parse("2026-12-16 23:59"), time.parse("2026-12-16 00:01")));
        assertEquals(1, TheUtils.differentDays(time.parse("2026-12-16 23:59"), time.parse("2026-12-17 00:01")));
        assertEquals(-1, TheUtils.differentDays(time.parse("2026-12-16 00:01"), time.parse("2026-12-15 23:59")));
        // 15 days to the end of December plus 2 into January gives 17, across the year end.
        assertEquals(17, TheUtils.differentDays(time.parse("2026-12-16 12:00"), time.parse("2027-01-02 08:00")));
        // Unpadded input is read, and the output is always padded, so 2026-1-1 gives 2025-12-31.
        assertEquals("2025-12-31", TheUtils.getSpecifiedDayBefore("2026-1-1"));
        assertEquals("2026-12-09", TheUtils.getSpecifiedDayBefore("2026-12-10"));
        assertEquals("2026-03-01", TheUtils.getSpecifiedDayAfter("2026-02-28"));
        // 2024 is a leap year, so the day after 28 February is the 29th; in 2026 it is 1 March.
        assertEquals("2024-02-29", TheUtils.getSpecifiedDayAfter("2024-2-28"));
        assertEquals("2027-01-01", TheUtils.getSpecifiedDayAfter("2026-12-31"));
    }

    @Test
    public void ticketRowsShowTheirSeatClassesAndSoldOutInGrey() throws Exception {
        Select_trainActivity select = launch(Select_trainActivity.class, new Intent().putExtra("start", "北京").putExtra("end", "上海")
                .putExtra("year", "2026").putExtra("month", "12").putExtra("day", "16").putExtra("week", "星期三"));
        // Rows arrive in the order G1, Z5, K101.
        waitFor(() -> list(select).getChildCount() == 3);
        int black = select.getResources().getColor(R.color.black);
        int grey = select.getResources().getColor(R.color.black2);
        View g1 = list(select).getChildAt(0);
        // G1 shows the G-type seat block. Business class has 6 seats and shows black, while first
        // class has none and shows grey.
        assertEquals(View.VISIBLE, g1.findViewById(R.id.ll_type_g).getVisibility());
        assertEquals(View.GONE, g1.findViewById(R.id.ll_type_z).getVisibility());
        assertSeat(g1, R.id.tv_numsw, "商务：6", black);
        assertSeat(g1, R.id.tv_numyd, "一等座：无", grey);

        View z5 = list(select).getChildAt(1);
        assertEquals(View.GONE, z5.findViewById(R.id.ll_type_g).getVisibility());
        assertSeat(z5, R.id.tv_numgr, "高软：2", black);
        assertSeat(z5, R.id.tv_numrw, "软卧：无", grey);
        // Z5's hard seat count sits in the tv_numyz1 slot with tv_numyz hidden. K101 uses
        // tv_numyz, with tv_numyz1, tv_numgr and the divider hidden.
        assertSeat(z5, R.id.tv_numyz1, "硬座：有", black);
        assertEquals(View.GONE, z5.findViewById(R.id.tv_numyz).getVisibility());

        View k101 = list(select).getChildAt(2);
        assertEquals(View.GONE, k101.findViewById(R.id.tv_numgr).getVisibility());
        assertEquals(View.GONE, k101.findViewById(R.id.tv_numyz1).getVisibility());
        assertEquals(View.GONE, k101.findViewById(R.id.vw_view).getVisibility());
        assertSeat(k101, R.id.tv_numyw, "硬卧：无", grey);
        assertSeat(k101, R.id.tv_numyz, "硬座：20", black);
    }

    private static void assertSeat(View row, int id, String text, int colour) {
        TextView seat = row.findViewById(id);
        // isShown also needs every parent to be visible, so a label inside a hidden seat block
        // fails here.
        assertTrue(seat.isShown());
        assertEquals(text, seat.getText().toString());
        assertEquals(colour, seat.getCurrentTextColor());
    }

    @Test
    public void calendarTakesOnlyTodayToThirtyDaysAhead() {
        LocalDate today = new LocalDate();
        CalenderActivity past = launch(CalenderActivity.class, null);
        // Yesterday is refused with a toast, and the calendar stays open.
        tapDay(past, today.minusDays(1));
        assertEquals("请选择今天以后的日期", ShadowToast.getTextOfLatestToast());
        assertFalse(past.isFinishing());

        CalenderActivity late = launch(CalenderActivity.class, null);
        // 31 days ahead is past the limit. The calendar stays on the month it was paged to, so the
        // title shows that month.
        LocalDate day31 = today.plusDays(31);
        tapDay(late, day31);
        assertEquals("请选择一个月内的日期", ShadowToast.getTextOfLatestToast());
        assertFalse(late.isFinishing());
        assertEquals(day31.getYear() + "年" + day31.getMonthOfYear() + "月", text(late, R.id.tv_title_date));

        CalenderActivity last = launch(CalenderActivity.class, null);
        // 30 days ahead is the last day accepted, and picking it closes the calendar.
        tapDay(last, today.plusDays(30));
        assertTrue(last.isFinishing());
    }

    @Test
    public void trainSearchRefusesAnEmptyBoxAndSaysWhyAnUnknownNumberOrAFailureListsNothing() throws Exception {
        Train_numberActivity search = launch(Train_numberActivity.class, new Intent().putExtra("trainno", ""));
        search.findViewById(R.id.tv_sousuo).performClick();
        // With an empty box the search only shows a prompt toast.
        assertEquals("请输入车次", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.cp_search_box)).setText("X999");
        search.findViewById(R.id.tv_sousuo).performClick();
        idle(0);
        // For an unknown number the empty-list message shows and nothing is listed. A toast
        // explains why, and the loading dialog is closed.
        waitFor(() -> search.findViewById(R.id.ll_msg).isShown());
        assertEquals(0, list(search).getChildCount());
        assertEquals("没有该车次", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The property now points at a port where the request fails. The failure must show the
        // network toast and close the dialog. finally restores the shared server for later tests.
        System.setProperty("stubs.server", "http://127.0.0.1:1");
        try {
            search.findViewById(R.id.tv_sousuo).performClick();
            idle(0);
            waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            System.setProperty("stubs.server", server.url());
        }
    }

    @Test
    public void ticketQueryWithNoTrainsSaysWhyAndHidesTheDialog() throws Exception {
        // 上海 to 北京 has no trains in the server's data, so only a toast and a closed dialog are
        // expected.
        launch(Select_trainActivity.class, new Intent().putExtra("start", "上海").putExtra("end", "北京")
                .putExtra("year", "2026").putExtra("month", "12").putExtra("day", "16").putExtra("week", "星期三"));
        waitFor(() -> "没有符合条件的车次".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void articleAnswersWithAnotherCodeOrOneTravelArticleShowNothing() throws Exception {
        // A second server gets its own directory with one article line and an empty train file.
        // The test expects the marquee to get no titles and the first picture slot to stay empty.
        Path dir = Files.createTempDirectory("articles");
        Files.write(dir.resolve("articles.txt"), "2|西湖|湖|travel1.png\n".getBytes("UTF-8"));
        Files.write(dir.resolve("trains.txt"), new byte[0]);
        StubServer travelOnly = new StubServer(dir.toFile(), 0);
        System.setProperty("stubs.server", travelOnly.url());
        try {
            HomeActivity home = launch(HomeActivity.class, null);
            // There is no shown result to poll for, so a fixed 500 ms sleep lets the request
            // finish before the looper runs its callbacks.
            Thread.sleep(500);
            idle(0);
            assertEquals(0, ((UPMarqueeView) home.findViewById(R.id.upview1)).getChildCount());
            assertNull(((ImageView) home.findViewById(R.id.iv_img1)).getDrawable());
        } finally {
            // Restored before the server stops, so no later test sees the stopped server's URL.
            System.setProperty("stubs.server", server.url());
            travelOnly.stop();
        }
    }
}

/*
 * End-to-end tests of each user-visible job: the start screen, Home's date and news, articles, the
 * city picker, the calendar, ticket and stop queries, back-to-exit, tabs and the base activity.
 * Each test launches a screen with Robolectric and waits for the server's answers. It then follows
 * the started intents to the next screen, as the app chains them. Calendar results are handed back
 * by hand with receiveResult.
 */
package com.calnovex.hcp;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnovex.hcp.activitys.ArtInfoActivity;
import com.calnovex.hcp.activitys.BaseActivity;
import com.calnovex.hcp.activitys.CalenderActivity;
import com.calnovex.hcp.activitys.HomeActivity;
import com.calnovex.hcp.activitys.MainActivity;
import com.calnovex.hcp.activitys.Select_trainActivity;
import com.calnovex.hcp.activitys.StartActivity;
import com.calnovex.hcp.activitys.Train_numberActivity;
import com.calnovex.hcp.view.UPMarqueeView;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test a job, driving the screens as the app joins them. */
public class JobsTest extends AppTestSupport {

    /**
     * Weekday characters, Sunday first. Joda's getDayOfWeek runs from 1 for Monday to 7 for
     * Sunday, so taking it modulo 7 maps Sunday to index 0 and Monday to 1.
     */
    private static final String WEEK = "日一二三四五六";

    @Test
    public void startFadesInThenOpensHomeAndFinishes() {
        StartActivity start = launch(StartActivity.class, null);
        // The start screen is expected to have finished and started HomeActivity within 3000 ms of
        // looper time.
        idle(3000);
        assertTrue(start.isFinishing());
        follow(start, HomeActivity.class);
    }

    @Test
    public void homeShowsTodaysDateAndWeekday() {
        HomeActivity home = launch(HomeActivity.class, null);
        // Both sides read today's date in the default zone, so the check holds unless the test
        // runs across midnight.
        assertEquals(new SimpleDateFormat("MM月dd日").format(new Date()), text(home, R.id.tv_day));
        assertEquals("星期" + WEEK.charAt(new LocalDate().getDayOfWeek() % 7), text(home, R.id.tv_week));
    }

    @Test
    public void homeNewsShowsTwoTitlesAPageFlipsAndOpensThem() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        UPMarqueeView marquee = home.findViewById(R.id.upview1);
        // The server's article list gives three news titles, laid out two to a page, so the
        // marquee gets two pages.
        waitFor(() -> marquee.getChildCount() == 2);
        View first = marquee.getChildAt(0);
        View last = marquee.getChildAt(1);
        assertEquals("春运火车票今起开售", text(first, R.id.tv1));
        assertEquals("京沪高铁增开夜间列车", text(first, R.id.tv2));
        assertEquals("学生票优惠区间可以改了", text(last, R.id.tv1));
        // With three titles the last page has only one, so its second slot is hidden rather than
        // left blank.
        assertEquals(View.GONE, last.findViewById(R.id.rl2).getVisibility());
        last.findViewById(R.id.rl3).performClick();
        // The toast starts with 2, the index of the third title counted from 0.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("2你点击了"));
        // ViewFlipper runs its timer only while its window is visible, so visibility is sent
        // before idling.
        home.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        idle(3500);
        // 3500 ms covers one 3000 ms interval, so the marquee has flipped once, to page 1.
        assertEquals(1, marquee.getDisplayedChild());
        // The second title on the first page must start the article screen with a content_url
        // ending in /art/2.
        first.findViewById(R.id.rl2).performClick();
        assertEquals(server.url() + "/art/2", shadowOf(home).getNextStartedActivity().getStringExtra("content_url"));
    }

    @Test
    public void homeTravelPicturesLoadAndOpenTheirArticles() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        ImageView first = home.findViewById(R.id.iv_img1);
        ImageView second = home.findViewById(R.id.iv_img2);
        // The pictures are set only after their downloads finish, so the test polls until both
        // drawables exist.
        waitFor(() -> first.getDrawable() != null && second.getDrawable() != null);
        first.performClick();
        // Each picture opens its own article: the first /art/4, the second /art/5.
        assertEquals(server.url() + "/art/4", shadowOf(home).getNextStartedActivity().getStringExtra("content_url"));
        second.performClick();
        assertEquals(server.url() + "/art/5", shadowOf(home).getNextStartedActivity().getStringExtra("content_url"));
    }

    @Test
    public void articlePageLoadsItsUrlWithScriptsAndCloses() {
        String url = server.url() + "/art/1";
        ArtInfoActivity article = launch(ArtInfoActivity.class, new Intent().putExtra("content_url", url));
        WebView web = article.findViewById(R.id.wb_view);
        assertEquals("详情", text(article, R.id.tv_title_name));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // A progress dialog is expected while the page loads and is expected to close at progress
        // 100. The test reports 100 by calling the chrome client directly.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        article.findViewById(R.id.iv_finish).performClick();
        // The close icon finishes the article screen.
        assertTrue(article.isFinishing());
    }

    @Test
    public void cityPickerSetsTheTappedSideAndOffersTheLocatedCity() {
        HomeActivity home = launch(HomeActivity.class, null);
        home.findViewById(R.id.tv_city_left).performClick();
        // idle(0) runs pending work so that the dialog fragment is attached before it is looked up
        // by its CityPicker tag.
        idle(0);
        View picker = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CityPicker")).getView();
        // The picker was opened from the left city, so the pick must change only the left side.
        shadowOf((ListView) find(picker, v -> v instanceof ListView)).clickFirstItemContainingText("广州");
        assertEquals("广州", text(home, R.id.tv_city_left));
        home.findViewById(R.id.tv_city_right).performClick();
        // 3000 ms of looper time lets the picker's located-city entry appear before it is tapped.
        idle(3000);
        picker = ((DialogFragment) home.getSupportFragmentManager().findFragmentByTag("CityPicker")).getView();
        findText(picker, "定位城市：深圳").performClick();
        assertEquals("深圳", text(home, R.id.tv_city_right));
        // The left city keeps its earlier pick, so each side is set on its own.
        assertEquals("广州", text(home, R.id.tv_city_left));
    }

    @Test
    public void swapExchangesTheCities() {
        HomeActivity home = launch(HomeActivity.class, null);
        // From the default pair, one swap is expected to give 上海 on the left and 北京 on the right.
        home.findViewById(R.id.ll_huan).performClick();
        assertEquals("上海", text(home, R.id.tv_city_left));
        assertEquals("北京", text(home, R.id.tv_city_right));
    }

    @Test
    public void calendarDayGoesBackToHome() {
        HomeActivity home = launch(HomeActivity.class, null);
        home.findViewById(R.id.ll_calender).performClick();
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        // Home asks for a date with request code 100; the ticket screen below uses 1000.
        assertEquals(100, request.requestCode);
        CalenderActivity calendar = launch(CalenderActivity.class, request.intent);
        assertEquals(new LocalDate().toString("yyyy年M月"), text(calendar, R.id.tv_title_date));
        LocalDate day = new LocalDate().plusDays(5);
        // Sunday moves to Monday because the weekday check below indexes WEEK by getDayOfWeek
        // directly, which stays in range only for 1 to 6. Five or six days ahead is still inside
        // the calendar's 30-day window.
        if (day.getDayOfWeek() == 7) {
            day = day.plusDays(1);
        }
        tapDay(calendar, day);
        assertTrue(calendar.isFinishing());
        // Robolectric doesn't pass results between separately launched activities, so the
        // calendar's result code and intent are handed to Home by hand.
        shadowOf(home).receiveResult(request.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        // After a calendar pick, Home is expected to show month and day without zero padding.
        assertEquals(day.getMonthOfYear() + "月" + day.getDayOfMonth() + "日", text(home, R.id.tv_day));
        assertEquals("星期" + WEEK.charAt(day.getDayOfWeek()), text(home, R.id.tv_week));
    }

    @Test
    public void ticketQueryListsTrainsStepsDaysAndTakesACalendarDay() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        home.findViewById(R.id.tv_select).performClick();
        Select_trainActivity select = follow(home, Select_trainActivity.class);
        RecyclerView list = list(select);
        // From Home's default cities the query returns three trains, in the order G1, Z5, K101.
        waitFor(() -> list.getChildCount() == 3);
        View g1 = list.getChildAt(0);
        assertEquals("G1", text(g1, R.id.tv_trainno));
        // The fields are joined so that one assert checks them all; 08:00 to 13:48 is 5 h 48 min.
        assertEquals("北京08:00上海13:48时长 5时48分", text(g1, R.id.tv_station) + text(g1, R.id.tv_starttime)
                + text(g1, R.id.tv_endstation) + text(g1, R.id.tv_endtime) + text(g1, R.id.tv_costtime));
        assertEquals("Z5", text(list.getChildAt(1), R.id.tv_trainno));
        TextView previous = select.findViewById(R.id.tv_left);
        // On today's date the previous-day control is off, since no earlier day can be queried.
        assertFalse(previous.isClickable());

        LocalDate tomorrow = new LocalDate().plusDays(1);
        select.findViewById(R.id.tv_right).performClick();
        idle(0);
        // The next-day tap shows a loading dialog and fetches again. Waiting for the dialog to
        // close as well as for three rows avoids reading the old list.
        waitFor(() -> list.getChildCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        // Padded month and day, two spaces, then the weekday, with % 7 mapping Sunday to 日.
        assertEquals(tomorrow.toString("MM月dd日  ") + "星期" + WEEK.charAt(tomorrow.getDayOfWeek() % 7), text(select, R.id.tv_date));
        assertTrue(previous.isClickable());
        previous.performClick();
        // Back on today, the previous-day control turns off again.
        assertFalse(previous.isClickable());

        select.findViewById(R.id.tv_date).performClick();
        ShadowActivity.IntentForResult request = shadowOf(select).getNextStartedActivityForResult();
        // The ticket screen's own date request uses request code 1000.
        assertEquals(1000, request.requestCode);
        CalenderActivity calendar = launch(CalenderActivity.class, request.intent);
        tapDay(calendar, tomorrow);
        shadowOf(select).receiveResult(request.intent, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        idle(0);
        waitFor(() -> list.getChildCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        // After a calendar pick the date text is unpadded, with one space before the weekday. This
        // differs from the next-day format, so only the prefix is compared.
        assertTrue(text(select, R.id.tv_date).startsWith(tomorrow.getMonthOfYear() + "月" + tomorrow.getDayOfMonth() + "日 星期"));
        assertTrue(previous.isClickable());
        select.findViewById(R.id.iv_finish).performClick();
        assertTrue(select.isFinishing());
    }

    @Test
    public void trainStopsFromATrainRowAndFromHomesNumberSearch() throws Exception {
        // Launched directly with the extras the screen reads: both cities, the date as year, month
        // and day strings, and its weekday text.
        Select_trainActivity select = launch(Select_trainActivity.class, new Intent().putExtra("start", "北京").putExtra("end", "上海")
                .putExtra("year", "2026").putExtra("month", "12").putExtra("day", "16").putExtra("week", "星期三"));
        waitFor(() -> list(select).getChildCount() == 3);
        // Tapping the right part of G1's row opens its stop list, with G1 filled into the search
        // box.
        list(select).getChildAt(0).findViewById(R.id.ll_right).performClick();
        Train_numberActivity stops = follow(select, Train_numberActivity.class);
        RecyclerView list = list(stops);
        // G1 has five stops in the server's data.
        waitFor(() -> list.getChildCount() == 5);
        assertEquals("G1", ((EditText) stops.findViewById(R.id.cp_search_box)).getText().toString());
        View jinan = list.getChildAt(2);
        // The third stop arrives at 10:15 and leaves at 10:18, a wait of 3 minutes.
        assertEquals("3济南10:1510:183分", text(jinan, R.id.tv_sequenceno) + text(jinan, R.id.tv_station)
                + text(jinan, R.id.tv_arrivaltime) + text(jinan, R.id.tv_departuretime) + text(jinan, R.id.tv_stoptime));
        // 0 and 60 minutes show as minutes alone, so only values above an hour are split; 2时15分 is
        // 135 minutes.
        assertEquals("0分", text(list.getChildAt(0), R.id.tv_costtime));
        assertEquals("60分", text(list.getChildAt(1), R.id.tv_costtime));
        assertEquals("2时15分", text(jinan, R.id.tv_costtime));

        HomeActivity home = launch(HomeActivity.class, null);
        home.findViewById(R.id.ll_number).performClick();
        Train_numberActivity search = follow(home, Train_numberActivity.class);
        EditText box = search.findViewById(R.id.cp_search_box);
        // Opened from Home, the search starts with an empty box.
        assertEquals("", box.getText().toString());
        box.setText("Z5");
        search.findViewById(R.id.tv_sousuo).performClick();
        idle(0);
        // Z5 has four stops, the last being 上海 after 12 h 10 min, that is 730 minutes.
        waitFor(() -> list(search).getChildCount() == 4);
        assertEquals("上海", text(list(search).getChildAt(3), R.id.tv_station));
        assertEquals("12时10分", text(list(search).getChildAt(3), R.id.tv_costtime));
    }

    @Test
    public void backTwiceWithinTwoSecondsClosesHome() throws Exception {
        HomeActivity home = launch(HomeActivity.class, null);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press is consumed and only shows a toast.
        assertTrue(home.dispatchKeyEvent(back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // After more than 2 s the next press counts as a first press again, so Home stays open.
        // Only the press right after it, within 2 s, finishes Home.
        Thread.sleep(2100);
        home.dispatchKeyEvent(back);
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }

    @Test
    public void tabsSwitchFragmentsAndTheLastComesBack() {
        // The controller is kept so that the same activity can be recreated later, as after a
        // configuration change.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Home is the selected tab at start, so the message tab shows its off icon.
        assertEquals(R.mipmap.iv_message_false, icon(main, R.id.iv_message));
        main.findViewById(R.id.ll_zixun).performClick();
        idle(0);
        // findText sees only shown views, so this proves the message fragment is the visible one.
        assertTrue(findText(main.findViewById(R.id.fl_content), "资讯") != null);
        assertEquals(R.mipmap.iv_message_true, icon(main, R.id.iv_message));
        main.findViewById(R.id.ll_wode).performClick();
        idle(0);
        // The message fragment is hidden once another tab shows, so findText no longer finds its
        // text.
        assertNull(findText(main.findViewById(R.id.fl_content), "资讯"));
        assertTrue(findText(main.findViewById(R.id.fl_content), "我的") != null);

        // The tab chosen last must come back: two fragments survive recreation, the personal icon
        // is on and the message icon is off.
        MainActivity again = controller.recreate().get();
        assertEquals(2, again.getSupportFragmentManager().getFragments().size());
        assertEquals(R.mipmap.iv_personal_true, icon(again, R.id.iv_personal));
        assertEquals(R.mipmap.iv_message_false, icon(again, R.id.iv_message));
    }

    private static int icon(MainActivity main, int id) {
        // Robolectric records which resource a drawable was made from, so icons are compared by
        // resource id.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void baseBindsViewsStacksActivitiesAndFinishesOneBroughtToFront() {
        HomeActivity home = launch(HomeActivity.class, null);
        ((Shensuan_Application) home.getApplication()).getAppManager().finishActivity(home);
        // finishActivity on the AppManager is expected both to take Home off the stack and to
        // finish it.
        assertTrue(home.isFinishing());
        // An intent flagged as brought to front is expected to make the base activity finish at
        // once without setting its layout, so tv_day is absent.
        BaseActivity front = launch(HomeActivity.class, new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
        assertTrue(front.isFinishing());
        assertNull(front.findViewById(R.id.tv_day));
    }
}

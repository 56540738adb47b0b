/*
 * Tests the statistics flow end to end against the shared server: signIn gets an SMS code from
 * server.store and logs in, then a filter screen (NewTongJiFenXi or ChaoJiFenxi) is opened and its
 * rows are set. row and find lay a list out and locate a row by its exact text. filter opens a
 * row's dialog and choose clicks an entry in it. pickMembers runs ChooseMemberActivity and hands
 * its result back. started waits for the next intent that has a component and checks its target. A
 * query opens BarChartActivity when several recipients match, or PieChartActivity for one, and the
 * tests then tap bars or slices to drill down. Each test signs in before it opens a screen,
 * because the screens read the logged-in state.
 */
package com.quasato.forbuild.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.util.SharePrefManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Statistics: filters, bar and pie charts, drill-down. */
@RunWith(RobolectricTestRunner.class)
public class StatsTest extends AppTest {

    /** Lays out a list tall enough for all its rows and returns the row showing text. */
    private static View row(View list, String text) {
        // Runs everything queued on the main looper first, so that pending adapter updates are in
        // the views before layout.
        shadowOf(Looper.getMainLooper()).idle();
        // The 20000-pixel height lets a RecyclerView or ListView create views for all its rows,
        // since these lists only create views for the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        View row = find(list, text);
        // Failing here gives a clear message instead of a NullPointerException at the caller's
        // click.
        if (row == null) throw new AssertionError("no row " + text);
        return row;
    }

    /** The child of list (or list's descendant list) that shows text. */
    private static View find(View view, String text) {
        // The whole text has to match exactly, so "张安全" does not match a row that shows
        // "张安全、李质量、".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            // The first RecyclerView met on the way down returns its child, which is the whole
            // row, so clicks reach the row's listener. Without a RecyclerView on the path, the
            // TextView itself comes back. The subtree is searched a second time to pass the result
            // up.
            if (find(child, text) != null) return view instanceof RecyclerView ? child : find(child, text);
        }
        return null;
    }

    /** Picks name in the open choice dialog. */
    private static void choose(String name) {
        // Each adapter item is a Map, and its "name" value is the label that is compared.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.safe_listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("name"))) {
                // performItemClick is called with a null view, and both the position and the id
                // are i.
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no choice " + name);
    }

    /** Sets a filter row through its dialog. */
    private static void filter(View list, String row, String choice) {
        click(row(list, row));
        choose(choice);
    }

    private static Intent started(Activity activity, Class<?> type) {
        // A one-element array lets the lambda store the intent it found for use after the wait.
        Intent[] next = new Intent[1];
        // Permission requests (no component) are passed over.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        // Each poll takes an intent off the queue, so only the first intent with a component is
        // checked. If that intent targets another class, the test fails here.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Picks the named members on the member picker and hands its answer back. */
    private static void pickMembers(Activity screen, String... names) {
        // The same request intent opens the picker and later serves as the key that receiveResult
        // matches.
        Intent request = started(screen, ChooseMemberActivity.class);
        ChooseMemberActivity picker = open(ChooseMemberActivity.class, request);
        RecyclerView members = picker.findViewById(R.id.member_recyclerview);
        // The picker's list has an adapter only after its members load, so rows are not searched
        // before then.
        waitFor(() -> members.getAdapter() != null);
        for (String name : names) click(row(members, name));
        click(picker.findViewById(R.id.commit));
        // The picker's result intent is delivered to screen with result code 8.
        shadowOf(screen).receiveResult(request, 8, shadowOf(picker).getResultIntent());
    }

    /** Logs in as phone, on its first project when it has two (a code asked for earlier does not count). */
    private static void signIn(String phone) {
        // Clearing the stored code makes the wait below see only the code issued by this click. A
        // leftover code would satisfy the wait at once and be typed in.
        server.store.putSmsCode(phone, null);
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        click(login.findViewById(R.id.bt_getcode));
        waitFor(() -> server.store.smsCode(phone) != null);
        ((EditText) login.findViewById(R.id.yanzhengma)).setText(server.store.smsCode(phone));
        click(login.findViewById(R.id.bt_login));
        // Login ends one of two ways: the screen finishes on its own, or it shows the project
        // dialog, where item 0 is then clicked.
        waitFor(() -> login.isFinishing() || projects() != null);
        if (!login.isFinishing()) shadowOf(projects()).clickOnItem(0);
        // After the login screen finishes, the following loop drains every intent it started, so a
        // later started() call cannot pick up one of them.
        waitFor(login::isFinishing);
        while (shadowOf(login).getNextStartedActivity() != null) ;
    }

    /** The dialog listing the user's projects, if shown. */
    private static android.app.AlertDialog projects() {
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // An alert dialog counts as the project list only when it has a ListView; any other dialog
        // gives null.
        return dialog != null && dialog.getListView() != null ? dialog : null;
    }

    private static List<Float> values(BarChart chart) {
        List<Float> values = new ArrayList<>();
        // The Y values are read in entry order from the first data set, so [2.0, 4.0] means the
        // first bar counts 2.
        for (BarEntry e : ((BarDataSet) chart.getData().getDataSetByIndex(0)).getValues()) values.add(e.getY());
        return values;
    }

    /** The project manager (company role) asks about two recipients: the bar chart shows one bar each. */
    private static BarChartActivity barsForTwoRecipients() {
        signIn("13800000003");
        NewTongJiFenXi screen = open(NewTongJiFenXi.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.tongji_recyclerview);
        click(row(list, "接收对象"));
        pickMembers(screen, "张安全", "李质量");
        // The recipient row now shows each picked name followed by 、. Because row throws when the
        // text is absent, this line also checks that.
        row(list, "张安全、李质量、");
        click(row(list, "查询"));
        return open(BarChartActivity.class, started(screen, BarChartActivity.class));
    }

    @Test
    public void queryWithRecipientsShowsBarsPerUserAndRequeries() {
        BarChartActivity bars = barsForTwoRecipients();
        BarChart chart = bars.findViewById(R.id.chart1);
        assertEquals(View.VISIBLE, chart.getVisibility());
        // The bars follow the pick order: 张安全 has 2 and 李质量 has 4.
        assertEquals(List.of(2f, 4f), values(chart));
        assertEquals("李质量", chart.getXAxis().label(1));
        // The colour legend list has a row for each user.
        row(bars.findViewById(R.id.colors_reyclerview), "张安全");
        // 全部 takes in the inspection from 2020 too.
        View list = bars.findViewById(R.id.tongji_recyclerview);
        filter(list, "时间段", "全部");
        click(row(list, "查询"));
        // The requery goes to the server, so the test polls until the second value changes from 4
        // to 5.
        waitFor(() -> chart.getData() != null && values(chart).equals(List.of(2f, 5f)));
    }

    @Test
    public void tappingABarOpensThatUsersPie() {
        BarChartActivity bars = barsForTwoRecipients();
        // The horizontal chart lists the users backwards: its bar 0 is the last user.
        click(bars.findViewById(R.id.change_text));
        ((BarChart) bars.findViewById(R.id.line_chart1)).highlightValue(0, 0);
        // Bar 0 of the horizontal chart is 李质量, so the pie gets userid "2" and centre text 4条,
        // which matches that user's count.
        Intent pie = started(bars, PieChartActivity.class);
        assertEquals("2", pie.getStringExtra("userid"));
        assertEquals("4条", ((PieChart) open(PieChartActivity.class, pie).findViewById(R.id.chart1)).getCenterText());
    }

    @Test
    public void barsOpenedWithoutFiltersStillOpenATappedUsersPie() {
        signIn("13800000003");
        // Roles are written straight into preferences, and the bar screen gets only a data extra,
        // with no filter extras.
        new SharePrefManager(RuntimeEnvironment.getApplication()).setRoles("{\"更改审批\":1}");
        BarChartActivity bars = open(BarChartActivity.class, new Intent().putExtra("data",
                "[{\"user_name\":\"张安全\",\"user_id\":\"1\",\"count\":2,\"colour\":\"#1E6FD9\"},"
                        + "{\"user_name\":\"李质量\",\"user_id\":\"2\",\"count\":4,\"colour\":\"#2E9D4E\"}]"));
        ((BarChart) bars.findViewById(R.id.chart1)).highlightValue(1, 0);
        // Index 1 on the vertical chart is the second entry, whose user_id is "2".
        assertEquals("2", started(bars, PieChartActivity.class).getStringExtra("userid"));
    }

    /** One user found: straight to the pie of that user's statuses. */
    private static PieChartActivity pieForOneUser() {
        signIn("13800000003");
        NewTongJiFenXi screen = open(NewTongJiFenXi.class, new Intent());
        click(row(screen.findViewById(R.id.tongji_recyclerview), "接收对象"));
        pickMembers(screen, "李质量");
        click(row(screen.findViewById(R.id.tongji_recyclerview), "查询"));
        // With one recipient, the query skips the bar chart and opens the pie directly.
        PieChartActivity pie = open(PieChartActivity.class, started(screen, PieChartActivity.class));
        PieChart chart = pie.findViewById(R.id.chart1);
        assertEquals("4条", chart.getCenterText());
        assertEquals(3, chart.getData().getDataSet().getValues().size());
        return pie;
    }

    @Test
    public void tappingASliceShowsItsRecords() {
        PieChartActivity pie = pieForOneUser();
        ((PieChart) pie.findViewById(R.id.chart1)).highlightValue(0, 0);
        ViewPager pager = pie.findViewById(R.id.mviewpager);
        // Tapping a slice moves the pager to page 1, and that page then lists the slice's records.
        waitFor(() -> pager.getCurrentItem() == 1 && find(pager, "二层配电箱未上锁") != null);
        assertTrue(find(pager, "地下室墙体钢筋保护层不足") != null);
    }

    @Test
    public void newPieDataWithAnEmptyItemKeepsSlicesAndColoursTogether() {
        PieChartActivity pie = pieForOneUser();
        pie.process("[{\"name\":\"整改中\",\"id\":\"1\",\"count\":0,\"colour\":\"#FF9800\"},"
                + "{\"name\":\"未整改\",\"id\":\"2\",\"count\":2,\"colour\":\"#F44336\"}]", "全部", "全部", "0", "全部");
        PieChart chart = pie.findViewById(R.id.chart1);
        // The item with count 0 gets no slice, which leaves one slice.
        assertEquals(1, chart.getData().getDataSet().getValues().size());
        // The remaining slice keeps its own colour (#F44336), not the colour of the dropped first
        // item.
        assertEquals(Color.parseColor("#F44336"), chart.getData().getDataSet().getColor(0));
    }

    @Test
    public void receiverRowShownAgainAsAllAsksForEveryone() {
        signIn("13800000003");
        new SharePrefManager(RuntimeEnvironment.getApplication()).setRoles("{\"发送安全检查\":1,\"发送质量检查\":1,\"创建回复\":1}");
        ChaoJiFenxi screen = open(ChaoJiFenxi.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.tongji_recyclerview);
        click(row(list, "接收对象"));
        pickMembers(screen, "李质量");
        filter(list, "我发起的/我接收的", "我接收的");
        filter(list, "我发起的/我接收的", "我发起的");
        // If 李质量 alone were still the recipient, one recipient would open PieChartActivity, as in
        // safetyRoleFiltersByProblemType; so started() expecting the bar screen checks the reset.
        click(row(list, "查询"));
        // Inspection 104 of 王经理 went to 张安全 and 李质量: one bar each.
        started(screen, BarChartActivity.class);
    }

    @Test
    public void requeryFromThePiePageRedrawsThePie() {
        PieChartActivity pie = pieForOneUser();
        // The pie page's filter list sits inside the pager, so the lookup goes through mviewpager.
        View list = pie.findViewById(R.id.mviewpager).findViewById(R.id.tongji_recyclerview);
        filter(list, "整改状态", "未整改");
        filter(list, "时间段", "全部");
        click(row(list, "查询"));
        PieChart chart = pie.findViewById(R.id.chart1);
        // Step 4: one slice per problem type among the unrectified.
        waitFor(() -> "2条".equals(chart.getCenterText()));
        // Slice labels carry counts: the second slice is 1条 out of the 2条 total.
        assertEquals("1条", chart.getData().getDataSet().getValues().get(1).getLabel());
        row(pie.findViewById(R.id.mviewpager), "一般安全隐患");
    }

    @Test
    public void companyRolePicksAProject() throws Exception {
        signIn("13800000003");
        ChaoJiFenxi screen = open(ChaoJiFenxi.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.tongji_recyclerview);
        // The project row is only usable once the list has its adapter.
        waitFor(() -> list.getAdapter() != null);
        filter(list, "选择项目部", "滨江商务中心项目");
        click(row(list, "查询"));
        Intent bars = started(screen, BarChartActivity.class);
        assertEquals("2", bars.getStringExtra("xiangmuid"));
        // The data extra is a JSON array with two entries, one for each bar.
        assertEquals(2, new JSONArray(bars.getStringExtra("data")).length());
    }

    @Test
    public void safetyRoleFiltersByProblemType() {
        signIn("13800000001");
        ChaoJiFenxi screen = open(ChaoJiFenxi.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.tongji_recyclerview);
        // Called without a click, row only confirms that the list has rendered before the filter
        // row is tapped.
        row(list, "接收对象");
        filter(list, "问题类型", "一般安全隐患");
        click(row(list, "查询"));
        // Only one of the user's inspections has that type: one recipient, so the pie opens.
        Intent pie = started(screen, PieChartActivity.class);
        assertEquals("2", pie.getStringExtra("userid"));
        assertTrue(pie.getStringExtra("data").contains("\"name\":\"整改中\",\"id\":\"1\",\"count\":1"));
    }

    @Test
    public void nothingFoundSaysSo() {
        signIn("13800000001");
        NewTongJiFenXi screen = open(NewTongJiFenXi.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.tongji_recyclerview);
        filter(list, "整改状态", "已完成");
        filter(list, "问题类型", "质量");
        click(row(list, "查询"));
        // An empty result shows only a toast, so the test waits for the toast text.
        waitFor(() -> "暂无数据或没有相关权限".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void webChartPageLoadsTheUsersChart() throws Exception {
        signIn("13800000001");
        TongJiFenXi screen = open(TongJiFenXi.class, new Intent());
        String url = shadowOf((android.webkit.WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://" + server.address() + "/honeStatisticalChartForm?_token="));
        // Fetching the loaded URL over HTTP confirms that the server answers it with a 200 HTML
        // page.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
    }
}

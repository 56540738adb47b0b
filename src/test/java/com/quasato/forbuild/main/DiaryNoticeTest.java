/*
 * Tests the diary, disclosure and notice screens in Robolectric against the stub server that
 * AppTest provides, reading its store to work out which rows to expect. Each test logs in through
 * logIn, opens an activity and calls rows, which waits until the list adapter reaches an expected
 * count and then lays the list out so its child views exist. The tests then read row text, click
 * rows and check the intents the shadow activity recorded. Forms opened for a result are driven
 * until they finish, and their result is fed back with receiveResult so the list reloads. The
 * store is shared by every test in the class, so a test that adds entries removes them in a
 * finally block.
 */
package com.quasato.forbuild.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.fragment.FileFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DiaryNoticeTest extends AppTest {

    /** The list lays out its rows; waits until it holds count rows (a create-header included). */
    private static RecyclerView rows(Activity activity, int id, int count) {
        RecyclerView list = activity.findViewById(id);
        // The wait must come before layout: if the adapter held fewer items at layout time,
        // getChildAt would find too few children.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // A fixed exact size of 480 by 400 gives RecyclerView a viewport to fill, so it creates
        // child views. Only rows that fit in that height exist, so getChildAt indexes the rows on
        // screen, not the adapter positions.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        return list;
    }

    /** AppTest.login waits for a code only if none is kept: a code from an earlier login of this class would be used. */
    private static Intent logIn(String phone) {
        // Clearing the stored code makes login wait for a new code instead of reusing one from an
        // earlier login against the same server.
        server.store.putSmsCode(phone, null);
        return login(phone);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent started(Activity activity, Class<?> type) {
        // getNextStartedActivity consumes the recorded intent, so repeated calls check successive
        // starts. If nothing was started, this fails with a NullPointerException rather than an
        // assertion.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String fetch(String url) throws Exception {
        // The whole response body is read as UTF-8, and try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void diaryListPagesAndOpensAnEntry() {
        logIn("13800000001");
        JsonArray all = server.store.list("diaries");
        AnQuanRiZhiActivity activity = open(AnQuanRiZhiActivity.class, new Intent());
        // The first page shows 10 diaries plus the create header, giving 11 rows.
        RecyclerView list = rows(activity, R.id.rizhi_recyclerview, 11);
        // Scrolling far past the end reaches the bottom, which requests the next page; the wait
        // then expects every stored diary plus the header.
        list.scrollBy(0, 100000);
        rows(activity, R.id.rizhi_recyclerview, all.size() + 1);

        list.scrollToPosition(0);
        // The assertion below pairs child 2 with the second-to-last stored diary, so the list
        // shows the store in reverse order: the header is child 0, the last entry is child 1 and
        // the one before it is child 2.
        JsonObject second = all.get(all.size() - 2).getAsJsonObject();
        // After scrolling back to the top, rows lays the list out again so children 0 to 2 are the
        // top rows.
        View row = rows(activity, R.id.rizhi_recyclerview, all.size() + 1).getChildAt(2);
        assertEquals(second.get("time").getAsString(), text(row, R.id.text_time));
        click(row);
        Intent detail = started(activity, RiZhiInfoActivity.class);
        assertEquals(second.get("id").getAsString(), detail.getStringExtra("id"));
        View info = open(RiZhiInfoActivity.class, detail).getWindow().getDecorView();
        // The detail body arrives asynchronously, so the test waits for the content before
        // checking the week field.
        waitFor(() -> text(info, R.id.text_content).equals(second.get("body").getAsString()));
        assertEquals(second.get("week").getAsString(), text(info, R.id.text_zhouji));
    }

    @Test
    public void diaryDetailShowsPlaceholdersForMissingWeatherAndPlace() {
        logIn("13800000001");
        // The detail screen is opened directly with a string id extra, the same form the list
        // passes.
        View info = open(RiZhiInfoActivity.class, new Intent().putExtra("id", "6")).getWindow().getDecorView();
        // Waiting for the date ensures the detail answer has arrived before both placeholder
        // fields are checked.
        waitFor(() -> text(info, R.id.text_date).equals("2026-11-06"));
        assertEquals("暂无信息", text(info, R.id.text_tianqi));
        assertEquals("暂无信息", text(info, R.id.text_dizhi));
    }

    @Test
    public void writingADiaryReloadsTheList() {
        UseActivity use = landing(UseActivity.class, logIn("13800000001"));
        // RecordsTest.row finds the hub entry by its label.
        click(RecordsTest.row((RecyclerView) use.findViewById(R.id.use_recyclerview), "日志"));
        AnQuanRiZhiActivity activity = open(AnQuanRiZhiActivity.class, started(use, AnQuanRiZhiActivity.class));
        RecyclerView list = rows(activity, R.id.rizhi_recyclerview, 11);
        // Only the create header at position 0 contains top_layout; clicking it starts the form
        // for a result with request code 2.
        click(list.getChildAt(0).findViewById(R.id.top_layout));
        ShadowActivity.IntentForResult write = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(2, write.requestCode);
        RiZhiActivity form = open(RiZhiActivity.class, write.intent);
        ((EditText) form.findViewById(R.id.ed_content)).setText("今日巡查无隐患");
        click(form.findViewById(R.id.bt_over));
        // The form finishes only after the server accepts the entry, so the toast and result code
        // 3 are checked after the wait.
        waitFor(form::isFinishing);
        assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        assertEquals(3, shadowOf(form).getResultCode());

        // The form's result is handed to the list activity as the system would, which makes it
        // reload.
        shadowOf(activity).receiveResult(write.intent, 3, shadowOf(form).getResultIntent());
        click(list.getChildAt(1)); // a row shown before the reload: the list is empty until the answer
        // The reloaded list again shows one page plus the header (11 rows), with the new diary
        // directly below the header.
        waitFor(() -> text(rows(activity, R.id.rizhi_recyclerview, 11).getChildAt(1), R.id.text_title).equals("今日巡查无隐患"));
    }

    @Test
    public void withoutTheRoleThereIsNoCreateRowAndTheServerRefuses() {
        logIn("13800000002");
        AnQuanRiZhiActivity activity = open(AnQuanRiZhiActivity.class, new Intent());
        // This user lacks the role, so the first page has only its 10 diaries and no header.
        RecyclerView list = rows(activity, R.id.rizhi_recyclerview, 10);
        // A null top_layout in the first row shows that the create header is absent.
        assertEquals(null, list.getChildAt(0).findViewById(R.id.top_layout));

        // Opening the form directly gets past the missing row; the server refuses the entry, a
        // toast appears and the form stays open.
        RiZhiActivity form = open(RiZhiActivity.class, new Intent());
        click(form.findViewById(R.id.bt_over));
        waitFor(() -> "没有权限".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!form.isFinishing());
        AddJiaoDi add = open(AddJiaoDi.class, new Intent());
        click(add.findViewById(R.id.bt_over));
        // Both refusals show the same toast text, so the test waits for the count to reach 2 to
        // tell the second refusal from the first.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disclosuresAreListedReadAndCreated() throws Exception {
        UseActivity use = landing(UseActivity.class, logIn("13800000001"));
        click(RecordsTest.row((RecyclerView) use.findViewById(R.id.use_recyclerview), "安全管理"));
        AnQuanGuanLiActivity hub = open(AnQuanGuanLiActivity.class, started(use, AnQuanGuanLiActivity.class));
        click(RecordsTest.row((RecyclerView) hub.findViewById(R.id.app_recyclerview), "安全交底"));
        AnQuanJiaoDiActivity activity = open(AnQuanJiaoDiActivity.class, started(hub, AnQuanJiaoDiActivity.class));
        assertEquals("安全交底", ((TextView) activity.findViewById(R.id.toolbar_text)).getText().toString());
        // The two seeded disclosures plus the create header give 3 rows.
        RecyclerView list = rows(activity, R.id.jiaodi_recyclerview, 3);
        View first = list.getChildAt(1);
        assertEquals("高处作业安全交底", text(first, R.id.text_huifu));
        assertEquals("张安全", text(first, R.id.text_username));
        // hongdian marks an entry as unread.
        assertEquals(View.VISIBLE, first.findViewById(R.id.hongdian).getVisibility());

        click(first);
        Intent page = started(activity, WebInfoActivity.class);
        assertEquals("交底", page.getStringExtra("text"));
        // The unread mark disappears from the opened row as soon as it is clicked, without a
        // reload.
        assertEquals(View.GONE, rows(activity, R.id.jiaodi_recyclerview, 3).getChildAt(1).findViewById(R.id.hongdian).getVisibility());
        WebInfoActivity web = open(WebInfoActivity.class, page);
        // The WebView is given a URL on the stub server; fetching that URL checks that the page
        // really contains the disclosure text.
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(fetch(url).contains("两米以上作业必须系挂安全带"));

        // Child 0 is the create header, which starts the form for a result with request code 9.
        click(rows(activity, R.id.jiaodi_recyclerview, 3).getChildAt(0));
        ShadowActivity.IntentForResult create = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(9, create.requestCode);
        AddJiaoDi form = open(AddJiaoDi.class, create.intent);
        ((EditText) form.findViewById(R.id.ed_title)).setText("模板支撑安全交底");
        ((EditText) form.findViewById(R.id.ed_content)).setText("立杆间距不大于一米二。");
        click(form.findViewById(R.id.bt_over));
        waitFor(form::isFinishing);
        assertEquals(6, shadowOf(form).getResultCode());
        // This form returns result code 6 and no data intent.
        shadowOf(activity).receiveResult(create.intent, 6, null);
        click(list.getChildAt(1)); // a row shown before the reload: the list is empty until the answer
        // After the reload there are 4 rows: the new entry comes directly below the header, the
        // disclosure read earlier has no mark, and the other seeded one is still unread.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        RecyclerView reloaded = rows(activity, R.id.jiaodi_recyclerview, 4);
        assertEquals("模板支撑安全交底", text(reloaded.getChildAt(1), R.id.text_huifu));
        assertEquals(View.GONE, reloaded.getChildAt(2).findViewById(R.id.hongdian).getVisibility());
        assertEquals(View.VISIBLE, reloaded.getChildAt(3).findViewById(R.id.hongdian).getVisibility());
    }

    @Test
    public void noticesAreListedAndOpenTheirPage() throws Exception {
        logIn("13800000002");
        NotificationActivity activity = open(NotificationActivity.class, new Intent());
        // This list has no create header, so the two notices give 2 rows.
        RecyclerView list = rows(activity, R.id.tongzhi_recyclerview, 2);
        assertEquals("冬季施工注意事项", text(list.getChildAt(0), R.id.text_huifu));
        assertEquals("王经理", text(list.getChildAt(0), R.id.text_username));
        assertEquals("2026-12-05 08:30", text(list.getChildAt(0), R.id.text_time));
        click(list.getChildAt(1));
        Intent page = started(activity, WebInfoActivity.class);
        // The second row carries notice id "1" to the web page screen.
        assertEquals("1", page.getStringExtra("id"));
        WebInfoActivity web = open(WebInfoActivity.class, page);
        assertEquals("通知详情", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The loaded URL is fetched to check that the page holds the notice text.
        assertTrue(fetch(url).contains("关于年底安全大检查的通知"));

        // A newly opened list loads again from the server, so the read state must persist: the
        // opened notice loses its mark and the other keeps it.
        list = rows(open(NotificationActivity.class, new Intent()), R.id.tongzhi_recyclerview, 2);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.hongdian).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.hongdian).getVisibility());
    }

    @Test
    public void noticesCanBeRefreshedAfterAFailedFirstLoad() {
        logIn("13800000002");
        // The first load fails because the activity is opened while the server cannot be reached;
        // pulling the swipe layout down retries it.
        NotificationActivity activity = openOffline(NotificationActivity.class, new Intent());
        pullDown(activity.findViewById(R.id.swipe_layout));
        rows(activity, R.id.tongzhi_recyclerview, 2);
    }

    @Test
    public void noticesAskForOnePageAtATime() throws Exception {
        JsonArray notices = server.store.list("notices");
        int seeded = notices.size();
        for (int i = 0; i < 25; i++) { // 27: pages of 10, 10 and 7
            JsonObject copy = notices.get(0).getAsJsonObject().deepCopy();
            // Ids from 100 upward keep the copies distinct from the seeded notices.
            copy.addProperty("id", String.valueOf(100 + i));
            notices.add(copy);
        }
        // notices is the store's live array, so the server sees the copies at once; the finally
        // block trims it back to its seeded size for later tests.
        try {
            logIn("13800000002");
            NotificationActivity activity = open(NotificationActivity.class, new Intent());
            RecyclerView list = rows(activity, R.id.tongzhi_recyclerview, 10);
            list.scrollBy(0, 100000); // a fling: the bottom is reached twice before page 2 is in
            list.scrollBy(0, -10);
            list.scrollBy(0, 100000);
            rows(activity, R.id.tongzhi_recyclerview, 20);
            // Sleeping and then idling lets any second request for page 2 answer; a count that
            // stays at 20 shows that page 2 was added only once.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(20, list.getAdapter().getItemCount());
            // One more bottom reach loads the last page of 7, for 27 rows.
            list.scrollBy(0, 100000);
            rows(activity, R.id.tongzhi_recyclerview, 27);
        } finally {
            while (notices.size() > seeded) notices.remove(seeded);
        }
    }

    @Test
    public void noticeHubShowsItsTabsAndFileSubTabs() {
        // The hub is built with a controller so it can be recreated later in the test; no login is
        // needed.
        ActivityController<NoticeActivity> screen = Robolectric.buildActivity(NoticeActivity.class).setup();
        NoticeActivity hub = screen.get();
        rows(hub, R.id.tongzhi_recyclerview, 6);
        assertEquals("枫林雅都工程一期项目", text(((RecyclerView) hub.findViewById(R.id.tongzhi_recyclerview)).getChildAt(0), R.id.text_username));

        click(hub.findViewById(R.id.work_layout));
        // Idling runs the fragment work posted by the tab click before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.work_line).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.tongzhi_line).getVisibility());
        assertEquals("示例花园消防系统基建项目", text(rows(hub, R.id.work_recyclerview, 6).getChildAt(0), R.id.work_title));

        click(hub.findViewById(R.id.file_layout));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2017年5月4日", text(rows(hub, R.id.pic_recyclerview, 24).getChildAt(0), R.id.title));
        click(hub.findViewById(R.id.wendang_layout));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2017年6月6日", text(rows(hub, R.id.document_recyclerview, 12).getChildAt(0), R.id.group_item_time));
        click(hub.findViewById(R.id.lianjie_layout));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("施工组织设计", text(rows(hub, R.id.link_recyclerview, 24).getChildAt(1), R.id.lianjie_title));
        click(hub.findViewById(R.id.other_layout));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(24, rows(hub, R.id.other_recyclerview, 24).getAdapter().getItemCount());
        // The selected file sub-tab label is drawn in circle_color.
        assertEquals(hub.getResources().getColor(R.color.circle_color), ((TextView) hub.findViewById(R.id.other)).getCurrentTextColor());

        // sub-tabs whose views are rebuilt while they stay (detached and attached again) show their entries once
        Fragment files = hub.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FileFragment).findFirst().get();
        // Detaching and attaching each child fragment destroys and rebuilds its view while the
        // fragment instance stays; commitNow applies this at once.
        for (Fragment tab : files.getChildFragmentManager().getFragments()) {
            files.getChildFragmentManager().beginTransaction().detach(tab).attach(tab).commitNow();
        }
        // Unchanged counts show that the rebuilt views did not add their entries a second time.
        assertEquals(12, rows(hub, R.id.document_recyclerview, 12).getAdapter().getItemCount());
        assertEquals(24, rows(hub, R.id.other_recyclerview, 24).getAdapter().getItemCount());

        // recreated (a rotation), the hub and its file tab show the tabs they restored, one at a time
        hub = screen.recreate().get();
        click(hub.findViewById(R.id.file_layout));
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the three top-level tabs restored into frame still exist, and exactly
        // one of them is visible.
        assertEquals(3, hub.getSupportFragmentManager().getFragments().stream().filter(f -> f != null && f.getId() == R.id.frame).count());
        assertEquals(1, hub.getSupportFragmentManager().getFragments().stream().filter(f -> f != null && f.isVisible()).count());
        files = hub.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FileFragment).findFirst().get();
        // The file tab likewise restores its four sub-tabs into file_frame, with exactly one
        // visible.
        assertEquals(4, files.getChildFragmentManager().getFragments().stream().filter(f -> f != null && f.getId() == R.id.file_frame).count());
        assertEquals(1, files.getChildFragmentManager().getFragments().stream().filter(f -> f != null && f.isVisible()).count());
        assertEquals("2017年5月4日", text(rows(hub, R.id.pic_recyclerview, 24).getChildAt(0), R.id.title));
    }
}

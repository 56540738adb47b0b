/*
 * Tests the task and progress screens against the server, which keeps its data for the whole
 * class. as logs a phone in, after dropping its previous code. find, row and hasText lay a list
 * out and return the direct child that shows the text; only views that are shown count. page moves
 * a ViewPager to a page and returns a list from that page's fragment once the fragment has a view.
 * next checks the next started activity, and forResult opens the screen that was started for a
 * result, runs the test's actions on it and sends its result back to the caller. Several tests
 * create or change data and then reopen screens, as another user or on another tab, to see the
 * change.
 */
package com.quasato.forbuild.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.PagerFragmentAdapter;
import com.quasato.forbuild.main.util.SharePrefManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/** Tasks, plans and progress. */
@RunWith(RobolectricTestRunner.class)
public class TasksTest extends AppTest {

    /**
     * Logs in as phone. The server lives for the whole class and keeps the last code per phone, so the
     * old code is dropped first: otherwise login() would type it before the new one arrives.
     */
    private static void as(String phone) {
        server.store.putSmsCode(phone, null);
        login(phone);
    }

    /** Lays out list tall and returns the child showing text, or null. */
    private static View find(View list, String text) {
        // Runs pending main-looper work first, so rows from a finished load are in the list before
        // it is measured.
        shadowOf(Looper.getMainLooper()).idle();
        // The tall exact layout makes the list create views for every row, not only the rows that
        // fit on screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        ViewGroup group = (ViewGroup) list;
        // Only direct children are returned, so the result is the whole row even when the matching
        // text is nested deep inside it.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (hasText(group.getChildAt(i), text)) return group.getChildAt(i);
        }
        return null;
    }

    /** Waits until list shows a row with text and returns it. */
    private static View row(View list, String text) {
        // find runs again after the wait to return the row, which relays the list out once more.
        waitFor(() -> find(list, text) != null);
        return find(list, text);
    }

    private static boolean hasText(View view, String text) {
        // isShown requires the view and every ancestor to be visible, so text inside a gone layout
        // never matches.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The list of page i of pager, once its fragment has a view. */
    private static View page(ViewPager pager, int i, int listId) {
        View[] list = new View[1];
        waitFor(() -> {
            // The page is selected again on each poll, so the pager creates that page's fragment.
            pager.setCurrentItem(i);
            // With the app's PagerFragmentAdapter the fragment comes from getItem(i). Otherwise it
            // is looked up under the tag that FragmentPagerAdapter uses, "android:switcher:<pager
            // id>:<i>".
            Fragment f = pager.getAdapter() instanceof PagerFragmentAdapter ? ((PagerFragmentAdapter) pager.getAdapter()).getItem(i)
                    : ((FragmentActivity) pager.getContext()).getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + i);
            // The assignment inside the condition keeps the list view for the return below.
            return f != null && f.getView() != null && (list[0] = f.getView().findViewById(listId)) != null;
        });
        return list[0];
    }

    private static Intent next(Activity from, Class<?> expected) {
        // This takes the intent off the queue. When nothing was started, intent is null and the
        // next line throws NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the screen started for a result from "from", lets act finish it and hands its result back. */
    private static <T extends Activity> void forResult(Activity from, Class<T> type, java.util.function.Consumer<T> act) {
        // The for-result queue is used, and its intent opens the screen and also keys the result
        // delivery.
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        T screen = open(type, new Intent(started.intent));
        act.accept(screen);
        // act has to end by finishing the screen, either through a commit or a back button.
        assertTrue(screen.isFinishing());
        // Passes the screen's result code and data back to the caller, just as the system would on
        // return.
        shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // readAllBytes reads the whole body, which is then decoded as UTF-8.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void taskListFiltersByKindAndOpensTheTaskPage() {
        as("13800000002");
        TaskActivity tasks = open(TaskActivity.class, new Intent());
        View list = tasks.findViewById(R.id.task_recyclerview);
        View today = row(list, "本周安全文明施工检查");
        // For user 13800000002 the row of this task shows its hongdian view.
        assertEquals(View.VISIBLE, today.findViewById(R.id.hongdian).getVisibility());
        // The default tab lists 本周安全文明施工检查 but not 一季度质量资料整理.
        assertNull(find(list, "一季度质量资料整理"));
        click(today.findViewById(R.id.bt_look_reply));
        assertEquals("尚未开启回复", ShadowToast.getTextOfLatestToast());
        click(today);
        WebInfoActivity web = open(WebInfoActivity.class, next(tasks, WebInfoActivity.class));
        assertEquals("任务详情", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        // The task page is a WebView whose URL carries the task id 1 and a _token query.
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl().contains("/phone_task_detail/1?_token="));

        // The tab buttons sit inside task_recyclerview, so they are looked up through the list.
        click(list.findViewById(R.id.over_task));
        click(today); // shown before the tab's answer: the list is empty until it comes
        row(list, "一季度质量资料整理");
        assertNull(find(list, "本周安全文明施工检查"));
        click(list.findViewById(R.id.no_task));
        row(list, "本周安全文明施工检查");
        click(list.findViewById(R.id.fabu_task));
        // On the fabu_task tab, 本周安全文明施工检查 leaves the list, so the test waits for it to go.
        waitFor(() -> find(list, "本周安全文明施工检查") == null);
    }

    @Test
    public void aSafetyOfficerSeesNoPublishOrCreateButtons() {
        as("13800000001");
        TaskActivity tasks = open(TaskActivity.class, new Intent());
        View list = tasks.findViewById(R.id.task_recyclerview);
        row(list, "本周安全文明施工检查");
        // User 13800000001 has neither the publish tab nor the create button.
        assertEquals(View.GONE, list.findViewById(R.id.fabu_task).getVisibility());
        assertEquals(View.GONE, list.findViewById(R.id.new_add_bt).getVisibility());
    }

    @Test
    public void taskTabsShowUnreadBadgesAndClearTheDotOnOpening() {
        as("13800000002");
        NewTaskActivity screen = open(NewTaskActivity.class, new Intent());
        TabLayout tabs = screen.findViewById(R.id.tabs);
        // This user has four tabs, while 13800000001 has three in
        // aTaskWithoutTheCreateRoleHasThreeTabs.
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.new_add_layout).getVisibility());
        TextView badge = tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_count);
        assertEquals("1", badge.getText().toString());
        // The fourth tab shows no badge.
        assertEquals(View.GONE, tabs.getTabAt(3).getCustomView().findViewById(R.id.tv_count).getVisibility());
        View list = page(screen.findViewById(R.id.vp_view), 0, R.id.list_recyclerview);
        View row = row(list, "本周安全文明施工检查");
        assertTrue(hasText(row, "2"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.hongdian).getVisibility());
        click(row);
        next(screen, WebInfoActivity.class);
        // After the task is opened, the row is fetched again and its hongdian is gone.
        assertEquals(View.GONE, row(list, "本周安全文明施工检查").findViewById(R.id.hongdian).getVisibility());
    }

    @Test
    public void aRowTappedWhileItsTabReloadsOpensNothing() {
        as("13800000002");
        NewTaskActivity screen = open(NewTaskActivity.class, new Intent());
        View list = page(screen.findViewById(R.id.vp_view), 0, R.id.list_recyclerview);
        View row = row(list, "本周安全文明施工检查");
        Intent before = shadowOf(screen).peekNextStartedActivity();
        // The pull-down on the list's parent starts a reload. peek does not take the intent off
        // the queue, so the assertSame below proves the tap added nothing, even when before is
        // null.
        pullDown((View) list.getParent());
        click(row);
        assertSame(before, shadowOf(screen).peekNextStartedActivity());
        // When the reload finishes, the row is back.
        row(list, "本周安全文明施工检查");
    }

    @Test
    public void aTaskWithoutTheCreateRoleHasThreeTabs() {
        as("13800000001");
        NewTaskActivity screen = open(NewTaskActivity.class, new Intent());
        TabLayout tabs = screen.findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals(View.GONE, screen.findViewById(R.id.new_add_layout).getVisibility());
    }

    @Test
    public void createdTaskIsListedForItsSenderAndRecipient() {
        as("13800000002");
        TaskActivity tasks = open(TaskActivity.class, new Intent());
        View list = tasks.findViewById(R.id.task_recyclerview);
        row(list, "本周安全文明施工检查");
        // The create button is tapped after the fabu_task tab is chosen.
        click(list.findViewById(R.id.fabu_task));
        click(list.findViewById(R.id.new_add_bt));
        forResult(tasks, NewAddTaskActivity.class, add -> {
            View rows = add.findViewById(R.id.recyclerview);
            click(row(rows, "标题"));
            // The title is typed into the alert dialog's edit_text and confirmed.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.edit_text)).setText("塔吊安全专项检查");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            click(row(rows, "文字说明"));
            forResult(add, EditActivity.class, edit -> {
                ((EditText) edit.findViewById(R.id.ed_content)).setText("检查全部塔吊的限位装置");
                click(edit.findViewById(R.id.bt_over));
            });
            // The entered text now stands in place of 文字说明. Tapping it reopens EditActivity with
            // the text filled in, and image_back leaves without changing it.
            click(row(rows, "检查全部塔吊的限位装置"));
            forResult(add, EditActivity.class, edit -> {
                assertEquals("检查全部塔吊的限位装置", ((EditText) edit.findViewById(R.id.ed_content)).getText().toString());
                click(edit.findViewById(R.id.image_back));
            });
            click(row(rows, "选择通知对象"));
            forResult(add, ChooseMemberActivity.class, choose -> {
                click(row(choose.findViewById(R.id.member_recyclerview), "张安全"));
                click(choose.findViewById(R.id.commit));
            });
            row(rows, "张安全、");
            click(row(rows, "开始时间"));
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            click(row(rows, "回复截止时间"));
            DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // DatePicker months count from 0, so (2099, 0, 5) shows as 2099-01-05.
            end.updateDate(2099, 0, 5);
            end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            row(rows, LocalDate.now().toString());
            row(rows, "2099-01-05");
            click(add.findViewById(R.id.bt_over));
            waitFor(add::isFinishing);
            assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
        });
        // Back on the list, the new task's row also shows its reply deadline.
        View mine = row(list, "塔吊安全专项检查");
        assertTrue(hasText(mine, "2099-01-05"));

        // The picked recipient, 张安全's phone, sees the new task with its hongdian visible.
        as("13800000001");
        View today = open(TaskActivity.class, new Intent()).findViewById(R.id.task_recyclerview);
        assertEquals(View.VISIBLE, row(today, "塔吊安全专项检查").findViewById(R.id.hongdian).getVisibility());
    }

    @Test
    public void taskCreatedFromTheTabsReloadsTheTabs() {
        as("13800000002");
        ActivityController<NewTaskActivity> controller = Robolectric.buildActivity(NewTaskActivity.class).setup();
        NewTaskActivity screen = controller.get();
        TabLayout tabs = screen.findViewById(R.id.tabs);
        waitFor(() -> tabs.getTabCount() == 4);
        click(screen.findViewById(R.id.new_add_layout));
        forResult(screen, NewAddTaskActivity.class, add -> {
            click(add.findViewById(R.id.bt_over));
            // An empty form is refused with a toast, and the screen stays open.
            assertEquals("请填写标题并选择时间", ShadowToast.getTextOfLatestToast());
            assertFalse(add.isFinishing());
            View rows = add.findViewById(R.id.recyclerview);
            click(row(rows, "标题"));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.findViewById(R.id.edit_text)).setText("基坑支护巡查");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            click(row(rows, "开始时间"));
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            click(row(rows, "回复截止时间"));
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Once both dates are set, the deadline row shows a date instead of its label.
            waitFor(() -> find(rows, "回复截止时间") == null);
            click(add.findViewById(R.id.bt_over));
            waitFor(add::isFinishing);
        });
        waitFor(() -> controller.get() != screen);
        NewTaskActivity reloaded = controller.get();
        View mine = page(reloaded.findViewById(R.id.vp_view), 3, R.id.list_recyclerview);
        row(mine, "基坑支护巡查");
        assertNull(find(mine, "标题")); // the untouched form sent nothing
    }

    @Test
    public void withoutStoredRolesTheTaskScreenOpensWithoutTabs() {
        as("13800000002");
        // An empty roles string is stored after login.
        new SharePrefManager(RuntimeEnvironment.getApplication()).setRoles("");
        NewTaskActivity screen = open(NewTaskActivity.class, new Intent());
        ViewPager pager = screen.findViewById(R.id.vp_view);
        waitFor(() -> pager.getAdapter() != null);
        // The pager gets an adapter, but no tabs are added.
        assertEquals(0, ((TabLayout) screen.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void refreshAfterAFailedFirstLoadShowsTheTasks() {
        as("13800000002");
        // openOffline opens the screen, and the later pull-down reload must bring in the rows.
        TaskActivity tasks = openOffline(TaskActivity.class, new Intent());
        pullDown(tasks.findViewById(R.id.swipe_layout));
        row(tasks.findViewById(R.id.task_recyclerview), "本周安全文明施工检查");
    }

    @Test
    public void progressHubOpensItsThreeTiles() {
        as("13800000001");
        ProgressActivity hub = open(ProgressActivity.class, new Intent());
        View grid = hub.findViewById(R.id.app_recyclerview);
        assertEquals("进度管理", ((TextView) hub.findViewById(R.id.toolbar_text)).getText().toString());
        click(row(grid, "进度计划"));
        // The hub passes the tile's label as the title extra.
        assertEquals("进度计划", next(hub, ProgressPlanActivity.class).getStringExtra("title"));
        click(row(grid, "进度要求"));
        next(hub, ProgressRequestActivity.class);
        click(row(grid, "对比分析"));
        // The same activity opens with a different title extra.
        assertEquals("对比分析", next(hub, ProgressPlanActivity.class).getStringExtra("title"));
    }

    @Test
    public void plansByPeriodOpenTheirItemsOrTheComparison() throws Exception {
        as("13800000001");
        ProgressPlanActivity plans = open(ProgressPlanActivity.class, new Intent().putExtra("title", "进度计划"));
        ViewPager pager = plans.findViewById(R.id.viewPager);
        row(page(pager, 0, R.id.plan_recyclerview), "示例花园基础工程计划");
        click(plans.findViewById(R.id.year_layout));
        // Tapping year_layout moves the pager to page 1.
        assertEquals(1, pager.getCurrentItem());
        View yearList = page(pager, 1, R.id.plan_recyclerview);
        click(row(yearList, "示例花园总体进度计划"));
        // The page 1 list has the overall plan but not the foundation plan from page 0.
        assertNull(find(yearList, "示例花园基础工程计划"));
        assertEquals("1", next(plans, PlanListActivity.class).getStringExtra("id"));

        ProgressPlanActivity contrast = open(ProgressPlanActivity.class, new Intent().putExtra("title", "对比分析"));
        assertEquals("对比分析", ((TextView) contrast.findViewById(R.id.toolbar_text)).getText().toString());
        click(row(page(contrast.findViewById(R.id.viewPager), 0, R.id.plan_recyclerview), "示例花园总体进度计划"));
        ContrastActivity web = open(ContrastActivity.class, next(contrast, ContrastActivity.class));
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        // The comparison URL ends with the plan id as project_plan_id.
        assertTrue(url, url.endsWith("?project_plan_id=1"));
        // The page is fetched over HTTP to check the statuses it contains.
        String page = get(url);
        assertTrue(page, page.contains("基础开挖") && page.contains("延期") && page.contains("未完成"));
    }

    @Test
    public void planItemsAreSplitIntoUnfinishedAndFinished() {
        as("13800000001");
        PlanListActivity plan = open(PlanListActivity.class, new Intent().putExtra("id", "1"));
        ViewPager pager = plan.findViewById(R.id.vp_view);
        View work = row(page(pager, 0, R.id.all_recyclerview), "主体结构");
        // The row shows the work before (基础浇筑), the work after (暂无) and the duration with 天.
        assertTrue(hasText(work, "基础浇筑") && hasText(work, "暂无") && hasText(work, "174天"));
        // This row's if_show_layout is gone.
        assertEquals(View.GONE, work.findViewById(R.id.if_show_layout).getVisibility());
        TabLayout tabs = plan.findViewById(R.id.tabs);
        // The tab is selected, and page() also sets the pager to the same page.
        tabs.getTabAt(1).select();
        View done = row(page(pager, 1, R.id.all_recyclerview), "基础开挖");
        assertTrue(hasText(done, "2020-02-12"));
    }

    @Test
    public void planItemDetailsShowItsFields() {
        as("13800000001");
        PlanListActivity plan = open(PlanListActivity.class, new Intent().putExtra("id", "1"));
        click(row(page(plan.findViewById(R.id.vp_view), 0, R.id.all_recyclerview), "主体结构"));
        PlanInfoActivity info = open(PlanInfoActivity.class, next(plan, PlanInfoActivity.class));
        assertEquals("主体结构", ((TextView) info.findViewById(R.id.title)).getText().toString());
        assertEquals("基础浇筑", ((TextView) info.findViewById(R.id.jinqian_text)).getText().toString());
        assertEquals("暂无", ((TextView) info.findViewById(R.id.jinhou_text)).getText().toString());
        assertEquals("2020-03-11", ((TextView) info.findViewById(R.id.left_time)).getText().toString());
        // The detail screen shows the bare number 174, unlike the list's 174天.
        assertEquals("174", ((TextView) info.findViewById(R.id.tian)).getText().toString());
    }

    @Test
    public void feedbackMarksAPlanItemDone() {
        as("13800000001");
        PlanListActivity plan = open(PlanListActivity.class, new Intent().putExtra("id", "1"));
        // click_layout inside the row opens FeedbackActivity; a tap on the whole row opens
        // PlanInfoActivity, as planItemDetailsShowItsFields shows.
        click(row(page(plan.findViewById(R.id.vp_view), 0, R.id.all_recyclerview), "基础浇筑").findViewById(R.id.click_layout));
        FeedbackActivity feedback = open(FeedbackActivity.class, next(plan, FeedbackActivity.class));
        String today = LocalDate.now().toString();
        // The finish date defaults to today's date in yyyy-MM-dd form.
        assertEquals(today, ((TextView) feedback.findViewById(R.id.finish_time)).getText().toString());
        click(feedback.findViewById(R.id.bt_commit));
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        PlanListActivity again = open(PlanListActivity.class, new Intent().putExtra("id", "1"));
        ((TabLayout) again.findViewById(R.id.tabs)).getTabAt(1).select();
        // After the feedback, the finished tab has a row with today's date that also contains
        // 基础浇筑.
        assertTrue(hasText(row(page(again.findViewById(R.id.vp_view), 1, R.id.all_recyclerview), today), "基础浇筑"));
    }

    @Test
    public void progressRequirementsListAndShowOne() {
        as("13800000001");
        ProgressRequestActivity requests = open(ProgressRequestActivity.class, new Intent());
        View list = requests.findViewById(R.id.request_recyclerview);
        row(list, "基础工程进度要求");
        // The requirement for the other project is not listed.
        assertNull(find(list, "滨江商务中心开工要求"));
        click(row(list, "主体结构进度要求"));
        ProgressRequestInfoActivity info = open(ProgressRequestInfoActivity.class, next(requests, ProgressRequestInfoActivity.class));
        TextView content = info.findViewById(R.id.content);
        // The content text arrives after a load, so the test waits until it is non-empty.
        waitFor(() -> content.getText().length() > 0);
        assertTrue(content.getText().toString().startsWith("主体结构须在八月底前封顶"));
        assertEquals("2020-03-01 09:00", ((TextView) info.findViewById(R.id.date)).getText().toString());
        assertEquals("主体结构", ((TextView) info.findViewById(R.id.right_text)).getText().toString());
    }
}

/*
 * Tests the home screens in Robolectric against the stub server that AppTest provides: the module
 * grid, office menu, use hub, contacts tree, chat and call screens, push notifications and unread
 * badges. The row helper lays a list out at a very large exact size so every row becomes a child,
 * then uses hasText to search each row's view tree for a TextView with the exact text. The next
 * helper turns the next recorded start into a class. Tests log in with signIn, click rows by their
 * visible labels and assert on recorded intents, toasts, dialogs and notifications. One test swaps
 * a server route and restores it in a finally block.
 */
package com.quasato.forbuild.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.session.activity.P2PMessageActivity;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.avchat.activity.AVChatActivity;
import com.quasato.forbuild.main.util.DataManager;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.quasato.stub.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/** Home screens, office menu, contacts tree, chat and calls. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    /** Lays out a list tall enough for all its rows and returns the row showing text. */
    private static View row(ViewGroup list, String text) {
        // Idling first runs pending main-thread work, such as adapter updates, so the layout sees
        // current data.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact size of 1000 by 20000 is tall enough that the list creates a child for every
        // row; a smaller size would leave lower rows uncreated and not found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        // The first child whose view tree shows the text is returned; if none matches, an
        // AssertionError names the missing text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private static boolean hasText(View view, String text) {
        // The whole text must match; a TextView that merely contains the text does not count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** login() with the phone's earlier code forgotten, so it waits for the new one (one server per class). */
    private static Intent signIn(String phone) {
        // Clearing the stored code makes login wait for a new one, because the server is shared by
        // every test in the class.
        server.store.putSmsCode(phone, null);
        return login(phone);
    }

    private static Class<?> next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started or the intent has no component, otherwise the
        // class loaded by its name.
        return intent == null ? null : intent.getComponent() == null ? null : classOf(intent);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // The checked ClassNotFoundException is rethrown unchecked so tests can call this
            // inline.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void infoHubShowsTheLoginModulesAndOpensThemByName() {
        InfoActivity info = landing(InfoActivity.class, signIn("13800000002"));
        // Searching the ViewPager returns the page holding the label, which is the module grid
        // itself.
        GridView grid = (GridView) row((ViewPager) info.findViewById(R.id.viewpager), "通讯录");
        assertEquals(6, grid.getAdapter().getCount());
        View office = row(grid, "办公应用");
        // Each module shows a count in its index badge; the office module shows 0.
        assertEquals("0", ((TextView) office.findViewById(R.id.index)).getText().toString());
        // counted at login: user 2 has not answered the seeded safety inspections 1 and 105 and has read neither notice
        assertEquals("2", ((TextView) row(grid, "安全管理").findViewById(R.id.index)).getText().toString());
        assertEquals("2", ((TextView) row(grid, "通知").findViewById(R.id.index)).getText().toString());
        click(office);
        assertEquals(OfficeActivity.class, next(info));
        click(row(grid, "聊天"));
        assertEquals(com.quasato.forbuild.main.main.activity.MainActivity.class, next(info));
        click(row(grid, "通知"));
        assertEquals(NoticeActivity.class, next(info));

        // the stored lists read the same when asked again
        SharePrefManager sp = new SharePrefManager(info);
        // Copying each list and comparing the copy with a second read shows that every getter
        // returns equal contents on repeated calls.
        assertEquals(new ArrayList<>(sp.getQuanxian()), sp.getQuanxian());
        assertEquals(new ArrayList<>(sp.getQuanxianNum()), sp.getQuanxianNum());
        assertEquals(new ArrayList<>(sp.getDemo_names()), sp.getDemo_names());
        assertEquals(new ArrayList<>(sp.getDemo_ids()), sp.getDemo_ids());
        assertEquals(new ArrayList<>(sp.getIs_mains()), sp.getIs_mains());
    }

    @Test
    public void officeMenuOpensItsThreeScreens() {
        OfficeActivity office = open(OfficeActivity.class, new Intent());
        RecyclerView list = office.findViewById(R.id.office_recyclerview);
        // The daily and approval entries are found by their count labels rather than their titles.
        click(row(list, "打卡"));
        assertEquals(SignActivity.class, next(office));
        click(row(list, "共3个"));
        assertEquals(DailyActivity.class, next(office));
        click(row(list, "3个待审批"));
        Intent approval = shadowOf(office).getNextStartedActivity();
        ApprovalActivity screen = open(ApprovalActivity.class, approval);
        // The back image finishes the approval screen.
        click(screen.findViewById(R.id.image_back));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void useHubOpensTheSafetyInfoGrid() {
        UseActivity use = landing(UseActivity.class, signIn("13800000001"));
        click(row((RecyclerView) use.findViewById(R.id.use_recyclerview), "日志"));
        assertEquals(AnQuanRiZhiActivity.class, next(use));
        click(row((RecyclerView) use.findViewById(R.id.use_recyclerview), "安全信息"));
        Intent intent = shadowOf(use).getNextStartedActivity();
        SafetyInfoActivity info = open(SafetyInfoActivity.class, intent);
        GridView grid = info.findViewById(R.id.gridView);
        // The safety info grid has four tiles, and the penalty tile shows its count text.
        assertEquals(4, grid.getAdapter().getCount());
        assertTrue(hasText(row(grid, "安全处罚"), "10条"));
    }

    /** Logs in and opens the contacts tab; returns its tree once loaded. */
    private static RecyclerView contacts(String phone) {
        signIn(phone);
        return contactsTree();
    }

    private static RecyclerView contactsTree() {
        // Each call opens a new chat activity, so the tree is loaded again from the server or from
        // stored data.
        Activity chat = open(com.quasato.forbuild.main.main.activity.MainActivity.class, new Intent());
        RecyclerView tree = chat.findViewById(R.id.rl_content);
        // The tree is loaded once its adapter shows its two top-level rows.
        waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getItemCount() == 2);
        // onResume's freshness check may answer after the first download and load the tree again
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // After the pause the tree must again show two rows, so a second load is finished.
        waitFor(() -> tree.getAdapter().getItemCount() == 2);
        return tree;
    }

    @Test
    public void contactsTreeLoadsAndExpands() {
        RecyclerView tree = contacts("13800000002");
        // Clicking the organisation and then a department expands each one in turn.
        click(row(tree, "筑安建设集团"));
        click(row(tree, "质量部"));
        View person = row(tree, "李质量");
        assertTrue(hasText(person, "质量员"));
        // Clicking the department again collapses it, leaving 5 rows in the adapter.
        click(row(tree, "质量部"));
        assertEquals(5, tree.getAdapter().getItemCount());
    }

    @Test
    public void aContactIsSetAndUnsetAsFrequent() {
        RecyclerView tree = contacts("13800000002");
        click(row(tree, "筑安建设集团"));
        click(row(tree, "质量部"));
        // Clicking the avatar opens a dialog whose bt_change label depends on whether the person
        // is already a frequent contact.
        click(row(tree, "李质量").findViewById(R.id.tou));
        TextView change = ShadowDialog.getLatestDialog().findViewById(R.id.bt_change);
        assertEquals("设为常用联系人", change.getText().toString());
        click(change);
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Opening the frequent group shows the person who was just added, whose dialog now offers
        // the reverse action.
        click(row(tree, "常用联系人"));
        click(row(tree, "李质量").findViewById(R.id.tou));
        change = ShadowDialog.getLatestDialog().findViewById(R.id.bt_change);
        assertEquals("取消设为常用联系人", change.getText().toString());
        // Resetting the toasts lets the wait below see only the second success message.
        ShadowToast.reset();
        click(change);
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        click(row(tree, "常用联系人"));
        row(tree, "安全部");
        assertTrue(!hasText(tree, "李质量"));
    }

    @Test
    public void addUserScreenAddsTheTickedPeopleAndTheTreeReloads() {
        RecyclerView tree = contacts("13800000002");
        click(row(tree, "常用联系人"));
        // The add button on the frequent group header starts the picker screen.
        click(row(tree, "常用联系人").findViewById(R.id.add_layout));
        Intent intent = shadowOf((Activity) tree.getContext()).getNextStartedActivity();
        AddUserActivity add = open(AddUserActivity.class, intent);
        RecyclerView picker = add.findViewById(R.id.rl_content);
        click(row(picker, "筑安建设集团"));
        click(row(picker, "项目经理部"));
        click(row(picker, "王经理").findViewById(R.id.choose_box));
        TextView ok = add.findViewById(R.id.change_text);
        // The confirm button's label counts the ticked people, here 1.
        assertEquals("确定(1)", ok.getText().toString());
        click(ok);
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // A newly opened tree reloads from the server, so the added person appears under the
        // frequent group.
        RecyclerView again = contactsTree();
        click(row(again, "常用联系人"));
        row(again, "王经理");
    }

    @Test
    public void offlineTheContactsTabShowsTheTreeLoadedBefore() {
        contacts("13800000002");
        // Pointing the address at port 9 on the local host makes server calls fail, so the second
        // tree must come from what was stored by the first load.
        new SharePrefManager(RuntimeEnvironment.getApplication()).setIP("http://127.0.0.1:9");
        contactsTree();
    }

    @Test
    public void changedContactsThatFailToLoadLeaveTheTreeLoadedBefore() {
        contacts("13800000002");
        ActivityController<com.quasato.forbuild.main.main.activity.MainActivity> chat =
                Robolectric.buildActivity(com.quasato.forbuild.main.main.activity.MainActivity.class).setup();
        RecyclerView tree = chat.get().findViewById(R.id.rl_content);
        waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getItemCount() == 2);
        // The server's route map is read by reflection so the original download handler can be put
        // back afterwards.
        Map<String, BackendServer.Route> routes = ReflectionHelpers.getField(server, "routes");
        BackendServer.Route download = routes.get("/api/user/userIm2");
        AtomicBoolean asked = new AtomicBoolean();
        // The replacement handler records that it was called and answers with a body that is not
        // the expected data.
        server.route("/api/user/userIm2", req -> {
            asked.set(true);
            return "busy";
        });
        try {
            new DataManager(chat.get()).setTime(""); // the resume check answers 201
            // Pausing and resuming triggers the freshness check that leads to the failing
            // download.
            chat.pause().resume();
            waitFor(() -> asked.get() && RecordsTest.answered());
            // The tree still shows the two rows loaded before the failed download.
            assertEquals(2, tree.getAdapter().getItemCount());
        } finally {
            server.route("/api/user/userIm2", download);
        }
    }

    @Test
    public void chatAndCallOpenTheirScreens() {
        RecyclerView tree = contacts("13800000002");
        click(row(tree, "筑安建设集团"));
        click(row(tree, "安全部"));
        View person = row(tree, "张安全");
        Activity chat = (Activity) tree.getContext();
        click(person.findViewById(R.id.xiaoxi));
        Intent session = shadowOf(chat).getNextStartedActivity();
        assertEquals(P2PMessageActivity.class.getName(), session.getComponent().getClassName());
        // The chat session is opened with the contact's account as the EXTRA_ACCOUNT extra.
        assertEquals("zhanganquan", session.getStringExtra(P2PMessageActivity.EXTRA_ACCOUNT));

        click(person.findViewById(R.id.dianhua));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The call option is the second item in the dialog, at index 1.
        shadowOf(dialog).clickOnItem(1);
        AVChatActivity call = open(AVChatActivity.class, shadowOf(chat).getNextStartedActivity());
        assertEquals("zhanganquan", ((TextView) call.findViewById(R.id.avchat_account)).getText().toString());
        // Hanging up finishes the call screen.
        click(call.findViewById(R.id.avchat_hangup));
        assertTrue(call.isFinishing());
    }

    @Test
    public void customNotificationBecomesASystemNotificationOpeningItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // a second push for the same screen leaves the first notification opening its own record
        for (int id : new int[] {7, 8}) {
            CustomNotification message = new CustomNotification();
            // Each payload carries its record id; ids 7 and 8 are sent as two separate pushes.
            message.setContent("{\"id\":" + id + ",\"status\":\"inspect\",\"title\":\"新的检查\",\"user_class\":\"2\",\"inspect_status\":\"5\"}");
            // The action is built from the package name, and setPackage limits the broadcast to
            // this app.
            app.sendBroadcast(new Intent(app.getPackageName() + ".ACTION.RECEIVE_CUSTOM_NOTIFICATION")
                    .setPackage(app.getPackageName()).putExtra("com.netease.nim.EXTRA.BROADCAST_MSG", message));
        }
        // one without an id is only logged
        CustomNotification bare = new CustomNotification();
        bare.setContent("{\"status\":\"inspect\",\"title\":\"新的检查\"}");
        app.sendBroadcast(new Intent(app.getPackageName() + ".ACTION.RECEIVE_CUSTOM_NOTIFICATION")
                .setPackage(app.getPackageName()).putExtra("com.netease.nim.EXTRA.BROADCAST_MSG", bare));
        // Idling delivers the broadcasts before the notifications are counted.
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Only the two pushes with an id produce notifications; each notification is stored under
        // its record id.
        assertEquals(2, shadowOf(manager).size());
        Notification shown = shadowOf(manager).getNotification(7);
        assertEquals("新的检查", shadowOf(shown).getContentText());
        // The notification's pending intent opens HomeActivity with the record id as a string
        // extra.
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class, classOf(opens));
        assertEquals("7", opens.getStringExtra("id"));
    }

    @Test
    public void safetyHubShowsUnreadBadgesAndOpensItsFourScreens() {
        // Setting demo_id to 2 on the inspection that RecordsTest.inspectionSentBy finds moves it
        // out of the manager's project, so the badge below does not count it.
        server.store.find("inspections", "id", RecordsTest.inspectionSentBy("1", "1")).addProperty("demo_id", "2");
        UseActivity use = landing(UseActivity.class, RecordsTest.loginManager());
        click(row((RecyclerView) use.findViewById(R.id.use_recyclerview), "安全管理"));
        AnQuanGuanLiActivity hub = open(AnQuanGuanLiActivity.class, shadowOf(use).getNextStartedActivity());
        assertEquals("安全管理", ((TextView) hub.findViewById(R.id.toolbar_text)).getText().toString());
        RecyclerView tiles = hub.findViewById(R.id.app_recyclerview);
        // user 3 has not answered seeded inspection 1 (nor its copy in the other project, not counted) and has read neither seeded disclosure
        waitFor(() -> "1".equals(((TextView) row(tiles, "检查信息").findViewById(R.id.xiaoyuandian)).getText().toString()));
        assertEquals("2", ((TextView) row(tiles, "安全交底").findViewById(R.id.xiaoyuandian)).getText().toString());
        // The tiles are clicked in order, and tile i must start opens[i].
        Class<?>[] opens = {CameraActivity.class, AllTypeActivity.class, NewTongJiFenXi.class, AnQuanJiaoDiActivity.class};
        for (int i = 0; i < opens.length; i++) {
            click(tiles.getChildAt(i));
            assertEquals(opens[i], next(hub));
        }
    }

    @Test
    public void taskAndNoticeEntriesShowUnreadCountsAndOpenTheirLists() {
        UseActivity use = landing(UseActivity.class, signIn("13800000001"));
        click(row((RecyclerView) use.findViewById(R.id.use_recyclerview), "任务通知"));
        TaskNotificationActivity entries = open(TaskNotificationActivity.class, shadowOf(use).getNextStartedActivity());
        ListView list = entries.findViewById(R.id.listview);
        // user 1 has read one of the two seeded tasks and neither notice of the project
        waitFor(() -> "1".equals(((TextView) row(list, "任务").findViewById(R.id.xiaoyuandian)).getText().toString()));
        assertEquals("2", ((TextView) row(list, "通知").findViewById(R.id.xiaoyuandian)).getText().toString());
        // Items are clicked by position: 0 opens the task list and 1 opens the notice list.
        shadowOf(list).performItemClick(0);
        assertEquals(TaskActivity.class, next(entries));
        shadowOf(list).performItemClick(1);
        assertEquals(NotificationActivity.class, next(entries));
    }
}

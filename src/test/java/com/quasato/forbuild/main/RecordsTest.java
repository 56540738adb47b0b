/*
 * Checks the inspection record screens end to end against the server store from AppTest. Helpers
 * seed replies and inspections straight into that store, log a user in, and then walk from a hub
 * through lists to detail screens by clicking rows. Lists show no rows until they are measured and
 * laid out, so laidOut and row idle the main looper and force a tall layout before rows are
 * searched. find walks the view tree depth first for a TextView with exactly the given text.
 * Seeding has to happen before the screen that loads the data opens, since lists are fetched on
 * opening or on pull-down. answered reports whether any shown wait dialog is still up, which is
 * how tests tell that a request has returned.
 */
package com.quasato.forbuild.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.util.WaitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Inspection records: lists by status, drafts tab, detail views, who replied. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends AppTest {

    /** Lays the list out tall enough for all its rows and returns it. */
    static <T extends ViewGroup> T laidOut(T list) {
        // Idling first lets posted adapter updates land; otherwise the list could be laid out with
        // its old rows.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 1000 by 20000 pixel size lets the list place every row at once instead of only
        // those that fit on one screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view under root (depth first) showing text. */
    static View find(View root, String text) {
        // The match is on the whole, exact text, so a TextView whose text merely contains the
        // wanted text is not found.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            // Children are searched in order and the first hit returns, so the earliest matching
            // view in depth-first order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The row of list that shows text, after laying the list out. */
    static View row(ViewGroup list, String text) {
        laidOut(list);
        // Only direct children of the list count as rows, and the whole row is returned rather
        // than the matching TextView.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        }
        // The test fails here instead of getting null, so callers can use the result directly.
        throw new AssertionError("no row " + text);
    }

    /** No request with a wait dialog is still under way. */
    static boolean answered() {
        // Dialogs that are not WaitDialog, such as the project list, do not count, and a wait
        // dialog that has been dismissed counts as answered.
        return ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof WaitDialog && d.isShowing());
    }

    static Intent next(Activity activity) {
        // The activity argument is not used; the intent comes from the application's shadow, which
        // records starts made by any activity.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Logs in the two-project manager (level 3), choosing the first project. */
    static Intent loginManager() {
        // The steps match a manual login, but the code is read only after the countdown starts,
        // which shows the server has stored it.
        MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText("13800000003");
        TextView getCode = login.findViewById(R.id.bt_getcode);
        getCode.performClick();
        waitFor(() -> getCode.getText().toString().endsWith("秒"));
        ((EditText) login.findViewById(R.id.yanzhengma)).setText(server.store.smsCode("13800000003"));
        login.findViewById(R.id.bt_login).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null // the project list, not the wait dialog
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        // Item 0 picks the first of the two projects.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Stores a reply of user 2 to the seeded inspection 1, as InspectApi's createReply does. */
    static String reply(String body) {
        return reply("1", body);
    }

    static String reply(String inspectId, String body) {
        // Ids are 100 plus the number of replies already stored, so with two stored replies the
        // next one is "102". This keeps each id unique within a test and clear of the low seeded
        // ids.
        String id = String.valueOf(100 + server.store.list("replies").size());
        // Gson's parseString is lenient, so it accepts the single quotes. The reply carries
        // exactly one image, hosted on the test server, and empty voice, video and file lists.
        JsonObject r = JsonParser.parseString("{'inspect_id':'" + inspectId + "','type':'reply','status':'1','user_id':'2',"
                + "'user_name':'李质量','title_name':'质量员','user_avatar':'','nature':'','create_time':'2030-01-09 10:00:00',"
                + "'file':{'img':[{'file_path':'http://" + server.address() + "/files/a.jpg','file_name':'a.jpg'}],'voice':[],'video':[],'file':[]}}")
                .getAsJsonObject();
        // Id and body are added after parsing, so the body text never has to be escaped inside the
        // JSON string.
        r.addProperty("reply_id", id);
        r.addProperty("body", body);
        server.store.list("replies").add(r);
        return id;
    }

    @Test
    public void whoRepliedListsTheRecipientsAndTheRepliesWithTheirText() {
        // Both replies are seeded before the screen opens, because it loads its data on start.
        reply("楼梯口已加装护栏");
        reply("护栏已刷漆");
        LookReplyActivity look = open(LookReplyActivity.class, login("13800000002").putExtra("id", "1"));
        RecyclerView users = (RecyclerView) look.findViewById(R.id.zhenggai_recyclerview);
        waitFor(() -> users.getAdapter() != null);
        laidOut(users);
        // There is one row per recipient, and each row shows the name and reply status views.
        assertEquals(2, users.getChildCount());
        assertEquals("李质量", text(users.getChildAt(0), R.id.member_name));
        assertEquals("(未回复)", text(users.getChildAt(0), R.id.is_read_type));
        View first = row((RecyclerView) look.findViewById(R.id.max_recyclerview), "楼梯口已加装护栏");
        // each reply shows its own one picture
        assertEquals(1, ((RecyclerView) first.findViewById(R.id.pic_recy)).getAdapter().getItemCount());
        // Clicking a recipient opens ReplyListActivity with the inspection id and that recipient's
        // user id.
        click(users.getChildAt(0));
        Intent replies = next(look);
        assertEquals(ReplyListActivity.class.getName(), replies.getComponent().getClassName());
        assertEquals("1", replies.getStringExtra("id"));
        assertEquals("2", replies.getStringExtra("user_id"));
    }

    @Test
    public void oneReplyShowsItsTextAndPictures() {
        String id = reply("已整改完毕");
        ReplyInfoActivity info = open(ReplyInfoActivity.class, login("13800000001").putExtra("id", id));
        // The text arrives only after the request returns, so the wait is on the text itself. The
        // name line then shows the title and the name separated by one space.
        waitFor(() -> text(info.getWindow().getDecorView(), R.id.text_info).equals("已整改完毕"));
        assertEquals("质量员 李质量", text(info.getWindow().getDecorView(), R.id.user_name));
        assertEquals(1, laidOut((RecyclerView) info.findViewById(R.id.pic_recy)).getChildCount());
    }

    /** Stores a copy of the seeded inspection 1 as an inspection of type sent by user; its id. */
    static String inspectionSentBy(String user, String type) {
        // deepCopy leaves the seeded inspection unchanged when the copy's fields are overwritten.
        JsonObject o = server.store.find("inspections", "id", "1").deepCopy();
        // Numbering works as in reply: 100 plus the current count of inspections.
        String id = String.valueOf(100 + server.store.list("inspections").size());
        o.addProperty("id", id);
        // Both id fields get the new id, so the copy shares neither of them with the seed.
        o.addProperty("inspect_id", id);
        o.addProperty("type", type);
        // The sender decides whose "sent" list shows the record; for example, a record with sender
        // "2" appears among the records user 2 sent.
        o.addProperty("create_user_id", user);
        server.store.list("inspections").add(o);
        return id;
    }

    /** From the UseActivity the login landed on: 安全管理 → 检查信息 → the newest record of tab → its detail. */
    static HomeActivity detailFromTheHub(Intent landing, int tab) {
        UseActivity use = landing(UseActivity.class, landing);
        // Each step clicks a row found by its text, then opens the activity from the intent that
        // the click started.
        click(row((RecyclerView) use.findViewById(R.id.use_recyclerview), "安全管理"));
        AnQuanGuanLiActivity hub = open(AnQuanGuanLiActivity.class, next(use));
        click(row((RecyclerView) hub.findViewById(R.id.app_recyclerview), "检查信息"));
        AllTypeActivity all = open(AllTypeActivity.class, next(hub));
        ((TabLayout) all.findViewById(R.id.tabs)).getTabAt(tab).select();
        // The list is taken from the fragment at the same index as the selected tab.
        RecyclerView list = (RecyclerView) all.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.list_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The click goes to the row's background_color view, which is the part that starts the
        // detail screen.
        click(laidOut(list).getChildAt(0).findViewById(R.id.background_color));
        return open(HomeActivity.class, next(all));
    }

    @Test
    public void inboxOfLevelOneListsItsRecordsSwitchesToDraftsAndOpensARecordAndANewOne() {
        InfoActivity info = open(InfoActivity.class, login("13800000001"));
        // The tile grid sits in one page of the ViewPager: row first finds the page holding the
        // tile text, then the tile inside that grid.
        GridView grid = (GridView) row((ViewPager) info.findViewById(R.id.viewpager), "安全管理");
        click(row(grid, "安全管理"));
        SafetyCheckActivity records = open(SafetyCheckActivity.class, next(info));
        Button sent = (Button) records.findViewById(R.id.bt_yifasong);
        assertEquals("收件箱", sent.getText().toString());
        RecyclerView list = (RecyclerView) records.findViewById(R.id.safe_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        // the seeded 103 was sent to user 1; not 104, of the other project, nor what it sent
        assertEquals(1, list.getAdapter().getItemCount());
        View record = row(list, "2030-02-01 18:00");
        assertEquals("未整改", text(record, R.id.anquan_type));
        assertEquals("未回复", text(record, R.id.shenfan));
        // Clicking the record opens RectificationContentActivity with the record's id as the "id"
        // extra.
        click(record);
        Intent detail = next(records);
        assertEquals(RectificationContentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("id"));

        // The drafts button moves the pager to page 1 and clears the background of the first
        // button.
        click(records.findViewById(R.id.bt_caogao));
        ViewPager pager = (ViewPager) records.findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        assertNull(sent.getBackground());
        // new_add starts PhotoInfoActivity.
        click(records.findViewById(R.id.new_add));
        assertEquals(PhotoInfoActivity.class.getName(), next(records).getComponent().getClassName());
    }

    @Test
    public void levelTwoSeesItsRecordsWithTheNumberOfRepliesFromTheHomeTileAndCanRefresh() {
        // A record of type "2" sent by user 2, with one reply, is seeded before login so that the
        // list includes it.
        String id = inspectionSentBy("2", "2");
        reply(id, "钢筋已调整");
        UseActivity use = open(UseActivity.class, login("13800000002"));
        click(row((RecyclerView) use.findViewById(R.id.use_recyclerview), "安全检查"));
        SafetyCheckActivity2 records = open(SafetyCheckActivity2.class, next(use));
        assertEquals("安全检查", text(records.getWindow().getDecorView(), R.id.text_toolbar));
        RecyclerView list = (RecyclerView) records.findViewById(R.id.safe_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        // sent: this one and the seeded 103; not the seeded 104 it was sent
        assertEquals(2, list.getAdapter().getItemCount());
        // The row is found by its reply-count label, and its count reads 1 from the one seeded
        // reply.
        View record = row(list, "人回复");
        assertEquals("1", text(record, R.id.reply_num));
        // The old adapter is kept so the wait below can tell a reload happened, because a refresh
        // installs a new adapter.
        RecyclerView.Adapter first = list.getAdapter();
        pullDown(records.findViewById(R.id.swipe_layout));
        waitFor(() -> list.getAdapter() != first);
        click(row(list, "人回复"));
        assertEquals(id, next(records).getStringExtra("id"));
    }

    @Test
    public void managerPagesTheRecordsOfOneTypeItSent() {
        // Eleven records of type "2" sent by user 3 are seeded, one more than a page of ten.
        for (int i = 0; i < 11; i++) inspectionSentBy("3", "2");
        UseActivity use = landing(UseActivity.class, loginManager());
        click(row((RecyclerView) use.findViewById(R.id.use_recyclerview), "质量检查"));
        SafetyCheckActivity2 records = open(SafetyCheckActivity2.class, next(use));
        RecyclerView list = (RecyclerView) records.findViewById(R.id.safe_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        // pages of ten: the end of the list asks for the eleventh; the seeded 104 is of the other project
        laidOut(list);
        waitFor(() -> list.getAdapter().getItemCount() == 11);
        // a reload keeps one load-more listener: one scroll asks for one page
        java.util.List<?> listeners = ReflectionHelpers.getField(list, "mScrollListeners");
        int before = listeners.size();
        RecyclerView.Adapter first = list.getAdapter();
        pullDown(records.findViewById(R.id.swipe_layout));
        waitFor(() -> list.getAdapter() != first);
        assertEquals(before, listeners.size());
    }

    @Test
    public void checkInfoListsRecordsByStatusWithTheirRecipientsAndOpensThem() {
        // The "text" extra given here comes back as the "text" extra of the intent the recipient
        // click starts.
        AllTypeActivity all = open(AllTypeActivity.class, loginManager().putExtra("text", "安全"));
        TabLayout tabs = (TabLayout) all.findViewById(R.id.tabs);
        assertEquals("整改中", tabs.getTabAt(0).getText().toString());
        // Selecting a tab moves the pager to the same index.
        tabs.getTabAt(1).select();
        ViewPager pager = (ViewPager) all.findViewById(R.id.vp_view);
        assertEquals(1, pager.getCurrentItem());
        RecyclerView list = (RecyclerView) ((ViewGroup) all.getSupportFragmentManager().getFragments().get(1).getView()).findViewById(R.id.list_recyclerview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View record = row(list, "临边防护");
        assertEquals("发给:", text(record, R.id.text_send));
        // Recipients have their own RecyclerView inside the record row, and it needs its own
        // layout before its rows can be searched.
        RecyclerView users = laidOut((RecyclerView) record.findViewById(R.id.user_recyclerview));
        View user = row(users, "质量员李质量");
        assertEquals("(未    读)", text(user, R.id.right_text));
        // Clicking a recipient opens HomeActivity with "content" and "text" extras rather than a
        // record id.
        click(user);
        Intent home = next(all);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("2", home.getStringExtra("content"));
        assertEquals("安全", home.getStringExtra("text"));
        // notifyItemChanged makes the row rebind, so the row is looked up again, since the old
        // view may have been replaced.
        list.getAdapter().notifyItemChanged(0);
        // Clicking the record's background instead opens the detail with the inspection id.
        click(row(list, "临边防护").findViewById(R.id.background_color));
        assertEquals("1", next(all).getStringExtra("id"));
    }

    @Test
    public void inboxPulledDownAfterAFailedFirstLoadListsItsRecords() {
        login("13800000001");
        // The screen opens through openOffline, and the test waits until no wait dialog is
        // showing. The pull-down after that must still load the list, even though the first load
        // did not.
        SafetyCheckActivity records = openOffline(SafetyCheckActivity.class, new Intent());
        waitFor(RecordsTest::answered);
        // The refresh layout and the list both live in the first fragment's view.
        View page = records.getSupportFragmentManager().getFragments().get(0).getView();
        pullDown(page.findViewById(R.id.swipe_layout));
        RecyclerView list = (RecyclerView) page.findViewById(R.id.safe_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        row(list, "2030-02-01 18:00");
    }

    @Test
    public void checkInfoAsksForOneMorePageAtATime() {
        // Thirty records of type "1" sent by user 3 are seeded, each with the status name the
        // first tab shows. That fills the tab with three pages of ten.
        for (int i = 0; i < 30; i++) server.store.find("inspections", "id", inspectionSentBy("3", "1")).addProperty("status_name", "整改中");
        AllTypeActivity all = open(AllTypeActivity.class, loginManager().putExtra("text", "安全"));
        RecyclerView list = (RecyclerView) all.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.list_recyclerview);
        // Scrolling starts only when the first page of ten is loaded and no request is pending.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 10 && answered());
        // A short 200-pixel viewport, unlike the one laidOut uses, lets the list actually scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 200);
        // at the bottom, a little up and at the bottom again before the next page arrives
        list.scrollBy(0, 100000);
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        waitFor(RecordsTest::answered);
        // Reaching the bottom again while the next page is pending must not ask twice, so exactly
        // one more page of ten arrives and makes 20.
        assertEquals(20, list.getAdapter().getItemCount());
    }
}

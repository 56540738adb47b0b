/*
 * Robolectric tests that drive the inspection, reply, approval and refusal screens against a
 * server reached over HTTP at server.address(). Each test first seeds server state through form
 * posts made by the helpers here, each post carrying a freshly minted token for the acting user.
 * It then logs in, opens a screen, lays out and clicks its rows, and checks both the view text and
 * the records in server.store. The seeding must come before login and the screen opening, because
 * screens read the server state when they load. The tests share server.store, the toast history,
 * the InspectId static and the Robolectric shadows, so each assertion looks only at the newest
 * toast, started activity or store record.
 */
package com.quasato.forbuild.main;

import static com.quasato.forbuild.main.RecordsTest.detailFromTheHub;
import static com.quasato.forbuild.main.RecordsTest.find;
import static com.quasato.forbuild.main.RecordsTest.loginManager;
import static com.quasato.forbuild.main.RecordsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.HomepagerRecycleAdapter;
import com.quasato.forbuild.main.model.InspectId;
import com.yanzhenjie.nohttp.FileBinary;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Inspection detail, approvals, refusals, rectification records and replies. */
@RunWith(RobolectricTestRunner.class)
public class RectifyTest extends AppTest {

    // ---- server state through the stand-in's own endpoints ----

    private static JsonObject user(String phone) {
        // Finds the user record whose phone field matches. Callers read its u_id or mint a token
        // from it.
        return server.store.find("users", "phone", phone);
    }

    /** Posts to the server as the user of phone; a File value goes as a file[] part. */
    private static String post(String phone, String path, Object... fields) {
        // A new token is minted for this user on every call and sent as a query parameter, so the
        // request acts as that user without going through any login screen.
        Request<String> request = NoHttp.createStringRequest("http://" + server.address() + path + "?token="
                + server.store.newToken(user(phone)), RequestMethod.POST);
        // fields is read as name/value pairs, stepping by two, so its length must be even; with an
        // odd length, fields[i + 1] throws.
        for (int i = 0; i < fields.length; i += 2) {
            // A File value is always sent under the part name "file[]", whatever name precedes it,
            // so several files become several parts with the same name. Any other value is cast to
            // String, and a value of another type throws ClassCastException.
            if (fields[i + 1] instanceof File) request.add("file[]", new FileBinary((File) fields[i + 1]));
            else request.add((String) fields[i], (String) fields[i + 1]);
        }
        // execute runs the request synchronously, and get returns the response body. Callers
        // search that body for codes such as "200" or "418".
        return request.execute().get();
    }

    /** A new safety inspection from one phone to another, with files; its id. */
    private static String inspection(String from, String to, File... files) {
        // Ten slots hold the five fixed pairs, plus two slots for each file. For example, two
        // files give 14 slots, with the files at indices 11 and 13 and "file[]" at 10 and 12.
        Object[] fields = new Object[10 + 2 * files.length];
        // rectificationMan[0] carries the recipient's u_id, which makes the to user the one who is
        // asked to reply.
        String[] base = {"status", "1", "nature", "9", "check_item", "楼梯口临边缺防护", "time", "2030-01-10 18:00",
                "rectificationMan[0]", user(to).get("u_id").getAsString()};
        System.arraycopy(base, 0, fields, 0, 10);
        for (int i = 0; i < files.length; i++) {
            fields[10 + 2 * i] = "file[]";
            fields[11 + 2 * i] = files[i];
        }
        // The response is not checked here. The new id is read back from the store instead.
        post(from, "/api/inspect/create", fields);
        // This relies on the create call appending the new inspection as the last element of the
        // inspections list.
        return last("inspections", "id");
    }

    /**
     * Posts a rectification reply to inspection id as the user of phone, with optional files, and
     * returns the new reply_id taken from the last stored reply.
     */
    private static String reply(String phone, String id, Object... files) {
        // Four slots hold the id and check_item pairs, plus two per file. One file gives 6 slots,
        // with the file at index 5.
        Object[] fields = new Object[4 + files.length * 2];
        fields[0] = "id";
        fields[1] = id;
        fields[2] = "check_item";
        fields[3] = "已整改";
        for (int i = 0; i < files.length; i++) {
            fields[4 + 2 * i] = "file[]";
            fields[5 + 2 * i] = files[i];
        }
        // The test fails here unless the response body contains "200", so a refused reply stops
        // the test before any screen is opened.
        assertTrue(post(phone, "/api/inspect/createReply", fields).contains("200"));
        return last("replies", "reply_id");
    }

    /**
     * Returns the given key of the last element in the named store list. An empty list makes
     * get(-1) throw.
     */
    private static String last(String list, String key) {
        return server.store.list(list).get(server.store.list(list).size() - 1).getAsJsonObject().get(key).getAsString();
    }

    /**
     * Each call creates its own temporary directory, so two files with the same name in one test
     * do not overwrite each other. The content is four fixed bytes; the tests tell files apart by
     * name and extension.
     */
    private static File file(String name) throws Exception {
        File f = new File(Files.createTempDirectory("rectify").toFile(), name);
        Files.write(f.toPath(), new byte[]{1, 2, 3, 4});
        return f;
    }

    /** Downloaded voice notes last 2.6 seconds to the player. */
    @Before
    public void mediaLengths() {
        // Every media source reports a duration of 2600 ms. The voice tests then expect "3″" as
        // the length label shown for a clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2600, 0));
    }

    // ---- screens ----

    private static HomeActivity home(String id, String text) {
        // content is always "1". The text extra carries the label each test passes, such as "全部",
        // "质量" or "安全".
        return open(HomeActivity.class, new Intent().putExtra("id", id).putExtra("content", "1").putExtra("text", text));
    }

    /** Lays the list out tall and returns the view of each adapter position. */
    private static View at(RecyclerView list, int position) {
        // Runs the queued main-looper work first, so adapter updates posted by server responses
        // are applied before the list is measured.
        shadowOf(Looper.getMainLooper()).idle();
        // An exact 1000 by 40000 pixel layout makes the RecyclerView bind many rows at once, so
        // positions that a normal screen would not have created yet can be found.
        // findViewHolderForAdapterPosition returns null for an unbound position, hence the
        // assertion.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 40000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    private static RecyclerView rows(HomeActivity home) {
        return home.findViewById(R.id.home_recyclerview);
    }

    /** The list's spacing decorations and scroll listeners, which a reload must not add again. */
    private static String attached(HomeActivity home) {
        // Joins the item decoration count and the size of the private mScrollListeners list, read
        // by reflection, into a string such as "1/1". Tests compare this string before and after a
        // reload, so a rebind that adds one more decoration or listener changes it and fails the
        // test.
        return rows(home).getItemDecorationCount() + "/" + ReflectionHelpers.<List<?>>getField(rows(home), "mScrollListeners").size();
    }

    private static int size(Map<String, Object> entry, String key) {
        // A missing key counts as zero entries. Any other value must be a List.
        return entry.get(key) == null ? 0 : ((List<?>) entry.get(key)).size();
    }

    /**
     * Counts the items of a RecyclerView nested in a row. A list that has no adapter yet counts as
     * zero, so waits can poll until its files arrive.
     */
    private static int count(View row, int id) {
        RecyclerView list = row.findViewById(id);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Presses the EasyAlertDialog button labelled text. */
    private static void press(String text) {
        // Takes the most recently shown dialog and clicks the view found by its label inside the
        // dialog's decor view.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(find(dialog.getWindow().getDecorView(), text));
    }

    /**
     * Grants both recording and storage permission to the application shadow before a recording
     * screen needs them.
     */
    private static void grantRecording() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Holds and releases the record button: one clip. */
    private static void record(RefuseActivity refuse) {
        View button = refuse.findViewById(R.id.em_tv_btn);
        // The down and up events share the same down time t, and the up event is stamped 1200 ms
        // later, so the two events form a single press.
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        SystemClock.sleep(1200);
        button.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /** Opens the refusal screen, records a clip, writes the reason and confirms. */
    private static RefuseActivity submitRefusal(Intent intent, String reason) {
        // The permissions are granted before the screen opens, so recording does not stop for a
        // permission request.
        grantRecording();
        RefuseActivity refuse = open(RefuseActivity.class, intent);
        record(refuse);
        ((EditText) refuse.findViewById(R.id.ed_text)).setText(reason);
        click(refuse.findViewById(R.id.over));
        // Confirming the dialog is what sends the refusal.
        press("确定");
        return refuse;
    }

    /** Refuses with one clip; returns the finished screen. */
    private static RefuseActivity refuse(Intent intent, String reason) {
        // Waits until the screen finishes, then checks the success toast and result code 2. Tests
        // later feed that same code back to HomeActivity through receiveResult.
        RefuseActivity refuse = submitRefusal(intent, reason);
        waitFor(refuse::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(refuse).getResultCode());
        return refuse;
    }

    /** Refuses with one clip and is turned down; after between, refuses again with one more clip: both clips go. */
    private static void refuseAgain(Intent intent, Runnable between, String reason) {
        // The caller arranges for this first attempt to be turned down by the server. The test
        // waits for the failure toast, and the screen stays open with its first clip.
        RefuseActivity refuse = submitRefusal(intent, reason);
        waitFor(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        // between changes the server state so that the second attempt can succeed.
        between.run();
        // A second clip is added. The reason typed earlier is left as it is.
        record(refuse);
        click(refuse.findViewById(R.id.over));
        press("确定");
        waitFor(refuse::isFinishing);
        // The stored refusal is found through its nature field, which holds the reason text. Two
        // voice entries with different file_name values show that each clip went once, and that
        // the first clip was not sent twice.
        JsonArray voice = server.store.find("replies", "nature", reason).getAsJsonObject("file").getAsJsonArray("voice");
        assertEquals(2, voice.size());
        assertNotEquals(voice.get(0).getAsJsonObject().get("file_name"), voice.get(1).getAsJsonObject().get("file_name"));
    }

    // ---- jobs ----

    @Test
    public void recordShowsHeaderAndHistoryAndLoadsOlderPages() {
        // Six rounds of a reply from the recipient, each refused by the third user, give twelve
        // history entries after the header.
        String id = inspection("13800000001", "13800000002");
        for (int i = 0; i < 6; i++) {
            String r = reply("13800000002", id);
            post("13800000003", "/api/inspect/approval", "id", r, "code", "2", "text", "第" + i + "次驳回");
        }
        login("13800000002");
        HomeActivity home = home(id, "全部");
        // The adapter appears only once the detail data has loaded.
        waitFor(() -> rows(home).getAdapter() != null);
        assertEquals("整改中", ((TextView) home.findViewById(R.id.text_content)).getText().toString());
        // Position 0 is the inspection header: its type, deadline, sender, one rectification entry
        // and a reply button.
        View top = at(rows(home), 0);
        assertEquals("临边防护", text(top, R.id.text_type));
        assertEquals("截止回复日期:2030-01-10 18:00", text(top, R.id.end_time));
        assertEquals("来自安全员:张安全", text(top, R.id.text_from));
        assertEquals(1, count(top, R.id.zhenggai_recyclerview));
        assertEquals("回复", text(top, R.id.no_over));
        // History is listed newest first, so position 1 holds the last refusal and position 2 the
        // reply before it.
        assertEquals("整改要求", text(at(rows(home), 1), R.id.text_type));
        assertEquals("第5次驳回", text(at(rows(home), 1), R.id.text_yijian));
        assertEquals("整改回复", text(at(rows(home), 2), R.id.text_type));
        // Opening the detail stores the inspection id in the InspectId static, which later screens
        // read.
        assertEquals(id, InspectId.getInspectid());
        // the layout's scroll event at the end of the list asks for page 2
        waitFor(() -> rows(home).getAdapter().getItemCount() == 13);
        // The count 13 is the header plus 6 replies and 6 refusals. With newest first, the oldest
        // refusal sits at 11 and the oldest reply at 12.
        assertEquals("第0次驳回", text(at(rows(home), 11), R.id.text_yijian));
        // The header's reply button starts the camera screen.
        click(top.findViewById(R.id.no_over));
        assertEquals(CameraActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recipientRepliesFromTheRecordDetail() {
        // Here the third user creates the inspection and the first user is the one who must reply.
        String id = inspection("13800000003", "13800000001");
        // The detail is reached through RecordsTest's hub helper, not through a hand-built intent.
        HomeActivity home = detailFromTheHub(login("13800000001"), 1);
        waitFor(() -> rows(home).getAdapter() != null);
        View button = at(rows(home), 0).findViewById(R.id.no_over);
        assertEquals("回复", ((TextView) button).getText().toString());
        click(button);
        grantRecording();
        // The intent that the detail started is replayed into a real CameraActivity. The photo
        // taken there then leads on to NewPhotoInfoActivity.
        CameraActivity camera = open(CameraActivity.class, shadowOf(home).getNextStartedActivity());
        click(find(camera.findViewById(R.id.jcameraview), "拍照"));
        click(find(camera.findViewById(R.id.jcameraview), "完成"));
        NewPhotoInfoActivity info = open(NewPhotoInfoActivity.class, shadowOf(camera).getNextStartedActivity());
        ((EditText) info.findViewById(R.id.ed_text)).setText("护栏已补齐");
        click(info.findViewById(R.id.next));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored reply found by its body text links back to the inspection through inspect_id.
        assertEquals(id, server.store.find("replies", "body", "护栏已补齐").get("inspect_id").getAsString());
    }

    @Test
    public void voiceClipsShowOnTheirOwnRowsAndPlay() throws Exception {
        String id = inspection("13800000001", "13800000002");
        // One reply carries one clip and a later reply carries two, so a row showing the wrong
        // reply's clips gives the wrong count.
        reply("13800000002", id, file("a.amr"));
        reply("13800000003", id, file("b.amr"), file("c.amr"));
        login("13800000002");
        HomeActivity home = home(id, "全部");
        // Row 1 is the newer reply with two clips, and row 2 is the older one with one clip.
        waitFor(() -> rows(home).getAdapter() != null && count(at(rows(home), 1), R.id.voice_recy) == 2
                && count(at(rows(home), 2), R.id.voice_recy) == 1);
        View clip = at(at(rows(home), 2).findViewById(R.id.voice_recy), 0);
        // The 2600 ms from mediaLengths is shown as "3″".
        assertEquals("3″", text(clip, R.id.voice_length));
        click(clip);
        // Clicking the clip hides its unread marker.
        assertEquals(View.GONE, clip.findViewById(R.id.voice_unread).getVisibility());
    }

    /** On a screen tall enough for both refusals, both rows are bound before their clips arrive. */
    @Test
    @Config(qualifiers = "h1200dp")
    public void refusalVoiceClipsShowOnTheirOwnRows() throws Exception {
        // Both refusals are attached to different replies with different numbers of clips, one and
        // two.
        String id = inspection("13800000001", "13800000002");
        String first = reply("13800000002", id);
        String second = reply("13800000003", id);
        // The older refusal carries one clip and the newer carries two. Newest first, row 1 should
        // count 2 and row 2 should count 1.
        post("13800000003", "/api/inspect/approval", "id", first, "code", "2", "text", "一", "file[]", file("a.amr"));
        post("13800000003", "/api/inspect/approval", "id", second, "code", "2", "text", "二",
                "file[]", file("b.amr"), "file[]", file("c.amr"));
        login("13800000002");
        HomeActivity home = home(id, "全部");
        waitFor(() -> rows(home).getAdapter() != null && count(at(rows(home), 1), R.id.huifu_file_recyclerview) == 2
                && count(at(rows(home), 2), R.id.huifu_file_recyclerview) == 1);
    }

    @Test
    public void whoRepliedShowsEachOpinionsOwnVoiceClips() throws Exception {
        // Each round approves a reply and then adds an evaluation with clips. The second reply
        // also carries its own clip, d.amr.
        String id = inspection("13800000001", "13800000002");
        post("13800000003", "/api/inspect/approval", "id", reply("13800000002", id), "code", "1");
        post("13800000003", "/api/inspect/updateApproval", "id", id, "evaluate", "一", "file[]", file("a.amr"));
        post("13800000003", "/api/inspect/approval", "id", reply("13800000002", id, file("d.amr")), "code", "1");
        post("13800000003", "/api/inspect/updateApproval", "id", id, "evaluate", "二", "file[]", file("b.amr"), "file[]", file("c.amr"));
        login("13800000002");
        LookReplyActivity look = open(LookReplyActivity.class, new Intent().putExtra("id", id));
        RecyclerView rows = look.findViewById(R.id.max_recyclerview);
        // Row 0 is the newer opinion with two clips, row 1 the reply with its one clip, and row 2
        // the older opinion with one clip.
        waitFor(() -> rows.getAdapter() != null && count(at(rows, 0), R.id.jijian_file_recyclerview) == 2
                && count(at(rows, 2), R.id.jijian_file_recyclerview) == 1 && count(at(rows, 1), R.id.voice_recy) == 1);
        assertEquals("3″", text(at(at(rows, 2).findViewById(R.id.jijian_file_recyclerview), 0), R.id.voice_length));
    }

    @Test
    public void whoRepliedShowsEachRepliesOwnVideoOnce() throws Exception {
        String id = inspection("13800000001", "13800000002");
        reply("13800000002", id, file("v1.mp4"));
        reply("13800000003", id, file("v2.mp4"));
        // where the list saves downloads (fixed when its class was first loaded)
        String epm = ReflectionHelpers.getStaticField(HomepagerRecycleAdapter.class, "APP_PATH_ROOT") + File.separator;
        ShadowMediaMetadataRetriever.addFrame(epm + "v1.mp4", 1, Bitmap.createBitmap(7, 1, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addFrame(epm + "v2.mp4", 1, Bitmap.createBitmap(9, 1, Bitmap.Config.ARGB_8888));
        login("13800000002");
        // The toast count is taken before the screen opens, so only this screen's toasts are
        // counted.
        int toasts = ShadowToast.shownToastCount();
        LookReplyActivity look = open(LookReplyActivity.class, new Intent().putExtra("id", id));
        RecyclerView rows = look.findViewById(R.id.max_recyclerview);
        // Newest first: row 0 shows v2.mp4 (width 9) and row 1 shows v1.mp4 (width 7).
        waitFor(() -> rows.getAdapter() != null && thumbnailWidth(at(rows, 0)) == 9 && thumbnailWidth(at(rows, 1)) == 7);
        assertEquals(2, ShadowToast.shownToastCount() - toasts); // 正在下载请稍候, once a video
    }

    @Test
    public void aDownloadedInspectionVideoOpensThePlayerThroughTheFileProvider() throws Exception {
        String id = inspection("13800000001", "13800000002", file("w.mp4"));
        // the screen's download folder was fixed when its class was first loaded: its parent is the device's storage
        String epm = ReflectionHelpers.getStaticField(LookReplyActivity.class, "APP_PATH_ROOT");
        // External storage is set to the parent of the download folder, so the FileProvider roots
        // cover the downloaded file.
        ShadowEnvironment.setExternalStorageDirectory(new File(epm).getParentFile().toPath());
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>()); // it keeps the roots of the storage it saw first
        login("13800000002");
        LookReplyActivity look = open(LookReplyActivity.class, new Intent().putExtra("id", id));
        View video = look.findViewById(R.id.video_pic);
        // The video area becomes visible once the inspection with its video has loaded.
        waitFor(() -> look.findViewById(R.id.if_show_video).getVisibility() == View.VISIBLE);
        click(video); // the first tap downloads, a tap after it finishes plays
        // The private download_videopath field is set when the download completes, which is what
        // lets the next tap play the video.
        waitFor(() -> ReflectionHelpers.getField(look, "download_videopath") != null);
        click(video);
        Intent player = shadowOf(look).getNextStartedActivity();
        // A content scheme together with the read grant flag shows that the player gets the file
        // through FileProvider.
        assertEquals("content", player.getData().getScheme());
        assertTrue((player.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /**
     * Returns the width of the bitmap shown in a row's video_pic, or 0 when no bitmap drawable has
     * been set yet.
     */
    private static int thumbnailWidth(View row) {
        Drawable d = ((ImageView) row.findViewById(R.id.video_pic)).getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null ? ((BitmapDrawable) d).getBitmap().getWidth() : 0;
    }

    /** HomeActivity2 shows nothing yet; each kept entry gets its own pictures and voice clips. */
    @Test
    public void alternateViewKeepsEachEntrysOwnFiles() throws Exception {
        // The older reply has one clip and a picture and is then refused with empty text. The
        // newer reply has two clips and no picture.
        String id = inspection("13800000001", "13800000002");
        String older = reply("13800000002", id, file("a.amr"), file("p.jpg"));
        post("13800000003", "/api/inspect/approval", "id", older, "code", "2", "text", "");
        reply("13800000002", id, file("b.amr"), file("c.amr"));
        login("13800000002");
        HomeActivity2 screen = open(HomeActivity2.class, new Intent().putExtra("id", id));
        // The screen's own bottomlist is read by reflection, so the waits see the entries as the
        // screen fills that list.
        List<Map<String, Object>> entries = ReflectionHelpers.getField(screen, "bottomlist");
        // Entry 0 is the newer reply and entry 1 is the older one.
        waitFor(() -> entries.size() == 2 && size(entries.get(0), "voicelist") == 2 && size(entries.get(1), "voicelist") > 0);
        // After the 300 ms sleep and an empty wait, any late callback has had the chance to land
        // before the test checks that entry 1 still has exactly one clip.
        Thread.sleep(300); // no clip comes twice
        waitFor(() -> true);
        assertEquals(1, size(entries.get(1), "voicelist"));
        assertEquals(older, entries.get(1).get("reply_id"));
        assertEquals(0, size(entries.get(0), "url_list"));
        assertEquals(1, size(entries.get(1), "url_list"));
        // toplist holds a single entry, the inspection itself.
        assertEquals(1, ReflectionHelpers.<List<?>>getField(screen, "toplist").size());
    }

    @Test
    public void replyPictureOpensThePreview() throws Exception {
        String id = inspection("13800000001", "13800000002");
        reply("13800000002", id, file("p.jpg"), file("q.jpg"));
        login("13800000002");
        HomeActivity home = home(id, "全部");
        waitFor(() -> rows(home).getAdapter() != null);
        // The second picture of row 1 is clicked, and the preview receives its index, 1.
        click(at(at(rows(home), 1).findViewById(R.id.pic_recy), 1));
        Intent preview = shadowOf(home).getNextStartedActivity();
        assertEquals(Preview2Activity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("extra_current_item", -1));
    }

    @Test
    public void reviewerApprovesAReply() {
        // Six refused replies followed by a seventh that is still pending give a long history.
        String id = inspection("13800000003", "13800000002");
        for (int i = 0; i < 6; i++) {
            post("13800000003", "/api/inspect/approval", "id", reply("13800000002", id), "code", "2", "text", "第" + i + "次驳回");
        }
        String r = reply("13800000002", id);
        // The manager opens the detail through the hub helper, at index 0.
        HomeActivity home = detailFromTheHub(loginManager(), 0);
        waitFor(() -> rows(home).getAdapter() != null);
        assertEquals(id, InspectId.getInspectid());
        View row = at(rows(home), 1);
        // 14 is the header, 12 refused-round entries and the pending reply. Row 1, the pending
        // reply, shows the approve/refuse layout.
        waitFor(() -> rows(home).getAdapter().getItemCount() == 14);
        assertEquals(View.VISIBLE, row.findViewById(R.id.if_show_layout).getVisibility());
        // The current decoration and listener counts are kept so they can be compared after the
        // reload that approval triggers.
        String attached = attached(home);
        click(row.findViewById(R.id.bt_over));
        press("确定");
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Approval sets the reply's status to "1".
        assertEquals("1", server.store.find("replies", "reply_id", r).get("status").getAsString());
        // the first page and the footer, then the end of the list loads the older page again
        waitFor(() -> rows(home).getAdapter().getItemCount() == 12
                && at(rows(home), 1).findViewById(R.id.if_show_layout).getVisibility() == View.GONE);
        // After the reload, the approved row no longer offers the buttons.
        assertEquals("驳回", text(at(rows(home), 1), R.id.text_bohui));
        // The reload must not have added another decoration or scroll listener.
        assertEquals(attached, attached(home));
        // The count grows from 12 to 15 once the older page is loaded again.
        waitFor(() -> rows(home).getAdapter().getItemCount() == 15);
        // Approving the reply also marks the inspection as passed through is_ok.
        assertEquals("1", server.store.find("inspections", "id", id).get("is_ok").getAsString());
        // approving again is refused by the server
        assertTrue(post("13800000003", "/api/inspect/approval", "id", r, "code", "1").contains("418"));
    }

    @Test
    public void reviewerRefusesAReplyWithTextAndVoiceAndTheDetailReloads() {
        String id = inspection("13800000001", "13800000002");
        String r = reply("13800000002", id);
        loginManager();
        // The manager opens the detail with the "质量" label.
        HomeActivity home = home(id, "质量");
        waitFor(() -> rows(home).getAdapter() != null);
        // The refuse button of the reply row starts RefuseActivity, with the reply id as its id
        // extra.
        click(at(rows(home), 1).findViewById(R.id.bt_no));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(r, intent.getStringExtra("id"));
        String attached = attached(home);
        refuse(intent, "防护栏高度不够");
        JsonObject entry = server.store.find("replies", "nature", "防护栏高度不够");
        // Refusing a reply is stored with type "approval", while marking an inspection not passed
        // is stored as "opinion".
        assertEquals("approval", entry.get("type").getAsString());
        assertEquals(1, entry.getAsJsonObject("file").getAsJsonArray("voice").size());
        // Result code 2 is handed back to the detail, as RefuseActivity set it, which makes the
        // detail reload.
        shadowOf(home).receiveResult(intent, 2, null);
        // After the reload there are 3 rows: the header, the new refusal with its one clip, and
        // the reply.
        waitFor(() -> rows(home).getAdapter().getItemCount() == 3
                && count(at(rows(home), 1), R.id.huifu_file_recyclerview) == 1);
        assertEquals("防护栏高度不够", text(at(rows(home), 1), R.id.text_yijian));
        assertEquals(attached, attached(home));
        assertEquals("已驳回", text(at(rows(home), 2), R.id.text_bohui));
    }

    @Test
    public void refusalSentAgainCarriesTheClipsOnScreen() {
        String id = inspection("13800000001", "13800000002");
        // The reply the refusal names is made only after the first attempt is turned down.
        String first = reply("13800000002", id), next = String.valueOf(Integer.parseInt(first) + 1);
        // The first reply is approved before the manager logs in.
        post("13800000003", "/api/inspect/approval", "id", first, "code", "1");
        loginManager();
        // between makes the reply and checks that it received exactly the id the refusal named.
        refuseAgain(new Intent().putExtra("id", next), () -> assertEquals(next, reply("13800000002", id)), "第二次驳回");
    }

    @Test
    public void notPassedSentAgainCarriesTheClipsOnScreen() {
        String id = inspection("13800000001", "13800000002");
        post("13800000003", "/api/inspect/approval", "id", reply("13800000002", id), "code", "1");
        // A reply is still pending; the test expects the first not-passed attempt to be turned
        // down while it is.
        String pending = reply("13800000002", id);
        loginManager();
        // The inspect extra together with the inspection id makes the refusal a not-passed mark on
        // the inspection, not a refusal of a reply. between approves the pending reply.
        refuseAgain(new Intent().putExtra("id", id).putExtra("inspect", true),
                () -> post("13800000003", "/api/inspect/approval", "id", pending, "code", "1"), "再次复查仍有缺口");
    }

    @Test
    public void refusalNeedsTextAndAskedPermissionsEnableRecording() {
        // No permissions are granted and no text is entered before the first submit.
        RefuseActivity refuse = open(RefuseActivity.class, new Intent().putExtra("id", "1"));
        // Submitting with empty text only shows a toast.
        click(refuse.findViewById(R.id.over));
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        // The screen's last permission request is answered by hand, first with denials and then
        // with grants.
        String[] asked = shadowOf(refuse).getLastRequestedPermission().requestedPermissions;
        int code = shadowOf(refuse).getLastRequestedPermission().requestCode;
        refuse.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请授权,否则无法录音", ShadowToast.getTextOfLatestToast());
        grantRecording();
        // The shadow grants the permissions before the granted result is delivered, so recording
        // can start.
        refuse.onRequestPermissionsResult(code, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        record(refuse);
        RecyclerView clips = refuse.findViewById(R.id.yuyin_recyclerview);
        // The clip adapter has one item beyond the clips, so one recorded clip gives a count of 2.
        assertEquals(1, clips.getAdapter().getItemCount() - 1);
    }

    @Test
    public void managerMarksAPassedInspectionNotPassed() {
        String id = inspection("13800000001", "13800000002");
        post("13800000003", "/api/inspect/approval", "id", reply("13800000002", id), "code", "1");
        loginManager();
        HomeActivity home = home(id, "安全");
        waitFor(() -> rows(home).getAdapter() != null);
        // Position 2 is the footer, after the header and the single approved reply.
        View footer = at(rows(home), 2);
        click(footer.findViewById(R.id.no_over));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(id, intent.getStringExtra("id"));
        refuse(intent, "复查仍有缺口");
        JsonObject inspection = server.store.find("inspections", "id", id);
        // Marking the inspection not passed resets its is_ok to "0".
        assertEquals("0", inspection.get("is_ok").getAsString());
        assertEquals("opinion", server.store.find("replies", "nature", "复查仍有缺口").get("type").getAsString());
        shadowOf(home).receiveResult(intent, 2, null);
        // After the reload there are 4 rows and the old footer view is hidden.
        waitFor(() -> rows(home).getAdapter().getItemCount() == 4 && footer.getVisibility() == View.GONE);
        assertEquals("复查仍有缺口", text(at(rows(home), 1), R.id.text_yijian));
    }

    @Test
    public void contentScreenShowsTheRecordAndRejectsWithAReason() throws Exception {
        String pending = inspection("13800000001", "13800000002");
        reply("13800000002", pending);
        loginManager();
        // Record "1" is one already in the store, not the inspection made here. It has no
        // pictures, so its picture area is hidden.
        RectificationContentActivity content = open(RectificationContentActivity.class, new Intent().putExtra("id", "1"));
        waitFor(() -> ((TextView) content.findViewById(R.id.jizhi_text)).getText().length() > 0);
        assertEquals("截止时间：2030-01-10 18:00", ((TextView) content.findViewById(R.id.jizhi_text)).getText().toString());
        assertEquals("三层楼梯口临边防护缺失", ((TextView) content.findViewById(R.id.text_info)).getText().toString());
        assertEquals(View.GONE, content.findViewById(R.id.if_show_pic).getVisibility());
        click(content.findViewById(R.id.look));
        assertEquals(LookReplyActivity.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());

        // The inspection with a pending reply is opened, and rejecting it brings the server's
        // message as a toast.
        RectificationContentActivity busy = open(RectificationContentActivity.class, new Intent().putExtra("id", pending));
        waitFor(() -> ((TextView) busy.findViewById(R.id.jizhi_text)).getText().length() > 0);
        click(busy.findViewById(R.id.buguo));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The reason field's hint is checked. The dialog is confirmed with the field left as it
        // is.
        assertEquals("拒绝理由可为空", ((EditText) dialog.findViewById(R.id.edit_text)).getHint().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "该检查处于整改中".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void contentScreenPictureOpensThePreviewAndPassedOnesCanBeRejected() throws Exception {
        // The inspection carries one picture and its reply is approved, so the screen shows the
        // passed status and a count of one picture.
        String id = inspection("13800000001", "13800000002", file("p.jpg"));
        post("13800000003", "/api/inspect/approval", "id", reply("13800000002", id), "code", "1");
        loginManager();
        RectificationContentActivity content = open(RectificationContentActivity.class, new Intent().putExtra("id", id));
        waitFor(() -> ((TextView) content.findViewById(R.id.jizhi_text)).getText().length() > 0);
        assertEquals("已整改", ((TextView) content.findViewById(R.id.bt_safe_type)).getText().toString());
        assertEquals("1张", ((TextView) content.findViewById(R.id.pic_size)).getText().toString());
        click(at(content.findViewById(R.id.pic_recy), 0));
        Intent preview = shadowOf(content).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        click(content.findViewById(R.id.buguo));
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit_text)).setText("");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(content::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", server.store.find("inspections", "id", id).get("is_ok").getAsString());
    }

    @Test
    public void recordsByStatusFromTheRectificationMenu() {
        String id = inspection("13800000003", "13800000001");
        reply("13800000001", id);
        login("13800000001");
        SafeRectificationActivity menu = open(SafeRectificationActivity.class, new Intent());
        ListView list = menu.findViewById(R.id.listview);
        // The menu lists two entries. The first leads to the records whose type is "整改中".
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals("整改中", intent.getStringExtra("type"));
        RectificationRecordActivity records = open(RectificationRecordActivity.class, intent);
        RecyclerView rows = records.findViewById(R.id.zhenggai_recyclerview);
        waitFor(() -> rows.getAdapter() != null);
        // The last row is the inspection made here, which is awaiting approval.
        View row = at(rows, rows.getAdapter().getItemCount() - 1);
        assertNull(find(rows, "较大质量隐患")); // the seeded 104 is of the other project
        assertEquals("已回复待审批", text(row, R.id.text_number));
        assertEquals("查看", text(row, R.id.bt_look_reply));
        click(row);
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(RectificationContentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("id"));
        // The look-reply button starts its screen through the application, so the started intent
        // is read from the application shadow.
        click(row.findViewById(R.id.bt_look_reply));
        Intent replies = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReplyListActivity.class.getName(), replies.getComponent().getClassName());
        assertEquals(id, replies.getStringExtra("id"));
        RectificationContentActivity content = open(RectificationContentActivity.class, detail);
        // The change button starts PhotoInfoActivity, and the inspection id is kept in InspectId.
        click(content.findViewById(R.id.change_bt));
        assertEquals(PhotoInfoActivity.class.getName(), shadowOf(content).getNextStartedActivity().getComponent().getClassName());
        assertEquals(id, InspectId.getInspectid());
    }

    @Test
    public void myRepliesListAndOneReply() {
        String id = inspection("13800000003", "13800000001");
        // The first reply is refused and the second is left pending, so the two rows show
        // different statuses.
        String first = reply("13800000001", id);
        post("13800000003", "/api/inspect/approval", "id", first, "code", "2", "text", "重做");
        String second = reply("13800000001", id);
        login("13800000001");
        ReplyListActivity list = open(ReplyListActivity.class, new Intent().putExtra("id", id));
        ListView rows = list.findViewById(R.id.reply_listview);
        waitFor(() -> rows.getAdapter() != null);
        assertEquals(2, rows.getAdapter().getCount());
        // getView builds the row at position 1 directly, and that row is the second reply.
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("第2次回复", text(row, R.id.reply_order));
        assertEquals("待审核", text(row, R.id.reply_status));
        assertEquals("未通过", text(rows.getAdapter().getView(0, null, rows), R.id.reply_status));
        // Clicking row 1 opens ReplyInfoActivity for the second reply's id.
        shadowOf(rows).performItemClick(1);
        Intent info = shadowOf(list).getNextStartedActivity();
        assertEquals(ReplyInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(second, info.getStringExtra("id"));
    }
}

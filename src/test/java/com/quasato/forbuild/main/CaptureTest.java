/*
 * Drives whole inspection flows through the real activities under Robolectric, against the backend
 * AppTest starts in the same process. The flows cover signing in, capturing in CameraActivity,
 * reviewing and recording voice, filling SendMessageActivity, choosing members, and saving,
 * reopening, sending and deleting drafts. Most tests end by reading what the backend stored
 * through server.store and comparing fields. Helpers find views by text, press the record button,
 * lay out a RecyclerView so its rows exist, and read the intent an activity started. Results from
 * child screens are handed back to the caller by hand with receiveResult.
 */
package com.quasato.forbuild.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.fragment.DraftFragment;
import com.quasato.forbuild.main.model.InspectId;
import com.quasato.forbuild.main.util.SendDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Inspections: capture, review, send, replies, drafts and choosing members. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest extends AppTest {

    /** login() waits for a code to be kept: forget the one an earlier test left for this phone. */
    private static void signIn(String phone) {
        server.store.putSmsCode(phone, null);
        login(phone);
    }

    /**
     * Grants both permissions up front, so the screens' checks find them already held and no
     * system prompt is made.
     */
    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Depth-first search for the first TextView, Buttons included, whose whole text matches
     * exactly; returns null if there is none.
     */
    private static View byText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = byText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Sends a down and an up with the same zero timestamps, a press of no length; the tests below
     * still expect one clip per call.
     */
    private static void record(Activity activity) {
        View button = activity.findViewById(R.id.em_tv_btn);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Measures and lays out the list at a fixed 480x800 so the adapter's rows get bound. Without
     * this, findViewHolderForAdapterPosition returns null and reading itemView throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Takes the next started intent, so each call uses up one. The component check catches a flow
     * that opened a different screen.
     */
    private static Intent started(Activity activity, Class<?> type) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Reads the list of whichever dialog opened last, which is the type picker in these tests.
     */
    private static ListView dialogList() {
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.safe_listview);
    }

    /** Picks type position, the first member and a deadline on the send form. */
    private static void fillForm(SendMessageActivity form, int type) {
        // the sub-types of 高处作业 load beside the types as the form opens
        waitFor(() -> !ReflectionHelpers.<List<?>>getField(form, "next_level").isEmpty());
        // Clicks the type row again on each poll until the dialog's list has entries, because the
        // types arrive over the network after the form opens.
        waitFor(() -> {
            click(form.findViewById(R.id.anquan_layout));
            return dialogList().getCount() > 0;
        });
        ListView types = dialogList();
        // With a null view, the list's item listener gets only the position and the id.
        types.performItemClick(null, type, type);
        // If the dialog is still showing, the chosen type has sub-types and the same dialog now
        // lists them.
        if (ShadowDialog.getLatestDialog().isShowing()) {
            assertEquals(2, types.getCount()); // only the second level: 脚手架, 安全带
            types.performItemClick(null, 0, 0);
        }
        click(form.findViewById(R.id.duixiang_layout));
        Intent choose = started(form, ChooseMemberActivity.class);
        ChooseMemberActivity members = open(ChooseMemberActivity.class, choose);
        RecyclerView list = members.findViewById(R.id.member_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        click(row(list, 0));
        click(members.findViewById(R.id.commit));
        // Hands the picker's result code and intent back to the form, as if the picker had just
        // finished.
        shadowOf(form).receiveResult(choose, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
        click(form.findViewById(R.id.time_layout));
        // Accepts whatever time the deadline dialog opens with.
        click(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
    }

    private static JsonObject last(String list) {
        // Last element of the named list the backend keeps; an empty list throws.
        return server.store.list(list).get(server.store.list(list).size() - 1).getAsJsonObject();
    }

    @Test
    public void captureReviewAndSendAnInspectionToChosenPeople() {
        signIn("13800000001");
        grant();
        CameraActivity camera = open(CameraActivity.class, new Intent().putExtra("text", "安全"));
        View root = camera.findViewById(R.id.jcameraview);
        click(byText(root, "拍照"));
        click(byText(root, "录像"));
        // One photo and one video are counted; the video reads 0 seconds because no duration
        // metadata has been set for it.
        assertNotNull(byText(root, "已拍(照片1张)(视频1条,共0秒)"));
        click(byText(root, "完成"));
        Intent review = started(camera, NewPhotoInfoActivity.class);
        // Two paths, the photo and the video, go on to the review screen.
        assertEquals(2, review.getStringArrayListExtra("path").size());

        NewPhotoInfoActivity info = open(NewPhotoInfoActivity.class, review);
        assertEquals("下一步", ((TextView) info.findViewById(R.id.next)).getText().toString());
        ((EditText) info.findViewById(R.id.ed_text)).setText("脚手架缺少安全网");
        record(info);
        click(info.findViewById(R.id.next));

        SendMessageActivity form = open(SendMessageActivity.class, started(info, SendMessageActivity.class));
        assertEquals("安全问题类型", ((TextView) form.findViewById(R.id.text_leixing)).getText().toString());
        // Type position 2 is the one with sub-types, so fillForm also picks the first of them.
        fillForm(form, 2);
        // 高处作业 (id 45) opens its sub-list; the first of it is 脚手架
        assertEquals("脚手架", ((TextView) form.findViewById(R.id.text_leixing)).getText().toString());
        assertEquals("李质量、", ((TextView) form.findViewById(R.id.text_duixiang)).getText().toString());
        // Counted before sending, so the assertion below checks exactly one new inspection.
        int before = server.store.list("inspections").size();
        click(form.findViewById(R.id.save_send));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        started(form, InfoActivity.class);

        assertEquals(before + 1, server.store.list("inspections").size());
        JsonObject sent = last("inspections");
        assertEquals("脚手架缺少安全网", sent.get("body").getAsString());
        // The chosen sub-type's id is sent, not the parent's 45.
        assertEquals("46", sent.get("nature").getAsString());
        assertEquals("1", sent.get("status").getAsString());
        // The first member picked in fillForm; the send-form test pairs 李质量 with user id 2.
        assertEquals("2", sent.getAsJsonArray("user").get(0).getAsJsonObject().get("user_id").getAsString());
        JsonObject files = sent.getAsJsonObject("file");
        // One photo, one video and one voice clip: the camera's two captures plus the recorded
        // note.
        assertEquals(1, files.getAsJsonArray("img").size());
        assertEquals(1, files.getAsJsonArray("video").size());
        assertEquals(1, files.getAsJsonArray("voice").size());
    }

    @Test
    public void cameraKeepsFifteenPhotosAndWantsOneBeforeGoingOn() {
        CameraActivity camera = open(CameraActivity.class, new Intent().putExtra("text", "质量"));
        View root = camera.findViewById(R.id.jcameraview);
        // Finishing with nothing captured is refused with a toast, and no screen starts.
        click(byText(root, "完成"));
        assertEquals("请拍摄照片或视频", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 9; i++) click(byText(root, "拍照"));
        // Nine shots out of fifteen allowed leaves 15 - 9 = 6.
        assertEquals("您已拍摄9张,剩余6张", ShadowToast.getTextOfLatestToast());
        // Seven more would make sixteen; the last one is refused, so fifteen remain.
        for (int i = 0; i < 7; i++) click(byText(root, "拍照"));
        assertEquals("已达到拍摄照片上限", ShadowToast.getTextOfLatestToast());
        click(byText(root, "完成"));
        assertEquals(15, started(camera, NewPhotoInfoActivity.class).getStringArrayListExtra("path").size());
    }

    @Test
    public void cameraRefusesVideosPastNinetySecondsInAll() {
        CameraActivity camera = open(CameraActivity.class, new Intent().putExtra("text", "安全"));
        View root = camera.findViewById(R.id.jcameraview);
        click(byText(root, "录像"));
        // Only the first video exists at this point, so it alone gets 100 seconds. The second
        // recording, made afterwards, reads 0, which gives the total of 100 shown below.
        for (File video : new File(Environment.getExternalStorageDirectory(), "epm").listFiles()) {
            ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "100000");
        }
        click(byText(root, "录像"));
        assertNotNull(byText(root, "已拍(照片0张)(视频2条,共100秒)"));
        // With 100 seconds already kept, a third recording is refused and the counts stay
        // unchanged.
        click(byText(root, "录像"));
        assertEquals("视频长度超过90S", ShadowToast.getTextOfLatestToast());
        assertNotNull(byText(root, "已拍(照片0张)(视频2条,共100秒)"));
    }

    /** The voice notes of the last reply: two, each a different clip. */
    private static void twoDifferentClips() {
        JsonArray voice = last("replies").getAsJsonObject("file").getAsJsonArray("voice");
        assertEquals(2, voice.size());
        // Equal file names would mean one clip was uploaded twice in place of the two on screen.
        assertNotEquals(voice.get(0).getAsJsonObject().get("file_name"), voice.get(1).getAsJsonObject().get("file_name"));
    }

    @Test
    public void cameraReplySentAgainAfterAFailureCarriesTheClipsOnScreen() {
        signIn("13800000001");
        grant();
        CameraActivity camera = open(CameraActivity.class, new Intent().putExtra("text", "回复"));
        click(byText(camera.findViewById(R.id.jcameraview), "拍照"));
        click(byText(camera.findViewById(R.id.jcameraview), "完成"));
        // With inspection id 99 the first send fails with a 404 toast, as the wait below expects.
        InspectId.setInspectid("99");
        NewPhotoInfoActivity info = open(NewPhotoInfoActivity.class, started(camera, NewPhotoInfoActivity.class));
        ((EditText) info.findViewById(R.id.ed_text)).setText("再次回复");
        record(info);
        click(info.findViewById(R.id.next));
        waitFor(() -> "提交失败404".equals(ShadowToast.getTextOfLatestToast()));
        // Switches to an id the backend accepts; the second send must carry both clips, including
        // the one recorded before the failure.
        InspectId.setInspectid("103");
        record(info);
        click(info.findViewById(R.id.next));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        twoDifferentClips();
        // Still a single photo: the failed attempt does not duplicate the images.
        assertEquals(1, last("replies").getAsJsonObject("file").getAsJsonArray("img").size());
    }

    @Test
    public void voiceReplySentAgainAfterAFailureCarriesTheClipsOnScreen() {
        signIn("13800000002");
        grant();
        InspectId.setInspectid("99");
        VoiceInfoActivity voice = open(VoiceInfoActivity.class, new Intent().putExtra("content", "再次回复"));
        record(voice);
        click(voice.findViewById(R.id.next));
        waitFor(() -> "提交失败404".equals(ShadowToast.getTextOfLatestToast()));
        InspectId.setInspectid("102");
        record(voice);
        click(voice.findViewById(R.id.next));
        // The voice screen closes itself after a successful send.
        waitFor(voice::isFinishing);
        twoDifferentClips();
    }

    @Test
    public void memberPickerCommittedBeforeItsListCameReturnsNoOne() {
        ChooseMemberActivity picker = open(ChooseMemberActivity.class, new Intent().putExtra("type", "质量"));
        click(picker.findViewById(R.id.commit));
        // 8 is the result code the picker returns on commit; the send-form test feeds the same
        // code back by hand.
        assertEquals(8, shadowOf(picker).getResultCode());
        // Committed before any member list arrived, so userids is an empty list, not null.
        assertEquals(0, shadowOf(picker).getResultIntent().getStringArrayListExtra("userids").size());
    }

    @Test
    public void replyFromTheCameraFlowIsStoredOnceAndNeedsAKnownInspection() {
        signIn("13800000001");
        grant();
        CameraActivity camera = open(CameraActivity.class, new Intent().putExtra("text", "回复"));
        click(byText(camera.findViewById(R.id.jcameraview), "拍照"));
        click(byText(camera.findViewById(R.id.jcameraview), "完成"));
        Intent review = started(camera, NewPhotoInfoActivity.class);

        InspectId.setInspectid("99");
        NewPhotoInfoActivity info = open(NewPhotoInfoActivity.class, review);
        click(info.findViewById(R.id.next));
        waitFor(() -> "提交失败404".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh screen from the same intent, now for a known inspection; its button reads 发送
        // because the reply goes out from here.
        InspectId.setInspectid("1");
        info = open(NewPhotoInfoActivity.class, review);
        assertEquals("发送", ((TextView) info.findViewById(R.id.next)).getText().toString());
        ((EditText) info.findViewById(R.id.ed_text)).setText("已整改");
        record(info);
        click(info.findViewById(R.id.next));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        started(info, InfoActivity.class);
        JsonObject reply = last("replies");
        assertEquals("已整改", reply.get("body").getAsString());
        // The id of the phone signed in above; the other test phone sends as user 2.
        assertEquals("1", reply.get("user_id").getAsString());
        assertEquals(1, reply.getAsJsonObject("file").getAsJsonArray("img").size());
        assertEquals(1, reply.getAsJsonObject("file").getAsJsonArray("voice").size());

        // A second press on the same screen after success is refused, so the reply is stored once.
        click(info.findViewById(R.id.next));
        waitFor(() -> "请勿重复提交".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void rectificationReplyWithPickedImagesAndAVoiceNote() throws Exception {
        signIn("13800000002");
        grant();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Two small files in Pictures for the image grid to list; each file's content is just its
        // own name's bytes.
        for (String name : new String[]{"a.jpg", "b.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(pictures, name))) {
                out.write(name.getBytes());
            }
        }
        InspectId.setInspectid("1");
        PhotoInfoActivity photo = open(PhotoInfoActivity.class, new Intent());
        ((EditText) photo.findViewById(R.id.ed_content)).setText("安全网已补");
        click(row(photo.findViewById(R.id.recyclerView), 0));
        Dialog select = ShadowDialog.getLatestDialog();
        // Item 1 of the picker dialog opens the image grid.
        findList(select.getWindow().getDecorView()).performItemClick(null, 1, 1);
        Intent pick = started(photo, ImageGridActivity.class);
        ImageGridActivity grid = open(ImageGridActivity.class, pick);
        ListView images = findList(grid.getWindow().getDecorView());
        // Selects both files before finishing the grid.
        images.performItemClick(null, 0, 0);
        images.performItemClick(null, 1, 1);
        click(byText(grid.getWindow().getDecorView(), "完成"));
        shadowOf(photo).receiveResult(pick, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        click(photo.findViewById(R.id.next));

        VoiceInfoActivity voice = open(VoiceInfoActivity.class, started(photo, VoiceInfoActivity.class));
        // Unlike forward(), where the roles lack 创建回复 and the button reads 下一步, this screen
        // submits directly.
        assertEquals("提交", ((TextView) voice.findViewById(R.id.next)).getText().toString());
        record(voice);
        assertEquals(1, ((ListView) voice.findViewById(R.id.em_lv_recodeList)).getAdapter().getCount());
        click(voice.findViewById(R.id.next));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(voice.isFinishing());
        JsonObject reply = last("replies");
        assertEquals("2", reply.get("user_id").getAsString());
        assertEquals("安全网已补", reply.get("body").getAsString());
        assertEquals(2, reply.getAsJsonObject("file").getAsJsonArray("img").size());
        assertEquals(1, reply.getAsJsonObject("file").getAsJsonArray("voice").size());
        // The reply also moves inspection 1 to 整改中 on the backend.
        assertEquals("整改中", server.store.find("inspections", "id", "1").get("status_name").getAsString());
    }

    /**
     * Returns the first ListView in depth-first order, or null if there is none.
     */
    private static ListView findList(View root) {
        if (root instanceof ListView) return (ListView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void draftWithoutPicturesIsListedReopenedSentAndAnotherDeleted() {
        signIn("13800000001");
        Intent fromReview = new Intent().putExtra("content", "只有文字").putExtra("text", "质量");
        SendMessageActivity form = open(SendMessageActivity.class, fromReview);
        // Saves the form as a draft with no type, members or deadline chosen.
        click(form.findViewById(R.id.cun));
        assertEquals("存储成功", ShadowToast.getTextOfLatestToast());
        open(SendMessageActivity.class, new Intent().putExtra("content", "第二条").putExtra("text", "质量"))
                .findViewById(R.id.cun).performClick();

        // A bare FragmentActivity hosts DraftFragment, so the draft list can be checked on its
        // own.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DraftFragment()).commitNow();
        RecyclerView drafts = host.findViewById(R.id.list_recyclerview);
        // Both saved drafts are listed, and row 0 is the first one saved.
        assertEquals(2, drafts.getAdapter().getItemCount());
        assertEquals("文字说明:只有文字", ((TextView) row(drafts, 0).findViewById(R.id.text_content)).getText().toString());
        click(row(drafts, 0));
        Intent opened = started(host, CaoGaoInfo.class);
        // The row's position travels as a string extra.
        assertEquals("0", opened.getStringExtra("pos"));

        CaoGaoInfo draft = open(CaoGaoInfo.class, opened);
        assertEquals("只有文字", ((TextView) draft.findViewById(R.id.text_shuoming)).getText().toString());
        click(draft.findViewById(R.id.next));
        SendMessageActivity again = open(SendMessageActivity.class, started(draft, SendMessageActivity.class));
        fillForm(again, 0);
        click(again.findViewById(R.id.save_send));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("只有文字", last("inspections").get("body").getAsString());
        SendDataManager store = new SendDataManager(host);
        // Sending the reopened draft removed it from storage, leaving only 第二条.
        assertEquals(1, store.getAlldatas().size());
        assertEquals("第二条", store.getAlldatas().get(0).getExplain());

        // A new host rebuilds the list from storage, which now holds one row.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DraftFragment()).commitNow();
        drafts = host.findViewById(R.id.list_recyclerview);
        // A long press opens a confirm dialog, and 确定 deletes the row from both the list and
        // storage.
        assertTrue(row(drafts, 0).performLongClick());
        click(byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals(0, drafts.getAdapter().getItemCount());
        assertEquals(0, new SendDataManager(host).getAlldatas().size());
    }

    @Test
    public void memberListsFollowTheCallerAndReturnPositionsAndIds() {
        signIn("13800000001");
        // Type 质量 with no if extra gives the 接收对象 title and two members.
        ChooseMemberActivity byRole = open(ChooseMemberActivity.class, new Intent().putExtra("type", "质量"));
        assertEquals("接收对象", ((TextView) byRole.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView list = byRole.findViewById(R.id.member_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        click(row(list, 1));
        click(byRole.findViewById(R.id.commit));
        Intent result = shadowOf(byRole).getResultIntent();
        assertEquals(8, shadowOf(byRole).getResultCode());
        // Row 1 was chosen: ids carries the list position, while names and userids carry that
        // member's details, so position 1 maps to 王经理, user 3.
        assertEquals(Integer.valueOf(1), result.getIntegerArrayListExtra("ids").get(0));
        assertEquals("王经理", result.getStringArrayListExtra("names").get(0));
        assertEquals("3", result.getStringArrayListExtra("userids").get(0));

        // With if=yes and type 安全 the picker also loads two members.
        ChooseMemberActivity statistics = open(ChooseMemberActivity.class, new Intent().putExtra("if", "yes").putExtra("type", "安全"));
        RecyclerView all = statistics.findViewById(R.id.member_recyclerview);
        waitFor(() -> all.getAdapter() != null);
        assertEquals(2, all.getAdapter().getItemCount());
        // With no extras the title is 通知对象.
        assertEquals("通知对象", ((TextView) open(ChooseMemberActivity.class, new Intent())
                .findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void sendFormWantsTypeRecipientsAndDeadlineInThatOrder() {
        signIn("13800000001");
        SendMessageActivity form = open(SendMessageActivity.class, new Intent().putExtra("text", "安全"));
        View send = form.findViewById(R.id.save_send);
        // Missing fields are reported one at a time: type first, then recipients, then deadline.
        click(send);
        assertEquals("请选择安全问题类型", ShadowToast.getTextOfLatestToast());
        waitFor(() -> {
            click(form.findViewById(R.id.anquan_layout));
            return dialogList().getCount() > 0;
        });
        dialogList().performItemClick(null, 0, 0);
        assertEquals("临边防护", ((TextView) form.findViewById(R.id.text_leixing)).getText().toString());
        click(send);
        assertEquals("请选择通知对象", ShadowToast.getTextOfLatestToast());
        click(form.findViewById(R.id.duixiang_layout));
        // A hand-made picker result naming 李质量 as user 2, with code 8 as the picker returns.
        shadowOf(form).receiveResult(started(form, ChooseMemberActivity.class), 8, new Intent()
                .putStringArrayListExtra("names", new ArrayList<>(java.util.List.of("李质量")))
                .putStringArrayListExtra("userids", new ArrayList<>(java.util.List.of("2"))));
        click(send);
        assertEquals("请选择截止时间", ShadowToast.getTextOfLatestToast());
    }

    /** A sender without 创建回复: PhotoInfo → VoiceInfo → the send form. */
    private static SendMessageActivity forward(PhotoInfoActivity photo) {
        click(photo.findViewById(R.id.next));
        VoiceInfoActivity voice = open(VoiceInfoActivity.class, started(photo, VoiceInfoActivity.class));
        // Without the reply role the voice screen reads 下一步 and goes on to the form instead of
        // submitting.
        assertEquals("下一步", ((TextView) voice.findViewById(R.id.next)).getText().toString());
        click(voice.findViewById(R.id.next));
        SendMessageActivity form = open(SendMessageActivity.class, started(voice, SendMessageActivity.class));
        assertEquals("安全问题类型", ((TextView) form.findViewById(R.id.text_leixing)).getText().toString());
        return form;
    }

    private static void withoutReplyRole() {
        signIn("13800000001");
        grant();
        // Overwrites the stored roles after sign-in so that only 发送安全检查 remains.
        new com.quasato.forbuild.main.util.SharePrefManager(RuntimeEnvironment.getApplication()).setRoles("{\"发送安全检查\":1}");
    }

    @Test
    public void pickedImagesAreForwardedAsPathsAndSent() throws Exception {
        withoutReplyRole();
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "c.jpg");
        picture.getParentFile().mkdirs();
        // An empty c.jpg so the grid has a file it can return.
        new FileOutputStream(picture).close();
        PhotoInfoActivity photo = open(PhotoInfoActivity.class, new Intent());
        click(row(photo.findViewById(R.id.recyclerView), 0));
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        Intent take = started(photo, ImageGridActivity.class);
        ImageGridActivity camera = open(ImageGridActivity.class, take);
        // The grid's result is passed back as it was set when the grid opened, with nothing
        // clicked in it.
        shadowOf(photo).receiveResult(take, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        SendMessageActivity form = forward(photo);
        // Type position 1; the final assertion checks that the one picked image reached the
        // backend.
        fillForm(form, 1);
        click(form.findViewById(R.id.save_send));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, last("inspections").getAsJsonObject("file").getAsJsonArray("img").size());
    }

    @Test
    public void pickedVideoIsKeptInTheDraftAndSent() throws Exception {
        withoutReplyRole();
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "site.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[]{1, 2, 3});
        }
        PhotoInfoActivity photo = open(PhotoInfoActivity.class, new Intent());
        ((EditText) photo.findViewById(R.id.ed_content)).setText("视频");
        click(row(photo.findViewById(R.id.recyclerView), 0));
        // Item 3 starts an activity whose reply is built here by hand, carrying the video's file
        // uri.
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 3, 3);
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(video)));
        // The video preview frame becomes visible once a video is picked.
        assertEquals(View.VISIBLE, photo.findViewById(R.id.frame_layout).getVisibility());
        click(forward(photo).findViewById(R.id.cun));

        // The draft just saved is the only one, so it sits at position 0.
        CaoGaoInfo draft = open(CaoGaoInfo.class, new Intent().putExtra("pos", "0"));
        assertTrue(draft.findViewById(R.id.video_pic).isShown());
        click(draft.findViewById(R.id.next));
        SendMessageActivity form = open(SendMessageActivity.class, started(draft, SendMessageActivity.class));
        fillForm(form, 0);
        click(form.findViewById(R.id.save_send));
        waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("视频", last("inspections").get("body").getAsString());
        assertEquals(1, last("inspections").getAsJsonObject("file").getAsJsonArray("video").size());
    }

    @Test
    public void recordedVideoIsKeptAndADeletedOneIsNotSent() {
        withoutReplyRole();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The file provider's external root is the folder of the public Movies folder, as on a device.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getParentFile().toPath());
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>()); // it keeps the roots of the storage it saw first
        PhotoInfoActivity photo = open(PhotoInfoActivity.class, new Intent());
        click(row(photo.findViewById(R.id.recyclerView), 0));
        // Item 2 asks the camera for a video written to a provider file, hence the storage setup
        // above.
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 2, 2);
        // With an output file the camera may answer without an intent.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivity(), Activity.RESULT_OK, null);
        // The preview shows even though the reply carried no intent.
        assertEquals(View.VISIBLE, photo.findViewById(R.id.frame_layout).getVisibility());
        click(photo.findViewById(R.id.next));
        // Before the delete, the next screen receives a video path.
        assertNotNull(started(photo, VoiceInfoActivity.class).getStringExtra("video"));
        click(photo.findViewById(R.id.det));
        click(photo.findViewById(R.id.next));
        // After det removes the video, the next hand-off carries no video extra at all.
        assertNull(started(photo, VoiceInfoActivity.class).getStringExtra("video"));
    }
}

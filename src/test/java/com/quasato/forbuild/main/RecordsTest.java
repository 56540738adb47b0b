package com.quasato.forbuild.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quasato.forbuild.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Inspection records: lists by status, drafts tab, detail views, who replied (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends AppTest {

    /** Lays the list out tall enough for all its rows and returns it. */
    static <T extends ViewGroup> T laidOut(T list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Stores a reply of user 2 to the seeded inspection 1, as InspectApi's createReply does. */
    static String reply(String body) {
        String id = String.valueOf(100 + server.store.list("replies").size());
        JsonObject r = JsonParser.parseString("{'inspect_id':'1','type':'reply','status':'1','user_id':'2',"
                + "'user_name':'李质量','title_name':'质量员','user_avatar':'','nature':'','create_time':'2030-01-09 10:00:00',"
                + "'file':{'img':[{'file_path':'http://" + server.address() + "/files/a.jpg','file_name':'a.jpg'}],'voice':[],'video':[],'file':[]}}")
                .getAsJsonObject();
        r.addProperty("reply_id", id);
        r.addProperty("body", body);
        server.store.list("replies").add(r);
        return id;
    }

    @Test
    public void whoRepliedListsTheRecipientsAndTheRepliesWithTheirText() {
        reply("楼梯口已加装护栏");
        LookReplyActivity look = open(LookReplyActivity.class, login("13800000002").putExtra("id", "1"));
        RecyclerView users = (RecyclerView) look.findViewById(R.id.zhenggai_recyclerview);
        waitFor(() -> users.getAdapter() != null);
        laidOut(users);
        assertEquals(2, users.getChildCount());
        assertEquals("李质量", text(users.getChildAt(0), R.id.member_name));
        assertEquals("(未回复)", text(users.getChildAt(0), R.id.is_read_type));
        RecyclerView replies = laidOut((RecyclerView) look.findViewById(R.id.max_recyclerview));
        assertEquals("楼梯口已加装护栏", text(replies.getChildAt(0), R.id.text_shuoming));
    }

    @Test
    public void oneReplyShowsItsTextAndPictures() {
        String id = reply("已整改完毕");
        ReplyInfoActivity info = open(ReplyInfoActivity.class, login("13800000001").putExtra("id", id));
        waitFor(() -> text(info.getWindow().getDecorView(), R.id.text_info).equals("已整改完毕"));
        assertEquals("质量员 李质量", text(info.getWindow().getDecorView(), R.id.user_name));
        assertEquals(1, laidOut((RecyclerView) info.findViewById(R.id.pic_recy)).getChildCount());
    }
}

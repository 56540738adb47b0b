/*
 * Shows one saved draft from the SendDataManager store, chosen by the "pos" index in the starting
 * intent. The draft's pictures and voice records each go into a horizontal list, its explanation
 * into a text view, and a frame of its video into an image. onCreate must call getBundle, initView
 * and then getData in that order, because getData reads pos and fills the lists that initView
 * creates. Tapping the video frame opens the video in an outside player, and "next" passes the
 * draft's parts, pos and the incoming "text" extra on to SendMessageActivity.
 */
package com.quasato.forbuild.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.ImageAdapter;
import com.quasato.forbuild.main.adapter.VoiceLeftAdapter;
import com.quasato.forbuild.main.model.Record;
import com.quasato.forbuild.main.model.Resources;
import com.quasato.forbuild.main.util.PhotoPreviewIntent;
import com.quasato.forbuild.main.util.SendDataManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

public class CaoGaoInfo extends BaseActivity implements View.OnClickListener{
    private ImageView imageback,video_pic;
    private TextView next,text_shuoming;
    private LinearLayout if_wenzi_layout;
    private RecyclerView pic_recy;
    private SwipeMenuRecyclerView voice_recy;
    private RelativeLayout frame_layout;
    private ArrayList<Resources> resources_list;
    private Resources resources;
    private ArrayList<Record> mRecords;
    private ArrayList<String> piclist;
    private ArrayList<String> tupian_list;
    /**
     * A null urlpath means the draft has no video. value holds the "text" extra, which is only
     * passed on in Next.
     */
    private String urlpath,shuoming,value;
    private ImageAdapter tupianAdapter;
    private SendDataManager sendDataManager;
    /**
     * Index into resources_list, so it must be below the number of stored drafts.
     */
    private int pos;
    private VoiceLeftAdapter leftAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.caogao_activity);
        getBundle();
        initView();
        initListener();
        getData();
    }

    private void initListener() {
        next.setOnClickListener(this);
        video_pic.setOnClickListener(this);
        imageback.setOnClickListener(this);
    }

    private void getBundle() {
        Intent intent = getIntent();
        String s_pos = intent.getStringExtra("pos");
        // Integer.valueOf throws NumberFormatException when the "pos" extra is missing or is not a
        // decimal integer, so the activity fails inside onCreate.
        pos = Integer.valueOf(s_pos);
        value = intent.getStringExtra("text");

    }

    private void getData() {
        sendDataManager = new SendDataManager(this);
        ArrayList<Resources> all_resources = sendDataManager.getAlldatas();
        // When the store is null or empty, nothing is shown and every draft field keeps its
        // initial value. Otherwise get(pos) throws IndexOutOfBoundsException if pos is out of
        // range.
        if (sendDataManager.getAlldatas() != null && sendDataManager.getAlldatas().size() > 0 ){
            resources_list.addAll(all_resources);
            // This replaces the empty list made in initView with the draft's own list, which may
            // be null. Next then leaves out the "pic" key.
            piclist = resources_list.get(pos).getPiclist();
            mRecords = resources_list.get(pos).getmRecords();
            shuoming = resources_list.get(pos).getExplain();
            urlpath = resources_list.get(pos).getUrl_path();
            // The null check sits in the loop condition, so a draft with no picture list leaves
            // tupian_list empty and setPicAdapter is skipped.
            for(int i=0; piclist != null && i<piclist.size();i++){
                String pic_url = piclist.get(i);
                tupian_list.add(pic_url);
            }
            text_shuoming.setText(shuoming);
            frame_layout.setVisibility(View.GONE);
            if (tupian_list != null && tupian_list.size()>0){
                setPicAdapter();
            }
            if (mRecords != null && mRecords.size()>0){
                setRecordAdapter();
            }
            setUrlImage();
        }
    }

    private void setUrlImage() {
        if (urlpath != null){
            // getVideoThumbnail returns null when no frame can be read, and that null is passed on
            // unchanged.
            Bitmap bitmap = getVideoThumbnail(urlpath);
            video_pic.setImageBitmap(bitmap);
        }
    }

    private void setRecordAdapter() {
        leftAdapter = new VoiceLeftAdapter(mRecords, this);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        voice_recy.setLayoutManager(linearLayoutManager2);
        voice_recy.setAdapter(leftAdapter);
    }

    private void setPicAdapter() {
        tupianAdapter = new ImageAdapter(tupian_list, this);
        Log.d("",""+tupian_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        pic_recy.setLayoutManager(linearLayoutManager);
        pic_recy.setAdapter(tupianAdapter);
        // Tapping a picture opens the preview over the whole picture list, starting at the tapped
        // position.
        tupianAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PhotoPreviewIntent intent = new PhotoPreviewIntent(CaoGaoInfo.this);
                intent.setCurrentItem(position);
                intent.setPhotoPaths(tupian_list);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        imageback = (ImageView) findViewById(R.id.image_back);
        next = (TextView) findViewById(R.id.next);
        if_wenzi_layout = (LinearLayout) findViewById(R.id.if_wenzi_layout);
        pic_recy = (RecyclerView) findViewById(R.id.pic_recy);
        frame_layout = (RelativeLayout) findViewById(R.id.frame_layout);
        text_shuoming = (TextView) findViewById(R.id.text_shuoming);
        video_pic = (ImageView) findViewById(R.id.video_pic);
        voice_recy = (SwipeMenuRecyclerView) findViewById(R.id.voice_recy);
        resources_list = new ArrayList<>();
        piclist = new ArrayList<>();
        tupian_list = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_back:
                finish();
                break;
            case R.id.next:
                Next();
                break;
            case R.id.video_pic:
                yuLan();
                break;
        }
    }

    /**
     * Each of "voice", "pic" and "video" is put only when that part exists, so the receiver can
     * tell that a part is absent because its key is missing. "text" and "content" are always put,
     * even when null.
     */
    private void Next() {
        Intent intent1 = new Intent(this,SendMessageActivity.class);
        Bundle bundle =new Bundle();
        if(mRecords != null){
            bundle.putSerializable("voice",mRecords);
        }
        if(piclist != null){
            bundle.putSerializable("pic",piclist);
        }
        if (urlpath != null){
            bundle.putString("video",urlpath);
        }
        bundle.putInt("det_pos",pos);
        bundle.putString("text",value);
        bundle.putString("content",shuoming);
        intent1.putExtras(bundle);
        startActivity(intent1);
    }

    private void yuLan() {
        if (urlpath != null){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri type = Uri.parse(urlpath);
            intent.setDataAndType(type, "video/*");
            try {
                startActivity(intent);
            } catch( ActivityNotFoundException e) {
                Toast.makeText(this, "你的手机没有预览视频程序", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * getFrameAtTime() with no time argument returns a frame that the retriever picks itself. An
     * IllegalArgumentException or other runtime exception from an unreadable path is printed, and
     * null is returned.
     */
    public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // The retriever is released in finally, so its native resources are freed on both
                // success and failure.
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }
}

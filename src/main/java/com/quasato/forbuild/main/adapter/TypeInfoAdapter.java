/*
 * Shows a list of records, each drawn with its status colour and title and with either its sender
 * or its recipients and their reply states. Tapping the row or a recipient opens HomeActivity for
 * that record. The adapter reads each row from a map. In recipient mode it parses the row's "user"
 * JSON array into a fresh list and hands that list to a TypeInfoUserAdapter nested in the row. The
 * unread dot depends on the roles JSON from SharePrefManager and on the row's "is_look" value,
 * while the constructor's value string picks the mode and is passed on with content as intent
 * extras.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.HomeActivity;
import com.quasato.forbuild.main.util.SharePrefManager;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeInfoAdapter extends RecyclerView.Adapter<TypeInfoAdapter.TypeInfoViewHolder> {


    /**
     * Rows as maps; the keys read are colour, title, is_look, user, id, create_user_name,
     * create_user_title and inspect_id. Entries are fetched by position both at bind time and at
     * click time.
     */
    private List<Map<String, Object>> list;
    private Context context;
    /**
     * The nested adapter created most recently; it is replaced on every recipient-mode bind, and
     * each row keeps its own adapter through its RecyclerView.
     */
    private TypeInfoUserAdapter mAdapter;
    private List<Map<String, String>> user_list = new ArrayList<>();
    private String content;
    /**
     * Picks the mode: null or "全部" shows the sender line, and any other value shows the
     * recipients. It is also sent as the "text" extra.
     */
    private String value;
    private SharePrefManager sp;
    /**
     * Shared by all rows, not kept per row. It is set only when a recipient-mode bind finds stored
     * roles, and both click handlers read it at click time to decide whether to hide the tapped
     * row's dot.
     */
    private boolean if_show_read = false;

    public TypeInfoAdapter(List<Map<String, Object>> list, Context context,
                           String content, String value, SharePrefManager sharePrefManager) {
        this.list = list;
        this.context = context;
        this.content = content;
        this.value = value;
        this.sp = sharePrefManager;
    }


    @Override
    public TypeInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new TypeInfoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.new_rectification_record_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final TypeInfoViewHolder holder, final int position) {

        // each row keeps its own user list for its nested adapter
        user_list = new ArrayList<>();

        // A missing colour becomes the string "null", which Color.parseColor rejects with
        // IllegalArgumentException, as it does any other value it cannot parse.
        String status_colour = String.valueOf(list.get(position).get("colour"));
        holder.line_background_color.setBackgroundColor(Color.parseColor(status_colour));
        String title = String.valueOf(list.get(position).get("title"));
        holder.text_jibie.setText(title);
        // The background of re_background_color must be a GradientDrawable, or the cast throws.
        // The stroke is 6 px wide and uses the row colour; the drawable is mutated so the stroke is
        // this row's alone.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.re_background_color.getBackground().mutate();
        gradientDrawable.setStroke(6, Color.parseColor(status_colour));
        String if_num = String.valueOf(list.get(position).get("is_look"));
        String user = String.valueOf(list.get(position).get("user"));
        final String id = String.valueOf(list.get(position).get("id"));
        String create_user_name = String.valueOf(list.get(position).get("create_user_name"));
        String create_user_title = String.valueOf(list.get(position).get("create_user_title"));

        // The dot starts hidden on every bind, so a recycled row shows it only if the roles check
        // below turns it on. In sender mode it stays hidden.
        holder.hongdian.setVisibility(View.GONE);

        // Tapping any recipient opens the same record as tapping the row. The nested list takes
        // the listener only before it has an adapter, so a recycled row's adapter is dropped first.
        holder.mRecyclerView.setAdapter(null);
        holder.mRecyclerView.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                Intent intent = new Intent(context, HomeActivity.class);
                if (if_show_read){
                    holder.hongdian.setVisibility(View.GONE);
                }
                // With an empty list the intent still starts, only without extras.
                if (list != null && list.size() > 0) {
                    // position is the one captured when the row was bound, and the extra is the
                    // row's inspect_id rather than its id.
                    intent.putExtra("id", String.valueOf(list.get(position).get("inspect_id")));
                    intent.putExtra("content", content);
                    intent.putExtra("text", value);
                }
                context.startActivity(intent);
            }
        });

        // Sender mode: the nested list keeps the null adapter set above, so no recipients appear.
        if (value == null || value.equals("全部")) {

            holder.text_send.setText("来自:" + create_user_title + create_user_name);

        } else {
            try {
                holder.text_send.setText("发给:");
                JSONArray jsonArray = new JSONArray(user);
                // Roles are a JSON object stored as a string. When they are absent or empty the
                // dot stays hidden and if_show_read keeps its previous value.
                if (sp.getRoles() != null && !sp.getRoles().equals("")
                        ) {
                    final JSONObject jsonObject = new JSONObject(sp.getRoles());

                    // Titles containing 事故 get the white dot drawable, and all other titles get
                    // the red one.
                    if (title.contains("事故")) {
                        holder.hongdian.setBackgroundResource(com.quasato.forbuild.R.drawable.is_read_white);
                    } else {
                        holder.hongdian.setBackgroundResource(com.quasato.forbuild.R.drawable.is_read_red);
                    }

                    // Only the presence of this key matters, not its value. With it, the dot shows
                    // unless is_look is "1": for example, is_look "0" shows the dot and "1" hides
                    // it.
                    if (jsonObject.has("更改审批")) {
                        if_show_read = true;
                        holder.hongdian.setVisibility(View.VISIBLE);
                        if (if_num.equals("1")) {
                            holder.hongdian.setVisibility(View.GONE);
                        } else {
                            holder.hongdian.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if_show_read = false;
                        holder.hongdian.setVisibility(View.GONE);
                    }
                }
                // Each recipient object needs user_name, reply_status and user_title. A missing
                // key throws JSONException, which skips the rest of the loop and setAdapter, so
                // the row then shows no recipients.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String user_name = jsonObject.getString("user_name");
                    String reply_status = jsonObject.getString("reply_status");
                    String user_title = jsonObject.getString("user_title");
                    Map<String, String> map = new HashMap<>();
                    map.put("user_name", user_name);
                    map.put("reply_status", reply_status);
                    map.put("user_title", user_title);
                    user_list.add(map);
                }

                // Reached only after the whole array has parsed, so the nested adapter gets the
                // complete list built for this row.
                setAdapter(holder, status_colour, id);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }



        // Does the same as the recipient listener above, for a tap on the row body.
        holder.background_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HomeActivity.class);
                if (if_show_read){
                    holder.hongdian.setVisibility(View.GONE);
                }
                if (list != null && list.size() > 0) {
                    intent.putExtra("id", String.valueOf(list.get(position).get("inspect_id")));
                    intent.putExtra("content", content);
                    intent.putExtra("text", value);
                }
                context.startActivity(intent);
            }
        });




    }





    /**
     * Builds the nested adapter over the user_list that onBindViewHolder has just filled for this
     * row, and sets a fresh LinearLayoutManager each time.
     */
    private void setAdapter(TypeInfoViewHolder holder, String status_colour, String inspect_id) {
        mAdapter = new TypeInfoUserAdapter(user_list, context, status_colour);
        holder.mRecyclerView.setLayoutManager(new LinearLayoutManager(context));// 布局管理器。
        holder.mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per inflated row; each cast must match the view type in
     * new_rectification_record_item, or the constructor throws ClassCastException.
     */
    public class TypeInfoViewHolder extends RecyclerView.ViewHolder {

        private TextView text_jibie;
        private TextView text_number;
        private LinearLayout line_background_color;
        private LinearLayout background_color;
        private TextView text_send;
        private SwipeMenuRecyclerView mRecyclerView;
        private RelativeLayout re_background_color;
        private ImageView hongdian;

        public TypeInfoViewHolder(View itemView) {
            super(itemView);
            hongdian = (ImageView) itemView.findViewById(com.quasato.forbuild.R.id.hongdian);
            text_jibie = (TextView) itemView.findViewById(com.quasato.forbuild.R.id.text_jibie);
            text_number = (TextView) itemView.findViewById(com.quasato.forbuild.R.id.text_number);
            line_background_color = (LinearLayout) itemView.findViewById(com.quasato.forbuild.R.id.line_background_color);
            background_color = (LinearLayout) itemView.findViewById(com.quasato.forbuild.R.id.background_color);
            text_send = (TextView) itemView.findViewById(com.quasato.forbuild.R.id.text_send);
            mRecyclerView = (SwipeMenuRecyclerView) itemView.findViewById(com.quasato.forbuild.R.id.user_recyclerview);
            re_background_color = (RelativeLayout) itemView.findViewById(com.quasato.forbuild.R.id.re_background_color);
        }
    }


}

/*
 * Binds a list of members to rows showing avatar, name, title and a checkbox. The checked state is
 * kept apart from the members, in a map keyed by row position. The constructor seeds each index of
 * the given list as unchecked, setSelectItem flips one entry, and onBindViewHolder reads the map
 * to set the checkbox. A toggle does not rebind anything by itself, so the checkbox shows the new
 * state only after that row is bound again.
 */
package com.quasato.forbuild.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quasato.forbuild.R;
import com.quasato.forbuild.main.model.Member;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择成员：每行头像、姓名、职务和勾选框；getMap() 记录每一行是否选中
 */
public class ChooseMemberAdapter extends RecyclerView.Adapter<ChooseMemberAdapter.Holder> {
    private final List<Member> list;
    private final Context context;
    /**
     * Maps each row position to its checked flag. It is filled once in the constructor with one
     * false for each list index.
     */
    private final Map<Integer, Boolean> map = new HashMap<>();

    public ChooseMemberAdapter(List<Member> list, Context context) {
        this.list = list;
        this.context = context;
        for (int i = 0; i < list.size(); i++) {
            map.put(i, false);
        }
    }

    /** Toggles the row. */
    public void setSelectItem(int position) {
        // Flips the stored flag, so false at position 2 becomes true. The position must be one
        // that the constructor seeded.
        map.put(position, !map.get(position));
    }

    public Map<Integer, Boolean> getMap() {
        return map;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_choose_member, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Member member = list.get(position);
        holder.name.setText(member.getName());
        holder.title.setText(member.getTitle());
        // The checkbox state comes from the map rather than from the Member, so a recycled row
        // shows the flag of the position it is now bound to.
        holder.check.setChecked(map.get(position));
        // The avatar loads only when the member has a non-empty URL; otherwise the image view is
        // left as it is.
        if (member.getUrl() != null && !member.getUrl().isEmpty()) {
            Glide.with(context).load(member.getUrl()).into(holder.avatar);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name, title;
        final CheckBox check;

        Holder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.member_avatar);
            name = (TextView) itemView.findViewById(R.id.member_name);
            title = (TextView) itemView.findViewById(R.id.member_title);
            check = (CheckBox) itemView.findViewById(R.id.member_check);
        }
    }
}

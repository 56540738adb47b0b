/*
 * Fragment that turns its "data" argument into rows for a ResultAdapter. Each JSON object becomes
 * a map holding the five KEYS as strings, and the maps are shown in array order.
 */
package com.quasato.forbuild.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quasato.forbuild.R;
import com.quasato.forbuild.main.adapter.ResultAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page 1 of the pie screen: the records of the tapped slice. Argument "data" is the step-3 answer
 * (a JSON array), or "1" while no slice was tapped (an empty list).
 */
public class PieChartDataFragment extends Fragment {
    /**
     * Fields copied from each record. optString gives "" for a missing key, so every map holds all
     * five entries.
     */
    private static final String[] KEYS = {"title", "status_name", "body", "create_user_name", "create_time"};

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.piechart_data_fragment, container, false);
        List<Map<String, String>> list = new ArrayList<>();
        // The argument must be present, because equals is called on it directly.
        String data = getArguments().getString("data");
        // The "1" marker skips parsing and leaves the list empty. For example, data
        // [{"title":"A"}] yields one map with title "A" and four empty strings.
        if (!data.equals("1")) {
            try {
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Map<String, String> map = new HashMap<>();
                    for (String key : KEYS) map.put(key, jsonObject.optString(key));
                    list.add(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.result_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new ResultAdapter(list, getActivity()));
        return view;
    }
}

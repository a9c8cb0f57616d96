/*
 * Shows the signed-in user's own lamps. onCreateView builds the adapter over the myLamps and lamps
 * lists, then loadLamps fetches the lamp catalogue, from cache and network, and passes it to
 * loadMyLamps, which fetches the user's lamps under a loading dialog, reverses them and hands both
 * lists to the adapter. When the user has lamps, refreshListNames fetches list names, matches them
 * to each lamp by list_id and sends them to the adapter. An "qifutai_daxian_update" broadcast,
 * registered in onCreate and unregistered in onDestroy, triggers the same name refresh.
 */
package com.talvavan.mingdeng.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import com.google.gson.Gson;
import com.talvavan.mingdeng.AppContext;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.adapter.MyLampAdapter;
import com.talvavan.mingdeng.model.LampModel;
import com.talvavan.mingdeng.model.MyLampModel;
import com.talvavan.mingdeng.util.LampApi;
import com.talvavan.mingdeng.util.ResponseHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.talvavan.pay.LoadingDialog;

import oms.mmc.util.FallbackLauncher;

import org.json.JSONArray;
import org.json.JSONObject;

import y8.LoginHelper;

public class MyFragment extends Fragment {

    public View rootView;
    /**
     * Given to the adapter at construction and refilled in place by loadMyLamps, so the adapter
     * and refreshListNames see the same list and order.
     */
    public List<MyLampModel> myLamps = new ArrayList<>();
    /**
     * loadLamps and loadMyLamps each use their own local list named lamps; the catalogue reaches
     * the adapter through updateLamps, not through this field.
     */
    public List<LampModel> lamps = new ArrayList<>();
    /**
     * Kept so onDestroy can unregister the very instance registered in onCreate.
     */
    public UpdateReceiver receiver;
    public MyLampAdapter adapter;

    /**
     * 刷新广播接收器
     */
    public class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到广播后刷新数据
            refreshListNames();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.md_my_fragment, container, false);
        initRecycler();
        return rootView;
    }

    /**
     * Registration happens before any view exists; refreshListNames copes with that by returning
     * while the adapter is null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 注册广播接收器
        receiver = new UpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("qifutai_daxian_update");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on onCreate having registered it through the same activity.
        super.onDestroy();

        // 取消注册广播接收器
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * 触发列表名字刷新的接口
     */
    public final void refreshListNames() {
        // Name refresh only runs for channel "2000"; every other channel returns here.
        if (!AppContext.getInstance().getChannel().equals("2000")) {
            return;
        }
        // Names are matched to owned lamps and pushed to the adapter, so both must exist first.
        if (myLamps == null || myLamps.size() == 0) return;
        if (adapter == null) return;

        if (!LoginHelper.getInstance().isLogin()) {
            return;
        }

        LampApi.requestListNames(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    // 1=成功
                    if (jsonObject.getInt("status") == 1) {
                        // The content field is a string holding a JSON array, so it is parsed a
                        // second time.
                        JSONArray content = new JSONArray(jsonObject.getString("content"));
                        List<ListNameEntry> entries = new ArrayList<>();
                        for (int i = 0; i < content.length(); i++) {
                            JSONObject entry = content.getJSONObject(i);
                            String list_id = entry.getString("list_id");
                            String name = entry.getString("name");
                            ListNameEntry obj = new ListNameEntry(list_id, name);
                            entries.add(obj);
                        }
                        // An empty name list leaves the adapter's current names untouched.
                        if (entries.size() > 0) {
                            List<String> finalEntries = new ArrayList<>();
                            // Builds one name per owned lamp, in myLamps order, so positions match
                            // the adapter rows; unmatched lamps get "". Example: list_ids [a, b]
                            // with entries [(b, "X")] give ["", "X"].
                            for (MyLampModel myLamp : myLamps) {
                                String findName = "";
                                for (ListNameEntry entry : entries) {
                                    if (myLamp.getList_id().equals(entry.getListId())) {
                                        findName = entry.getName();
                                        break;
                                    }
                                }
                                finalEntries.add(findName);
                            }
                            // 刷新列表中的分单名称
                            adapter.setDeityImages(finalEntries);
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    // Any missing key or bad JSON is printed and the refresh is dropped.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 列表名字的类
     */
    public class ListNameEntry {
        public String listId;
        public String name;

        public ListNameEntry(String listId, String name) {
            this.listId = listId;
            this.name = name;
        }

        public String getListId() {
            return listId;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The adapter is created before loading starts so that loadMyLamps and refreshListNames find
     * it non-null.
     */
    public void initRecycler() {
        adapter = new MyLampAdapter(getActivity(), myLamps, lamps);
        RecyclerView recycleView = rootView.findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleView.setAdapter(adapter);
        loadLamps();
    }

    public void loadLamps() {
        // A cached response is handled like a network one, so each of them can parse the catalogue
        // and start loadMyLamps.
        LampApi.requestLampList(new StringCallback() {

            @Override
            public void onCacheSuccess(Response<String> response) {
                super.onCacheSuccess(response);
                onSuccess(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (FallbackLauncher.isFinishing(getActivity())) {
                    return;
                }
                List<LampModel> lamps = new ArrayList<>();
                try {
                    // This body goes through ResponseHelper.decode before JSON parsing, while the
                    // my-lamps and list-name responses are parsed directly.
                    String json = ResponseHelper.decode(response.body());
                    JSONObject jsonObject = new JSONObject(json);
                    String lampJson = jsonObject.getString("content");
                    Gson gson = new Gson();
                    lamps = gson.fromJson(lampJson, new com.google.gson.reflect.TypeToken<List<LampModel>>() {
                    }.getType());
                    // Owned lamps are requested only after the catalogue parses; if parsing
                    // throws, they are never requested.
                    loadMyLamps(lamps);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    public final void loadMyLamps(List<LampModel> lamps) {
        // Each call shows its own dialog, dismissed on error or on a success that reaches the
        // parsing step.
        LoadingDialog loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.show();
        LampApi.requestMyLamps(getActivity(), new StringCallback() {
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (FallbackLauncher.isFinishing(getActivity())) {
                    return;
                }
                loadingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response.body());
                    String content = jsonObject.getString("content");
                    // Cleared before parsing the new list, so a null or empty result leaves the
                    // list empty and shows the empty label.
                    myLamps.clear();
                    Gson gson = new Gson();
                    List<MyLampModel> lamps2 = gson.fromJson(content, new com.google.gson.reflect.TypeToken<List<MyLampModel>>() {
                    }.getType());
                    if (lamps2 != null && lamps2.size() > 0) {
                        // Reversed in place, so the server's last item becomes the first row.
                        Collections.reverse(lamps2);
                        myLamps.addAll(lamps2);
                    }
                    if (adapter != null) {
                        adapter.updateLamps(myLamps, lamps);
                        adapter.notifyDataSetChanged();
                    }
                    // Names are refreshed only when there is at least one owned lamp to label.
                    if (myLamps.size() == 0) {
                        rootView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.tv_empty).setVisibility(View.GONE);
                        // 数据加载完成后刷新列表名称
                        refreshListNames();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}

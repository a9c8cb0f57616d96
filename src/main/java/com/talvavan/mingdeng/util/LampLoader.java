/*
 * Requests the catalogue or the pack list, parses the content array, groups it into rows for the
 * grid, and passes the results to the data callback. It then opens the item whose id equals data
 * through the click listener. A response that arrives while the activity is finishing, or that
 * fails to parse, is dropped without any callback.
 */
package com.talvavan.mingdeng.util;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.talvavan.mingdeng.model.GroupLampList;
import com.talvavan.mingdeng.model.GroupLampModel;
import com.talvavan.mingdeng.model.LampModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import i6.LampClickListener;
import i6.LampDataCallback;
import oms.mmc.util.FallbackLauncher;

/**
 * Loads the catalogue for the buy page. "data" names a lamp or pack to open at once (a link into
 * the hall); it opens unless one was opened already.
 */
public final class LampLoader {

    private LampLoader() {
    }

    /**
     * getString returns the content value as text, which Gson then reads as a list of T; a missing
     * content key throws.
     */
    private static <T> List<T> content(String json, TypeToken<List<T>> type) throws Exception {
        return new Gson().fromJson(new JSONObject(json).getString("content"), type.getType());
    }

    public static void loadLamps(Activity activity, String data, LampDataCallback callback, LampClickListener listener) {
        LampApi.requestLampList(new StringCallback() {
            @Override
            public void onCacheSuccess(Response<String> response) {
                // A cached catalogue takes the same path as a network answer, so it fills the page
                // and can open an item too.
                onSuccess(response);
            }

            @Override
            public void onSuccess(Response<String> response) {
                if (FallbackLauncher.isFinishing(activity)) return;
                List<LampModel> lamps;
                try {
                    // Only the catalogue body is Base64 and decoded first; the pack list below is
                    // parsed as it comes.
                    lamps = content(ResponseHelper.decode(response.body()), new TypeToken<List<LampModel>>() { });
                } catch (Exception e) {
                    // On a bad body, neither the rows nor the open-by-id step happen.
                    return;
                }
                List<List<LampModel>> rows = new ArrayList<>();
                // Example: seven lamps give rows of 3, 3 and 1, and the last row is padded with
                // two empty LampModels.
                for (int i = 0; i < lamps.size(); i += 3) {
                    List<LampModel> row = new ArrayList<>(lamps.subList(i, Math.min(i + 3, lamps.size())));
                    while (row.size() < 3) row.add(new LampModel());
                    rows.add(row);
                }
                // The flat list carries no padding; only the rows do.
                callback.onLampsLoaded(lamps, rows);
                for (LampModel lamp : lamps) {
                    // A null data equals no id, so nothing opens.
                    if (lamp.getLamp_id().equals(data) && !listener.isEntering()) listener.onLampClick(lamp);
                }
            }
        });
    }

    public static void loadGroupLamps(Activity activity, String data, LampDataCallback callback, LampClickListener listener) {
        LampApi.requestGroupLamps(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (FallbackLauncher.isFinishing(activity)) return;
                List<GroupLampModel> groups;
                try {
                    groups = content(response.body(), new TypeToken<List<GroupLampModel>>() { });
                } catch (Exception e) {
                    return;
                }
                List<GroupLampList> rows = new ArrayList<>();
                for (int i = 0; i < groups.size(); i += 2) {
                    // Example: five packs give rows (1,2), (3,4) and (5, null).
                    rows.add(new GroupLampList(groups.get(i), i + 1 < groups.size() ? groups.get(i + 1) : null));
                }
                callback.onGroupsLoaded(rows);
                for (GroupLampModel group : groups) {
                    if (group.getPack_id().equals(data) && !listener.isEntering()) listener.onGroupClick(group);
                }
            }
        });
    }
}

/*
 * Shows the lamp purchase screen: it reads the "data" argument, loads single lamps and grouped
 * lamp packs through LampLoader into two vertical lists, and opens the matching detail screen when
 * an item is tapped. Both click listeners set the shared isEntry flag and report it back through
 * isEntering(). Once the single lamps arrive, loadCoupon fetches the user's coupons and shows a
 * banner for the first coupon whose first module scope code contains "0707"; tapping the banner
 * opens the first cached lamp. The matched coupon is kept in a static field.
 */
package com.talvavan.mingdeng.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvavan.mingdeng.AppContext;
import com.talvavan.mingdeng.R;
import com.talvavan.mingdeng.activity.GroupLampDetailActivity;
import com.talvavan.mingdeng.activity.LampDetailActivity;
import com.talvavan.mingdeng.adapter.BuyLampAdapter;
import com.talvavan.mingdeng.adapter.GroupAdapter;
import com.talvavan.mingdeng.model.GroupLampList;
import com.talvavan.mingdeng.model.GroupLampModel;
import com.talvavan.mingdeng.model.LampModel;
import com.talvavan.mingdeng.util.LampLoader;
import com.talvavan.mingdeng.view.CouponItemView;
import com.talvavan.pay.http.PayHttpApi;
import com.talvavan.pay.model.CouponModel;

import i6.LampClickListener;
import i6.LampDataCallback;

import com.lzy.okgo.model.Response;

import oms.mmc.util.FallbackLauncher;

import y8.LoginHelper;
import yg.AppInitializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BuyFragment extends Fragment {

    /**
     * Inflated in onCreateView before initContent runs; the load and coupon callbacks look up
     * their views through it, so it must be set first.
     */
    public View rootView;
    public String data;
    /**
     * Replaced with the loaded list in onLampsLoaded; until then it is empty, and the coupon
     * banner's click does nothing.
     */
    public List<LampModel> lampList = new ArrayList<>();
    /**
     * Set to true by any lamp or group tap and returned to both loaders through isEntering();
     * nothing in this class sets it back to false.
     */
    public boolean isEntry = false;
    /**
     * Static, so the last matched coupon is shared by every instance and outlives this fragment.
     */
    public static CouponModel couponModel;

    /**
     * The value goes into the arguments bundle rather than a field, so the framework can hand it
     * back when it recreates the fragment.
     */
    public static BuyFragment newInstance(String data) {
        BuyFragment fragment = new BuyFragment();
        Bundle args = new Bundle();
        args.putString("data", data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs rootView already inflated, since both recycler views and later the coupon view are
     * found through it.
     */
    private void initContent() {
        Bundle args = getArguments();
        if (args != null) {
            data = args.getString("data");
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        RecyclerView groupRv = rootView.findViewById(R.id.groupRv);
        groupRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The callback gets a flat lamp list, which is cached for the coupon banner, and a grouped
        // list, which feeds the adapter.
        LampLoader.loadLamps(getActivity(), data, new LampDataCallback() {
            @Override
            public void onLampsLoaded(List<LampModel> lamps, List<List<LampModel>> lampLists) {
                //缓存数据
                lampList = lamps;
                // Called after lampList is assigned, so a banner tap can find a first lamp to
                // open.
                loadCoupon();
                //界面展示
                BuyLampAdapter adapter = new BuyLampAdapter(getActivity(), lampLists);
                recyclerView.setAdapter(adapter);
            }
        }, new LampClickListener() {
            @Override
            public boolean isEntering() {
                return isEntry;
            }

            @Override
            public void onLampClick(LampModel lampModel) {
                isEntry = true;
                Intent intent = new Intent(getActivity(), LampDetailActivity.class);
                intent.putExtra("lampId", lampModel.getLamp_id());
                startActivity(intent);
            }
        });
        // Runs independently of the single-lamp load, so the two lists may fill in either order.
        LampLoader.loadGroupLamps(getActivity(), data, new LampDataCallback() {
            @Override
            public void onGroupsLoaded(List<GroupLampList> groupLampLists) {
                GroupAdapter adapter = new GroupAdapter(getActivity(), groupLampLists);
                groupRv.setAdapter(adapter);
            }
        }, new LampClickListener() {
            @Override
            public boolean isEntering() {
                return isEntry;
            }

            @Override
            public void onGroupClick(GroupLampModel model) {
                isEntry = true;
                Intent intent = new Intent(getActivity(), GroupLampDetailActivity.class);
                intent.putExtra("groupPackId", model.getPack_id());
                startActivity(intent);
            }
        });

    }

    /**
     * Each guard returns silently: coupons switched off, no login, or an empty user centre id; the
     * banner then keeps its layout visibility.
     */
    public final void loadCoupon() {
        if (!AppContext.getInstance().isCouponEnabled()) {
            return;
        }
        if (!LoginHelper.getInstance().isLogin()) {
            return;
        }
        String userId = LoginHelper.getInstance().getUserInfo().getUserCenterId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // Gson needs a TypeToken to keep the List<CouponModel> element type, which erasure would
        // otherwise lose.
        Type couponType = new com.google.gson.reflect.TypeToken<List<CouponModel>>() {
        }.getType();
        PayHttpApi.requestCoupons(getActivity(), "", userId, "4", "", "", "").execute(new com.talvavan.pay.http.JsonCallback<List<CouponModel>>(couponType) {
            @Override
            public void onSuccess(Response<List<CouponModel>> response) {
                // Skips all view work if the activity is finishing, since its views may already be
                // gone.
                if (FallbackLauncher.isFinishing(getActivity())) {
                    return;
                }
                CouponItemView couponItemView = rootView.findViewById(R.id.couponView);
                if (response.body().size() == 0) {
                    couponItemView.setVisibility(View.GONE);
                    return;
                }
                // The first matching coupon wins and the loop stops; each non-matching coupon
                // before it hides the banner. Example: [A with no scopes, B with code "x0707"]
                // hides for A, then shows and stores B; if none match, the banner ends hidden.
                for (int i = 0; i < response.body().size(); i++) {
                    if (response.body().get(i).getModuleScopes().size() > 0 && response.body().get(i).getModuleScopes().get(0).getModuleCode().contains("0707")) {
                        couponItemView.setVisibility(View.VISIBLE);
                        couponModel = response.body().get(i);
                        couponItemView.setData(getActivity(), response.body().get(i), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppInitializer.onEvent(getContext(), "明灯_首页_免费明灯使用：v1024_qfmd_sy_free");
                                // With no lamps cached yet, the tap only records the event.
                                if (lampList.size() > 0) {
                                    Intent intent = new Intent(getActivity(), LampDetailActivity.class);
                                    intent.putExtra("lampId", lampList.get(0).getLamp_id());
                                    startActivity(intent);
                                }
                            }
                        });
                        break;
                    } else {
                        couponItemView.setVisibility(View.GONE);
                    }
                }
            }

            // Errors are ignored, leaving the banner as it was.
            @Override
            public void onError(Response<List<CouponModel>> response) {

            }
        });

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.md_buy_fragment, container, false);
        initContent();
        return rootView;
    }
}

/*
 * Lists the user's coupons for a payment and returns the chosen one with the price it yields.
 * onCreate reads PayParams, currency and price from the arguments; onViewCreated binds the views,
 * starts the request and then creates the adapter. onCouponsLoaded receives the result and updates
 * the state overlay and the adapter. Tapping a row checks the coupon's minimum, computes the new
 * price by coupon type and finishes the activity with both in the result. Pull-to-refresh reloads
 * at most once a minute after a successful load.
 */
package com.talvavan.pay.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talvavan.pay.LoadStateView;
import com.talvavan.pay.R;
import com.talvavan.pay.ToastUtils;
import com.talvavan.pay.http.ApiHelper;
import com.talvavan.pay.http.PayHttpApi;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.refresh.RefreshLayout;

import java.text.DecimalFormat;
import java.util.List;

import couponlist.CouponAdapter;

import oms.mmc.app.fragment.BaseFragment;

import com.lzy.okgo.OkGo;

public class PayCouponFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "PayCouponFragment";

    public LoadStateView stateView;
    public RefreshLayout refreshLayout;
    public ListView listView;
    public CouponAdapter adapter;

    public PayParams payParams;
    public String currency;
    /**
     * Drops trailing zeros: 12.50 formats as 12.5 and 12.00 as 12.
     */
    public DecimalFormat priceFormat = new DecimalFormat("0.##");
    public Float price = 0f;
    /**
     * Set only by a successful non-empty load; starting at 0 lets the first pull refresh through.
     */
    public long lastRefreshTime = 0L;


    public CouponAdapter createAdapter(DecimalFormat format, String currency) {
        return new CouponAdapter(format, currency);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pay_coupon_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        bindViews(view);
        // The request starts before setupViews creates the adapter, and onCouponsLoaded reads the
        // adapter, so it relies on the response arriving after this method returns.
        loadCoupons(false);
        setupViews();
    }

    public void loadCoupons(boolean refresh) {
        if (!refresh) {
            showState(1);
        }
        // Without PayParams or a user id, no request is made and the overlay stays as it is.
        if (payParams == null || payParams.getUserId() == null) {
            return;
        }
        String userId = payParams.getUserId();
        // Coupons are looked up under the lingji user id when one is set, and under the plain user
        // id otherwise.
        String couponUserId = !TextUtils.isEmpty(payParams.getLingjiUserId()) ? payParams.getLingjiUserId() : userId;

        if (payParams.isUseNewCouponLogic()) {
            PayHttpApi.requestCouponsNew(getActivity(), TAG,
                    couponUserId, payParams.getCouponAppId(),
                    payParams.getCouponRule(),
                    payParams.getCouponExtend(),
                    payParams.getCouponExtend2(),
                    payParams.getCouponDistributionId(),
                    payParams.getAdhibitionId(),
                    this::onCouponsLoaded
            );
        } else {
            PayHttpApi.requestCoupons(getActivity(), TAG,
                    couponUserId,
                    payParams.getCouponAppId(),
                    payParams.getCouponRule(),
                    payParams.getCouponExtend(),
                    payParams.getCouponExtend2(),
                    payParams.getCouponDistributionId(),
                    payParams.getAdhibitionId(),
                    "",
                    this::onCouponsLoaded
            );
        }

    }

    public void onCouponsLoaded(List<CouponModel> models) {
        refreshLayout.setRefreshing(false);
        // null means the request failed, and an empty list means there are no coupons. In both
        // cases an adapter that already holds rows is left untouched, so a failed refresh keeps
        // the old list.
        if (models == null) {
            if (adapter.getCount() > 0) {//不显示状态
                return;
            }
            showState(2);
            showState(3);
        } else if (models.isEmpty()) {
            if (adapter.getCount() > 0) {//不显示状态
                return;
            }
            showState(3);
        } else {
            lastRefreshTime = System.currentTimeMillis();
            showState(4);
            adapter.setData(models);
        }
    }

    public void setupViews() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(15080995, 12595200, 15224384, 16161176);
        adapter = createAdapter(priceFormat, currency);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CouponModel model = adapter.getItem(position);
                CouponModel.ScopeModel scope = model.getScope();
                // The scope amount is a minimum price: with amount 50 and price 30, the tap only
                // shows a toast naming 50.
                if (scope.getAmount() > price) {
                    String info = getString(R.string.pay_coupon_check, currency, priceFormat.format(scope.getAmount()));
                    ToastUtils.show(getActivity(), info);
                    return;
                }
                float payPrice;
                String type = model.getType();
                if ("random".equals(type)) {
                    // The saving is the smaller of save and maxSave: price 100, save 20 and
                    // maxSave 15 give max(80, 85) = 85.
                    payPrice = Math.max(price - model.getSave(), price - model.getMaxSave());
                } else if ("discount".equals(type)) {
                    // discount is a percentage of the price: 80 becomes 0.8, so price 100 gives
                    // 80, and with maxSave 10 the max with 90 lifts the result to 90.
                    float discount = model.getDiscount() == 0 ? 0f : model.getDiscount() / 100f;
                    payPrice = price * discount;
                    payPrice = Math.max(payPrice, price - model.getMaxSave());
                    // A positive price below one cent is raised to 0.01; a result of exactly 0 is
                    // kept.
                    if (payPrice > 0 && payPrice < 0.01f) {
                        payPrice = 0.01f;
                    }
                } else if ("save".equals(type)) {
                    payPrice = Math.max(price - model.getSave(), price - model.getMaxSave());
                } else {
                    // Unknown types leave the price unchanged.
                    payPrice = price;
                }
                finishWithCoupon(scope.getCouponId(), model.getCode(), model.getName(), payPrice, model);
            }
        });
    }

    public void finishWithCoupon(String couponId, String couponCode, String title,
                                 float payPrice, CouponModel model) {
        Intent intent = new Intent();
        intent.putExtra("KEY_COUPON_ID", couponId);
        intent.putExtra("KEY_COUPON_CODE", couponCode);
        intent.putExtra("KEY_COUPON_TITLE", title);
        intent.putExtra("KEY_PRICE", payPrice);
        // The whole coupon model travels as a JSON string alongside the separate fields.
        intent.putExtra("KEY_MODEL", ApiHelper.toJson(model));
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the coupon requests started under TAG once the fragment is gone.
        OkGo.getInstance().cancelTag(TAG);
    }

    @Override
    public void onRefresh() {
        // Refresh runs only when the last successful load is more than 60 s old: after a load at 0
        // s, a pull at 30 s just stops the spinner.
        if (System.currentTimeMillis() - lastRefreshTime > 60000L) {
            refreshLayout.setRefreshing(true);
            loadCoupons(true);
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    public void bindViews(View view) {
        stateView = view.findViewById(R.id.pay_coupon_list_wait);
        stateView.setEmptyContent(R.string.pay_coupon_none, R.drawable.pay_coupon_empty);
        refreshLayout = view.findViewById(R.id.pay_coupon_list_refresh);
        listView = view.findViewById(R.id.pay_coupon_list_view);
    }

    public void readArguments() {
        Bundle bundle = getArguments();
        // Arguments must be present. A missing PayParams finishes the activity, but setup
        // continues and loadCoupons then returns early.
        payParams = (PayParams) bundle.getSerializable("com_velviria_pay_intent_params");
        currency = bundle.getString("KEY_CURRENCY");
        price = bundle.getFloat("KEY_PRICE");
        if (payParams == null) {
            getActivity().finish();
        }
    }

    public void showState(int state) {
        // Tapping the failure panel reloads with the loading state shown.
        LoadStateView.applyState(refreshLayout, stateView, state, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCoupons(false);
            }
        });
    }

}

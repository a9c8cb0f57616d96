/*
 * A list adapter over its own copy of the coupons. setData replaces the list and redraws it, and
 * getView fills a recycled or new row with each coupon's name, value and minimum spend, using the
 * DecimalFormat and currency given at construction.
 */
package couponlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talvavan.pay.R;
import com.talvavan.pay.model.CouponModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/** The user's coupons: name, what each takes off, and from what price it applies. */
public class CouponAdapter extends BaseAdapter {

    private final DecimalFormat format;
    private final String currency;
    private final List<CouponModel> coupons = new ArrayList<>();

    public CouponAdapter(DecimalFormat format, String currency) {
        this.format = format;
        this.currency = currency;
    }

    public void setData(List<CouponModel> list) {
        coupons.clear();
        // The copy means later changes to the caller's list do not reach the adapter until setData
        // is called again. A null list throws.
        coupons.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public CouponModel getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.pay_coupon_item, parent, false);
        CouponModel coupon = getItem(position);
        // A coupon of type "discount" shows its discount divided by ten with 折 after it, so 85
        // becomes 8.5 before formatting. Any other type shows the saving as a minus sign, the
        // currency and the amount.
        String value = "discount".equals(coupon.getType()) ? format.format(coupon.getDiscount() / 10f) + "折"
                : "-" + currency + format.format(coupon.getSave());
        ((TextView) view.findViewById(R.id.pay_coupon_item_name)).setText(coupon.getName());
        ((TextView) view.findViewById(R.id.pay_coupon_item_value)).setText(value);
        ((TextView) view.findViewById(R.id.pay_coupon_item_scope)).setText(view.getContext().getString(
                R.string.pay_coupon_check, currency, format.format(coupon.getScope().getAmount())));
        return view;
    }
}

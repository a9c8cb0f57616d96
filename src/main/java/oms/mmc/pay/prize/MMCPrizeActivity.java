/*
 * Shows the user's prizes in a plain ListView and returns the one tapped. onCreate fills the list
 * from the prize-list request. Each prize's id goes into ids and its name into the adapter at the
 * same index, so a position maps to both. A failed request or an unreadable body leaves the list
 * as far as it got, with no message shown.
 */
package oms.mmc.pay.prize;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velviria.base.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import httpclient.HttpCallback;
import httpclient.HttpClient;
import httperror.HttpError;
import oms.mmc.pay.PayIntentParams;
import payapi.PayApi;

/** The user's unused prizes (coupons) for the product; the one tapped goes back (result 10001: "prize", "prize_name"). */
public class MMCPrizeActivity extends Activity {

    /**
     * Runs parallel to the adapter: ids.get(i) is the id of the name in row i.
     */
    private final List<String> ids = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView list = new ListView(this);
        setContentView(list);
        final ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(names);
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(10001, new Intent().putExtra("prize", ids.get(position)).putExtra("prize_name", names.getItem(position)));
            finish();
        });
        // Read under the same PayIntentParams key that MMCPayActivity uses; the user id and
        // product id choose the prizes.
        PayIntentParams params = getIntent().getParcelableExtra("com_velviria_pay_intent_params");
        HttpRequest request = new HttpRequest.Builder(PayApi.getPrizeListUrl())
                .addParam("userid", params.userId).addParam("product_id", params.productId).build();
        HttpClient.getInstance(this).enqueue(request, new HttpCallback<String>() {
            @Override
            public void onError(HttpError error) {
            }

            @Override
            public void onSuccess(String body) {
                try {
                    JSONArray prizes = new JSONObject(body).getJSONArray("data");
                    for (int i = 0; i < prizes.length(); i++) {
                        ids.add(prizes.getJSONObject(i).getString("id"));
                        // ArrayAdapter.add refreshes the ListView by default, so rows appear as
                        // they are parsed.
                        names.add(prizes.getJSONObject(i).getString("name"));
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFinish() {
            }
        }, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same activity object given to enqueue is handed to cancel here.
        HttpClient.getInstance(this).cancel(this);
    }
}

/*
 * Shows one card bill's summary fields and its list of consumption records. The summary map comes
 * from DataCache.bankBillData and fills views through the paired BankBillDataHelper.KEYS and IDS
 * arrays. The records then come from one of two places: for two special bill ids, a bundled JSON
 * string resource is parsed locally; for any other id, the list is requested over the network.
 * Both paths end in updateList, which either binds the records through convert and a SimpleAdapter
 * or shows the no-records hint.
 */
package com.dg11185.lifeservice.block.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.lifeservice.DataCache;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.SubPageActivity;
import com.dg11185.lifeservice.net.NetCacheClient;
import com.dg11185.lifeservice.net.request.GetBankBillDetailListRequest;
import com.dg11185.lifeservice.net.response.GetBankBillDetailListResponse;
import com.dg11185.lifeservice.net.response.ResponseBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 *
 * 账期内消费详情界面
 *
 */
public class Deprecated_BankBillDetailActivity extends SubPageActivity {
    /**
     * Shared summary map read from DataCache, looked up by the BankBillDataHelper keys plus
     * "bankBillId".
     */
    private Map bankBillData;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same slide pair is applied again in finish(), so the page slides in on open and
        // slides out on close.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

        setContentView(R.layout.activity_bank_bill_detail);

        bankBillData = DataCache.bankBillData;
        setSubTitle("信用卡账单");
        mListView = (ListView) findViewById(R.id.list_v);
        findViewById(R.id.flag_go_for_more).setVisibility(View.GONE);

        // With no cached map, no summary is filled in and no list is loaded.
        if (bankBillData != null) {
            String[] keys = BankBillDataHelper.KEYS;
            int[] ids = BankBillDataHelper.IDS;
            // Iterates over ids.length, so KEYS must have at least as many entries, and KEYS[i]
            // feeds the view IDS[i].
            for (int i = 0; i < ids.length; i++) {
                Object o = bankBillData.get(keys[i]);
                View view = findViewById(ids[i]);
                setView(view, o);
            }

            // "bankBillId" must be present as a String here, since it is cast and then compared
            // with equals.
            String billId = (String) bankBillData.get("bankBillId");
            // These two ids load records from local string resources instead of the network; a
            // JSONException is only printed, leaving the list hidden.
            if (billId.equals("-7777")) {
                String str = getResources().getString(R.string.demo_bill_detail1_json);
                GetBankBillDetailListResponse res = new GetBankBillDetailListResponse();
                try {
                    res.parseJson(str);
                    updateList(res);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (billId.equals("-8888")) {
                String str = getResources().getString(R.string.demo_bill_detail2_json);
                GetBankBillDetailListResponse res = new GetBankBillDetailListResponse();
                try {
                    res.parseJson(str);
                    updateList(res);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                getBillDetail(billId);
            }

        }
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Only TextView with String and ImageView with Integer (a drawable resource id) are applied;
     * every other pairing is ignored.
     */
    private void setView(View view, Object object) {
        if (view instanceof TextView && object instanceof String) {
            ((TextView) view).setText((String) object);
        }

        if (view instanceof ImageView && object instanceof Integer) {
            ((ImageView) view).setImageResource((Integer) object);
        }
    }

    private void getBillDetail(String billId) {
        // The loading indicator is dismissed in both callbacks below.
        showLoading("获取消费列表中...");

        final GetBankBillDetailListRequest req = new GetBankBillDetailListRequest(billId);
        req.add("pageSize", "100");
        req.setActionListener(new HttpRequest.ActionListener<GetBankBillDetailListResponse>() {
            @Override
            public void onSuccess(GetBankBillDetailListResponse result) {
                dismissLoading();

                ResponseBase.logReturn(req, result);

                updateList(result);
            }

            @Override
            public void onFailure(int resultCode) {
                dismissLoading();

                ResponseBase.logNetErr(req, resultCode);

                // A network failure shows the same hint as an empty or non-SUCCESS result.
                findViewById(R.id.no_records_hint).setVisibility(View.VISIBLE);
            }
        });
        NetCacheClient.httpCacheGet(req);
    }

    private void updateList(GetBankBillDetailListResponse result) {
        // Any status other than "SUCCESS" shows the hint; an empty record list does too.
        if (result.status.equals("SUCCESS")) {
            if (result.recordList.size() <= 0) {
                findViewById(R.id.no_records_hint).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.no_records_hint).setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                // The from-array keys must match those written by convert, or the row views stay
                // blank.
                SimpleAdapter adapter = new SimpleAdapter(mActivity,
                        convert(result.recordList), R.layout.view_consumption_record,
                        new String[]{"description", "transDate", "rmbAmount"},
                        new int[]{R.id.description, R.id.transDate, R.id.rmbAmount});
                mListView.setAdapter(adapter);
            }
        } else {
            findViewById(R.id.no_records_hint).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one HashMap per record with the three keys the adapter reads, keeping list order;
     * record values are stored as they are.
     */
    private List<Map<String, ?>> convert(List<GetBankBillDetailListResponse.ConsumptionRecord> list) {
        List<Map<String, ?>> data = new ArrayList<Map<String, ?>>();
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> map = new HashMap<String, String>();
            GetBankBillDetailListResponse.ConsumptionRecord record = list.get(i);
            map.put("description", record.description);
            map.put("transDate", record.transDate);
            map.put("rmbAmount", record.rmbAmount);
            data.add(map);
        }
        return data;
    }
}

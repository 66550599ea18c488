/*
 * Loads the system message list as soon as its view is created and binds it to a list whose rows
 * open the detail screen. The inflated view is published through a static field. The request
 * callback stores the units and reports counts to MessageFragment under key 2. It then turns the
 * units into row maps with getDataSource and sets the adapter and click handler, so a row position
 * indexes straight back into the stored units.
 */
package deprecated.block.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.StatisticsFragment;
import com.dg11185.lifeservice.net.NetCacheClient;
import com.dg11185.lifeservice.net.request.GetSystemMessageListRequest;
import com.dg11185.lifeservice.net.response.GetSystemMessageListResponse;
import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageSystemFragment extends StatisticsFragment {
    private ListView messageListView = null;
    /**
     * Static handle to the view inflated by the most recent onCreateView, reachable without an
     * instance of this fragment.
     */
    public static View messagesystemFragment;
    ArrayList<HashMap<String, String>> map_list1 = null;
    public static MySimpleAdapter messageAdapter = null;
    /**
     * Units from the latest response, indexed by row position in the click handler, because rows
     * are built one per unit in order.
     */
    List<MessageUnit> MessageListBundle;
    private Bundle bundle;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sets MessageFragment's shared flag to 2 for this list, as the personal list sets 1.
        MessageFragment.Fragment_flag = 2;

        view = inflater.inflate(R.layout.deprecated_messagelistview, null);
        messagesystemFragment = view;
        // No login check here: the system request takes no member id and runs on every view
        // creation.
        getsysmassagelist();
        return view;
    }


    public void getsysmassagelist() {
        GetSystemMessageListRequest req = new GetSystemMessageListRequest();
        req.setActionListener(new HttpRequest.ActionListener<GetSystemMessageListResponse>() {
            @Override
            public void onSuccess(GetSystemMessageListResponse result) {
                ResponseBase.logReturn(req, result);
                String totalCount = result.totalCount;
                MessageListBundle = result.systemMessagesList;
                // Reports under key 2 the total count, parsed from its string with
                // Integer.valueOf, which throws on non-numeric text, and the number of units
                // received.
                MessageFragment.context.setpageinit(2, Integer.valueOf(result.totalCount),MessageListBundle.size());
                // Keys pair with view ids by position, as in the personal list. msgId is stored in
                // each row but not bound.
                messageAdapter = new MySimpleAdapter(view.getContext(), getDataSource(result.systemMessagesList), R.layout.simple_list_item_1,
                        new String[]{"title", "source", "img", "content", "msgDate"}, new int[]{R.id.bill_title,
                        R.id.bill_from, R.id.imageView1, R.id.bill_brief, R.id.bill_time});
                messageListView = (ListView) view.findViewById(R.id.messagelistview_test);
                messageListView.setAdapter(messageAdapter);
                messageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MessageDetailActivity.class);
                        bundle = new Bundle();
                        // Passes the whole unit for the clicked position, so the detail screen
                        // gets every field.
                        bundle.putSerializable("messageunit", MessageListBundle.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onFailure(int resultCode) {
                ResponseBase.logNetErr(req, resultCode);
                // Unlike the personal list, the failure toast shows the raw result code.
                ViewUtils.showToast(getActivity(), "====" + resultCode);
            }
        });

        NetCacheClient.httpCacheGet(req);
    }

    /**
     * Builds one row per unit in order, always using the water drawable as the image. An empty
     * input gives an empty list.
     */
    public static ArrayList<HashMap<String, Object>> getDataSource(List<MessageUnit> systemMessagesList) {
        ArrayList<HashMap<String, Object>> map_list1 = new ArrayList<>();
        for (int i = 0; i < systemMessagesList.size(); i++) {
            final HashMap<String, Object> map = new HashMap<>();
            map.put("msgId", systemMessagesList.get(i).msgId);
            map.put("title", systemMessagesList.get(i).title);
            map.put("content", systemMessagesList.get(i).content);
            map.put("source", systemMessagesList.get(i).source);
            map.put("msgDate", systemMessagesList.get(i).msgDate);
            map.put("img", R.drawable.img_water);
            map_list1.add(map);
        }
        return map_list1;
    }

    /**
     * Holds a reference to the row list it was given, so getData returns exactly what the adapter
     * displays.
     */
    public class MySimpleAdapter extends SimpleAdapter {

        private List<? extends Map<String, ?>> data;

        public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
                               String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.data = data;
        }

        public List<? extends Map<String, ?>> getData() {
            return data;

        }
    }
}

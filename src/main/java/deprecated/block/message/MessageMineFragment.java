/*
 * Shows the logged-in member's personal messages in a list, or a tappable login prompt when
 * DataCache holds no login result. onCreateView either requests the list by member id or wires the
 * prompt to LoginActivity. After a RESULT_OK login, onActivityResult requests the list and puts
 * MainFragment into the middle frame. The request callback stores the message units and reports
 * counts to MessageFragment's shared context. It then turns the units into row maps with
 * getDataSource and binds them to the list, so a tapped row position indexes back into the stored
 * units to open the detail screen.
 */
package deprecated.block.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.lifeservice.DataCache;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.StatisticsFragment;
import com.dg11185.lifeservice.block.extra.LoginActivity;
import com.dg11185.lifeservice.block.main.MainFragment;
import com.dg11185.lifeservice.net.NetCacheClient;
import com.dg11185.lifeservice.net.request.GetMessageMyListRequest;
import com.dg11185.lifeservice.net.response.GetMessageMyListResponse;
import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.utils.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageMineFragment extends StatisticsFragment {
    private ListView messageListView = null;
    ArrayList<HashMap<String, String>> map_list1 = null;
    /**
     * Static, so the tab's activity can reach the last built adapter; released in onDestroy so it
     * does not keep a destroyed activity.
     */
    public static MySimpleAdapter messageAdapter = null;
    /**
     * Units from the latest response. Item clicks index this list by row position, which lines up
     * because getDataSource builds exactly one row per unit in the same order.
     */
    List<MessageUnit> MessageListBundle;
    private Bundle bundle;
    private View view;
    private TextView tView;
    private PullToRefreshScrollView pr;

    /**
     * Lets onActivityResult recognise the return from LoginActivity.
     */
    private static final int ACTIVITY_REQUEST_LOGIN = 50;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Sets MessageFragment's shared static flag to 1 for this list; the system list sets 2.
        MessageFragment.Fragment_flag = 1;

        // The view is kept in a field because the asynchronous request callback later finds the
        // ListView in it and takes its context for the adapter.
        view = inflater.inflate(R.layout.deprecated_messagelistview, null);

        tView = (TextView) view.findViewById(R.id.myText);

        // A null DataCache.loginRes means nobody is logged in. tView serves both as this login
        // prompt and, after a load, as the empty-list notice.
        if (DataCache.loginRes == null) {
            ViewUtils.showToast(getActivity(), "请先登录后查看~");
            tView.setVisibility(View.VISIBLE);
            tView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), LoginActivity.class);
                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult.
                    startActivityForResult(intent, ACTIVITY_REQUEST_LOGIN);

                }
            });
        }else {
            getmymassagelist(DataCache.loginRes.memberId);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        messageAdapter = null;
    }

    @SuppressLint("Recycle")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case ACTIVITY_REQUEST_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                        // Reads memberId from DataCache.loginRes, which this path expects the
                        // login screen to have filled before returning RESULT_OK.
                        getmymassagelist(DataCache.loginRes.memberId);
                        tView.setVisibility(View.GONE);
                    // The load has only been started at this point; its callback still writes into
                    // this fragment's views once the response arrives.
                    getFragmentManager().beginTransaction().replace(R.id.middle_frame, new MainFragment()).commit();
                }
                break;

            default:
                break;
        }
    }


    /**
     * Sends the request through NetCacheClient.httpCacheGet, and the listener runs later. It
     * therefore relies on view and tView having been set in onCreateView.
     */
    public void getmymassagelist(final String memberId) {
        GetMessageMyListRequest req = new GetMessageMyListRequest(memberId);
        req.setActionListener(new HttpRequest.ActionListener<GetMessageMyListResponse>() {
            @Override
            public void onSuccess(GetMessageMyListResponse result) {
                ResponseBase.logReturn(req, result);
                MessageListBundle = result.myMessagesList;
                // An empty list reuses tView as a notice. Otherwise tView is hidden, which also
                // clears any leftover login prompt.
                if (result.myMessagesList.size() == 0) {
                    tView.setVisibility(View.VISIBLE);
                    tView.setText("暂时没有个人信息~");
                } else {
                    tView.setVisibility(View.GONE);
                }
                // Reports under key 1 the server's total count and how many units this response
                // held. The total arrives as a string, and Integer.valueOf throws if it is not a
                // plain integer.
                MessageFragment.context.setpageinit(1, Integer.valueOf(result.totalCount), MessageListBundle.size());
                // Keys pair with view ids by position: title to bill_title, source to bill_from,
                // img to imageView1, content to bill_brief and msgDate to bill_time. msgId sits in
                // each row but is bound to no view.
                messageAdapter = new MySimpleAdapter(view.getContext(), getDataSource(result.myMessagesList), R.layout.simple_list_item_1,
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
                        // The clicked position picks the unit itself, not its row map, so the
                        // detail screen receives every field of the message.
                        bundle.putSerializable("messageunit", MessageListBundle.get(position));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onFailure(int resultCode) {
                ResponseBase.logNetErr(req, resultCode);
                ViewUtils.showToast(getActivity(), "网络错误~");
            }
        });

        NetCacheClient.httpCacheGet(req);
    }


    /**
     * Builds one row map per unit in list order, copying id, title, content, source and date, and
     * gives every row the same electric drawable. An empty input yields an empty list.
     */
    public static ArrayList<HashMap<String, Object>> getDataSource(List<MessageUnit> myMessagesList) {
        ArrayList<HashMap<String, Object>> map_list = new ArrayList<>();
        for (int i = 0; i < myMessagesList.size(); i++) {
            final HashMap<String, Object> map = new HashMap<>();
            map.put("msgId", myMessagesList.get(i).msgId);
            map.put("title", myMessagesList.get(i).title);
            map.put("content", myMessagesList.get(i).content);
            map.put("source", myMessagesList.get(i).source);
            map.put("msgDate", myMessagesList.get(i).msgDate);
            map.put("img", R.drawable.img_electric);
            map_list.add(map);
        }
        return map_list;
    }

    /**
     * Keeps its own reference to the row list it was built with, so getData returns the list being
     * displayed.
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

/*
 * Shows the company message list in a fragment: onCreateView inflates the layout and calls
 * getcompanymassagelist, which sends a GetCompanyMessageListRequest through NetCacheClient. On
 * success the response list is kept in CompanyMessageListBundle, turned into row maps by
 * getDataSource and bound to the ListView through MySimpleAdapter. Tapping a row passes that row's
 * MessageUnit to MessageDetailActivity under the key "messageunit". On failure the code only logs
 * and shows a toast. The static fields companyMessageFragment and messageAdapter are overwritten
 * by the latest instance and the latest response.
 */
package deprecated.block.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.NetCacheClient;
import com.dg11185.lifeservice.net.request.GetCompanyMessageListRequest;
import com.dg11185.lifeservice.net.response.GetCompanyMessageListResponse;
import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.utils.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyMessageFragment extends Fragment {
	
		/**
		 * Set in onCreateView, so it refers to the most recently created view of this fragment.
		 */
		public static CompanyMessageFragment companyMessageFragment;
        
        private Bundle bundle;
        
        private View view;

        private ListView messageListView=null;
        
        ArrayList<HashMap<String, String>> map_list1 = null;
        
        /**
         * Holds the list from the last successful response; onItemClick indexes it by row
         * position, which works because getDataSource keeps the list order.
         */
        List<MessageUnit> CompanyMessageListBundle;
        
        @Override
        public void onCreate(Bundle savedInstanceState) 
        {
        	
            super.onCreate(savedInstanceState);   
           
        
        }
        
        public static MySimpleAdapter messageAdapter=null;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        	
        		MessageFragment.Fragment_flag=0;
        	
    			companyMessageFragment=this;
    			
    			view = inflater.inflate(R.layout.deprecated_messagelistview, null);
    			
    			// The request is asynchronous: the view is returned before any rows exist, and the
    			// list gets its adapter later in onSuccess.
    			getcompanymassagelist();
                
                return view;
                
        }
        
	public void getcompanymassagelist(){
		
		final GetCompanyMessageListRequest req = new GetCompanyMessageListRequest();
		
		req.setActionListener(new HttpRequest.ActionListener<GetCompanyMessageListResponse>() {
			
			@Override
			public void onSuccess(GetCompanyMessageListResponse result) {
				
				ResponseBase.logReturn(req, result);
								
				String totalCount=result.totalCount;					
				
				CompanyMessageListBundle=result.CompanyMessageList;
				
				// Integer.valueOf throws NumberFormatException for a null or non-numeric
				// totalCount, which would end this callback before the list gets its adapter.
				MessageFragment.context.setpageinit(0,Integer.valueOf(totalCount),CompanyMessageListBundle.size());
				
				// The from keys must match keys that getDataSource puts into each map; "msgId" is
				// stored but bound to no view.
				messageAdapter=new MySimpleAdapter(
						view.getContext(),
						getDataSource(result.CompanyMessageList),
						R.layout.simple_list_item_1,
						new String[] { "title","source","img","content","msgDate"},
						new int[] { R.id.bill_title,R.id.bill_from,R.id.imageView1,R.id.bill_brief,R.id.bill_time });
				
		        messageListView=(ListView) view.findViewById(R.id.messagelistview_test);
		        
				messageListView.setAdapter(messageAdapter);
		 
				messageListView.setOnItemClickListener(new ListView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(getActivity(), MessageDetailActivity.class);					
						bundle = new Bundle();
						// List row p shows element p of the response list, so that same element is
						// serialized for the detail screen.
						bundle.putSerializable("messageunit",CompanyMessageListBundle.get(position));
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
		
		// The listener is attached before the request is sent, so even an early response reaches
		// it.
		NetCacheClient.httpCacheGet(req);
	}
	
	/**
	 * Builds one HashMap per message, in list order; an empty list gives an empty result and a
	 * null list throws NullPointerException. Example: two messages yield two maps, each with the
	 * keys msgId, title, content, source, msgDate and img.
	 */
	public static  ArrayList<HashMap<String, Object>> getDataSource(List<MessageUnit> CompanyMessageList) {

		ArrayList<HashMap<String, Object>> map_list1 = new ArrayList<HashMap<String, Object>>();
		
		for (int i = 0; i < CompanyMessageList.size(); i++) {
			
			HashMap<String, Object> map=new HashMap<String, Object>();
			
			map.put("msgId",CompanyMessageList.get(i).msgId);
			
			map.put("title",CompanyMessageList.get(i).title);
			
			map.put("content",CompanyMessageList.get(i).content);
			
			map.put("source",CompanyMessageList.get(i).source);
			
			map.put("msgDate",CompanyMessageList.get(i).msgDate);
			
			// Every row gets the same drawable id; SimpleAdapter treats an Integer bound to an
			// ImageView as an image resource.
			map.put("img",R.drawable.img_socialsecurity);
			
			map_list1.add(map);	
			
		}

		return map_list1;
		
	}
	
	/**
	 * Keeps its own reference to the rows, because SimpleAdapter offers no getter for them;
	 * getData returns that same list, not a copy.
	 */
	public class MySimpleAdapter extends SimpleAdapter {
        
        private List<? extends Map<String, ?>> data;

		public MySimpleAdapter(Context context,
                List<? extends Map<String, ?>> data, int resource,
                String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.data=data;
        }

		public List<? extends Map<String, ?>> getData() {
			return data;
		}

       }
	
}

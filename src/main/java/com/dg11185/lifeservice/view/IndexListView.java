/*
 * A ListView that can jump to section headers by letter when its adapter is the nested
 * IndexListAdapter. The adapter turns raw strings into SortModel entries keyed by the upper-cased
 * first pinyin letter, or "#" otherwise. It sorts them with "#" last and inserts one header row
 * before each group, recording each header's row in a map. The view keeps the adapter passed to
 * setAdapter, so the lookup methods can read that list and map. With any other adapter they return
 * -1 or null, or do nothing.
 */
package com.dg11185.lifeservice.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.utils.LogUtils;
import com.dg11185.lifeservice.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexListView extends ListView{

	private static LogUtils mLog = LogUtils.getDefault();
	
	/**
	 * Kept here because the lookups need the concrete IndexListAdapter, not just the ListAdapter
	 * the base class exposes.
	 */
	private ListAdapter mAdapter;
	
	public IndexListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);		
	}

	public IndexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexListView(Context context) {
		super(context);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		
		super.setAdapter(adapter);
	}
	
	/**
	 * Returns the header row for a letter such as "A". Returns -1 when no IndexListAdapter is set
	 * or when no entry falls under that letter.
	 */
	public int getIndexPostion(String indexValue){
		int pos = -1;
		if(mAdapter != null && mAdapter instanceof IndexListAdapter){
			IndexListAdapter adapter = (IndexListAdapter)mAdapter;
			// The map returns an Integer, so it is checked for null before it is unboxed into the
			// int.
			if(adapter.mIndexPos.get(indexValue) != null){
				pos = adapter.mIndexPos.get(indexValue);
			}
		}
		return pos;
	}
	
	/**
	 * Header rows carry the letter itself as fullText, so this returns the letters in display
	 * order, e.g. ["A", "C", "#"]. It returns null, not an empty list, when no IndexListAdapter is
	 * set.
	 */
	public List<String> getIndexList(){
		List<String> indexs = null;
		if(mAdapter != null && mAdapter instanceof IndexListAdapter){
			indexs = new ArrayList<String>();
			IndexListAdapter adapter = (IndexListAdapter)mAdapter;
			SortModel model;
			for(int i=0;i<adapter.mSortList.size();i++){
				model = adapter.mSortList.get(i);
				if(model.isIndex()){
					indexs.add(model.getFullText());
				}
			}
		}
		return indexs;
	}
	
	/**
	 * Array form of getIndexList; a null list gives a null array.
	 */
	public String[] getIndexValues(){
		List<String> indexList = getIndexList();
		String[] indexs = null;
		if(indexList != null){
			int size = indexList.size(); 
			indexs = new String[size];
			for(int i=0;i<size;i++){
				indexs[i] = indexList.get(i);
			}
		}
		return indexs;
	}
	
	public void setSelection(String indexValue){
		int pos = getIndexPostion(indexValue);
		// An unknown letter leaves the scroll position unchanged.
		if(pos != -1){
			setSelection(pos);
		}
	}
	
	/**
	 * Orders entries only by their index letter. Collections.sort is stable, so entries sharing a
	 * letter keep their input order.
	 */
	public static class SortModel implements Comparable<SortModel>{
		
		private String fullText;
		private String indexValue;
		private boolean indexFlag;
				
		public SortModel(String fullText){
			setFullText(fullText);
		}
		
		public String getFullText() {
			return fullText;
		}
		
		public void setFullText(String fullText) {
			// A null argument leaves both fullText and indexValue unchanged.
			if(fullText != null){
				this.fullText = fullText;
				String pinyin = StringUtils.string2Pinyin(fullText);
				if(pinyin != null && !pinyin.equals("")){
					// Only the first character of the upper-cased pinyin counts. Pinyin starting
					// with "b" gives "B", and a digit or symbol falls under "#".
					String firstChar = pinyin.toUpperCase().substring(0, 1);
					if(firstChar.matches("[A-Z]")){
						setIndexValue(firstChar);
					}else{
						setIndexValue("#");
					}
				}else{
					setIndexValue("#");
				}
			}
		}
		
		public String getIndexValue() {
			return indexValue;
		}

		private void setIndexValue(String indexValue) {
			this.indexValue = indexValue;
		}

		public boolean isIndex() {
			return indexFlag;
		}

		public void setIndexFlag(boolean indexFlag) {
			this.indexFlag = indexFlag;
		}
		
		@Override
		public int compareTo(SortModel o){
			// "#" sorts after every letter; two "#" entries compare as equal. Two letters use
			// plain String order, which is alphabetical for single upper-case characters.
			final String EMPTY_VALUE = "#";
			int result; 
			if(getIndexValue().equals(EMPTY_VALUE) && !o.getIndexValue().equals(EMPTY_VALUE)){
				result = 1;
			}else if(o.getIndexValue().equals(EMPTY_VALUE) && !getIndexValue().equals(EMPTY_VALUE)){
				result = -1;
			}else{
				result = getIndexValue().compareTo(o.getIndexValue());
			}
			
			return result;
		}
	}
	
	public static class IndexListAdapter extends BaseAdapter{

		private Context mContext;
		private String[] mData;
		
		/**
		 * Holds header rows and item rows interleaved, in display order.
		 */
		private List<SortModel> mSortList = new ArrayList<SortModel>();
		/**
		 * Maps each letter to the position of its header row in mSortList.
		 */
		private Map<String, Integer> mIndexPos = new HashMap<String, Integer>();
		
		public IndexListAdapter(){}
		
		public IndexListAdapter(String[] data, Context context) {
			this();
			
			if(data == null){
				throw new NullPointerException("data cannot be null");
			}
			if(context == null){
				throw new NullPointerException("context cannot be null");
			}
			mData = data;
			mContext = context;
			resetSortList();
		}
		
		public IndexListAdapter(List<String> data, Context context) {
			this();
			
			if(data == null){
				throw new NullPointerException("data cannot be null");
			}
			if(context == null){
				throw new NullPointerException("context cannot be null");
			}
			
			int size = data.size();
			String[] datas = new String[size];
			for(int i=0;i<size;i++){
				datas[i] = data.get(i);
			}
			mData = datas;
			mContext = context;
			resetSortList();
		}

		// 排序后在每组首项前插入索引项，并记录索引项位置
		private void resetSortList(){
			// With no data, as after the no-arg constructor, the existing list and map are left
			// untouched.
			if(mData == null){
				return;
			}
			
			mSortList.clear();
			mIndexPos.clear();
			SortModel model;
			for(int i=0;i<mData.length;i++){
				// Entries that StringUtils.isStrNull flags are dropped and get no row.
				if(!StringUtils.isStrNull(mData[i])){
					model = new SortModel(mData[i]);
					mSortList.add(model);
				}
			}
			Collections.sort(mSortList);
			// The list grows while this loop runs, because size() is read on each pass. Inserting
			// a header at i moves the current item to i+1. The next pass then compares that item
			// with the header just inserted, which has the same letter, so no second header is
			// added. For example, A1, A2, B1 become [A, A1, A2, B, B1] with the map {A:0, B:3}.
			for(int i=0;i<mSortList.size();i++){
				SortModel curModel = mSortList.get(i);
			    SortModel movModel = null;
				String curIndexValue = curModel.getIndexValue();
				if(i == 0){
					movModel = new SortModel(curIndexValue);
				}else{
					SortModel lastModel = mSortList.get(i-1);
					if(!lastModel.getIndexValue().equals(curIndexValue)){
						movModel = new SortModel(curIndexValue);
					}
				}
				if(movModel != null){
					movModel.setIndexFlag(true);
					mSortList.add(i, movModel);					
					mIndexPos.put(curIndexValue, i);
				}
			}
		}
				
		@Override
		public void notifyDataSetChanged() {
			resetSortList();
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mSortList.size();
		}

		@Override
		public Object getItem(int position) {
			return mSortList.get(position);
		}

		@Override
		public long getItemId(int position) {	
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewParent) {
			SortModel model = mSortList.get(position);
			String fullText = model.getFullText();
			boolean isIndex = model.isIndex();
						
			if(convertView != null){
				// Reuse is chosen by view id, because header and item rows are styled differently.
				// A convertView of the other kind is discarded and a new TextView is built.
				boolean reuseIndex = isIndex && convertView.getId() == R.id.wl_index_list_index;
				boolean reuseItem = !isIndex && convertView.getId() == R.id.wl_index_list_item;
				if(reuseIndex || reuseItem){
					((TextView)convertView).setText(fullText);
					// The tag holds this row's SortModel, so it can be read back from the view.
					convertView.setTag(model);
					return convertView;
				}
			}
			
			if(isIndex){
				convertView = getIndexView(fullText);
			}else{
				convertView = getItemView(fullText);
			}			
			convertView.setTag(model);
			return convertView;
		}
				
		/**
		 * Returns the live list, so changes to it alter the rows shown.
		 */
		public List<SortModel> getSortList() {
			return mSortList;
		}

		public String[] getData() {
			return mData;
		}

		/**
		 * A null array leaves the old rows in place, because resetSortList returns early.
		 */
		public void setData(String[] data) {
			mData = data;
			resetSortList();
			notifyDataSetChanged();
		}

		private TextView getIndexView(String text){
			TextView indexView = new TextView(mContext);
			indexView.setText(text);
			indexView.setBackgroundColor(Color.rgb(224, 224, 224));
			indexView.setPadding(10, 8, 10, 8);
			indexView.setTextColor(Color.rgb(45, 45, 45));
			indexView.setId(R.id.wl_index_list_index);
			return indexView;
		}
		
		private TextView getItemView(String text){
			TextView itemView = new TextView(mContext);
			itemView.setText(text);
			itemView.setPadding(10, 10, 10, 10);
			itemView.setId(R.id.wl_index_list_item);
			return itemView;
		}
	}
}

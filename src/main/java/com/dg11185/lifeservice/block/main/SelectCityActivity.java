/*
 * Lists the cities from a resource array in an IndexListView with a side index bar, filters them
 * as the user types, and returns the tapped city to the caller. The caller's current city arrives
 * in the "keyCurrentCity" extra and goes into the title; the chosen city goes back under the same
 * key with RESULT_OK before the activity finishes. Touching a letter on the side bar scrolls the
 * list to it and shows the letter in an overlay until the touch is released.
 */
package com.dg11185.lifeservice.block.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.SubPageActivity;
import com.dg11185.lifeservice.utils.StringUtils;
import com.dg11185.lifeservice.view.IndexListView;
import com.dg11185.lifeservice.view.SideSortBar;

public class SelectCityActivity extends SubPageActivity {
	
	private EditText mSearchBox;
	private IndexListView mListView;
	private TextView mShowBox;
	private SideSortBar mSortBar;
	
	private IndexListView.IndexListAdapter mAdapter;
	/**
	 * Snapshot of the adapter's full list, taken on the first filter call so every later filter
	 * starts from all cities.
	 */
	private String[] mSourceData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String city = getIntent().getStringExtra("keyCurrentCity");
		setSubTitle(city == null ? "当前城市-未知" : "当前城市-" + city);
		setContentView(R.layout.activity_select_city);
		
		mSearchBox = (EditText) findViewById(R.id.search_box);
		mListView = (IndexListView) findViewById(R.id.list_v);
		mShowBox = (TextView) findViewById(R.id.index_value_show_box);
		mSortBar = (SideSortBar) findViewById(R.id.side_bar);
		
		mSortBar.setTextSize(30);
		
		mSearchBox.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filters on every change, so each keystroke rescans the whole source list.
				listFilter(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		mAdapter = new IndexListView.IndexListAdapter(getResources().getStringArray(R.array.cities), mActivity);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Each row's tag carries its SortModel; index header rows are ignored on tap.
				IndexListView.SortModel model = (IndexListView.SortModel) view.getTag();
				if(!model.isIndex()) {
					Intent intent = new Intent();
					intent.putExtra("keyCurrentCity", model.getFullText());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
		
		// Built after the adapter is set so the bar shows the list's own index values.
		mSortBar.setIndexs(mListView.getIndexValues());
		mSortBar.setOnTouchIndexListener(new SideSortBar.OnTouchIndexListener() {
			
			@Override
			public void onTouchIndex(int index, String value) {
				mListView.setSelection(value);
				mShowBox.setVisibility(View.VISIBLE);
				mShowBox.setText(value);
			}
			
			@Override
			public void onReleaseTouch() {
				mShowBox.setVisibility(View.GONE);
			}
		});
	}
	
	private void listFilter(String word) {
		if(mAdapter != null) {
			if(mSourceData == null) {
				mSourceData = mAdapter.getData();
			}
			if(!StringUtils.isStrNull(word)) {
				int size = mSourceData.length;
				// Same length as the source; entries that do not match stay null, so each kept
				// city stays at its original position.
				String[] filterData = new String[size];
				for(int i = 0; i < mSourceData.length; i++) {
					String text=mSourceData[i];
					String pingyin=StringUtils.string2Pinyin(text);
					// A city matches if its text contains the word anywhere or its pinyin form
					// starts with it.
					if(text.contains(word) || pingyin.startsWith(word)) {
						filterData[i] = mSourceData[i];
					}
				}
				mAdapter.setData(filterData);
			}
			else {
				// An empty search restores the full list, skipping setData when the adapter
				// already holds the source array.
				if(!mAdapter.getData().equals(mSourceData)) {
					mAdapter.setData(mSourceData);
				}
			}
		}
	}
}

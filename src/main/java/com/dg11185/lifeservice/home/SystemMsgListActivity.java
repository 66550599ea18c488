/*
 * Lists system notices. initView binds the views and attaches a SystemMsgAdapter to an empty list,
 * then calls getNoticeList. That method makes the progress bar the ListView's empty view, which
 * the ListView shows while the adapter has no rows, and posts a GetNoticeListHttpIn request. Each
 * callback hides the progress bar and makes view_empty the empty view. Only a non-empty result is
 * handed to the adapter, so an empty or failed load shows view_empty.
 */
package com.dg11185.lifeservice.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.home.adpter.SystemMsgAdapter;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.NoticeBean;
import com.dg11185.lifeservice.net.support.message.GetNoticeListHttpIn;
import com.dg11185.lifeservice.net.support.message.GetNoticeListHttpOut;
import com.dg11185.lifeservice.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称：SystemMsgListActivity
 * 描述：系统公告
 */

public class SystemMsgListActivity extends Activity implements View.OnClickListener {

    private View view_progress, view_empty;
    private ListView msgList;
    /**
     * Starts as an empty list shared with the adapter, and is replaced by the result list after a
     * successful non-empty load.
     */
    private List<NoticeBean> noticeBeanList;
    private SystemMsgAdapter systemMsgAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_list);
        initView();
    }

    /**
     * 方法名：initView
     * 传入参数：无
     * 描述：初始化
     */
    public void initView() {
        findViewById(R.id.top_bar).setBackgroundColor(this.getResources().getColor(R.color.primary_light));
        ImageButton back = (ImageButton) findViewById(R.id.top_bar_left);
        back.setOnClickListener(this);
        back.setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.top_bar_title)).setText("系统公告");
        view_progress = findViewById(R.id.progress_bar);
        view_empty = findViewById(R.id.empty_view);

        msgList = (ListView) findViewById(R.id.syetem_msg_list);
        // The adapter is attached before the request, so the list has zero rows and shows its
        // empty view during loading.
        noticeBeanList = new ArrayList<>();
        systemMsgAdapter = new SystemMsgAdapter(getApplicationContext(), noticeBeanList);
        msgList.setAdapter(systemMsgAdapter);
        getNoticeList();
    }

    /**
     * 方法名：getNoticeList
     * 传入参数：无
     * 描述：获取公告列表
     */
    public void getNoticeList() {
        // Hides whichever empty view is current, so only the progress bar shows after the swap.
        View view = msgList.getEmptyView();
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        msgList.setEmptyView(view_progress);
        GetNoticeListHttpIn httpIn = new GetNoticeListHttpIn();
        httpIn.setActionListener(new HttpIn.ActionListener<GetNoticeListHttpOut>() {
            @Override
            public void onSuccess(GetNoticeListHttpOut result) {
                // Both branches swap the progress bar for view_empty. Only the non-empty branch
                // feeds the adapter, so a zero-size result leaves the list empty and view_empty
                // visible.
                if (result.noticeBeanList.size() > 0) {
                    msgList.getEmptyView().setVisibility(View.GONE);
                    msgList.setEmptyView(view_empty);
                    noticeBeanList = result.noticeBeanList;
                    systemMsgAdapter.setMsgData(noticeBeanList);
                } else {
                    msgList.getEmptyView().setVisibility(View.GONE);
                    msgList.setEmptyView(view_empty);
                }
            }

            @Override
            public void onFailure(String errInfo) {
                // On failure the list keeps its previous rows, which are none on the first load,
                // and errInfo is only logged.
                msgList.getEmptyView().setVisibility(View.GONE);
                msgList.setEmptyView(view_empty);
                Tools.showLog("获取数据失败" + errInfo);
            }
        });
        HttpClient.post(httpIn);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.top_bar_left:
                finish();
                break;
        }
    }
}

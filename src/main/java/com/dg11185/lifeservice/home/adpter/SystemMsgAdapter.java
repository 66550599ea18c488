/*
 * Binds NoticeBean items to item_system_msg rows. Each row shows a 1-based index, the notice's
 * createTime and its title. setMsgData swaps the list reference and triggers a redraw.
 */
package com.dg11185.lifeservice.home.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.bean.NoticeBean;
import com.dg11185.lifeservice.util.ViewHolder;

import java.util.List;

/**
 * 名称：SystemMsgAdapter
 * 描述：系统公告适配器
 */

public class SystemMsgAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Replaced wholesale by setMsgData. When it is null, getCount reports 0 rows.
     */
    private List<NoticeBean> msgData;
    private TextView item_position, time, content;

    public SystemMsgAdapter(Context c, List<NoticeBean> msgList) {
        inflater = LayoutInflater.from(c);
        msgData = msgList;
    }

    /**
     * 方法名：setMsgData
     * 传入参数：msgList 公告列表
     * 描述：设置公告数据
     */
    public void setMsgData(List<NoticeBean> msgList) {
        msgData = msgList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return msgData != null ? msgData.size() : 0;
    }

    @Override
    public NoticeBean getItem(int position) {
        return msgData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_system_msg, null);
        }
        // These fields are reassigned on each call, so they refer only to the row bound last.
        item_position = (TextView) ViewHolder.getAdapterView(convertView, R.id.item_notice_position);
        time = (TextView) ViewHolder.getAdapterView(convertView, R.id.item_notice_time);
        content = (TextView) ViewHolder.getAdapterView(convertView, R.id.item_notice_content);
        // The index is shown 1-based, so position 0 displays "1".
        item_position.setText((position + 1) + "");
        time.setText(msgData.get(position).createTime);
        content.setText(msgData.get(position).title);
        return convertView;
    }
}

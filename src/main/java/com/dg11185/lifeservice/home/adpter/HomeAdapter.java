/*
 * Binds MessageBean items to item_home_list rows. The adapter holds a list reference and an
 * is_Sample flag, and setMsgData replaces both together and triggers a redraw. getView reuses a
 * recycled row when one is given and looks up its views through ViewHolder.getAdapterView. It
 * picks the icon and clip from billNum, the heading from is_Sample or msgType, and converts the
 * item's minutes into relative-time text with getTime.
 */
package com.dg11185.lifeservice.home.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.bean.MessageBean;
import com.dg11185.lifeservice.util.ViewHolder;

import java.util.List;

/**
 * 名称：HomeAdapter
 * 描述：消息列表适配器
 */

public class HomeAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * May be null, in which case getCount reports 0 rows.
     */
    private List<MessageBean> msgData;
    /**
     * When true, every row is headed "演示公告" whatever its msgType. It is changed only through
     * setMsgData.
     */
    private boolean is_Sample = false;
    /**
     * These view fields are reassigned on each getView call, so they refer only to the row bound
     * most recently.
     */
    private ImageView title_img;
    private ImageView clip;
    private ImageView img;
    private TextView name;                          //名称
    private TextView time;                          //时间
    private TextView order_content;                 //订单内容
    private TextView duration;                      //时长
    private TextView msg_content;                   //消息内容
    private LinearLayout content;                   //内容布局

    public HomeAdapter(Context c, List<MessageBean> msgList) {
        inflater = LayoutInflater.from(c);
        msgData = msgList;
    }

    /**
     * 方法名：setMsgData
     * 传入参数：msgList 消息列表
     * flag 是否为演示公告
     * 描述：设置消息数据
     */
    public void setMsgData(List<MessageBean> msgList, boolean flag) {
        // The given list is kept by reference.
        msgData = msgList;
        is_Sample = flag;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return msgData != null ? msgData.size() : 0;
    }

    @Override
    public MessageBean getItem(int position) {
        return msgData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A row's id is simply its position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row only when no recycled one is passed in.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_home_list, null);
        }

        title_img = (ImageView) ViewHolder.getAdapterView(convertView, R.id.item_home_title_img);                   //标题图标
        clip = (ImageView) ViewHolder.getAdapterView(convertView, R.id.item_home_clip);                             //订单图标剪影
        img = (ImageView) ViewHolder.getAdapterView(convertView, R.id.item_home_img);                               //消息图片
        name = (TextView) ViewHolder.getAdapterView(convertView, R.id.item_home_name);                              //名称
        time = (TextView) ViewHolder.getAdapterView(convertView, R.id.item_home_time);                             //时间
        order_content = (TextView) ViewHolder.getAdapterView(convertView, R.id.item_home_order_content);            //订单内容
        duration = (TextView) ViewHolder.getAdapterView(convertView, R.id.item_home_duration);                      //时长
        msg_content = (TextView) ViewHolder.getAdapterView(convertView, R.id.item_home_msg_content);                //消息内容
        content = (LinearLayout) ViewHolder.getAdapterView(convertView, R.id.item_home_content);                    //内容布局

        // Clip visibility is set in every branch because a recycled row may still carry the
        // previous item's state. Bill types 101 to 103 show their icon and clip, and any other
        // type shows the order_accumulation_fund icon with no clip.
        switch (msgData.get(position).billNum) {
            case 101:
                title_img.setBackgroundResource(R.drawable.order_water);
                clip.setVisibility(View.VISIBLE);
                clip.setImageResource(R.drawable.temp2);
                break;
            case 102:
                title_img.setBackgroundResource(R.drawable.order_bill);
                clip.setVisibility(View.VISIBLE);
                clip.setImageResource(R.drawable.temp1);
                break;
            case 103:
                title_img.setBackgroundResource(R.drawable.order_gas);
                clip.setVisibility(View.VISIBLE);
                clip.setImageResource(R.drawable.temp4);
                break;
            default:
                title_img.setBackgroundResource(R.drawable.order_accumulation_fund);
                clip.setVisibility(View.GONE);
                break;
        }
        if (is_Sample) {
            name.setText("演示公告");
        } else {
            // msgType 1 gives a city message or notice depending on url, 2 uses the item's
            // billName, and anything else is labelled "城市公告".
            switch (msgData.get(position).msgType) {
                case 1:
                    // A message without a url (null, or the text "null" of a JSON null) is a
                    // city message that opens its detail screen.
                    if (msgData.get(position).url == null || msgData.get(position).url.equals("null")) {
                        name.setText("城市消息");
                    } else {
                        name.setText("城市通知");
                    }
                    break;
                case 2:
                    name.setText(msgData.get(position).billName);
                    break;
                default:
                    name.setText("城市公告");
                    break;
            }
        }

        // The time view shows relative time computed from minutes, while duration shows the raw
        // createTime.
        time.setText(getTime(msgData.get(position).minutes));
        duration.setText(msgData.get(position).createTime);                           //时间
        order_content.setText(msgData.get(position).title);
        return convertView;
    }

    /**
     * 方法名：getTime
     * 传入参数：time 距今的分钟数
     * 描述：返回距今多久的描述文字
     */
    public String getTime(String time) {
        // Uses integer division with a 30-day month, taking the largest non-zero unit. For
        // example, 50000 minutes gives day 34 and month 1, so "1月前"; 3000 gives day 2 and month 0,
        // so "2天前"; 90 gives "1小时前"; 59 gives "59分钟前". A non-numeric string makes Integer.parseInt
        // throw NumberFormatException.
        String string = null;
        int minute = Integer.parseInt(time);
        int day = minute / (60 * 24);
        int month = day / 30;
        if (month > 0) {
            string = month + "月前";
        } else if (day > 0) {
            string = day + "天前";
        } else {
            int hour = minute / 60;
            if (hour > 0) {
                string = hour + "小时前";
            } else {
                string = minute + "分钟前";
            }
        }
        return string;
    }
}

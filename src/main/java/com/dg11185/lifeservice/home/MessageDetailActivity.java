/*
 * Shows the detail of one message. onCreate reads msgId and msgType from the launching Intent, and
 * init binds every view before calling getMessageDetail. That method hides the bill views, shows
 * the progress bar and posts a GetMsgDetailHttpIn request. The success callback picks a layout
 * from billNum: 101, 102 and 103 show a water, electricity or gas bill filled by the matching
 * setValue overload, and any other value shows plain announcement text. The failure callback shows
 * placeholder text instead. The top bar's back button closes the screen.
 */
package com.dg11185.lifeservice.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.BillBean;
import com.dg11185.lifeservice.net.bean.GasBean;
import com.dg11185.lifeservice.net.bean.WaterBean;
import com.dg11185.lifeservice.net.support.message.GetMsgDetailHttpIn;
import com.dg11185.lifeservice.net.support.message.GetMsgDetailHttpOut;
import com.dg11185.lifeservice.util.Tools;

/**
 * 名称：MessageDetailActivity
 * 描述：消息详情页
 */

public class MessageDetailActivity extends Activity implements View.OnClickListener {
    /**
     * msgId and msgType are passed unchanged into the detail request.
     */
    private String msgId;
    private int msgType;

    /**
     * view_progress is shown while the request runs and hidden again in every callback branch.
     */
    private View view_progress;
    private View view_empty;

    private TextView name;                          //名称        水电燃气
    private TextView time;                          //时间
    private ImageView title_img;                    //标题图标
    private ImageView clip;                         //订单图标剪影


    /**
     * Holds the bill fields. It is hidden before each request and made visible only for billNum
     * 101 to 103.
     */
    private LinearLayout content_layout;

    private TextView user_name;                     //用户名称
    private TextView user_number;                   //用户号码
    private TextView adress;                        //用户地址
    private TextView last_reading;                  //上次读数
    private TextView present_reading;               //本次读数
    private TextView dosage;                        //用量
    private TextView price;                         //金额
    private TextView total_temp;
    private TextView total;                         //总金额
    private TextView content;                       //消息内容
    public Object data;
    /**
     * Hidden by the text-only setValue, so an announcement shows only the content TextView.
     */
    private FrameLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        msgId = getIntent().getStringExtra("msgId");
        // msgType is -1 when the caller sets no such extra.
        msgType = getIntent().getIntExtra("msgType", -1);
        init();
    }

    /**
     * 方法名：init
     * 传入参数：无
     * 描述：初始化
     */
    public void init() {
        findViewById(R.id.top_bar).setBackgroundColor(this.getResources().getColor(R.color.primary_light));
        ImageButton back = (ImageButton) findViewById(R.id.top_bar_left);
        back.setOnClickListener(this);
        back.setImageResource(R.drawable.back);
        ((TextView) findViewById(R.id.top_bar_title)).setText("消息详情");

        view_progress = findViewById(R.id.progress_bar);
        view_empty = findViewById(R.id.empty_view);

        layout = (FrameLayout) findViewById(R.id.message_layout);
        content_layout = (LinearLayout) findViewById(R.id.message_content_layout);
        name = (TextView) findViewById(R.id.message_detail_name);
        time = (TextView) findViewById(R.id.message_detail_time);
        title_img = (ImageView) findViewById(R.id.message_detail_title_img);
        user_name = (TextView) findViewById(R.id.message_detail_user_name);
        user_number = (TextView) findViewById(R.id.message_detail_user_number);
        adress = (TextView) findViewById(R.id.message_detail_user_adress);
        last_reading = (TextView) findViewById(R.id.message_detail_last_reading);
        present_reading = (TextView) findViewById(R.id.message_detail_present_reading);
        dosage = (TextView) findViewById(R.id.message_detail_dosage);
        price = (TextView) findViewById(R.id.message_detail_price);
        total = (TextView) findViewById(R.id.message_detail_total);
        total_temp = (TextView) findViewById(R.id.message_detail_temp_total);
        content = (TextView) findViewById(R.id.message_detail_content);
        clip = (ImageView) findViewById(R.id.message_detail_clip);
        // Called last because the callbacks write to the views bound above.
        getMessageDetail();
    }

    /**
     * 方法名：getMessageDetail
     * 描述：获取消息详情
     */
    public void getMessageDetail() {
        // Bill layout and clip start hidden, so only the progress bar shows until the response
        // decides which layout applies.
        content_layout.setVisibility(View.GONE);
        clip.setVisibility(View.GONE);
        view_progress.setVisibility(View.VISIBLE);
        GetMsgDetailHttpIn httpIn = new GetMsgDetailHttpIn(msgId, msgType);
        httpIn.setActionListener(new HttpIn.ActionListener<GetMsgDetailHttpOut>() {
            @Override
            public void onSuccess(GetMsgDetailHttpOut result) {
                Tools.showLog("获取消息详情成功");
                // Each bill case reveals the bill layout and clip, then sets the heading, icon and
                // clip image before filling the fields. For example, billNum 102 shows "电费通知单",
                // the order_bill icon and the temp1 clip, and reads result.billBean.
                switch (result.billNum) {
                    case 101:
                        content_layout.setVisibility(View.VISIBLE);
                        clip.setVisibility(View.VISIBLE);
                        view_progress.setVisibility(View.GONE);
                        name.setText("水费通知单");
                        title_img.setImageResource(R.drawable.order_water);
                        clip.setImageResource(R.drawable.temp2);
                        setValue(result.waterBean);
                        break;
                    case 102:
                        content_layout.setVisibility(View.VISIBLE);
                        clip.setVisibility(View.VISIBLE);
                        view_progress.setVisibility(View.GONE);
                        name.setText("电费通知单");
                        title_img.setImageResource(R.drawable.order_bill);
                        clip.setImageResource(R.drawable.temp1);
                        setValue(result.billBean);
                        break;
                    case 103:
                        content_layout.setVisibility(View.VISIBLE);
                        clip.setVisibility(View.VISIBLE);
                        view_progress.setVisibility(View.GONE);
                        name.setText("燃气费通知单");
                        title_img.setImageResource(R.drawable.order_gas);
                        clip.setImageResource(R.drawable.temp4);
                        setValue(result.gasBean);
                        break;
                    // Any other billNum keeps content_layout and clip hidden, as getMessageDetail
                    // left them, and shows the message content as text.
                    default:
                        view_progress.setVisibility(View.GONE);
                        name.setText("公告详情");
                        setValue(result.title, result.content);
                        break;
                }
            }

            @Override
            public void onFailure(String errInfo) {
                // On failure the screen reuses the announcement layout with "暂无数据", so it does not
                // stay on the progress bar.
                view_progress.setVisibility(View.GONE);
                name.setText("公告详情");
                setValue("", "暂无数据");
                Tools.showLog("获取消息详情失败");
            }
        });
        HttpClient.post(httpIn);
    }

    /**
     * 方法名：setValue
     * 传入参数：title 标题，contentValue 内容
     * 描述：对控件填充值
     */
    public void setValue(String title, String contentValue) {
        // Switches the screen to text mode: the frame holding the bill views is hidden and the
        // content TextView shows contentValue.
        layout.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        content.setText(contentValue);
    }

    /**
     * 方法名：setValue
     * 传入参数：bean 水费数据
     * 描述：对控件填充值
     */
    public void setValue(WaterBean bean) {
        // The three bean overloads fill the same seven TextViews. They differ only in which bean
        // fields feed address, dosage and total: here ysdz, sl and zje.
        user_name.setText(bean.hz);
        user_number.setText(bean.hh);
        adress.setText(bean.ysdz);
        last_reading.setText(bean.scds);
        present_reading.setText(bean.bcds);
        dosage.setText(bean.sl);
        total.setText(bean.zje);
    }

    /**
     * 方法名：setValue
     * 传入参数：bean 电费数据
     * 描述：对控件填充值
     */
    public void setValue(BillBean bean) {
        // Electricity variant: address comes from yddz, dosage from dl, total from zje.
        user_name.setText(bean.hz);
        user_number.setText(bean.hh);
        adress.setText(bean.yddz);
        last_reading.setText(bean.scds);
        present_reading.setText(bean.bcds);
        dosage.setText(bean.dl);
        total.setText(bean.zje);
    }

    /**
     * 方法名：setValue
     * 传入参数：bean 燃气费数据
     * 描述：对控件填充值
     */
    public void setValue(GasBean bean) {
        // Gas variant: address comes from yqdz, dosage from ql, total from hjje.
        user_name.setText(bean.hz);
        user_number.setText(bean.hh);
        adress.setText(bean.yqdz);
        last_reading.setText(bean.scds);
        present_reading.setText(bean.bcds);
        dosage.setText(bean.ql);
        total.setText(bean.hjje);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.top_bar_left:
                finish();
                break;
        }
    }
}

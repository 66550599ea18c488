/*
 * Holds shared, static home-screen lists that other code reads directly. getEmailList builds a
 * request from the current user's id, registers a callback and posts it through HttpClient. Only
 * the callback writes emailBeanList. The message and notice lists are not assigned anywhere in
 * this class.
 */
package com.dg11185.lifeservice.data;

import com.dg11185.lifeservice.DataModel;
import com.dg11185.lifeservice.net.HttpClient;
import com.dg11185.lifeservice.net.HttpIn;
import com.dg11185.lifeservice.net.bean.EmailBean;
import com.dg11185.lifeservice.net.bean.MessageBean;
import com.dg11185.lifeservice.net.bean.NoticeBean;
import com.dg11185.lifeservice.net.support.creditcard.GetEmailListHttpIn;
import com.dg11185.lifeservice.net.support.creditcard.GetEmailListHttpOut;
import com.dg11185.lifeservice.util.Tools;

import java.util.List;

public class HomeData {

    public static List<MessageBean> msgList = null;// 消息列表
    public static List<NoticeBean> noticeBeanList = null;// 消息通知对象列表
    public static List<EmailBean> emailBeanList = null;// 绑定邮箱对象列表

    // 获取用户邮箱列表
    public static void getEmailList() {
        GetEmailListHttpIn httpIn = new GetEmailListHttpIn(DataModel.getInstance().getUser().getUserId());

        httpIn.setActionListener(new HttpIn.ActionListener<GetEmailListHttpOut>() {
            @Override
            public void onSuccess(GetEmailListHttpOut result) {
                // Only a response whose status equals "SUCCESS" replaces the list. Any other
                // status and any failure leave emailBeanList at its previous value, which is null
                // if no request has succeeded yet, so readers must handle null.
                if (result.status.equals("SUCCESS")) {
                    Tools.showLog("获取邮箱列表成功");
                    emailBeanList = result.emailBeanList;
                }
            }

            @Override
            public void onFailure(String errInfo) {
                Tools.showLog(errInfo);
            }
        });

        HttpClient.post(httpIn);
    }
}

/*
 * Turns a list of mailboxes into group and child map lists, paired with the FROM and TO arrays
 * that map each key to a view id. A non-null list always gives exactly one group, under a fixed
 * heading, with one child row per address. A null list leaves both lists empty.
 */
package com.dg11185.lifeservice.service;

import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.net.bean.EmailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmailListDataHelper {

    /**
     * Each FROM key lines up by index with the view id at the same index in the matching TO array.
     */
    public static final String[] GROUP_FROM = {"title"};
    public static final int[] GRUOP_TO = {R.id.email_title};
    public static final String[] CHILD_FROM = {"content", "state"};
    public static final int[] CHILD_TO = {R.id.item_email_content, R.id.item_email_state};

    private List<Map<String, ?>> mGroupData = new ArrayList<Map<String, ?>>();
    private List<List<Map<String, ?>>> mChildData = new ArrayList<List<Map<String, ?>>>();

    /**
     * An empty, non-null list still adds the heading group, with an empty child list under it.
     */
    public EmailListDataHelper(List<EmailBean> emailList) {
        if (emailList != null) {
                Map<String, String> map = new HashMap<>();
                map.put(GROUP_FROM[0], "绑定邮箱列表");

                mGroupData.add(map);

                List<Map<String, ?>> child = new ArrayList<Map<String, ?>>();
                for (int j = 0; j < emailList.size(); j++) {
                    EmailBean emailBean = emailList.get(j);
                    Map<String, Object> item = new HashMap<String, Object>();
                    item.put(CHILD_FROM[0], emailBean.email);
                    // The state column always holds the warning drawable id, whatever the mailbox.
                    item.put(CHILD_FROM[1], R.drawable.warning);
                    child.add(item);
                }
                mChildData.add(child);
        }
    }

    /**
     * Returns the internal lists themselves, so a caller's changes show up in this helper.
     */
    public List<Map<String, ?>> getGroupData() {
        return mGroupData;
    }

    public List<List<Map<String, ?>>> getChildData() {
        return mChildData;
    }
}

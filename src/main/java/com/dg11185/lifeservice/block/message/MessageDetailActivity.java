/*
 * Shows one message's title, source/date and content, taken from the launching intent's bundle. It
 * lets the user favourite or unfavourite the message with a checkbox and share it as plain text.
 * Each checkbox change posts a store or cancel request. When that request fails, checkButtonOnly
 * puts the checkbox back without firing another request. When the page finishes, the final
 * checkbox state is compared with the state at opening. If it changed, the matching message-list
 * cache folder is deleted and RESULT_MODIFY is returned so the list can refresh.
 */
package com.dg11185.lifeservice.block.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dg11185.libs.network.NetClient;
import com.dg11185.libs.network.http.client.HttpRequest;
import com.dg11185.lifeservice.MyApplication;
import com.dg11185.lifeservice.R;
import com.dg11185.lifeservice.base.SubPageActivity;
import com.dg11185.lifeservice.net.CacheConstant;
import com.dg11185.lifeservice.net.response.ResponseBase;
import com.dg11185.lifeservice.net1106.request.MessageCancelStoreRequest;
import com.dg11185.lifeservice.net1106.request.MessageStoreRequest;
import com.dg11185.lifeservice.utils.ViewUtils;

/**
 * 消息列表子项的详情页
 */
public class MessageDetailActivity extends SubPageActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Result code set in finish only when the favourite state differs from what it was on entry.
     */
    public static final int RESULT_MODIFY = 10;//通知消息列表需要刷新状态

    private CheckBox mStoreCheck;
    private Bundle mData;
    /**
     * Bundle keys in display order: the i-th key fills the i-th entry of viewIds in onCreate, that
     * is title, then source/date, then content.
     */
    private String[] mKeys;

    /**
     * true值时拦截CheckBox的选中事件，false不进行事件拦截。
     * 用于只改变选中状态而不发起请求：设置true值-->设置checked值-->设置false值
     */
    private boolean interceptEvent;

    private boolean originCheckState;//checkbox初始状态，在页面退出时与最终状态比较以判断消息列表是否需要刷新
    private boolean isFromStoreList;//是否是从收藏列表进入的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        setSubTitle("消息详情");
        mStoreCheck = (CheckBox) findViewById(R.id.check_store);
        mData = getIntent().getBundleExtra("data");
        mKeys = getIntent().getStringArrayExtra("keys");
        isFromStoreList = getIntent().getBooleanExtra("isFromStoreList", false);
        int[] viewIds = new int[]{R.id.title, R.id.source_and_date, R.id.content};
        if (mData != null && mKeys != null) {
            for (int i = 0; i < mKeys.length; i++) {
                setText(viewIds[i], mData.getString(mKeys[i]));
            }
            String isStore = mData.getString("isStore");
            // The box is ticked before the listener is attached, so the starting state never sends
            // a store request. originCheckState is read only after this step, so it records the
            // starting state.
            if (isFromStoreList || (isStore != null && isStore.equals("1"))) {
                mStoreCheck.setChecked(true);
            }
        }
        findViewById(R.id.btn_share).setOnClickListener(this);
        mStoreCheck.setOnCheckedChangeListener(this);
        originCheckState = mStoreCheck.isChecked();
    }

    private boolean setText(int id, String text) {
        View v = findViewById(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share:
                simpleShare();
                break;
        }
    }

    /**
     * 简单的分享处理
     */
    private String simpleShare() {
        // Fallback text used when the bundle or the three keys are missing.
        String preGetText = "我正在使用账单小二.";
        // The title, source and content are shared only when the keys name all three.
        if (mData != null && mKeys != null && mKeys.length >= 3) {
            String title = mData.getString(mKeys[0]);
            String src = mData.getString(mKeys[1]);
            String content = mData.getString(mKeys[2]);
            preGetText = "标题：" + title + "\n来源：" + src + "\n内容：" + content + "\n";
        }
        String shareText = preGetText + "【来自账单小二】";
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "好友分享");
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getTitle()));
        return shareText;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ignores changes made by checkButtonOnly, so putting the box back does not send the
        // opposite request.
        if (buttonView.equals(mStoreCheck) && !interceptEvent) {
            if (isChecked) {//收藏
                store();
            } else {//取消收藏
                cancelStore();
            }
        }
    }

    /**
     * 收藏
     */
    private void store() {
        String memberId = MyApplication.memberId;
        // With no logged-in member, nothing is sent; the box is unticked quietly and a toast
        // explains why.
        if (memberId == null) {
            ViewUtils.showToast(mActivity, "登录后才能收藏哦");
            checkButtonOnly(false);
        } else {
            // Every showLoading here is matched by dismissLoading in both callbacks.
            showLoading();
            String msgId = mData.getString("msgId");
            String type = mData.getString("type");
            final MessageStoreRequest req = new MessageStoreRequest(memberId, msgId, type);
            req.setActionListener(new HttpRequest.ActionListener<ResponseBase>() {
                @Override
                public void onSuccess(ResponseBase result) {
                    dismissLoading();
                    ResponseBase.logReturn(req,result);
                    String status = result.status;
                    // SUCCESS and STORE_EXISTS both leave the box ticked. Any other status unticks
                    // it again, so the box matches the server.
                    if (status.equals("SUCCESS")) {
                        ViewUtils.showToast(mActivity, "收藏成功");
                    } else if (status.equals("STORE_EXISTS")) {
                        //已收藏，保持选中状态
                    } else {
                        checkButtonOnly(false);
                    }
                }

                @Override
                public void onFailure(int resultCode) {
                    dismissLoading();
                    ResponseBase.logNetErr(req,resultCode);
                    checkButtonOnly(false);
                    // -404 is shown as the network-disabled message. Any other failure shows the
                    // generic error with the numeric code added.
                    if (resultCode == -404) {
                        ViewUtils.showToast(mActivity, R.string.network_disabled);
                    } else {
                        ViewUtils.showToast(mActivity, getString(R.string.unknown_error) + "  " + resultCode);
                    }
                }
            });
            NetClient.httpPost(req);
        }
    }

    /**
     * 取消收藏
     */
    private void cancelStore() {
        showLoading();
        String memberId = MyApplication.memberId;
        String msgId = mData.getString("msgId");
        String type = mData.getString("type");
        final MessageCancelStoreRequest req = new MessageCancelStoreRequest(memberId, msgId, type);
        req.setActionListener(new HttpRequest.ActionListener<ResponseBase>() {
            @Override
            public void onSuccess(ResponseBase result) {
                dismissLoading();
                ResponseBase.logReturn(req,result);
                String status = result.status;
                if (status.equals("SUCCESS")) {
                    ViewUtils.showToast(mActivity, "取消成功");
                } else if (status.equals("STORE_NOT_FOUND")) {
                    //本来就未收藏，保持未选中状态
                } else {
                    // Any status other than SUCCESS or STORE_NOT_FOUND means the favourite is
                    // still in place, so the box is ticked again.
                    checkButtonOnly(true);
                }
            }

            @Override
            public void onFailure(int resultCode) {
                dismissLoading();
                ResponseBase.logNetErr(req,resultCode);
                checkButtonOnly(true);
                if (resultCode == -404) {
                    ViewUtils.showToast(mActivity, R.string.network_disabled);
                } else {
                    ViewUtils.showToast(mActivity, getString(R.string.unknown_error) + "  " + resultCode);
                }
            }
        });
        NetClient.httpPost(req);
    }

    /**
     * CompoundButton.setChecked calls the listener at once, so the flag must be set before the
     * call and cleared right after it.
     */
    private void checkButtonOnly(boolean state) {
        interceptEvent = true;
        mStoreCheck.setChecked(state);
        interceptEvent = false;
    }

    @Override
    public void finish() {
        // Example: a page opened from the favourites list starts ticked. If the user unticks it,
        // the states differ, so the cache is deleted and RESULT_MODIFY is set. If the user unticks
        // and then ticks it again, the states match and nothing is cleared.
        boolean checkState = mStoreCheck.isChecked();
        if (checkState != originCheckState) {
            //此次操作改变了默认状态，本地消息列表需要更新
            CacheConstant.deleteCacheFolder(typeToCacheFolder());
            setResult(RESULT_MODIFY);
        }
        super.finish();
    }

    private String typeToCacheFolder(){
        // The bundle's "type" selects the cached list to delete: the system type maps to the
        // system list, the company type to the company list, and any other value to the personal
        // list.
        String type = mData.getString("type");
        if (type.equals(String.valueOf(MessageFragment.TYPE_SYSTEM))){
            return "message/getSystemList";
        } else if (type.equals(String.valueOf(MessageFragment.TYPE_COMPANY))){
            return "message/getCompanyList";
        } else {
            return "message/getMyList";
        }
    }
}

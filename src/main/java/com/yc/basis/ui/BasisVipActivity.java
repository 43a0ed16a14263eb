/*
 * initData ties the two pay rows to pay and loads the plans; the answer decides which pay rows
 * show and refills mData. pay checks login and then orders the selected plan, with the result
 * going to typeListener. A PayEntity reporting success on EventBus fetches the user again and
 * redraws the expiry text.
 */
package com.yc.basis.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yc.basis.R;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.base.CommonAdapter;
import com.yc.basis.entity.PayEntity;
import com.yc.basis.entity.PayTypeEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP purchase: the plans and pay ways from the server, an order for the chosen plan.
 * A subclass sets the views and the adapter in initView, and calls super.initData().
 */
public abstract class BasisVipActivity extends BasisBaseActivity {

    /**
     * Passed to HttpVip.order as it stands, so it has to be set before a pay row can be tapped.
     */
    protected HttpVip.PayTypeListener typeListener;
    protected CommonAdapter<VipEntity> adapter;
    protected List<VipEntity> mData = new ArrayList<>();
    /**
     * 选中的套餐
     */
    protected int index = 0;
    protected PayTypeEntity payType = new PayTypeEntity();
    protected TextView zfbZf, wxZf;
    protected View zfbZfLayout, wxZfLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already run initView and initData, so registration happens after the
        // plan request has gone out.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // The two pay rows are dereferenced at once, and adapter only when the plans answer
        // arrives.
        zfbZfLayout.setOnClickListener(v -> pay("zfb"));
        wxZfLayout.setOnClickListener(v -> pay("wx"));
        HttpVip.getVipData(new BaseHttpListener() {
            @Override
            public void success(Object data) {
                JSONObject obj = (JSONObject) data;
                payType.isZfbPay = obj.optBoolean("isZfbPay");
                payType.isWxPay = obj.optBoolean("isWxPay");
                // A missing flag reads as false and hides that pay way's row.
                zfbZfLayout.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
                wxZfLayout.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                JSONArray plans = obj.optJSONArray("plans");
                // Cleared and refilled in place rather than replaced; a missing plans array leaves
                // it empty.
                mData.clear();
                for (int i = 0; plans != null && i < plans.length(); i++) {
                    JSONObject plan = plans.optJSONObject(i);
                    VipEntity entity = new VipEntity();
                    entity.id = plan.optString("id");
                    entity.name = plan.optString("name");
                    entity.zfbMoney = plan.optString("zfbMoney");
                    entity.wxMoney = plan.optString("wxMoney");
                    mData.add(entity);
                }
                // The selection resets to the first plan, and setIndex refreshes the adapter.
                setIndex(0);
            }

            @Override
            public void error(String error) {
            }
        });
    }

    protected void setIndex(int index) {
        this.index = index;
        adapter.notifyDataSetChanged();
    }

    protected void setTimeText(User user, TextView textView) {
        // Cases in order: no user or an empty vipId shows not-VIP. A time of 1000 ms or less, 0
        // included, shows permanent. Anything else shows the date as yyyy-MM-dd.
        if (user == null || DataUtils.isEmpty(user.vipId)) {
            textView.setText("未开通会员");
        } else if (user.time <= 1000) {
            textView.setText("永久会员");
        } else {
            textView.setText("到期时间:" + DataUtils.timeToData(user.time, "yyyy-MM-dd"));
        }
    }

    protected abstract void login();

    private void pay(String payWay) {
        // Without a login the subclass's login() runs and no order is placed.
        if (!SPUtils.isLogin()) {
            login();
            return;
        }
        // With no plans loaded, a tap does nothing.
        if (mData.isEmpty()) {
            return;
        }
        showLoadLayout();
        HttpVip.order(mData.get(index).id, payWay, typeListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(PayEntity entity) {
        // Only the success message triggers a refresh. getUserInfo stores the new user before this
        // success runs, so SPUtils.getUser returns it.
        if ("支付成功".equals(entity.msg)) {
            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object data) {
                    setTimeText(SPUtils.getUser(), findViewById(R.id.tv_vip_time));
                }

                @Override
                public void error(String error) {
                }
            });
        }
    }
}

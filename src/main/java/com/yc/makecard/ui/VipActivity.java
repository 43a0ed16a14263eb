/*
 * Membership purchase screen built on BasisVipActivity: it fills in the inherited fields the
 * parent works with (pay listener, payment views, adapter) and shows the plans in a grid. The pay
 * listener hands a WeChat order to WeChatPay or an Alipay order string to ZFBPay, and each of its
 * three outcomes removes the loading overlay. initData opens a LoginDialog when the user is not
 * logged in; otherwise it passes the stored user to setTimeText, refreshes user info from the
 * server and passes the reloaded user again. Login events from EventBus update the same text.
 */
package com.yc.makecard.ui;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.yc.basis.base.CommonAdapter;
import com.yc.basis.base.ViewHolder;
import com.yc.basis.entity.LoginEventEntity;
import com.yc.basis.entity.User;
import com.yc.basis.entity.VipEntity;
import com.yc.basis.entity.WeChatPayEntity;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.response.HttpCommon;
import com.yc.basis.http.response.HttpVip;
import com.yc.basis.ui.BasisVipActivity;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;
import com.yc.makecard.R;
import com.yc.makecard.dialog.LoginDialog;
import com.yc.makecard.pay.WeChatPay;
import com.yc.makecard.pay.ZFBPay;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipActivity extends BasisVipActivity {
    private TextView vipName, time;
    private GridView gv;
    private User user;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_vip);

        // typeListener, the payment views and layouts, adapter, mData, index and payType are not
        // declared in this class, so they come from BasisVipActivity; all are assigned here,
        // before initData calls super.initData().
        typeListener = new HttpVip.PayTypeListener() {
            @Override
            public void weChat(WeChatPayEntity weChatPayEntity) {
                WeChatPay.pay(VipActivity.this, weChatPayEntity);
                removeLoadLayout();
            }

            @Override
            public void aliPay(String aliPayEntity) {
                ZFBPay.startAlipay(VipActivity.this, aliPayEntity);
                removeLoadLayout();
            }

            @Override
            public void error() {
                removeLoadLayout();
            }
        };

        vipName = findViewById(R.id.tv_vip_name);
        time = findViewById(R.id.tv_vip_time);
        zfbZf = findViewById(R.id.tv_vip_zfb);
        wxZf = findViewById(R.id.tv_vip_wx);
        wxZfLayout = findViewById(R.id.fl_vip_wx);
        zfbZfLayout = findViewById(R.id.fl_vip_zfb);
        gv = findViewById(R.id.gv_vip);

        adapter = new CommonAdapter<VipEntity>(this, mData, R.layout.activity_vip_item) {
            @Override
            public void convert(ViewHolder viewHolder, VipEntity item, int position) {
                View ll = viewHolder.getView(R.id.ll_vip_item);
                TextView name = (TextView) viewHolder.getView(R.id.tv_vip_item_name);
                TextView zfb = (TextView) viewHolder.getView(R.id.tv_vip_item_zfb);
                TextView wx = (TextView) viewHolder.getView(R.id.tv_vip_item_wx);
                // Only the cell at the inherited index is drawn selected; a grid click passes the
                // tapped position to setIndex.
                ll.setSelected(position == index);
                name.setText(item.name);
                zfb.setText(DataUtils.getYuan() + item.zfbMoney);
                wx.setText(DataUtils.getYuan() + item.wxMoney);
                // Each price shows only when payType enables that method, so a cell can show one
                // price, both or neither.
                wx.setVisibility(payType.isWxPay ? View.VISIBLE : View.GONE);
                zfb.setVisibility(payType.isZfbPay ? View.VISIBLE : View.GONE);
                // While binding, the plan whose id equals the user's vipId writes its name to the
                // header; when user is null or has no vipId nothing is written and vipName keeps
                // its earlier text.
                if (user != null && !DataUtils.isEmpty(user.vipId) && user.vipId.equals(item.id)) {
                    vipName.setText(item.name);
                }
            }
        };

        gv.setAdapter(adapter);
        gv.setOnItemClickListener((parent, view, position, id) -> setIndex(position));

    }

    @Override
    protected void initData() {
        super.initData();
        if (!SPUtils.isLogin()) {
            new LoginDialog(this).myShow();
        } else {
            user = SPUtils.getUser();
            setTimeText(user, time);
            // The stored user is shown at once and reread from SPUtils after getUserInfo succeeds;
            // an error leaves the first value on screen.
            HttpCommon.getUserInfo(new BaseHttpListener() {
                @Override
                public void success(Object o) {
                    user = SPUtils.getUser();
                    setTimeText(user, time);
                }

                @Override
                public void error(String error) {

                }
            });
        }

    }

    /**
     * Delivered on the main thread, so views can be updated directly. Flag "1" means a login
     * finished and the user is reloaded; any other flag only shows the permanent-member message,
     * and both cases redraw the time text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEventEntity entity) {
        if ("1".equals(entity.flag)) {
            Toaster.toast("登录成功");
            user = SPUtils.getUser();
        } else {
            Toaster.toast("你已经是永久会员了，不需要购买");
        }
        setTimeText(user, time);
    }

    @Override
    protected void login() {
        new LoginDialog(this).myShow();
    }

    @Override
    public void baseClick(View v) {

    }
}

/*
 * Shows a two-column grid of background images whose paths are built from bundled assets, and when
 * one is tapped, hands its path to the hosting EditActivity as the card background. Taps on
 * position 4 or higher are gated: a logged-out user gets the login dialog, and a logged-in user
 * without VIP gets a dialog whose confirm button opens VipActivity. initView must run before
 * initData, because initData attaches the click listener to the adapter that initView creates.
 */
package com.yc.makecard.ui.fragment;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseFragment;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.utils.SPUtils;
import com.yc.makecard.R;
import com.yc.makecard.adapter.MaterialAdapter;
import com.yc.makecard.dialog.LoginDialog;
import com.yc.makecard.ui.EditActivity;
import com.yc.makecard.ui.VipActivity;

import java.util.ArrayList;

public class BackgroundFragment extends BaseFragment {

    private EditActivity activity;
    private RecyclerView rlv;
    private MaterialAdapter adapter;
    /**
     * Background paths in display order; the adapter is built over this same list, so a tapped
     * position indexes straight into it.
     */
    private ArrayList<String> mData=new ArrayList<>();

    @Override
    protected void initView() {
        // The cast assumes the host is EditActivity; any other host throws ClassCastException
        // here.
        activity=(EditActivity)getActivity();
        rlv=findViewById(R.id.rlv_background);
        rlv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Filled before the adapter is constructed, so the grid has all items on first layout.
        loadData();
        adapter=new MaterialAdapter(getContext(), mData);
        rlv.setAdapter(adapter);
    }

    private void loadData(){
        // Each of the 54 passes adds two entries, giving 108 items with front and back
        // interleaved: position 2k is front c k and 2k+1 is back c k, so position 5 is
        // back/c2.webp.
        for (int i = 0; i <54 ; i++) {
            mData.add("file:///android_asset/front/c"+i+".webp");
            mData.add("file:///android_asset/back/c"+i+".webp");
        }
    }

    @Override
    protected void initData() {
        adapter.setRecyclerOnIntemClickListener((view, i) -> {
            // Positions 0 to 3 are free for everyone. The login check runs before the VIP check,
            // so a logged-out user sees the login dialog rather than the VIP offer.
            if (!SPUtils.isLogin()&&i>3){
                new LoginDialog(getActivity()).myShow();
                return;
            }
            if (!SPUtils.isVip()&&i>3){
                CommonDialog dialog=new CommonDialog(getActivity());
                dialog.setDesc("开通vip解锁所有功能和资源哦！么么哒~");
                dialog.setOk("开通VIP");
                dialog.setBaseDialogListener(new BaseDialogListener() {
                    @Override
                    public void ok(Object data) {
                        startActivity(new Intent(getContext(), VipActivity.class));
                    }
                });
                dialog.myShow();
                return;
            }
            activity.setBackgroundImg(mData.get(i));
            activity.setKg(false);
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_background;
    }

    @Override
    public void baseClick(View v) {

    }
}

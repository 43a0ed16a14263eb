/*
 * Sets up every screen: between initView() and initData() it finds the optional title bar, and it
 * hands every activity result on to QqUtils. Two full-page overlays, loading and no-data, are
 * inflated on first use into the android.R.id.content frame, kept in fields, and added or removed
 * on request.
 */
package com.yc.basis.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.yc.basis.R;
import com.yc.basis.qq.QqUtils;
import com.yc.basis.widget.TitleLayout;

/**
 * Base of every screen: initView() then initData(), clicks reach baseClick(View).
 */
public abstract class BasisBaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * The title bar (R.id.title_layout) of the screens that have one, else null.
     */
    protected TitleLayout titleLayout;
    private View loadLayout, noMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Looked up only after initView has set the content view, so titleLayout is still null
        // while initView runs.
        titleLayout = findViewById(R.id.title_layout);
        initData();
    }

    protected abstract void initView();

    protected void initData() {
    }

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        QqUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 加载中：盖在整个页面上
     */
    public void showLoadLayout() {
        loadLayout = show(loadLayout, R.layout.layout_load);
    }

    public void removeLoadLayout() {
        remove(loadLayout);
    }

    /**
     * 暂无数据
     */
    public void showNoMessage() {
        noMessage = show(noMessage, R.layout.layout_no_message);
    }

    public void removeNoMessage() {
        remove(noMessage);
    }

    /**
     * Inflates once and then reuses the same view. Adding it only when it has no parent lets show
     * run twice without addView throwing, and adding it last to the content frame draws it over
     * the page.
     */
    private View show(View view, int layout) {
        ViewGroup content = findViewById(android.R.id.content);
        if (view == null) {
            view = LayoutInflater.from(this).inflate(layout, content, false);
        }
        if (view.getParent() == null) {
            content.addView(view);
        }
        return view;
    }

    private void remove(View view) {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

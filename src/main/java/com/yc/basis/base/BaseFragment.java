/*
 * Each subclass names its layout through setLayout(), and the inflated view is returned without
 * being attached, because the fragment manager attaches it. Views can be looked up from initView()
 * onward through the fragment's own findViewById, and clicks routed through onClick reach
 * baseClick.
 */
package com.yc.basis.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Inflates setLayout(), then runs initView() and initData() once the view exists.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(setLayout(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    /**
     * Searches the fragment's root view; requireView() throws IllegalStateException if there is no
     * view yet, or none any more.
     */
    public <T extends View> T findViewById(int id) {
        return requireView().findViewById(id);
    }

    protected abstract int setLayout();

    protected abstract void initView();

    protected abstract void initData();

    public abstract void baseClick(View v);

    @Override
    public void onClick(View v) {
        baseClick(v);
    }
}

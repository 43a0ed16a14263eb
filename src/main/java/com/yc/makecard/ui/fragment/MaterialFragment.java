/*
 * Drives two lists: a horizontal row of three category tabs and a four-column grid of image paths,
 * where tapping a grid item adds that image to the hosting EditActivity. The first two tabs swap
 * the grid between a logo set and a shape set by refilling the shared mData list in place and
 * notifying the adapter. The last tab opens a photo picker once storage permission is granted, and
 * onActivityResult adds the first picked photo the same way. initView builds the adapters that
 * initData later wires up, so that order is required.
 */
package com.yc.makecard.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.yc.basis.base.BaseFragment;
import com.yc.basis.utils.GlideEngine;
import com.yc.basis.utils.PermissionUtils;
import com.yc.makecard.R;
import com.yc.makecard.adapter.MaterialAdapter;
import com.yc.makecard.adapter.TypeMaterialAdapter;
import com.yc.makecard.ui.EditActivity;

import java.util.ArrayList;
import java.util.List;

public class MaterialFragment extends BaseFragment {

    /**
     * Request code used both to start the album and to recognise its result in onActivityResult.
     */
    private final int code=1010;
    private EditActivity activity;
    private TypeMaterialAdapter typeAdapter;
    private MaterialAdapter adapter;
    private RecyclerView type,rlv;
    private ArrayList<String> types=new ArrayList<>();
    private ArrayList<String> mData=new ArrayList<>();

    @Override
    protected void initView() {
        activity=(EditActivity) getActivity();
        type=findViewById(R.id.rlv_material_type);
        type.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false));
        types.add("符号");
        types.add("形状");
        types.add("相册");
        typeAdapter=new TypeMaterialAdapter(getContext(), types);
        type.setAdapter(typeAdapter);

        // Fills mData with the first set (132 logo paths) before the grid adapter is created, so
        // that set is what shows initially.
        load(0);
        rlv=findViewById(R.id.rlv_material);
        rlv.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter=new MaterialAdapter(getContext(), mData);
        rlv.setAdapter(adapter);
    }

    /**
     * Type 0 yields logos s0 to s131; every other value yields shapes s0 to s81. The parameter
     * hides the RecyclerView field of the same name inside this method. Clearing first means
     * repeated calls replace the list rather than append to it.
     */
    private void load(int type){
        mData.clear();
        int num=0;
        if (type==0){
            num=132;
            for (int i = 0; i <num ; i++) {
                mData.add("file:///android_asset/logos/s"+i+".png");
            }
        }else{
            num=82;
            for (int i = 0; i <num ; i++) {
                mData.add("file:///android_asset/shapes/s"+i+".png");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the album request with an OK result is handled; cancelled picks and other request
        // codes are ignored.
        if (requestCode == code && resultCode == Activity.RESULT_OK) {
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
            List<String> strings=new ArrayList<>();
            // All picked paths are collected, but only the first one is passed on.
            for (int i = 0; i <resultPhotos.size() ; i++) {
                strings.add(resultPhotos.get(i).path);
            }
            activity.addImgView(strings.get(0));
        }
    }

    /**
     * Asks PermissionUtils about both storage permissions, passing the reason text shown to the
     * user and the request code; callers open the picker only when this returns true.
     */
    private boolean isPermission(int requestCode){
        return PermissionUtils.isPermission(getActivity(), "该操作需要存储权限，用于获取本地图片", new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        },requestCode);
    }

    @Override
    protected void initData() {
        typeAdapter.setRecyclerOnIntemClickListener((view, i) -> {
            // The last tab is an action, not an image set, so it returns without changing the
            // highlighted tab or the grid contents.
            if (i==types.size()-1){
                // This permission request code is separate from the album request code 1010.
                if (isPermission(11010)){
                    EasyPhotos.createAlbum(MaterialFragment.this,false,false, GlideEngine.getInstance())
                            .start(code);
                }
                return;
            }
            // Tapping the tab that is already selected does nothing; otherwise the highlight
            // moves, the grid data is reloaded, and the adapter is refreshed.
            if(typeAdapter.index!=i){
                typeAdapter.index=i;
                typeAdapter.notifyDataSetChanged();
                mData.clear();
                load(i);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setRecyclerOnIntemClickListener((view, i) -> {
            activity.addImgView(mData.get(i));
        });
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_material;
    }

    @Override
    public void baseClick(View v) {

    }
}

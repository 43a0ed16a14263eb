/*
 * Lists saved cards found in the "front" folder and switches between browsing and a multi-select
 * delete mode through the title bar's right button. In browse mode a tap opens ShareActivity with
 * the card's front and back paths; in delete mode a tap adds or removes the card in the adapter's
 * selectData. Confirming deletion removes both files of each selected card and rescans the folder.
 * The adapter's isDelete flag is the state both handlers read, and isDelete() keeps the button
 * label in step with it.
 */
package com.yc.makecard.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.utils.File10Util;
import com.yc.makecard.R;
import com.yc.makecard.adapter.WorksAdapter;
import com.yc.makecard.entity.CardEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 作品页
 */
public class WorksActivity extends BasisBaseActivity {
    private RecyclerView rlv;
    private List<CardEntity> mData = new ArrayList<>();
    private WorksAdapter adapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_works);
        rlv = findViewById(R.id.rlv_works);

        rlv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WorksAdapter(this, mData);
        rlv.setAdapter(adapter);

    }

    @Override
    protected void initData() {
        // The right button works in two steps: the first press enters delete mode and redraws the
        // cells; the second deletes the front and back files of every selected card, clears the
        // selection, leaves delete mode and reloads. Pressing it with nothing selected just leaves
        // delete mode.
        titleLayout.setRightTvClick(view -> {
            if (adapter.isDelete) {
                for (int i = 0; i < adapter.selectData.size(); i++) {
                    new File(adapter.selectData.get(i).front).delete();
                    new File(adapter.selectData.get(i).back).delete();
                }
                adapter.selectData.clear();
                adapter.isDelete = false;
                loadPhoto();
            } else {
                adapter.isDelete = true;
                adapter.notifyDataSetChanged();
            }
            isDelete();
        });

        adapter.setRecyclerOnIntemClickListener((v, pos) -> {
            if (adapter.isDelete) {
                // A tap removes the card from selectData if it is already there and adds it
                // otherwise, then redraws so the selection shows.
                if (adapter.selectData.contains(mData.get(pos))) {
                    adapter.selectData.remove(mData.get(pos));
                } else {
                    adapter.selectData.add(mData.get(pos));
                }
                adapter.notifyDataSetChanged();
            } else {
                Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                intent.putExtra("pathFront", mData.get(pos).front);
                intent.putExtra("pathBack", mData.get(pos).back);
                startActivity(intent);
            }

        });

        // The label is set from the adapter's current mode before the first scan of the folder.
        isDelete();
        loadPhoto();
    }

    @Override
    public void baseClick(View v) {

    }

    /**
     * 是否是删除状态
     */
    private void isDelete() {
        if (adapter.isDelete) {
            titleLayout.setTvRight("删除", getResources().getColor(R.color.color_000000), -1);
        } else {
            titleLayout.setTvRight("选择", getResources().getColor(R.color.main_color), -1);
        }
    }

    /**
     * 加载照片
     */
    private void loadPhoto() {
        // The folder is created if missing, so a fresh install lists nothing and shows the no-data
        // view instead of scanning a path that does not exist.
        String base = File10Util.getBasePath("front");
        File file = new File(base);
        if (!file.exists()) {
            file.mkdirs();
        }
        File[] files = file.listFiles();
        mData.clear();
        // Walks the listing backwards, so the last entry listFiles returns is shown first. Each
        // back path is the front path with every "front" replaced by "back", so .../front/a.jpg
        // becomes .../back/a.jpg, and any other "front" in the path is replaced as well.
        for (int i = files.length - 1; i >= 0; i--) {
            CardEntity cardEntity = new CardEntity();
            cardEntity.front = files[i].getAbsolutePath();
            cardEntity.back = cardEntity.front.replaceAll("front", "back");
            mData.add(cardEntity);
        }
        adapter.notifyDataSetChanged();
        // An empty folder shows the no-data view; otherwise that view is removed.
        if (mData.size() == 0) {
            showNoMessage();
        } else {
            removeNoMessage();
        }
    }

}

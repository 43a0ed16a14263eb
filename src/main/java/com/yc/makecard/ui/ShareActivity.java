/*
 * Shows the front and back images of a saved card, whose file paths arrive as intent extras, and
 * shares either one on its own through SystemShareUtils. The title reads as a save confirmation
 * when the "save" extra is true and as a share page otherwise.
 */
package com.yc.makecard.ui;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.share.SystemShareUtils;
import com.yc.makecard.R;

public class ShareActivity extends BasisBaseActivity {
    private ImageView zm, fm;

    /**
     * One set of Glide options for both images: a placeholder while loading, an error image on
     * failure, and no fade animation.
     */
    private RequestOptions options = RequestOptions
            .errorOf(R.drawable.error_img)
            .placeholder(R.drawable.zwt)
            .dontAnimate();
    //正面照地址
    private String pathFront;
    //背面照地址
    private String pathBack;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_share);
        zm = findViewById(R.id.iv_share_zm);
        fm = findViewById(R.id.iv_share_fm);
        pathFront = getIntent().getStringExtra("pathFront");
        pathBack = getIntent().getStringExtra("pathBack");
    }

    @Override
    protected void initData() {
        // thumbnail(0.5f) first shows a half-size version of the same file while the full image
        // loads.
        Glide.with(zm.getContext()).load(pathFront).thumbnail(0.5f).apply(options).into(zm);
        Glide.with(fm.getContext()).load(pathBack).thumbnail(0.5f).apply(options).into(fm);
        if (getIntent().getBooleanExtra("save", false)) {
            titleLayout.setTitleText("已保存至手机相册");
        } else {
            titleLayout.setTitleText("分享");
        }

    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()) {
            // Front and back are shared as separate files, each from the path passed in the
            // intent.
            case R.id.iv_share_share://正面分享
                SystemShareUtils.shareFile(pathFront);
                break;
            case R.id.iv_share_share2://背面分享
                SystemShareUtils.shareFile(pathBack);
                break;
        }
    }
}

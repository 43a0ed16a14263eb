/*
 * Runs a two-sided card editor: it loads front and back background images from assets, lets the
 * user place movable text and image EditViews on either side, and on save renders both sides to
 * bitmaps and opens ShareActivity with their paths. The isZm flag picks the side; each add, style
 * and background method checks it and works on the first set of layouts and lists when true, or
 * hands off to its *2 variant for the second set. Three bottom-panel fragments are created lazily
 * and swapped by hide/show according to index. clearPhotoEdit takes every EditView on both sides
 * out of edit state and runs before adds, after each background load and before the save capture.
 */
package com.yc.makecard.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.yc.basis.base.BasisBaseActivity;
import com.yc.basis.dialog.BaseDialogListener;
import com.yc.basis.dialog.CommonDialog;
import com.yc.basis.utils.BitmapUtils;
import com.yc.basis.utils.DataUtils;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.PermissionUtils;
import com.yc.makecard.R;
import com.yc.makecard.entity.CardEntity;
import com.yc.makecard.ui.fragment.BackgroundFragment;
import com.yc.makecard.ui.fragment.MaterialFragment;
import com.yc.makecard.ui.fragment.TxtFragment;
import com.yc.makecard.util.SaveUtils;
import com.yc.makecard.widget.EditView;

import java.util.ArrayList;
import java.util.List;

public class EditActivity extends BasisBaseActivity {

    /**
     * kg's selected flag mirrors whether the bottom panel is open; bg and bg2 show the two sides'
     * backgrounds; yuanTu shows the preview of the template for the side on screen.
     */
    private ImageView kg, bg, yuanTu, bg2;
    private CardEntity cardEntity;
    /**
     * layout is the bottom panel whose height setKg changes; dataLayout and dataLayout2 are the
     * areas drawn into the saved bitmaps; iconLayout and iconLayout2 hold the added EditViews of
     * each side.
     */
    private FrameLayout layout, dataLayout, iconLayout, dataLayout2, iconLayout2;
    private TextView desc, descZm;

    /**
     * Indexed the same way as index, so setSelect highlights the entry whose position equals
     * index.
     */
    private TextView[] type = new TextView[3];//标签选择View

    private TxtFragment txtFragment;
    private MaterialFragment materialFragment;
    private BackgroundFragment backgroundFragment;

    /**
     * Only 0, 1 and 2 have a branch in setSelect; any other value would highlight no tab and
     * change no fragment.
     */
    private int index = 0;//标签下表 0=文字、1=素材、2=背景

    /**
     * Shared by every Glide load here: the same drawable serves as placeholder and error image,
     * and dontAnimate turns off the transition.
     */
    private RequestOptions options = RequestOptions.errorOf(R.drawable.zwt).placeholder(R.drawable.zwt).dontAnimate();

    private FragmentManager manager;

    /**
     * The four lists track the EditViews per side and kind; each view's remove callback drops it
     * from its own list, and clearPhotoEdit walks all four.
     */
    private List<EditView> imgViews = new ArrayList<>();
    private List<EditView> txtViews = new ArrayList<>();
    private List<EditView> imgViews2 = new ArrayList<>();
    private List<EditView> txtViews2 = new ArrayList<>();

    private CommonDialog commonDialog;
    /**
     * Template preview paths, set only when a name extra is present; while null, switching sides
     * does not reload yuanTu.
     */
    private String oldFront, oldBack;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_edit);
        // Cancel dismisses and finishes the activity, ok only dismisses, so from a back press the
        // editor closes only through the cancel button.
        commonDialog = new CommonDialog(this);
        commonDialog.setDesc("当前正在编辑，确认放弃编辑吗？");
        commonDialog.setOk("保留");
        commonDialog.setcancel("放弃");
        commonDialog.setBaseDialogListener(new BaseDialogListener() {
            @Override
            public void cancel(Object obj) {
                commonDialog.myDismiss();
                finish();
            }

            @Override
            public void ok(Object obj) {
                commonDialog.myDismiss();
            }
        });
        cardEntity = (CardEntity) getIntent().getSerializableExtra("CardEntity");
        type[2] = findViewById(R.id.tv_edit_bj);
        type[0] = findViewById(R.id.tv_edit_wz);
        type[1] = findViewById(R.id.tv_edit_sc);
        kg = findViewById(R.id.iv_edit_kg);
        bg = findViewById(R.id.iv_edit_bg);
        yuanTu = findViewById(R.id.iv_edit_xg);
        dataLayout = findViewById(R.id.fl_edit_layout);
        iconLayout = findViewById(R.id.fl_edit_icon);
        bg2 = findViewById(R.id.iv_edit_bg2);
        dataLayout2 = findViewById(R.id.fl_edit_layout2);
        iconLayout2 = findViewById(R.id.fl_edit_icon2);
        layout = findViewById(R.id.fl_edit_bottom);
        descZm = findViewById(R.id.tv_edit_zm);
        desc = findViewById(R.id.tv_edit_desc);
        manager = getSupportFragmentManager();
    }

    @Override
    protected void initData() {
        // When the name extra is absent or empty, no background or preview is loaded.
        String name = getIntent().getStringExtra("name");
        if (!DataUtils.isEmpty(name)) {
            // Both sides load here: setBackgroundImg targets the first side because isZm starts
            // true, setBackgroundImg2 always targets the second. Example: name "a.png" gives
            // front/a.png, back/a.png, template/a.png and templateBack/a.png.
            setBackgroundImg("file:///android_asset/front/" + name);
            setBackgroundImg2("file:///android_asset/back/" + name);
            oldFront = "file:///android_asset/template/" + name;
            oldBack = "file:///android_asset/templateBack/" + name;
            Glide.with(this).load(oldFront).thumbnail(0.5f).apply(options).into(yuanTu);
            desc.setVisibility(View.VISIBLE);
        }
        titleLayout.setRightTvClick((View view) -> {
            // Saving proceeds only when the permission check returns true; 11010 is the request
            // code passed with the request.
            if (PermissionUtils.isPermission(EditActivity.this, "该操作需要存储权限，用于获取本地图片", new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11010)) {
                // Every EditView leaves edit state before the two layouts are drawn into bitmaps.
                clearPhotoEdit();
                // One timestamp id is passed to both save calls so the front and back files share
                // it.
                String id = System.currentTimeMillis() + "";
                String path = SaveUtils.saveBitmapFront(BitmapUtils.getViewBp(dataLayout), id);
                String path2 = SaveUtils.saveBitmapBack(BitmapUtils.getViewBp(dataLayout2), id);
                Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
                intent.putExtra("pathFront", path);
                intent.putExtra("pathBack", path2);
                intent.putExtra("save", true);
                startActivity(intent);
            }
        });
        // Tapping either side's empty icon area clears the edit state of every added view.
        findViewById(R.id.fl_edit_icon).setOnClickListener(this);
        findViewById(R.id.fl_edit_icon2).setOnClickListener(this);
        descZm.setOnClickListener(this);
        // With index still 0, setSelect adds TxtFragment as the first panel, and setKg(true) opens
        // the panel.
        setSelect();
        setKg(true);
    }

    /**
     * 标签点击
     */
    private void setSelect() {

        // Only the tab at index is selected and given the rounded background; the other two lose
        // any background.
        for (int i = 0; i < type.length; i++) {
            type[i].setSelected(index == i);
            if (index == i) {
                type[i].setBackgroundResource(R.drawable.bg_f3f3f3_10dp);
            } else {
                type[i].setBackground(null);
            }
        }

        // One transaction per call: it hides the other two fragments if they exist, then adds the
        // chosen one on first use or shows it later, so each fragment is created at most once and
        // keeps its state while hidden. commitAllowingStateLoss lets the commit run even after
        // state has been saved.
        FragmentTransaction transaction = manager.beginTransaction();
        if (index == 2) {
            if (txtFragment != null) {
                transaction.hide(txtFragment);
            }
            if (materialFragment != null) {
                transaction.hide(materialFragment);
            }
            if (backgroundFragment == null) {
                backgroundFragment = new BackgroundFragment();
                transaction.add(R.id.fl_edit_bottom, backgroundFragment).commitAllowingStateLoss();
            } else {
                transaction.show(backgroundFragment).commitAllowingStateLoss();
            }
        } else if (index == 0) {
            if (backgroundFragment != null) {
                transaction.hide(backgroundFragment);
            }
            if (materialFragment != null) {
                transaction.hide(materialFragment);
            }
            if (txtFragment == null) {
                txtFragment = new TxtFragment();
                transaction.add(R.id.fl_edit_bottom, txtFragment).commitAllowingStateLoss();
            } else {
                transaction.show(txtFragment).commitAllowingStateLoss();
            }
        } else if (index == 1) {
            if (backgroundFragment != null) {
                transaction.hide(backgroundFragment);
            }
            if (txtFragment != null) {
                transaction.hide(txtFragment);
            }
            if (materialFragment == null) {
                materialFragment = new MaterialFragment();
                transaction.add(R.id.fl_edit_bottom, materialFragment).commitAllowingStateLoss();
            } else {
                transaction.show(materialFragment).commitAllowingStateLoss();
            }
        }
    }

    /**
     * 设置底部面板是否展开
     */
    public void setKg(boolean is) {
        // baseClick toggles the panel with !kg.isSelected(), so this flag must stay in step with
        // the height set below.
        this.kg.setSelected(is);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.layout.getLayoutParams();
        if (is) {
            // WRAP_CONTENT lets the panel grow to its fragment's height; 0 collapses it while the
            // fragments stay attached.
            layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = 0;
        }
        this.layout.setLayoutParams(layoutParams);
    }

    /**
     * 设置 EditView 文字大小
     */
    public void setTxtSize(int val) {
        // Searches only the list of the side on screen, applies the value to the first EditView
        // whose isEdit() is true and stops; if none is editing, nothing changes. The other text
        // setters below follow the same pattern.
        if (isZm) {
            for (int i = 0; i < txtViews.size(); i++) {
                if (txtViews.get(i).isEdit()) {
                    txtViews.get(i).setTxtSize(val);
                    return;
                }
            }
        } else {
            for (int i = 0; i < txtViews2.size(); i++) {
                if (txtViews2.get(i).isEdit()) {
                    txtViews2.get(i).setTxtSize(val);
                    return;
                }
            }
        }
    }

    /**
     * 设置 EditView 文字对齐方式
     */
    public void setTxtGravity(int val) {
        // Same lookup as setTxtSize: first editing text view on the side chosen by isZm, or
        // nothing.
        if (isZm) {
            for (int i = 0; i < txtViews.size(); i++) {
                if (txtViews.get(i).isEdit()) {
                    txtViews.get(i).setTxtGravity(val);
                    return;
                }
            }
        } else {
            for (int i = 0; i < txtViews2.size(); i++) {
                if (txtViews2.get(i).isEdit()) {
                    txtViews2.get(i).setTxtGravity(val);
                    return;
                }
            }
        }
    }

    /**
     * 设置 EditView 文字字体
     */
    public void setTxtTypeface(String val) {
        // val is a file name under the assets fonts folder, e.g. "x.ttf" loads "fonts/x.ttf"; a
        // new Typeface is built only once an editing view is found.
        if (isZm) {
            for (int i = 0; i < txtViews.size(); i++) {
                if (txtViews.get(i).isEdit()) {
                    txtViews.get(i).setTxtTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + val));
                    return;
                }
            }
        } else {
            for (int i = 0; i < txtViews2.size(); i++) {
                if (txtViews2.get(i).isEdit()) {
                    txtViews2.get(i).setTxtTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + val));
                    return;
                }
            }
        }

    }

    /**
     * 设置 EditView 文字颜色
     */
    public void setTxtColor(int val) {
        // Same lookup as setTxtSize, applied to the text color.
        if (isZm) {
            for (int i = 0; i < txtViews.size(); i++) {
                if (txtViews.get(i).isEdit()) {
                    txtViews.get(i).setTxtColor(val);
                    return;
                }
            }
        } else {
            for (int i = 0; i < txtViews2.size(); i++) {
                if (txtViews2.get(i).isEdit()) {
                    txtViews2.get(i).setTxtColor(val);
                    return;
                }
            }
        }
    }

    /**
     * 设置 EditView 文字透明度
     */
    public void setTxtAlpha(float val) {
        // Same lookup as setTxtSize, applied to the text alpha.
        if (isZm) {
            for (int i = 0; i < txtViews.size(); i++) {
                if (txtViews.get(i).isEdit()) {
                    txtViews.get(i).setTxtAlpha(val);
                    return;
                }
            }
        } else {
            for (int i = 0; i < txtViews2.size(); i++) {
                if (txtViews2.get(i).isEdit()) {
                    txtViews2.get(i).setTxtAlpha(val);
                    return;
                }
            }
        }
    }

    /**
     * 刷新View状态
     */
    private void clearPhotoEdit() {
        // Covers both sides whatever isZm is, so the hidden side never keeps a view in edit state.
        for (int i = 0; i < imgViews.size(); i++) {
            imgViews.get(i).cleanEdit();
        }
        for (int i = 0; i < txtViews.size(); i++) {
            txtViews.get(i).cleanEdit();
        }
        for (int i = 0; i < imgViews2.size(); i++) {
            imgViews2.get(i).cleanEdit();
        }
        for (int i = 0; i < txtViews2.size(); i++) {
            txtViews2.get(i).cleanEdit();
        }
    }

    /**
     * 添加文字View
     */
    public void addTxtView() {
        // Text views start at 140x50 dp and cannot shrink below 70x40 dp.
        if (isZm) {
            EditView editView = new EditView(this);
            editView.setLayoutParams(new FrameLayout.LayoutParams(DeviceUtils.dip2px(140), DeviceUtils.dip2px(50)));
            editView.setMinimumWidth(DeviceUtils.dip2px(70));
            editView.setMinimumHeight(DeviceUtils.dip2px(40));
            editView.setEditText();
            editView.setLocation(iconLayout);
            // remove keeps txtViews in step with the views on screen, so the style setters and
            // clearPhotoEdit no longer reach a removed view; update clears the edit state of every
            // view on both sides.
            editView.setRemoveListener(new EditView.RemoveListener() {
                @Override
                public void remove(EditView view) {
                    txtViews.remove(view);
                }

                @Override
                public void update() {
                    clearPhotoEdit();
                }
            });
            // Existing views leave edit state before the new one joins the list and the layout.
            clearPhotoEdit();
            txtViews.add(editView);
            iconLayout.addView(editView);
        } else {
            addTxtView2();
        }

    }

    /**
     * Always targets the second side, whatever isZm is.
     */
    public void addTxtView2() {
        EditView editView = new EditView(this);
        editView.setLayoutParams(new FrameLayout.LayoutParams(DeviceUtils.dip2px(140), DeviceUtils.dip2px(50)));
        editView.setMinimumWidth(DeviceUtils.dip2px(70));
        editView.setMinimumHeight(DeviceUtils.dip2px(40));
        editView.setEditText();
        editView.setLocation(iconLayout2);
        editView.setRemoveListener(new EditView.RemoveListener() {
            @Override
            public void remove(EditView view) {
                txtViews2.remove(view);
            }

            @Override
            public void update() {
                clearPhotoEdit();
            }
        });
        clearPhotoEdit();
        txtViews2.add(editView);
        iconLayout2.addView(editView);
    }

    /**
     * 添加图片View
     */
    public void addImgView(Object object) {
        // Image views start at 70x50 dp with a 50x40 dp minimum, and unlike text views, adding one
        // collapses the bottom panel.
        if (isZm) {
            EditView editView = new EditView(this);
            editView.setLayoutParams(new FrameLayout.LayoutParams(DeviceUtils.dip2px(70), DeviceUtils.dip2px(50)));
            editView.setMinimumWidth(DeviceUtils.dip2px(50));
            editView.setMinimumHeight(DeviceUtils.dip2px(40));
            // The object is passed to EditView.setImageView unchanged.
            editView.setImageView(object);
            editView.setLocation(iconLayout);
            editView.setRemoveListener(new EditView.RemoveListener() {
                @Override
                public void remove(EditView view) {
                    imgViews.remove(view);
                }

                @Override
                public void update() {
                    clearPhotoEdit();
                }
            });
            clearPhotoEdit();
            imgViews.add(editView);
            iconLayout.addView(editView);
            setKg(false);
        } else {
            addImgView2(object);
        }
    }

    /**
     * Always targets the second side; like addImgView it collapses the panel afterward.
     */
    public void addImgView2(Object object) {
        EditView editView = new EditView(this);
        editView.setLayoutParams(new FrameLayout.LayoutParams(DeviceUtils.dip2px(70), DeviceUtils.dip2px(50)));
        editView.setMinimumWidth(DeviceUtils.dip2px(50));
        editView.setMinimumHeight(DeviceUtils.dip2px(40));
        editView.setImageView(object);
        editView.setLocation(iconLayout2);
        editView.setRemoveListener(new EditView.RemoveListener() {
            @Override
            public void remove(EditView view) {
                imgViews2.remove(view);
            }

            @Override
            public void update() {
                clearPhotoEdit();
            }
        });
        clearPhotoEdit();
        imgViews2.add(editView);
        iconLayout2.addView(editView);
        setKg(false);
    }

    /**
     * 设置背景图片
     */
    public void setBackgroundImg(String locaImgPath) {
        // When isZm is false, the call goes to setBackgroundImg2 so the image lands on the second
        // side.
        if (isZm) {
            Glide.with(bg.getContext()).load(locaImgPath).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returning false lets Glide go on and show the error drawable from options.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Resizes dataLayout to the image's aspect ratio: it keeps the measured height
                    // and derives the width, and if that is wider than 345 dp it caps the width
                    // and derives the height. Example: height 600 px and a 400x300 image give
                    // width 800; with 345 dp at 690 px the width becomes 690 and the height
                    // 690*300/400 = 517.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dataLayout.getLayoutParams();
                    layoutParams.height = dataLayout.getMeasuredHeight();
                    layoutParams.width = layoutParams.height * resource.getMinimumWidth() / resource.getMinimumHeight();
                    if (layoutParams.width > DeviceUtils.dip2px(345)) {
                        layoutParams.width = DeviceUtils.dip2px(345);
                        layoutParams.height = layoutParams.width * resource.getMinimumHeight() / resource.getMinimumWidth();
                    }
                    dataLayout.setLayoutParams(layoutParams);
                    clearPhotoEdit();
                    // Returning false lets Glide still set the drawable into bg after the resize.
                    return false;
                }
            }).apply(options).into(bg);
        } else {
            setBackgroundImg2(locaImgPath);
        }
    }

    public void setBackgroundImg2(String locaImgPath) {
        // Same load and aspect-ratio resize as setBackgroundImg, applied to bg2 and dataLayout2.
        Glide.with(bg2.getContext()).load(locaImgPath).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) dataLayout2.getLayoutParams();
                layoutParams.height = dataLayout2.getMeasuredHeight();
                layoutParams.width = layoutParams.height * resource.getMinimumWidth() / resource.getMinimumHeight();
                if (layoutParams.width > DeviceUtils.dip2px(345)) {
                    layoutParams.width = DeviceUtils.dip2px(345);
                    layoutParams.height = layoutParams.width * resource.getMinimumHeight() / resource.getMinimumWidth();
                }
                dataLayout2.setLayoutParams(layoutParams);
                // The resize can move the background under existing views, so every view leaves
                // edit state here too.
                clearPhotoEdit();
                return false;
            }
        }).apply(options).into(bg2);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key only shows the dialog and the activity ends only
        // through its cancel button.
        commonDialog.myShow();
    }

    /**
     * Starts true; only the tv_edit_zm click changes it, and every side-aware method reads it at
     * call time.
     */
    private boolean isZm = true;

    @Override
    public void baseClick(View v) {
        // Clicks on the container or either icon area clear edit state; the panel toggle flips
        // setKg; each tab click acts only when a different tab is chosen, then switches fragments
        // and reopens the panel.
        switch (v.getId()) {
            case R.id.rl_edit:
            case R.id.fl_edit_icon:
            case R.id.fl_edit_icon2:
                clearPhotoEdit();
                break;
            case R.id.iv_edit_kg:
                setKg(!kg.isSelected());
                break;
            case R.id.tv_edit_bj:
                if (index != 2) {
                    index = 2;
                    setSelect();
                    setKg(true);
                }
                break;
            case R.id.tv_edit_wz:
                if (index != 0) {
                    index = 0;
                    setSelect();
                    setKg(true);
                }
                break;
            case R.id.tv_edit_sc:
                if (index != 1) {
                    index = 1;
                    setSelect();
                    setKg(true);
                }
                break;
            case R.id.tv_edit_zm:
                // Switching sides swaps the two layouts' visibility; INVISIBLE rather than GONE
                // keeps the hidden side's space in the layout. The preview loads the other
                // template only when its path was set.
                if (isZm) {
                    isZm = false;
                    descZm.setText("反面");
                    dataLayout2.setVisibility(View.VISIBLE);
                    dataLayout.setVisibility(View.INVISIBLE);
                    if (!DataUtils.isEmpty(oldBack)) {
                        Glide.with(this).load(oldBack).thumbnail(0.5f).apply(options).into(yuanTu);
                        desc.setVisibility(View.VISIBLE);
                    }
                } else {
                    isZm = true;
                    descZm.setText("正面");
                    dataLayout.setVisibility(View.VISIBLE);
                    dataLayout2.setVisibility(View.INVISIBLE);
                    if (!DataUtils.isEmpty(oldFront)) {
                        Glide.with(this).load(oldFront).thumbnail(0.5f).apply(options).into(yuanTu);
                        desc.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }

    }
}

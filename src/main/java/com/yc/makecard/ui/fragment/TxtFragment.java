/*
 * Text-styling panel for the hosting EditActivity, with seek bars for size, colour, and
 * transparency, three alignment buttons, a font row listed from assets/fonts, a row of preset
 * colour swatches, and an add-text button. Each control sends its value to the activity straight
 * away, so the last change wins, whether it came from the colour bar or a swatch. The colour bar
 * is painted with a gradient, and its round thumb is rebuilt on each move to show the picked
 * colour. initView builds the views and adapters, and initData must come after it to attach the
 * listeners.
 */
package com.yc.makecard.ui.fragment;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.base.BaseFragment;
import com.yc.basis.utils.DeviceUtils;
import com.yc.basis.utils.MyLog;
import com.yc.makecard.R;
import com.yc.makecard.adapter.ColorAdapter;
import com.yc.makecard.adapter.FontAdapter;
import com.yc.makecard.ui.EditActivity;
import com.yc.makecard.util.ColorPickGradientUtils;

import java.util.ArrayList;
import java.util.List;

public class TxtFragment extends BaseFragment {

    private EditActivity activity;
    private SeekBar size,bar,alpha;
    private RecyclerView font,color;
    private ImageView leftTxt,centerTxt,rightTxt;
    /**
     * Index 0 is left, 1 is centre, 2 is right, the same indices setAlign uses to pick a gravity.
     */
    private ImageView[] txtAlign=new ImageView[3];
    private FontAdapter fontAdapter;
    private ColorAdapter colorAdapter;
    private ColorPickGradientUtils gradientUtils;
    /**
     * Bare file names under assets/fonts; the tapped name is passed to setTxtTypeface.
     */
    private List<String> fonts=new ArrayList<>();
    private List<Integer> colors=new ArrayList<>();

    @Override
    protected void initView() {
        activity=(EditActivity) getActivity();
        size=findViewById(R.id.sb_txt_size);
        bar=findViewById(R.id.sb_txt_color);
        alpha=findViewById(R.id.sb_txt_alpha);
        leftTxt=findViewById(R.id.iv_txt_left);
        centerTxt=findViewById(R.id.iv_txt_center);
        rightTxt=findViewById(R.id.iv_txt_right);
        txtAlign[0]=leftTxt;
        txtAlign[1]=centerTxt;
        txtAlign[2]=rightTxt;

        font=findViewById(R.id.rlv_txt_font);
        font.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.HORIZONTAL,false));
        // If listing fails, the error is only printed and the font row stays empty.
        try {
            String[] fs = getContext().getAssets().list("fonts");
            for (int i = 0; i < fs.length; i++) {
                fonts.add(fs[i]);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        fontAdapter=new FontAdapter(getContext(), fonts);
        font.setAdapter(fontAdapter);

        color=findViewById(R.id.rlv_txt_color);
        color.setLayoutManager(new LinearLayoutManager(getContext(), OrientationHelper.HORIZONTAL,false));
        // Swatch order is list order: the seven parsed literals first, then the five colour
        // resources.
        colors.add(Color.parseColor("#000000"));
        colors.add(Color.parseColor("#5FAEFF"));
        colors.add(Color.parseColor("#AE4FFF"));
        colors.add(Color.parseColor("#D38C02"));
        colors.add(Color.parseColor("#AFFFCF"));
        colors.add(Color.parseColor("#FFC4AF"));
        colors.add(Color.parseColor("#AFD6FF"));
        colors.add(getResources().getColor(R.color.color_FF00C6));
        colors.add(getResources().getColor(R.color.color_D3D3D3));
        colors.add(getResources().getColor(R.color.color_00EAFF));
        colors.add(getResources().getColor(R.color.color_01B439));
        colors.add(getResources().getColor(R.color.color_FF5C3A));

        colorAdapter=new ColorAdapter(getContext(), colors);
        color.setAdapter(colorAdapter);

        gradientUtils=new ColorPickGradientUtils();
        initColorBar();
        GradientDrawable thumb = new GradientDrawable();
        thumb.setShape(GradientDrawable.OVAL);
        // The first thumb always takes the gradient's start colour, getColor(0), whatever the
        // bar's current progress.
        thumb.setColor(gradientUtils.getColor(0));
        // A 21dp circle with a 1.5dp white ring; setProColor rebuilds it with the same sizes, so
        // the thumb never changes size while dragging.
        thumb.setSize(DeviceUtils.dip2px(21), DeviceUtils.dip2px(21));
        thumb.setStroke(DeviceUtils.dip2px(1.5f), getResources().getColor(R.color.color_FFFFFF));
        bar.setThumb(thumb);
    }

    private void initColorBar(){
        ShapeDrawable.ShaderFactory factory=new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // Called with the drawable's bounds, so the gradient always stretches to the bar's
                // current size; it runs from the top-left to the bottom-right corner.
                return new LinearGradient(0, 0, width,height,
                        ColorPickGradientUtils.PICKCOLORBAR_COLORS,
                        ColorPickGradientUtils.PICKCOLORBAR_POSITIONS,
                        Shader.TileMode.REPEAT);
            }
        };
        PaintDrawable paint = new PaintDrawable();
        paint.setShape(new RectShape());
        paint.setCornerRadius(2f);
        paint.setShaderFactory(factory);

        bar.setProgressDrawable(paint);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for both user drags and programmatic changes, so any progress change
                // recolours the text.
                setProColor(progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    private void setProColor(int progress){
        // Normalises progress to 0..1 for the gradient lookup; for example, with a max of 100,
        // progress 25 gives 0.25.
        float pro=(float) progress/ bar.getMax();
        GradientDrawable thumb = new GradientDrawable();
        thumb.setShape(GradientDrawable.OVAL);
        int color=gradientUtils.getColor(pro);
        thumb.setColor(color);
        thumb.setSize(DeviceUtils.dip2px(21), DeviceUtils.dip2px(21));
        thumb.setStroke(DeviceUtils.dip2px(1.5f), getResources().getColor(R.color.color_FFFFFF));
        bar.setThumb(thumb);
        activity.setTxtColor(color);
    }

    @Override
    protected void initData() {
        findViewById(R.id.iv_txt_size_jian).setOnClickListener(this);
        findViewById(R.id.iv_txt_size_jia).setOnClickListener(this);
        findViewById(R.id.tv_txt_add).setOnClickListener(this);
        leftTxt.setOnClickListener(this);
        centerTxt.setOnClickListener(this);
        rightTxt.setOnClickListener(this);
        size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                MyLog.d("pro  "+progress);
                // Size is offset by 10, so progress 0 gives 10 and progress 14 gives 24.
                activity.setTxtSize(10+progress);
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Inverted scale: progress 0 gives 1.0 (fully opaque), and progress 100 gives 0.0.
                activity.setTxtAlpha((100-seekBar.getProgress())/100f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        fontAdapter.setRecyclerOnIntemClickListener((view, i) -> {
            // Stores the selection for the adapter's highlight, then refreshes every row so the
            // old highlight clears.
            fontAdapter.index=i;
            fontAdapter.notifyDataSetChanged();
            activity.setTxtTypeface(fonts.get(i));
        });
        colorAdapter.setRecyclerOnIntemClickListener((view, i) -> {
            activity.setTxtColor(colors.get(i));
        });
    }

    private void setSize(int index){
        // SeekBar clamps progress to 0..max, so stepping below 0 stays at 0. Reading the progress
        // back makes the clamped value, not the requested one, the one sent. When progress
        // actually changes, the size listener also fires and sends the same size.
        size.setProgress(index);
        activity.setTxtSize(10+size.getProgress());
    }

    private void setAlign(int index){
        for (int i = 0; i < txtAlign.length; i++) {
            // Exactly one button ends up selected and the others are cleared.
            txtAlign[i].setSelected(i==index);
        }
        if (index==0){
            activity.setTxtGravity(Gravity.START);
        }else if (index==1){
            activity.setTxtGravity(Gravity.CENTER);
        }else if (index==2){
            activity.setTxtGravity(Gravity.END);
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_txt;
    }

    @Override
    public void baseClick(View v) {
        switch (v.getId()){
            case R.id.iv_txt_size_jian:
                // The minus and plus buttons step the size bar by one from its current position.
                setSize(size.getProgress()-1);
                break;
            case R.id.iv_txt_size_jia:
                setSize(size.getProgress()+1);
                break;
            case R.id.iv_txt_left:
                setAlign(0);
                break;
            case R.id.iv_txt_center:
                setAlign(1);
                break;
            case R.id.iv_txt_right:
                setAlign(2);
                break;
            case R.id.tv_txt_add:
                activity.addTxtView();
                break;
        }
    }
}

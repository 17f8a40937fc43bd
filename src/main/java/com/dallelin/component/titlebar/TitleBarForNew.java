/*
 * Provides a standard title bar with a title, a left back area, a right text button and a second
 * right icon, exposed through getters and setters. The constructor sets the colour and minimum
 * height, inflates the layout into the bar and registers the bar as the click listener for three
 * views. Of those, only the left layout acts: it finishes the Activity found through the context
 * chain. The setRightBtnOnClick and setLeftBtnOnClick methods replace these default listeners.
 */
package com.dallelin.component.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallelin.iot.R;
import com.dallelin.utils.ScreenUtil;

public class TitleBarForNew extends RelativeLayout implements View.OnClickListener {
    private TextView txt_title;
    private ImageView ibt_left;
    private TextView ibt_right;
    private RelativeLayout relativeLayout;
    private RelativeLayout titlebarBackView;
    private RelativeLayout leftLayout;
    private ImageView ibt_right2;
    private TextView leftTextView;

    public TitleBarForNew(Context context) {
        this(context, null);
    }

    public TitleBarForNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor it returns before inflating, so the preview shows an empty bar and
        // every field stays null.
        if (isInEditMode()){
            return;
        }
        setBackgroundColor(getResources().getColor(R.color.bule_bg));
        // relativeLayout is the bar itself, so setBackColor colours the whole bar, while
        // setBgColor colours only the inner titlebarBackView.
        relativeLayout = this;
        // 48 dp is converted to pixels for the current screen density.
        setMinimumHeight(ScreenUtil.dip2px(getContext(),48.0F));
        LayoutInflater.from(context).inflate(R.layout.view_base_title_layout, this);
        titlebarBackView = (RelativeLayout) findViewById(R.id.titlebar_backview);
        txt_title = (TextView) findViewById(R.id.titlebar_title_name);
        ibt_left = findViewById(R.id.titlebar_btn_left);
        ibt_right2 = findViewById(R.id.titlebar_btn_right2);
        ibt_right = findViewById(R.id.titlebar_btn_right);
        leftLayout = (RelativeLayout) findViewById(R.id.titlebar_btn_left_layout);
        leftTextView = (TextView)findViewById(R.id.titlebar_btn_left_tv);
        // The left text is hidden by default, and callers can show it through getLeftTextView.
        leftTextView.setVisibility(View.GONE);
        // The right text button and the second right icon are sent here, but onClick does nothing
        // for them.
        ibt_right.setOnClickListener(this);
        ibt_right2.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
    }

    public void setTitle(String str) {
        txt_title.setText(str);
    }

    public void setTitle(int strid) {
        txt_title.setText(strid);
    }

    public void setTitleColor(int color) {
        txt_title.setTextColor(color);
    }

    public TextView getLeftTextView(){
        return  leftTextView;
    }

    public ImageView getBtnLeft() { //返回
        return ibt_left;
    }

    public void setBgColor(int color) {
        titlebarBackView.setBackgroundColor(color);
    }

    public TextView getBtnRight() {
        return ibt_right;
    }

    /**
     * This replaces the bar's own listener on the right text button.
     */
    public void setRightBtnOnClick(OnClickListener onClickListener) {
        ibt_right.setOnClickListener(onClickListener);
    }


    public TextView getTitleTxt() {
        return txt_title;
    }

    public void setBackColor(int color) {
        relativeLayout.setBackgroundColor(color);
    }

    public View getLeftlayout(){
        return leftLayout;
    }

    /**
     * This replaces the default finish action on the left layout and also sets the same handler on
     * the left icon, so both report the tap.
     */
    public void setLeftBtnOnClick(OnClickListener onClickListener){
        leftLayout.setOnClickListener(onClickListener);
        ibt_left.setOnClickListener(onClickListener);
    }

    public ImageView getBtn_right2() {
        return ibt_right2;
    }

    /**
     * This only swaps the reference that getBtn_right2 returns; the inflated view stays in the
     * layout with its listener.
     */
    public void setBtn_right2(ImageView ibt_right2) {
        this.ibt_right2 = ibt_right2;
    }

    @Override
    public void onClick(View v) {
        // Only a tap on the left layout ends the host Activity here.
        if (v.getId() == R.id.titlebar_btn_left_layout) {
            Activity activity = scanForActivity(getContext());
            activity.finish();
        }


    }

    /**
     * Follows getBaseContext through ContextWrapper layers until it reaches an Activity, and
     * returns null when there is none.
     */
    private android.app.Activity scanForActivity(Context context) {
        if (context == null) return null;
        else if (context instanceof Activity) return (Activity) context;
        else if (context instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) context).getBaseContext());

        return null;
    }
}

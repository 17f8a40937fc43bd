/*
 * Abstract result screen that subclasses fill in: they supply the title-bar text, a heading, a
 * detail line and two button labels, plus handlers for the left button, the right button and back.
 * setTitleLayout creates the title bar and keeps it in bar. init then looks up the four text views
 * and calls initView, which reads each abstract getter once and wires the listeners, so init
 * depends on setTitleLayout having run first or bar is null. Both the title-bar back button and
 * the hardware back key go to OnClickOnBack.
 */
package com.dallelin.trade.activity.success;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dallelin.base.MyAbsBaseActivity;
import com.dallelin.component.titlebar.TitleBarForNew;
import com.dallelin.iot.R;

public abstract class SuccessActivity extends MyAbsBaseActivity {
    private TextView titleTvView;
    private TextView detailTvView;
    private TextView leftBtnView;
    private TextView rightBtnView;
    private TitleBarForNew bar;

    @Override
    public int setContentLayout() {
        return R.layout.t_activity_success_layout;
    }

    @Override
    public void getDataFormBundler() {

    }

    @Override
    public View setTitleLayout() {
        bar=new TitleBarForNew(this);
        return bar;
    }

    @Override
    public void init() {
        titleTvView = (TextView) findViewById(R.id.t_activity_success_title_view);
        detailTvView= (TextView) findViewById(R.id.t_activity_success_detail_view);
        leftBtnView= (TextView) findViewById(R.id.t_activity_left_btn_view);
        rightBtnView= (TextView) findViewById(R.id.t_activity_right_btn_view);
        initView();
    }
    private void initView(){
        bar.setTitle(getTitleName());
        titleTvView.setText(getIndex());
        detailTvView.setText(getDetail());
        leftBtnView.setText(getLeftBtnStr());
        rightBtnView.setText(getRigthBtnStr());
        leftBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickOnLeftBtn(SuccessActivity.this);
            }
        });
        rightBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickOnRightBtn(SuccessActivity.this);
            }
        });
        bar.setLeftBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickOnBack(SuccessActivity.this);
            }
        });
        // Runs last, so an override already sees every text and listener set and can change or add
        // to them.
        initSecondeView();
    }
    public void initSecondeView(){};
    @Override
    public void torefush() {

    }

    @Override
    public void toBegin() {

    }

    @Override
    public void toDone(String msg) {

    }

    @Override
    public void toDoFail(String msg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handed to OnClickOnBack and consumed, so the default back handling never
        // runs and closing the screen is left to the subclass; every other key goes to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            OnClickOnBack(SuccessActivity.this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public abstract String getTitleName();
    public abstract String getIndex();
    public abstract String getDetail();
    public abstract String getLeftBtnStr();
    public abstract String getRigthBtnStr();
    public abstract void OnClickOnLeftBtn(Activity la);
    public abstract void OnClickOnRightBtn(Activity la);
    public abstract void OnClickOnBack(Activity la);

    /**
     * These getters let subclasses restyle, hide or re-wire the buttons and detail text after init
     * has filled them.
     */
    public TextView getLeftBtnView() {
        return leftBtnView;
    }

    public TextView getRightBtnView() {
        return rightBtnView;
    }

    public TextView getDetailTvView() {
        return detailTvView;
    }
}

/*
 * Static screen confirming a qualification submission. It sets a white status bar with dark icons
 * and a white title bar with a bold dark title and a black back arrow. Both the back arrow and the
 * tv_know button just finish the activity, and the empty lifecycle hooks leave nothing to load.
 */
package com.dallelin.trade.activity.success;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.dallelin.base.MyAbsBaseActivity;
import com.dallelin.component.titlebar.TitleBarForNew;
import com.dallelin.iot.R;
import com.dallelin.trade.utils.StatusBarUtils;

public class QualitySucessAcitivty extends MyAbsBaseActivity {

    private TitleBarForNew bar;
    @Override
    public void getDataFormBundler() {
        // The status bar styling is applied in this hook, since the screen reads no bundle data.
        StatusBarUtils.setStatusBarDarkFont(this,true);
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#FFFFFF"));
    }

    @Override
    public void toBegin() {

    }

    @Override
    public void torefush() {

    }

    @Override
    public void toDone(String msg) {

    }

    @Override
    public void toDoFail(String msg) {

    }

    @Override
    public View setTitleLayout() {
        bar = new TitleBarForNew(this);
        bar.setTitle(getResources().getString(R.string.t_activity_qualification_auth_title));
        bar.setBgColor(getResources().getColor(R.color.white));
        bar.setTitleColor(Color.parseColor("#1C1C1E"));
        bar.getTitleTxt().setTypeface(Typeface.DEFAULT_BOLD);
        bar.getBtnLeft().setImageResource(R.drawable.left_arrow_black);
        bar.setLeftBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return bar;
    }

    @Override
    public int setContentLayout() {
        return R.layout.t_activity_qualification_success_layout;
    }

    @Override
    public void init() {
        // The acknowledgement button simply closes the screen; it passes no result to the caller.
        findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public String getClassname() {
        return getResources().getString(R.string.u_t_qualification_success);
    }
}

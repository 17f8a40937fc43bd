/*
 * Screen for viewing and changing notification settings, with a radio group switching between an
 * SMS mode and a push mode. A master checkbox toggles every setting of the current mode, and the
 * NotedAdapter list calls back for single entries. Both paths build a NotedSetBean and hand it to
 * the presenter while a loading dialog shows. The presenter answers through updateView, which
 * recomputes the master state of each mode from the entity list, and through showMessage. The
 * master checkbox is enabled only for accounts with no parent id.
 */
package com.dallelin.trade.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallelin.base.MyAbsBaseActivity;
import com.dallelin.component.titlebar.TitleBarForNew;
import com.dallelin.iot.R;
import com.dallelin.trade.adapter.NotedAdapter;
import com.dallelin.trade.entity.PushSettingEntity;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.net.bean.message.NotedSetBean;
import com.dallelin.trade.presenter.impl.PushSettingPresenterImp;
import com.dallelin.trade.utils.ToastUtils;
import com.dallelin.utils.StringUtil;

import java.util.List;

public class PushSettingActivity extends MyAbsBaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, PushSettingPresenterImp.ViewListener,NotedAdapter.OnClickView {

    private RadioGroup rag_mode;
    private CheckBox chx_main;
    private TextView txt_name;
    private RecyclerView listView;
    private NotedAdapter adapter;
    private PushSettingPresenterImp presenter;

    /**
     * Selects which cached flag the master checkbox shows and which type strings are sent in
     * change requests.
     */
    private int mode = 0;//0：短信，1：推送
    /**
     * Cached master states for each mode; true only until the first updateView recomputes them
     * from the server data.
     */
    private boolean isSmsCheck = true;
    private boolean isPushCheck = true;

    @Override
    public void getDataFormBundler() {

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
        TitleBarForNew titleBar = new TitleBarForNew(this);
        titleBar.setTitle("消息推送设置");
        return titleBar;
    }

    @Override
    public int setContentLayout() {
        return R.layout.t_activity_pushsetting;
    }

    @Override
    public void init() {
        String parendId = UserManger.getInstance().getParentId();
        // 没有上级账号时才允许修改
        boolean isMainAccount = StringUtil.isEmpty(parendId);
        presenter = new PushSettingPresenterImp(this);
        rag_mode = (RadioGroup) findViewById(R.id.t_pushsetting_mode);
        chx_main = (CheckBox) findViewById(R.id.t_pushsetting_duanxing);
        txt_name = (TextView) findViewById(R.id.t_pushsetting_name);
        listView = (RecyclerView) findViewById(R.id.t_noted_list_view);
        adapter = new NotedAdapter(this,this,isMainAccount);

        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        rag_mode.setOnCheckedChangeListener(this);
        // A null listener plus the disabled state means a sub-account can neither trigger nor send
        // a master change.
        chx_main.setOnClickListener(isMainAccount ? this : null);
        chx_main.setEnabled(isMainAccount);
        // Called after every view and the adapter are set up, because updateView writes to
        // chx_main and adapter.
        presenter.getSettting();

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching mode restores that mode's cached flag locally without sending any change, then
        // asks the presenter to update the view.
        if (checkedId == R.id.t_pushsetting_rad_duanxing) {
            mode = 0;
            txt_name.setText("短信消息");
            chx_main.setChecked(isSmsCheck);
        } else if (checkedId == R.id.t_pushsetting_rad_push) {
            mode = 1;
            txt_name.setText("推送消息");
            chx_main.setChecked(isPushCheck);
        }
        presenter.updateView();
    }

    @Override
    public void onClick(View v) {
        // The CheckBox has already toggled when this runs, so isChecked() is the new state;
        // tapping an unchecked box in push mode sends type "appAll" with value "1".
        if (v.getId() == R.id.t_pushsetting_duanxing) {
            NotedSetBean bean = new NotedSetBean();
            bean.setType(mode == 0 ? "phoneAll" : "appAll");
            bean.setValue(chx_main.isChecked() ? "1" : "0");
            showLoadingDialogNSecLong("正在修改中");
            presenter.changePushSetting(bean);
        }

    }

    @Override
    public String getClassname() {
        return getResources().getString(R.string.u_t_setting_push_msg_set);
    }

    @Override
    public void showLoading() {
        toShowLoading();
    }

    @Override
    public void showData() {
        toShowData();
    }

    @Override
    public void shownoData() {
        toShowNodataNoScllow();
    }

    @Override
    public void updateView(List<PushSettingEntity> entities) {
        // Each flag is true if any entity has its send field at "1" and is not disabled for that
        // channel; for two SMS entries "0" and "1", with the second enabled, isSmsCheck becomes
        // true, and an empty list leaves both flags false.
        closeDialog(0);
        isSmsCheck = false;
        isPushCheck = false;
        for (PushSettingEntity entity : entities) {
            isSmsCheck = isSmsCheck || (StringUtil.isQualsStr(entity.getMobilePhoneSend(), "1") && !entity.isDisabledSms());
            isPushCheck = isPushCheck || (StringUtil.isQualsStr(entity.getIfSend(), "1") && !entity.isDisabledMobile());
        }
        chx_main.setChecked(mode == 0 ? isSmsCheck : isPushCheck);
        adapter.setMode(mode, mode == 0 ? isSmsCheck : isPushCheck);
        adapter.setData(entities);
    }

    @Override
    public void showMessage(String msg) {
        // On the success text the loading dialog stays up while the refreshed data is awaited; any
        // other message is toasted and the dialog closed.
        if (StringUtil.isQualsStr(msg,"修改成功")){
            showLoadingDialogNSecLong("刷新数据，请稍后");
        }else {
            ToastUtils.showS(this,msg);
            closeDialog(0);
        }
    }

    @Override
    public void onClick(int position, String setId, boolean isChecked) {
        NotedSetBean bean = new NotedSetBean();
        // The value is the inverse of isChecked, so true sends "0"; the type is "phone" or "app",
        // unlike the "All" types the master checkbox sends.
        bean.setValue(isChecked ? "0" : "1");
        if (mode == 0){
            bean.setType("phone");
        }else {
            bean.setType("app");

        }
        bean.setSetId(setId);
        showLoadingDialogNSecLong("正在修改中");
        presenter.changePushSetting(bean);


    }
}

/*
 * A drop-down list of service providers that is fetched from the server each time it is opened.
 * updateList toggles the popup: while it is showing, a call only closes it; otherwise it starts
 * the request. A loading dialog appears only if the response takes longer than 800 ms. The reply
 * is checked against the user's stored company, and the list is shown below the anchor only when
 * it has at least two entries. Picking a row passes its bean to the listener and closes the popup.
 */
package com.dallelin.hyq.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.hyn.adapter.FuwushangListAdapter;
import com.dallelin.hyn.bean.FuwushangBean;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.iot.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FuwushangPopWindow extends PopupWindow {

    private Activity cx;
    private View anchorView;
    private RecyclerView companyList;
    private FuwushangListAdapter adapter;
    private List<FuwushangBean> dataList;

    public FuwushangPopWindow(Context context, View anchor, OnFuwushangClickListener listener) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchorView = anchor;
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_fuwushang_list, null);
        setContentView(contentView);
        // Outside touches do not close the popup, so it closes through a row pick, a tap on
        // temp_view, an empty reply, or a second updateList call.
        setOutsideTouchable(false);
        setInputMethodMode(INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        companyList = contentView.findViewById(R.id.ry_company);
        dataList = new ArrayList<>();
        // The click handler below reads the picked bean from dataList by adapter position.
        adapter = new FuwushangListAdapter(context, dataList);
        companyList.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                listener.OnFuwushangClick(dataList.get(position));
                dismiss();
            }
        });
        contentView.findViewById(R.id.temp_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }


    /**
     * The anchor passed here, not the stored anchorView, is where the popup opens.
     */
    public void updateList(View anchor) {
        if (isShowing()) {
            dismiss();
            return;
        } else {
            // The delayed message 0 is what shows the loading dialog. If the reply arrives within
            // 800 ms, removeMessages cancels it first, so no dialog flashes.
            mHandler.sendEmptyMessageDelayed(0,800l);
            GetServerModel.getServerModelBuidler().getFuwushangList(new GetServerModel.FuwushangListener() {
                @Override
                public void getFuwushangList(boolean success, List<FuwushangBean> list, String msg) {
                    mHandler.removeMessages(0);
                    // This is called even when the dialog never appeared, so every reply path ends
                    // with no loading dialog.
                    WaitDialog.dismiss();
                    if (success && list != null && list.size() > 0){
                        compareWithLocal(list);
                    }

                    // For example, a reply with one provider clears the adapter and keeps the
                    // popup hidden, while a reply with two fills it and drops it below the anchor.
                    // A failed or null reply takes the same path as one with a single provider.
                    if (success && list != null && list.size() > 1) {//至少2个服务商才会弹出的
                        adapter.setList(list);
                        showAsDropDown(anchor);
                    } else {
                        adapter.setList(new ArrayList<>());
                        dismiss();
                    }
                }
            });
        }

    }

    /**
     * Every bean flagged as current whose name differs from the user's company posts a separate
     * "hyn.notify" event. With company "A" and a current bean named "B", one event is sent. If
     * nothing is flagged current, nothing is sent.
     */
    private void compareWithLocal(List<FuwushangBean> fwsList){
        String name = GetServerModel.getServerModelBuidler().getUserInfoBean().getCompany();
        for (FuwushangBean fwsBean : fwsList){
            if (fwsBean.isCurrentFWS() && !TextUtils.equals(name, fwsBean.getName())){//切换了服务商
                EventBus.getDefault().post(new MessageEvent("hyn.notify",null));
            }
        }
    }

    /**
     * Any message shows the loading dialog on the main thread. Only what = 0 is ever sent, from
     * updateList.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            WaitDialog.show("");
        }
    };

    public interface OnFuwushangClickListener {
        void OnFuwushangClick(FuwushangBean fwsInfo);
    }

}

/*
 * Shows four title shortcut images whose icons and targets depend on whether the user type is "2".
 * refresh has viewModel fetch all models while logged in. handleData, which needs the images found
 * by getView, gives each image a NoAuthorityClickListener holding a module id and a display name.
 * On click the listener finds that id among the viewModel's current models and opens its link. If
 * no model matches, it fetches master info and shows a permission-denied dialog for the first
 * result.
 */
package com.dallelin.hyq.subview;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.renladex.response.FailResponse;
import com.dallelin.hyn.bean.APPModelBean;
import com.dallelin.hyn.bean.GetMasterInfoByBpResponse;
import com.dallelin.hyn.bean.MasterInfoBean;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.hyn.net.HynHttpServerApi;
import com.dallelin.hyq.presenter.impl.HyqMainPagePresenterImpl;
import com.dallelin.hyq.util.DialogXUtil;
import com.dallelin.iot.R;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.trade.net.MyRequestDispatch;
import com.dallelin.trade.net.subscriber.TradeSubscriber;
import com.dallelin.utils.StringUtil;

import java.util.List;

public class HyqTitleView extends HyqMainItemView {
    private ImageView img_sqfp;
    private ImageView img_qjf;
    private ImageView img_czd;
    private ImageView img_yqxq;
    /**
     * Shared by all four listeners. The null or isShowing check keeps it to one dialog, and the
     * link callback clears it.
     */
    private ProgressDialog progressDialog;
    private Context context;

    public HyqTitleView(FragmentActivity context, HyqMainPagePresenterImpl presenter) {
        super(context, presenter);
        this.context = context;
    }

    @Override
    public View getView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_hyq_title, null);
        img_sqfp = contentView.findViewById(R.id.img_sqfp);
        img_qjf = contentView.findViewById(R.id.img_qjf);
        img_czd = contentView.findViewById(R.id.img_czd);
        img_yqxq = contentView.findViewById(R.id.img_yqxq);
        return contentView;
    }

    @Override
    public void refresh() {
        if (UserManger.getInstance().isLogin()) {
            viewModel.fetchAll();
        }
    }

    @Override
    public void handleData() {
                // Both branches set all four images and listeners. Only the last image keeps the
                // same icon and module id "10799" in both.
                if ("2".equals(GetServerModel.getServerModelBuidler().getUserInfoBean().getUserType())) {
                    img_sqfp.setImageResource(R.mipmap.icon_zhuanshuguanjia_title);
                    img_qjf.setImageResource(R.mipmap.icon_gongchengjindu);
                    img_czd.setImageResource(R.mipmap.icon_kehufuwu);
                    img_yqxq.setImageResource(R.mipmap.icon_yqjh);

                    img_sqfp.setOnClickListener(new NoAuthorityClickListener("20290","专属管家"));
                    img_qjf.setOnClickListener(new NoAuthorityClickListener("10798","工程进度"));
                    img_czd.setOnClickListener(new NoAuthorityClickListener("20289","客户服务"));
                    img_yqxq.setOnClickListener(new NoAuthorityClickListener("10799","用气计划"));
                }else {
                    img_sqfp.setImageResource(R.mipmap.icon_sqfp);
                    img_qjf.setImageResource(R.mipmap.icon_qjf);
                    img_czd.setImageResource(R.mipmap.icon_ynxx);
                    img_yqxq.setImageResource(R.mipmap.icon_yqjh);
                    img_qjf.setOnClickListener(new NoAuthorityClickListener("20287","充值缴费"));
                    img_czd.setOnClickListener(new NoAuthorityClickListener("20288","用能信息"));
                    img_yqxq.setOnClickListener(new NoAuthorityClickListener("10799","用气计划"));
                    img_sqfp.setOnClickListener(new NoAuthorityClickListener("90005","申请发票"));

                }
    }

    /**
     * Inner class, so each listener reads the outer view's context, progressDialog and viewModel
     * at click time.
     */
    class NoAuthorityClickListener implements View.OnClickListener {
        private String id;
        private String name;
        public NoAuthorityClickListener(String id, String name) {
            this.id = id;
            this.name = name;
        }
        @Override
        public void onClick(View v) {
            // The click is reported before the lookup, so clicks that end in the permission dialog
            // are tracked as well.
            ZhugeModel.clickDingbuJingang(context,name);
            List<APPModelBean> appModelBeans = viewModel.getAllModels().getValue();
            // The first model whose id equals this listener's id is handled. The return after it
            // skips the permission fallback below.
            for (APPModelBean bean:appModelBeans){
                if (id.equals(bean.getModelId())){
                    // Only "10798" resolves its link through GetServerModel.getLink before
                    // opening. Inside this branch the id is always "10798", so getLink receives
                    // type 2. Any other matched module opens its stored link directly.
                    if (StringUtil.isQualsStr(bean.getModelId(),"10798")){
                        if (progressDialog == null || !progressDialog.isShowing()){
                            progressDialog = ProgressDialog.show(context, "", "正在进入，请稍候");
                        }
                        GetServerModel.getServerModelBuidler().getLink(StringUtil.isQualsStr(bean.getModelId(),"10798")?2:1, bean.getLinkUrl(), new GetServerModel.HynAPPLinkListener() {
                            @Override
                            public void link(int type, String model, String msg) {
                                // The dialog is dismissed and cleared first, whatever the outcome,
                                // so the next click can show a fresh one.
                                if (progressDialog != null){
                                    progressDialog.dismiss();
                                    progressDialog = null;
                                }
                                if (StringUtil.isNotEmpty(model)){
                                    enterH5Page(model);
                                }else {
                                    // An empty model means the link could not be resolved. The
                                    // server's msg is shown if present, otherwise the fixed
                                    // failure text.
                                    Toast.makeText(context,!StringUtil.isNotEmpty(msg)?"进入失败":msg,Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }else {
                        enterH5Page(bean.getLinkUrl());
                    }
                    return;
                }
            }

            // Reached only when no current model has this id. Only a non-empty result shows the
            // dialog, built from its first entry. A failure or an empty result shows nothing.
            MyRequestDispatch.excute(new HynHttpServerApi().getMasterInfoByBp(), new TradeSubscriber<GetMasterInfoByBpResponse>() {
                @Override
                public void call(GetMasterInfoByBpResponse response) {
                    if (response != null && response.getResult() != null && response.getResult().size() > 0){
                        MasterInfoBean item = response.getResult().get(0);
                        DialogXUtil.getInstance().showPermissionDenied(context,item);
                    }
                }
                @Override
                public void fail(FailResponse response) {

                }
            });
        }
    }
}

/*
 * Binds a list of APPModelBean entries to cells that show a name, an icon and an optional badge,
 * and opens the entry's web page when a cell is clicked. The overrides supply the row layout, a
 * fresh holder, the lookup of the holder's views in bindView, and the per-position content in
 * initView. initView dereferences every holder field, so bindView must have filled them first. A
 * click either starts a web view activity directly or, for module id "10798", first requests a
 * link from the server while a progress dialog is shown. Icons come from a local resource or from
 * one of three URLs through Universal Image Loader with shared display options.
 */
package com.dallelin.hyn.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.dallelin.base.adapter.MyBaseAdapter;
import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.bean.APPModelBean;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.iot.R;
import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.tradeJsBridge.TradeX5MaiDianWebViewActivity;
import com.dallelin.tradeJsBridge.TradeX5WebViewActivity;
import com.dallelin.utils.StringUtil;
import com.dallelin.utils.ViewUtils;

public class HynAppAdapter extends MyBaseAdapter<APPModelBean, HynAppAdapter.MyViewHolderView> {

    /**
     * Caches a row's views so initView does not look them up again; bindView sets every field.
     */
    public class MyViewHolderView {
        View contentLayout;         //导航栏布局
        ImageView iconView;         //导航图标
        TextView nameView;          //导航名字
        RelativeLayout tipView;              //导航提示布局
        TextView contentView;       //导航提示内容
        TextView countView;     //导航数量
    }

    /**
     * One dialog shared by all rows, so a second click while it is showing reuses it instead of
     * stacking another.
     */
    private ProgressDialog progressDialog;
    private Context cx;
    /**
     * Built once in the constructor and reused for every icon load.
     */
    private DisplayImageOptions options;

    public HynAppAdapter(Context context) {
        super(context);
        options = initImgLoad();
        cx = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.hyn_adapter_app_item;
    }

    @Override
    public MyViewHolderView getViewHodler() {
        return new MyViewHolderView();
    }

    @Override
    public void bindView(View view, MyViewHolderView holder) {
        holder.contentLayout = view.findViewById(R.id.byn_menu_item_layout);
        holder.iconView = view.findViewById(R.id.byn_menu_item_logo);
        holder.nameView = view.findViewById(R.id.hyn_menu_item_name_tv);
        holder.tipView = view.findViewById(R.id.byn_menu_item_count_layout);
        holder.contentView = view.findViewById(R.id.byn_menu_item_content);
        holder.countView = view.findViewById(R.id.byn_menu_item_count);
    }

    @Override
    public void initView(int position, MyViewHolderView holder) {

        APPModelBean bean = getItem(position);

        holder.nameView.setText(bean.getModelName());


        // The listener captures this position's bean, so a rebound view gets a new listener for
        // its current item.
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When ViewUtils.isCanClicl() is false, the click returns without doing anything,
                // which also skips the ZhugeModel call.
                if(!ViewUtils.isCanClicl())return;

                ZhugeModel.clickJinGangQu(cx,bean.getModelName());

                // For module "10798" the page is not opened from getLinkUrl directly;
                // GetServerModel.getLink is asked for the address, with getLinkUrl passed in, and
                // the answer arrives in the callback.
                if(StringUtil.isQualsStr(bean.getModelId(),"10798")){
                    if(progressDialog == null || !progressDialog.isShowing()){
                        progressDialog = ProgressDialog.show(cx,"","正在进入，请稍候");
                    }
                    GetServerModel.getServerModelBuidler().getLink(StringUtil.isQualsStr(bean.getModelId(),"10798") ? 2 : 1,
                            bean.getLinkUrl(), new GetServerModel.HynAPPLinkListener() {
                                @Override
                                public void link(int retCode, String linkUrl,String message) {
                                    // The dialog is closed and the field cleared before either
                                    // outcome, so the next click creates a fresh dialog.
                                    if(progressDialog != null){
                                        progressDialog.dismiss();
                                        progressDialog = null;
                                    }
                                    // A non-empty link opens TradeX5WebViewActivity after
                                    // HynUtils.modifiyModelsUrl. Otherwise a toast shows the
                                    // server message, or a fixed text when the message is empty.
                                    if(StringUtil.isNotEmpty(linkUrl)){
                                        Intent intent = new Intent(cx, TradeX5WebViewActivity.class);
                                        intent.putExtras(TradeX5WebViewActivity.getMyBundle("",
                                                HynUtils.modifiyModelsUrl(linkUrl), true,
                                                0,"",
                                                false, false, true));
                                        cx.startActivity(intent);
                                    }else{
                                        Toast.makeText(cx, !StringUtil.isNotEmpty(message) ? "请入失败":message,Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                }else{
                    Intent intent;
                    // Links containing "subPages/butler/butler" open TradeX5MaiDianWebViewActivity
                    // and all others open TradeX5WebViewActivity; both receive the same bundle
                    // built by TradeX5WebViewActivity.getMyBundle.
                    if(bean.getLinkUrl().contains("subPages/butler/butler")){
                        intent = new Intent(cx, TradeX5MaiDianWebViewActivity.class);
                    }else{
                        intent = new Intent(cx, TradeX5WebViewActivity.class);
                    }
                    intent.putExtras(TradeX5WebViewActivity.getMyBundle("",
                            HynUtils.modifiyModelsUrl(bean.getLinkUrl()), true,
                            0,"",
                            false, false, true));
                    cx.startActivity(intent);

                }



            }
        });

        //加载图标
        ImageLoader.getInstance().cancelDisplayTask(holder.iconView);
        // The preceding cancelDisplayTask drops any load still pending for this ImageView, so an
        // image requested for an earlier item cannot land over this one. Source priority: a local
        // resource id above 0 wins, then iconUrl2, iconUrl1, iconUrl3, and the loading placeholder
        // when none is set; e.g. iconId 0 with only iconUrl3 set loads iconUrl3.
        if(bean.getIconId() > 0){
            holder.iconView.setImageResource(bean.getIconId());
        }else if(StringUtil.isNotEmpty(bean.getIconUrl2())){
            ImageLoader.getInstance().displayImage(bean.getIconUrl2(), holder.iconView, options);
        }else if(StringUtil.isNotEmpty(bean.getIconUrl1())){
            ImageLoader.getInstance().displayImage(bean.getIconUrl1(), holder.iconView, options);
        }else if(StringUtil.isNotEmpty(bean.getIconUrl3())){
            ImageLoader.getInstance().displayImage(bean.getIconUrl3(), holder.iconView, options);
        }else{
            holder.iconView.setImageResource(R.mipmap.hyn_loading_icon);
        }

        //如果内容为空或数量不大于0 则不显示提示布局
        if(!StringUtil.isNotEmpty(bean.getContent()) || bean.getCount() <= 0){
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so cells with and
            // without a badge keep the same size.
            holder.tipView.setVisibility(View.INVISIBLE);
        }else{
            holder.tipView.setVisibility(View.VISIBLE);
            holder.contentView.setText(bean.getContent());
            // Counts above 99 are capped at the text "99": 150 shows "99", 42 shows "42".
            if(bean.getCount() > 99){
                holder.countView.setText("99");
            }else{
                holder.countView.setText(String.valueOf(bean.getCount()));
            }
        }
    }

    /**
     * 初始化图片加载参数
     */
    private DisplayImageOptions initImgLoad() {
        // The loading icon doubles as the placeholder while loading, on failure and for an empty
        // URI. Images are cached in memory and on disk, decoded at a size reduced by a power of
        // two, and kept as ARGB_8888.
        return new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(0)
                .showImageOnLoading(R.mipmap.hyn_loading_icon)
                .showImageOnFail(R.mipmap.hyn_loading_icon)
                .showImageForEmptyUri(R.mipmap.hyn_loading_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

}

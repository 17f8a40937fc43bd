/*
 * Binds each product category to one list row that shows the category title and either one large
 * product card or two side-by-side cards, picked by how many products the category holds. convert
 * chooses the variant and fills each card through setCardContent, which loads the picture with
 * Glide and sets the name and description. A card tap goes through MyClickListener, which records
 * a tracking event and then opens the product detail screen. The "more" link opens a web page for
 * the whole category through enterH5Page. The context given at construction is used for image
 * loading and by the click handlers.
 */
package com.dallelin.hyq.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lihang.ShadowLayout;
import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.bean.HmqProductType;
import com.dallelin.hyn.bean.ProductBean;
import com.dallelin.iot.R;
import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.tradeJsBridge.TradeX5WebViewActivity;

import java.util.List;

public class HmqProductListAdapter extends BaseQuickAdapter<HmqProductType, BaseViewHolder> {
    /**
     * Used for Glide loading and for the tracking and navigation calls in MyClickListener;
     * enterH5Page uses the base adapter's getContext() instead.
     */
    private Context context;

    public HmqProductListAdapter(Context context, List<HmqProductType> data) {
        // Every row inflates the same layout, which holds both card variants; convert shows one
        // and hides the other.
        super(R.layout.hmq_item_product, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HmqProductType bean) {
        helper.setText(R.id.tv_title, bean.getName());

        ShadowLayout type_single;
        LinearLayout type_two;
        TextView tv_more;
        ImageView img_single;
        ImageView image1;
        ImageView image2;
        TextView tv_title2;
        TextView tv_content;
        TextView tv_name1;
        TextView tv_des1;
        TextView tv_name2;
        TextView tv_des2;

        // Rows are recycled, so every bind must set the visibility of both containers and the
        // "more" link, or a reused row could keep the variant of another category.
        type_single = (ShadowLayout)helper.getView(R.id.type_single);
        type_two = (LinearLayout) helper.getView(R.id.type_two);
        tv_more = (TextView) helper.getView(R.id.tv_more);

        img_single = (ImageView) helper.getView(R.id.img_single);
        image1 = (ImageView) helper.getView(R.id.img_1);
        image2 = (ImageView) helper.getView(R.id.img_2);

        tv_title2 = (TextView) helper.getView(R.id.tv_title2);
        tv_content = (TextView) helper.getView(R.id.tv_content);

        tv_name1 = (TextView) helper.getView(R.id.tv_name1);
        tv_des1 = (TextView) helper.getView(R.id.tv_des1);
        tv_name2 = (TextView) helper.getView(R.id.tv_name2);
        tv_des2 = (TextView) helper.getView(R.id.tv_des2);

        // On null or empty contents both layouts and the "more" link are hidden, so the row shows
        // no cards left over from its recycled views.
        if (bean.getSmartCmsContents() != null && !bean.getSmartCmsContents().isEmpty()) {
            // Two or more products use the two-card variant and only the first two are shown: a
            // category with 5 products shows products 0 and 1 plus the "more" link, while one with
            // exactly 2 shows no link.
            if (bean.getSmartCmsContents().size() > 1) {
                //两个产品样式
                if (bean.getSmartCmsContents().size() > 2) {
                    tv_more.setVisibility(View.VISIBLE);
                } else {
                    tv_more.setVisibility(View.GONE);
                }
                type_single.setVisibility(View.GONE);
                type_two.setVisibility(View.VISIBLE);

                setCardContent(bean.getSmartCmsContents().get(0),image1,tv_name1,tv_des1);
                setCardContent(bean.getSmartCmsContents().get(1),image2,tv_name2,tv_des2);

                // Listeners go on the two images rather than their shared container, so each image
                // opens its own product; the category name is passed along for the tracking event.
                image1.setOnClickListener(new MyClickListener(bean.getSmartCmsContents().get(0),bean.getName()));
                image2.setOnClickListener(new MyClickListener(bean.getSmartCmsContents().get(1),bean.getName()));

            } else {
                //一个产品
                type_single.setVisibility(View.VISIBLE);
                type_two.setVisibility(View.GONE);
                tv_more.setVisibility(View.GONE);

                // With exactly one product, the single card's title and content views get that
                // product's name and description.
                setCardContent(bean.getSmartCmsContents().get(0),img_single,tv_title2,tv_content);

                // In this variant the whole single-card container takes the tap, not just the
                // image.
                type_single.setOnClickListener(new MyClickListener(bean.getSmartCmsContents().get(0),bean.getName()));
            }

        } else {
            type_single.setVisibility(View.GONE);
            type_two.setVisibility(View.GONE);
            tv_more.setVisibility(View.GONE);
        }

        // Set on every bind, even while the link is hidden; the URL carries the category code so
        // the web page lists that category's products.
        helper.getView(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看更多
                enterH5Page("https://shop.example/pages/goodGasProductList/list?type="+bean.getCode());
            }
        });

    }

    /**
     * 设置内容UI
     * @param productBean
     */
    private void setCardContent(ProductBean productBean, ImageView imageView, TextView textViewName, TextView textViewDes) {
        // A failed load shows the package placeholder image.
        Glide.with(context)
                .load(productBean.getPicUrl())
                .error(R.mipmap.hyn_icon_placeholder_package)
                .into(imageView);
        textViewName.setText(productBean.getName());
        textViewDes.setText(productBean.getContentDesc());
    }

    /**
     * 跳转H5页面
     */
    private void enterH5Page(String url) {
        Intent intent = new Intent(getContext(), TradeX5WebViewActivity.class);
        // The URL is passed through HynUtils.modfiyUrl before it is bundled; the other arguments
        // are the same on every call from this adapter.
        Bundle bundle = TradeX5WebViewActivity.getMyBundle("", HynUtils.modfiyUrl(url),
                true, 0, "" , false, false, true);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * Holds one product and its category name, so a single tap can both record the event and open
     * the detail screen.
     */
    class MyClickListener implements View.OnClickListener{
        private ProductBean bean;
        private String typeName;
        public MyClickListener(ProductBean bean,String typeName) {
            this.bean=bean;
            this.typeName=typeName;
        }

        @Override
        public void onClick(View v) {
            // The id is turned into text by joining it to an empty string, then sent with the
            // product and category names.
            ZhugeModel.clickHmqProduct(context,bean.getId()+"",bean.getName(),typeName);
            // Tracking is recorded before navigation starts.
            HynUtils.turnToProductDetai(context, bean);
        }
    }
}

/*
 * Shows the presenter's product list as either a single product card or a horizontal list of at
 * most six. A counter shows which item is first on screen, out of the shown total. refresh asks
 * the presenter for products only when the user is logged in, and handleData reads the result and
 * rebuilds the view. Pulling the list past its end opens the full product list page instead of
 * loading more in place; this is enabled only when more than six products exist. getView must run
 * before handleData, which uses the views it finds.
 */
package com.dallelin.hyq.subview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lihang.ShadowLayout;
import com.scwang.smart.refresh.horizontal.SmartRefreshHorizontal;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.bean.ProductBean;
import com.dallelin.hyq.adapter.HotProductListAdapter;
import com.dallelin.hyq.presenter.impl.HyqMainPagePresenterImpl;
import com.dallelin.hyq.viewapi.DiffProductCallback;
import com.dallelin.iot.R;
import com.dallelin.trade.manger.UserManger;

import java.util.ArrayList;
import java.util.List;

public class HyqHotProductView extends HyqMainItemView {

    private FragmentActivity context;
    private View root;

    private SmartRefreshHorizontal refreshHorizontal;
    private RecyclerView hotProductRecyclerView;
    private HotProductListAdapter adapter;
    private TextView tv_current_num;
    private TextView tv_total_num;
    private ShadowLayout sl_single;
    private FrameLayout fl_list;
    private TextView single_title;
    private ImageView img_single;
    private TextView single_content;
    private TextView tv_title_jingxuanchanpin;

    public HyqHotProductView(FragmentActivity cx, HyqMainPagePresenterImpl presenter) {
        super(cx, presenter);
        context = cx;

    }

    @Override
    public View getView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_hyq_hot_product, null);
        // The field holds the inner view with id root, not the inflated layout returned below, so
        // setVisibility shows or hides only that inner view.
        this.root = root.findViewById(R.id.root);
        refreshHorizontal = root.findViewById(R.id.refreshLayout);
        tv_current_num = root.findViewById(R.id.tv_current_num);
        sl_single = root.findViewById(R.id.sl_hyq_hot_product_single);
        fl_list = root.findViewById(R.id.fl_hot_product);
        single_title = root.findViewById(R.id.tv_hyq_hot_pro_title);
        img_single = root.findViewById(R.id.img_hyq_hot_pro_single);
        single_content = root.findViewById(R.id.tv_hyq_hot_pro_content);
        tv_total_num = root.findViewById(R.id.tv_total_num);
        tv_title_jingxuanchanpin = root.findViewById(R.id.tv_title_jingxuanchanpin);
        //禁用刷新头
        refreshHorizontal.setEnableRefresh(false);
        adapter = new HotProductListAdapter(getContext(), new ArrayList());
        adapter.setDiffCallback(new DiffProductCallback());
        hotProductRecyclerView = root.findViewById(R.id.ry_hot_product);
        hotProductRecyclerView.setAdapter(adapter);
        hotProductRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (hotProductRecyclerView.getLayoutManager() != null) {
                    // The cast assumes a LinearLayoutManager. The label is one-based, so a first
                    // visible position of 0 shows 1.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) hotProductRecyclerView.getLayoutManager();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    tv_current_num.setText(firstVisibleItemPosition + 1 + "");
                }
            }
        });
        // Only the load-more edge is live here, since the refresh header is disabled above; it
        // opens an H5 page rather than appending items.
        refreshHorizontal.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                String url = "https://hyn-ennec-prod.torlalia.com.cn/pages/hot/product/list";
                enterH5Page(url);
            }
        });

        return root;
    }

    @Override
    public void refresh() {
        if (UserManger.getInstance().isLogin()) {
            getPresenter().requestHotProduct();
        }
    }

    @Override
    public void handleData() {
        // Copying the presenter's list keeps the single-card click bound to this snapshot, even if
        // the presenter's list changes later.
        List<ProductBean> datas = new ArrayList<>(getPresenter().getProductList());
        List<ProductBean> datas2 = new ArrayList<>();
        if (datas.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            if (datas.size() == 1) {
                sl_single.setVisibility(View.VISIBLE);
                fl_list.setVisibility(View.GONE);
                single_title.setText(datas.get(0).getName());
                single_content.setText(datas.get(0).getContentDesc());
                // If the image fails to load, Glide shows the placeholder package icon instead.
                Glide.with(context).load(datas.get(0).getPicUrl()).error(R.mipmap.hyn_icon_placeholder_package).into(img_single);

                sl_single.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HynUtils.turnToProductDetai(context, datas.get(0));
                    }
                });
                tv_total_num.setText("/" + 1);
                tv_current_num.setText("1");
            } else {
                sl_single.setVisibility(View.GONE);
                fl_list.setVisibility(View.VISIBLE);
                // The list is capped at six. For example, four products show all four with
                // load-more off and a total of /4. Nine products show the first six with load-more
                // on and /6, so the remaining three are reached only through the H5 page.
                if (datas.size() <= 6) {
                    datas2.addAll(datas);
                    refreshHorizontal.setEnableLoadMore(false);
                } else {
                    datas2.addAll(datas.subList(0, 6));
                    refreshHorizontal.setEnableLoadMore(true);
                }
                adapter.setDiffNewData(datas2);
                tv_total_num.setText("/" + datas2.size());
                tv_current_num.setText("1");
                // Any failure while reading the first visible position, such as a missing or
                // non-linear layout manager, is ignored and leaves the counter at 1.
                try {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) hotProductRecyclerView.getLayoutManager();
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    tv_current_num.setText(firstVisibleItemPosition + 1 + "");
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // root is only set in getView, so calls made before it do nothing.
        if (root != null) {
            root.setVisibility(visibility);
        }
    }
}

/*
 * Shows up to two hot activities from the presenter in a list, or, when there are none, swaps in
 * the hangyezhishu tile that opens a news page. refresh asks the presenter to fetch the list only
 * for a logged-in user. handleData then reads the presenter's list, picks the rows and
 * visibilities, and hands the rows to the adapter, which diffs them with DiffProductCallback.
 * getView must run first because handleData uses the views it finds.
 */
package com.dallelin.hyq.subview;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.bean.ProductBean;
import com.dallelin.hyq.adapter.PopularActivitiesListAdapter;
import com.dallelin.hyq.presenter.impl.HyqMainPagePresenterImpl;
import com.dallelin.hyq.viewapi.DiffProductCallback;
import com.dallelin.iot.R;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.tradeJsBridge.TradeX5WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class HyqHotActivitiesView extends HyqMainItemView {

    private FragmentActivity context;
    private FrameLayout root;

    private TextView tv_more;
    private RecyclerView recyclerView;
    private PopularActivitiesListAdapter adapter;
    private RelativeLayout rl_hangyezhishu_root;
    private TextView tv_title_remen;

    public HyqHotActivitiesView(FragmentActivity cx, HyqMainPagePresenterImpl presenter) {
        super(cx, presenter);
        context = cx;

    }
    private View sl_hotRoot;
    @Override
    public View getView() {
        root = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_hyq_main_popular_activities, null);
        tv_more = root.findViewById(R.id.tv_more);
        tv_title_remen = root.findViewById(R.id.tv_title_remen);
        sl_hotRoot = root.findViewById(R.id.sl_hyq_hot_activity_root);
        rl_hangyezhishu_root = root.findViewById(R.id.rl_hyq_hangyezhishu_root);
        recyclerView = root.findViewById(R.id.ry_popular_activities);

        adapter = new PopularActivitiesListAdapter(getContext(), new ArrayList());
        adapter.setDiffCallback(new DiffProductCallback());
        // With no item animator, diffed updates replace rows without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 'more' link opens the full activity list page through the shared H5 helper.
                String url = "https://hyn-ennec-prod.torlalia.com.cn/pages/hot/activity/list";
                enterH5Page(url);
            }
        });
        return root;
    }

    @Override
    public void refresh() {
        if (UserManger.getInstance().isLogin()) {
            getPresenter().requestHotActivity();
        }
    }

    @Override
    public void handleData() {
        List<ProductBean> hotActivityList = getPresenter().getHotActivityList();
        List<ProductBean> datas = new ArrayList<>();
        // getHotActivityList must not return null; an empty list selects the fallback branch.
        if (hotActivityList.isEmpty()) {
            //无热门数据展示行业指数
            ZhugeModel.showHangyezhishu(getContext());
            // A single blank ProductBean keeps one row in the adapter even though the hot section
            // itself is hidden.
            datas.add(new ProductBean());
            tv_more.setVisibility(View.GONE);
            sl_hotRoot.setVisibility(View.GONE);
            rl_hangyezhishu_root.setVisibility(View.VISIBLE);
            // A new listener replaces the previous one on every call with an empty list, so
            // repeated calls do not stack click handlers.
            rl_hangyezhishu_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ZhugeModel.clickHYYQZS(context);
                    Intent intent = new Intent(context, TradeX5WebViewActivity.class);
                    Bundle bundle = TradeX5WebViewActivity.getMyBundle("",
                            HynUtils.modifiyModelsUrl("https://hyn-ennec-prod.torlalia.com.cn/pages/news/news?from=torlalia"), false,
                            1, "", false, false,
                            true);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });
        } else {
            sl_hotRoot.setVisibility(View.VISIBLE);
            rl_hangyezhishu_root.setVisibility(View.GONE);
            // Only the first two entries are shown, and the 'more' link appears only when entries
            // remain beyond them. For example, five entries show two rows with 'more' visible,
            // exactly two show two rows without it, and one shows a single row without it.
            if (hotActivityList.size() >= 2) {
                datas.add(hotActivityList.get(0));
                datas.add(hotActivityList.get(1));
                if(hotActivityList.size() == 2){
                    tv_more.setVisibility(View.GONE);
                }else{
                    tv_more.setVisibility(View.VISIBLE);
                }
            } else {
                datas.add(hotActivityList.get(0));
                tv_more.setVisibility(View.GONE);
            }
        }
        Log.i("zdydebug33", "size:   "+datas.size()+"    uusize:   "+hotActivityList.size());
        adapter.setDiffNewData(datas);
    }

    @Override
    public void setVisibility(int visibility) {
        if (root != null) {
            root.setVisibility(visibility);
        }
    }
}

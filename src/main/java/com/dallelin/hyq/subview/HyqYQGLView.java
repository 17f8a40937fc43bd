/*
 * Lists the user's gas meters with a page indicator, for non-project accounts that hold module
 * "90007". handleData checks the account and the module and asks the presenter for meters.
 * handleMeterData then fills the adapter and sets the indicator, load-more and section visibility.
 * Tapping a meter opens the link of module "20287" with the meter number added. The tv_view click
 * and the load-more gesture both open the gas inquiry page.
 */
package com.dallelin.hyq.subview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.toast.Toaster;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.dallelin.hyn.bean.APPModelBean;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.hyq.adapter.GasMeterListAdapter;
import com.dallelin.hyq.bean.GasMeterBean;
import com.dallelin.hyq.presenter.impl.HyqMainPagePresenterImpl;
import com.dallelin.hyq.util.DialogXUtil;
import com.dallelin.iot.R;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.model.ZhugeModel;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class HyqYQGLView extends HyqMainItemView {
    private RefreshLayout refreshLayout;
    private RecyclerView gasMeterRecyclerView;
    private GasMeterListAdapter gasMeterListAdapter;
    private CircleIndicator indicator;
    private View root;
    private TextView tv_view;
    private ImageView img_yqgl_tip;

    public HyqYQGLView(FragmentActivity context, HyqMainPagePresenterImpl presenter) {
        super(context, presenter);
    }

    @Override
    public View getView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_hyq_main_yqgl, null);
        root = contentView.findViewById(R.id.ll_root);

        refreshLayout = contentView.findViewById(R.id.refreshLayout);
        // Pull-to-refresh stays off. Load-more starts off and is enabled in handleMeterData only
        // when there are more than two meters. Its listener opens the inquiry page rather than
        // loading more rows.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        tv_view = contentView.findViewById(R.id.tv_view);
        img_yqgl_tip = contentView.findViewById(R.id.img_yqgl_tip);

        gasMeterListAdapter = new GasMeterListAdapter(getContext(), new ArrayList<>(), new GasMeterListAdapter.OnItemClickListener() {
            @Override
            public void onClick(GasMeterBean dataBean) {
                // Looks for module "20287" among the models viewModel holds now. The first match
                // opens, and if there is none the toast below is shown.
                List<APPModelBean> appModelBeans = viewModel.getAllModels().getValue();
                for (APPModelBean item:appModelBeans){
                    if ("20287".equals(item.getModelId())){
                        String linkUrl = item.getLinkUrl();
                        // Example: for meter 123, a link ending in "?a=1" gets "&vertrag=123", and
                        // a link with no "?" gets "?vertrag=123".
                        if (linkUrl.contains("?")){
                            linkUrl += "&vertrag="+dataBean.getMeterNo();
                        }else {
                            linkUrl += "?vertrag="+dataBean.getMeterNo();

                        }
                        enterH5Page(linkUrl);
                        return;
                    }
                }
                Toaster.show("暂无充值缴费模块权限，请联系管理员开通");
            }
        });
        gasMeterRecyclerView = contentView.findViewById(R.id.ry_gas_meter);
        // The pool keeps zero views of view type 0, so item views that scroll off are not kept for
        // reuse from the pool.
        gasMeterRecyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0);
        gasMeterRecyclerView.setAdapter(gasMeterListAdapter);
        indicator = contentView.findViewById(R.id.indicator);
        // 监听 RecyclerView 的滚动事件
        gasMeterRecyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 获取当前可见项的位置
                if (gasMeterRecyclerView.getLayoutManager() != null) {
                    // The cast requires the list's layout manager to be a LinearLayoutManager or a
                    // subclass of it. The first visible position becomes the selected indicator
                    // dot.
                    int firstVisiblePosition = ((LinearLayoutManager) gasMeterRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // 更新 CircleIndicator 的选中状态
                    indicator.animatePageSelected(firstVisiblePosition);
                }
            }
        });
        img_yqgl_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogXUtil.getInstance().showDialogYqgl();
            }
        });
        tv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhugeModel.clickYQGLList(getContext());
                enterH5Page("https://h5.example/subPagesB/pages/gas-inquiry/gas-inquiry");
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                ZhugeModel.clickYQGLList(getContext());
                enterH5Page("https://h5.example/subPagesB/pages/gas-inquiry/gas-inquiry");
            }
        });
        return contentView;
    }

    @Override
    public void refresh() {
        UserManger.getInstance().isLogin();
    }

    /**
     * Reads the presenter's meter beans and gives them to the adapter before choosing visibility,
     * so an empty result also clears the list.
     */
    public void handleMeterData() {
        List<GasMeterBean> list = getPresenter().getGasMeterBeans();
        gasMeterListAdapter.setList(list);

        if (list.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            // Example: 3 meters create 3 dots with dot 0 selected and turn load-more on. 1 or 2
            // meters hide the indicator and turn load-more off.
            if (list.size() > 2) {
                indicator.createIndicators(list.size(), 0);
                indicator.setVisibility(View.VISIBLE);
                refreshLayout.setEnableLoadMore(true);
            } else {
                indicator.setVisibility(View.GONE);
                refreshLayout.setEnableLoadMore(false);
            }
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleData() {
        if (GetServerModel.getServerModelBuidler().isProjectAccount()){
            setVisibility(View.GONE);
        }else {
            // contains depends on APPModelBean's equals matching a bean built only from the id
            // "90007". Without that module, meters are never requested and the section is hidden.
            if (viewModel.getAllModels().getValue().contains(new APPModelBean("90007"))){
                getPresenter().requestMeterList();
            }else {
                setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // root is not null-checked here, so this needs getView to have run first.
        root.setVisibility(visibility);
    }

}

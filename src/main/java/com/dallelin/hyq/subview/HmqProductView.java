/*
 * Shows the presenter's product types as a list, or a placeholder when there are none. refresh
 * requests products when a user is logged in. handleData either updates the list or swaps it for
 * the placeholder root, and it picks one of two placeholder views by whether the presenter reports
 * a package. handleData never calls setVisibility, so visibility of the whole section is left to
 * that method's callers. getView must run first, since it binds every view handleData touches.
 */
package com.dallelin.hyq.subview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dallelin.hyq.adapter.HmqProductListAdapter;
import com.dallelin.hyq.presenter.impl.HmqMainPagePresenterImpl;
import com.dallelin.hyq.viewapi.DiffHmqProductCallback;
import com.dallelin.iot.R;
import com.dallelin.trade.manger.UserManger;

import java.util.ArrayList;
import java.util.List;

public class HmqProductView extends HmqMainItemView {
    private FrameLayout root;
    private HmqProductListAdapter adapter;
    private RecyclerView ry_hmq_product;
    private LinearLayout ll_hmq_queshengtu_root;
    private View hmq_queshengtu_youtaocan, hmq_queshengtu_wutaocan;
    private View img_tijianyi;

    public HmqProductView(Context context, HmqMainPagePresenterImpl presenter) {
        super(context, presenter);
    }


    @Override
    public View getView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_hmq_product, null);
        root = view.findViewById(R.id.root);
        ry_hmq_product = view.findViewById(R.id.ry_hmq_product);
        ll_hmq_queshengtu_root = view.findViewById(R.id.ll_hmq_queshengtu_root);
        hmq_queshengtu_youtaocan = view.findViewById(R.id.hmq_queshengtu_youtaocan);
        img_tijianyi = view.findViewById(R.id.img_tijianyi);
        hmq_queshengtu_wutaocan = view.findViewById(R.id.hmq_queshengtu_wutaocan);
        adapter = new HmqProductListAdapter(getContext(), new ArrayList<>());
        adapter.setDiffCallback(new DiffHmqProductCallback());
        ry_hmq_product.setAdapter(adapter);
        return view;
    }

    @Override
    public void refresh() {
        if (UserManger.getInstance().isLogin()) {
            getPresenter().requestHmqProduct();
        }
    }

    @Override
    public void handleData() {
        // The list is copied, so the adapter gets an object separate from the presenter's list.
        List productTypes = new ArrayList<>(getPresenter().getProductTypes());
        if (!productTypes.isEmpty()) {
            ll_hmq_queshengtu_root.setVisibility(View.GONE);
            ry_hmq_product.setVisibility(View.VISIBLE);
            // The list is made visible before the new data is applied.
            adapter.setDiffNewData(productTypes);
        } else {
            // When the list is empty the adapter is not updated, so it keeps its previous rows
            // behind the hidden list.
            ry_hmq_product.setVisibility(View.GONE);
            ll_hmq_queshengtu_root.setVisibility(View.VISIBLE);
            // With a package reported the youtaocan view shows, otherwise the wutaocan view shows;
            // exactly one of the two is visible.
            if (getPresenter().isHasPackage()) {
                hmq_queshengtu_youtaocan.setVisibility(View.VISIBLE);
                hmq_queshengtu_wutaocan.setVisibility(View.GONE);
            } else {
                hmq_queshengtu_youtaocan.setVisibility(View.GONE);
                hmq_queshengtu_wutaocan.setVisibility(View.VISIBLE);
            }

            //进入提建议
            img_tijianyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterH5Page("https://h5.example/subPages/customer-service/add/add?tab=1&source=spa");
                }
            });
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (root != null) {
            root.setVisibility(visibility);
        }
    }
}

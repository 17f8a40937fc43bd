/*
 * Shows a list of packages from the shared presenter, plus a "more" link that opens the full
 * package list page. refresh requests packages when a user is logged in. handleData pushes a copy
 * of the presenter's list into the adapter and then shows or hides the section. getView must run
 * first, because it creates the adapter and the root view.
 */
package com.dallelin.hyq.subview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallelin.hyn.HynConstants;
import com.dallelin.hyn.adapter.PkgListAdapter2;
import com.dallelin.hyq.presenter.impl.HmqMainPagePresenterImpl;
import com.dallelin.hyq.viewapi.DiffPackageCallback;
import com.dallelin.iot.R;
import com.dallelin.trade.manger.UserManger;

import java.util.ArrayList;
import java.util.List;

public class HmqMarketView extends HmqMainItemView {
    private RelativeLayout root;
    private PkgListAdapter2 pkgListAdapter2;
    private RecyclerView packageList;
    private TextView tv_more;

    public HmqMarketView(Context context, HmqMainPagePresenterImpl presenter) {
        super(context, presenter);
    }


    @Override
    public View getView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_hmq_market, null);
        packageList = view.findViewById(R.id.ry_package);
        root = view.findViewById(R.id.root);
        tv_more = view.findViewById(R.id.tv_more);
        pkgListAdapter2 = new PkgListAdapter2(getContext(), new ArrayList<>());
        pkgListAdapter2.setDiffCallback(new DiffPackageCallback());
        packageList.setAdapter(pkgListAdapter2);
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link goes through enterH5Page, so the constant URL is adjusted before the
                // web activity opens it.
                enterH5Page(HynConstants.H5PACKAGELISTLINK);
            }
        });
        return view;
    }

    @Override
    public void refresh() {
        if (UserManger.getInstance().isLogin()) {
            getPresenter().requestPackage();
        }
    }

    @Override
    public void handleData() {
        List packageData = getPresenter().getPackageData();
        // The adapter gets a copy, so the list it holds is a different object from the
        // presenter's.
        List dataTemp = new ArrayList<>(packageData);
        pkgListAdapter2.setDiffNewData(dataTemp);
        // The section shows only when the presenter reports a package and the list is not empty.
        // For example, hasPackage true with zero items still hides it. The adapter is updated in
        // either case.
        if (!getPresenter().isHasPackage() || dataTemp.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // root is null before getView, so earlier calls do nothing.
        if (root != null) {
            root.setVisibility(visibility);
        }
    }
}

/*
 * Shows a two-column grid of items from the presenter's TeSeFuWu list, and hides itself when that
 * list is empty. getView sets up the grid spacing and an adapter whose updates are compared with
 * DiffProductCallback, so it must run before handleData. refresh requests the list only while a
 * user is logged in. handleData pushes a copy of the list through the adapter's diff update and
 * then sets visibility.
 */
package com.dallelin.hyq.subview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallelin.hyq.adapter.TeseFuwuListAdapter;
import com.dallelin.hyq.presenter.impl.HyqMainPagePresenterImpl;
import com.dallelin.hyq.viewapi.DiffProductCallback;
import com.dallelin.hyq.widget.GridSpacingItemDecoration;
import com.dallelin.iot.R;
import com.dallelin.trade.manger.UserManger;

import java.util.ArrayList;
import java.util.List;

public class HyqTeSeFuWuView extends HyqMainItemView {
    private TextView tv_title_tesefuwu;
    private RecyclerView recyclerView;
    private TeseFuwuListAdapter adapter;
    private FrameLayout root;
    private Context context;

    public HyqTeSeFuWuView(FragmentActivity context, HyqMainPagePresenterImpl presenter) {
        super(context, presenter);
        this.context = context;
    }

    @Override
    public View getView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_hyq_main_tesefuwu, null);
        root = contentView.findViewById(R.id.root);

        recyclerView = contentView.findViewById(R.id.ry_tesefuwu);
        tv_title_tesefuwu = contentView.findViewById(R.id.tv_title_tesefuwu);

        // The span count of 2 matches the 2 passed to GridSpacingItemDecoration below. Change both
        // together.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        int spacingInPixels = 20;
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, spacingInPixels, false));

        adapter = new TeseFuwuListAdapter(getContext(), new ArrayList<>());
        adapter.setDiffCallback(new DiffProductCallback());
        recyclerView.setAdapter(adapter);
        return contentView;
    }

    @Override
    public void refresh() {
        if (UserManger.getInstance().isLogin()) {
            getPresenter().requestTeSeFuWu();
        }
    }

    @Override
    public void handleData() {
        // Copying gives the adapter its own list instance, so later adds or removals on the
        // presenter's list do not change the data the diff compares against.
        List teSeFuWuItemList = new ArrayList<>(getPresenter().getTeSeFuWuList());
        adapter.setDiffNewData(teSeFuWuItemList);
        // Visibility is decided after setDiffNewData, so an empty result also clears the adapter's
        // items before the section is hidden.
        if (teSeFuWuItemList.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (root != null){
            // root is null before getView, and calls made then do nothing.
            root.setVisibility(visibility);
        }
    }
}

/*
 * Supplies a static blank layout as a page section. refresh, handleData and setVisibility do
 * nothing, so the section can never be hidden or filled with data.
 */
package com.dallelin.hyq.subview;

import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.dallelin.hyq.presenter.impl.HyqMainPagePresenterImpl;
import com.dallelin.iot.R;

public class HyqBlankView extends HyqMainItemView {

    private FragmentActivity context;

    public HyqBlankView(FragmentActivity context, HyqMainPagePresenterImpl presenter) {
        super(context, presenter);
        this.context = context;
    }


    @Override
    public View getView() {
        // A new view is inflated on every call, with no parent.
        return LayoutInflater.from(getContext()).inflate(R.layout.layout_hyq_blank,null);
    }

    @Override
    public void refresh() {

    }

    @Override
    public void handleData() {

    }

    @Override
    public void setVisibility(int visibility) {

    }
}

/*
 * Shows a fixed layout with no data of its own: refresh and handleData do nothing, so the
 * section's only behaviour is showing or hiding the root that getView binds.
 */
package com.dallelin.hyq.subview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dallelin.hyq.presenter.impl.HmqMainPagePresenterImpl;
import com.dallelin.iot.R;

public class HmqUnBindView extends HmqMainItemView {
    private RelativeLayout contentLayout;

    public HmqUnBindView(Context context, HmqMainPagePresenterImpl presenter) {
        super(context, presenter);
    }


    @Override
    public View getView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_hmq_unbind, null);
        contentLayout = view.findViewById(R.id.root);
        return view;
    }

    @Override
    public void refresh() {

    }

    @Override
    public void setVisibility(int visibility) {
        // The root is null until getView runs, so earlier calls are ignored.
        if (contentLayout != null) {
            contentLayout.setVisibility(visibility);
        }
    }

    @Override
    public void handleData() {

    }
}

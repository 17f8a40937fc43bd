/*
 * Shows a grid of app modules taken from the presenter's data list, and hides it for project
 * accounts. getView inflates the layout and binds a HynAppAdapter to the grid, so it must run
 * before handleData, which uses both. refresh asks the presenter for the module list only while a
 * user is logged in. handleData then reports each module name by position through ZhugeModel,
 * gives the list to the adapter and resizes the grid.
 */
package com.dallelin.hyq.subview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.hyn.ui.HynAppAdapter;
import com.dallelin.hyq.presenter.impl.HyqMainPagePresenterImpl;
import com.dallelin.iot.R;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class HyqModelView extends HyqMainItemView {
    private GridView grideView;
    private HynAppAdapter adapter;
    private View root;
    /**
     * Numerals for positions one to twenty: index i holds the numeral for i+1. toChinese uses them
     * to build the tracking keys in handleData.
     */
    private final String[] CHINESE_NUMBERS = {
            "一", "二", "三", "四", "五", "六", "七", "八", "九", "十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十"
    };

    public HyqModelView(FragmentActivity context, HyqMainPagePresenterImpl presenter) {
        super(context, presenter);
    }

    @Override
    public View getView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_hyq_main_model, null);
        grideView = contentView.findViewById(R.id.hyn_app_menu_view);
        // root is the only view setVisibility touches. Until getView runs it stays null, and
        // visibility calls do nothing.
        root = contentView.findViewById(R.id.root);
        adapter = new HynAppAdapter(getContext());
        grideView.setAdapter(adapter);
        return contentView;
    }

    @Override
    public void refresh() {
        if (UserManger.getInstance().isLogin()) {
            getPresenter().requestModelList();
        }
    }

    @Override
    public void handleData() {
        // For project accounts the adapter is not touched, so the grid keeps whatever data it last
        // held.
        if (GetServerModel.getServerModelBuidler().isProjectAccount()){
            setVisibility(View.GONE);
        }else {
            setVisibility(View.VISIBLE);

            // Tracking errors are caught and printed so they cannot stop the grid from being
            // filled below.
            try{
                Map<String, String> params = new HashMap<>();
                for (int i = 0; i < getPresenter().getDataList().size(); i++) {
                    // Item 0 gets the key prefix plus "一". From the 21st item on, toChinese
                    // returns "", so those items all share the bare prefix and each overwrites the
                    // last.
                    params.put("金刚位位置" + toChinese(i), getPresenter().getDataList().get(i).getModelName());
                }
                ZhugeModel.showJingangwei(getContext(), params);
            }catch (Exception e){
                e.printStackTrace();
            }

            adapter.setData(getPresenter().getDataList());
            // Runs after setData so the height is measured from the new children.
            ViewUtils.setListViewHeightBasedOnChildren(grideView,4);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        if (root != null){
            root.setVisibility(visibility);
        }
    }

    /**
     * Only indexes 0 to 19 map to a numeral. Negative or larger indexes return an empty string.
     */
    public String toChinese(int index) {
        // Example: toChinese(2) returns "三", while toChinese(20) and toChinese(-1) return "".
        if (index >= 0 && index < CHINESE_NUMBERS.length) {
            return CHINESE_NUMBERS[index];
        } else {
            return "";
        }
    }
}

/*
 * Bottom selection dialog based on QualificationSelectDialog that can hide its cancel button. The
 * Builder creates the dialog up front and records showCancel and the data on it; create returns
 * that same instance.
 */
package com.dallelin.trade.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dallelin.iot.R;
import com.dallelin.trade.entity.SelectShowEntity;

import java.util.List;

/**
 * 底部单选框：与 QualificationSelectDialog 相同，可隐藏取消按钮
 */
public class TradeSelectDialog extends QualificationSelectDialog {
    /**
     * Read in onCreate, so it must be set before the dialog is first shown. The default shows the
     * button.
     */
    private boolean showCancel = true;

    public interface SelectFinishClickListener extends QualificationSelectDialog.SelectFinishClickListener {
    }

    TradeSelectDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after the parent's onCreate, so the view with t_tv_cancel can be found in the
        // layout.
        findViewById(R.id.t_tv_cancel).setVisibility(showCancel ? View.VISIBLE : View.GONE);
    }

    public static class Builder {
        private final TradeSelectDialog dialog;

        public Builder(Context context) {
            dialog = new TradeSelectDialog(context);
        }

        public Builder showCancel(boolean showCancel) {
            dialog.showCancel = showCancel;
            return this;
        }

        /** 只支持单选 */
        public Builder setSingleCheck(boolean singleCheck) {
            return this;
        }

        /** 列表不带搜索框 */
        public Builder setCanSearch(boolean canSearch) {
            return this;
        }

        public Builder setData(List<? extends SelectShowEntity> datas) {
            dialog.setData(datas);
            return this;
        }

        public TradeSelectDialog create() {
            // Each call returns the same dialog object that the builder has been configuring.
            return dialog;
        }
    }
}

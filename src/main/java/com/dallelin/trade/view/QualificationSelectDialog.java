/*
 * Shows a full-width dialog at the bottom of the screen that lists SelectShowEntity items and
 * reports at most one chosen item through SelectFinishClickListener. The Builder creates the
 * dialog at once and forwards setData and setSelectName. Until onCreate builds the RecyclerView
 * adapter, those calls only store the list and a starting index. Row taps update selectPosition,
 * and the OK view turns that index into a one-element list looked up in searchList, calls the
 * listener, then cancels. Call setData before the dialog is first shown, and set the listener on
 * the dialog itself, since the Builder has no setter for it.
 */
package com.dallelin.trade.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dallelin.iot.R;
import com.dallelin.trade.entity.SelectShowEntity;
import com.dallelin.trade.view.help.SelectDialogRecyclerAdapter;
import com.dallelin.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class QualificationSelectDialog extends Dialog {

    public interface SelectFinishClickListener {
        void OnSelectFinishClickListener(List<SelectShowEntity> mSelectList);
    }

    private List<SelectShowEntity> searchList;
    private TextView selectOkView, cancelTV;

    private RecyclerView listView;
    private List<? extends SelectShowEntity> dataList;
    private SelectDialogRecyclerAdapter adapter;
    /**
     * Holds indices into searchList for getSelecltList; it is rebuilt on every OK click, so it has
     * zero or one entry.
     */
    private List<Integer> selectList = new ArrayList<>();
    /**
     * Index of the current choice, or -1 for none; setSelectName sets it as a dataList index and
     * row taps set it as an adapter position.
     */
    private int selectPosition = -1;
    private SelectFinishClickListener selectFinishClickListener;

    QualificationSelectDialog(Context context) {
        super(context, R.style.notitledialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_popdialog_qualification);
        // Taps outside the window do not close it, so the cancel and OK views are the on-screen
        // ways out.
        setCanceledOnTouchOutside(false);
        // setView looks up the list and buttons by id, so it must run after setContentView has
        // inflated the layout.
        setView();
        setDialogStyle();
    }

    @SuppressWarnings("WeakerAccess")
    private void setView() {
        listView = findViewById(R.id.t_popdialog_listview);
        cancelTV = findViewById(R.id.t_tv_cancel);
        selectOkView = findViewById(R.id.t_layout_select_ok_view);

        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        initListView();

        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QualificationSelectDialog.this.cancel();
            }
        });

        selectOkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 未选中任何项时不加入无效下标
                QualificationSelectDialog.this.selectList.clear();
                // With no choice the callback still fires, with an empty list.
                if (selectPosition >= 0) {
                    QualificationSelectDialog.this.selectList.add(selectPosition);
                }
                if (selectFinishClickListener != null) {
                    selectFinishClickListener.OnSelectFinishClickListener(getSelecltList());
                }
                // The dialog closes whether or not a listener is set.
                QualificationSelectDialog.this.cancel();
            }
        });
    }

    /**
     * 进行数据的初始化
     */
    private void initListView() {
        // The starting index is passed by value once, so a later change to selectPosition does not
        // reach the adapter through this argument.
        adapter = new SelectDialogRecyclerAdapter(getContext(), selectPosition);
        listView.setAdapter(adapter);
        // Needs dataList to be set already; setData called before onCreate only stores the list,
        // because the adapter is still null then.
        searchList = searchData("");
        adapter.setData(searchList);
        adapter.setOnItemClickLisenter(new SelectDialogRecyclerAdapter.OnItemClickLisenter() {
            @Override
            public void onClick(int position) {
                selectPosition = position;
            }
        });
    }

    /**
     * 获取被选中的列表集合
     */
    private List<SelectShowEntity> getSelecltList() {
        List<SelectShowEntity> mSelectList = new ArrayList<>();
        for (Integer mNum : selectList) {
            // Each index is applied to searchList, while setSelectName stores a dataList index;
            // the two agree only when searchList holds every dataList item in order.
            mSelectList.add(searchList.get(mNum));
        }
        return mSelectList;
    }

    /**
     * 搜索 list
     *
     * @param data 关键字
     */
    private List<SelectShowEntity> searchData(String data) {
        List<SelectShowEntity> mList = new ArrayList<>();

        for (int i = 0, size = dataList.size(); i < size; i++) {
            // The keyword test is a case-sensitive substring match through String.contains.
            if (StringUtil.isEmpty(data) || dataList.get(i).getName().contains(data)) {
                mList.add(this.dataList.get(i));
            }
        }
        return mList;
    }

    /**
     * 隐藏键盘
     */
    private void cancelSoftWindow() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 设置pop 显示在底部,填充父布局
     */
    private void setDialogStyle() {
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Removes any padding the theme gives the decor view, so the MATCH_PARENT width set below
        // reaches the window edges.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }

    /**
     * 设置需要加载的数据
     */
    public void setData(List<? extends SelectShowEntity> datas) {
        this.dataList = datas;
        // Before onCreate the list is only stored and initListView filters it later; after
        // onCreate the shown list is refreshed at once.
        if (adapter != null) {
            searchList = searchData("");
            adapter.setData(searchList);
        }
    }

    /**
     * 设置已选中的数据
     */
    public void setSelectName(String name) {
        // Names are compared exactly with equals; with duplicates the last match wins, and no
        // match leaves selectPosition unchanged. name must be non-null when dataList has items.
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                if (name.equals(dataList.get(i).getName())) {
                    selectPosition = i;
                }
            }
        }
    }

    /**
     * 设置选择完成的回调监听
     */
    public void setSelectFinishClickListener(SelectFinishClickListener listener) {
        this.selectFinishClickListener = listener;
    }

    public static class Builder {
        private QualificationSelectDialog dialog;
        private Context context;

        public Builder(Context context) {
            this.context = context;
            // The dialog is built here but not shown; onCreate runs only when the caller shows it.
            this.dialog = new QualificationSelectDialog(context);
        }

        public Builder setData(List<? extends SelectShowEntity> datas) {
            dialog.setData(datas);
            return this;
        }

        public Builder setSelectName(String name) {
            dialog.setSelectName(name);
            return this;
        }

        public QualificationSelectDialog create() {
            // Returns the same instance that setData and setSelectName already configured; nothing
            // new is built.
            return dialog;
        }
    }

}

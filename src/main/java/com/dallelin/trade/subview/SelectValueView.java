/*
 * A horizontal form row with a title, a value text, a hidden edit box and a unit label, configured
 * by one of several initializers. The initValue overloads make the value text plain display text,
 * a click-through field, or a picker. A picker opens TradeSelectDialog or
 * QualificationSelectDialog from the shared data list and stores the first picked item in value.
 * initEditValue switches the row to free text input, and each change is forwarded to
 * EidtChangeListenter. The initializer called last decides how the row behaves, because each one
 * resets text, gravity and click listeners in its own way.
 */
package com.dallelin.trade.subview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallelin.iot.R;
import com.dallelin.trade.entity.SelectShowEntity;
import com.dallelin.trade.view.QualificationSelectDialog;
import com.dallelin.trade.view.TradeSelectDialog;
import com.dallelin.utils.StringUtil;

import java.util.List;

/**
 * @description 带下拉显示选择框的控件
 */
public class SelectValueView extends LinearLayout {

    private TextView titleView, valueView, unitView;
    private EditText eidtValueView;
    /**
     * Written only by dialog selection callbacks. setValue and the display-only initializers
     * change the text but leave this field, so getValue can still return an earlier pick.
     */
    private SelectShowEntity value;//选中的值
    /**
     * The click handlers read this field when clicked, not the argument they were created with. A
     * later change to it alters what the next dialog shows.
     */
    private List<? extends SelectShowEntity> data;
    private EidtChangeListenter changeListenter;
    public SelectValueView(Context context) {
        super(context);
        initView();
    }

    public SelectValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * The edit box starts hidden, so the row shows the value text until initEditValue swaps the
     * two.
     */
    private void initView() {
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.t_view_selector_value, this);
        titleView = findViewById(R.id.t_view_selector_value_title_view);
        valueView = findViewById(R.id.t_view_selector_value_view);
        eidtValueView = (EditText) findViewById(R.id.t_view_selector_edit_value_view);
        unitView = (TextView) findViewById(R.id.t_view_selector_edit_value_unit_view);
        eidtValueView.setVisibility(GONE);
    }

    public void setChangeListenter(EidtChangeListenter changeListenter) {
        this.changeListenter = changeListenter;
    }

    /**
     * Turns the row into display-only text: it removes the arrow, drops data and detaches both
     * click listeners. A null value keeps whatever text was shown before.
     */
    public void initValue(String title, String value) {
        valueView.setCompoundDrawables(null, null, null, null);
        titleView.setText(title);
        if (value != null) {
            valueView.setText(value);
        }
        valueView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        data = null;
        valueView.setOnClickListener(null);
        this.setOnClickListener(null);
    }

    /**
     * Unlike the overload above, the value is always set. The given gravity is OR-ed with
     * CENTER_VERTICAL, so Gravity.RIGHT gives right-aligned, vertically centered text.
     */
    public void initValue(String title, String value, int gravity) {
        valueView.setCompoundDrawables(null, null, null, null);
        titleView.setText(title);
        valueView.setText(value);
        valueView.setGravity(gravity | Gravity.CENTER_VERTICAL);
        data = null;
        valueView.setOnClickListener(null);
        this.setOnClickListener(null);
    }

    /**
     * The gravity is applied after setViewEnabled, so it overrides the RIGHT or LEFT alignment
     * that call sets.
     */
    public void setViewEnabled(boolean enabled, int gravity) {
        setViewEnabled(enabled);
        valueView.setGravity(gravity | Gravity.CENTER_VERTICAL);
    }

    /**
     * Enabling shows a right arrow and right-aligns the value. Disabling removes the icon and
     * left-aligns it. Click listeners stay attached either way, and only enabled and clickable
     * change.
     */
    public void setViewEnabled(boolean enabled) {
        valueView.setEnabled(enabled);
        valueView.setClickable(enabled);
        this.setEnabled(enabled);
        this.setClickable(enabled);
        if (enabled) {
            Drawable drawable = getResources().getDrawable(R.mipmap.black_right_arrow);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
            // to its size first or the icon would not appear at its natural size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            valueView.setCompoundDrawables(null, null, drawable, null);
            valueView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        } else {
            valueView.setCompoundDrawables(null, null, null, null);
            valueView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Shows a pencil icon and right-aligned text, with "请选择" when the value is empty. It clears
     * data but leaves any click listeners in place.
     */
    public void initValue1(String title, String value) {
        Drawable drawable = getResources().getDrawable(R.drawable.t_g_pencil);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        valueView.setCompoundDrawables(null, null, drawable, null);
        valueView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        titleView.setText(title);
        valueView.setText(StringUtil.isNotEmpty(value) ? value : "请选择");
        data = null;
    }

    /**
     * @param title 标题
     * @param data
     */
    public void initValue(String title, final List<? extends SelectShowEntity> data, String value, final TradeSelectDialog.SelectFinishClickListener listener) {
        // Without a value, the placeholder is "暂不可选择" when data is null or empty, and "请选择"
        // otherwise. For example, an empty list with a null value shows "暂不可选择" and detaches both
        // listeners.
        this.data = data;
        titleView.setText(title);
        if (value != null) {
            valueView.setText(value);
            valueView.setTextColor(getResources().getColor(R.color.t_color_Typeface_P));
        } else {
            valueView.setText(this.data == null || this.data.size() == 0 ? "暂不可选择" : "请选择");
            valueView.setTextColor(getResources().getColor(R.color.t_color_Typeface_A));
        }
        // With data, both the value text and the whole row open the same single-choice dialog
        // without a cancel button.
        if (this.data != null && this.data.size() > 0) {
            this.setClickable(true);
            valueView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new dialog is built on each click, so it always reflects the current data
                    // field.
                    TradeSelectDialog select = new TradeSelectDialog.Builder(getContext()).showCancel(false).setSingleCheck(true).setData
                            (SelectValueView.this.data).create();
                    select.setSelectFinishClickListener(new TradeSelectDialog.SelectFinishClickListener() {
                        @Override
                        public void OnSelectFinishClickListener(List<SelectShowEntity> list) {
                            // An empty or null result leaves the stored value and the text
                            // unchanged, and the caller's listener is not called.
                            if (list != null && list.size() > 0) {
                                // Only the first item is kept, but the caller's listener receives
                                // the whole list.
                                SelectValueView.this.value = list.get(0);
                                valueView.setTextColor(getResources().getColor(R.color.t_color_Typeface_P));
                                valueView.setText(list.get(0).getName());
                                if (listener != null) {
                                    listener.OnSelectFinishClickListener(list);
                                }
                            }
                        }
                    });
                    select.show();
                }
            });
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TradeSelectDialog select = new TradeSelectDialog.Builder(getContext()).showCancel(false).setSingleCheck(true).setData
                            (SelectValueView.this.data).create();
                    select.setSelectFinishClickListener(new TradeSelectDialog.SelectFinishClickListener() {
                        @Override
                        public void OnSelectFinishClickListener(List<SelectShowEntity> list) {
                            if (list != null && list.size() > 0) {
                                SelectValueView.this.value = list.get(0);
                                valueView.setTextColor(getResources().getColor(R.color.t_color_Typeface_P));
                                valueView.setText(list.get(0).getName());
                                if (listener != null) {
                                    listener.OnSelectFinishClickListener(list);
                                }
                            }
                        }
                    });
                    select.show();
                }
            });
        } else {
            // With no data, both listeners are removed, so the row does nothing when tapped.
            this.setOnClickListener(null);
            valueView.setOnClickListener(null);
        }
    }

    /**
     * @param title 标题
     * @param data
     */
    public void initValue(String title, final List<? extends SelectShowEntity> data, String value, String hint, final TradeSelectDialog.SelectFinishClickListener listener) {
        // A variant with a fixed 16sp size and its own colors. The caller supplies the placeholder
        // hint, used only when data is non-empty. After a pick the text turns t_color_Typeface_P,
        // not color_1c1c1e.
        this.data = data;
        titleView.setText(title);
        titleView.setTextColor(getResources().getColor(R.color.color_1c1c1e));
        titleView.setTextSize(16);
        valueView.setTextSize(16);
        if (value != null) {
            valueView.setText(value);
            valueView.setTextColor(getResources().getColor(R.color.color_1c1c1e));
        } else {
            valueView.setText(this.data == null || this.data.size() == 0 ? "暂不可选择" : hint);
            valueView.setTextColor(getResources().getColor(R.color.color_abafba));
        }
        if (this.data != null && this.data.size() > 0) {
            this.setClickable(true);
            valueView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The currently shown text, which may still be the hint, is passed as the
                    // selected name so the dialog can mark the current choice.
                    QualificationSelectDialog select = new QualificationSelectDialog.Builder(getContext()).setData(SelectValueView.this
                            .data).setSelectName(valueView.getText().toString()).create();
                    select.setSelectFinishClickListener(new QualificationSelectDialog.SelectFinishClickListener() {
                        @Override
                        public void OnSelectFinishClickListener(List<SelectShowEntity> list) {
                            if (list != null && list.size() > 0) {
                                SelectValueView.this.value = list.get(0);
                                valueView.setTextColor(getResources().getColor(R.color.t_color_Typeface_P));
                                valueView.setText(list.get(0).getName());
                                if (listener != null) {
                                    listener.OnSelectFinishClickListener(list);
                                }
                            }
                        }
                    });
                    select.show();
                }
            });
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    QualificationSelectDialog select = new QualificationSelectDialog.Builder(getContext()).setData(SelectValueView.this
                            .data).setSelectName(valueView.getText().toString()).create();
                    select.setSelectFinishClickListener(new QualificationSelectDialog.SelectFinishClickListener() {
                        @Override
                        public void OnSelectFinishClickListener(List<SelectShowEntity> list) {
                            if (list != null && list.size() > 0) {
                                SelectValueView.this.value = list.get(0);
                                valueView.setTextColor(getResources().getColor(R.color.t_color_Typeface_P));
                                valueView.setText(list.get(0).getName());
                                if (listener != null) {
                                    listener.OnSelectFinishClickListener(list);
                                }
                            }
                        }
                    });
                    select.show();
                }
            });
        } else {
            this.setOnClickListener(null);
            valueView.setOnClickListener(null);
        }
    }

    /**
     * @param title       标题
     * @param data
     * @param isCanSearch
     */
    public void initValue(String title, final List<? extends SelectShowEntity> data, String value, final boolean isCanSearch, final TradeSelectDialog
            .SelectFinishClickListener listener) {
        // The same as the first picker overload, except that isCanSearch is forwarded to the
        // dialog builder.
        this.data = data;
        titleView.setText(title);
        if (value != null) {
            valueView.setText(value);
            valueView.setTextColor(getResources().getColor(R.color.t_color_Typeface_P));
        } else {
            valueView.setText(this.data == null || this.data.size() == 0 ? "暂不可选择" : "请选择");
            valueView.setTextColor(getResources().getColor(R.color.t_color_Typeface_A));
        }
        if (this.data != null && this.data.size() > 0) {
            this.setClickable(true);
            valueView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TradeSelectDialog select = new TradeSelectDialog.Builder(getContext()).showCancel(false).setSingleCheck(true)
                            .setCanSearch(isCanSearch).setData(SelectValueView.this.data).create();
                    select.setSelectFinishClickListener(new TradeSelectDialog.SelectFinishClickListener() {
                        @Override
                        public void OnSelectFinishClickListener(List<SelectShowEntity> list) {
                            if (list != null && list.size() > 0) {
                                SelectValueView.this.value = list.get(0);
                                valueView.setTextColor(getResources().getColor(R.color.t_color_Typeface_P));
                                valueView.setText(list.get(0).getName());
                                if (listener != null) {
                                    listener.OnSelectFinishClickListener(list);
                                }
                            }
                        }
                    });
                    select.show();
                }
            });
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    TradeSelectDialog select = new TradeSelectDialog.Builder(getContext()).showCancel(false).setSingleCheck(true)
                            .setCanSearch(isCanSearch).setData(SelectValueView.this.data).create();
                    select.setSelectFinishClickListener(new TradeSelectDialog.SelectFinishClickListener() {
                        @Override
                        public void OnSelectFinishClickListener(List<SelectShowEntity> list) {
                            if (list != null && list.size() > 0) {
                                SelectValueView.this.value = list.get(0);
                                valueView.setTextColor(getResources().getColor(R.color.t_color_Typeface_P));
                                valueView.setText(list.get(0).getName());
                                if (listener != null) {
                                    listener.OnSelectFinishClickListener(list);
                                }
                            }
                        }
                    });
                    select.show();
                }
            });
        } else {
            this.setOnClickListener(null);
            valueView.setOnClickListener(null);
        }
    }

    /**
     * 设置值，为空时显示提示文字
     *
     * @param value
     */
    public void setValue(String value) {
        // An empty value shows the "请选择" placeholder in the hint color. Otherwise the value is
        // shown in the normal color. The stored selection is not touched in either case.
        if (StringUtil.isEmpty(value)) {
            valueView.setText("请选择");
            valueView.setTextColor(getResources().getColor(R.color.t_color_Typeface_A));
        } else {
            valueView.setText(value);
            valueView.setTextColor(getResources().getColor(R.color.t_color_Typeface_P));
        }
    }

    //初始化输入框
    public void initEditValue(boolean isMust, String label) {
        // Builds an HTML title, with a red asterisk in front when isMust is true, for example
        // "<font color=\"red\"> * </font><font color=\"#5c5c5c\">数量</font>".
        StringBuffer sb = new StringBuffer();
        if (isMust) {
            sb.append("<font color=\"red\"> * </font>");
        }

        sb.append("<font color=\"#5c5c5c\">")
                .append(label)
                .append("</font>");
        titleView.setText(Html.fromHtml(sb.toString()));
        valueView.setVisibility(GONE);
        eidtValueView.setVisibility(VISIBLE);
        // Each call adds one more watcher, so calling initEditValue twice reports each change
        // twice.
        eidtValueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The listener field is read on each change, so setChangeListenter may be called
                // before or after initEditValue. The full current text is passed, not only the
                // changed part.
                if (changeListenter != null) {
                    changeListenter.onInputVauleChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public EditText getEidtText() {
        return eidtValueView;
    }

    public TextView getUnitView()
    {
        return unitView;
    }

    public String getEditValue() {
        // The returned text has surrounding whitespace trimmed, so input of only spaces comes back
        // as an empty string.
        return eidtValueView.getText().toString().trim();
    }

    public SelectShowEntity getValue() {
        return value;
    }

    public void setTitleAndHint(String title, String hint) {
        titleView.setText(title);
        valueView.setText(hint);
        valueView.setTextColor(getResources().getColor(R.color.color_abafba));
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getValueView() {
        return valueView;
    }

    /**
     * Removes one leading "*" from the shown title before rebuilding it, so the old marker is not
     * kept alongside the new one.
     */
    public void setIsMust(boolean isMust) {
        String text = titleView.getText().toString().trim();
        if (text.startsWith("*"))
            text = text.substring(1);
        // The view's base text color, not a span color, is reused for the rebuilt title.
        int color = titleView.getCurrentTextColor();
        titleView.setText(Html.fromHtml(getString(text, color, isMust)));
    }

    private String getString(String title, int color, boolean isMust) {
        StringBuffer sb = new StringBuffer();
        if (isMust) {
            sb.append("<font color=\"red\"> * </font>");
        }

        // The mask drops alpha. For example, Color.parseColor("#5c5c5c") is 0xFF5C5C5C, and
        // masking gives 0x5C5C5C, formatted as "#5C5C5C".
        sb.append("<font color=\"").append(String.format("#%06X", 0xFFFFFF & color)).append("\">")
                .append(title)
                .append("</font>");
        return sb.toString();
    }

    public void initValue(boolean isMust, String title, String value, final OnClickListener onClickListener) {
        // Sets a grey title with an optional asterisk and a value or placeholder via setValue. A
        // click handler goes only on the value text, and the null check lets a null listener make
        // the click do nothing. The row's own listener and data are left as they were.
        titleView.setText(Html.fromHtml(getString(title, Color.parseColor("#5c5c5c"), isMust)));
        setValue(value);
        valueView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onClickListener) {
                    onClickListener.onClick(v);
                }
            }
        });
    }

    //输入内容变化回调
    public interface EidtChangeListenter {
        void onInputVauleChange(String value);
    }
}

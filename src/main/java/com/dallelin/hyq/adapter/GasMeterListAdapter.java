/*
 * Binds gas meter cards that show a balance, a base balance, a meter number and a location the
 * user can edit. convert sizes each card, fills its text, and wires four handlers. The eye icon
 * hides or shows the balance. A card tap reaches the caller's listener. The edit icon focuses the
 * location field and opens the keyboard. The focus-change and Done handlers check the text and
 * call saveMeterLocation. That method sends the new location through HynHttpServerApi and
 * MyRequestDispatch and reports the result through OnMeterLocationDone. A keyboard-visibility
 * listener clears focus when the keyboard closes, which starts the focus-loss save path.
 */
package com.dallelin.hyq.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.hjq.toast.Toaster;
import com.renladex.response.FailResponse;
import com.dallelin.hyn.KeyboardManager;
import com.dallelin.hyn.bean.HyqSaveMeterResponse;
import com.dallelin.hyn.net.HynHttpServerApi;
import com.dallelin.hyq.bean.GasMeterBean;
import com.dallelin.iot.R;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.model.ZhugeModel;
import com.dallelin.trade.net.MyRequestDispatch;
import com.dallelin.trade.net.subscriber.TradeSubscriber;
import com.dallelin.utils.ScreenUtil;

import java.text.DecimalFormat;
import java.util.List;

public class GasMeterListAdapter extends BaseQuickAdapter<GasMeterBean, BaseViewHolder> {

    private Context context;

    /**
     * May be null; the card click checks it before calling it.
     */
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onClick(GasMeterBean data);
    }


    /**
     * context must be an Activity, because convert casts it to register the keyboard listener.
     */
    public GasMeterListAdapter(Context context, List<GasMeterBean> data, OnItemClickListener listener) {

        super(R.layout.hyq_item_gas_meter, data);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper,
                           GasMeterBean item) {
        View layout = helper.getView(R.id.item_root);
        FrameLayout.LayoutParams layoutParams;
        // With any item count other than 2, each card is 44% of the screen width, so a 1080 px
        // screen gives 475 px, and the last card gets an 8 dp end margin. With exactly 2, the
        // cards share the width less 42 dp; at density 3 that is (1080 - 126) / 2 = 477 px. The
        // height is 141.5 dp either way.
        if (getItemCount() != 2) {
            layoutParams = new FrameLayout.LayoutParams((int) (ScreenUtil.getWidth(context) * 0.44), ScreenUtil.dip2px(context, 141.5f));
            if (getItemPosition(item) == getItemCount() - 1) {
                layoutParams.setMarginEnd(ScreenUtil.dip2px(context, 8));
            }
        } else {
            layoutParams = new FrameLayout.LayoutParams((ScreenUtil.getWidth(context) - ScreenUtil.dip2px(context, 42)) / 2, ScreenUtil.dip2px(context, 141.5f));
            getItemPosition(item);
        }
        layout.setLayoutParams(layoutParams);
        EditText etLocation = helper.getView(R.id.et_location);
        // A null key listener keeps the field read-only until it gains focus; the focus handler
        // puts a TextKeyListener back while editing.
        etLocation.setKeyListener(null);

        etLocation.setEllipsize(TextUtils.TruncateAt.END);
        setMeterValue(helper, item);
        helper.setText(R.id.tv_meter_update_time, item.getUpdateTime() + "更新");
        helper.setText(R.id.tv_base_value, formatDouble(item.getBaseBalance()));
        helper.setText(R.id.et_location, item.getLocation());
        helper.setText(R.id.tv_contractNo, item.getMeterNo());
        // The icon and tag are reset on every bind, so a recycled view always starts in the shown
        // state; a null tag counts as shown.
        helper.setImageResource(R.id.img_show_hide, R.mipmap.icon_hide);
        helper.getView(R.id.img_show_hide).setTag(null);
        TextView tv = helper.getView(R.id.tv_meter_update_time);
        helper.getView(R.id.img_show_hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tag of null or true means the balance is visible, so the tap hides it. A tag
                // of false means it is hidden, so the tap shows it again.
                if (!Boolean.FALSE.equals(v.getTag())) {
                    ZhugeModel.clickYQGLEye(context, "隐藏", item.getMeterNo());
                    v.setTag(false);
                    helper.setImageResource(R.id.img_show_hide, R.mipmap.icon_hide_meter);
                    helper.setText(R.id.tv_meter_value, "****");
                    helper.setText(R.id.tv_meter_update_time, "*更新");

                } else {
                    ZhugeModel.clickYQGLEye(context, "显示", item.getMeterNo());
                    v.setTag(true);
                    helper.setImageResource(R.id.img_show_hide, R.mipmap.icon_hide);
                    helper.setText(R.id.tv_meter_update_time, item.getUpdateTime() + "更新");
                    // Goes through setMeterValue so that an empty balance again shows its
                    // placeholder and hides the update time.
                    setMeterValue(helper, item);
                }
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(item);
                }
            }
        });

        helper.getView(R.id.img_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZhugeModel.clickYQGLLocation(context, item.getMeterNo());
                // Gaining focus runs the focus handler, which makes the field editable; the cursor
                // then moves to the end of the text.
                etLocation.requestFocus();
                etLocation.setSelection(etLocation.getText().length());
                //显示软键盘
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etLocation, 0);
            }
        });

        etLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus: empty or over-long text is put back to the stored location, and changed text
                // is saved. Either way the field goes back to read-only and ellipsized.
                if (!hasFocus) {
                    String result = etLocation.getText().toString();
                    if (TextUtils.isEmpty(result)) {
                        Toaster.show("位置信息不能为空");
                        etLocation.setText(item.getLocation());
                    } else if (result.length() > 12) {
                        Toaster.show("不能超过12个字");
                        etLocation.setText(item.getLocation());
                    } else {
                        // Unchanged text triggers no request. The model's location is updated only
                        // when the save succeeds, so a failure puts the stored value back.
                        if (!TextUtils.equals(result, item.getLocation())) {
                            saveMeterLocation(result, item.getContractNo(), new OnMeterLocationDone() {
                                @Override
                                public void isSuccess(boolean success) {
                                    if (success) {
                                        item.setLocation(result);
                                        Toaster.show("保存成功");
                                    } else {
                                        etLocation.setText(item.getLocation());
                                        Toaster.show("保存失败");
                                    }
                                }
                            });
                            etLocation.clearFocus();
                        }
                    }
                    etLocation.setKeyListener(null);
                    etLocation.setEllipsize(TextUtils.TruncateAt.END);
                } else {

                    etLocation.setEllipsize(null);
                    // Restores typing without auto-capitalization while the field has focus.
                    etLocation.setKeyListener(new TextKeyListener(TextKeyListener.Capitalize.NONE, false));
                }
            }
        });
        etLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key saves only text of 1 to 12 characters; the focus-loss path checks
                // the same limits.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String result = etLocation.getText().toString();
                    if (TextUtils.isEmpty(result)) {
                        Toaster.show("位置不能为空");
                    } else if (result.length() > 12) {
                        Toaster.show("不能超过12个字");
                    } else {
                        // Unlike the focus-loss path, this saves even unchanged text. It returns
                        // true to consume the key only when a save was sent; invalid text returns
                        // false.
                        saveMeterLocation(result, item.getContractNo(), new OnMeterLocationDone() {
                            @Override
                            public void isSuccess(boolean is) {
                                if (is) {
                                    etLocation.setText(result);
                                    etLocation.clearFocus();
                                    // Moving focus to the update-time text and hiding the keyboard
                                    // ends the edit after a successful save.
                                    tv.requestFocus();
                                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(etLocation.getWindowToken(), 0);
                                    Toaster.show("保存成功");

                                } else {
                                    etLocation.setText(item.getLocation());
                                    Toaster.show("保存失败");
                                }
                            }
                        });
                        return true;
                    }
                }
                return false;
            }
        });

        // Registered again on every bind. When the keyboard hides, the field loses focus, and the
        // focus-loss save runs.
        KeyboardManager.setKeyboardVisibilityListener((Activity) context, new KeyboardManager.KeyboardVisibilityListener() {
            @Override
            public void onKeyboardVisible(boolean isVisible) {
                if (!isVisible) {
                    etLocation.clearFocus();
                    tv.requestFocus();
                }
            }
        });

    }

    /**
     * Sets the balance text. An unparseable or missing balance formats to "", which shows a
     * placeholder at 15 sp and hides the update time. Otherwise a value longer than 9 characters
     * uses 14 sp and shorter ones use 20 sp; for example "1234567.5" becomes "1234567.50" (10
     * characters, 14 sp) and "12.3" becomes "12.30" (20 sp).
     */
    private void setMeterValue(final BaseViewHolder helper, final GasMeterBean item) {


        helper.setText(R.id.tv_meter_data_type, "余额 (元)");
        String meterValue = formatDouble2(item.getBalanceAmount());
        TextView meterValueTextView = helper.getView(R.id.tv_meter_value);
        if (TextUtils.isEmpty(meterValue)) {
            helper.setText(R.id.tv_meter_value, "未获取到最新余额");
            helper.setVisible(R.id.tv_meter_update_time, false);
            meterValueTextView.setTextSize(15);


        } else {
            helper.setVisible(R.id.tv_meter_update_time, true);
            helper.setText(R.id.tv_meter_value, meterValue);
            if (meterValue.length() > 9) {
                meterValueTextView.setTextSize(14);

            } else {
                meterValueTextView.setTextSize(20);

            }
        }

        // The colors are the same whatever the balance state.
        helper.setBackgroundColor(R.id.ll_meter_bg, Color.parseColor("#0473FF"));
        helper.setTextColor(R.id.tv_meter_update_time, Color.parseColor("#A8C8FF"));
        helper.setTextColor(R.id.tv_base_value, Color.parseColor("#A8C8FF"));
        helper.setTextColor(R.id.tv_contractNo, Color.parseColor("#A8C8FF"));
        helper.setTextColor(R.id.et_location, Color.parseColor("#A8C8FF"));
        ((ImageView) helper.getView(R.id.img_location)).setColorFilter(Color.parseColor("#A8C8FF"));
        ((ImageView) helper.getView(R.id.img_edit)).setColorFilter(Color.parseColor("#A8C8FF"));
        ((ImageView) helper.getView(R.id.img_meter)).setColorFilter(Color.parseColor("#A8C8FF"));
        ((ImageView) helper.getView(R.id.img_meter_value)).setColorFilter(Color.parseColor("#A8C8FF"));
        ((ImageView) helper.getView(R.id.img_show_hide)).setColorFilter(Color.parseColor("#FFFFFF"));

    }


    /**
     * Formats to two decimals, so "3.456" gives "3.46". Null or unparseable input throws inside
     * the try and yields "--".
     */
    public String formatDouble(String string) {
        try {
            double v = Double.parseDouble(string);
            DecimalFormat decimalFormat = new DecimalFormat("0.00");

            return decimalFormat.format(v);
        } catch (Exception e) {
            return "--";
        }
    }

    /**
     * Same formatting, but failure yields "", which setMeterValue treats as a missing balance.
     */
    public String formatDouble2(String string) {
        try {
            double v = Double.parseDouble(string);
            DecimalFormat decimalFormat = new DecimalFormat("0.00");

            return decimalFormat.format(v);
        } catch (Exception e) {
            return "";
        }
    }


    public void saveMeterLocation(String meterLocation, String contractNo, OnMeterLocationDone listener) {
        UserManger userManger = UserManger.getInstance();
        // When the user is not logged in, it returns without calling the listener, so neither the
        // success nor the failure branch runs.
        if (!userManger.isLogin()) {
            return;
        }

        HynHttpServerApi api = new HynHttpServerApi();
        // Any successful call reports true without reading the response body; any failure reports
        // false.
        MyRequestDispatch.excute(api.saveMeterLocation(meterLocation, contractNo), new TradeSubscriber<HyqSaveMeterResponse>() {
            @Override
            public void call(HyqSaveMeterResponse HyqSaveMeterResponse) {
                listener.isSuccess(true);
            }

            @Override
            public void fail(FailResponse failResponse) {
                listener.isSuccess(false);
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the single item layout.
        return 0;
    }

    interface OnMeterLocationDone {
        void isSuccess(boolean ischange);
    }


}

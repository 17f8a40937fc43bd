/*
 * Binds push-setting entries into rows that show a business name and a checked or unchecked image
 * for one channel chosen by mode: 0 reads the phone SMS flag and 1 reads the app push flag. A row
 * tap does not change the image itself. After permission and availability checks, it passes the
 * row's position, setId and current state to the OnClickView callback, which is left to update the
 * data and rebind.
 */
package com.dallelin.trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dallelin.base.adapter.MyRecyclerViewBaseAdapter;
import com.dallelin.iot.R;
import com.dallelin.trade.entity.PushSettingEntity;
import com.dallelin.utils.StringUtil;

public class NotedAdapter extends MyRecyclerViewBaseAdapter<PushSettingEntity, NotedAdapter.ViewHolder> {
    private OnClickView onCliclView;
    private Context cx;
    private int mode = 0;  //0 短信 ，1 app消息推送
    private boolean isCanEdit = true;  //是否可以编辑
    private boolean isAllCanSet = true; //是否都可设置

    public interface OnClickView {
        void onClick(int position, String setId, boolean isCheck);
    }

    public NotedAdapter(Context cx, OnClickView onCliclView, boolean isCanEdit) {
        this.cx = cx;
        this.onCliclView = onCliclView;
        this.isCanEdit = isCanEdit;
    }

    /**
     * Only affects rows bound after this call; the method does not trigger a rebind itself.
     */
    public void setMode(int mode, boolean isAllCanSet) {
        this.isAllCanSet = isAllCanSet;
        this.mode = mode;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(cx).inflate(R.layout.t_noted_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        PushSettingEntity entity = getData().get(position);
        holder.nameView.setText(entity.getBusiness());
        // A flag counts as set only when it equals "1". For example, in mode 0 an entry with
        // mobilePhoneSend "1" and ifSend "0" shows the checked image.
        boolean isCheck = (mode == 1 && StringUtil.isQualsStr(entity.getIfSend(), "1")) || (mode == 0 && StringUtil.isQualsStr(entity.getMobilePhoneSend(), "1")) ? true : false;
        holder.checkView.setBackground(isCheck ? cx.getResources().getDrawable(R.drawable.login_cb_y) : cx.getResources().getDrawable(R.drawable.login_cb_n));
        // The tag holds this row's setId, so the click handler can compare it with the setId the
        // listener was built with.
        holder.item.setTag(entity.getSetId());
        holder.item.setOnClickListener(new MyClickLisenter(entity.getSetId(), isCheck, position));
    }

    public class MyClickLisenter implements View.OnClickListener {
        private String setId;
        private boolean isCheck;
        private int position;

        public MyClickLisenter(String setId, boolean isCheck, int position) {
            this.setId = setId;
            this.isCheck = isCheck;
            this.position = position;
        }


        @Override
        public void onClick(View v) {

            // Checks run in a fixed order, and the first one that fails shows its toast and stops:
            // no edit permission (sub-account), then master switch off, then item disabled for the
            // current channel.
            if (!isCanEdit) {
                Toast.makeText(cx, "子账号，不能修改", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!isAllCanSet) {
                Toast.makeText(cx, "消息总开关已关闭", Toast.LENGTH_SHORT).show();
                return;
            }

            // && binds tighter than ||, so mode 1 tests the mobile-disabled flag and mode 0 tests
            // the SMS-disabled flag.
            if (mode == 1 && getData().get(position).isDisabledMobile() || mode == 0 && getData().get(position).isDisabledSms()) {
                Toast.makeText(cx, "该选项不可操作", Toast.LENGTH_SHORT).show();
                return;
            }

            // An entry with a null setId leaves the tag null, so its taps never reach the
            // callback. isCheck is the state before the tap, not after it.
            if (v.getTag() != null && StringUtil.isQualsStr(setId, (String) v.getTag())) {
                if (onCliclView != null) {
                    onCliclView.onClick(position, setId, isCheck);
                }
            }
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView checkView;
        View item;

        public ViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.t_noted_name_view);
            checkView = (ImageView) itemView.findViewById(R.id.t_noted_value_view);
            item = itemView.findViewById(R.id.t_noted_layout);
        }
    }
}

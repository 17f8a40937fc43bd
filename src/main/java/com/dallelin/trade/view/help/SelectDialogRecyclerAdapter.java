/*
 * RecyclerView adapter for a single-choice list. Each row shows an entity name and a checkbox that
 * is ticked only at selectPosition. The row divider is hidden on the last row. A tap moves
 * selectPosition, rebinds the old and new rows, and reports the new position to the listener.
 */
package com.dallelin.trade.view.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dallelin.iot.R;
import com.dallelin.trade.entity.SelectShowEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择框的列表：单选，选中项打勾
 */
public class SelectDialogRecyclerAdapter extends RecyclerView.Adapter<SelectDialogRecyclerAdapter.Holder> {
    private final Context context;
    /**
     * The initial choice comes from the constructor. A value outside the list ticks no row.
     */
    private int selectPosition;
    private List<? extends SelectShowEntity> data = new ArrayList<>();
    private OnItemClickLisenter listener;

    public interface OnItemClickLisenter {
        void onClick(int position);
    }

    public SelectDialogRecyclerAdapter(Context context, int selectPosition) {
        this.context = context;
        this.selectPosition = selectPosition;
    }

    public void setData(List<? extends SelectShowEntity> data) {
        // Null is replaced by an empty list, so getItemCount and binding never see null.
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public void setOnItemClickLisenter(OnItemClickLisenter listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.popdialog_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.message.setText(data.get(position).getName());
        holder.checkBox.setChecked(position == selectPosition);
        // Example: with 3 items, only position 2 hides its divider.
        holder.line.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            int old = selectPosition;
            // Reads the holder's position at tap time rather than the position captured when the
            // row was bound.
            selectPosition = holder.getAdapterPosition();
            // Both the old and the new row are rebound, so the old tick is cleared. If they are
            // the same row, it simply refreshes twice.
            notifyItemChanged(old);
            notifyItemChanged(selectPosition);
            if (listener != null) listener.onClick(selectPosition);
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView message;
        final TextView line;
        final CheckBox checkBox;

        Holder(View view) {
            super(view);
            message = view.findViewById(R.id.tv_message);
            line = view.findViewById(R.id.tv_line);
            checkBox = view.findViewById(R.id.checkbox);
        }
    }
}

/*
 * Shows subscription plans as rows with a price, an underlined "N Days" duration and a checkbox,
 * and keeps at most one row checked. The adapter holds one selected index. Tapping a row's card or
 * its checkbox moves that index and asks RecyclerView to rebind the old and new rows, so only the
 * new row shows checked. It then passes the new index to the listener given to
 * setOnItemClickListener, which must be set before the first tap.
 */
package com.brivavel.app.adapters;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavel.app.R;
import com.brivavel.app.models.PlanItem;
import com.brivavel.app.utils.rvOnClickListener;

import java.util.ArrayList;

public class PlanListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * NO_POSITION means nothing is selected, so no checkbox starts checked.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;
    /**
     * Kept by reference, so the caller's later changes to this list are what gets bound; a null
     * list counts as empty.
     */
    private final ArrayList<PlanItem> dataList;
    private final Context mContext;
    private rvOnClickListener clickListener;

    public PlanListAdapter(Context context, ArrayList<PlanItem> dataList) {
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public int getItemCount() {
        return (null != dataList ? dataList.size() : 0);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int i) {

        // onCreateViewHolder creates only ItemRowHolder, so every holder bound here has that type.
        final ItemRowHolder holder = (ItemRowHolder) viewHolder;
        PlanItem singleItem = dataList.get(i);
        // Concatenating with an empty string turns planPrice into text whatever its type, so
        // setText gets a CharSequence.
        holder.textPlanPrice.setText("" + singleItem.planPrice);

        // The span covers the whole string, so plan_days 30 gives "30 Days" underlined from index
        // 0 to 7.
        SpannableString content = new SpannableString(singleItem.plan_days + " Days");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);

        holder.textPlanDuration.setText(content);
        // Views are recycled and keep their old checked state, so each bind sets it from
        // selectedPosition.
        holder.checkBox.setChecked(i == selectedPosition);

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int previousSelectedPosition = selectedPosition;
                // The position is read at click time rather than taken from i, which could be out
                // of date once rows move.
                selectedPosition = holder.getBindingAdapterPosition();
                // Notify the adapter about the changes
                notifyItemChanged(previousSelectedPosition);
                notifyItemChanged(selectedPosition);
                // Manually update the checkbox state
                holder.checkBox.setChecked(true);
                clickListener.onItemClick(selectedPosition);
            }
        });

        // Same steps as the card click except the manual setChecked: the CheckBox toggles itself,
        // and the rebind of selectedPosition sets it checked again even if the tap had unchecked
        // it.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int previousSelectedPosition = selectedPosition;
                selectedPosition = holder.getBindingAdapterPosition();
                // Notify the adapter about the changes
                notifyItemChanged(previousSelectedPosition);
                notifyItemChanged(selectedPosition);
                clickListener.onItemClick(selectedPosition);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_select_plan, viewGroup, false);
        return new ItemRowHolder(v);
    }


    class ItemRowHolder extends RecyclerView.ViewHolder {

        TextView textPlanPrice, textPlanDuration, textPlanCurrency;
        CheckBox checkBox;
        CardView rootLayout;

        ItemRowHolder(View itemView) {
            super(itemView);
            this.textPlanPrice = itemView.findViewById(R.id.textPrice);
            this.textPlanDuration = itemView.findViewById(R.id.textDay);
            this.textPlanCurrency = itemView.findViewById(R.id.textCurrency);
            this.checkBox = itemView.findViewById(R.id.radioButton);
            this.rootLayout = itemView.findViewById(R.id.rootLayout);
        }
    }

    public void setOnItemClickListener(rvOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

}

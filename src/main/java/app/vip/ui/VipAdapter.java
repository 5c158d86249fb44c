/*
 * Shows the VIP plans as list rows: setItems swaps in a new list and redraws every row,
 * onBindViewHolder fills a row's name, description and formatted price and marks it selected from
 * the item's selected flag, and a tap on a row hands that row's VipItem to the ItemListener given
 * at construction.
 */
package app.vip.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.vip.data.VipItem;

import com.dorvitix.jiakao.cms.R;

/**
 * Rows of the VIP plans; the selected plan is drawn in its selected state and a tap reports the plan.
 */
public class VipAdapter extends RecyclerView.Adapter<VipAdapter.Holder> {
    private final ItemListener listener;
    /**
     * Starts empty, so getItemCount is 0 before setItems. setItems keeps the caller's list itself,
     * not a copy, and the list must not be null because getItemCount reads its size.
     */
    private List<VipItem> items = new ArrayList<>();

    public VipAdapter(ItemListener listener) {
        this.listener = listener;
    }

    public void setItems(List<VipItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.smartapp_item_vip, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        VipItem item = items.get(position);
        holder.name.setText(item.name);
        holder.description.setText(item.description);
        holder.price.setText(holder.itemView.getContext().getString(R.string.vip_price_format, String.valueOf(item.price)));
        holder.itemView.setSelected(item.selected);
        // The listener is set again on every bind, so a recycled row reports the item it now
        // shows, not the one it was first bound to.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface ItemListener {
        void onItemClick(VipItem item);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView description;
        final TextView price;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.vip_name);
            description = view.findViewById(R.id.vip_description);
            price = view.findViewById(R.id.vip_price);
        }
    }
}

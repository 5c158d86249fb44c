/*
 * Shows pay options as a single-selection list. A click makes the tapped option the only selected
 * one and refreshes both the old and the new row, and convert draws each row's name, price and
 * selected look from the selectedItems collection shared with the base adapter.
 */
package app.core.common.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorvitix.jiakao.cms.vip.datemodel.PayConfigClient;

import java.util.List;

import app.core.common.base.callback.BaseAdapter;

public class VipPayAdapter extends BaseAdapter<PayConfigClient.VipBenefit.PayList, BaseViewHolder> {

    public VipPayAdapter(@Nullable List<PayConfigClient.VipBenefit.PayList> data) {
        super(2131427424, data);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The old selection's row is refreshed so convert redraws it unselected; if that item has
        // left the data list, indexOf gives -1 and no row is refreshed.
        if (!selectedItems.isEmpty()) {
            PayConfigClient.VipBenefit.PayList current = selectedItems.first();
            int idx = getData().indexOf(current);
            if (idx != -1) {
                notifyItemChanged(idx);
            }
        }
        selectedItems.clear();
        selectedItems.add(getItem(position));
        notifyItemChanged(position);
        // The base handling runs only after the new selection and both row refreshes are in place.
        super.onItemClick(view, position);
    }

    @Override
    public void convert(BaseViewHolder helper, PayConfigClient.VipBenefit.PayList item) {

        // Selection is decided by membership in selectedItems, so whether a row looks selected
        // depends on how that collection compares pay items.
        boolean selected = selectedItems.contains(item);
        helper.setText(2131231394, item.getName());

        helper.setText(2131231403, "¥" + item.getPayPrice());

        ConstraintLayout itemView = (ConstraintLayout) helper.itemView;
        helper.setVisible(2131231050, selected);

        if (selected) {
            itemView.setBackgroundResource(2131165389);
        } else {
            itemView.setBackgroundResource(2131165388);
        }
    }
}

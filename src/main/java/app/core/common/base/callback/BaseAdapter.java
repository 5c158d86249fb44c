package app.core.common.base.callback;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;
import java.util.TreeSet;

/**
 * List adapter that keeps a set of selected items and routes item taps through onItemClick, so a
 * subclass can update the selection before the click listener runs.
 */
public abstract class BaseAdapter<T, VH extends BaseViewHolder> extends BaseQuickAdapter<T, VH> {
    /**
     * TreeSet orders by natural order, so T must be Comparable or adding throws
     * ClassCastException; items comparing equal are held once.
     */
    public final TreeSet<T> selectedItems = new TreeSet<>();

    public BaseAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public TreeSet<T> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Every tap goes through onItemClick; an override that updates selectedItems before calling
     * super lets the listener see the new selection.
     */
    @Override
    protected void setOnItemClick(View view, int position) {
        onItemClick(view, position);
    }

    public void onItemClick(View view, int position) {
        super.setOnItemClick(view, position);
    }
}

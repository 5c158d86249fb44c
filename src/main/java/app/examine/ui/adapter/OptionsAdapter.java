package app.examine.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.base.callback.ResultCallback;
import app.data.AppUtils;

import com.dorvitix.jiakao.cms.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the options as "A、..." rows. A single-choice tap answers at once; in multi-select the
 * taps toggle and the confirm row under the options answers. The answer is the sorted letters
 * chosen, and the list takes no taps after it.
 */
public class OptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<String> options;
    /**
     * Letters of the chosen options, e.g. ['A', 'C'].
     */
    private final List<Character> selected = new ArrayList<>();
    private ResultCallback<List<Character>> callback;
    private Button confirmButton;
    private boolean answered;
    /**
     * A private list until keepAnswerIn swaps in the caller's.
     */
    private List<Character> kept = new ArrayList<>();

    public OptionsAdapter(List<String> options) {
        this.options = options;
    }

    public void setMultiSelect(boolean multiSelect, Context context) {
        // Dropping the old button removes the confirm row when switching back to single choice.
        confirmButton = null;
        if (multiSelect) {
            confirmButton = new Button(context);
            confirmButton.setText(R.string.examine_option_confirm);
            // Confirm with nothing chosen does nothing, as submit() ignores an empty selection.
            confirmButton.setOnClickListener(v -> submit());
        }
        notifyDataSetChanged();
    }

    public void setOnAnswerCallback(ResultCallback<List<Character>> callback) {
        this.callback = callback;
    }

    /**
     * Keeps the answer in this list, which outlives the adapter. An answer it already holds is
     * taken again at once, so a page built anew shows it and takes no taps.
     */
    public void keepAnswerIn(List<Character> kept) {
        this.kept = kept;
        // Adds to selected rather than replacing it, so call this before any tap; an empty list
        // leaves the page open for taps.
        selected.addAll(kept);
        submit();
    }

    private void submit() {
        // Answered once per adapter; later submits are ignored.
        if (answered || selected.isEmpty()) {
            return;
        }
        answered = true;
        // Sorted so taps C then A still give [A, C].
        Collections.sort(selected);
        // Cleared and refilled in place so the caller's list object holds the answer.
        kept.clear();
        kept.addAll(selected);
        if (callback != null) {
            // The callback gets a copy; changing it does not touch selected.
            callback.onSuccess(new ArrayList<>(selected));
        }
    }

    private void onOptionClick(int position) {
        if (answered) {
            return;
        }
        // Position 0 is 'A'; the confirm row never reaches here, having no option listener.
        char letter = AppUtils.indexToLabel(position).charAt(0);
        if (confirmButton == null) {
            selected.clear();
            selected.add(letter);
            notifyItemChanged(position);
            submit();
        } else {
            // Cast to Character so remove(Object) runs; remove(int) would treat the char as an
            // index.
            if (!selected.remove((Character) letter)) {
                selected.add(letter);
            }
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        // The confirm row is the extra last item, present only in multi-select.
        return options.size() + (confirmButton != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the confirm row, whose view is the single Button.
        return position < options.size() ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = viewType == 0
                ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examine_option, parent, false)
                : confirmButton;
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The confirm row was set up in setMultiSelect; nothing to bind.
        if (position >= options.size()) {
            return;
        }
        String label = AppUtils.indexToLabel(position);
        TextView text = (TextView) holder.itemView;
        text.setText(label + "、" + options.get(position));
        text.setSelected(selected.contains(label.charAt(0)));
        // The position is read at tap time, so the tap maps to the right option after list
        // changes.
        text.setOnClickListener(v -> onOptionClick(holder.getAdapterPosition()));
    }
}

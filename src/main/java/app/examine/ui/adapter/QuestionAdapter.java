/*
 * Shows one cell per DoneQuestion, numbered from 1 by position, with a background chosen by that
 * question's state. A tap passes the cell's position at tap time to the callback's onSuccess. The
 * list is kept as passed and is public, so changes made through it show only after a notify call
 * on the adapter.
 */
package app.examine.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.common.base.callback.ResultCallback;

import com.dorvitix.jiakao.cms.R;
import com.dorvitix.jiakao.cms.datemodel.DoneQuestion;

import java.util.List;

/**
 * The answer sheet: one numbered cell per question, coloured by its state (not done, right,
 * wrong); a tap reports the cell's position.
 */
public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Indexed by getState(): 0 is not done, 1 right and 2 wrong; any other state throws
     * ArrayIndexOutOfBoundsException during binding.
     */
    private static final int[] STATE_COLORS = {R.color.examine_sheet_undone, R.color.examine_sheet_right, R.color.examine_sheet_wrong};
    public final List<DoneQuestion> questions;
    private final ResultCallback<Integer> onItemClick;

    public QuestionAdapter(List<DoneQuestion> questions, ResultCallback<Integer> onItemClick) {
        this.questions = questions;
        this.onItemClick = onItemClick;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_examine_sheet, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView cell = (TextView) holder.itemView;
        cell.setText(String.valueOf(position + 1));
        cell.setBackgroundResource(STATE_COLORS[questions.get(position).getState()]);
        // Reads the position when tapped instead of capturing position, so a cell still reports
        // its current index after items move.
        cell.setOnClickListener(v -> onItemClick.onSuccess(holder.getAdapterPosition()));
    }
}

/*
 * Binds the choice sheet's entries into two-line radio rows, reading every list and flag directly
 * from the owning ChoiceSheetFragment instead of keeping a copy. The item count follows the
 * fragment's labels. Each bind sets the label and shows or hides the sub-label by hasSubs. It
 * checks the radio only at selectedIndex and attaches a click listener tied to that holder.
 */
package choice;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import listeners.RowClickListener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalteria.talking_clock.R;

public final class ChoiceAdapter extends RecyclerView.Adapter {
    public final ChoiceSheetFragment fragment;

    public ChoiceAdapter(ChoiceSheetFragment choiceSheetFragment) {
        this.fragment = choiceSheetFragment;
    }

    @Override
    public final int getItemCount() {
        return this.fragment.labels.size();
    }

    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, int position) {
        ChoiceViewHolder choiceViewHolder = (ChoiceViewHolder) viewHolder;
        ChoiceSheetFragment choiceSheetFragment = this.fragment;
        String label = (String) choiceSheetFragment.labels.get(position);
        TextView labelView = choiceViewHolder.label;
        TextView subLabelView = choiceViewHolder.subLabel;
        labelView.setText(label);
        if (choiceSheetFragment.hasSubs) {
            // Rows are recycled, so visibility is set on both branches.
            subLabelView.setVisibility(View.VISIBLE);
            subLabelView.setText((CharSequence) choiceSheetFragment.subs.get(position));
        } else {
            subLabelView.setVisibility(View.GONE);
        }
        // With selectedIndex at -1, as when no "selected" argument is given, no row is checked.
        choiceViewHolder.radio.setChecked(position == choiceSheetFragment.selectedIndex);
        // Set on every bind so a recycled row does not keep the listener of the row it showed
        // before.
        choiceViewHolder.itemView.setOnClickListener(new RowClickListener(3, this, choiceViewHolder));
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        return new ChoiceViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_choice_two_line, viewGroup, false));
    }
}

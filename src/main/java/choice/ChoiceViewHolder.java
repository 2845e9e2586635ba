/*
 * Caches the label, sub-label and radio button of one inflated choice row so ChoiceAdapter binds
 * them without repeated lookups, and the row layout must contain all three ids.
 */
package choice;

import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalteria.talking_clock.R;

public final class ChoiceViewHolder extends ViewHolder {
    public final TextView label;
    public final RadioButton radio;
    public final TextView subLabel;

    public ChoiceViewHolder(View view) {
        super(view);
        this.label = (TextView) view.findViewById(R.id.tvLabel);
        this.subLabel = (TextView) view.findViewById(R.id.tvSub);
        this.radio = (RadioButton) view.findViewById(R.id.radio);
    }
}

/*
 * Bottom-sheet dialog listing choices with a title, an optional sub-label per row and one
 * preselected row. onCreateView reads the title, labels, sub-labels and selected index from the
 * fragment arguments and copies them into the fragment's own fields. It then attaches a
 * ChoiceAdapter that reads those fields back while binding rows. onStart reconfigures the sheet's
 * BottomSheetBehavior to fit its content and skip the collapsed state. Finally it posts an
 * ExpandSheetTask onto the sheet view's message queue.
 */
package choice;

import actions.CaseClickListener;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import tasks.Callback;
import tasks.ExpandSheetTask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.dalteria.talking_clock.R;

import java.util.ArrayList;

public class ChoiceSheetFragment extends BottomSheetDialogFragment {
    /**
     * Read by ChoiceAdapter for the row count and text, and cleared and refilled on each view
     * creation.
     */
    public final ArrayList labels = new ArrayList();
    public boolean hasSubs = false;

    public Callback pendingCallback;

    public RecyclerView recyclerView;
    /**
     * -1 means no row is checked, and a value outside the label range likewise checks none.
     */
    public int selectedIndex = -1;

    public final ArrayList subs = new ArrayList();

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.bottomsheet_choice_list, viewGroup, false);
        TextView titleView = (TextView) view.findViewById(R.id.tvTitle);
        TextView subtitleView = (TextView) view.findViewById(R.id.tvSub);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.rvList);
        Bundle arguments = getArguments();
        String defaultTitle = "Select";
        // Without arguments the title is "Select", the label list is empty and there are no
        // sub-labels.
        String title = arguments != null ? arguments.getString("title", defaultTitle) : defaultTitle;
        // getStringArrayList gives null when the key is absent, which the null checks below
        // absorb.
        ArrayList labelList = arguments != null ? arguments.getStringArrayList("labels") : new ArrayList();
        ArrayList subList = arguments != null ? arguments.getStringArrayList("subs") : null;
        this.selectedIndex = arguments != null ? arguments.getInt("selected", -1) : -1;
        titleView.setText(title);
        // Cleared before refilling so a recreated view does not append to labels from an earlier
        // one.
        this.labels.clear();
        if (labelList != null) {
            this.labels.addAll(labelList);
        }
        this.subs.clear();
        if (subList != null) {
            this.subs.addAll(subList);
        }
        // Sub-labels are shown only when there is one for every label.
        this.hasSubs = subList != null && subList.size() == this.labels.size();
        // Nothing here sets the subtitle, so it stays visible only if the layout itself supplies
        // text.
        if (subtitleView != null && (subtitleView.getText() == null || subtitleView.getText().length() == 0)) {
            subtitleView.setVisibility(View.GONE);
        }
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setNestedScrollingEnabled(false);
        this.recyclerView.setAdapter(new ChoiceAdapter(this));
        view.findViewById(R.id.ivDropArrow).setOnClickListener(new CaseClickListener(8, this));
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // getDialog can be null or another Dialog type, and only a BottomSheetDialog has the
        // design_bottom_sheet container.
        if (getDialog() instanceof BottomSheetDialog) {
            View bottomSheet = ((BottomSheetDialog) getDialog()).findViewById(com.google.android.material.R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackground(null);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setFitToContents(true);
                // With skipCollapsed, hiding from the expanded state goes straight to hidden
                // instead of stopping at the peek height.
                behavior.setSkipCollapsed(true);
                behavior.setDraggable(true);
                behavior.setPeekHeight(BottomSheetBehavior.PEEK_HEIGHT_AUTO, true);
                bottomSheet.post(new ExpandSheetTask(this, bottomSheet, behavior, 6));
            }
        }
    }
}

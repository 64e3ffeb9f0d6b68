/*
 * Shows a two-level checkable list of problem phenomena and writes each tap straight back into the
 * beans, so the list passed in also records what the user selected. Group and child rows are each
 * a bare CheckBox, reused from convertView when that view is a CheckBox. Groups are indented 8 dp
 * and children 32 dp.
 */
package com.zendador.cloud.platform.strategy.core.modules.feedback.ui.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;

import com.zendador.cloud.platform.strategy.core.modules.feedback.model.ProblemPhenomenonBean;

import java.util.List;

/**
 * The problem phenomena of the feedback form: a group per phenomenon, its detailed phenomena
 * below it, each with a check box. Unchecking a group clears its children.
 */
public class ProblemPhenomenonAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<ProblemPhenomenonBean> phenomenonList;

    public ProblemPhenomenonAdapter(Context context, List<ProblemPhenomenonBean> phenomenonList) {
        this.context = context;
        this.phenomenonList = phenomenonList;
    }

    @Override
    public int getGroupCount() {
        // A null list shows no groups. The other lookups expect a non-null list, and a non-null
        // child list in each group.
        return phenomenonList == null ? 0 : phenomenonList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return getGroup(groupPosition).getChildPhenomenonList().size();
    }

    @Override
    public ProblemPhenomenonBean getGroup(int groupPosition) {
        return phenomenonList.get(groupPosition);
    }

    @Override
    public ProblemPhenomenonBean getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getChildPhenomenonList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids and hasStableIds returns false, so ids are not kept across data
        // changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ProblemPhenomenonBean group = getGroup(groupPosition);
        CheckBox checkBox = obtainCheckBox(convertView, 8);
        checkBox.setText(group.getDescription());
        checkBox.setChecked(group.isChecked());
        // A new listener is set on every bind. It replaces the one left on a recycled view, so the
        // tap updates the bean now shown.
        checkBox.setOnClickListener(v -> {
            // By the time the listener runs, the box already shows its new state, so copying
            // isChecked into the bean keeps the two in step.
            group.setChecked(checkBox.isChecked());
            if (!group.isChecked()) {
                group.setAllChildUnCheck();
            }
            // Redraws every row, so children cleared above also lose their checks on screen.
            notifyDataSetChanged();
        });
        return checkBox;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ProblemPhenomenonBean child = getChild(groupPosition, childPosition);
        CheckBox checkBox = obtainCheckBox(convertView, 32);
        checkBox.setText(child.getDescription());
        checkBox.setChecked(child.isChecked());
        // A child tap changes only that child. The group's state stays as it is, and no redraw is
        // asked for.
        checkBox.setOnClickListener(v -> child.setChecked(checkBox.isChecked()));
        return checkBox;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private CheckBox obtainCheckBox(View convertView, int paddingStartDp) {
        CheckBox checkBox = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        // Converts dp to whole pixels for the screen density, truncating any fraction. For
        // example, 8 dp at density 2.0 gives 16 px, and 32 dp at density 1.5 gives 48 px.
        int paddingStart = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingStartDp, context.getResources().getDisplayMetrics());
        // Only the left padding changes; the top, right and bottom padding are kept from the box
        // itself.
        checkBox.setPadding(paddingStart, checkBox.getPaddingTop(), checkBox.getPaddingRight(), checkBox.getPaddingBottom());
        return checkBox;
    }
}

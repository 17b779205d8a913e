/*
 * Adapts an array of ViewProvider groups to an ExpandableListView, with one extra leading group
 * that shows the fragment's tab view for the category. Positions are shifted by one throughout:
 * getGroupAt turns list group g into groups[g - 1], and each callback treats its null result as
 * the spacer. After groups change, applyGroupStates must run so that each group's expansion
 * follows its own collapsed state. The static helpers build rows and details pages for card-list
 * groups from engine results.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.belraren.chinesesystem.BelrarenDefnItem;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.DefinitionAdapter;

/**
 * The list of one entry-details tab ("dict", "chars", "words", "sents"): list group 0 is the spacer
 * under the details header, group i + 1 shows groups[i]. A definition group's header is its
 * first item's header; other groups get a title row whose button collapses them.
 */
public final class EntryListAdapter extends BaseExpandableListAdapter {
    public final DetailsFragment fragment;
    public final LayoutInflater inflater;
    public String category;
    public ViewProvider[] groups;
    /** The tab's results have arrived (an empty result counts). */
    public boolean loaded;

    public EntryListAdapter(DetailsFragment fragment, Context context) {
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    public final ViewProvider getGroupAt(int groupPosition, int childPosition) {
        // childPosition is ignored. For example, groupPosition 3 reads groups[2], while
        // groupPosition 0, or position 3 with only two groups, gives null.
        int index = groupPosition - 1;
        return groups == null || index < 0 || index >= groups.length ? null : groups[index];
    }

    /** The details page for a row of a group, or null. */
    public final DetailsFragment getEntryAt(int groupPosition, int childPosition) {
        ViewProvider group = getGroupAt(groupPosition, childPosition);
        // A null group, meaning the spacer or a position out of range, gives null without asking
        // any provider.
        return group == null ? null : group.getItemAt(childPosition, false);
    }

    /** Opens or closes the list's groups as each group says. */
    public final void applyGroupStates(ExpandableListView list) {
        // Without a list there is nothing to expand, so the adapter is not notified either.
        if (list == null) {
            return;
        }
        // Data is re-read first, so the group count matches groups before any group is expanded or
        // collapsed.
        notifyDataSetChanged();
        // The spacer group is always expanded, though it has no children.
        list.expandGroup(0);
        for (int i = 0; groups != null && i < groups.length; i++) {
            if (isCollapsed(groups[i])) {
                // The list position is i + 1 because of the leading spacer group.
                list.collapseGroup(i + 1);
            } else {
                list.expandGroup(i + 1);
            }
        }
    }

    static boolean isCollapsed(ViewProvider group) {
        if (group instanceof DefinitionAdapter) {
            DefinitionAdapter definitions = (DefinitionAdapter) group;
            // A definition group takes its collapsed state from the f flag of its first item. An
            // empty definition group counts as expanded.
            return !definitions.definitionItems.isEmpty() && ((BelrarenDefnItem) definitions.definitionItems.get(0)).f;
        }
        // Every other kind of group uses its own collapsed field.
        return group.collapsed;
    }

    @Override
    public final int getGroupCount() {
        // One more than groups, for the spacer. With no groups, only the spacer shows.
        return groups == null ? 1 : groups.length + 1;
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        ViewProvider group = getGroupAt(groupPosition, 0);
        return group == null ? 0 : group.getCount();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return getGroupAt(groupPosition, 0);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // The child object is just its position, since the group builds each row from its
        // position.
        return childPosition;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final boolean hasStableIds() {
        // Ids are positions, which shift whenever groups change.
        return false;
    }

    @Override
    public final int getGroupTypeCount() {
        // There are three view types, so convertView is reused only within a kind: 0 spacer, 1
        // definition header, 2 title button.
        return 3;
    }

    @Override
    public final int getGroupType(int groupPosition) {
        ViewProvider group = getGroupAt(groupPosition, 0);
        return group == null ? 0 : group instanceof DefinitionAdapter ? 1 : 2;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean expanded, View convertView, ViewGroup parent) {
        ViewProvider group = getGroupAt(groupPosition, 0);
        if (group == null) {
            // When the fragment has no view for this category, a plain empty View is returned.
            View spacer = fragment.tabViewFor(category);
            return spacer != null ? spacer : new View(parent.getContext());
        }
        if (group instanceof DefinitionAdapter) {
            // The index passed on is groupPosition - 1, the index into groups.
            return ((DefinitionAdapter) group).headerViewFor(inflater, convertView, groupPosition - 1, 0);
        }
        Button button = convertView instanceof Button ? (Button) convertView : new Button(parent.getContext());
        button.setText(group.title);
        button.setTypeface(BelrarenDroid.getRegularTypeface());
        // The tag carries the list group position, so the click handler can tell which title was
        // pressed.
        button.setTag(Integer.valueOf(groupPosition));
        button.setOnClickListener(new ClickDispatcher(this, (byte) 7));
        // Passes the opposite of the expanded state.
        fragment.setExpandCollapseIcon(button, !expanded);
        return button;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewProvider group = getGroupAt(groupPosition, childPosition);
        // There is no null check here, because only real groups report a child count above zero.
        return group.createView(inflater, convertView, parent, groupPosition - 1, childPosition);
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Definition rows are not selectable, and rows of every other group are.
        return !(getGroupAt(groupPosition, childPosition) instanceof DefinitionAdapter);
    }

    /** A row of a card-list group: the engine's one-line text for result i of the list. */
    static View cardRow(DetailsFragment fragment, View convertView, CardHandle cards, int index) {
        android.widget.TextView row = convertView instanceof android.widget.TextView ? (android.widget.TextView) convertView
                : new android.widget.TextView(fragment.requireContext());
        // The padding is 16 dp at the sides and 8 dp at top and bottom; at density 2.0 that is 32
        // and 16 pixels.
        int pad = Math.round(16.0f * BelrarenDroid.density);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setTextColor(BelrarenDroid.textColor);
        row.setTypeface(BelrarenDroid.getRegularTypeface());
        // The text size in dp comes from engine setting 0x5c, truncated to int.
        row.setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, (int) BelrarenEngineApi.getEngineLongValue(fragment.appState, 0x5cL));
        row.setText(BelrarenEngineApi.getCardString(cards, index));
        return row;
    }

    /** The entry behind result i of a card list, as an entry view, or null. */
    static com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView cardMiniView(DetailsFragment fragment, CardHandle cards, int index) {
        long view = com.belraren.chinesesystem.plecoengine.plecoengineJNI.amr(EngineHandle.getCPtr(fragment.appState), CardHandle.getCPtr(cards), index, null, 0L);
        // A zero pointer from amr means no entry at that index, and it becomes null.
        return view == 0L ? null : new com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView(view);
    }

    /** A details page for result i of a card list, or null. */
    static DetailsFragment cardDetails(DetailsFragment fragment, CardHandle cards, int index) {
        com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView view = cardMiniView(fragment, cards, index);
        if (view == null) {
            return null;
        }
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putParcelable("com.belraren.chinesesystem.parcel.miniview", view);
        // The new page gets the entry view and inherits the parent page's spawnedFromMain flag.
        bundle.putBoolean("details_spawned_from_main", fragment.spawnedFromMain);
        DetailsFragment details = new DetailsFragment();
        details.setArguments(bundle);
        return details;
    }
}

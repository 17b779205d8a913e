/*
 * Turns the catalog fragment's array of sections into the flat row list of an Android list widget:
 * a section with a non-empty title gives a header row followed by one row per entry, an untitled
 * section gives only its entry rows, and a missing or empty array gives one placeholder row.
 * getCount and getItem walk the sections in the same order, so every position maps to the same
 * item in both, and getItemId, getItemViewType, isEnabled and getView all classify a position
 * through getItem. getView inflates one of two layouts, keeps a holder of its child views in the
 * view's tag for reuse, and fills rows from the fragment's mode, its download manager and an
 * engine value. Nothing is cached here; each call reads the fragment's fields anew.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;

import java.util.Locale;

public final class CatalogAdapter extends BaseAdapter {
    /**
     * Read on every call rather than copied, so the rows match the fragment's sections, mode,
     * download manager and handle as they are at the moment of the call.
     */
    public final AddOnsFragment.AddOnListFragment catalog;
    public final LayoutInflater inflater;

    public CatalogAdapter(AddOnsFragment.AddOnListFragment fragment, FragmentActivity activity) {
        this.catalog = fragment;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public final int getCount() {
        // The starting value of one covers the missing or empty array, where the single row is the
        // placeholder getView builds. Otherwise each titled section adds a header row plus its
        // entries: a section titled "A" with 2 entries followed by an untitled one with 3 gives 1
        // + 2 + 3 = 6.
        int count = 1;
        if(this.catalog.sections != null && this.catalog.sections.length != 0) {
            count = 0;

            for(int index = 0; index < this.catalog.sections.length; ++index) {
                if(this.catalog.sections[index] != null && this.catalog.sections[index].title != null && this.catalog.sections[index].title.length() > 0) {
                    ++count;
                }

                if(this.catalog.sections[index] != null) {
                    // A non-null section must have a non-null entries list, since its size is read
                    // here and in getItem.
                    count += this.catalog.sections[index].entries.size();
                }
            }
        }

        return count;
    }

    @Override
    public final Object getItem(int position) {
        if(this.catalog.sections != null && this.catalog.sections.length != 0) {
            // offset is the position of the next row not yet placed. With the six-row example
            // above, position 0 returns "A", positions 1 and 2 return the first section's entries,
            // and at the second section offset is 3, so position 3 returns its entry 0.
            int offset = 0;

            for(int index = 0; index < this.catalog.sections.length; ++index) {
                if(this.catalog.sections[index] != null && this.catalog.sections[index].title != null && this.catalog.sections[index].title.length() > 0) {
                    if(position == offset) {
                        return this.catalog.sections[index].title;
                    }

                    ++offset;
                }

                if(this.catalog.sections[index] != null && position >= offset && position < this.catalog.sections[index].entries.size() + offset) {
                    return this.catalog.sections[index].entries.get(position - offset);
                }

                if(this.catalog.sections[index] != null) {
                    offset += this.catalog.sections[index].entries.size();
                }
            }
        }

        // Reached for a position past the last row and for the placeholder state, where the only
        // row has no item.
        return null;
    }

    @Override
    public final long getItemId(int position)
    {
        Object item = getItem(position);
        if ((item instanceof String)) {
            // Header rows get the negated position and entry rows the position itself, so a header
            // at position 5 has id -5; the placeholder row's null item falls through to its
            // position.
            return position * -1;
        }
        return position;
    }

    @Override
    public final int getItemViewType(int position)
    {
        // The placeholder uses the item layout, so it counts as type 0.
        if ((this.catalog.sections == null) || (this.catalog.sections.length == 0)) {
            return 0;
        }
        // Type 1 marks header rows; getViewTypeCount reports these two types, so a recycled view
        // handed back here matches the layout of its branch.
        return (getItem(position) instanceof String) ? 1 : 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        CatalogFileType updatedType = CatalogFileType.CatalogFileTypeUpdated;
        if ((this.catalog.sections == null) || (this.catalog.sections.length == 0))
        {
            // Single placeholder row explaining why the list is empty
            FileRowHolder holder;
            // A recycled view of type 0 already carries a FileRowHolder in its tag; a new one is
            // inflated with no parent and its child views are looked up once.
            if (convertView == null)
            {
                convertView = this.inflater.inflate(R.layout.filemanager_item, null);
                holder = new FileRowHolder();
                holder.title = ((TextView)convertView.findViewById(R.id.FilesItemTitle));
                holder.subtitle = ((TextView)convertView.findViewById(R.id.FilesItemSubTitle));
                holder.details = ((TextView)convertView.findViewById(R.id.FilesItemDetails));
                holder.progress = ((ProgressBar)convertView.findViewById(R.id.FilesItemProgress));
                holder.commandButton = ((ImageButton)convertView.findViewById(R.id.FilesItemCommandButton));
                holder.commandButton.setBackgroundDrawable(BelrarenDroid.createHighlightDrawable());
                convertView.setTag(holder);
            }
            else
            {
                holder = (FileRowHolder)convertView.getTag();
            }
            // Resets views the placeholder does not use, since a recycled view may still show
            // another row's subtitle, progress bar or command button.
            holder.subtitle.setText("");
            holder.progress.setVisibility(View.GONE);
            holder.commandButton.setVisibility(View.GONE);
            if (this.catalog.mode == CatalogFileType.CatalogFileTypeAvailable)
            {
                // For the available and updated lists, AddOnsFragment.paused switches the message
                // to a load failure that invites a tap to retry; otherwise the list is reported as
                // simply empty.
                if (AddOnsFragment.paused)
                {
                    holder.title.setText("Could not load add-on catalog");
                    holder.details.setText("Click here to try loading it again");
                    return convertView;
                }
                holder.title.setText("No add-ons available");
                holder.details.setText("No new add-ons are available right now");
                return convertView;
            }
            if (this.catalog.mode == updatedType)
            {
                if (AddOnsFragment.paused)
                {
                    holder.title.setText("Could not load add-on catalog");
                    holder.details.setText("Click here to try loading it again");
                    return convertView;
                }
                holder.title.setText("No updates available");
                holder.details.setText("No new updates are available right now");
                return convertView;
            }
            // The installed and pending-download lists do not consult paused.
            if (this.catalog.mode == CatalogFileType.CatalogFileTypeInstalled)
            {
                holder.title.setText("No add-ons installed");
                holder.details.setText("Download new add-ons from \"Paid\" or \"Free\"");
                return convertView;
            }
            if (this.catalog.mode == CatalogFileType.CatalogFileTypePendingDLs)
            {
                holder.title.setText("No pending downloads");
                holder.details.setText("Download new add-ons from \"Paid\" or \"Free\"");
                return convertView;
            }
            // Any other mode leaves title and details as the inflated or recycled view had them.
            return convertView;
        }
        Object item = getItem(position);
        if ((item instanceof String))
        {
            String header = (String)item;
            SectionHeaderHolder holder;
            if (convertView == null)
            {
                // Header rows use their own layout and holder; since headers are type 1, a
                // recycled view here was built by this branch.
                convertView = this.inflater.inflate(R.layout.filemanager_section_header, null);
                holder = new SectionHeaderHolder();
                holder.headerText = ((TextView)convertView.findViewById(R.id.FilesSectionHeaderText));
                convertView.setTag(holder);
            }
            else
            {
                holder = (SectionHeaderHolder)convertView.getTag();
            }
            // The text is set only when the layout provided a view with that id.
            if (holder.headerText != null) {
                holder.headerText.setText(header);
            }
            return convertView;
        }
        if ((item instanceof ResolvedEntry))
        {
            ResolvedEntry entry = (ResolvedEntry)item;
            FileRowHolder holder;
            if (convertView == null)
            {
                convertView = this.inflater.inflate(R.layout.filemanager_item, null);
                holder = new FileRowHolder();
                holder.title = ((TextView)convertView.findViewById(R.id.FilesItemTitle));
                holder.subtitle = ((TextView)convertView.findViewById(R.id.FilesItemSubTitle));
                holder.details = ((TextView)convertView.findViewById(R.id.FilesItemDetails));
                holder.progress = ((ProgressBar)convertView.findViewById(R.id.FilesItemProgress));
                holder.commandButton = ((ImageButton)convertView.findViewById(R.id.FilesItemCommandButton));
                holder.commandButton.setBackgroundDrawable(BelrarenDroid.createHighlightDrawable());
                convertView.setTag(holder);
            }
            else
            {
                holder = (FileRowHolder)convertView.getTag();
            }
            // Kind 3 entries are rows chosen by index rather than bound to a download item.
            if (entry.kind == 3)
            {
                switch (entry.index)
                {
                // Any index other than 1 to 4 shows a fixed unknown-file row, with the button kept
                // in the layout but hidden.
                default:
                    holder.title.setText("Unknown File");
                    holder.subtitle.setText("Unknown File");
                    holder.details.setText("Unknown File");
                    holder.details.setVisibility(View.VISIBLE);
                    holder.progress.setVisibility(View.GONE);
                    holder.commandButton.setVisibility(View.INVISIBLE);
                    return convertView;
                // Indexes 1 and 2 show only the entry's two texts.
                case 1:
                case 2:
                    holder.title.setText(entry.primaryText);
                    holder.subtitle.setText(entry.secondaryText);
                    holder.details.setVisibility(View.GONE);
                    holder.progress.setVisibility(View.GONE);
                    holder.commandButton.setVisibility(View.GONE);
                    return convertView;
                case 3:
                case 4:
                    holder.title.setText("Download All");
                    holder.subtitle.setText("Download all of the files below");
                    long totalSize;
                    // The size is a sum from the download manager over the one section built for
                    // download-all when ErrorFactory.matches accepts the index with 3, over the
                    // sections built for the updated mode when it accepts 4, and zero otherwise or
                    // when nothing was built.
                    if (ErrorFactory.matches(entry.index, 3))
                    {
                        FileSection[] sections = { this.catalog.downloadManager.buildDownloadAllSection() };
                        totalSize = sections[0] != null ? this.catalog.downloadManager.totalDownloadedSize(sections) : 0L;
                    }
                    else if (ErrorFactory.matches(entry.index, 4))
                    {
                        FileSection[] sections = this.catalog.downloadManager.buildCatalogSections(updatedType, null);
                        totalSize = sections != null && sections.length > 0 ? this.catalog.downloadManager.totalDownloadedSize(sections) : 0L;
                    }
                    else
                    {
                        totalSize = 0L;
                    }
                    // Whole megabytes; divided by 1024 from 512 MB up
                    float sizeMb = (float)(totalSize / 1048576L);
                    String sizeText = sizeMb < 512.0F ? String.format(Locale.getDefault(), "", Float.valueOf(sizeMb)) : String.format(Locale.getDefault(), "", Float.valueOf(sizeMb / 1024.0F));
                    holder.details.setVisibility(View.VISIBLE);
                    holder.details.setText(sizeText);
                    holder.progress.setVisibility(View.GONE);
                    holder.commandButton.setVisibility(View.VISIBLE);
                    // A nonzero engine value for the catalog handle picks the white arrow drawable
                    // instead of the default one.
                    boolean useWhiteArrow = BelrarenEngineApi.getEngineLongValue(this.catalog.catalogHandle, 360L) != 0L;
                    holder.commandButton.setImageResource(useWhiteArrow ? R.drawable.downarrow_white : R.drawable.downarrow);
                    // A new listener on each bind, so the button acts on the entry this row
                    // currently shows.
                    holder.commandButton.setOnClickListener(new ButtonActionListener(this, entry));
                    return convertView;
                }
            }
            else
            {
                holder.title.setText(entry.primaryText);
                holder.subtitle.setText(entry.secondaryText);
                int kind = entry.kind;
                // Kind 1 rows are bound by the fragment to the download item found by the entry's
                // code, which sets the remaining views.
                if (kind == 1)
                {
                    this.catalog.bindRow(holder, this.catalog.downloadManager.findItemByHandle(entry.code));
                    return convertView;
                }
                // Kind 2 rows show their texts only.
                if (kind == 2)
                {
                    holder.commandButton.setVisibility(View.GONE);
                    holder.progress.setVisibility(View.GONE);
                    holder.details.setVisibility(View.GONE);
                }
                // Other kinds leave details, progress and button as the recycled view had them.
                return convertView;
            }
        }
        // Items that are neither header strings nor resolved entries get an empty view.
        return new View(this.catalog.getContext());
    }

    @Override
    public final int getViewTypeCount()
    {
        // Must match the two values getItemViewType returns.
        return 2;
    }

    @Override
    public final boolean hasStableIds()
    {
        // Ids come from positions, which shift whenever the sections change.
        return false;
    }

    @Override
    public final boolean isEnabled(int position)
    {
        // Only header rows are disabled; the placeholder row stays enabled so it can receive the
        // tap its retry text asks for.
        return (this.catalog.sections == null) || (this.catalog.sections.length == 0) || (!(getItem(position) instanceof String));
    }
}

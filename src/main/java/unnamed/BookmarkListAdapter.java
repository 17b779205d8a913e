/*
 * Feeds a list view from a BookmarksFragment in one of two modes fixed at construction. Mode 0
 * shows one row per entry of the fragment's documents array. Other modes take rows from the native
 * engine when the fragment's docIndex is 0 or more, or from the labels of its epubNavMap nav
 * points when docIndex is negative. getCount and getView read the same fragment fields on every
 * call, so those fields must not change without the adapter being notified. Both modes bind the
 * same row layout through a BookmarkReorderHolder kept in each view's tag.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belraren.chinesesystem.BookmarksFragment;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BookmarkListAdapter extends BaseAdapter {
    // 0 lists documents, any other value lists entries
    public final byte mode;
    public final BookmarksFragment fragment;
    public final LayoutInflater inflater;

    public BookmarkListAdapter(BookmarksFragment fragment, FragmentActivity activity, byte mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Counts rows in the same branch order getView uses: the documents array length in mode 0,
     * else the count from ape for the selected list, else the nav-point count, and 0 whenever the
     * source is null.
     */
    @Override
    public final int getCount() {
        byte mode = this.mode;
        int count = 0;
        BookmarksFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                {
                    DocumentRef[] documents = fragment.documents;
                    return documents != null ? documents.length : count;
                }
            default:
                {
                    int listIndex = fragment.docIndex;
                    if (listIndex >= 0) {
                        count = plecoengineJNI.ape(EngineHandle.getCPtr(fragment.engineHandle), listIndex);
                    } else {
                        NcxParser entryList = fragment.epubNavMap;
                        if (entryList != null) {
                            count = entryList.navPoints.size();
                        }
                    }
                    return count;
                }
        }
    }

    /**
     * Items and ids are just row positions in every mode, so an id names a place in the list
     * rather than its content; hasStableIds reports false to match.
     */
    @Override
    public final Object getItem(int position) {
        switch (mode) {
            case 0:
                return position;
            default:
                return position;
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (mode) {
            case 0:
                return position;
            default:
                return position;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        byte mode = this.mode;
        LayoutInflater inflater = this.inflater;
        BookmarksFragment fragment = this.fragment;
        switch (mode) {
            case 0:
                {
                    DocumentRef[] documents = fragment.documents;
                    String name = "Unknown Document";
                    if (documents != null) {
                        // Only a non-null URI whose scheme equals the literal below is resolved
                        // through the engine; every other document is named by its own getName.
                        if (documents[position].getURI() != null && fragment.documents[position].getURI().getScheme() != null
                                && fragment.documents[position].getURI().getScheme().equals("plecodoc")) {
                            // The whole URI must be the scheme followed by two digit runs joined
                            // by a hyphen, so one ending in 12-34 gives firstId 12 and secondId
                            // 34. A non-matching string, or a negative result from aoz, keeps the
                            // fallback name; otherwise that result goes to apd, whose string names
                            // the row. A digit run too long for a long makes parseLong throw.
                            Matcher matcher = Pattern.compile("plecodoc:([0-9]+)-([0-9]+)")
                                    .matcher(fragment.documents[position].getURI().toString());
                            if (matcher.matches()) {
                                long firstId = Long.parseLong(matcher.group(1));
                                long secondId = Long.parseLong(matcher.group(2));
                                int documentIndex = plecoengineJNI.aoz(EngineHandle.getCPtr(fragment.engineHandle), firstId, secondId);
                                if (documentIndex >= 0) {
                                    name = plecoengineJNI.apd(EngineHandle.getCPtr(fragment.engineHandle), documentIndex, false);
                                }
                            }
                        } else {
                            name = fragment.documents[position].getName(fragment.getActivity());
                        }
                    }
                    View itemView;
                    BookmarkReorderHolder holder;
                    // Only a fresh row is inflated and searched for its child views; a recycled
                    // row brings its holder in the tag, so those lookups happen once per row view.
                    if (convertView == null) {
                        itemView = inflater.inflate(R.layout.bookmark_reorder_item, null);
                        holder = new BookmarkReorderHolder();
                        holder.nameView = (TextView) itemView.findViewById(R.id.BookmarkItemName);
                        holder.moveHandle = (ImageView) itemView.findViewById(R.id.BelrarenMoveHandle);
                        itemView.setTag(holder);
                    } else {
                        holder = (BookmarkReorderHolder) convertView.getTag();
                        itemView = convertView;
                    }
                    holder.nameView.setText(name);
                    holder.moveHandle.setVisibility(View.GONE);
                    return itemView;
                }
            default:
                {
                    View itemView;
                    BookmarkReorderHolder holder;
                    if (convertView == null) {
                        itemView = inflater.inflate(R.layout.bookmark_reorder_item, null);
                        holder = new BookmarkReorderHolder();
                        holder.nameView = (TextView) itemView.findViewById(R.id.BookmarkItemName);
                        holder.moveHandle = (ImageView) itemView.findViewById(R.id.BelrarenMoveHandle);
                        itemView.setTag(holder);
                    } else {
                        holder = (BookmarkReorderHolder) convertView.getTag();
                        itemView = convertView;
                    }
                    CharSequence text;
                    if (fragment.docIndex >= 0) {
                        BelrarenDroid droid = fragment.getBelrarenDroid();
                        EngineHandle engine = fragment.engineHandle;
                        int listIndex = fragment.docIndex;
                        // Whether engine value 50 is nonzero becomes the last argument to Aze,
                        // whose string for this list and position is the raw row text.
                        boolean settingEnabled = BelrarenEngineApi.getEngineLongValue(engine, 50L) != 0L;
                        String rawText = plecoengineJNI.Aze(EngineHandle.getCPtr(engine), listIndex, position, true, settingEnabled);
                        EngineHandle sharedEngine = BelrarenDroid.engineHandle;
                        // getTextSize is read before the size is set further down, so a recycled
                        // row passes the pixel size its previous binding left, and a fresh row the
                        // layout's size.
                        text = BelrarenDroid.formatText(droid, rawText, (int) holder.nameView.getTextSize());
                    } else {
                        NcxParser entryList = fragment.epubNavMap;
                        if (entryList != null) {
                            // Rows are numbered from 1: position 0 labelled Intro reads "1.
                            // Intro", and a null label gives just "1."; with no nav map the text
                            // is null.
                            String title = ((Entry) entryList.navPoints.get(position)).label;
                            if (title != null) {
                                Locale locale = Locale.US;
                                text = position + 1 + ". " + title;
                            } else {
                                Locale locale = Locale.US;
                                text = position + 1 + ".";
                            }
                        } else {
                            text = null;
                        }
                    }
                    int listIndex = fragment.docIndex;
                    // Unit 1 is TypedValue's dp unit: 20 dp with the regular typeface when the
                    // engine flag for this list is set, otherwise 28 dp with the default typeface.
                    // Both branches set both values, so a recycled row carries nothing over.
                    if (listIndex >= 0 && BelrarenEngineApi.checkEngineFlag(fragment.engineHandle, listIndex)) {
                        holder.nameView.setTextSize(1, 20.0F);
                        holder.nameView.setTypeface(BelrarenDroid.getRegularTypeface());
                    } else {
                        holder.nameView.setTextSize(1, 28.0F);
                        holder.nameView.setTypeface(null);
                    }
                    int currentListIndex = fragment.docIndex;
                    // Rows at or past the value aou returns for the list are greyed and disabled,
                    // so if it returns 5, positions 5 onward cannot be picked. Nav-map rows, with
                    // docIndex below 0, are always enabled.
                    if (currentListIndex >= 0 && position >= plecoengineJNI.aou(EngineHandle.getCPtr(fragment.engineHandle), currentListIndex)) {
                        holder.nameView.setTextColor(BelrarenDroid.defaultColor);
                        itemView.setEnabled(false);
                    } else {
                        holder.nameView.setTextColor(BelrarenDroid.textColor);
                        itemView.setEnabled(true);
                    }
                    holder.nameView.setText(text);
                    holder.moveHandle.setVisibility(View.GONE);
                    return itemView;
                }
        }
    }

    @Override
    public final boolean hasStableIds() {
        switch (mode) {
            case 0:
                return false;
            default:
                return false;
        }
    }
}

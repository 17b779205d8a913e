/*
 * Feeds a list from one of two sources, chosen by the constructor: the bookmarks of a
 * BookmarksFragment's current document (mode 0) or a ClipHistoryFragment's items (mode 1). Counts
 * and row contents are read from the source fragment on every call, so they reflect its data
 * whenever the list asks. In both modes an item and its id are just the row position and ids are
 * not stable. Row views are reused through holder objects kept in each view's tag.
 */
package com.belraren.chinesesystem;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.text.DateFormat;

import unnamed.BaseFragment;
import unnamed.BookmarkReorderHolder;
import unnamed.ClipHistoryHolder;

public final class BookmarkClipAdapter extends BaseAdapter
{
	public final LayoutInflater inflater;
	public final BaseFragment source;

	/**
	 * 0 selects bookmarks; any other value falls to the default branches, which treat source as a
	 * ClipHistoryFragment.
	 */
	public final byte mode;

	public BookmarkClipAdapter(BookmarksFragment source, FragmentActivity activity)
	{
		super();
		this.mode = 0;
		this.source = source;
		this.inflater = LayoutInflater.from(activity);
	}

	public BookmarkClipAdapter(ClipHistoryFragment source, FragmentActivity activity)
	{
		super();
		this.mode = 1;
		this.source = source;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount()
	{
		switch (mode)
		{
			case 0:
				// A null bookmarks array counts as zero rows.
				return ((BookmarksFragment) source).currentDocument.bookmarks != null ? ((BookmarksFragment) source).currentDocument.bookmarks.length : 0;
			default:
				ClipHistoryFragment fragment1 = (ClipHistoryFragment) source;
				return fragment1.items != null ? fragment1.items.size() : 0;
		}
	}

	@Override
	public Object getItem(int position)
	{
		switch (mode)
		{
			case 0:
				return position;
			default:
				return position;
		}
	}

	@Override
	public boolean hasStableIds()
	{
		switch (mode)
		{
			case 0:
				return false;
			default:
				return false;
		}
	}

	@Override
	public long getItemId(int position)
	{
		switch (mode)
		{
			case 0:
				return position;
			default:
				return position;
		}
	}

	/**
	 * Clip history declares a single view type outright; the bookmark mode keeps BaseAdapter's
	 * default.
	 */
	@Override
	public int getViewTypeCount()
	{
		switch (mode)
		{
			case 1:
				return 1;
			default:
				return super.getViewTypeCount();
		}
	}

	@Override
	public int getItemViewType(int position)
	{
		switch (mode)
		{
			case 1:
				return 0;
			default:
				return super.getItemViewType(position);
		}
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		switch (mode)
		{
			case 0:
				// bookmarks fragment
				String name = ((BookmarksFragment) source).currentDocument.bookmarks != null ? ((BookmarksFragment) source).currentDocument.bookmarks[position].name
						: null;

				// A recycled view already carries its holder in its tag, so findViewById runs only
				// when the row is first inflated.
				BookmarkReorderHolder holder1;
				if (view == null)
				{
					// first time
					view = inflater.inflate(R.layout.bookmark_reorder_item, null);
					holder1 = new BookmarkReorderHolder();

					holder1.nameView = (TextView) view.findViewById(R.id.BookmarkItemName);
					holder1.moveHandle = (ImageView) view.findViewById(R.id.BelrarenMoveHandle);

					view.setTag(holder1);
				}
				else
				{
					holder1 = (BookmarkReorderHolder) view.getTag();
				}

				holder1.nameView.setText(name);
				// The move handle is shown on every bookmark row.
				holder1.moveHandle.setVisibility(View.VISIBLE);
				break;
			default:
				// clipboard history fragment
				ClipHistoryFragment fragment1 = (ClipHistoryFragment) source;
				TextView dateView;
				TextView textView;

				if (view == null)
				{
					// first time
					view = inflater.inflate(R.layout.clip_history_item, null);

					dateView = (TextView) view.findViewById(R.id.ClipHistoryDate);
					textView = (TextView) view.findViewById(R.id.ClipHistoryText);

					dateView.setTypeface(BelrarenDroid.getBoldTypeface());
					textView.setTypeface(BelrarenDroid.getActiveTypeface());

					// With animations disabled, subpixel text positioning is added to the clip
					// text's paint.
					if (!BelrarenDroid.animationsEnabled)
						textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

					ClipHistoryHolder holder2 = new ClipHistoryHolder();

					holder2.dateView = dateView;
					holder2.textView = textView;

					view.setTag(holder2);
				}
				else
				{
					ClipHistoryHolder holder2 = (ClipHistoryHolder) view.getTag();

					dateView = holder2.dateView;
					textView = holder2.textView;
				}

				// A position past the list's end leaves a recycled row showing its earlier text.
				if (position < fragment1.items.size())
				{
					ClipHistoryItem item = (ClipHistoryItem) fragment1.items.get(position);

					// Uses the default locale's date-time format; a missing date clears the field
					// rather than keeping recycled text.
					if (item.date != null)
						dateView.setText(DateFormat.getDateTimeInstance().format(item.date));
					else
						dateView.setText(null);

					// The text is trimmed, so leading or trailing blank lines in a clip do not
					// show.
					if (item.text != null)
						textView.setText(item.text.trim());
					else
						textView.setText(null);
				}
				break;
		}
		return view;
	}
}

/*
 * Backs a list adapter for one of three fragments, choosing behavior by the mode its constructor
 * sets: 0 for character details, 1 for reader search results, 2 for components. The public data
 * field holds an int[] of field or component codes in modes 0 and 2, or an ArrayList of IntQuintet
 * matches in mode 1. Rows in modes 0 and 2 may end with an add-field row of view type 1, inflated
 * from its own layout and never filled. Item ids are positions.
 */
package unnamed;

import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.belraren.chinesesystem.BelrarenDocumentReaderFragment;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.ArrayList;

public final class DetailsAdapter extends BaseAdapter
{
	/**
	 * Mode 2 has no case of its own in getCount or getView and is served by their default
	 * branches.
	 */
	public final byte mode;
	/**
	 * A null value leaves only the add row in modes 0 and 2 and no rows in mode 1.
	 */
	public Object data;

	public final LayoutInflater inflater;
	/**
	 * Cast back to its concrete fragment type by mode in getView.
	 */
	public final BaseFragment source;

	public DetailsAdapter(final CharInfoFragment charInfoFragment, final FragmentActivity activity)
	{
		this.mode = 0;
		this.source = charInfoFragment;
		this.inflater = LayoutInflater.from(activity);
	}

	public DetailsAdapter(final BelrarenDocumentReaderFragment readerFragment, final FragmentActivity activity)
	{
		this.mode = 1;
		this.source = readerFragment;
		this.inflater = LayoutInflater.from(activity);
	}

	public DetailsAdapter(final ComponentFragment componentFragment, final FragmentActivity activity)
	{
		this.mode = 2;
		this.source = componentFragment;
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public final int getCount()
	{
		switch(this.mode)
		{
			default:
			{
				final int[] oldInfo = (int[])this.data;
				// Below 4 components an add row follows, so 3 codes give 4 rows and 4 codes also
				// give 4 rows with none extra.
				return ( ( oldInfo != null ) ? ( ( oldInfo.length < 4 ) ? 1 + oldInfo.length : oldInfo.length ) : 1 );
			}
			case 0:
			{
				final int[] codePointFields = (int[])this.data;
				// Always one row more than the field count; a null array leaves just the add row.
				return ( ( codePointFields != null ) ? 1 + codePointFields.length : 1 );
			}
			case 1:
			{
				final ArrayList searchResults = (ArrayList)this.data;
				return ( (searchResults == null) ? 0 : searchResults.size() );
			}
		}
	}

	@Override
	public final Object getItem(final int position)
	{
		switch(this.mode)
		{
			default:
			case 0:
			case 1:
			{
				return position;
			}
		}
	}

	@Override
	public final long getItemId(final int position)
	{
		switch(this.mode)
		{
			default:
			case 0:
			case 1:
			{
				return position;
			}
		}
	}

	/**
	 * Type 1 marks the trailing add row and type 0 a data row; getViewTypeCount returns 2 to
	 * match, so a recycled view comes back only for a row of its own type.
	 */
	@Override
	public int getItemViewType(final int position)
	{
		switch(this.mode)
		{
			default:
			{
				return super.getItemViewType(position);
			}
			case 0:
			{
				final int[] codePointFields = (int[])this.data;
				return ( ( codePointFields == null || position >= codePointFields.length ) ? 1 : 0);
			}
			case 2:
			{
				final int[] components = (int[])this.data;
				return ( ( components == null || position >= components.length ) ? 1 : 0);
			}
		}
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		switch(this.mode)
		{
			default:
			{
				return super.areAllItemsEnabled();
			}
			case 0:
			case 2:
			{
				return true;
			}
		}
	}

	@Override
	public boolean isEnabled(final int position)
	{
		switch(this.mode)
		{
			default:
			{
				return super.isEnabled(position);
			}
			case 0:
			case 2:
			{
				return true;
			}
		}
	}

	@Override
	public int getViewTypeCount()
	{
		switch(this.mode)
		{
			default:
			{
				return super.getViewTypeCount();
			}
			case 0:
			case 2:
			{
				return 2;
			}
		}
	}

	/**
	 * Because view types split data rows from the add row, a recycled data row always carries a
	 * holder tag and a recycled add row is returned untouched.
	 */
	@Override
	public final View getView(final int position, View view, final ViewGroup viewGroup)
	{
		switch(this.mode)
		{
			default:
			{
				final ComponentFragment source = (ComponentFragment)this.source;
				final int[] components = (int[])this.data;
				String id;

				if(components != null && position < components.length)
				{
					final int comp = components[position];
					// Linear search over the first 18 entries of componentIds; an unmatched code
					// leaves id null and the title empty.
					int i = 0;
					while(i < 18)
					{
						if(ComponentFragment.componentIds[i] == comp)
						{
							break;
						}
						i++;
					}
					id = (i < 18) ? ComponentFragment.componentNames[i] : null;
				}
				else
				{
					id=null;
				}

				if(view == null)
				{
					if(components != null && position < components.length)
					{
						view = this.inflater.inflate( ( source.darkTheme ? R.layout.char_details_list_item_dark : R.layout.char_details_list_item ), null);

						final ComponentItemHolder holder = new ComponentItemHolder();

						holder.title = (TextView)view.findViewById(R.id.BelrarenCharDetailsTitle);
						holder.info = (TextView)view.findViewById(R.id.BelrarenCharDetailsInfo);

						view.setTag(holder);
					}
					else
					{
						return this.inflater.inflate( ( source.darkTheme ? R.layout.add_field_list_item_dark : R.layout.add_field_list_item ), null);
					}
				}
				else
				{
					if(components == null || position >= components.length)
					{
						return view;
					}
				}

				final ComponentItemHolder holder = (ComponentItemHolder)view.getTag();

				holder.title.setText(id);
				holder.info.setText(null); // component rows only show a title

				return view;
			}
			case 1:
			{
				if(view == null)
				{
					view = this.inflater.inflate(R.layout.reader_search_result_item, null);
				}

				final TextView resultText = view.findViewById(R.id.ReaderSearchResultText);
				final BelrarenDocumentReaderFragment source = (BelrarenDocumentReaderFragment)this.source;
				// first is the chapter index, fourth and fifth bound the context text, second and
				// third bound the match.
				final IntQuintet res = (IntQuintet)((ArrayList)this.data).get(position);
				// The chapter must be loaded before chapters[res.first] is read.
				source.ensureChapterLoaded(res.first);
				// Replacing newlines with spaces keeps the length, so offsets into the context
				// stay valid.
				final String contextStr = source.chapters[res.first].subSequence(res.fourth, res.fifth).toString().replace("\n", " ");
				final SpannableString str = new SpannableString(contextStr);
				// Offsets are made relative to the context start: context 100..140 and match
				// 110..115 give a highlight over 10..15.
				str.setSpan(new BackgroundColorSpan(BelrarenDroid.highlightColor), res.second - res.fourth, res.third - res.fourth, 0);
				resultText.setText(str);

				return view;
			}
			case 0:
			{
				final CharInfoFragment source = (CharInfoFragment)this.source;
				final int[] codePointFields = (int[])this.data;
				final String title;
				final String value;

				if(codePointFields != null && position < codePointFields.length)
				{
					final int field = codePointFields[position];
					if(field == -1) // the code point field
					{
						title = "Code Point";
						value = "Unicode code point for this character";
					}
					else
					{
						// Other fields take title and text from slots 1 and 2 of the array Al
						// returns for the database handle, character code and field.
						final String[] strs = plecoengineJNI.Al(EngineHandle.getCPtr(source.database), source.charCode, field);
						title = strs[1];
						value = strs[2];
					}
				}
				else
				{
					title = null;
					value = null;
				}

				if(view == null)
				{
					if(codePointFields != null && position < codePointFields.length)
					{
						view = this.inflater.inflate( ( source.darkTheme ? R.layout.char_details_list_item_dark : R.layout.char_details_list_item ), null );

						final DetailsHolder holder = new DetailsHolder();

						holder.title = (TextView)view.findViewById(R.id.BelrarenCharDetailsTitle);
						holder.info = (TextView)view.findViewById(R.id.BelrarenCharDetailsInfo);

						view.setTag(holder);
					}
					else
					{
						return this.inflater.inflate( ( source.darkTheme ? R.layout.add_field_list_item_dark : R.layout.add_field_list_item ), null);
					}
				}
				else
				{
					if((codePointFields == null) || position >= codePointFields.length)
					{
						return view;
					}
				}

				final DetailsHolder holder = (DetailsHolder)view.getTag();

				holder.title.setText(title);
				holder.info.setText(value);

				return view;
			}
		}
	}

	/**
	 * Ids are plain positions, which shift when data changes, so none of the modes reports stable
	 * ids.
	 */
	@Override
	public final boolean hasStableIds()
	{
		switch(this.mode)
		{
			default:
			case 0:
			case 1:
			{
				return false;
			}
		}
	}
}

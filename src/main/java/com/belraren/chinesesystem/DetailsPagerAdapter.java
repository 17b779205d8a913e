/*
 * Supplies the pages of the details pager, one for each string in fragment.tabTags, and builds
 * each page's views lazily, storing them on the fragment so they are reused when a page is removed
 * and created again. The stroke tag gets an inflated stroke-order panel with its own
 * StrokeCharPagerAdapter, page indicator and buttons, all reporting to the fragment. The dict,
 * chars, words and sents tags each get an ExpandableListView with an EntryListAdapter; each is
 * reloaded every time its page is created and scrolled to any saved position. destroyItem saves a
 * list's position before removal, and getItemPosition forces every page to be rebuilt after a data
 * change.
 */
package com.belraren.chinesesystem;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import unnamed.DeferredSelectionRunnable;
import unnamed.DetailsFragment;
import unnamed.EntryListAdapter;
import unnamed.BelrarenEngineApi;

public final class DetailsPagerAdapter extends androidx.viewpager.widget.PagerAdapter
{
	public final DetailsFragment fragment;

	public DetailsPagerAdapter(DetailsFragment fragment)
	{
		this.fragment = fragment;
	}

	/**
	 * Only list pages have a scroll position to save; the stroke container is just removed.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		if (object instanceof ExpandableListView)
		{
			ExpandableListView listView = (ExpandableListView) object;
			fragment.saveListPosition(listView);
		}
		container.removeView((View) object);
	}

	@Override
	public int getCount()
	{
		if (fragment.tabTags == null)
			return 0;

		return fragment.tabTags.length;
	}

	@Override
	public int getItemPosition(Object object)
	{
		// -2 is PagerAdapter.POSITION_NONE, so notifyDataSetChanged destroys and recreates every
		// page, picking up any change to tabTags.
		return -2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// Returns no page when the fragment has no root frame or activity, or when tabTags has
		// fewer entries than position.
		if (fragment.rootFrame == null || fragment.getActivity() == null)
			return null;

		if (position >= fragment.tabTags.length)
			return null;

		ViewGroup view = null;

		String tag = fragment.tabTags[position];
		if (tag.equals("stroke"))
		{
			// The stroke panel is inflated and wired once; later calls reuse
			// fragment.strokeContainer.
			if (fragment.strokeContainer == null)
			{
				LayoutInflater inflater = fragment.getActivity().getLayoutInflater();
				// Landscape picks the wide layout, portrait the tall one.
				ViewGroup container2 = (ViewGroup) inflater.inflate((fragment.landscape ?
						R.layout.details_body_stroke_wide : R.layout.details_body_stroke_tall), null);

				fragment.strokePager = (BelrarenVerticalViewPager) container2.findViewById(R.id.BelrarenStrokePager);

				fragment.strokeAdapter = new StrokeCharPagerAdapter(fragment);
				// The font flag is copied only when the adapter is created, so a later change to
				// useKaiFont must be copied by hand.
				fragment.strokeAdapter.strokeOrderFlag = fragment.useKaiFont;

				fragment.strokePager.setAdapter(fragment.strokeAdapter);

				fragment.pageIndicator = (CirclePageIndicator) container2.findViewById(R.id.BelrarenStrokePageIndicator);

				// bind the indicator to the pager; an unchanged pager is left as it is
				fragment.pageIndicator.setViewPager(fragment.strokePager);
				// The fragment receives the stroke pager's page changes through the indicator.
				fragment.pageIndicator.setOnPageChangeListener(fragment);

				fragment.strokePanel = container2.findViewById(R.id.BelrarenStrokeHeaderSpacer);
				fragment.extraPanel = container2.findViewById(R.id.BelrarenStrokeNightDivider);

				// When engine value 360 is nonzero the extra panel is made visible; otherwise it
				// keeps the layout's visibility. The same value picks white strokes in
				// StrokeCharPagerAdapter.
				if (BelrarenEngineApi.getEngineLongValue(fragment.appState, 360L) != 0L)
				{
					fragment.extraPanel.setVisibility(View.VISIBLE);
				}

				fragment.applyTheme(container2.findViewById(R.id.BelrarenStrokeToolbar));

				// All five stroke controls, plus the lock and font buttons below, send their
				// clicks to the fragment.
				fragment.strokeClearButton = (ImageButton) container2.findViewById(R.id.BelrarenStrokeRewindButton);
				fragment.strokeStopButton = (ImageButton) container2.findViewById(R.id.BelrarenStrokeBackButton);
				fragment.strokePlayButton = (ImageButton) container2.findViewById(R.id.BelrarenStrokePlayButton);
				fragment.strokeNextButton = (ImageButton) container2.findViewById(R.id.BelrarenStrokeForwardButton);
				fragment.strokePrevButton = (ImageButton) container2.findViewById(R.id.BelrarenStrokeEndButton);

				fragment.strokeClearButton.setOnClickListener(fragment);
				fragment.strokeStopButton.setOnClickListener(fragment);
				fragment.strokePlayButton.setOnClickListener(fragment);
				fragment.strokeNextButton.setOnClickListener(fragment);
				fragment.strokePrevButton.setOnClickListener(fragment);

				fragment.charHintView = (TextView) container2.findViewById(R.id.BelrarenStrokeDemoRandomLabel);
				fragment.charHintView.setTypeface(BelrarenDroid.getRegularTypeface());
				fragment.charHintView.setTextSize(16.0F);

				fragment.strokeHintView = (TextView) container2.findViewById(R.id.BelrarenStrokeDemoLimitLabel);
				fragment.strokeHintView.setTypeface(BelrarenDroid.getRegularTypeface());
				fragment.strokeHintView.setTextSize(14.0F);

				fragment.lockButton = (ImageButton) container2.findViewById(R.id.BelrarenStrokeLockButton);
				fragment.lockButton.setColorFilter(BelrarenDroid.accentColor);
				fragment.lockButton.setOnClickListener(fragment);

				fragment.fontToggleButton = (ImageButton) container2.findViewById(R.id.BelrarenStrokeFontButton);
				fragment.fontToggleButton.setColorFilter(BelrarenDroid.accentColor);
				fragment.fontToggleButton.setOnClickListener(fragment);

				fragment.strokeContainer = container2;
			}

			// Runs on each instantiation, not just the first: the header spacer is resized to the
			// top bar's height as adjusted by adjustForShadow, and is skipped while topBar is
			// null.
			if (fragment.topBar != null)
			{
				ViewGroup.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						fragment.adjustForShadow(fragment.topBar.getHeight()));
				fragment.strokePanel.setLayoutParams(layoutParams);
			}

			view = fragment.strokeContainer;
			// The stroke content is reloaded every time the page is created, even when the views
			// are reused.
			fragment.loadStrokeTab();
		}
		else
		{
			if (tag.equals("dict"))
			{
				// create if necessary
				if (fragment.defnAdapter == null)
				{
					// Adapter, list and spacer are each created only when missing, so one that
					// survives is reused.
					fragment.defnAdapter = new EntryListAdapter(fragment, fragment.getActivity());
					fragment.defnAdapter.category = tag;
					fragment.floatingSectionViews = new ArrayList<View>();
				}
				if (fragment.defnList == null)
				{
					fragment.defnList = fragment.createDefnListView();
					fragment.defnList.setAdapter(fragment.defnAdapter);
				}
				if (fragment.dictPanel == null)
				{
					fragment.dictPanel = fragment.createSpacerView();
				}
				view = fragment.defnList;
				// load
				fragment.loadDefnList(false);
				// position
				if (fragment.dictScrollPos != 0 || fragment.dictScrollOffset != 0)
				{
					// The saved position is copied and the fields zeroed before posting, so it is
					// applied once; posting delays the selection until the UI thread runs it after
					// the current work. The byte tells the runnable which list: 0 dict, 1 chars, 2
					// words, 3 sents.
					final int groupPos = fragment.dictScrollPos;
					final int offsetPix = fragment.dictScrollOffset;
					fragment.dictScrollPos = fragment.dictScrollOffset = 0;
					fragment.defnList.post(new DeferredSelectionRunnable(this, groupPos, offsetPix, (byte) 0));
				}
			}
			else if (tag.equals("chars"))
			{
				// create if necessary
				if (fragment.charsAdapter == null)
				{
					fragment.charsAdapter = new EntryListAdapter(fragment, fragment.getActivity());
					fragment.charsAdapter.category = tag;
				}
				if (fragment.charsList == null)
				{
					fragment.charsList = fragment.createDefnListView();
					fragment.charsList.setAdapter(fragment.charsAdapter);
					// Only the chars and words lists register the fragment for context menus.
					fragment.charsList.setOnCreateContextMenuListener(fragment);
				}
				if (fragment.charsPanel == null)
				{
					fragment.charsPanel = fragment.createSpacerView();
				}
				view = fragment.charsList;
				// load
				fragment.loadCharsTab(false);
				// position
				if (fragment.charsScrollPos != 0 || fragment.charsScrollOffset != 0)
				{
					final int groupPos = fragment.charsScrollPos;
					final int offsetPix = fragment.charsScrollOffset;
					fragment.charsScrollPos = fragment.charsScrollOffset = 0;
					fragment.charsList.post(new DeferredSelectionRunnable(this, groupPos, offsetPix, (byte) 1));
				}
			}
			else if (tag.equals("words"))
			{
				// create if necessary
				if (fragment.wordsAdapter == null)
				{
					fragment.wordsAdapter = new EntryListAdapter(fragment, fragment.getActivity());
					fragment.wordsAdapter.category = tag;
				}
				if (fragment.wordsList == null)
				{
					fragment.wordsList = fragment.createDefnListView();
					fragment.wordsList.setAdapter(fragment.wordsAdapter);
					fragment.wordsList.setOnCreateContextMenuListener(fragment);
				}
				if (fragment.wordsPanel == null)
				{
					fragment.wordsPanel = fragment.createSpacerView();
				}
				view = fragment.wordsList;
				// load
				fragment.loadWordsList(false);
				// position
				if (fragment.wordsScrollPos != 0 || fragment.wordsScrollOffset != 0)
				{
					final int groupPos = fragment.wordsScrollPos;
					final int offsetPix = fragment.wordsScrollOffset;
					fragment.wordsScrollPos = fragment.wordsScrollOffset = 0;
					fragment.wordsList.post(new DeferredSelectionRunnable(this, groupPos, offsetPix, (byte) 2));
				}
			}
			else if (tag.equals("sents"))
			{
				// create if necessary
				if (fragment.sentsAdapter == null)
				{
					fragment.sentsAdapter = new EntryListAdapter(fragment, fragment.getActivity());
					fragment.sentsAdapter.category = tag;
				}
				if (fragment.sentsList == null)
				{
					fragment.sentsList = fragment.createDefnListView();
					fragment.sentsList.setAdapter(fragment.sentsAdapter);
				}
				if (fragment.sentsPanel == null)
				{
					fragment.sentsPanel = fragment.createSpacerView();
				}
				view = fragment.sentsList;
				// load
				fragment.loadSentsList(false);
				// position
				if (fragment.sentsScrollPos != 0 || fragment.sentsScrollOffset != 0)
				{
					final int groupPos = fragment.sentsScrollPos;
					final int offsetPix = fragment.sentsScrollOffset;
					fragment.sentsScrollPos = fragment.sentsScrollOffset = 0;
					fragment.sentsList.post(new DeferredSelectionRunnable(this, groupPos, offsetPix, (byte) 3));
				}
			}

			((ExpandableListView) view).setDivider(null);
			// listen for events
			view.addOnLayoutChangeListener(fragment);
		}

		// add to container
		VerticalViewPager.LayoutParams layoutParams = new VerticalViewPager.LayoutParams();
		// Each page fills the pager in both directions.
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		view.setLayoutParams(layoutParams);
		container.addView(view);

		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// instantiateItem returns the page view itself as its key, so identity is the match.
		return (view == object);
	}
}

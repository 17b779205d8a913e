/*
 * Shows the characters in strokeIndices one per page, each in a StrokeOrderBox, inside the stroke
 * panel built by DetailsPagerAdapter. Every page is inflated fresh, configured from engine values,
 * loaded with its character and started. getItemPosition returns POSITION_NONE, so replacing
 * strokeIndices and notifying rebuilds all pages. Creating page 0 also runs the handwriting update
 * and stroke start that the fragment has marked as pending.
 */
package com.belraren.chinesesystem;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.DetailsFragment;
import unnamed.BelrarenEngineApi;
import unnamed.FrameRunnable;

public final class StrokeCharPagerAdapter extends androidx.viewpager.widget.PagerAdapter
{
	/**
	 * Passed to loadCharacter for every page; DetailsPagerAdapter sets it from the fragment's
	 * useKaiFont.
	 */
	public boolean strokeOrderFlag;
	/**
	 * A null array gives zero pages; each entry is the character loaded into its page.
	 */
	public int[] strokeIndices;
	
	public final DetailsFragment fragment;

	public StrokeCharPagerAdapter(DetailsFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		FrameLayout view = (FrameLayout) object;
		container.removeView(view);
	}

	@Override
	public int getCount()
	{
		return ((strokeIndices == null) ? 0 : strokeIndices.length);
	}

	@Override
	public int getItemPosition(Object object)
	{
		return -2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		final DetailsFragment fragment = this.fragment;
		
		LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
		FrameLayout view = (FrameLayout) inflater.inflate(R.layout.details_stroke_char, null);

		StrokeOrderBox strokeBox = (StrokeOrderBox) view.findViewById(R.id.BelrarenStrokeBox);
		strokeBox.listener = fragment;
		
		// Strokes are white when engine value 360 is nonzero and black otherwise.
		strokeBox.color = BelrarenEngineApi.getEngineLongValue(fragment.appState, 360L) != 0L ? Color.WHITE : Color.BLACK;
		strokeBox.gradient = BelrarenEngineApi.getEngineLongValue(fragment.appState, 74L) != 0L;
		
		TextView countLabel = (TextView) view.findViewById(R.id.BelrarenStrokeCountLabel);
		countLabel.setTypeface(BelrarenDroid.getFallbackTypeface());
		countLabel.setTextSize(16.0F);
		
		// id derived from the page position
		view.setId(position + 18809);

		// The page's id was set to position + 18809, so page 2 gets 18811 and no two pages share
		// one; the box is looked up again and given the count label as its tag.
		strokeBox = (StrokeOrderBox) view.findViewById(R.id.BelrarenStrokeBox);
		strokeBox.setTag((TextView) view.findViewById(R.id.BelrarenStrokeCountLabel));
		
		strokeBox.outlined = BelrarenEngineApi.getEngineLongValue(fragment.appState, 73L) > 0L;
		strokeBox.loadCharacter(strokeIndices[position], true, strokeOrderFlag);
		strokeBox.startAnimation(0.0F, 0, false);

		VerticalViewPager.LayoutParams layoutParams = new VerticalViewPager.LayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
		view.setLayoutParams(layoutParams);

		// add to container
		container.addView(view);

		if (position == 0)
		{
			// Each pending flag is cleared only after its work runs; if no stroke box is found,
			// pendingStrokeStart stays set and a later page 0 retries.
			if (fragment.pendingHandwritingUpdate)
			{
				fragment.updateHandwritingButton();
				fragment.pendingHandwritingUpdate = false;
			}
			if (fragment.pendingStrokeStart)
			{
				StrokeOrderBox box = fragment.getStrokeOrderBox();
				if (box != null)
				{
					DetailsFragment.UI_HANDLER.post(new FrameRunnable(box, (byte) 0));
					fragment.pendingStrokeStart = false;
				}
			}
		}

		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return (view == object);
	}
}

/*
 * Shows a modal dialog on the UI thread that lets the user page through the candidate entries for
 * one ambiguous line and then select, skip or stop, and it wakes the batch worker waiting on the
 * fragment's uiHandler monitor. run builds the dialog, styles the line text, wires the five
 * buttons and calls refreshEntry to fetch the entry at the current position from the native
 * engine. Each button listener gets this task, so position, the views and the handle are shared
 * with them. The select, skip and stop listeners write fragment.ambigResponse and then call
 * notifyAll on the same monitor that run signals when there is no activity.
 */
package com.belraren.chinesesystem;

import android.app.Dialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import unnamed.CardHandle;
import unnamed.EngineHandle;
import unnamed.NativeBuffer;
import unnamed.BelrarenEngineApi;

public final class AmbigDialogTask implements Runnable
{
	/**
	 * Wraps the native card pointer given to the constructor; refreshEntry passes it to the engine
	 * and also uses it to bound the next button.
	 */
	public final CardHandle handle;

	public TextView entryText;

	public TintedImageButton prevButton;
	public TintedImageButton nextButton;

	public final String lineText;
	/**
	 * Index of the candidate on screen; it is not final so it can change, and the select button
	 * reports it as the response.
	 */
	public long position;
	public final BatchCardsFragment.BatchExecuteTask executeTask;

	public AmbigDialogTask(final BatchCardsFragment.BatchExecuteTask executeTask, final long position,
			final long handleInt,
			final String lineText)
	{
		this.lineText = lineText;
		this.executeTask = executeTask;
		this.position = position;
		this.handle = new CardHandle(handleInt);
	}

	/**
	 * Asks the engine for the text at position through the card handle, copies it into a String
	 * and releases the native buffer before styling it. Nothing changes when no engine is
	 * available or the engine returns a null pointer. It needs entryText and both buttons to be
	 * assigned first.
	 */
	public final void refreshEntry()
	{
		final BatchCardsFragment fragment = executeTask.fragment;
		
		EngineHandle session = fragment.getBelrarenDroid().getEngine(fragment.getActivity());
		if (session != null)
		{
			long textPointer = plecoengineJNI.bfd(session.swigCPtr, handle.swigCPtr, (int) position);
			NativeBuffer text = textPointer == 0L ? null : new NativeBuffer(textPointer);
			if (text != null)
			{
				String textStr = BelrarenEngineApi.getBufferString(text);
				BelrarenEngineApi.releaseBuffer(text);

				// Converts the view's pixel size to density-independent units, so 48 px at density
				// 3.0 gives 16.
				int fontSize = (int) (entryText.getTextSize() / BelrarenDroid.density);
				CharSequence styledText = BelrarenDroid.formatText(fragment.getBelrarenDroid(), textStr, fontSize);
				entryText.setText(styledText);

				// Alpha 85 of 255 dims the previous button at the first candidate, position 0.
				prevButton.setAlpha(position > 0 ? 255 : 85);
				// Next is dimmed at the last index: with getCardLong returning 3, positions 0 and
				// 1 keep it bright and position 2 dims it.
				nextButton.setAlpha(position < BelrarenEngineApi.getCardLong(handle) - 1 ? 255 : 85);
			}
		}
	}

	@Override
	public void run()
	{
		final BatchCardsFragment fragment = executeTask.fragment;
		
		// Without an activity no dialog can be shown, so the waiter is woken at once and no
		// response is written.
		if (fragment.getActivity() == null)
		{
			synchronized (executeTask.fragment.uiHandler)
			{
				executeTask.fragment.uiHandler.notifyAll();
			}

			return;
		}

		Dialog dialog = BelrarenDroid.createAlertDialog(fragment.getActivity());

		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.ambig_dialog);
		// Not cancelable, so back or an outside tap cannot close it; only the buttons dismiss it,
		// and select, skip and stop each notify the waiter.
		dialog.setCancelable(false);

		TextView lineText = (TextView) dialog.findViewById(R.id.AmbigDialogLineText);

		int fontSize = (int) (lineText.getTextSize() / BelrarenDroid.density);
		CharSequence styledText = BelrarenDroid.formatText(executeTask.fragment.getBelrarenDroid(), this.lineText, fontSize);
		lineText.setText(styledText);

		entryText = (TextView) dialog.findViewById(R.id.AmbigDialogEntryText);
		prevButton = (TintedImageButton) dialog.findViewById(R.id.AmbigDialogPrevButton);
		nextButton = (TintedImageButton) dialog.findViewById(R.id.AmbigDialogNextButton);

		prevButton.setBackgroundDrawable(BelrarenDroid.createTabIndicatorDrawable(executeTask.fragment.getActivity()));
		nextButton.setBackgroundDrawable(BelrarenDroid.createTabIndicatorDrawable(executeTask.fragment.getActivity()));

		// Must follow the three assignments above, because refreshEntry writes to entryText,
		// prevButton and nextButton.
		refreshEntry();

		prevButton.setOnClickListener(new PreviousPageClickListener(this));
		nextButton.setOnClickListener(new NextPageClickListener(this));

		CheckBox dontAskCheckBox = (CheckBox) dialog.findViewById(R.id.AmbigDialogDontAskCheckbox);

		Button selectButton = (Button) dialog.findViewById(R.id.AmbigDialogSelectButton);
		selectButton.setOnClickListener(new AmbigSelectClickListener(this, dontAskCheckBox, dialog));

		Button skipButton = (Button) dialog.findViewById(R.id.AmbigDialogSkipButton);
		skipButton.setOnClickListener(new AmbigSkipClickListener(this, dontAskCheckBox, dialog));

		Button stopButton = (Button) dialog.findViewById(R.id.AmbigDialogStopButton);
		stopButton.setOnClickListener(new AmbigStopClickListener(this, dialog));

		dialog.show();
	}
}

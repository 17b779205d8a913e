/*
 * Draws a document held by the native engine as rows of text, highlights the current selection and
 * turns a press on a CJK ideograph into a popup request. setDocument takes the document, reads
 * sizes and margins from the engine settings through computeLayoutMetrics, and calls
 * requestLayout. onMeasure then configures the shared paint and baselineOffset whenever the size
 * or text size changes, and onDraw asks the engine which rows fall in the clip and draws them with
 * drawTextRun. getCharBounds, invalidateRange and the touch handler use the same row data, margins
 * and tab rule, so text metrics and hit testing agree.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import unnamed.ColorBackgroundView;
import unnamed.EngineHandle;
import unnamed.LayoutSpec;
import unnamed.NativeHandle2;
import unnamed.BelrarenEngineApi;

public class LargeTextFileView extends View {

	// a View on a large text document

	public Paint paint;
	
	/**
	 * Scratch rectangle reused by onDraw for each highlighted row, so no new rectangle is made per
	 * row.
	 */
	public RectF rowRect;
	
	public int leftMargin;
    public int topMargin;
	
	public int viewWidth = 0;
	public int viewHeight = 0;
	public int textSize;
	
	/**
	 * Together with viewWidth and viewHeight, lets onMeasure skip paint setup when neither the
	 * size nor textSize has changed since the last pass.
	 */
	public int cachedTextSize = 0; // cachedTextSize is used to keep track when the paint object needs to be reconfigured
	
	/**
	 * Set from paint.ascent(), which is negative, so subtracting it from a row's top moves the
	 * baseline down below the ascent.
	 */
	public float baselineOffset = 0;
	
	public EngineHandle settings;

	/**
	 * True from a press on an ideograph until the UP or CANCEL that ends it; selectedOffset holds
	 * the pressed character's document offset meanwhile.
	 */
	public boolean selecting = false;
	public int selectedOffset;
	public ColorBackgroundView popupView;
	public PopupWindow popupWindow;
	
	public BelrarenDocumentReaderFragment readerFragment;
	public BelrarenDocumentReaderFragment pagerFragment;
	
	public int bubbleHeight;
	public int bubbleOffset;
	
	public NativeHandle2 document;
	public boolean pagedMode = false;
	/**
	 * Passed to every row-position lookup, so the same document can be queried under different
	 * layouts.
	 */
	public int layoutMode = 0;
	
	/**
	 * Reused by onDraw to receive the canvas clip without allocating.
	 */
	public Rect clipBounds;

	/**
	 * Offsets into the whole document; selectionEnd is exclusive and an empty range (end <= start)
	 * draws no highlight.
	 */
	public int selectionStart, selectionEnd;
	public int textColor, highlightColor;
	
	public LargeTextFileView(Context context) {
        super(context);
    }

	public LargeTextFileView(Context context, AttributeSet attrs) {
		super(context, attrs);
		clipBounds = new Rect();
		rowRect = new RectF();
	}
	
	public LargeTextFileView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		clipBounds = new Rect();
		rowRect = new RectF();
	}
	
	/**
	 * Subpixel text is turned on only when animations are disabled; size, active typeface and
	 * anti-aliasing are set on every call.
	 */
	public static void configurePaint(Paint paint, int p1) {
		
		final int FLAGS = Paint.SUBPIXEL_TEXT_FLAG;
		
		if (!BelrarenDroid.animationsEnabled) paint.setFlags(paint.getFlags() | FLAGS);
		paint.setTextSize(p1);
		paint.setTypeface(BelrarenDroid.getActiveTypeface());
		
		paint.setAntiAlias(true);

	}
	
	/**
	 * Scales an engine value to pixels to get the text size, then derives padding, top space and
	 * bubble space; for example an engine value of 16 at density 2 gives width 32, padding 40 or
	 * 8, and pieceWidth 32 / 3 = 10.
	 */
	public static LayoutSpec computeLayoutMetrics(final Context context, EngineHandle engineHandle, final boolean pagedMode) {
		LayoutSpec spec = new LayoutSpec();
		
		float density;
		
		spec.width = (int) BelrarenEngineApi.getEngineLongValue(engineHandle, 297);
		
		try {
			// Falls back to a density of 2 when the resources cannot be reached.
			density = context.getResources().getDisplayMetrics().density;
		} catch (NullPointerException e) {
			density = 2.0f;
		}

		// Compound assignment narrows back to int, so 16 at density 1.5 becomes 24.
		spec.width *= density;
		
		if (BelrarenEngineApi.getEngineLongValue(engineHandle, 761) != 0) {
		
			spec.padding = (int)(20 * density);

		} else {
			
			spec.padding = (int) (4 * density);
			
		}
		
		// Paged mode reuses the padding as top space instead of the toolbar height.
		if (pagedMode) {
			
			spec.toolbarHeight = spec.padding;
			
		} else {

			spec.toolbarHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_toolbar_height);
	
		}
		
		if (BelrarenEngineApi.getEngineLongValue(engineHandle, 762) != 0) {
			
			spec.toolbarPlusBubbleHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_toolbar_plus_bubble_height);

		} else {
			
			spec.toolbarPlusBubbleHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_toolbar_height);

		}

		spec.pieceWidth = spec.width / 3;
		
		return spec;
	}
	
	// draws text[pos, pos2) starting at cX, expanding tabs and drawing surrogate pairs in the supplementary typeface
	public final void drawTextRun(Canvas canvas, String text, int pos, int pos2, float cX, float baseline, Paint paint) {
		
		// Each tab or supplementary pair ends the current run: the text before it is drawn and its
		// widths are summed into cX, and pos moves past it.
		for (int i = pos; i < pos2; i++) {
			char c = text.charAt(i);
			
			if (c == '\t') {
				
				canvas.drawText(text, pos, i, cX, baseline, paint);
				
				float[] widthArray = new float[i - pos];
				
				paint.getTextWidths(text, pos, i, widthArray);
				
				for (int y = 0; y < widthArray.length; y++) {
					
					cX += widthArray[y];
					
				}

				// tab stops are every 5 * textSize from the left margin
				double tabWidth = textSize * 5.0;
				
				cX -= leftMargin; // should be consistent with draw for selections
				
				// Works relative to leftMargin so stops line up across runs; with textSize 20 the
				// stop width is 100, and a pen at 130 past the margin jumps to leftMargin + 200.
				int offset = (int) Math.floor(cX / tabWidth);
				
				cX = (float) (leftMargin + tabWidth * (offset + 1));
				
				pos = i + 1;
				
			} else if (i < pos2 - 1  && Character.isSurrogatePair(text.charAt(i), text.charAt(i + 1)) && BelrarenDroid.supplementaryTypeface != null) {
				
				canvas.drawText(text, pos, i, cX, baseline, paint);
				
				float[] widthArray = new float[i - pos];
				
				paint.getTextWidths(text, pos, i, widthArray);
				
				for (int y = 0; y < widthArray.length; y++) {
					
					cX += widthArray[y];
					
				}
				
				pos = i + 2; // will be i + 1 iterating to i + 2
				String surrogatePair = text.substring(i, pos);
				
				paint.setTypeface(BelrarenDroid.supplementaryTypeface);
				
				float[] widthArray2 = new float[2];
				
				canvas.drawText(surrogatePair, cX, baseline, paint);
				
				paint.getTextWidths(surrogatePair, widthArray2);
				
				cX += (widthArray2[0] + widthArray2[1]);
				
				// Restores the active typeface so later runs and other callers measure with it.
				paint.setTypeface(BelrarenDroid.getActiveTypeface());
				
				i++; // skip the rest of the surrogate pair
				
			}
			
		}
		
		// Draws whatever follows the last tab or pair, or the whole range when there was none.
		if (pos < pos2) {
			canvas.drawText(text, pos, pos2, cX, baseline, paint);
		}

		
	}
	
	// returns the bounds of a character in view-coordinates
	
	public final Rect getCharBounds(int textOffset) {
		
		// Returns an empty Rect whenever the character cannot be located, so callers must cope
		// with zero size.
		if (document == null || paint == null) return new Rect();
		
		int row = BelrarenEngineApi.getDataSetInt(document, textOffset);
		
		// The rectangle spans from this row's vertical position to the next row's, both shifted by
		// topMargin into view coordinates.
		int rowBase = (int) (BelrarenEngineApi.getDataSetDouble(document, layoutMode, row) + topMargin);
		int rowBaseNext = (int) (BelrarenEngineApi.getDataSetDouble(document, layoutMode, row + 1) + topMargin);
		
		int[] rowStuff = BelrarenEngineApi.getDataSetIntArray(document, row);
		
		if (rowStuff == null) return new Rect();
		
		int start = rowStuff[0];
		
		int relativeOffset = textOffset - start;
		
		// A negative offset means the row data does not cover textOffset.
		if (relativeOffset < 0) return new Rect();

		String text = plecoengineJNI.Ed(NativeHandle2.getPtr(document), start, rowStuff[1]);
		float[] charSizes = new float[text.length()];
		
		float p = 0;
		
		
		// The bounds check uses the count getTextWidths returns, which also guards the
		// charSizes[relativeOffset] read below.
		if (relativeOffset >= paint.getTextWidths(text, charSizes)) return new Rect();
		
		for (int i = 0; i < relativeOffset; i++) {
			
			char c = text.charAt(i);
			
			if (c == '\t') {
				
				double tabWidth = textSize * 5.0;
				
				// tab stops are every 5 * textSize
				p = (float) (tabWidth * (1 + ((int) Math.floor(p / tabWidth))));
				
			} else {
				
				// Unlike drawing, supplementary pairs are not measured in the supplementary
				// typeface here; each half contributes its own width.
				p += charSizes[i];
				
			}
			
		}
		
		
		return new Rect((int) p + leftMargin, rowBase, (int) (p + charSizes[relativeOffset]) + leftMargin, rowBaseNext);
	}
	
	/**
	 * Returns the document offset where the row under view y starts, or 0 when there is no
	 * document or row data.
	 */
	public final int getLineStartAtY(int y) {
		
		if (document != null) {
			
			int row = plecoengineJNI.bep(NativeHandle2.getPtr(document), document, layoutMode, y - topMargin, false);
			
			int[] rowStuff = BelrarenEngineApi.getDataSetIntArray(document, row);
			
			if (rowStuff != null) return rowStuff[0];
			
		}
		
		return 0;
	}
	
	public final void invalidateRange(int p1, int p2) {
		// p1 and p2 represent text index/selection ranges
		
		if (p1 < p2 && document != null) {
			
			// Covers every row from the one holding p1 through the one holding p2, ending at the
			// next row's top so the last row is included in full.
			int row = BelrarenEngineApi.getDataSetInt(document, p1);

			int rowLast = BelrarenEngineApi.getDataSetInt(document, p2);
			
			int rowBase = (int) (BelrarenEngineApi.getDataSetDouble(document, layoutMode, row));
			int rowBaseLast = (int) (BelrarenEngineApi.getDataSetDouble(document, layoutMode, rowLast + 1));
			
			invalidate(new Rect(leftMargin, rowBase + topMargin, viewWidth + leftMargin, rowBaseLast + topMargin));
			
		}
		
	}
	
	@Override
	public final void finalize() throws Throwable {
		if (popupWindow != null) {
			popupWindow.dismiss();
			
			popupWindow = null;
		}
		
		super.finalize();
	}

	// selectionStart inclusive, selectionEnd exclusive
	public final void setSelection(int start, int end) {
		// The old range is invalidated before the fields change so its highlight is redrawn away.
		if (selectionEnd > selectionStart) invalidateRange(selectionStart, selectionEnd); // unselect previous
		selectionStart = start;
		selectionEnd = end;
		if (end > start) invalidateRange(start, end); // select now
	}
	
	@Override
	public final void onDraw(Canvas canvas) {
		
		RectF rowRect = this.rowRect;
		
		Rect clipBounds = this.clipBounds;
		
		if (document == null) return;
		
		canvas.getClipBounds(clipBounds);
		
		// top and bottom are turned into layout coordinates by removing topMargin, matching the
		// row positions the engine returns.
		int top = clipBounds.top - topMargin;
		
		// in paged mode, keep clear of the bottom toolbar and bubble;
		// otherwise limit this to the height of the enclosing scroll view
		
		int bottom = clipBounds.bottom - topMargin;
		
		if (pagedMode) {
			
			// Keeps the last drawn rows clear of the bubble and its offset, with up to one extra
			// text size of slack.
			bottom -= bubbleHeight + bubbleOffset + textSize - 1;
			
		} else {
			
			
			int viewPortBottomLimit = 0;
			
			if (getParent() instanceof ScrollView) {
				
				viewPortBottomLimit = ((ScrollView) getParent()).getHeight();
				
			}

			// In a scroll view only one viewport's worth of rows is drawn, even if the clip is
			// taller.
			if (bottom - top > viewPortBottomLimit) bottom = top + viewPortBottomLimit;
			
		}
		
		// The row range is half-open: rows from startRow up to but not including endRow are drawn.
		int startRow = plecoengineJNI.bep(NativeHandle2.getPtr(document), document, layoutMode, top, false);

		int endRow = plecoengineJNI.bep(NativeHandle2.getPtr(document), document, layoutMode, bottom, true);

		int[] startRowStuff = BelrarenEngineApi.getDataSetIntArray(document, startRow);
		int[] endRowStuff = BelrarenEngineApi.getDataSetIntArray(document, endRow);
		
		if (startRowStuff != null) {
			
			int startLoc = startRowStuff[0]; 				// row start offset;
			int endLoc;
			
			if (endRowStuff != null) {
				// When the end row has no data, the end offset comes from bdq instead.
				endLoc = endRowStuff[0] + endRowStuff[1]; 	// row start offset + row length
			} else {
				
				// last piece
				
				endLoc = plecoengineJNI.bdq(document.nativePtr, document);
			}
			
			int relativeSelectionStart = selectionStart - startLoc;
			int relativeSelectionEnd = selectionEnd - startLoc;
			
			int textLength = endLoc - startLoc;
			
			// All visible rows are fetched as one string; row offsets below are made relative to
			// startLoc to index into it.
			String text = plecoengineJNI.Ed(NativeHandle2.getPtr(document), startLoc, textLength);
			
			if (text == null) return;
			
			// Baseline of the first row: its top plus the ascent distance plus topMargin.
			double baseline = BelrarenEngineApi.getDataSetDouble(document, layoutMode, startRow) - baselineOffset + topMargin;
			
			for (int nextRow = startRow; nextRow < endRow; nextRow++) {
				
				int[] rowRange = BelrarenEngineApi.getDataSetIntArray(document, nextRow);
				
				if (rowRange == null) break;
				
				int rowStart = rowRange[0] - startLoc;
				
				int rowEnd = rowStart + rowRange[1];
				
				// Rows starting beyond the fetched text are skipped.
				if (rowStart < text.length()) {
					
				if (rowEnd > text.length()) rowEnd = text.length();
				
				// ignore trailing \r and \n:
				
				while (rowEnd > rowStart) {
					
					// For example a row holding "abc\r\n" ends up drawing only "abc".
					char c = text.charAt(rowEnd - 1);
					
					if (c == '\r' || c == '\n') {
						rowEnd--;
					} else {
						break;
					}
					
				}
				
				// A row is highlighted only when the selection is non-empty and overlaps it.
				if (relativeSelectionEnd > relativeSelectionStart && 
					relativeSelectionEnd >= rowStart && relativeSelectionStart < rowEnd) {
					
					float endX = (viewWidth + leftMargin);
					float startX = leftMargin;
					
					float[] widthArray = new float[rowEnd - rowStart];
					
					int y = paint.getTextWidths(text, rowStart, rowEnd, widthArray);
					
					float x = leftMargin;

					boolean startFound = false, endFound = false;
					
					// walk the row to find the x positions where the selection starts and ends
					
					for (int i = 0; i < y; i++) {
						
						if (startFound && endFound) break;
						
						int sIndex = rowStart + i;
						
						// startX stays at leftMargin if the selection began before this row,
						// because index 0 already satisfies the check.
						if (sIndex >= relativeSelectionStart && !startFound) {
							startX = x;
							startFound = true;
						}
						
						if (sIndex >= relativeSelectionEnd && !endFound) {
							endX = x;
							endFound = true;
						}

						
						char c = text.charAt(sIndex);
						
						if (c == '\t') {
							
							double tabWidth = textSize * 5.0;
							
							// tab stops are every 5 * textSize from the left margin
							x = (float) (leftMargin + tabWidth * (1 + ((int) Math.floor((x - leftMargin) / tabWidth))));
							
						} else {
							
							if (i < y - 1 && Character.isSurrogatePair(text.charAt(sIndex), text.charAt(sIndex + 1)) && BelrarenDroid.supplementaryTypeface != null) {
								
								float[] widthArray2 = new float[2];
								
								paint.setTypeface(BelrarenDroid.supplementaryTypeface);
								
								paint.getTextWidths(text.substring(sIndex, sIndex + 2), widthArray2);
								
								paint.setTypeface(BelrarenDroid.getActiveTypeface());
								
								x += (widthArray2[0] + widthArray2[1]);
								
								i++;
								
							} else {
								
								x += widthArray[i];
								
							}
							
						}
						
					}
					
					// A selection that runs past the row's end highlights up to the end of its
					// text.
					if (!endFound) endX = x;
					
					
					
					paint.setColor(highlightColor);
					
					float rowBaseline = (float) baseline;
					// rowRange[2] serves as the row's height, both for the highlight box here and
					// for stepping the baseline below.
					float rowTop = baselineOffset + rowBaseline;
					
					rowRect.set(startX, rowTop, endX, rowRange[2] + rowTop);
					canvas.drawRect(rowRect, paint);
					
					if (rowStart < relativeSelectionStart) {
						// unselected text before the selection
						paint.setColor(textColor);
						drawTextRun(canvas, text, rowStart, relativeSelectionStart, leftMargin, rowBaseline, paint);
					}
					
					// Selected text is drawn in white over highlightColor.
					paint.setColor(Color.WHITE);
					
					if (rowEnd > relativeSelectionEnd) {
					
						drawTextRun(canvas, text, Math.max(relativeSelectionStart, rowStart), relativeSelectionEnd, startX, rowBaseline, paint);
						
						paint.setColor(textColor);
						
						// unselected text after the selection
						drawTextRun(canvas, text, relativeSelectionEnd, rowEnd, endX, rowBaseline, paint);
						
						
					} else {
						
						drawTextRun(canvas, text, Math.max(relativeSelectionStart, rowStart), rowEnd, startX, rowBaseline, paint);
						
					}
					
				} else {

					paint.setColor(textColor);
					
					drawTextRun(canvas, text, rowStart, rowEnd, leftMargin, (float) baseline, paint);
					
				}
				
				// Advances even for unselected rows, so each row's baseline follows the previous
				// one.
				baseline += rowRange[2];
				
				}
				
			}

		}
		
		
	}
	
	@Override
	public final void onMeasure (int widthMeasureSpec, int heightMeasureSpec) {
		
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		double measuredHeight;
		
		if (document != null && width > 0) {
		
		// Paint and baseline setup runs only when the size or text size changed, or after
		// setDocument reset the cached size to zero.
		if ((viewWidth != width) || (viewHeight != height)|| (cachedTextSize != textSize)) {
			
			if (!pagedMode) pagerFragment.updatePagedLayout(width, height);
			
			if (paint != null) {
				configurePaint(paint, textSize);
				
				// The reduced 0.8 ascent is used only when the active typeface is bracketTypeface.
				boolean fixedTypeface = (BelrarenDroid.getActiveTypeface() != BelrarenDroid.bracketTypeface);
				
				if (!fixedTypeface) {
					baselineOffset = paint.ascent() * 0.8f;
				} else {
					baselineOffset = paint.ascent();
				}
			}

			viewWidth = width;
			viewHeight = height;
			cachedTextSize = textSize;
			
		}
		
			
			if (pagedMode) {
				
				measuredHeight = height;
				
			} else {
				
				// In scroll mode the view is as tall as the value bel reports plus topMargin and
				// bubbleHeight, so a parent ScrollView can scroll through the whole document.
				measuredHeight = plecoengineJNI.bel(NativeHandle2.getPtr(document), document) + topMargin + bubbleHeight;
				
			}
			
		} else {
			
			// Without a document or with zero width the view takes no height.
			measuredHeight = 0;
			
		}
		
		setMeasuredDimension(width, (int) measuredHeight);
	}
	
	public final void setDocument(NativeHandle2 args1, boolean args2, int args3) {
		document = args1;
		
		// Clearing the cached size forces the next onMeasure to reconfigure the paint and call
		// updatePagedLayout.
		viewWidth = viewHeight = 0;
		
		pagedMode = args2;
		
		layoutMode = args3;

		
		// settings is fetched from the application's engine on first use; if none is available the
		// paint and metrics are left unchanged.
		if (settings != null || (settings = ((BelrarenDroid) getContext().getApplicationContext()).getEngine(null)) != null) {
			
			if (paint == null) paint = new Paint();

			selectionStart = selectionEnd = 0;
			
			LayoutSpec spec = computeLayoutMetrics(getContext(), settings, pagedMode);
			// The text size is the density-scaled width from the layout spec.
			textSize = spec.width;
			
			leftMargin = spec.padding * 1;
			topMargin = spec.toolbarHeight;
			
			bubbleHeight = spec.toolbarPlusBubbleHeight;
			bubbleOffset = spec.pieceWidth;
				
			
		}
		
		// Triggers onMeasure, which completes the setup for the new document.
		requestLayout();
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		
		int action = event.getActionMasked();
		
		float touchX = event.getX();
		float touchY = event.getY();
		
		if (action == MotionEvent.ACTION_DOWN) {
			
			// Always returns true, so the view keeps receiving the rest of the gesture, including
			// the UP that ends a selection.
			if (document == null || getContext() == null) return true;
			
			int in_x = (int) touchX;
			int in_y = (int) touchY;
			
			// Work out which line the touch is over, clamped to the view
			
			int row;
			
			int yOff = topMargin;
			
			int y = Math.max(in_y - yOff,0);
			
			// The touch is clamped into the view below topMargin before scroll is added, so
			// presses in the margin map to the first visible row.
			y = Math.min(getHeight()-yOff-1, y);
			
			y += getScrollY();
			
			row = plecoengineJNI.bep(NativeHandle2.getPtr(document), document, layoutMode, y, false);
			
			int offset;
			
			if (document == null || paint == null) {
				
				offset = 0;
				
			} else {
			
			int x = Math.max(0,in_x-leftMargin);
			x = Math.min(getWidth()-leftMargin-1, x);
			x += getScrollX();
			
			int[] rowStuff = BelrarenEngineApi.getDataSetIntArray(document, row);
			
			if (rowStuff == null) {
				
				// Without row data the offset is -1.
				offset = -1;
				
			} else {
			
			int rowStart = rowStuff[0];
			
			String text = plecoengineJNI.Ed(NativeHandle2.getPtr(document), rowStart, rowStuff[1]);
			
			if (text == null) {
				
				offset = rowStart;
				
			} else {
			
			float[] widthArray = new float[text.length()];
			
			int y2 = paint.getTextWidths(text, widthArray);
			
			if (y2 == 0) {
				
				offset = rowStart;
				
			} else {
			
			// a touch past the end of the row maps to its last character
			offset = (rowStart + (y2-1));
			
			float p = 0;
			
			for (int i = 0; i < y2; i++) {
				
				char c = text.charAt(i);
				
				if (c == '\t') {
					
					double tabWidth = textSize * 5.0;
					
					// tab stops are every 5 * textSize
					p = (float) (tabWidth * (1 + ((int) Math.floor(p / tabWidth))));
					
					if (p > x) {
						offset = (rowStart + (i));
						break;
					}
					
				} else {
					
					// a surrogate pair is measured as a whole in the supplementary typeface
					
					if (i < y2 - 1 && Character.isSurrogatePair(text.charAt(i), text.charAt(i + 1)) && BelrarenDroid.supplementaryTypeface != null) {
						
						float[] widthArray2 = new float[2];
						
						paint.setTypeface(BelrarenDroid.supplementaryTypeface);
						paint.getTextWidths(text.substring(i, i + 2), widthArray2);
						paint.setTypeface(BelrarenDroid.getActiveTypeface());
						
						p += (widthArray2[0] + widthArray2[1]);
						
						if (p > x) {
							offset = (rowStart + (i));
							
							break;
						}
						
						i++;
						
					} else {
						
						p += (widthArray[i]);
						
						if (p > x) {
							offset = (rowStart + (i));
							break;
						}
						
					}
					
				}
				
			}
			
			}
			
			}
			
			}
			
			}
			
			// Reads the character at the offset and joins a following low surrogate, so ideographs
			// outside the basic plane are recognised.
			int codePoint = plecoengineJNI.beq(NativeHandle2.getPtr(document), document, offset);
			
			char c = (char) codePoint;
			if (Character.isHighSurrogate(c)) {
				
				char c2 = (char) plecoengineJNI.beq(NativeHandle2.getPtr(document), document, offset + 1);
				
				if (Character.isLowSurrogate(c2)) {
					codePoint = Character.toCodePoint(c, c2);
				}
						
			}

			if (BelrarenDroid.isCjkIdeograph(codePoint)) {
				
				// Bounds are in content coordinates and are clipped below to the visible part of
				// the view before the popup is sized.
				Rect rect = getCharBounds(offset);
				
				int top = rect.top;
				int left = rect.left;
				int bottom = rect.bottom;
				int right = rect.right;
				
				selecting = true;

				selectedOffset = offset;
				
				popupView = new ColorBackgroundView(this, getContext());
				
				int[] viewRootViewOffset = new int[2];
				
				getLocationInWindow(viewRootViewOffset);
				
				// clip the character bounds to the visible part of the view
				
				int scrollX = getScrollX();
				
				if (left < scrollX) {
					left = scrollX;
				}
				
				// Subtracting the scroll turns content coordinates into window coordinates for
				// showAtLocation.
				viewRootViewOffset[0] -= scrollX;
				
				int scrollY = getScrollY();
				
				if (top < scrollY) {
					top = scrollY;
				}
				
				viewRootViewOffset[1] -= scrollY;
				
				int maxViewY = getHeight() + scrollY;
				
				if (bottom > maxViewY) {
					bottom = maxViewY;
				}
				
				int width = right - left;
				int height = bottom - top;
				
				// The popup is sized and placed to cover exactly the pressed character.
				popupWindow = new PopupWindow(popupView, width, height);
				popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, viewRootViewOffset[0] + left, viewRootViewOffset[1] + top);

				return true;
				
			}
			
		} else if (selecting && action != MotionEvent.ACTION_MOVE) {
			
			if (action == MotionEvent.ACTION_UP) {
				
				if (popupWindow != null) {
					popupWindow.dismiss();
					popupWindow = null;
				}

				
				if (selecting) {
					
					if (readerFragment != null) {
						// On release the pressed character's offset is handed to readerFragment,
						// which receives this view as the anchor.
						readerFragment.showPopupAt(this, selectedOffset, 0);
					}
					
					selecting = false;
					
					return true;
					
				}
				
			} else if (action == MotionEvent.ACTION_CANCEL) {

				if (popupWindow != null) {
					popupWindow.dismiss();
					popupWindow = null;
				}
				
				if (selecting) {
					selecting = false;
				}
			}
			
			
		} 

		return true;
	}
}

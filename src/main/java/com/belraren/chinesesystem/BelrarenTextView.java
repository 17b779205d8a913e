/*
 * TextView that turns touches into link taps, link highlights and single-character selections.
 * onTouchEvent first lets the superclass run; while any text selection exists, it stops there.
 * Otherwise it checks for a ClickableSpan under the point, then on DOWN starts a character
 * selection over an ideograph or high surrogate, showing a ColorBackgroundView in a PopupWindow
 * over it. Finally it retries NamedRequest spans with an enlarged hit area. highlightRange keeps
 * at most one pair of colour spans and records its bounds, which onLongClick uses to find the
 * pressed link.
 */
package com.belraren.chinesesystem;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import unnamed.ClickableLinkSpan;
import unnamed.ColorBackgroundView;
import unnamed.EpubContainer;
import unnamed.Entry;
import unnamed.NamedRequest;
import unnamed.NcxParser2;
import unnamed.ReaderMode;
import unnamed.TextViewListener;

// TextView with clickable spans and character-level selection
public class BelrarenTextView extends StyleDowngradingTextView implements View.OnLongClickListener {

	public BelrarenTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public BelrarenTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public BelrarenTextView(FragmentActivity context) {
		super(context);
		initView();
	}
	
	/**
	 * Returns the character's rectangle in view coordinates, with padding but without scroll. At a
	 * line's last visible character the right edge is the line end: offset 9 on a line whose
	 * visible end is 10 uses getLineRight. Returns an empty rect when there is no layout or offset
	 * is past the text.
	 */
	public final Rect getCharRect(int offset) {
		Layout layout = getLayout();
		if (layout == null || offset > layout.getText().length())
			return new Rect();
		
		int line = layout.getLineForOffset(offset);
		
		int top = layout.getLineTop(line) + getPaddingTop();
		int bottom = layout.getLineTop(line + 1) + getPaddingTop();
		
		int left = (int)Math.floor(layout.getPrimaryHorizontal(offset));
		int right = (offset + 1 >= layout.getLineVisibleEnd(line))
				? (int)Math.ceil(layout.getLineRight(line))
				: (int)Math.ceil(layout.getPrimaryHorizontal(offset + 1));
		
		left += getPaddingLeft();
		right += getPaddingLeft();

		return new Rect(left, top, right, bottom);
	}
	
	public final void initView() {
		// LinkMovementMethod delivers ClickableSpan clicks through super.onTouchEvent. The theme
		// tint colours both links and the highlight background.
		setMovementMethod(new LinkMovementMethod());
		TypedValue val = new TypedValue();
		Context context = getContext();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.belrarenTintColor, val, true);
        highlightColor = val.data;
		setLinkTextColor(val.data);
		setOnLongClickListener(this);
	}
	
	/**
	 * (0, 0) clears any highlight, and a negative end collapses to start, which also clears.
	 */
	public final void highlightRange(int start, int end) {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		if (start < 0)
			start = 0;
		if (end < 0)
			end = start;
		
		CharSequence text = getText();
		if (!(text instanceof Spannable))
			return;
		Spannable spannable = (Spannable)text;
		if (highlightBackgroundSpan != null)
			spannable.removeSpan(highlightBackgroundSpan);
		if (highlightForegroundSpan != null)
			spannable.removeSpan(highlightForegroundSpan);
		// Empty or out-of-range ranges add no spans but are still recorded in highlightStart and
		// highlightEnd below.
		if (start >= end || start >= spannable.length() || end > spannable.length()) {
			highlightBackgroundSpan = null;
			highlightForegroundSpan = null;
		}
		else {
			highlightBackgroundSpan = new BackgroundColorSpan(highlightColor);
			highlightForegroundSpan = new ForegroundColorSpan(0xFFFFFFFF);
			// Widens the range so it never splits a surrogate pair: a high surrogate just before
			// start, or a low surrogate at end, is pulled inside.
			if (start > 0) {
				char lo = spannable.charAt(start - 1);
				if (lo >= 0xD800 && lo <= 0xDBFF)
					start--;
			}
			if (end < spannable.length()) {
				char hi = spannable.charAt(end);
				if (hi >= 0xDC00 && hi <= 0xDFFF)
					end++;
			}
			spannable.setSpan(highlightBackgroundSpan, start, end, 0);
			spannable.setSpan(highlightForegroundSpan, start, end, 0);
		}
		highlightStart = start;
		highlightEnd = end;
	}
	
	/**
	 * Clamps coordinates to the content area and shifts them by scroll before the lookup. If x
	 * lies left of the found offset's edge, the previous offset is returned, so the result can be
	 * -1 at a line start as well as without a layout.
	 */
	public final int offsetForPoint(int x, int y) {
		Layout layout = getLayout();
		if (layout == null)
			return -1;
		y = Math.max(0, y - getTotalPaddingTop());
		y = Math.min(getHeight() - getTotalPaddingBottom() - 1, y);
		y += getScrollY();
		int line = layout.getLineForVertical(y);
		
		x = Math.max(0, x - getTotalPaddingLeft());
		x = Math.min(getWidth() - getTotalPaddingRight() - 1, x);
		x += getScrollX();
		
		int offset = getLayout().getOffsetForHorizontal(line, x);
		if (x >= getLayout().getPrimaryHorizontal(offset))
			return offset;
		else
			return offset - 1;
	}
	
	/**
	 * onTextScrolled with the anchor is reported only when a selection ends with scrolled set; the
	 * popup is dismissed either way.
	 */
	public final void clearSelection(boolean scrolled) {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		if (selecting) {
			if (scrolled && textViewListener != null)
				textViewListener.onTextScrolled(this, selectionAnchor);
			selecting = false;
		}		
	}
	
	/**
	 * Resets the static flag that onTextContextMenuItem raises.
	 */
	private Runnable flagRestoreRunnable = new Runnable() {
		public void run() {
			BelrarenDroid.darkTheme = false;
		}
	};
	
	/**
	 * Ends the 500 ms window in which onTouchEvent skips the UP click after a handled link long
	 * press.
	 */
	private Runnable longPressResetRunnable = new Runnable() {
		public void run() {
			longPressPending = false;
		}
	};
	
	@Override
	public final void finalize() throws Throwable {
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
		super.finalize();
	}
	
	@Override
	public final void cancelLongPress() {
		super.cancelLongPress();
		clearSelection(false);
	}
	
	@Override
	public final boolean performLongClick(float x, float y) {
		try {
			return super.performLongClick(x, y);
		} catch (IllegalStateException e) {
			return false;
		}
	}
	
	@Override
	public final boolean onLongClick(View v) {
		// In this mode a long press during a selection reports the anchor as a position change and
		// consumes the press; textViewListener must be set.
		if (selecting && longPressSelectEnabled) {
			textViewListener.onTextPositionChanged(this, selectionAnchor);
			clearSelection(false);
			return true;
		}
		else
			clearSelection(false);
		
		if (getLayout() != null) {
			CharSequence text = getLayout().getText();
			if (!(text instanceof Spannable))
				return false;
			// The pressed link is looked up through the highlight range set by onTouchEvent on
			// ACTION_DOWN.
			ClickableLinkSpan[] existingSpans = ((Spannable)text).getSpans(highlightStart, highlightEnd, ClickableLinkSpan.class);
			if (existingSpans != null && existingSpans.length != 0) {
				// Handled only when the span's listener knows its text; longPressPending then
				// suppresses the following UP click for 500 ms.
				boolean alreadyHandled = existingSpans[0].listener != null && existingSpans[0].listener.hasKey(existingSpans[0].text);
				if (alreadyHandled && isEnabled()) {
					longPressPending = true;
					getHandler().postDelayed(longPressResetRunnable, 500);
				}
				return alreadyHandled;
			}
		}
		if (fallbackLongClick && textViewListener != null) {
			textViewListener.onTextLongPressed(this);
			return true;
		}
		return false;
	}
	
	@Override
	public final boolean onTextContextMenuItem(int id) {
		// set the flag while the menu item runs and restore it shortly afterwards
		Handler handler = getHandler();
		// Only a previous false value is restored, by flagRestoreRunnable. Without a handler the
		// flag is never touched.
		boolean oldUseDarkIcons = true;
		if (handler != null) {
			oldUseDarkIcons = BelrarenDroid.darkTheme;
			BelrarenDroid.darkTheme = true;
		}
		
		boolean r;
		try {
			r = super.onTextContextMenuItem(id);
		} catch (ClassCastException e) {
			r = false;
		}
		
		if (!oldUseDarkIcons)
			handler.postDelayed(flagRestoreRunnable, 500);
		return r;
	}
	
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// If the text was selected before or after the superclass handled the event, all custom
		// handling is skipped.
		boolean selectionOnFirstLoop = hasSelection();
		boolean r = false;
		try {
			r = super.onTouchEvent(event);
		} catch (Exception e) {
		}
		int action = event.getActionMasked();

		if (selectionOnFirstLoop || hasSelection())
			return r;

		float x = event.getX();
		float y = event.getY();

		Spannable text = null;

		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
			int offset = offsetForPoint((int)x, (int)y);
			if (getLayout() != null) {
				CharSequence thisText = getLayout().getText();
				if (!(thisText instanceof Spannable))
					return r;
				text = (Spannable)thisText;
				ClickableSpan[] spans = text.getSpans(offset, offset, ClickableSpan.class);
				// The offset must lie strictly before the span end, because a zero-length getSpans
				// query also returns spans ending exactly at the offset.
				if (spans != null && spans.length != 0 && offset < text.getSpanEnd(spans[0])) {
					if (action == MotionEvent.ACTION_UP) {
						highlightRange(0, 0);
						if (!longPressPending) {
							ClickableSpan span = spans[0];
							// With a reader fragment attached, URL spans are never opened via
							// onClick. In EPUB mode the link path is matched by suffix against the
							// navigation entries, and the reader saves a back entry and jumps to
							// the first match, e.g. the third entry gives position {2, 0.0}.
							if (span instanceof URLSpan && readerFragment != null) {
								URLSpan urlSpan = (URLSpan)span;
								if (readerFragment.readerMode == ReaderMode.ReaderModeEPUB) {
									Uri uri = Uri.parse(urlSpan.getURL());
									String linkPath = uri.getPath();
									NcxParser2 ncx2Parser = (NcxParser2)((EpubContainer)readerFragment.epubBook.container).ncxParser;
									ArrayList navEntries = ncx2Parser.navMap.navPoints;
									for (int i = 0; i < navEntries.size(); i++) {
										Entry entry = (Entry)navEntries.get(i);
										if (linkPath != null && linkPath.endsWith(entry.src)) {
											readerFragment.pushBackEntry();
											readerFragment.jumpToPosition(new double[] {i, 0.0}, true);
											readerFragment.updateBackMenu();
											break;
										}
									}
								}
								return true;
							}
							spans[0].onClick(this);
						}
					}
					else if (action == MotionEvent.ACTION_DOWN) {
						// Highlighting the whole link on DOWN gives feedback and also feeds
						// onLongClick's span lookup.
						highlightRange(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0]));
					}
					return true;
				}
			}
		}
		
		// select a character and show a border popup
		boolean wasSelecting = selecting;
		if (action == MotionEvent.ACTION_DOWN) {
			if (popupWindow != null) {
				popupWindow.dismiss();
				popupWindow = null;
			}
			Layout layout = getLayout();
			if (layout != null) {
				int offset = offsetForPoint((int)x, (int)y);
				CharSequence layoutText = layout.getText();
				if (layoutText != null && offset < layoutText.length() && offset >= 0) {
					char ch = layoutText.charAt(offset);
					// A touch on a low surrogate moves back to its high surrogate, so a
					// supplementary character is selected from its first unit.
					if (ch >= 0xDC00 && ch <= 0xDFFF && offset > 0) {
						offset--;
						ch = layoutText.charAt(offset);
					}
					Spanned spanned = (Spannable)layoutText;
					ClickableLinkSpan[] linkSpans = spanned.getSpans(offset, offset, ClickableLinkSpan.class);
					// Only characters passing BelrarenDroid.isChineseChar, or high surrogates, that
					// lie outside a link span start a selection.
					if ((linkSpans.length <= 0 || offset >= spanned.getSpanEnd(linkSpans[0]))
							&& (BelrarenDroid.isCjkIdeograph(ch) || (ch >= 0xD800 && ch <= 0xDBFF))) {
						Rect charRect = getCharRect(offset);
						int top = charRect.top;
						int left = charRect.left;
						int bottom = charRect.bottom;
						int right = charRect.right;
						selecting = true;
						selectionAnchor = offset;
						selectionMagnifier = new ColorBackgroundView(this, getContext());
						int[] location = new int[2];
						getLocationInWindow(location);
						int scrollX = getScrollX();
						// Clips the character rect to the visible part of the view and shifts
						// location back by the scroll, so location plus the clipped rect lands on
						// the screen position.
						if (left < scrollX)
							left = scrollX;
						location[0] -= scrollX;
						int scrollY = getScrollY();
						if (top < scrollY)
							top = scrollY;
						location[1] -= scrollY;
						int visibleBottom = getHeight() + scrollY;
						if (bottom > visibleBottom)
							bottom = visibleBottom;
						int padding = getResources().getDimensionPixelSize(R.dimen.char_select_padding);
						// Padded by char_select_padding on each side, then moved by popupOffsetX
						// and popupOffsetY.
						popupWindow = new PopupWindow(selectionMagnifier, right - left + padding * 2, bottom - top + padding * 2);
						if (useOverlayWindow)
							popupWindow.setWindowLayoutType(2038);
						popupWindow.showAtLocation(this, 0, location[0] + left - padding - popupOffsetX,
								location[1] + top - padding - popupOffsetY);
					}
				}
			}
			if (disallowInterceptOnSelect && getParent() != null && getParent().getParent() != null)
				getParent().getParent().requestDisallowInterceptTouchEvent(true);
		}
		else if (wasSelecting) {
			if (action == MotionEvent.ACTION_MOVE) {

			}
			else if (action == MotionEvent.ACTION_UP) {
				// Lifting ends the selection with a scroll report of the anchor; a cancel ends it
				// silently.
				clearSelection(true);
			}
			else if (action == MotionEvent.ACTION_CANCEL) {
				clearSelection(false);
			}
		}
		else if (action == MotionEvent.ACTION_CANCEL)
			highlightRange(0, 0);
		else if (action == MotionEvent.ACTION_UP && wasSelecting && textViewListener != null)
			textViewListener.onTextSelected(this);

		// Second hit test on NamedRequest spans. Each span's box on its start line grows by one
		// line height vertically and two horizontally on every side, so near misses still hit.
		// This runs only when the first pass found Spannable text.
		if (action == MotionEvent.ACTION_DOWN && !selecting ||
				((action == MotionEvent.ACTION_UP) && !wasSelecting)) {
			// look for tappable spans near the touch point
			if (text != null) {
				NamedRequest[] spans = text.getSpans(0, text.length(), NamedRequest.class);
				if (spans != null && spans.length > 0) {
					Layout layout = getLayout();
					RectF rect = new RectF();
					int eventX = (int)event.getX();
					int eventY = (int)event.getY();
					eventX -= getTotalPaddingLeft();
					eventY -= getTotalPaddingTop();
					eventX += getScrollX();
					eventY += getScrollY();
					for (int spanIndex = 0, n = spans.length; spanIndex < n; spanIndex++) {
						// Each NamedRequest span is cast to ClickableLinkSpan.
						ClickableLinkSpan span = (ClickableLinkSpan)spans[spanIndex];
						int start = text.getSpanStart(span);
						int end = text.getSpanEnd(span);
						float left = layout.getPrimaryHorizontal(start);
						float right = layout.getPrimaryHorizontal(end);
						int line = layout.getLineForOffset(start);
						float top = layout.getLineTop(line);
						float bottom = layout.getLineBottom(line);
						rect.set(left, top, right, bottom);
						float margin = -(bottom - top);
						rect.inset(2 * margin, margin);
						if (rect.contains(eventX, eventY)) {
							if (action == MotionEvent.ACTION_UP) {
								// Fires only while a highlight is present, as set by this pass or
								// the first one on DOWN.
								if (highlightBackgroundSpan != null) {
									highlightRange(0, 0);
									span.onClick(this);
								}
							} else if (action == MotionEvent.ACTION_DOWN) {
								highlightRange(start, end);
							}
							return true;
						}
					}
				}
			}
		}
		
		return r;
	}
	@Override
	public final void scrollTo(int x, int y) {
		// scrollLocked blocks every scroll request, including those from the movement method.
		if (!scrollLocked)
			super.scrollTo(x, y);
	}
	
	public int highlightColor;
	public int highlightStart, highlightEnd;
	public BackgroundColorSpan highlightBackgroundSpan;
	public ForegroundColorSpan highlightForegroundSpan;
	public boolean fallbackLongClick;
	public boolean longPressPending;
	public boolean selecting = false; // are we currently doing selection
	public int selectionAnchor; // character at which we started selection
	public ColorBackgroundView selectionMagnifier;
	public PopupWindow popupWindow;
	public boolean useOverlayWindow;
	public boolean disallowInterceptOnSelect;
	public int popupOffsetX = 0;
	public int popupOffsetY = 0;
	public int pendingColor;
	/** The link colour last given to setLinkTextColor by its owner. */
	public int linkColor;
	public TextViewListener textViewListener;
	public boolean longPressSelectEnabled;
	public boolean scrollLocked;
	public BelrarenDocumentReaderFragment readerFragment;
}

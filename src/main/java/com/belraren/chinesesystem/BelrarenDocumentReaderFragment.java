/*
 * Shows one reader document and turns taps into dictionary popups over it. onCreate picks the
 * reader mode and view mode from saved state or arguments, and onCreateView builds the matching
 * scroll view or pager. onResume and onPause then load and save text, scroll positions and
 * bookmarks. Ebook chapters are stored as Spanned values in chapters and built on first use by
 * ensureChapterLoaded, which most chapter-related methods call first. A shared CardRef,
 * selectionState, carries the selected range between showPopupAt, scrollToSelection,
 * getSelectionRect and the popup view. Delayed work goes through the weak-reference handler, so
 * layout can settle before pages are chosen.
 */
package com.belraren.chinesesystem;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.belraren.chinesesystem.filechooser.FileChooserActivity;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.PopupLinkClient;
import unnamed.ErrorFactory;
import unnamed.NcxParser2;
import androidx.viewpager.widget.PagerAdapter;
import unnamed.BackgroundTask;
import unnamed.BelrarenEngineApi;
import unnamed.ChapterPagerAdapter;
import unnamed.ChapterHost;
import unnamed.PagedTextAdapter;
import unnamed.EpubLoader;
import unnamed.SearchScrollListener;
import unnamed.EpubContainer;
import unnamed.IntQuintet;
import unnamed.DocumentRef;
import unnamed.ChapterLoadTask;
import unnamed.ToolbarHost;
import unnamed.NativeHandle2;
import unnamed.ReaderListener;
import unnamed.WeakMessageHandler;
import unnamed.BookmarksCallback;
import unnamed.SelectionMode;
import unnamed.DocumentReaderClickListener;
import unnamed.EngineHandle;
import unnamed.JumpRunnable;
import unnamed.ApiCallback;
import unnamed.DetailsAdapter;
import unnamed.DocumentReaderTask;
import unnamed.CardRef;
import unnamed.LayoutSpec;
import unnamed.SearchTextWatcher2;
import unnamed.OcrResultCallbacks;
import unnamed.HtmlImageGetter;
import unnamed.AnchorSpan;
import unnamed.TextViewListener;
import unnamed.StringUtils2;
import unnamed.PageChangeListener;
import unnamed.PopupCallback2;
import unnamed.SeekBarTouchListener;
import unnamed.CategoryChooserCallback;
import unnamed.ReaderItemClickListener;
import unnamed.DeferredSelectionRunnable;
import unnamed.DelayedAction;
import unnamed.EpubRenderConfig;
import unnamed.ReaderTask;
import unnamed.DeferredTask;
import unnamed.CategoryPickerFragment;
import unnamed.BaseFragment;
import unnamed.DeferredReaderAction;
import unnamed.DialogButtonListener;
import unnamed.ReaderMode;
import unnamed.ReaderMenuListener;
import unnamed.WeakBroadcastReceiver;
import unnamed.DialogCloseListener;
import unnamed.DialogFocusListener;

/**
 * Hosts one reader document in one of five view modes: 1 and 3 show non-file text (clipboard,
 * history or forced text), 2 and 4 show a text file, and 5 shows an ebook or EPUB as chapters.
 * Modes 3 and 4 are paged, 1 and 2 scroll, and the mode is fixed in onCreate before any view is built.
 */
public class BelrarenDocumentReaderFragment extends BaseFragment implements OcrResultCallbacks, TextViewListener, SeekBar.OnSeekBarChangeListener, BookmarksCallback, CategoryChooserCallback, ReaderMenuListener, ReaderListener, View.OnLayoutChangeListener, ApiCallback {

	/**
	 * Root frame that the popup window is shown over; it is cleared in onDestroyView, so any later
	 * use must null-check it.
	 */
	public FrameLayout readerMainLayout;
	public PopupWindow popupWindow;
	public int popupOffsetX;
	public int popupOffsetY;
	public BelrarenPopupReaderView popupView;
	/**
	 * Character offset the open popup is anchored at. It is set to -1 by clearSelection, and
	 * getSelectionRect then falls back to the range held in selectionState.
	 */
	public int popupAnchor;
	/**
	 * Selection range kept across onDestroyView while a popup was open. onResume restores it only
	 * when the document text has not changed, then sets it back to null.
	 */
	public int savedSelection[];
	public int savedPagerIndex;
	public String savedSelectionText;
	public int savedScrollOffset;
	public SharedPreferences preferences;
	public DocumentRef currentDocument;
	public BookmarkStorage documentManager;
	/**
	 * Set when loadClipboardText could not jump because the fragment was not resumed; onResume
	 * then schedules the stored jump and clears the flag.
	 */
	public boolean pendingJump;
	public int pendingJumpChapter;
	public double pendingJumpFraction;
	public TextPaint textPaint;
	public int textColor;
	public int backgroundColor;
	/**
	 * Chapter texts in ebook mode, indexed by chapter and not by outer pager item. Slots stay null
	 * until ensureChapterLoaded fills them, and low-memory handling may null them again.
	 */
	public Spanned[] chapters;
	/**
	 * Maps anchor names to chapter indexes for Belraren ebooks whose anchors are not resolved by
	 * the engine. It stays null otherwise, and jumpToAnchor then asks the engine instead.
	 */
	public HashMap anchorIndex;
	/**
	 * When non-null, the outer ebook pager has an extra cover page at item 0, so every chapter
	 * index is the pager item minus one.
	 */
	public BitmapDrawable coverDrawable;
	public EngineHandle readerHandle;
	public double tocScrollPosition;
	public CardRef selectionState;
	public ReaderMode readerMode;
	public BelrarenTextView smallTextView;
	public Uri fileUri;
	public ScrollReportingScrollView smallTextScroll;
	public String clipboardText;
	public LargeTextFileView largeTextView;
	public long clipboardId;
	public ScrollReportingScrollView largeTextScroll;
	public String forcedText;
	public NestingViewPager pagedPager;
	public String historyText;
	public PagedTextAdapter smallPagerAdapter;
	public Date historyDate;
	public EpubLoader epubBook;
	public int documentId;
	public boolean saveLocationOnExit;
	/**
	 * Stack of EbookBackEntry positions that the ebook Back menu item pops. It is saved in the
	 * instance state bundle.
	 */
	public ArrayList ebookBackStack;
	public int jumpCount;
	public WeakBroadcastReceiver charsetReceiver;
	public int pagePadding;
	public int lastWidth;
	public int textSizeSp;
	public int lastHeight;
	public ChapterHost ebookPagerAdapter;
	public LayoutSpec layoutSpec;
	public MenuItem backMenuItem;
	public String searchQuery;
	public String pendingAnchor;
	public int searchScrollOffset;
	public NativeHandle2 pagedDocument;
	/**
	 * 1 = scrolling small text, 2 = scrolling large text file, 3 = paged small text, 4 = paged
	 * text file, 5 = ebook chapters. It is fixed at the end of onCreate.
	 */
	public int viewMode;
	public ParcelFileDescriptor fileDescriptor;
	public boolean destroyed;
	public WeakMessageHandler handler;
	/**
	 * Guards scheduleJump so that only one jump message is queued; this class never clears it.
	 */
	public boolean jumpScheduled;
	public boolean seekBarVisible;
	public SeekBar seekBar;
	public TextView statusText;
	public int lastLocation;
	public boolean pendingRestore;
	public int restoreOffset;
	/**
	 * Set once the user or scrollToOffset moves a text file; onPause saves the scroll offset as
	 * the bookmark location only when it is set.
	 */
	public boolean positionDirty = false;
	/**
	 * True from onCreateView until the next onResume, which uses it to load content into the new
	 * views once.
	 */
	public boolean viewCreated = false;
	/**
	 * Cleared after the first onResume; later loads of the text file ask to keep their position.
	 */
	public boolean firstRun = true;

	private static final int SEARCH_MAX_RESULTS = 1024;

	/**
	 * Back-stack entry holding a chapter index and a fraction of that chapter. writeToParcel
	 * writes the two doubles in this order, so the creator must read them in the same order.
	 */
	public static class EbookBackEntry implements Parcelable {
		public static final Parcelable.Creator<EbookBackEntry> CREATOR = new EbookBackEntryCreator();
		public double chapterIndex;
		public double chapterFraction;

		@Override
		public final int describeContents() { return 0; }

		@Override
		public final void writeToParcel(Parcel out, int flags) {
			out.writeDouble(chapterIndex);
			out.writeDouble(chapterFraction);
		}
	}

	/**
	 * Opens the URI as a typed stream using the first MIME type the provider offers that matches
	 * filter. It throws FileNotFoundException when the provider offers none, since a virtual
	 * document cannot be read as a plain stream.
	 */
	public static FileInputStream openMimeStream(Context context, Uri uri, String filter) throws IOException {
		ContentResolver resolver;
		String mimeTypes[];

		resolver = context.getContentResolver();

		mimeTypes = resolver.getStreamTypes(uri, filter);
		if(mimeTypes == null || mimeTypes.length < 1) {
			throw new FileNotFoundException();
		}
		AssetFileDescriptor fd = resolver.openTypedAssetFileDescriptor(uri, mimeTypes[0], null);
		return fd.createInputStream();
	}

	/**
	 * Reports whether a documents-provider URI is flagged as virtual. Non-document URIs and failed
	 * queries give false, and a query with no row is treated as having flags 0.
	 */
	public static boolean isVirtualDocument(Context context, Uri uri) {
		if(!DocumentsContract.isDocumentUri(context, uri)) return false;
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, new String[] { DocumentsContract.Document.COLUMN_FLAGS }, null, null, null);
		if(cursor == null) return false;
		int flags;
		if(cursor.moveToFirst()) {
			flags = cursor.getInt(0);
		} else {
			flags = 0;
		}
		cursor.close();
		return (flags & DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT) != 0 ? true : false;
	}

	/**
	 * Makes sure path is a directory. A missing path is created with parent directories. An
	 * existing entry is deleted first and then created again as a directory, and false comes back
	 * when either step fails.
	 */
	public static boolean ensureDirectory(String path) {
		File f = new File(path);
		if(!f.exists()) {
			return f.mkdirs();
		} else {
			if(!f.delete()) {
				return false;
			} else {
				f = new File(path);
				return f.mkdirs();
			}
		}
	}

	/**
	 * Copies the URI's contents to path/temp.epub, overwriting any earlier copy, and returns false
	 * on any exception. The EPUB loader in onCreate appends the same "/temp.epub" name, so the two must
	 * stay in sync.
	 */
	public static boolean copyUriToTempFile(FragmentActivity activity, Uri uri, String path) {
		InputStream input = null;
		BufferedOutputStream output = null;

		try {
			try {
				// Virtual documents have no raw bytes, so an EPUB-typed stream is requested, with
				// the MIME type looked up from the epub extension.
				if(isVirtualDocument(activity, uri)) {
					final String temp = MimeTypeMap.getFileExtensionFromUrl("foo.epub");
					String filter = null;
					if(temp != null) filter = MimeTypeMap.getSingleton().getMimeTypeFromExtension(temp);
					input = openMimeStream(activity, uri, filter);
				} else {
					input = activity.getContentResolver().openInputStream(uri);
				}

				File f = new File(path);
				// The target directory is created if missing, and a plain file in its place is
				// replaced through ensureDirectory.
				if(!f.exists()) {
					if(!f.mkdirs()) return false;
				} else if(!f.isDirectory()) {
					if(!ensureDirectory(path)) return false;
				}

				final String filename = path + File.separator + "temp.epub";

				BufferedInputStream bufferedInput = new BufferedInputStream(input);
				output = new BufferedOutputStream(new FileOutputStream(filename));

				// Copies in 64 KiB chunks until read returns -1 at end of stream.
				byte[] buf = new byte[65536];
				while(true) {
					int len = bufferedInput.read(buf);
					if(len == -1) break;
					output.write(buf, 0, len);
				}
			} catch(Exception e) {
				e.printStackTrace();
				return false;
			}
		} finally {
			if(input != null) {
				try {
					input.close();
				} catch(Exception e) { }
			}
			if(output != null) {
				try {
					output.flush();
					output.close();
				} catch(Exception e) { }
			}
		}
		return true;
	}

	@Override
	public final void putValue(String text, int size, String url, boolean b) {

		try {
			if(text.startsWith("plecodocinternallink")) {
				text = text.substring(21);

				jumpToAnchor(text, false);
			} else if(text.startsWith("plecodocnote")) {
				// Note id parsed from the text after the prefix; a non-numeric id throws and ends
				// up in the outer catch.
				int targetNoteId = Integer.valueOf(text.substring(13));

				boolean belraren2 = false;

				String resultHtml;

				EngineHandle nz = readerHandle;
				int documentIndex = documentId;

				belraren2 = BelrarenEngineApi.getEngineLongValue(nz, 50L) != 0L;

				resultHtml = plecoengineJNI.Azf(EngineHandle.getCPtr(nz), documentIndex, targetNoteId, belraren2);
				boolean didClose = false;

				// When the engine reports this note as needing HTML rendering, the note is shown
				// in a WebView dialog, and didClose records that the plain-text fallback is not
				// needed.
				if(plecoengineJNI.apg(EngineHandle.getCPtr(readerHandle), documentId, targetNoteId)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					WebView wv = new WebView(getActivity());
					PopupLinkClient linkHandler = new PopupLinkClient(this);
					wv.setWebViewClient(linkHandler);
					WebSettings settings = wv.getSettings();
					settings.setTextZoom(100);
					settings.setSafeBrowsingEnabled(false);
					// Every href is rewritten to an absolute https prefix, so that PopupLinkClient
					// receives ordinary web URLs it can intercept when the user taps a link.
					wv.loadDataWithBaseURL(null, resultHtml.replaceAll("href=\"", "href=\"https://links.example/"), "text/html; charset=utf-8", "UTF-8", null);
					builder.setView(wv);
					builder.setNegativeButton("Close", new DialogCloseListener((byte) 0));
					AlertDialog dialog = builder.create();
					linkHandler.dialog = dialog;
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.show();
					didClose = true;
				}

				// Fallback: the note HTML is turned into spanned text with the same engine flags
				// used for chapters, and shown in a plain message dialog whose links are
				// clickable.
				if(!didClose) {
					AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
					builder2.setNeutralButton("OK", new DialogCloseListener((byte) 0));
					AlertDialog dialog = builder2.create();
					long flags = BelrarenDroid.flagBit256;
					if(BelrarenEngineApi.checkEngineFlag(readerHandle, documentId)) {
						flags |= BelrarenDroid.flagBit512;
					}
					dialog.setMessage(BelrarenDroid.buildSpannedLines(getBelrarenDroid(), resultHtml, null, 0, 0, new PopupCallback2(this, dialog, (byte) 20, false), null, 16, flags)[0]);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.show();
					TextView msgView = (TextView)dialog.findViewById(android.R.id.message);
					if(msgView != null) {
						// The Chinese fallback typeface and its extra line spacing are applied
						// only when the document flag is set and the font was loaded in onCreate.
						if(documentId >= 0 && BelrarenEngineApi.checkEngineFlag(readerHandle, documentId)) {
							if(BelrarenDroid.chineseFontFallback != null) {
								msgView.setTypeface(BelrarenDroid.chineseFontFallback);
								msgView.setLineSpacing(BelrarenDroid.density * 2.0f, 1.0f);
							}
						}

						msgView.setTextSize(1, textSizeSp);
						msgView.setMovementMethod(LinkMovementMethod.getInstance());
					}
				}
			} else if(text.startsWith("plecoxref:http")) {
				text = text.substring(10);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(text));
				startActivity(intent);
			}
		} catch(Exception e) { }
	}

	/**
	 * Detaches the native document from every large-text view so none keeps drawing highlights for
	 * it. onDestroy calls this before freeing the native document.
	 */
	public final void clearHighlights() {
		if(largeTextView != null) {
			largeTextView.setDocument(null, false, 0);
		}
		if(pagedPager != null) {
			// Paged children are passed their child index as the page argument.
			for(int i = 0; i < pagedPager.getChildCount(); i++) {
				View v = pagedPager.getChildAt(i);
				if(v instanceof LargeTextFileView) {
					LargeTextFileView largeTextView = (LargeTextFileView) v;
					largeTextView.setDocument(null, true, i);
				}
			}
		}
	}

	@Override
	public final boolean dismissPopup() {
		boolean didDismiss = false;
		if(popupView != null) popupView.stopSpeech();
		if(popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
			didDismiss = true;
		}
		if(viewMode == 4 || viewMode == 3) {
			int pagerIndex = pagedPager.getCurrentItem();
			// Paged text views are found by id: the pager item plus 26031.
			View childView = pagedPager.findViewById(pagerIndex + 26031);
			if(childView != null) {
				LargeTextFileView largeTextView = (LargeTextFileView) childView;
				largeTextView.setSelection(0, 0);
			}
		} else if(viewMode == 2) {
			largeTextView.setSelection(0, 0);
		} else if(viewMode == 5) {
			int pagerIndex = pagedPager.getCurrentItem();
			// Removes the cover offset so that pagerIndex is a chapter index; on the cover page it
			// becomes -1 and nothing is cleared.
			if(coverDrawable != null) pagerIndex--;
			if(chapters != null && pagerIndex >= 0 && pagerIndex < chapters.length) {
				// Chapter pagers use ids offset by 26031, their page views ids offset by 98064
				int viewIndex = pagerIndex + 26031;
				View childView = pagedPager.findViewById(viewIndex);
				if(childView != null && childView instanceof ViewPager) {
					ViewPager innerPager = (ViewPager) childView;
					int pageIndex = innerPager.getCurrentItem();
					Integer[] offsets = ((ChapterPagerAdapter) innerPager.getAdapter()).offsets;
					if(offsets != null && pageIndex >= 0 && pageIndex < offsets.length) {
						BelrarenTextView textView = (BelrarenTextView) innerPager.findViewById(pageIndex + 98064);
						textView.highlightRange(0, 0);
					}
				}
			}
		} else {
			if(smallTextView != null) {
				smallTextView.highlightRange(0, 0);
			}
		}
		return didDismiss;
	}

	/**
	 * Shows an error dialog with the optional detail message, or quietly dismisses the dictionary
	 * search when silent or detached. In both cases the remembered lastopenfilev1 entry is removed
	 * so that the failed file is not reopened.
	 */
	public final void onFileOpenFailed(String message, boolean silent) {
		if(!silent && getActivity() != null) {
			BelrarenDroid.showAlertDialog(this, "Could not open file",
					message != null ? "Sorry, this file could not be opened.\n".concat(message)
					: "Sorry, this file could not be opened.");
		} else {
			BelrarenDroid.dismissDictSearch(this);
		}
		preferences.edit().remove("lastopenfilev1").commit();
	}

	@Override
	public final boolean hasKey(String key) {
		return false;
	}

	/**
	 * Returns the screen rectangle of the selection in popup-window coordinates. With start true,
	 * or when no popup anchor is set, the range comes from selectionState, collapsed to its start
	 * unless start is true. Otherwise the popup anchor is used alone.
	 */
	public final Rect getSelectionRect(boolean start) {
		int selectionStart = popupAnchor;
		int selectionEnd;
		int pageOffsetY = 0;

		// Note the asymmetry: start=true unions the start and end characters, while start=false
		// yields only the start character.
		if(selectionStart < 0 || start) {
			int selection[] = new int[2];
			BelrarenEngineApi.setCardRefIntArray(selectionState, selection);
			selectionStart = selection[0];
			selectionEnd = selection[1];
			if(!start) {
				selectionEnd = selectionStart;
			}
		} else {
			selectionEnd = selectionStart;
		}

		Rect r;

		if(viewMode == 4 || viewMode == 3) {
			int pagerIndex = pagedPager.getCurrentItem();
			View childView = pagedPager.findViewById(pagerIndex + 26031);
			if(childView == null) {
				r = new Rect();
			} else {
				LargeTextFileView largeTextView = (LargeTextFileView) childView;
				r = largeTextView.getCharBounds(selectionStart);
				if(selectionEnd != selectionStart) {
					r.union(largeTextView.getCharBounds(selectionEnd));
				}
			}
		} else if(viewMode == 2) {
			if(largeTextView == null) {
				r = new Rect();
			} else {
				r = largeTextView.getCharBounds(selectionStart);
				if(selectionEnd != selectionStart) {
					r.union(largeTextView.getCharBounds(selectionEnd));
				}
				// Scrolling views report character bounds in content coordinates, so the current
				// scroll is subtracted below to get on-screen positions.
				pageOffsetY = largeTextScroll.getScrollY();
			}
		} else if(viewMode == 5) {
			int pagerIndex = pagedPager.getCurrentItem();
			// On the cover page there is no text, so an empty rectangle is returned at once.
			if(coverDrawable != null && --pagerIndex < 0) {
				return new Rect();
			}
			if(pagerIndex < 0 || pagerIndex >= chapters.length) {
				r = null;
			} else {
				ensureChapterLoaded(pagerIndex);
				if(selectionStart >= chapters[pagerIndex].length() ||
						selectionStart > chapters[pagerIndex].length()) {
					r = null;
				} else {
					int viewIndex = pagerIndex + 26031;
					View childView = pagedPager.findViewById(viewIndex);
					if(childView == null || !(childView instanceof ViewPager)) {
						r = null;
					} else {
						ViewPager innerPager = (ViewPager) childView;
						int pageIndex = innerPager.getCurrentItem();
						ChapterPagerAdapter chapterAdapter = (ChapterPagerAdapter) innerPager.getAdapter();
						if(chapterAdapter.offsets == null ||
								pageIndex < 0 ||
								pageIndex >= chapterAdapter.offsets.length) {
							r = null;
						} else {
							// The selection is located inside the inner pager's current page:
							// offsets[k] is the chapter offset where page k starts, and the next
							// page's start, or the chapter length, ends it. Example: offsets {0,
							// 800, 1650} and page 1 cover chapter offsets 800 to 1649.
							int chapterOffset = chapterAdapter.offsets[pageIndex];
							int chapterNextOffset;
							if(pageIndex < chapterAdapter.offsets.length - 1) {
								chapterNextOffset = chapterAdapter.offsets[pageIndex + 1].intValue();
							} else {
								chapterNextOffset = chapters[pagerIndex].length();
							}
							if(selectionStart < chapterOffset || selectionStart >= chapterNextOffset) {
								r = null;
							} else {
								BelrarenTextView textView = (BelrarenTextView) innerPager.findViewById(pageIndex + 98064);
								// Page text views index from the page start, so the chapter offset
								// is made page-relative before measuring.
								r = textView.getCharRect(selectionStart - chapterOffset);
								if(selectionEnd != selectionStart && selectionEnd < chapterNextOffset) {
									r.union(textView.getCharRect(selectionEnd - chapterOffset));
								}
							}
						}
					}
				}
			}
			// Any case that cannot be measured yields an empty rectangle rather than null, so the
			// offset arithmetic below is always safe to run.
			if(r == null) {
				r = new Rect();
			}
		} else {
			if(smallTextView == null) {
				r = new Rect();
			} else {
				r = smallTextView.getCharRect(selectionStart);
				if(selectionEnd != selectionStart) {
					r.union(smallTextView.getCharRect(selectionEnd));
				}
				pageOffsetY = smallTextScroll.getScrollY();
			}
		}

		r.top -= pageOffsetY;
		r.bottom -= pageOffsetY;

		// popupOffsetX and popupOffsetY, set in showPopupAt, move view coordinates into the popup
		// window, which covers the visible display frame.
		r.left += popupOffsetX;
		r.right += popupOffsetX;
		r.top += popupOffsetY;
		r.bottom += popupOffsetY;

		return r;
	}

	/**
	 * Builds chapters[newPage] on first use. Belraren ebooks take their HTML from the engine and
	 * record their anchors; EPUB chapters come from the container through Html.fromHtml. Callers
	 * must pass an index inside chapters.
	 */
	public final void ensureChapterLoaded(int newPage) {
		if(readerMode == ReaderMode.ReaderModeBelrarenEbook) {
			// The chapter is built only once; later calls return at once while the slot is
			// non-null.
			if(chapters[newPage] == null) {
				String html = null;
				boolean belraren2 = false;

				EngineHandle nz = readerHandle;
				int documentIndex = documentId;
				belraren2 = BelrarenEngineApi.getEngineLongValue(nz, 50L) != 0L;
				html = plecoengineJNI.Aze(EngineHandle.getCPtr(nz), documentIndex, newPage, false, belraren2);

				if(html != null) {
					int fontIndex = 0;
					// The font index passed to the span builder depends on the same document flag
					// that picks between the two text-size settings in updateTextSize.
					fontIndex = BelrarenEngineApi.checkEngineFlag(readerHandle, documentId) ? (int) BelrarenEngineApi.getEngineLongValue(readerHandle, 303L) : (int) BelrarenEngineApi.getEngineLongValue(readerHandle, 297L);
					long flags = BelrarenDroid.flagBit256;
					if(BelrarenEngineApi.checkEngineFlag(readerHandle, documentId)) {
						flags |= BelrarenDroid.flagBit512;
					}
					SpannableStringBuilder[] lines = BelrarenDroid.buildSpannedLines(getBelrarenDroid(), html, null, 0, 0, this, null, fontIndex, flags);
					if(lines.length > 0) {
						chapters[newPage] = lines[0];
						// Each AnchorSpan found in the new chapter is recorded, so that
						// jumpToAnchor can map anchor names to this chapter without loading every
						// chapter.
						if(anchorIndex != null) {
							SpannableStringBuilder text = lines[0];
							AnchorSpan spans[] = text.getSpans(0, text.length(), AnchorSpan.class);

							if(spans != null) {
								for(int i = 0; i < spans.length; i++) {
									anchorIndex.put(spans[i].anchorName, newPage);
								}
							}
						}
					}
				}
			}
		} else if(readerMode == ReaderMode.ReaderModeEPUB) {
			float displayScale;
			String html;

			if(chapters[newPage] == null) {
				try {
					// Image scaling for HtmlImageGetter uses the display density, or 1 when
					// resources are not available, for example when detached.
					displayScale = getResources().getDisplayMetrics().density;
				} catch(Exception e) {
					displayScale = 1;
				}
				try {
					html = ((EpubContainer) epubBook.container).getChapter(newPage).html;
					chapters[newPage] = Html.fromHtml(html, 0, new HtmlImageGetter(this, displayScale), null);
				} catch(Exception e) {
					chapters[newPage] = new SpannedString("");
				} catch(OutOfMemoryError e) {
					if(Looper.myLooper() == Looper.getMainLooper()) {
						for(int i = 0; i < chapters.length; i++) {
							if(i != newPage) {
								chapters[i] = null;
							}
						}
						chapters[newPage] = new SpannedString("Sorry, this chapter is too large to display.");
					}
				}
			}
		}
	}

	/**
	 * Returns {chapter, fraction} for the start of the current ebook page, or null outside mode 5
	 * or on the cover. Example: page offset 3000 in a 12000-character chapter gives 0.25. If the
	 * page view is missing, force=false returns {chapter, 0}, while force=true returns null so
	 * that onPause does not overwrite a better saved location.
	 */
	public final double[] getSavedPosition(boolean force) {
		if(viewMode == 5) {
			int pagerIndex = pagedPager.getCurrentItem();
			// The pre-decrement runs only when there is a cover, turning the pager item into a
			// chapter index.
			if(coverDrawable == null || --pagerIndex >= 0) {
				if(chapters != null && pagerIndex < chapters.length) {
					ensureChapterLoaded(pagerIndex);
					int viewIndex = pagerIndex + 26031;
					View childView = pagedPager.findViewById(viewIndex);
					if(childView != null && childView instanceof ViewPager) {
						ViewPager innerPager = (ViewPager) childView;
						ChapterPagerAdapter adapter = (ChapterPagerAdapter) innerPager.getAdapter();
						int pageIndex = innerPager.getCurrentItem();
						if(adapter.offsets != null && pageIndex >= 0 && pageIndex < adapter.offsets.length) {
							double adder = (double) adapter.offsets[pageIndex].intValue() / chapters[pagerIndex].length();
							Log.d("Reader", String.format("Saving position %d %f for page item %d", pagerIndex, adder, pageIndex));
							return new double[] { pagerIndex, adder };
						}
					}
					if(!force) {
						Log.d("Reader", String.format("Saving position %d with page view not found", pagerIndex));
						return new double[] { pagerIndex, 0 };
					}
				}
			}
		}
		return null;
	}

	@Override
	public final Rect getStartRect() {
		return getSelectionRect(true);
	}

	/**
	 * Returns the character offset at the top of the visible text: the current page's first line
	 * for modes 3 and 4, and the line under the scroll position for modes 1 and 2. Ebook mode and
	 * missing layouts give 0.
	 */
	public final int getScrollOffset() {
		if(viewMode == 4 || viewMode == 3) {
			int pagerIndex = pagedPager.getCurrentItem();
			View childView = pagedPager.findViewById(pagerIndex + 26031);
			if(childView != null) {
				LargeTextFileView largeTextView = (LargeTextFileView) childView;
				return largeTextView.getLineStartAtY(0);
			}
		} else if(viewMode == 2) {
			return largeTextView.getLineStartAtY(largeTextScroll.getScrollY());
		} else if(viewMode == 1) {
			Layout layout = smallTextView.getLayout();
			if(layout != null) {
				int y = smallTextScroll.getScrollY();
				int line = layout.getLineForVertical(y);
				return layout.getLineStart(line);
			}
		}
		return 0;
	}

	@Override
	public final void showCategoryPicker() {
		CategoryPickerFragment fragment = new CategoryPickerFragment();
		Bundle args = new Bundle();
		args.putBoolean("categorySkipRoot", true);
		args.putBoolean("categoryShowCreateNew", true);
		fragment.setArguments(args);
		fragment.setTargetFragment(this, 0);
		navigator.showPageWhenReady(fragment);
	}

	/**
	 * Returns the raw text for the non-file modes, or the current chapter's text for ebook modes
	 * after loading it. Text files, the cover page and out-of-range items give null.
	 */
	public final String getCurrentText() {
		if(readerMode == ReaderMode.ReaderModeClipboard) {
			return clipboardText;
		} else if(readerMode == ReaderMode.ReaderModeForceText) {
			return forcedText;
		} else if(readerMode == ReaderMode.ReaderModeHistoryText) {
			return historyText;
		} else if(readerMode == ReaderMode.ReaderModeBelrarenEbook ||
				readerMode == ReaderMode.ReaderModeEPUB) {
			int pagerIndex = pagedPager.getCurrentItem();
			if(coverDrawable != null) pagerIndex--;
			if(chapters != null && pagerIndex >= 0 && pagerIndex < chapters.length) {
				ensureChapterLoaded(pagerIndex);
				return chapters[pagerIndex].toString();
			}
		}
		return null;
	}

	/**
	 * Returns how much larger the physical horizontal dpi is than the density bucket. Example:
	 * xdpi 440 with densityDpi 420 gives about 1.048. It returns 1 when xdpi is not positive,
	 * densityDpi is not positive, or the two match.
	 */
	public final float getDisplayScale() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();

		float xdpi = metrics.xdpi;
		if(xdpi > 0.0f) {
			int densityDpi = metrics.densityDpi;
			if(densityDpi > 0 && xdpi != densityDpi) {
				return xdpi / densityDpi;
			}
		}
		return 1.0f;
	}

	/**
	 * Opens the lookup popup for the text between startSelPos and endSelPos in view v. It stores
	 * the range in selectionState, builds the popup view, scrolls the selection into view and
	 * shows a popup window that fills the visible display frame. It does nothing when detached,
	 * when views are missing, or when a popup is already open.
	 */
	public final void showPopupAt(View v, int startSelPos, int endSelPos) {

		View relativeParent;

		if(getActivity() == null || getActivity().getApplicationContext() == null) return;

		if(viewMode == 4 || viewMode == 3 || viewMode == 5) {
			relativeParent = pagedPager;
		} else if(viewMode == 2) {
			relativeParent = largeTextScroll;
		} else {
			relativeParent = smallTextScroll;
		}

		if(relativeParent == null || readerMainLayout == null || getView() == null || popupWindow != null || selectionState == null) return;

		if(viewMode == 5) {
			if(v == null) return;
			View parent = (ViewGroup) v.getParent();
			if(parent instanceof ViewPager) {
				ViewPager pager = (ViewPager) parent;
				androidx.viewpager.widget.PagerAdapter adapter = pager.getAdapter();
				// v sits directly in the outer chapter pager, so positions are already chapter
				// offsets and the whole chapter text is the lookup source.
				if(adapter instanceof ChapterHost) {
					int chapterIndex = v.getId() - 26031;
					if(chapterIndex < 0 || chapterIndex >= chapters.length) return;
					ensureChapterLoaded(chapterIndex);
					BelrarenEngineApi.setCardRefString(selectionState, chapters[chapterIndex].toString());
				} else {
					// v is a page inside a chapter's inner pager; the chapter index comes from the
					// parent's id and the page index from v's id.
					ChapterPagerAdapter chapterAdapter = (ChapterPagerAdapter) adapter;
					int chapterIndex = parent.getId() - 26031;
					if(chapterIndex < 0 || chapterIndex >= chapters.length) return;
					ensureChapterLoaded(chapterIndex);

					// Newlines become spaces one for one, so the text length and every offset stay
					// the same.
					String chapterText = chapters[chapterIndex].toString().replaceAll("\n", " ");
					BelrarenEngineApi.setCardRefString(selectionState, chapterText);

					int pageIndex = v.getId() - 98064;
					if(pageIndex >= 0 && pageIndex < chapterAdapter.offsets.length) {
						// Page-relative positions become chapter offsets. Example: page 3 starting
						// at 4500 with a tap at 12 gives 4512.
						startSelPos += chapterAdapter.offsets[pageIndex].intValue();
						endSelPos += chapterAdapter.offsets[pageIndex].intValue();
					}
				}
			}
		}

		// A collapsed or reversed range sets only a start index; otherwise the native call stores
		// the full range.
		if(endSelPos <= startSelPos) {
			BelrarenEngineApi.setCardRefIndex(selectionState, startSelPos);
		} else {
			plecoengineJNI.aoc(CardRef.getCPtr(selectionState), 0L, startSelPos, endSelPos);
		}

		popupView = new BelrarenPopupReaderView(getActivity().getApplicationContext());
		popupView.setDocument(selectionState);
		popupView.attachHost(this);

		if(BelrarenEngineApi.getEngineLongValue(readerHandle, 762L) != 0L) {
			popupView.anchorBelow = true;
			popupView.arrowAttached = true;
		}

		if(BelrarenEngineApi.needsExtraButtonSpace(readerHandle)) {
			popupView.extraButtonSpace = true;
		}

		// The selection is scrolled into view before the anchor is recorded and the window is
		// shown, so the popup is positioned against the scrolled layout.
		scrollToSelection(null);
		popupAnchor = startSelPos;

		Window w = getActivity().getWindow();
		Rect r = new Rect();
		w.getDecorView().getWindowVisibleDisplayFrame(r);
		popupWindow = new PopupWindow(popupView, r.width(), r.height());

		int screenCoords[] = new int[2];
		relativeParent.getLocationOnScreen(screenCoords);

		// Offset of the reader view inside the visible frame, added later by getSelectionRect to
		// turn view coordinates into popup coordinates.
		popupOffsetX = screenCoords[0] - r.left;
		popupOffsetY = screenCoords[1] - r.top;

		popupWindow.showAtLocation(readerMainLayout, Gravity.CENTER, 0, 0);
	}

	/** The clipboard listener reloads the reader only while it shows the clipboard. */
	public final boolean shouldCheckClipboard() {
		return readerMode == ReaderMode.ReaderModeClipboard;
	}

	public final boolean isSmallTextMode() {
		return viewMode == 1 || viewMode == 3;
	}

	@Override
	public final void clearSelection() {
		popupAnchor = -1;
		scrollToSelection(null);
	}

	/**
	 * Jumps to the chapter and position of a named anchor. The chapter comes from anchorIndex when
	 * it exists, otherwise from the engine, and only if the engine supports lookup for this
	 * document. The exact spot is the anchor span's start as a fraction of the chapter. A back
	 * entry is pushed unless force is set. Unknown anchors and out-of-range chapters do nothing.
	 */
	public final void jumpToAnchor(String anchor, boolean force) {

		Integer value = null;

		if(anchorIndex != null) {
			value = (Integer) anchorIndex.get(anchor);
		} else {
			EngineHandle nz = readerHandle;
			int documentIndex = documentId;
			if(plecoengineJNI.aov(EngineHandle.getCPtr(nz), documentIndex)) {
				int p = 0;
				EngineHandle nz2 = readerHandle;
				int documentIndex2 = documentId;
				p = plecoengineJNI.aow(EngineHandle.getCPtr(nz2), documentIndex2, anchor);
				value = new Integer(p);
			}
		}

		if(value == null) {
			return;
		}
		int newPage = value.intValue();

		if(newPage < 0 || newPage >= chapters.length) return;
		ensureChapterLoaded(newPage);

		Spanned text = chapters[newPage];
		AnchorSpan spans[] = text.getSpans(0, text.length(), AnchorSpan.class);

		if(spans != null) {
			for(int i = 0; i < spans.length; i++) {
				if(spans[i].anchorName.equals(anchor)) {
					// Example: an anchor at offset 600 in a 2400-character chapter gives position
					// 0.25.
					double newPos = (double) chapters[newPage].getSpanStart(spans[i]) / chapters[newPage].length();
					if(!force) {
						pushBackEntry();
					}
					jumpToPosition(new double[] { newPage, newPos }, true);
					return;
				}
			}
		}
	}

	/**
	 * Shows the chapter at chapterLocation[0] at once. The jump to the fraction in
	 * chapterLocation[1] is done by a JumpRunnable 500 ms later, once the chapter's inner pager
	 * has laid out its pages.
	 */
	public final void jumpToPosition(double[] chapterLocation, boolean addBack) {

		if(viewMode != 5 || chapterLocation.length < 2) return;

		Log.d("Reader", String.format("Jumping to chapter position %f %f", chapterLocation[0], chapterLocation[1]));

		final int chapter = (int) chapterLocation[0];

		// Make sure that chapter is in range.
		if(chapters == null || chapter < 0 || chapter >= chapters.length) {
			Log.d("Reader", "Chapter out of range");
			return;
		}

		// Select the correct chapter page.
		int newIndex = chapter;
		if(coverDrawable != null) newIndex++;
		pagedPager.setCurrentItem(newIndex, false);

		// Make sure that chapter page is in range.
		if(chapterLocation[1] < 0 || chapterLocation[1] >= 1.0) {
			Log.d("Reader", "Position out of range");
			return;
		}

		handler.postDelayed(new JumpRunnable(this, chapter, chapterLocation, addBack), 500L);
	}

	/**
	 * Scrolls so that character offset is visible; negative offsets are ignored.
	 */
	public final void scrollToOffset(int offset) {
		if(offset < 0) return;

		if(viewMode == 4 || viewMode == 3) {
			if(pagedDocument != null) {
				int line = BelrarenEngineApi.getDataSetInt(pagedDocument, offset);
				// The native document maps offset to line and line to page. The adapter is
				// detached and reattached so the pager rebuilds its pages before the delayed
				// action moves it to that page.
				int page = plecoengineJNI.ben(NativeHandle2.getPtr(pagedDocument), pagedDocument, line);
				pagedPager.setAdapter(null);
				pagedPager.setAdapter(smallPagerAdapter);
				handler.postDelayed(new DelayedAction((byte) 3, this, page), 250L);
			}
		} else if(viewMode == 2) {
			if(pagedDocument != null && largeTextView != null) {
				NativeHandle2 doc = largeTextView.document;
				int scrollPos;
				if(doc == null) {
					scrollPos = 0;
				} else {
					int line = BelrarenEngineApi.getDataSetInt(doc, offset);
					// Pixel position of the line in the large view, plus the view's top margin.
					scrollPos = (int) BelrarenEngineApi.getDataSetDouble(largeTextView.document, largeTextView.layoutMode, line) + largeTextView.topMargin;
				}
				largeTextScroll.scrollTo(0, scrollPos);
				// Marks the scroll position as worth saving in onPause.
				positionDirty = true;
			}
		} else if(viewMode == 1) {
			if(smallTextView != null) {
				Layout layout = smallTextView.getLayout();
				if(layout != null) {
					int lineTop = layout.getLineTop(layout.getLineForOffset(offset));
					smallTextScroll.scrollTo(0, lineTop);
				}
			}
		}
	}

	@Override
	public final void onTextPositionChanged(BelrarenTextView acv, int newSize) { }

	/**
	 * Moves one page back or forward. With a popup open it steps the popup to the previous or next
	 * word instead. In ebook mode it first tries the inner chapter pager and then the outer
	 * chapter pager.
	 */
	public final void scrollByPage(boolean prev) {

		if(popupWindow != null) {
			if(prev) {
				popupView.onClick(popupView.prevWordButton);
			} else {
				popupView.onClick(popupView.nextWordButton);
			}
		} else if(viewMode == 3 || viewMode == 4) {
			if(prev) {
				if(pagedPager.getCurrentItem() > 0) {
					pagedPager.setCurrentItem(pagedPager.getCurrentItem() - 1, true);
					return;
				}
			}
			if(!prev) {
				if(pagedPager.getCurrentItem() < pagedPager.getAdapter().getCount() - 1) {
					pagedPager.setCurrentItem(pagedPager.getCurrentItem() + 1, true);
				}
			}
		} else if(viewMode == 5) {
			int pagerIndex = pagedPager.getCurrentItem();
			if(coverDrawable != null) pagerIndex--;
			int viewIndex = pagerIndex + 26031;
			View childView = pagedPager.findViewById(viewIndex);
			if(childView != null && childView instanceof ViewPager) {
				if(prev && childView.canScrollHorizontally(-1)) {
					ViewPager innerPager = (ViewPager) childView;
					innerPager.setCurrentItem(innerPager.getCurrentItem() - 1, true);
					return;
				} else if(!prev && childView.canScrollHorizontally(1)) {
					ViewPager innerPager = (ViewPager) childView;
					innerPager.setCurrentItem(innerPager.getCurrentItem() + 1, true);
					return;
				}
			}
			if(prev && pagedPager.canScrollHorizontally(-1)) {
				pagedPager.setCurrentItem(pagedPager.getCurrentItem() - 1, true);
			} else if(!prev && pagedPager.canScrollHorizontally(1)) {
				pagedPager.setCurrentItem(pagedPager.getCurrentItem() + 1, true);
			}
		} else {
			ScrollReportingScrollView scrollView = null;
			int incrementSize = 0;
			if(viewMode == 1) {
				scrollView = smallTextScroll;
				incrementSize = smallTextView.getLineHeight();
			} else if(viewMode == 2) {
				scrollView = largeTextScroll;
				incrementSize = largeTextView.bubbleOffset + largeTextView.textSize;
			}
			if(scrollView != null) {

				// The step is one screen minus one line, rounded down to whole lines, so that one
				// line of overlap stays visible. Example: height 1000 and line height 48 give 952,
				// minus 952 % 48 = 40, so 912 pixels, or 19 lines.
				int scrollAmount = scrollView.getHeight() - incrementSize;
				int mod = scrollAmount % incrementSize;
				if(mod > 0) {
					scrollAmount -= mod;
				}

				if(prev) {
					scrollAmount = scrollAmount * -1;
				}

				// On one specific device build the scroll jumps instantly instead of animating.
				if(Build.PRODUCT.equals("sydney") && Build.BRAND.equals("Sony")) {
					scrollView.scrollBy(0, scrollAmount);
				} else {
					scrollView.smoothScrollBy(0, scrollAmount);
				}
			}
		}
	}

	/**
	 * Records the current ebook page as a back entry and refreshes the Back menu item; nothing is
	 * pushed when no position is available, for example on the cover.
	 */
	public final void pushBackEntry() {
		double[] position = getSavedPosition(false);
		if(position != null) {
			EbookBackEntry entry = new EbookBackEntry();
			entry.chapterIndex = position[0];
			entry.chapterFraction = position[1];
			ebookBackStack.add(entry);
			updateBackMenu();
		}
	}

	@Override
	public final String getSelectedText() {
		int selection[] = new int[2];
		BelrarenEngineApi.setCardRefIntArray(selectionState, selection);

		if(!isSmallTextMode() && viewMode != 5) {
			return plecoengineJNI.Ed(NativeHandle2.getPtr(pagedDocument), selection[0], selection[1] - selection[0]);
		} else {
			// Clipboard mode reads from the displayed text first, so that the substring matches
			// what is on screen.
			if(readerMode == ReaderMode.ReaderModeClipboard &&
					smallTextView != null &&
					smallTextView.getText() != null &&
					selection[0] < selection[1] &&
					selection[1] <= smallTextView.getText().length()) {
				return smallTextView.getText().toString().substring(selection[0], selection[1]);
			}
			String text = getCurrentText();
			if(text != null && selection[0] < selection[1] && selection[1] <= text.length()) {
				return getCurrentText().toString().substring(selection[0], selection[1]);
			}
		}
		return "";
	}

	/**
	 * Re-lays out the native paged document when the recommended layout metrics or the view size
	 * have changed, and returns true in that case. Any pending restore jump is scheduled in both
	 * branches and then cleared, so it fires once.
	 */
	public final boolean updatePagedLayout(int width, int height) {
		if(pagedDocument != null) {
			boolean ebookLayout = viewMode == 3 || viewMode == 4;
			LayoutSpec recommendedSpec = LargeTextFileView.computeLayoutMetrics(getActivity(), readerHandle, ebookLayout);
			if(layoutSpec == null ||
				layoutSpec.width != recommendedSpec.width ||
				layoutSpec.padding != recommendedSpec.padding ||
				layoutSpec.toolbarHeight != recommendedSpec.toolbarHeight ||
				layoutSpec.toolbarPlusBubbleHeight != recommendedSpec.toolbarPlusBubbleHeight ||
				layoutSpec.pieceWidth != recommendedSpec.pieceWidth ||
				lastWidth != width ||
				lastHeight != height) {
				FragmentActivity activity = getActivity();
				long pagedDoc = NativeHandle2.getPtr(pagedDocument);

				Paint paint = new Paint();
				LayoutSpec layoutSpec = LargeTextFileView.computeLayoutMetrics(activity, readerHandle, ebookLayout);
				LargeTextFileView.configurePaint(paint, layoutSpec.width);

				int lineWidth = width - 2 * layoutSpec.padding;
				int lineHeight = height - layoutSpec.toolbarHeight - layoutSpec.toolbarPlusBubbleHeight;
				int fontScale = layoutSpec.width;
				int lineSpacing = layoutSpec.pieceWidth;

				plecoengineJNI.Eb(pagedDoc, paint, lineWidth, lineHeight, fontScale, lineSpacing);

				if(ebookLayout && smallPagerAdapter != null) {
					smallPagerAdapter.notifyDataSetChanged();
					updateStatusText(false);
				}

				// The size and spec are stored so that the next call with the same values skips
				// the expensive native layout.
				lastWidth = width;
				lastHeight = height;

				this.layoutSpec = recommendedSpec;

				if(pendingRestore) {
					scheduleJump(restoreOffset, 0.0);
					pendingRestore = false;
				}

				return true;
			} else if(pendingRestore) {
				scheduleJump(restoreOffset, 0.0);
				pendingRestore = false;
				return false;
			}
		}

		return false;
	}

	/**
	 * The Back item is shown only while the ebook back stack has entries.
	 */
	public final void updateBackMenu() {
		if(backMenuItem == null) return;

		if(ebookBackStack != null && ebookBackStack.size() > 0) {
			backMenuItem.setVisible(true);
		} else {
			backMenuItem.setVisible(false);
		}
	}

	@Override
	public final void onActivityResult(final int requestCode, final int resultCode, Intent data) {
		if(requestCode == 4662 && resultCode == Activity.RESULT_OK && getCurrentText() != null && data != null && data.getData() != null) {
			FileChooserActivity.markMiuiAlertShown(getActivity());

			Uri uri = data.getData();

			if(getCurrentText() != null) {
				preferences.edit().putString("lastsavefilev1", uri.toString()).commit();
				try {
					ParcelFileDescriptor fd;

					try {
						// Mode "wt" truncates an existing file; providers that reject it fall back
						// to plain "w".
						fd = getActivity().getContentResolver().openFileDescriptor(uri, "wt");
					} catch(IOException e) {
						fd = getActivity().getContentResolver().openFileDescriptor(uri, "w");
					}

					// The stream is closed before the descriptor in the nested finally blocks, and
					// both close even when writing fails.
					FileOutputStream out = new FileOutputStream(fd.getFileDescriptor());

					try {
						// UTF-8 byte order mark
						out.write(new byte[] { (byte) 0xef, (byte) 0xbb, (byte) 0xbf });

						out.write(getCurrentText().getBytes());
					} finally {
						try {
							out.close();
						} finally {
							fd.close();
						}
					}

					try {
						// Permission failures are ignored, since the file has already been
						// written.
						getActivity().getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
					} catch(Exception e) { }

					((BelrarenDroidMainActivity) getActivity()).openReaderFile(uri);
				} catch(IOException e) {
					BelrarenDroid.showCharSequenceDialog(getActivity(), "Error", "Sorry, the file could not be saved succesfully.");
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads the reader text size from one of two engine settings, chosen by the document flag; 0
	 * falls back to 16 sp.
	 */
	public final void updateTextSize() {
		if(BelrarenEngineApi.checkEngineFlag(readerHandle, documentId)) {
			textSizeSp = (int) BelrarenEngineApi.getEngineLongValue(readerHandle, 303L);
		} else {
			textSizeSp = (int) BelrarenEngineApi.getEngineLongValue(readerHandle, 297L);
		}

		if(textSizeSp == 0) textSizeSp = 16;
	}

	/**
	 * Finds matches of searchText across loaded chapters. Each match is an IntQuintet: chapter,
	 * match start, match end, snippet start, snippet end. Unloaded chapters are skipped, and at
	 * most 1024 results are collected.
	 */
	public final ArrayList buildSearchResults(String searchText) {
		ArrayList searchResults;
		String searchPattern;
		Pattern pattern;

		searchResults = new ArrayList();

		if(searchText == null) return searchResults;
		if(searchText.length() == 0) return searchResults;

		// The query is quoted so it matches literally. Without CJK characters it becomes
		// case-insensitive and anchored at a word start, and a trailing space also requires a word
		// end after the trimmed query.
		searchPattern = Pattern.quote(searchText);
		if(!BelrarenDroid.containsCjkCharacter(searchPattern)) {
			searchPattern = StringUtils2.concat("(?i)\\b", searchPattern);
			if(searchText.endsWith(" ")) {
				searchPattern = "(?i)\\b" + Pattern.quote(searchText.replaceAll(" +$", "")) + "\\b";
			}
		}

		try {
			pattern = Pattern.compile(searchPattern);
		} catch(Exception e) {
			return searchResults;
		}

		for(int i = 0; i < chapters.length; i++) {
			Spanned chapter;
			Matcher matcher;

			chapter = chapters[i];

			if(chapter != null) {
				matcher = pattern.matcher(chapter);

				while(matcher.find()) {
					IntQuintet quintet;

					quintet = new IntQuintet();
					quintet.first = i;
					quintet.second = matcher.start();
					quintet.third = matcher.end();

					// Context snippet starts at a word break up to 30 chars before the match
					int contextStart = quintet.second - 30;
					quintet.fourth = quintet.second;
					if(contextStart >= 0) {
						for(int j = contextStart; j < quintet.second; j++) {
							char c = chapter.charAt(j);

							if(c == ' ' || c == '\n') {
								quintet.fourth = j+1;
								break;
							}
						}
					} else {
						quintet.fourth = 0;
					}
					// Leading newlines are skipped so the snippet does not open with a blank line.
					while(quintet.fourth < quintet.second) {
						if(chapter.charAt(quintet.fourth) != '\n') break;
						quintet.fourth++;
					}

					// Context snippet ends at a word break up to 40 chars after the match
					int contextEnd = quintet.third + 40;
					quintet.fifth = quintet.third;
					if(contextEnd < chapter.length()) {
						for(int j = contextEnd; j > quintet.third; j--) {
							char c = chapter.charAt(j);

							if(c == ' ' || c == '\n') {
								quintet.fifth = j-1;
								break;
							}
						}
					} else {
						quintet.fifth = chapter.length();
					}

					searchResults.add(quintet);

					// The inner break stops this chapter at the cap, and the check below stops the
					// chapter loop too.
					if(searchResults.size() >= SEARCH_MAX_RESULTS) break;
				}

				if(searchResults.size() >= SEARCH_MAX_RESULTS) return searchResults;
			}
		}

		return searchResults;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		int bookIndex;

		super.onCreate(savedInstanceState);

		preferences = getActivity().getSharedPreferences("readerprefs", Activity.MODE_PRIVATE);

		// The receiver holds this fragment only weakly, and is registered before the engine check
		// so that onDestroy can always unregister it.
		WeakBroadcastReceiver receiver = new WeakBroadcastReceiver((byte) 0);
		receiver.target = new WeakReference<>(this);
		charsetReceiver = receiver;

		String action = getString(R.string.charset_toggled_intent);

		IntentFilter filter = new IntentFilter(action);

		getActivity().registerReceiver(charsetReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

		BelrarenDroid ctx = (BelrarenDroid) getActivity().getApplicationContext();

		readerHandle = ctx.getEngine(getActivity());
		if(readerHandle == null) {
			return;
		}

		setHasOptionsMenu(true);

		selectionState = BelrarenEngineApi.createCardRefFromSelection(readerHandle, SelectionMode.DOCUMENT);

		documentManager = ctx.loadBookmarkStorage();

		WeakReference reference = new WeakReference<>(this);
		handler = new WeakMessageHandler((byte) 6);
		handler.owner = reference;

		final ReaderMode defaultMode = ReaderMode.ReaderModeClipboard;
		ReaderMode mode = defaultMode;

		if(savedInstanceState != null) {
			mode = (ReaderMode) savedInstanceState.getSerializable("current_mode");
			historyText = savedInstanceState.getString("current_history_text");
			historyDate = (Date) savedInstanceState.getSerializable("current_history_date");
			// Long history texts are not saved in state (see onSaveInstanceState), so the text is reloaded from
			// clip history by its date. If it is gone, history mode falls back to clipboard.
			if(historyText == null && historyDate != null) {
				String text = null;
				try {
					ClipHistoryItem array[] = ClipHistoryFragment.loadClipHistory(getActivity());
					for(int i = 0; array != null && i < array.length; i++) {
						if(array[i] != null && historyDate.equals(array[i].date)) {
							text = array[i].text;
							break;
						}
					}
				} catch(Exception e) { }
				historyText = text;
				if(historyText == null && mode == ReaderMode.ReaderModeHistoryText) {
					mode = defaultMode;
					historyDate = null;
				}
			}
			// Forced text equal to the argument text is reread from the arguments instead of the
			// bundle, which keeps large text out of the saved state.
			if(savedInstanceState.getBoolean("current_force_text_in_args", false) && getArguments() != null) {
				forcedText = getArguments().getString("documentReaderForceText");
			} else {
				forcedText = savedInstanceState.getString("current_force_text");
			}
			fileUri = (Uri) savedInstanceState.getParcelable("current_file");
			// plecodoc URIs are Belraren ebooks; parseEbookUri resolves documentId, and the back
			// stack is restored with them.
			if(fileUri != null && fileUri.getScheme().equals("plecodoc")) {
				parseEbookUri();
				ebookBackStack = savedInstanceState.getParcelableArrayList("current_ebook_back");
			} else if(mode == ReaderMode.ReaderModeEPUB) {
				documentId = -1;
			}
			tocScrollPosition = savedInstanceState.getDouble("last_toc_scroll");
		} else if(getArguments() != null) {
			if(getArguments().getBoolean("documentReaderForceClipboard", false)) {
				mode = defaultMode;
			} else if(getArguments().getString("documentReaderForceText") != null) {
				mode = ReaderMode.ReaderModeForceText;
				forcedText = getArguments().getString("documentReaderForceText");
			} else if(getArguments().getParcelable("force_load_file") != null || getArguments().getBoolean("force_last_file")) {
				mode = ReaderMode.ReaderModeTextFile;

				if(getArguments().getParcelable("force_load_file") != null) {
					fileUri = (Uri) getArguments().getParcelable("force_load_file");
				} else {
					// force_last_file reopens the URI that onPause stored under lastfileuriv2.
					String value = preferences.getString("lastfileuriv2", null);
					if(value != null && value.length() > 0) {
						fileUri = Uri.parse(value);
					}
				}

				if(fileUri != null && fileUri.getScheme().equals("plecodoc")) {
					mode = ReaderMode.ReaderModeBelrarenEbook;
					parseEbookUri();
					pendingAnchor = getArguments().getString("force_jump_anchor");
				} else if(fileUri != null) {
					// EPUB detection order: the provider's MIME type for content URIs, the file
					// extension for file URIs, and finally the ZIP signature of the first four
					// bytes when the file still looks like text.
					if(fileUri.getScheme().equals("content")) {
						try {
							String[] columns = { MediaStore.MediaColumns.MIME_TYPE };
							Cursor cursor = getActivity().getContentResolver().query(fileUri, columns, null, null, null);
							try {
								if(cursor != null && cursor.moveToFirst()) {
									int index = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
									String type = cursor.getString(index);
									if(type != null && type.equals("application/epub+zip")) {
										mode = ReaderMode.ReaderModeEPUB;
										documentId = -1;
									}
								}
							} finally {
								if(cursor != null) cursor.close();
							}
						} catch(Exception e) { }
					} else if(fileUri.getScheme().equals("file")) {
						if(fileUri.getPath().toLowerCase().endsWith("epub")) {
							mode = ReaderMode.ReaderModeEPUB;
							documentId = -1;
						}
					}

					if(mode == ReaderMode.ReaderModeTextFile) {
						try {
							ParcelFileDescriptor fd = getActivity().getContentResolver().openFileDescriptor(fileUri, "r");
							FileInputStream in = new FileInputStream(fd.getFileDescriptor());
							byte[] bytes = new byte[4];
							try {
								in.read(bytes);
							} finally {
								in.close();
								fd.close();
							}
							// ZIP signature: EPUB files are zip archives
							if(bytes[0] == 0x50 && bytes[1] == 0x4b && bytes[2] == 0x03 && bytes[3] == 0x04) {
								mode = ReaderMode.ReaderModeEPUB;
								documentId = -1;
							}
						} catch(Exception e) { }
					}
				}
			}
		}

		// Text files need isEngineDirty to be true, and unresolved ebooks have documentId -1; both
		// fall back to clipboard mode.
		if(mode == ReaderMode.ReaderModeTextFile && !BelrarenEngineApi.isEngineDirty(readerHandle)) {
			mode = defaultMode;
		} else if(mode == ReaderMode.ReaderModeBelrarenEbook && documentId == -1) {
			mode = defaultMode;
		}

		readerMode = mode;

		if(readerMode == ReaderMode.ReaderModeBelrarenEbook || readerMode == ReaderMode.ReaderModeEPUB) {
			viewMode = 5;
			if(ebookBackStack == null) {
				ebookBackStack = new ArrayList();
			}
			if(readerMode == ReaderMode.ReaderModeBelrarenEbook) {
				EngineHandle nz = readerHandle;
				int documentIndex = documentId;
				// One empty slot per chapter count reported by the engine; the ChapterLoadTask
				// started below and ensureChapterLoaded fill them.
				chapters = new Spanned[plecoengineJNI.aou(EngineHandle.getCPtr(nz), documentIndex)];

				if(BelrarenEngineApi.checkEngineFlag(readerHandle, documentId)) {

					bookIndex = (int) plecoengineJNI.aoy(EngineHandle.getCPtr(readerHandle), documentId);

					// Book fonts live in a modules subdirectory named by the book index in
					// hexadecimal; the static typefaces are replaced only when that directory
					// exists.
					String fontPath = String.format(Locale.US, "%s/%x", BelrarenDroid.getModulesDirectory(), bookIndex);
					if(new File(fontPath).exists()) {
						fontPath += "/";

						BelrarenDroid.chineseFontFallback = Typeface.createFromFile(fontPath + "A.otf");
						BelrarenDroid.typefaceBold = Typeface.createFromFile(fontPath + "C.otf");
						BelrarenDroid.ebookRomanItalicTypeface = Typeface.createFromFile(fontPath + "D.otf");
						BelrarenDroid.ebookRomanBoldItalicTypeface = Typeface.createFromFile(fontPath + "F.otf");
						BelrarenDroid.typefaceItalic = Typeface.createFromFile(fontPath + "G.ttf");
						BelrarenDroid.boldItalicTypeface2 = Typeface.createFromFile(fontPath + "I.ttf");
						BelrarenDroid.boldItalicTypeface3 = Typeface.createFromFile(fontPath + "K.ttf");
						BelrarenDroid.bodyFont = Typeface.createFromFile(fontPath + "L.ttf");
						BelrarenDroid.ebookRomanSansBoldItalicTypeface = Typeface.createFromFile(fontPath + "N.ttf");
					}
				}

				Context context = getBelrarenDroid();
				bookIndex = (int) plecoengineJNI.aoy(EngineHandle.getCPtr(readerHandle), documentId);

				String coverPath = String.format(Locale.US, "%s/%x/cover.png", BelrarenDroid.getModulesDirectory(), bookIndex);
				if(new File(coverPath).exists()) {
					Resources resources = context.getResources();
					coverDrawable = new BitmapDrawable(resources, coverPath);
				} else {
					coverDrawable = null;
				}

				// A fresh anchorIndex is made only when the engine does not resolve anchors for
				// this book, which matches the two lookup paths in jumpToAnchor.
				if(!plecoengineJNI.aov(EngineHandle.getCPtr(readerHandle), documentId)) {
					anchorIndex = new HashMap();
					new ChapterLoadTask(this, (byte) 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					new ChapterLoadTask(this, (byte) 2).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			} else if(readerMode == ReaderMode.ReaderModeEPUB) {
				epubBook = new EpubLoader((byte) 5);
				try {
					String path;
					if(fileUri.getScheme().equals("file")) {
						path = fileUri.getPath().toString();
					} else {
						// Non-file URIs are first copied into the external cache as temp.epub,
						// because the loader opens a path.
						path = getActivity().getApplicationContext().getExternalCacheDir().getAbsolutePath();
						if(copyUriToTempFile(getActivity(), fileUri, path)) {
							path += "/temp.epub";
						} else {
							throw new FileNotFoundException();
						}
					}

					EpubRenderConfig.renderMode = 2;

					epubBook.open(path);
					byte[] coverBytes = epubBook.getCoverBytes();
					if(coverBytes != null) {
						try {
							Bitmap coverImage = BitmapFactory.decodeByteArray(coverBytes, 0, coverBytes.length);
							// Covers larger than 2000x3000 are scaled by the smaller of the two
							// ratios so that both limits hold. Example: 2400x3000 gives ratios
							// 0.833 and 1.0, so the result is 2000x2500.
							if(coverImage.getWidth() > 2000 || coverImage.getHeight() > 3000) {
								float widthScale = 2000.0f / coverImage.getWidth();
								float heightScale = 3000.0f / coverImage.getHeight();
								float scale;
								if(widthScale < heightScale) {
									scale = widthScale;
								} else {
									scale = heightScale;
								}
								int newWidth = (int) (coverImage.getWidth() * scale);
								int newHeight = (int) (coverImage.getHeight() * scale);
								coverImage = Bitmap.createScaledBitmap(coverImage, newWidth, newHeight, true);
							}
							Resources resources = getResources();
							coverDrawable = new BitmapDrawable(resources, coverImage);
						} catch(Exception e) {
							e.printStackTrace();
						} catch(OutOfMemoryError e) { }
					}

					// One chapter slot per NCX navigation point. If opening fails, only an error
					// dialog is shown and chapters stays null.
					chapters = new Spanned[ ((NcxParser2) ((EpubContainer) epubBook.container).ncxParser).navMap.navPoints.size() ];
				} catch(Exception e) {
					BelrarenDroid.showAlertDialog(this, "Error", "Sorry, this EPUB file could not be opened.");
				} catch(OutOfMemoryError e) {
					BelrarenDroid.showAlertDialog(this, "Error", "Sorry, this EPUB file is too large to open.");
				}
			}
		} else {
			// The engine setting chooses paged (3, 4) or scrolling (1, 2) layout for non-ebook
			// text.
			long pagedSetting = BelrarenEngineApi.getEngineLongValue(readerHandle, 1020L);

			if(pagedSetting != 0L) {
				if(readerMode == ReaderMode.ReaderModeTextFile) {
					viewMode = 4;
				} else {
					viewMode = 3;
				}
			} else {
				if(readerMode == ReaderMode.ReaderModeTextFile) {
					viewMode = 2;
				} else {
					viewMode = 1;
				}
			}
		}
	}

	/**
	 * Queues one jump message carrying an absolute position and a relative one. Scrolling large
	 * text jumps at once; the other modes wait 500 ms for layout.
	 */
	public final void scheduleJump(int position, double relativePosition) {
		if(jumpScheduled) return;
		jumpScheduled = true;

		Message message = new Message();
		message.what = 10361;
		Bundle bundle = new Bundle();
		bundle.putInt("jump_to_target_position", position);
		bundle.putDouble("jump_to_target_relative_position", relativePosition);
		message.setData(bundle);

		if(viewMode == 2) {
			handler.sendMessage(message);
			return;
		}
		handler.sendMessageDelayed(message, 500L);
	}

	/**
	 * Shows or hides the seek bar and records the choice for the saved state. It has no effect
	 * when the engine setting that hides the seek bar is set.
	 */
	public final void toggleSeekBar() {
		if(BelrarenEngineApi.getEngineLongValue(readerHandle, 548L) == 0L) {
			if(seekBar.getVisibility() == View.GONE) {
				seekBar.setVisibility(View.VISIBLE);
				seekBarVisible = true;
				return;
			}
			seekBar.setVisibility(View.GONE);
			seekBarVisible = false;
		}
	}

	@Override
	public final void onCategoriesChosen(String selectedText, int[] selection, String simplified) {
		popupView.showAddFlashcard(selection[0]);
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		int menuId;

		if(viewMode == 5) {
			menuId = R.menu.reader_ebook;
		} else {
			menuId = isSmallTextMode() ? R.menu.reader_clipboard : R.menu.reader_file;
		}

		inflater.inflate(menuId, menu);

		if(viewMode == 5) {
			backMenuItem = menu.findItem(R.id.ReaderEbookBack);
			updateBackMenu();
			if(!BelrarenEngineApi.isEngineDirty(readerHandle)) {
				menu.removeItem(R.id.ReaderMenuOpenFile);
			}
		}

		if(isSmallTextMode()) {
			menu.findItem(R.id.ReaderClipReload);
			// Message 10362 is queued shortly after the menu exists, for the handler to process in
			// small-text modes.
			if(handler != null) handler.sendEmptyMessageDelayed(10362, 100L);

			if(readerHandle == null || ! BelrarenEngineApi.isEngineDirty(readerHandle)) {
				menu.removeItem(R.id.ReaderClipSave);
			}

			if(!getBelrarenDroid().hasTranslateApp) {
				menu.removeItem(R.id.ReaderClipTranslate);
			}
			return;
		} else if(viewMode == 3 || viewMode == 4) {
			menu.removeItem(R.id.ReaderMenuToggleScroll);
		}
	}

	/**
	 * Starts the background load of a text file and returns true, or returns false without doing
	 * anything when text files are not allowed or the fragment is detached. The load result
	 * arrives through bookmarksLoaded or bookmarksFailed.
	 */
	public final boolean loadTextFile(Uri uri, boolean retainPosition) {

		if(BelrarenEngineApi.isEngineDirty(readerHandle) && getActivity() != null) {
			positionDirty = false;
			BackgroundTask task = new BackgroundTask(this);
			task.flag = retainPosition;
			task.execute(new Uri[] { uri });
			return true;
		}
		return false;
	}

	@Override
	public final void bookmarksFailed(final Uri uri, boolean retainPosition, final String message) {
		// The failure is reported later through the handler instead of inside this callback.
		handler.post(new DeferredTask(this, uri, retainPosition, message));
	}

	@Override
	public final void bookmarksLoaded(final DocumentRef ref, final Uri uri, final boolean retainPosition) {
		NativeHandle2 document = null;
		ParcelFileDescriptor descriptor = null;
		try {
			descriptor = getActivity().getContentResolver().openFileDescriptor(uri, "r");
			EngineHandle nz = readerHandle;
			int fd = descriptor.getFd();
			long encoding = ref.encoding;
			long ptr = plecoengineJNI.Ea(EngineHandle.getCPtr(nz), fd, encoding);
			if(ptr != 0L) {
				document = new NativeHandle2(ptr);
			}
		} catch(Exception e) { }
		handler.post(new ReaderTask(this, ref, uri, retainPosition, document, descriptor));
	}

	@Override
	public final CharSequence getTitle() {
		if(!isSmallTextMode() && fileUri != null) {
			return BelrarenDroid.displayName(getActivity(), fileUri);
		} else {
			return "Wenlu";
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v;

		textColor = BelrarenDroid.textColor;
		backgroundColor = BelrarenDroid.backgroundColor;

		long stageValue = BelrarenEngineApi.getEngineLongValue(readerHandle, 298L);
		// Custom colors apply only when the first engine setting is set; a second setting picks
		// between two color pairs. OR-ing 0xff000000 forces full opacity, so 0x202020 becomes
		// 0xff202020.
		if(stageValue != 0L) {
			stageValue = BelrarenEngineApi.getEngineLongValue(readerHandle, 360L);
			if(stageValue != 0L) {
				textColor = (int) BelrarenEngineApi.getEngineLongValue(readerHandle, 301L) | 0xff000000;
				backgroundColor = (int) BelrarenEngineApi.getEngineLongValue(readerHandle, 302L) | 0xff000000;
			} else {
				textColor = (int) BelrarenEngineApi.getEngineLongValue(readerHandle, 299L) | 0xff000000;
				backgroundColor = (int) BelrarenEngineApi.getEngineLongValue(readerHandle, 300L) | 0xff000000;
			}
		}

		if(viewMode == 3 || viewMode == 4 || viewMode == 5) {
			v = inflater.inflate(R.layout.reader_paged, null);

			readerMainLayout = (FrameLayout) v.findViewById(R.id.BelrarenPagedReaderMainLayout);
			seekBar = (SeekBar) v.findViewById(R.id.BelrarenPagedReaderSeekBar);
			statusText = (TextView) v.findViewById(R.id.BelrarenPagedReaderStatusText);

			if(BelrarenEngineApi.getEngineLongValue(readerHandle, 548L) != 0L) {
				seekBar.setVisibility(View.GONE);
			}

			pagedPager = (NestingViewPager) v.findViewById(R.id.BelrarenPagedReaderTextPager);
			pagedPager.addOnLayoutChangeListener(this);
			pagedPager.setBackgroundColor(backgroundColor);
			pagedPager.setOnPageChangeListener(new PageChangeListener(this, (byte) 2));
			if(viewMode == 5) {
				ebookPagerAdapter = new ChapterHost(this);

				pagedPager.setAdapter(ebookPagerAdapter);

				textPaint = new TextPaint();
				BelrarenTextView textView = new BelrarenTextView(getActivity());
				if(readerMode == ReaderMode.ReaderModeBelrarenEbook && BelrarenEngineApi.checkEngineFlag(readerHandle, documentId) && BelrarenDroid.chineseFontFallback != null) {
					textView.setTypeface(BelrarenDroid.chineseFontFallback);
					textView.setLineSpacing(BelrarenDroid.density * 2.0f, 1.0f);
				} else {
					textView.setTypeface(BelrarenDroid.getRegularTypeface());
				}
				updateTextSize();
				textView.setTextSize(1, textSizeSp);
				if(!BelrarenDroid.animationsEnabled) {
					textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
				}
				textPaint.set(textView.getPaint());
				// The outer pager is told about the cover page so it can account for the extra
				// item.
				pagedPager.useOffset = coverDrawable != null;
			} else {
				smallPagerAdapter = new PagedTextAdapter(this);

				pagedPager.setAdapter(smallPagerAdapter);
			}
		} else if(viewMode == 2) {
			v = inflater.inflate(R.layout.reader_largetext, null);

			readerMainLayout = (FrameLayout) v.findViewById(R.id.BelrarenLargeTextReaderMainLayout);
			seekBar = (SeekBar) v.findViewById(R.id.BelrarenLargeTextReaderSeekBar);
			if(BelrarenEngineApi.getEngineLongValue(readerHandle, 548L) != 0L) {
				seekBar.setVisibility(View.GONE);
			}
			largeTextView = (LargeTextFileView) v.findViewById(R.id.BelrarenLargeTextReaderTextView);
			largeTextScroll = (ScrollReportingScrollView) v.findViewById(R.id.BelrarenLargeTextReaderScrollView);
			largeTextView.pagerFragment = this;

			largeTextView.setLayerType(View.LAYER_TYPE_NONE, null);
			// The scroll view is forced to software rendering while the text view uses no layer.
			largeTextScroll.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

			largeTextScroll.readerFragment = this;
			largeTextView.setBackgroundColor(backgroundColor);
			largeTextScroll.setBackgroundColor(backgroundColor);
			largeTextView.textColor = textColor;
			largeTextView.invalidate();
			largeTextView.highlightColor = BelrarenDroid.accentColor;
			largeTextView.invalidate();
			largeTextView.readerFragment = this;
			largeTextView.addOnLayoutChangeListener(this);
		} else {
			v = inflater.inflate(R.layout.reader_smalltext, null);

			readerMainLayout = (FrameLayout) v.findViewById(R.id.BelrarenSmallTextReaderMainLayout);
			smallTextView = (BelrarenTextView) v.findViewById(R.id.BelrarenSmallTextReaderTextView);
			smallTextView.setTextIsSelectable(true);
			if(!BelrarenDroid.animationsEnabled) {
				smallTextView.setPaintFlags(smallTextView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
			}

			smallTextScroll = (ScrollReportingScrollView) v.findViewById(R.id.BelrarenSmallTextReaderScrollView);
			if(BelrarenDroid.getActiveTypeface() == BelrarenDroid.boldTypeface) {
				smallTextView.setLineSpacing(0, 0.95f);
			}
			smallTextScroll.readerFragment = this;

			smallTextView.textViewListener = this;
			smallTextView.setBackgroundColor(backgroundColor);
			smallTextScroll.setBackgroundColor(backgroundColor);
			smallTextView.setTextColor(textColor);
			smallTextView.highlightColor = BelrarenDroid.accentColor;
			smallTextView.addOnLayoutChangeListener(this);
		}

		if(seekBar != null && BelrarenEngineApi.getEngineLongValue(readerHandle, 548L) == 0L) {
			// Progress runs from 0 to 10000 so that paged and scrolling modes can map it to a
			// fraction; ebook mode later sets the maximum to the chapter count.
			seekBar.setMax(10000);

			seekBar.setOnSeekBarChangeListener(this);

			seekBar.setOnTouchListener(new SeekBarTouchListener((byte) 1));

			if(seekBarVisible || (savedInstanceState != null && savedInstanceState.getBoolean("seek_bar_visible", false))) {
				seekBar.setVisibility(View.VISIBLE);
			}
		}

		viewCreated = true;

		if(readerMode == ReaderMode.ReaderModeTextFile) {
			if(!BelrarenEngineApi.isEngineDirty(readerHandle)) {
				BelrarenDroid.showAlertDialog(this, "Not Registered", "Sorry, cannot open text files right now.");
				return v;
			}

			boolean refreshResult = false;
			// A native document that already exists, for example after the view was recreated, is
			// redisplayed instead of being loaded again.
			if(pagedDocument != null) {
				refreshLargeText();
				return v;
			}

			if(fileUri != null) {
				refreshResult = loadTextFile(fileUri, !firstRun);
			} else {
				String uriStr = preferences.getString("lastfileuriv2", null);
				if(uriStr != null && uriStr.length() > 0) {
					refreshResult = loadTextFile(Uri.parse(uriStr), !firstRun);
					// A stored URI that cannot be loaded is forgotten. The older lastfilepathv1
					// key is removed after a single use.
					if(!refreshResult) {
						preferences.edit().remove("lastfileuriv2").commit();
					}
				} else {
					String path = preferences.getString("lastfilepathv1", null);
					preferences.edit().remove("lastfilepathv1").commit();
					if(path != null && path.length() > 0) {
						refreshResult = loadTextFile(Uri.fromFile(new File(path)), !firstRun);
					}
				}
			}
			if(!refreshResult) {
				BelrarenDroid.showAlertDialog(this, "Open Failed", "Sorry, the file could not be opened.");
				return v;
			}
		} else if(readerMode == ReaderMode.ReaderModeBelrarenEbook || readerMode == ReaderMode.ReaderModeEPUB) {

			if(readerMode == ReaderMode.ReaderModeBelrarenEbook) {
				DocumentRef doc = null;
				FragmentActivity activity = getActivity();
				long bookId = plecoengineJNI.aox(EngineHandle.getCPtr(readerHandle), documentId);
				long bookVersion = plecoengineJNI.aoy(EngineHandle.getCPtr(readerHandle), documentId);

				// Bookmark data is shared with other threads, so it is read under the
				// documentManager lock.
				synchronized(documentManager) {
					DocumentBookmarks bookmarks = documentManager.bookmarks;
					if(bookmarks != null) {
						doc = DocumentBookmarks.getBelrarenEbook(bookmarks, activity, bookId, bookVersion);
					}
				}
				currentDocument = doc;
			} else {
				DocumentRef doc = null;
				FragmentActivity activity = getActivity();
				Uri uri = fileUri;
				synchronized(documentManager) {
					DocumentBookmarks bookmarks = documentManager.bookmarks;
					if(bookmarks != null) {
						doc = DocumentBookmarks.getDocumentImmediate(bookmarks, activity, uri);
					}
				}
				currentDocument = doc;
			}
			documentManager.addDocument(currentDocument);

			lastLocation = currentDocument.lastLocation;
			// A pending anchor from the arguments takes priority over the saved location; the
			// DocumentReaderTask posted after the restore jump runs one second later.
			if(pendingAnchor != null) {
				jumpToAnchor(pendingAnchor, true);
				pendingAnchor = null;
			} else if(lastLocation > 0 || currentDocument.lastLocationPercentage > 0.0) {
				Log.d("Reader", String.format("Jumping to %d-%f", lastLocation, currentDocument.lastLocationPercentage));
				jumpCount++;
				jumpToPosition(new double[] { currentDocument.lastLocation, currentDocument.lastLocationPercentage }, false);
				handler.postDelayed(new DocumentReaderTask(this, (byte) 5), 1000L);
			}

			if(chapters != null && BelrarenEngineApi.getEngineLongValue(readerHandle, 548L) == 0L) {
				if(coverDrawable != null) {
					// With a cover, the seek bar has one step per pager item, cover included, so
					// progress equals the outer pager item.
					seekBar.setMax(chapters.length);
				} else {
					seekBar.setMax(chapters.length - 1);
				}
			}
			ebookPagerAdapter.notifyDataSetChanged();
		}

		return v;
	}

	/**
	 * Reads the clipboard when its timestamp has changed, stores the text, and reloads the reader
	 * when asked and in clipboard mode. A timestamp of 0 or an unchanged one returns early. An
	 * empty clipboard is replaced by one of two default texts.
	 */
	public final void checkClipboard(boolean reload) {
		try {
			long time = BelrarenDroidMainActivity.getClipboardTimestamp(getActivity());
			if(time == 0L) return;
			if(time == clipboardId) return;

			ClipboardManager manager = (ClipboardManager) getActivity().getSystemService("clipboard");
			CharSequence cs = null;
			try {
				cs = manager.getPrimaryClip().getItemAt(0).coerceToText(getActivity());
			} catch(Exception e) { }

			String text;
			if(cs == null || cs.length() <= 0) {
				if(BelrarenEngineApi.isEngineDirty(readerHandle)) {
					text = getString(R.string.pasteboard_reader_default_text_paid);
				} else {
					text = getString(R.string.pasteboard_reader_default_text);
				}
			} else {
				text = cs.toString();
			}

			if(clipboardText != null && clipboardText.equals(text)) return;
			clipboardText = text;
			clipboardId = time;

			if(readerMode == ReaderMode.ReaderModeClipboard && reload) {
				loadClipboardText();
			}

			// A position saved by onPause is restored only if the stored hash matches this text;
			// the keys are removed afterwards so that they apply only once.
			int hash = preferences.getInt("lastcliphashv1", 0);
			if(clipboardText != null &&
					hash == clipboardText.hashCode()) {
				int position = preferences.getInt("lastclipposv1", 0);
				if(position < clipboardText.length()) {
					scheduleJump(position, 0.0);
				}
				preferences.edit().remove("lastcliphashv1").remove("lastclipposv1").commit();
			}
		} catch(Exception e) { }
	}

	@Override
	public final Rect getEndRect() {
		return getSelectionRect(false);
	}

	@Override
	public final void onDestroy() {
		destroyed = true;

		if(selectionState != null) {
			BelrarenEngineApi.flushCardRef(selectionState);
		}

		if(pagedDocument != null) {
			clearHighlights();
			plecoengineJNI.bej(NativeHandle2.getPtr(pagedDocument), pagedDocument);
			pagedDocument = null;
		}

		if(fileDescriptor != null) {
			try { fileDescriptor.close(); } catch(Exception e) { }
			fileDescriptor = null;
		}

		if(charsetReceiver != null) {
			getActivity().unregisterReceiver(charsetReceiver);
		}

		super.onDestroy();
	}

	/**
	 * Parses "plecodoc:<bookId>-<version>" and asks the engine for the document index. A URI that
	 * does not match, or bad numbers, give documentId -1.
	 */
	public final void parseEbookUri() {
		String uriText = fileUri.toString();
		try {
			Matcher matcher = Pattern.compile("plecodoc:([0-9]+)-([0-9]+)").matcher(uriText);
			if(matcher.matches()) {
				long bookId = Long.parseLong(matcher.group(1));
				long bookVersion = Long.parseLong(matcher.group(2));
				documentId = plecoengineJNI.aoz(EngineHandle.getCPtr(readerHandle), bookId, bookVersion);
				return;
			}
			documentId = -1;
		} catch(Exception e) {
			documentId = -1;
		}
	}

	@Override
	public final void onDestroyView() {
		if(popupWindow == null) {
			savedSelection = null;
		} else {
			savedSelection = new int[2];
			BelrarenEngineApi.setCardRefIntArray(selectionState, savedSelection);
			if(savedSelection[0] == savedSelection[1] || savedSelection[0] < 0) savedSelection = null;

			if(viewMode == 5) {
				savedPagerIndex = pagedPager.getCurrentItem();
			}
		}
		savedSelectionText = getCurrentText();
		savedScrollOffset = getScrollOffset();
		dismissPopup();

		readerMainLayout = null;
		seekBar = null;
		if(largeTextScroll != null) {
			largeTextScroll.setScrollContainer(false);
			largeTextScroll = null;
		}
		if(smallTextView != null) {
			smallTextView = null;
		}
		if(largeTextView != null) {
			largeTextView.setDocument(null, false, 0);
			largeTextView = null;
		}
		if(smallTextScroll != null) {
			smallTextScroll.setScrollContainer(false);
			smallTextScroll = null;
		}

		super.onDestroyView();
	}

	/**
	 * Scrolls to and highlights a selection, read from selectionState when selection is null.
	 * Ranges longer than one character also include the end character in the rectangle scrolled
	 * to.
	 */
	public final void scrollToSelection(int[] selection) {
		boolean doHighlight = false;

		if(selection == null) {
			selection = new int[2];
			BelrarenEngineApi.setCardRefIntArray(selectionState, selection);
		}

		if(selection[1] > selection[0] + 1) doHighlight = true;

		Rect r = null;

		if(viewMode == 4 || viewMode == 3) {

			int currentOffset = pagedPager.getCurrentItem();
			// The native document maps the selection start to its page; leaving the page stops
			// popup speech, and a DocumentReaderTask posted after 500 ms resumes it.
			int newOffset = plecoengineJNI.ben(NativeHandle2.getPtr(pagedDocument), pagedDocument, BelrarenEngineApi.getDataSetInt(pagedDocument, selection[0]));
			BelrarenPopupReaderView popup = null;
			boolean wasPlaying = false;

			if(currentOffset != newOffset) {
				popup = popupView;
				if(popup != null && popup.speechActive) {
					popup.stopSpeech();
					wasPlaying = true;
				}
				pagedPager.setCurrentItem(newOffset, false);
			}
			View childView = pagedPager.findViewById(newOffset + 26031);
			if(childView != null) {
				LargeTextFileView largeTextView = (LargeTextFileView) childView;
				largeTextView.setSelection(selection[0], selection[1]);
			}

			if(wasPlaying) {
				DocumentReaderTask task = new DocumentReaderTask(this, (byte) 2);
				handler.postDelayed(task, 500L);
			}

		} else if(viewMode == 2) {

			largeTextView.setSelection(selection[0], selection[1]);
			r = largeTextView.getCharBounds(selection[0]);
			if(doHighlight) {
				Rect r2 = largeTextView.getCharBounds(selection[1]);
				// A zero-width end rectangle is widened by one pixel so the union still covers it.
				if(r2.left == r2.right) {
					r2.right++;
				}
				r.union(r2);
			}

		} else if(viewMode == 5) {
			int pagerIndex = pagedPager.getCurrentItem();
			if(coverDrawable != null) pagerIndex--;
			if(pagerIndex < 0) {
				return;
			}
			if(pagerIndex < chapters.length) {
				ensureChapterLoaded(pagerIndex);
				if(selection[0] < chapters[pagerIndex].length() &&
						selection[1] <= chapters[pagerIndex].length()) {
					int viewIndex = pagerIndex + 26031;
					View childView = pagedPager.findViewById(viewIndex);
					if(childView != null && childView instanceof ViewPager) {
						ViewPager innerPager = (ViewPager) childView;
						int pageIndex = innerPager.getCurrentItem();
						ChapterPagerAdapter adapter = (ChapterPagerAdapter) innerPager.getAdapter();
						if(adapter.offsets != null &&
								pageIndex >= 0 &&
								pageIndex < adapter.offsets.length) {
							int chapterOffset = adapter.offsets[pageIndex];
							int chapterNextOffset;
							if(pageIndex < adapter.offsets.length - 1) {
								chapterNextOffset = adapter.offsets[pageIndex + 1].intValue();
							} else {
								chapterNextOffset = chapters[pagerIndex].length();
							}
							int desiredPage;
							// The inner page holding the selection start is searched backward or
							// forward from the current page. Example: offsets {0, 1000, 2000,
							// 3000}, current page 1 and selection at 2500 give page 2, because
							// offsets[3] = 3000 is the first start beyond it.
							if(selection[0] < chapterOffset) {
								desiredPage = 0;
								for(int i = pageIndex - 1; i >= 0; i--) {
									if(selection[0] >= adapter.offsets[i].intValue()) {
										desiredPage = i;
										break;
									}
								}
							} else if(selection[0] >= chapterNextOffset) {
								desiredPage = adapter.offsets.length - 1;
								for(int i = pageIndex + 1; i < adapter.offsets.length - 1; i++) {
									if(selection[0] < adapter.offsets[i + 1].intValue()) {
										desiredPage = i;
										break;
									}
								}
							} else {
								desiredPage = pageIndex;
							}

							if(desiredPage != pageIndex) {
								innerPager.setCurrentItem(desiredPage, false);
							}

							// Highlight bounds become page-relative, using the start offset of the
							// chosen page.
							int displayStart = selection[0] - adapter.offsets[desiredPage].intValue();
							int displayEnd = selection[1] - adapter.offsets[desiredPage].intValue();
							BelrarenTextView textView = (BelrarenTextView) innerPager.findViewById(desiredPage + 98064);
							if(textView != null) {
								textView.highlightRange(displayStart, displayEnd);
							}
						}
					}
				}
			}
			r = null;

		} else {

			if(smallTextView == null) return;
			smallTextView.highlightRange(selection[0], selection[1]);

			r = smallTextView.getCharRect(selection[0]);

			if(doHighlight) {
				r.union(smallTextView.getCharRect(selection[1]));
			}

		}

		// The target rectangle is stretched by the popup toolbar height, or by the toolbar plus
		// bubble height when the popup sits below, so the popup does not cover the selection. Only
		// the scrolling modes then scroll the rectangle into view.
		if(r != null) {
			if(popupView != null) {
				int toolbarHeight = popupView.toolbarHeight;
				r.top -= toolbarHeight;
				if(popupView.anchorBelow) {
					r.bottom += popupView.getResources().getDimensionPixelSize(R.dimen.popup_toolbar_plus_bubble_height);
				} else {
					r.bottom += toolbarHeight;
				}
			}

			if(viewMode == 2) {
				largeTextScroll.requestChildRectangleOnScreen(largeTextView, r, true);
			} else if(viewMode == 1) {
				smallTextScroll.requestChildRectangleOnScreen(smallTextView, r, true);
			}
		}
	}

	/**
	 * Redisplays the loaded native document: paged files just rebuild their pages, while scrolling
	 * files reattach it and arm pendingRestore with lastLocation for updatePagedLayout to jump to.
	 */
	public final void refreshLargeText() {
		if(selectionState == null || pagedDocument == null) return;
		if(isSmallTextMode()) return;
		if(viewMode == 4) {
			smallPagerAdapter.notifyDataSetChanged();
			return;
		}
		pendingRestore = true;
		restoreOffset = lastLocation;
		largeTextView.setDocument(pagedDocument, false, 0);
		largeTextScroll.requestLayout();
	}

	/**
	 * Updates the status line and, unless the user is dragging it or force is set, the seek bar.
	 * Paged modes show "page n of m". Ebook mode shows cover, TOC title or chapter number, the
	 * page within the chapter, and a printed page label when the book has one.
	 */
	public final void updateStatusText(boolean force) {
		if(seekBar == null || statusText == null) return;

		if(viewMode == 3 || viewMode == 4) {
			int pageCount = smallPagerAdapter.getCount();
			int lastPage = pageCount - 1;
			if(BelrarenEngineApi.getEngineLongValue(readerHandle, 548L) == 0L && (!seekBar.isPressed() || force)) {
				if(lastPage <= 0) {
					seekBar.setVisibility(View.INVISIBLE);
				} else {
					seekBar.setVisibility(View.VISIBLE);
					// Example: current item 4 of 11 pages gives lastPage 10, fraction 0.4 and
					// progress 4000. One page or none hides the bar.
					double fraction = (double) pagedPager.getCurrentItem() / lastPage;
					seekBar.setProgress((int) (fraction * 10000.0));
				}
			}
			String newStatus = StringUtils2.concat("page ", pagedPager.getCurrentItem() + 1, " of ", pageCount);
			statusText.setText(newStatus);
		} else if(viewMode == 5) {
			int pagerIndex = pagedPager.getCurrentItem();
			int chapterCount = ebookPagerAdapter.getCount();
			int chapter;
			if(coverDrawable != null) {
				chapter = pagerIndex - 1;
			} else {
				chapter = pagerIndex;
			}
			int viewIndex = chapter + 26031;
			View childView = pagedPager.findViewById(viewIndex);
			int pageIndex;
			int pageCount;
			if(childView != null && childView instanceof ViewPager) {
				ViewPager innerPager = (ViewPager) childView;
				pageIndex = innerPager.getCurrentItem();
				pageCount = innerPager.getAdapter().getCount();
			} else {
				pageCount = 0;
				pageIndex = 0;
			}

			String newStatus;
			if(chapter < 0) {
				newStatus = "cover";
			} else if(plecoengineJNI.aos(EngineHandle.getCPtr(readerHandle), documentId)) {
				boolean belraren2 = BelrarenEngineApi.getEngineLongValue(readerHandle, 50L) != 0L;
				newStatus = plecoengineJNI.Azd(EngineHandle.getCPtr(readerHandle), documentId, chapter, belraren2);
			} else {
				int totalChapters = coverDrawable != null ? chapterCount - 1 : chapterCount;
				newStatus = StringUtils2.concat("chapter ", chapter + 1, " of ", totalChapters);
			}

			if(BelrarenEngineApi.getEngineLongValue(readerHandle, 548L) == 0L && (!seekBar.isPressed() || force)) {
				if(chapterCount <= 0) {
					seekBar.setVisibility(View.INVISIBLE);
				} else {
					seekBar.setVisibility(View.VISIBLE);
					seekBar.setProgress(pagerIndex);
				}
			}

			if(pageCount > 0) {
				newStatus = newStatus + ", page " + (pageIndex + 1) + " of " + pageCount;
			}

			// Show the printed page label from the nearest preceding "PAGE-" anchor
			if(plecoengineJNI.aot(EngineHandle.getCPtr(readerHandle), documentId)) {
				int pageStart;
				int pageEnd;
				if(childView != null && childView instanceof ViewPager) {
					ViewPager innerPager = (ViewPager) childView;
					ChapterPagerAdapter adapter = (ChapterPagerAdapter) innerPager.getAdapter();
					int currentPage = innerPager.getCurrentItem();
					Integer[] offsets = adapter.offsets;
					if(offsets != null && currentPage >= 0 && currentPage < offsets.length) {
						pageStart = offsets[currentPage];
						if(currentPage < offsets.length - 1) {
							pageEnd = offsets[currentPage + 1];
						} else {
							pageEnd = adapter.text.length();
						}
					} else {
						pageStart = -1;
						pageEnd = -1;
					}
				} else {
					pageStart = -1;
					pageEnd = -1;
				}

				String pageLabel = null;
				if(pageStart >= 0 && pageEnd > pageStart) {
					for(int i = chapter; i >= 0 && pageLabel == null; i--) {
						ensureChapterLoaded(i);
						Spanned spanned = chapters[i];
						if(spanned != null) {
							AnchorSpan spans[] = spanned.getSpans(0, i == chapter ? pageEnd : spanned.length(), AnchorSpan.class);
							if(spans != null) {
								for(int j = spans.length - 1; j >= 0; j--) {
									chapters[i].getSpanStart(spans[j]);
									if(spans[j].anchorName.startsWith("PAGE-")) {
										pageLabel = spans[j].anchorName.replace("PAGE-", "");
										break;
									}
								}
							}
						}
					}
				}
				if(pageLabel != null) {
					newStatus = newStatus + " (" + pageLabel + ")";
				}
			}

			statusText.setText(newStatus);

			// Move neighbouring chapters to their edge pages
			int childCount = pagedPager.getChildCount();
			// Chapters before the current one are moved to their last page and later ones to their
			// first, so swiping across a chapter boundary lands on the adjacent page.
			for(int i = 0; i < childCount; i++) {
				int id = pagedPager.getChildAt(i).getId();
				if(id != viewIndex && pagedPager.getChildAt(i) instanceof ViewPager) {
					ViewPager otherPager = (ViewPager) pagedPager.getChildAt(i);
					if(id < viewIndex) {
						if(otherPager.getCurrentItem() < otherPager.getAdapter().getCount() - 1) {
							otherPager.setCurrentItem(otherPager.getAdapter().getCount() - 1, false);
						}
					} else if(id > viewIndex && otherPager.getCurrentItem() > 0) {
						otherPager.setCurrentItem(0, false);
					}
				}
			}
		}
	}

	@Override
	public final Context getContext() {
		return getActivity();
	}

	@Override
	public final Handler getHandler() {
		return handler;
	}

	@Override
	public final ToolbarHost getToolbarHost() {
		return this;
	}

	@Override
	public final void launchIntent(Intent intent) {
		startActivity(intent);
	}

	@Override
	public final void stopSpeech() { }

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {

		if(item.getItemId() == R.id.ReaderFileOpen ||
				item.getItemId() == R.id.ReaderMenuOpenFile) {
			BelrarenDroidMainActivity activity = (BelrarenDroidMainActivity) getActivity();
			activity.openLastReaderFile();
			return true;
		} else if(item.getItemId() == R.id.ReaderClipSave) {
			if(!BelrarenEngineApi.isEngineDirty(readerHandle)) return false;
			if(getCurrentText() == null) return false;

			BufferedReader reader = new BufferedReader(new StringReader(getCurrentText()));
			// The file name comes from the trimmed first line, cut to 16 characters, plus .txt.
			// Example: "  Hello world  " gives "Hello world.txt". Blank text keeps clip.txt.
			String filename = "clip.txt";
			try {
				String line = reader.readLine();
				if(line != null && line.trim().length() > 0) {
					line = line.trim();
					if(line.length() > 16) line = line.substring(0, 16);
					filename = line.concat(".txt");
				}
			} catch(IOException e) { }

			FileChooserActivity.openFileSaver(getActivity(), this, 0, 4662, "text/plain", filename);

			return true;
		} else if(item.getItemId() == R.id.ReaderClipTranslate) {
			getBelrarenDroid().sendProcessText(0, getActivity(), getCurrentText(), false);
			return true;
		} else if(item.getItemId() == R.id.ReaderMenuEncoding) {
			if(!BelrarenEngineApi.isEngineDirty(readerHandle)) return false;

			if(!isSmallTextMode() &&
					fileUri != null &&
					fileDescriptor != null) {
				int fd = fileDescriptor.getFd();

				// Files with a byte order mark keep their encoding; otherwise the user picks one
				// from the encoding list.
				if(plecoengineJNI.beh(fd)) {
					BelrarenDroid.showCharSequenceDialog(getActivity(), "Encoding Fixed", "Sorry, this file has a BOM and cannot be opened with a different encoding.");
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setTitle(R.string.bookmarks_encoding_prompt_title);
					builder.setItems(getResources().getStringArray(R.array.bookmarks_encoding_items), new DocumentReaderClickListener(this, (byte) 1));
					builder.show();
				}

				return true;
			} else {
				toggleSeekBar();
				return true;
			}
		} else if(item.getItemId() == R.id.ReaderMenuToggleScroll) {
			toggleSeekBar();
			return true;
		} else if(item.getItemId() == R.id.ReaderFileBookmarks || item.getItemId() == R.id.ReaderEbookBookmarks) {

			if(!BelrarenEngineApi.isEngineDirty(readerHandle) &&
					documentId < 0) return false;

			if(currentDocument == null) return false;

			int bookmarkIndex = -1;
			synchronized(documentManager) {
				if(documentManager.bookmarks == null || documentManager.bookmarks.documents == null) {
					bookmarkIndex = -1;
				} else {
					// The bookmark entry is found by identity, since currentDocument is the same
					// object held in the shared list.
					for(int i = 0; i < documentManager.bookmarks.documents.length; i++) {
						if(documentManager.bookmarks.documents[i] == currentDocument) {
							bookmarkIndex = i;
							break;
						}
					}
				}
			}

			if(bookmarkIndex >= 0) {
				BookmarksFragment fragment = new BookmarksFragment();

				Bundle args = new Bundle();
				args.putInt("bookmarks_document_index", bookmarkIndex);
				if(currentDocument.getPath() != null) {
					args.putString("bookmarks_document_path", currentDocument.getPath());

				}
				if(viewMode == 5) {
					args.putDouble("toc_default_scroll", this.tocScrollPosition);
				}

				if(readerMode == ReaderMode.ReaderModeEPUB) {
					args.putSerializable("epub_nav_map", ((NcxParser2) ((EpubContainer) epubBook.container).ncxParser).navMap);
				}
				fragment.setArguments(args);

				fragment.setTargetFragment(this, 0);
				navigator.showPageWhenReady(fragment);
			}

			return true;
		} else if(item.getItemId() == R.id.ReaderFileAddBookmark || item.getItemId() == R.id.ReaderEbookAddBookmark) {

			if(!BelrarenEngineApi.isEngineDirty(readerHandle) &&
					documentId < 0) return false;

			if(currentDocument == null) return false;

			if(!isSmallTextMode()) {
				if(viewMode != 5) {
					BookmarksFragment.showBookmarkNameDialog(getActivity(), currentDocument, -1, getScrollOffset(), 0.0);
					return true;
				}

				double[] positionArray = getSavedPosition(false);

				if(positionArray != null && positionArray.length >= 2) {
					BookmarksFragment.showBookmarkNameDialog(getActivity(), currentDocument, -1, (int) positionArray[0], positionArray[1]);
					return true;
				}
			}
			return true;
		} else if(item.getItemId() == R.id.ReaderClipHistory) {
			ClipHistoryFragment fragment = new ClipHistoryFragment();
			fragment.setTargetFragment(this, 0);
			navigator.showPageWhenReady(fragment);
			return false;
		} else if(item.getItemId() == R.id.ReaderClipReload) {
			readerMode = ReaderMode.ReaderModeClipboard;
			checkClipboard(false);
			loadClipboardText();
			return false;
		} else if(item.getItemId() == R.id.ReaderEbookBack) {
			// Pops the newest back entry and jumps to it without pushing a new one.
			if(ebookBackStack.size() > 0) {
				EbookBackEntry entry = (EbookBackEntry) ErrorFactory.getFromEnd(1, ebookBackStack);
				ebookBackStack.remove(ebookBackStack.size() - 1);
				jumpToPosition(new double[] { entry.chapterIndex, entry.chapterFraction }, true);
				updateBackMenu();
				return true;
			}
			return true;
		} else if(item.getItemId() == R.id.ReaderEbookSearch) {
			final Dialog dialog = BelrarenDroid.createAlertDialog(getActivity());
			dialog.setTitle("Search");
			dialog.setContentView(R.layout.reader_search);

			EditText queryText = (EditText) dialog.findViewById(R.id.ReaderSearchText);
			ListView resultList = (ListView) dialog.findViewById(R.id.ReaderSearchResults);
			Button cancelButton = (Button) dialog.findViewById(R.id.ReaderSearchCancelButton);

			DetailsAdapter adapter = new DetailsAdapter(this, getActivity());

			queryText.setOnFocusChangeListener(new DialogFocusListener(dialog, (byte) 11));

			// Reopening search restores the previous query and results, and scrolls the result
			// list back after 500 ms.
			if(searchQuery != null) {
				queryText.setText(searchQuery);
				queryText.selectAll();
				adapter.data = buildSearchResults(searchQuery);

				int scrollOffset = searchScrollOffset;
				handler.postDelayed(new DelayedAction((byte) 4, resultList, scrollOffset), 500L);
			}

			queryText.addTextChangedListener(new SearchTextWatcher2(this, adapter, resultList));
			cancelButton.setOnClickListener(new DialogButtonListener(dialog, (byte) 2));
			resultList.setAdapter(adapter);
			resultList.setOnItemClickListener(new ReaderItemClickListener(this, adapter, dialog));

			resultList.setOnScrollListener(new SearchScrollListener(this, (byte) 1));

			dialog.show();
			return true;
		}

		return false;
	}

	/**
	 * Shows the current non-file text. It first records the text at the front of the clip history,
	 * except in history mode. Paged mode rebuilds the native document and jumps to the saved
	 * offset; scrolling mode sets the text and scrolls to the top. Finally it refreshes
	 * selectionState and closes any popup.
	 */
	public final void loadClipboardText() {
		if(selectionState == null) return;
		if(!isSmallTextMode()) return;

		int position = 0;
		String text = getCurrentText();
		if(text == null) text = "";

		if(readerMode != ReaderMode.ReaderModeHistoryText) {
			SharedPreferences prefs = getActivity().getSharedPreferences("cliphistory", Activity.MODE_PRIVATE);

			if(prefs != null) {
				String history = prefs.getString("clip_history_data", "");
				ClipHistoryItem[] array = null;
				Gson gson = new Gson();
				Type type = new ClipHistoryArrayToken().getType();
				ClipHistoryItem newItem = new ClipHistoryItem(text);

				if(history != null) {
					try {
						array = gson.fromJson(history, type);
					} catch(Exception e) { }
				}

				// The history is most-recent-first. Text already at the front changes nothing;
				// text found later is moved to the front; new text is prepended. The list is
				// capped at 512, so a full list drops its oldest entry.
				if(array == null || array.length == 0) {
					array = new ClipHistoryItem[] { newItem };

					String json = gson.toJson(array, type);
					prefs.edit().putString("clip_history_data", json).commit();
				} else if(array.length <= 0 || array[0].text == null || ! array[0].text.equals(text)) {
					int index = -1;

					for(int i = 1; i < array.length; i++) {
						if(array[i].text != null && array[i].text.equals(text)) {
							index = i;
							break;
						}
					}

					if(index < 0) {
						int maxSize = array.length + 1;
						if(maxSize > 512) maxSize = 512;

						ClipHistoryItem[] newArray = new ClipHistoryItem[maxSize];

						newArray[0] = newItem;

						// Copies newArray.length - 1 entries, which keeps all old entries below
						// the cap and drops the last one at the cap.
						System.arraycopy(array, 0, newArray, 1, newArray.length - 1);

						array = newArray;
					} else {
						for(int i = index; i > 0; i--) {
							array[i] = array[i - 1];
						}
						array[0] = newItem;
					}

					String json = gson.toJson(array, type);
					prefs.edit().putString("clip_history_data", json).commit();
				}
			}
		}

		if(viewMode == 3) {
			if(pagedPager == null) return;

			if(pagedDocument != null) {
				BelrarenEngineApi.setCardRefString(selectionState, "");
				// The old native document is freed only after selectionState stops referring to
				// its text.
				plecoengineJNI.bej(NativeHandle2.getPtr(pagedDocument), pagedDocument);
			}

			long ptr = plecoengineJNI.Eaa(EngineHandle.getCPtr(readerHandle), text);
			pagedDocument = (ptr != 0L) ? new NativeHandle2(ptr) : null;

			// Zeroing lastWidth makes updatePagedLayout treat the size as changed and lay out the
			// new document.
			lastWidth = 0;
			updatePagedLayout(pagedPager.getWidth(), pagedPager.getHeight());
			smallPagerAdapter.notifyDataSetChanged();

			// The scroll offset saved in onDestroyView is reused only when the text is the same.
			if(savedSelectionText != null && savedSelectionText.equals(text)) {
				position = savedScrollOffset;
			}

			// If the fragment cannot jump yet, the position is kept in pendingJump and applied in
			// onResume.
			if(isResumed() || (readerMode == ReaderMode.ReaderModeClipboard && ((BelrarenDroidMainActivity) getActivity()).isInMultiWindowMode())) {
				scheduleJump(position, 0.0);
			} else if(!pendingJump) {
				pendingJump = true;
				pendingJumpChapter = position;
			}

		} else if(smallTextView != null) {
			smallTextView.setText(text);
			smallTextView.invalidate();
			smallTextScroll.scrollTo(0, 0);
		}

		BelrarenEngineApi.setCardRefString(selectionState, text);

		handler.sendEmptyMessageDelayed(10362, 500L);

		dismissPopup();
	}

	@Override
	public final void onTextSelected(BelrarenTextView acv) { }

	@Override
	public final void onPause() {
		super.onPause();

		if(readerHandle == null) return;

		((BelrarenDroid) getActivity().getApplicationContext()).persistEngineState();

		readerMainLayout.setKeepScreenOn(false);

		if(!isSmallTextMode()) {
			if(fileUri != null) {
				if(currentDocument != null) {
					if(viewMode == 5) {
						double[] position = getSavedPosition(true);
						if(position != null && position.length >= 2) {
							// Ebook locations are written back only when saveLocationOnExit is
							// set.
							if(saveLocationOnExit) {
								currentDocument.lastLocation = (int) position[0];
								currentDocument.lastLocationPercentage = position[1];
							}
						}
					} else if(positionDirty) {
						int scroll = getScrollOffset();
						currentDocument.lastLocation = scroll;
					}

					documentManager.addDocument(currentDocument);
				}
				preferences.edit().putString("lastfileuriv2", fileUri.toString()).commit();
			}
		} else {
			int scroll = getScrollOffset();
			if(readerMode == ReaderMode.ReaderModeClipboard) {
				if(clipboardText != null) {
					preferences.edit().putInt("lastcliphashv1", clipboardText.hashCode()).putInt("lastclipposv1", scroll).commit();
				}
			} else {
				preferences.edit().remove("lastcliphashv1").remove("lastclipposv1").commit();
				if(readerMode == ReaderMode.ReaderModeHistoryText) {
					Context context = getActivity();
					Date date = historyDate;

					SharedPreferences prefs = context.getSharedPreferences("cliphistory", Activity.MODE_PRIVATE);

					if(prefs != null) {
						String history = prefs.getString("clip_history_data", "");

						if(history != null) {
							ClipHistoryItem array[] = null;
							Gson gson = new Gson();
							Type type = new ClipHistoryArrayTokenAlt().getType();

							try {
								array = gson.fromJson(history, type);
							} catch(Exception e) { }

							if(array != null) {
								for(int i = 0; i < array.length; i++) {
									// History entries are matched by date, the same key used to
									// reload them in onCreate.
									if(array[i] != null && array[i].date != null && array[i].date.equals(date)) {
										array[i].lastPosition = scroll;

										String json = gson.toJson(array, type);
										prefs.edit().putString("clip_history_data", json).commit();
										break;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();

		if(readerHandle == null) return;

		if(BelrarenEngineApi.getEngineLongValue(readerHandle, 764L) != 0L) {
			readerMainLayout.setKeepScreenOn(true);
		}

		if(viewMode == 3 || viewMode == 4) {

			smallPagerAdapter.notifyDataSetChanged();

		} else if(viewMode == 5) {

			int padding;

			if(BelrarenEngineApi.getEngineLongValue(readerHandle, 761L) != 0L) {
				padding = getResources().getDimensionPixelSize(R.dimen.reader_big_padding);
			} else {
				padding = getResources().getDimensionPixelSize(R.dimen.reader_normal_padding);
			}
			pagePadding = padding;
			// Ebook padding is scaled by the physical dpi ratio from getDisplayScale.
			pagePadding = (int) (getDisplayScale() * (float) padding);

			updateTextSize();
			textPaint.setTextSize(textSizeSp * BelrarenDroid.density);

			ebookPagerAdapter.notifyDataSetChanged();

		} else {
			int fontSize = (int) BelrarenEngineApi.getEngineLongValue(readerHandle, 297L);
			int width;

			if(BelrarenEngineApi.getEngineLongValue(readerHandle, 761L) != 0L) {
				width = getResources().getDimensionPixelSize(R.dimen.reader_big_padding);
			} else {
				width = getResources().getDimensionPixelSize(R.dimen.reader_normal_padding);
			}

			if(viewMode == 2) {
				float scale = largeTextView.getResources().getDisplayMetrics().density;
				// The large view takes its size in pixels, so the sp setting is multiplied by
				// density and applied only when it changed.
				fontSize = (int) (fontSize * scale);
				if(largeTextView.textSize != fontSize) {
					largeTextView.textSize = fontSize;
					largeTextView.requestLayout();
				}
			} else {
				smallTextView.setTextSize(1, fontSize);
				smallTextView.setTypeface(BelrarenDroid.getActiveTypeface());

				if(width != smallTextView.getPaddingLeft()) {
					smallTextView.setPadding(width, smallTextView.getPaddingTop(), width, smallTextView.getPaddingBottom());
				}
			}
		}

		if(isSmallTextMode()) {
			checkClipboard(false);
			handler.postDelayed(new DeferredReaderAction(this, viewCreated, (byte) 0), 500L);
		}

		if(viewCreated) {
			if(isSmallTextMode()) {
				loadClipboardText();
			} else {
				refreshLargeText();
			}
			viewCreated = false;

			if(savedSelection != null) {
				String currentText = getCurrentText();
				boolean textChanged;

				// The saved selection is restored only when the text is unchanged, with both-null
				// counting as unchanged.
				if(savedSelectionText == null && currentText == null) {
					textChanged = false;
				} else if(savedSelectionText == null || currentText == null) {
					textChanged = true;
				} else if(!savedSelectionText.equals(currentText)) {
					textChanged = true;
				} else {
					textChanged = false;
				}

				if(!textChanged) {
					int start = savedSelection[0];
					int end = savedSelection[1];

					if(viewMode == 5) {
						pagedPager.setCurrentItem(savedPagerIndex);
					}

					handler.post(new DeferredSelectionRunnable(this, start, end, (byte) 4));
				}
			}

		} else if(isSmallTextMode()) {
			handler.sendEmptyMessageDelayed(10362, 500L);
		}

		if(pendingJump) {
			// A pending jump replaces the reading position, so the ebook back stack is emptied
			// first.
			if(ebookBackStack != null) {
				ebookBackStack.clear();
				updateBackMenu();
			}
			scheduleJump(pendingJumpChapter, pendingJumpFraction);
			pendingJump = false;
		}

		savedSelection = null;
		savedSelectionText = null;

		firstRun = false;

		// The welcome dialog appears until bit 0x8000 of that engine value is set.
		if((BelrarenEngineApi.getEngineLongValue(readerHandle, 261L) & 0x8000L) == 0L) {
			final String message = "Welcome to the Wenlu Reader!\n\nTap on any Chinese word to look it up instantly.\n\nYou can scroll through the text word-by-word using the arrow buttons that will appear at the bottom of the screen, or copy / hear audio / create a flashcard for / search for / jump to the definition for the word using the buttons on the top.\n\n(by the way, this also works in the dictionary definition screen)";
			BelrarenDroid.showMessageDialog(getActivity(), "Reader", message, new DocumentReaderClickListener(this, (byte) 0));
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		outState.putSerializable("current_mode", readerMode);

		if(historyText != null && historyText.length() <= 100000) {
			outState.putString("current_history_text", historyText);
		}

		outState.putSerializable("current_history_date", historyDate);
		if(forcedText != null &&
				getArguments() != null &&
				forcedText.equals(getArguments().getString("documentReaderForceText"))) {
			outState.putBoolean("current_force_text_in_args", true);
		} else if(forcedText != null && forcedText.length() <= 100000) {
			outState.putString("current_force_text", forcedText);
		}

		outState.putParcelable("current_file", fileUri);
		outState.putBoolean("seek_bar_visible", seekBarVisible);
		outState.putDouble("last_toc_scroll", tocScrollPosition);

		if(ebookBackStack != null) {
			outState.putParcelableArrayList("current_ebook_back", ebookBackStack);
		}
	}

	@Override
	public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Reacts only to real bound changes. The paged pager is laid out again, or ebook pages are
		// refreshed. An open popup is closed and reopened with the same selection so it tracks the
		// new layout.
		if(left != oldLeft || right != oldRight || top != oldTop || bottom != oldBottom) {

			if(v == pagedPager) {
				if(viewMode != 5) {
					if(updatePagedLayout(right - left, bottom - top)) {
						handler.post(new DocumentReaderTask(this, (byte) 1));
					}
				} else {
					handler.post(new DocumentReaderTask(this, (byte) 0));
				}
			}

			if(popupWindow != null) {
				if(popupView != null && selectionState != null) {
					int selection[] = new int[2];
					BelrarenEngineApi.setCardRefIntArray(selectionState, selection);
					dismissPopup();
					showPopupAt(v, selection[0], selection[1]);
				}
			}

		}
	}

	@Override
	public final void onLowMemory() {
		super.onLowMemory();
		try {
			if(readerMode == ReaderMode.ReaderModeEPUB) {
				int pagerIndex = pagedPager.getCurrentItem();
				if(coverDrawable != null) pagerIndex--;
				for(int i = 0; i < chapters.length; i++) {
					if(i != pagerIndex) {
						chapters[i] = null;
					}
				}
			}
		} catch(Exception e) { }
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if(fromUser == false) return;

		double x = progress / 10000.0;

		String newStatus;

		if(viewMode == 4 || viewMode == 3) {
			// Example: 11 pages and progress 4000 give round(10 * 0.4) = 4.
			int newIndex = (int) Math.round((smallPagerAdapter.getCount() - 1.0) * x);
			if(newIndex >= smallPagerAdapter.getCount()) newIndex = smallPagerAdapter.getCount() - 1;
			pagedPager.setCurrentItem(newIndex);
		} else if(viewMode == 2) {
			double maxY;
			NativeHandle2 doc = largeTextView.document;
			// The scroll limit is the document height minus the visible height, so progress 10000
			// shows the end.
			maxY = (doc == null ? 0.0 : plecoengineJNI.bel(NativeHandle2.getPtr(doc), doc)) - largeTextScroll.getHeight();
			largeTextScroll.scrollTo(0, (int) (x * maxY));
		} else if(viewMode == 5) {
			int chapter = progress;
			if(coverDrawable != null) chapter--;
			if(chapter < 0) {
				newStatus = "cover";
			} else if(plecoengineJNI.aos(EngineHandle.getCPtr(readerHandle), documentId)) {
				boolean belraren2 = false;
				EngineHandle nz = readerHandle;
				int documentIndex = documentId;

				belraren2 = BelrarenEngineApi.getEngineLongValue(nz, 50L) != 0L;

				String tocHtml;
				tocHtml = plecoengineJNI.Azd(EngineHandle.getCPtr(nz), documentIndex, chapter, belraren2);
				newStatus = tocHtml;
			} else {
				newStatus = StringUtils2.concat("chapter ", chapter + 1, " of ", chapters.length);
			}
			statusText.setText(newStatus);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) { }

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		if(viewMode == 5) {
			int chapter = seekBar.getProgress();
			if(coverDrawable != null) chapter--;
			if(chapter < 0) {
				pagedPager.setCurrentItem(0, false);
				handler.postDelayed(new DocumentReaderTask(this, (byte) 3), 500L);
				return;
			} else if(chapter < chapters.length) {
				pushBackEntry();
				jumpToPosition(new double[] { chapter, 0.0 }, true);
				handler.postDelayed(new DocumentReaderTask(this, (byte) 4), 500L);
				return;
			}
		}
		updateStatusText(true);
	}

	@Override
	public final void onTextLongPressed(BelrarenTextView tv) { }

	@Override
	public final void onTextScrolled(BelrarenTextView tv, int position) {
		showPopupAt(tv, position, 0);
	}
}

/*
 * Shows one dictionary entry on a details screen with five possible tabs: definitions, stroke
 * order, characters, words and example sentences. Each tab except stroke order is an
 * ExpandableListView; the stroke tab is a vertical pager of stroke boxes. The entry is held as a
 * native mini view. reloadEntry re-reads the headword and readings, clears every tab's loaded flag
 * and scroll position, and loads only the current tab; selectTab loads the other tabs when they
 * are first shown. rebuildFullText joins the header and definition texts into one reader document,
 * so a popup reader's offsets can be mapped back to on-screen text views. Link taps go through
 * putValue, which dispatches by prefix to new detail pages, speech, flashcard adds, dictionary
 * notes or documents.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.belraren.chinesesystem.DefinitionAdapter;
import com.belraren.chinesesystem.DetailItemHeaderView;
import com.belraren.chinesesystem.DetailsPagerAdapter;
import com.belraren.chinesesystem.MainSearchFragment;
import com.belraren.chinesesystem.BelrarenDefnItem;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.BelrarenPopupReaderView;
import com.belraren.chinesesystem.BelrarenTextView;
import com.belraren.chinesesystem.BelrarenVerticalViewPager;
import com.belraren.chinesesystem.BelrarenViewPager;
import com.belraren.chinesesystem.StrokeCharPagerAdapter;
import com.belraren.chinesesystem.StrokeOrderBox;
import com.belraren.chinesesystem.VerticalViewPager;
import com.belraren.chinesesystem.plecoengine.FlashBigCardList;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__EditEntryInfo;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenBrowserView;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * Acts as the listener for almost all of its own widgets (tab buttons, stroke controls, lists,
 * pagers, the floating button) and as the host for the popup reader, so most callbacks first check
 * which view fired before acting.
 */
public class DetailsFragment extends BaseFragment implements TextViewListener, OcrResultCallbacks, View.OnClickListener,
		View.OnLongClickListener, StrokeOrderListener, ApiCallback, CategoryChooserCallback, AbsListView.OnScrollListener,
		ExpandableListView.OnChildClickListener, ViewPager.OnPageChangeListener, View.OnTouchListener,
		View.OnLayoutChangeListener, VisibilityAction {
	/**
	 * Shared main-thread handler, returned by getHandler and used by onLayoutChange to post popup
	 * updates after a layout pass.
	 */
	public static final Handler UI_HANDLER = new Handler();
	/**
	 * Text view whose range the popup reader is highlighting; dismissPopup and stopSpeech clear
	 * its highlight and dismissPopup drops the reference.
	 */
	public BelrarenTextView popupHeaderText;
	public View strokePanel;
	/**
	 * Horizontal distance from the visible display frame's left edge to the current tab's content;
	 * computeHighlightRect adds it so rectangles line up with the full-screen popup.
	 */
	public int popupOffsetX;
	public View charsPanel;
	/**
	 * Vertical counterpart of popupOffsetX, measured from the visible frame's top edge.
	 */
	public int popupOffsetY;
	public View wordsPanel;
	/**
	 * Offset in the combined reader text where the popup was opened; -1 after clearSelection,
	 * which makes computeHighlightRect read the reader's current range instead.
	 */
	public int selectedCharOffset;
	public View sentsPanel;
	public ImageButton strokeClearButton;
	public View extraPanel;
	public ImageButton strokeStopButton;
	/**
	 * Jump labels for the section bar: index 0 is the jump-to-top label and index i+1 belongs to
	 * defnItems[i]. The list only grows, so views are reused across reloads.
	 */
	public ArrayList floatingSectionViews;
	public ImageButton strokePlayButton;
	/**
	 * Definition items returned by the native layer for the current entry; loadDefnList groups
	 * consecutive items into DefinitionAdapter groups and stores each item's group index in its e
	 * field.
	 */
	public BelrarenDefnItem[] defnItems;
	public ImageButton strokeNextButton;
	public LinearLayout floatingSections;
	public ImageButton strokePrevButton;
	public LinearLayout topBar;
	public ImageButton floatingButton;
	public BelrarenTextView headerText;
	/**
	 * True when the mini view reports isMiniViewReady; such entries get no characters or stroke
	 * tabs and no alternate headword or readings.
	 */
	public boolean isUserEntry;
	public LinearLayout dictTabs;
	public boolean landscape;
	public LinearLayout tagsContainer;
	/**
	 * Parsed from setting 1021 in onCreateView; picks whether the floating button adds flashcards,
	 * plays audio, or stays hidden.
	 */
	public DetailsFloatingButtonType floatingButtonMode;
	public View headerShadow;
	public Drawable collapseIcon;
	/**
	 * Time of the last accepted speech-link tap; putValue ignores speech taps less than 1000 ms
	 * after it.
	 */
	public long lastAudioTime;
	public Drawable expandIcon;
	public WeakBroadcastReceiver readerReceiver;
	/**
	 * Tag ids used for the last header-tag rebuild; refreshFlashState compares against it to skip
	 * rebuilding identical tags, and onCreateView resets it to null so the first refresh rebuilds.
	 */
	public int[] lastFlashIds;
	/**
	 * Engine handle taken from the application in onCreate; nearly every engine read and write in
	 * this class goes through it.
	 */
	public EngineHandle appState;
	/**
	 * Pixel height of the header tab row, subtracted from the target rectangle in
	 * scrollToCharOffset so scrolled-to text is not left under the tabs.
	 */
	public int headerTabsHeight;
	public SWIGTYPE_p__BelrarenMiniView miniView;
	public boolean compactHeader;
	public boolean showChooseEntry;
	public Button defnTabButton;
	/**
	 * List of flashcards passed in arguments; when present, the previous and next menu items walk
	 * this list through moveFlashCard instead of the entry's own results.
	 */
	public FlashBigCardList flashCardList;
	public Button strokeTabButton;
	/**
	 * Index into flashCardList of the card now shown; moveFlashCard only changes it when a card
	 * with a view is found.
	 */
	public int cardListPos;
	public Button charsTabButton;
	public boolean strokeTabOnly;
	public Button wordsTabButton;
	/**
	 * Codepoints passed as force_chars_list; when set, the page can step between these characters,
	 * and charIndex picks the one shown.
	 */
	public int[] charList;
	public float density;
	public Button sentsTabButton;
	public int charIndex;
	/**
	 * Flashcard status of the headword from the last refreshFlashState call; 1 and 2 select
	 * different icons, and refreshDefnHeader reuses it for definition headers.
	 */
	public int flashState;
	public ImageButton lockButton;
	public boolean forceCharset;
	/**
	 * Card ids for the headword in the current category, filled by refreshFlashState only without
	 * a support license.
	 */
	public int[] flashIds;
	public ImageButton fontToggleButton;
	public boolean forceTradChar;
	/**
	 * Pair from the first flash card that refreshDefnHeader compares against a header's two item
	 * values to reuse flashState instead of querying again.
	 */
	public int[] flashAltIds;
	public MenuItem prevEntryItem;
	public boolean useKaiFont;
	public BelrarenVerticalViewPager strokePager;
	public MenuItem nextEntryItem;
	public FrameLayout rootFrame;
	public StrokeCharPagerAdapter strokeAdapter;
	public MenuItem addFlashItem;
	public BelrarenViewPager detailsPager;
	public TextView charHintView;
	public ImageButton addFlashButton;
	public DetailsPagerAdapter pagerAdapter;
	public TextView strokeHintView;
	public String currentTab;
	/**
	 * Tag of each pager page in display order, rebuilt by updateTabButtons; selectTab uses the
	 * index of a tag as the pager position.
	 */
	public String[] tabTags;
	public CirclePageIndicator pageIndicator;
	public boolean resumed;
	/**
	 * Set when loadStrokeTab runs before a stroke box exists, so the handwriting button cannot be
	 * updated yet.
	 */
	public boolean pendingHandwritingUpdate;
	/**
	 * Set by onCreateView on restore so onResume rebuilds the header once the fragment is running.
	 */
	public boolean pendingRefresh;
	/**
	 * Set by selectTab when autoplay is on but no stroke box exists yet.
	 */
	public boolean pendingStrokeStart;
	public boolean showSections;
	public EntryListAdapter defnAdapter;
	public CardRef readerHandle;
	public EntryListAdapter charsAdapter;
	public SpannableStringBuilder entryText;
	public EntryListAdapter wordsAdapter;
	public String headword;
	public EntryListAdapter sentsAdapter;
	/**
	 * Entry id, sub index and rank of a flashcard add waiting for the category picker;
	 * onCategoriesChosen passes them to addCharToFlash.
	 */
	public int pendingFlashId;
	public String altHeadword;
	public ExpandableListView defnList;
	public int pendingFlashB;
	public String pronunciation;
	public ExpandableListView charsList;
	public int pendingFlashRank;
	public String cantoneseReading;
	public ExpandableListView wordsList;
	public boolean multiCharHeadword;
	/**
	 * Starts true; nothing in this class changes it.
	 */
	public boolean showOtherPronunciations = true;
	public ExpandableListView sentsList;
	public PopupWindow popupWindow;
	public ViewGroup strokeContainer;
	public BelrarenPopupReaderView popupReader;
	public View dictPanel;
	/**
	 * Whether the header tabs currently carry the inset background; updateHeaderPosition changes
	 * the background only when this state flips.
	 */
	public boolean headerTabsTinted = false;
	/**
	 * Per-tab loaded flags: reloadEntry clears all of them, and each load method sets its own once
	 * the adapter has data, so selectTab only loads a tab the first time it is shown for an entry.
	 */
	public boolean dictLoaded = false;
	public boolean strokeLoaded = false;
	public boolean charsLoaded = false;
	public boolean wordsLoaded = false;
	public boolean sentsLoaded = false;
	/**
	 * Saved first visible position and top offset for each list; saveListPosition writes them,
	 * onSaveInstanceState persists them, and reloadEntry zeroes them.
	 */
	public int dictScrollPos = 0;
	public int charsScrollPos = 0;
	public int wordsScrollPos = 0;
	public int sentsScrollPos = 0;
	public int dictScrollOffset = 0;
	public int charsScrollOffset = 0;
	public int wordsScrollOffset = 0;
	public int sentsScrollOffset = 0;
	/**
	 * Set from the embedded_mode argument; embedded pages hand navigation, menus and the up and
	 * down buttons to the parent fragment.
	 */
	public boolean embedded = false;
	public boolean embeddedWide = false;
	public boolean wideLayout = false;
	public boolean defnBackExit = false;
	public boolean spawnedFromMain = false;
	public boolean spawnedFromHz = false;
	public boolean spawnedFromSingleDict = false;
	public boolean editLaunched = false;
	public boolean editPendingSave = false;
	public boolean fillInOnScroll = false;
	public boolean noFillIn = false;
	public DetailItemHeaderView pendingHeaderView = null;
	public BelrarenDefnItem pendingDefnItem = null;
	/**
	 * One click dispatcher shared by every button in every definition header created by
	 * createItemHeader.
	 */
	public final ClickDispatcher headerClickListener = new ClickDispatcher(this, (byte) 6);
	public final ScreenReaderLongClickListener headerLongClickListener = new ScreenReaderLongClickListener(this, (byte) 0);
	/**
	 * Both counters are incremented on every reloadEntry call and never reset here.
	 */
	public int refreshCount = 0;
	public int refreshGeneration = 0;

	// Keeps only CJK ideographs (extension B and up only when a font for them is loaded).
	public static int[] filterHanCodepoints(int[] codepoints) {
		int count = 0;
		for (int i = 0; i < codepoints.length; i++) {
			int codepoint = codepoints[i];
			if (codepoint >= 13312 && codepoint <= 40959
					|| BelrarenDroid.supplementaryTypeface != null && codepoint >= 131072 && codepoint <= 196607) {
				// Survivors are packed into the front of the input array, so the caller's array is
				// overwritten. For example {20013, 65, 25991} returns {20013, 25991}; 65 is
				// outside both ranges.
				codepoints[count++] = codepoint;
			}
		}
		int[] result = new int[count];
		System.arraycopy(codepoints, 0, result, 0, count);
		return result;
	}

	/**
	 * Posts a TaskRunnable2 bound to the list so it runs on the UI thread after the pending
	 * layout; a null list is ignored.
	 */
	public static void scheduleScrollReset(ExpandableListView view) {
		if (view != null) {
			view.post(new TaskRunnable2(view, (byte) 28));
		}
	}

	/**
	 * Builds the arguments for a details page on one codepoint. The codepoint is sent to the view
	 * as text; if the native check then passes, the page receives the view plus a charmatch value,
	 * and otherwise it receives a one-item force_chars_list so its onCreate resolves the character
	 * through loadEntryAt. For example 57344 skips the lookup, so the bundle carries
	 * force_chars_list {57344} at index 0.
	 */
	public static Bundle createCharArgs(SWIGTYPE_p__BelrarenMiniView view, int codepoint, boolean fromMain,
			boolean openChars) {
		plecoengineJNI.ajl(SWIGTYPE_p__BelrarenMiniView.getCPtr(view));
		boolean forceChars = true;
		// private use area characters are never looked up in the dictionary
		if (codepoint < 57344 || codepoint > 59903) {
			BelrarenEngineApi.miniViewSendText(view, new String(Character.toChars(codepoint)), 0L, 65535);
			if (plecoengineJNI.akg(SWIGTYPE_p__BelrarenMiniView.getCPtr(view))) {
				forceChars = false;
			}
		}
		Bundle bundle = new Bundle();
		bundle.putParcelable("com.belraren.chinesesystem.parcel.miniview", view);
		bundle.putBoolean("details_spawned_from_main", fromMain);
		if (forceChars) {
			bundle.putIntArray("force_chars_list", new int[]{codepoint});
			bundle.putInt("force_chars_char_index", 0);
		} else {
			if (openChars) {
				bundle.putString("force_initial_mode", "chars");
			}
			bundle.putInt("com.belraren.chinesesystem.parcel.charmatch", codepoint);
		}
		// The view is flushed only when the page opens on the definitions tab and was not given a
		// forced character list.
		if (!openChars && !forceChars) {
			BelrarenEngineApi.miniViewFlush(view);
		}
		return bundle;
	}

	/**
	 * Dispatches a tapped link by its prefix: cross-reference, character info, dictionary
	 * abbreviation or note, the three speech prefixes, entry audio, English audio, sentence
	 * flashcards, add-on purchase and document links. Malformed numbers are caught and the tap is
	 * dropped; unknown prefixes do nothing.
	 */
	@Override
	public final void putValue(String link, int linkDict, String location, boolean exact) {
		if (link.startsWith("plecoxref:")) {
			// Drops the 10-character prefix; an empty target does nothing.
			String target = link.substring(10);
			if (target.length() > 0) {
				String query = plecoengineJNI.Bw(target);
				// Non-exact links pass the converted query through a second conversion before
				// lookup.
				if (!exact) {
					query = plecoengineJNI.Bx(query, true);
				}
				long dict = linkDict;
				// 65535 means the link names no dictionary, so the dictionary of the current view
				// is used when there is one.
				if (dict == 65535L) {
					SWIGTYPE_p__BelrarenMiniView current = this.miniView;
					if (current != null) {
						dict = plecoengineJNI.anh(current.nativePtr);
					}
				}
				SWIGTYPE_p__BelrarenMiniView view = BelrarenEngineApi.createMiniView(appState, null);
				// A zero result opens the new details page; any other result falls out of the
				// method without feedback.
				if (BelrarenEngineApi.miniViewSendText(view, query, 97L, (int) dict) == 0) {
					// A page opened from the main screen links the new view to the application's
					// engine tab, as this page was.
					if (spawnedFromMain && view != null) {
						ActiveTab tab = ((BelrarenDroid) getActivity().getApplicationContext()).getOrCreateEngineHandle();
						if (tab != null) {
							plecoengineJNI.ajg(view.nativePtr, tab.swigCPtr);
						}
					}
					Bundle bundle = new Bundle();
					bundle.putParcelable("com.belraren.chinesesystem.parcel.miniview", view);
					bundle.putBoolean("details_spawned_from_main", spawnedFromMain);
					DetailsFragment fragment = new DetailsFragment();
					fragment.setArguments(bundle);
					getNavigator().showPageWhenReady(fragment);
					return;
				}
			}
		} else if (link.startsWith("plecocharinfo:")) {
			String text = link.substring(14);
			if (text.length() > 0) {
				char first = text.charAt(0);
				if (text.length() >= 2) {
					char second = text.charAt(1);
					if (Character.isSurrogatePair(first, second)) {
						showCharDetails(Character.toCodePoint(first, second));
						return;
					}
				}
				showCharDetails(first);
				return;
			}
		} else if (!link.startsWith("dictabbr:") && !link.startsWith("dictnote:")) {
			boolean isTts = link.startsWith("plecotts");
			int ttsFlags = 4;
			// The timed speech branch below runs only for the three speech prefixes when a row
			// location was supplied; everything else falls into this branch.
			if (!isTts && !link.startsWith("plecoyytts") && !link.startsWith("plecoentts") || location == null) {
				if (!link.startsWith("belraren-entry-audio-mandarin") && !link.startsWith("belraren-entry-audio-cantonese")) {
					if (link.startsWith("belraren-entry-audio-english")) {
						String text = BelrarenEngineApi.getMiniViewText(this.miniView, false, false);
						// Superscript digits are removed so they are not spoken with the headword.
						text = text.replaceAll("[\u00b9\u00b2\u00b3\u2074\u2075\u2076\u2077\u2078\u2079\u2070]", "");
						getBelrarenDroid().speakText(text, getActivity(), null, VoiceEngineType.ENGLISH, false);
						return;
					}
					if (link.startsWith("plecosentflash")) {
						try {
							// Expected form is prefix:entryId:subIndex:rank; with fewer than four
							// parts nothing happens. A nonzero setting 610 routes through the
							// category chooser, otherwise the card is added with category -1.
							String[] parts = link.split(":");
							if (parts.length >= 4) {
								int entryId = Integer.valueOf(parts[1]);
								int subIndex = Integer.valueOf(parts[2]);
								int rank = Integer.valueOf(parts[3]);
								if (BelrarenEngineApi.getEngineLongValue(appState, 610L) != 0L) {
									chooseFlashCategory(entryId, subIndex, rank, false);
									return;
								}
								addCharToFlash(-1, entryId, subIndex, rank, false);
								return;
							}
						} catch (Exception e) {
						}
					} else {
						if (link.startsWith("plecobuy:")) {
							// The add-on id is the decimal number after the nine-character prefix;
							// a non-numeric id throws out of this method.
							int[] addons = {Integer.parseInt(link.substring(9))};
							((BelrarenDroidMainActivity) getActivity()).openAddonsSection(4, addons);
							return;
						}
						if (link.startsWith("plecodoclink")) {
							String[] parts = link.split(":");
							if (parts.length >= 4) {
								// Document id and part are hex; a negative index from the native
								// lookup leaves the tap unhandled.
								int docId = Integer.parseInt(parts[1], 16);
								int docPart = Integer.parseInt(parts[2], 16);
								int docIndex = plecoengineJNI.aoz(EngineHandle.getCPtr(appState), docId, docPart);
								if (docIndex >= 0) {
									BelrarenDroidMainActivity activity = (BelrarenDroidMainActivity) getActivity();
									String anchor = parts[3];
									Uri uri = Uri.parse("plecodoc:"
											+ plecoengineJNI.aox(EngineHandle.getCPtr(activity.engineHandle), docIndex) + "-"
											+ plecoengineJNI.aoy(EngineHandle.getCPtr(activity.engineHandle), docIndex));
									Bundle bundle = new Bundle();
									bundle.putParcelable("force_load_file", uri);
									bundle.putString("force_jump_anchor", anchor);
									activity.openSection("readerFile", null, bundle, false);
									return;
								}
							}
						}
					}
				} else {
					// Entry-audio links carry prefix:entryId:subIndex; the Cantonese prefix passes
					// flag 4 to playback and Mandarin passes 0.
					String[] parts = link.split(":");
					if (parts.length >= 3) {
						try {
							int entryId = Integer.parseInt(parts[1]);
							int subIndex = Integer.parseInt(parts[2]);
							BelrarenDroid app = (BelrarenDroid) getActivity().getApplicationContext();
							FragmentActivity activity = getActivity();
							SWIGTYPE_p__BelrarenMiniView view = this.miniView;
							boolean cantonese = link.startsWith("belraren-entry-audio-cantonese");
							app.startSpeechPlayback(activity, view, null, null, entryId, subIndex, cantonese ? 4 : 0);
							return;
						} catch (NumberFormatException e) {
						}
					}
				}
			} else {
				long now = System.currentTimeMillis();
				// Taps less than a second after the last accepted one are ignored; lastAudioTime
				// is only updated once both strings split into enough parts.
				if (now - lastAudioTime > 1000L) {
					try {
						String[] parts = link.split(":");
						String[] positionParts = location.split(":");
						if (parts.length >= 4 && positionParts.length >= 2) {
							lastAudioTime = now;
							// The link holds entry id, sub index and span index; the location
							// holds group and child position in the definitions list.
							int spanIndex = Integer.valueOf(parts[3]);
							int entryId = Integer.valueOf(parts[1]);
							int subIndex = Integer.valueOf(parts[2]);
							boolean english = link.startsWith("plecoentts");
							long viewPtr = SWIGTYPE_p__BelrarenMiniView.getCPtr(this.miniView);
							long subIndexLong = subIndex;
							long entryIdLong = entryId;
							String text = plecoengineJNI.ajs(viewPtr, spanIndex, english, entryIdLong, subIndexLong);
							String reading = plecoengineJNI.ajt(SWIGTYPE_p__BelrarenMiniView.getCPtr(this.miniView), spanIndex,
									link.startsWith("plecoentts"), entryIdLong, subIndexLong);
							int groupPosition = Integer.valueOf(positionParts[0]);
							int childPosition = Integer.valueOf(positionParts[1]);
							ViewProvider[] groups = defnAdapter.groups;
							// Playback needs the row on screen: the position must exist in the
							// adapter and a matching visible BelrarenTextView must be found, else
							// nothing is spoken.
							if (groupPosition < groups.length && childPosition < groups[groupPosition].getCount()
									&& text != null) {
								ViewGroup list = this.defnList;
								if (list != null) {
									int childCount = list.getChildCount();
									for (int i = 0; i < childCount; i++) {
										View childAt = this.defnList.getChildAt(i);
										if (childAt instanceof BelrarenTextView) {
											int[] tag = (int[]) childAt.getTag();
											// Rows are tagged {group + 1, child}; list group
											// positions run one above adapter group indices, the
											// same offset findTextViewForOffset uses.
											if (tag[0] == groupPosition + 1 && tag[1] == childPosition) {
												BelrarenTextView view = (BelrarenTextView) childAt;
												CharSequence content = view.getText();
												int spanStart;
												// English links look for IndexedSpan and the others
												// for NumberedSpan; the span whose count equals the
												// link's span index gives the start offset, and 0 is
												// used when none matches.
												findSpan: {
													if (content instanceof Spanned) {
														SpeechLinkSpan[] spans;
														if (link.startsWith("plecoentts")) {
															spans = ((Spanned) content).getSpans(0, content.length(),
																	IndexedSpan.class);
														} else {
															spans = ((Spanned) content).getSpans(0, content.length(),
																	NumberedSpan.class);
														}
														for (int j = 0; j < spans.length; j++) {
															SpeechLinkSpan span = spans[j];
															if (span.count == spanIndex) {
																spanStart = ((Spanned) content).getSpanStart(span);
																break findSpan;
															}
														}
													}
													spanStart = 0;
												}
												// The speech flag stays 4 for the plecoyytts prefix
												// and becomes 8 for English and 0 for the remaining
												// prefix.
												if (!link.startsWith("plecoyytts")) {
													if (link.startsWith("plecoentts")) {
														ttsFlags = 8;
													} else {
														ttsFlags = 0;
													}
												}
												((BelrarenDroid) getActivity().getApplicationContext()).startSpeechPlayback(getActivity(), text,
														reading, new PopupTextSpanClick(view, spanStart, (byte) 0), ttsFlags);
												return;
											}
										}
									}
								}
							}
						}
					} catch (NumberFormatException e) {
					}
				}
			}
		} else {
			// Expected form is prefix:dictIndex:entryIndex; the native call decides whether the
			// note is shown in a WebView.
			String rest = link.substring(9);
			try {
				String[] parts = rest.split(":");
				if (parts.length >= 2) {
					int dictIndex = Integer.valueOf(parts[0]);
					int entryIndex = Integer.valueOf(parts[1]);
					boolean isNote = link.startsWith("dictnote:");
					showDictNote(dictIndex, entryIndex, isNote,
							plecoengineJNI.rz(EngineHandle.getCPtr(appState), dictIndex, entryIndex, isNote));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Adds one colored tag label to the header. The first label lines up with the header text's
	 * top padding, later ones sit 3dp apart, all with a 16dp right margin; the text uses the
	 * background color on the tag color.
	 */
	public final void addHeaderTag(String text, int color, boolean first) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
		params.setMargins(0, first ? headerText.getPaddingTop() : (int) (BelrarenDroid.density * 3.0F),
				(int) (BelrarenDroid.density * 16.0F), 0);
		params.gravity = 53;
		TextView view = new TextView(getActivity());
		view.setTypeface(BelrarenDroid.getBoldTypeface());
		view.setTextSize(16.0F);
		if (!BelrarenDroid.animationsEnabled) {
			view.setPaintFlags(view.getPaintFlags() | 0x80);
		}
		view.setTextColor(BelrarenDroid.backgroundColor);
		view.setBackgroundColor(color);
		int padding = (int) (BelrarenDroid.density * 2.0F);
		view.setPadding(padding, 0, padding, 0);
		view.setLayoutParams(params);
		view.setText(text);
		tagsContainer.addView(view);
	}

	/**
	 * Returns true only if a popup was actually open; the highlight on popupHeaderText is cleared
	 * either way.
	 */
	@Override
	public final boolean dismissPopup() {
		PopupWindow window = this.popupWindow;
		boolean dismissed;
		if (window != null) {
			window.dismiss();
			this.popupWindow = null;
			dismissed = true;
		} else {
			dismissed = false;
		}
		BelrarenTextView view = popupHeaderText;
		if (view != null) {
			view.highlightRange(0, 0);
			popupHeaderText = null;
		}
		return dismissed;
	}

	/**
	 * An empty headword marks the tab loaded with no lookup. Otherwise the first call starts
	 * CharacterLookupTask on the thread pool and returns; later calls only reapply saved group
	 * expansion and optionally reset scrolling.
	 */
	public final void loadCharsTab(boolean scroll) {
		if (!isUserEntry && charsAdapter != null) {
			String word = this.headword;
			if (word == null || word.length() == 0) {
				charsLoaded = true;
				return;
			}
			if (!charsLoaded) {
				CharacterLookupTask task = new CharacterLookupTask(this);
				task.scrollToResult = scroll;
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				return;
			}
			charsAdapter.applyGroupStates(charsList);
			if (scroll) {
				scheduleScrollReset(charsList);
			}
		}
	}

	/**
	 * Handles only sentence flashcard links, always through the category chooser, and returns true
	 * when the link was consumed; malformed numbers fall through to false.
	 */
	@Override
	public final boolean hasKey(String link) {
		if (link.startsWith("plecosentflash")) {
			try {
				String[] parts = link.split(":");
				if (parts.length >= 4) {
					chooseFlashCategory(Integer.valueOf(parts[1]), Integer.valueOf(parts[2]), Integer.valueOf(parts[3]),
							false);
					return true;
				}
			} catch (Exception e) {
			}
		}
		return false;
	}

	/**
	 * Builds the definition groups once per entry and afterwards only reapplies group expansion.
	 * It needs the view, the mini view, the activity and the adapter, and returns silently if any
	 * is missing.
	 */
	public final void loadDefnList(boolean scrollOnFinish) {
		EntryCollapseHandling rememberOpenFirst = EntryCollapseHandling.REMEMBER_OPEN_FIRST;
		if (rootFrame != null && miniView != null && getActivity() != null && this.defnAdapter != null) {
			// The popup is closed first because rebuilding changes every offset in the reader
			// text.
			dismissPopup();
			if (!dictLoaded) {
				// The native fill-in step runs unless the page was opened with no_fill_in or
				// setting 977 is set.
				if (!noFillIn && BelrarenEngineApi.getEngineLongValue(appState, 977L) == 0L) {
					plecoengineJNI.ajk(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView));
				}
				long expandFlash = BelrarenEngineApi.getEngineLongValue(appState, 961L);
				int flags = expandFlash != 0L ? 4096 : 0;
				// A null item array leaves dictLoaded false, so the next call tries again.
				if ((defnItems = (BelrarenDefnItem[]) plecoengineJNI.Bam(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView),
						flags)) == null) {
					return;
				}
				EntryCollapseHandling collapseHandling;
				try {
					// An invalid stored collapse mode falls back to REMEMBER_OPEN_FIRST.
					collapseHandling = EntryCollapseHandling.fromValue((int) BelrarenEngineApi.getEngineLongValue(appState, 969L));
				} catch (IllegalArgumentException e) {
					collapseHandling = rememberOpenFirst;
				}
				ArrayList groups = new ArrayList();
				if (showSections) {
					int size = floatingSectionViews.size();
					BelrarenDefnItem[] items = defnItems;
					// Grows the label pool to items.length + 1 views; with 2 views and 4 items,
					// missing = 4 - 2 + 1 = 3, giving 5.
					if (size < items.length + 1) {
						int missing = items.length - floatingSectionViews.size() + 1;
						for (int i = 0; i < missing; i++) {
							ArrayList views = floatingSectionViews;
							TextView view = (TextView) LayoutInflater.from(getActivity())
									.inflate(com.belraren.chinesesystem.R.layout.details_jump_section, null);
							view.setTypeface(BelrarenDroid.getFallbackTypeface());
							if (!BelrarenDroid.animationsEnabled) {
								view.setPaintFlags(view.getPaintFlags() | 0x80);
							}
							views.add(view);
						}
					}
					floatingSections.removeAllViews();
					((TextView) floatingSectionViews.get(0)).setText("\u2191\u2191");
					((TextView) floatingSectionViews.get(0)).setTag(Integer.valueOf(0));
					floatingSections.addView((View) floatingSectionViews.get(0));
				}
				int sectionCount = 0;
				for (int i = 0; i < defnItems.length; i++) {
					BelrarenDefnItem item = defnItems[i];
					DefinitionAdapter group;
					// An item starts a new group when it is the first item or bit 1 of its b value
					// is set; otherwise it joins the newest group.
					if (groups.size() > 0 && (defnItems[i].b & 1) == 0) {
						group = (DefinitionAdapter) ErrorFactory.getFromEnd(1, groups);
					} else {
						group = new DefinitionAdapter(this);
						boolean collapsed;
						// COLLAPSE_ALL collapses every group and ALWAYS_OPEN_FIRST collapses all
						// but the first; the two remembering modes read bit 0x1000 of the engine
						// value for the item's dictionary.
						if (collapseHandling != EntryCollapseHandling.REMEMBER && collapseHandling != rememberOpenFirst) {
							if (collapseHandling == EntryCollapseHandling.COLLAPSE_ALL
									|| collapseHandling == EntryCollapseHandling.ALWAYS_OPEN_FIRST && i > 0) {
								collapsed = true;
							} else {
								collapsed = false;
							}
						} else {
							if ((BelrarenEngineApi.getEngineLongAt(appState, defnItems[i].c) & 0x1000L) != 0L) {
								collapsed = true;
							} else {
								collapsed = false;
							}
							// Under REMEMBER_OPEN_FIRST a remembered collapse of the first group
							// is replaced by the native answer.
							if (collapsed && collapseHandling == rememberOpenFirst && i == 0) {
								collapsed = plecoengineJNI.ajn(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView));
							}
						}
						item.f = collapsed;
						groups.add(group);
						if (showSections) {
							// Each group gets the label after its first item, tagged with its
							// 1-based group number, which matches the list's group offset.
							TextView view = (TextView) floatingSectionViews.get(i + 1);
							view.setVisibility(View.VISIBLE);
							view.setText(BelrarenEngineApi.getEngineStringAt(appState, defnItems[i].c));
							sectionCount++;
							view.setTag(Integer.valueOf(groups.size()));
							floatingSections.addView(view);
						}
					}
					// Rewritten for every item, so only the group holding the last item keeps
					// hasFooter true.
					group.hasFooter = i == defnItems.length - 1;
					item.e = groups.size() - 1;
					group.definitionItems.add(item);
				}
				if (showSections) {
					View view = floatingSections;
					// The section bar appears only when there are at least two sections to jump
					// between.
					if (sectionCount < 2) {
						view.setVisibility(View.GONE);
					} else {
						view.setVisibility(View.VISIBLE);
					}
				}
				// Rows are built only after all items are placed, because a group's rows depend on
				// its whole item list.
				for (int i = 0; i < groups.size(); i++) {
					((DefinitionAdapter) groups.get(i)).rebuildRows();
				}
				ViewProvider[] groupArray = new ViewProvider[groups.size()];
				groups.toArray(groupArray);
				EntryListAdapter adapter = this.defnAdapter;
				adapter.groups = groupArray;
				adapter.loaded = true;
				adapter.applyGroupStates(this.defnList);
				this.defnAdapter.notifyDataSetChanged();
				dictLoaded = true;
			} else {
				this.defnAdapter.applyGroupStates(this.defnList);
			}
			// Runs on both paths so the group offsets used by findTextViewForOffset match the
			// current rows.
			rebuildFullText();
			View list = this.defnList;
			if (list != null) {
				// Posted so the reader action runs after the list has laid out its new rows.
				list.post(new DeferredReaderAction(this, scrollOnFinish, (byte) 1));
			}
		}
	}

	/**
	 * Ignores boxes other than the one on the current stroke page, so an off-screen box finishing
	 * does not reset the play icon.
	 */
	@Override
	public final void onStrokeStopped(StrokeOrderBox box) {
		if (box != getStrokeOrderBox()) {
			return;
		}
		updatePlayIcon(false);
	}

	// Keeps the header pinned above the current tab's panel while it scrolls.
	public final void updateHeaderPosition() {
		if (topBar != null && tabListFor(currentTab) != null) {
			View panel = tabViewFor(currentTab);
			if (panel != null) {
				int height = topBar.getHeight();
				int tabsHeight = dictTabs.getHeight();
				// The lowest position keeps only the shadow and tab row visible; with a 300px bar,
				// a 10px shadow and 60px tabs, top = -(300 - 70) = -230.
				int top = -(height - (headerShadow.getHeight() + tabsHeight));
				int panelTop;
				boolean tinted;
				// While the panel's top is still below that limit the header follows it untinted;
				// once the panel scrolls further or is detached, the header stays at the limit
				// with a tinted tab row.
				if (panel.getVisibility() == View.VISIBLE && panel.getParent() != null && (panelTop = panel.getTop()) > top) {
					top = panelTop;
					tinted = false;
				} else {
					tinted = true;
				}
				// The tab background is changed only when the tinted state flips; a failed theme
				// lookup leaves the old background but still records the new state.
				if (tinted != headerTabsTinted) {
					if (tinted) {
						TypedValue value = new TypedValue();
						try {
							getActivity().getTheme().resolveAttribute(com.belraren.chinesesystem.R.attr.insetBasicBackground, value,
									true);
							dictTabs.setBackgroundResource(value.resourceId);
						} catch (NullPointerException e) {
						}
					} else {
						dictTabs.setBackgroundColor(0);
					}
					headerTabsTinted = tinted;
				}
				topBar.setTop(top);
				topBar.setBottom(top + height);
			}
		}
	}

	/**
	 * Builds sentence groups once per entry; later calls only reapply group states and optionally
	 * post a scroll.
	 */
	public final void loadSentsList(boolean scroll) {
		EntryListAdapter adapter = this.sentsAdapter;
		if (adapter != null) {
			if (!sentsLoaded) {
				ArrayList groups = new ArrayList();
				boolean useAlt = plecoengineJNI.ajy(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView));
				CardHandle sentences;
				CardHandle moreSentences;
				// When an alternate headword exists, the view is not using it and the engine check
				// passes, sentences are fetched for both forms and each alternate handle is merged
				// into the main one and cleared.
				if (altHeadword != null && !useAlt && plecoengineJNI.qe(EngineHandle.getCPtr(appState))) {
					sentences = BelrarenEngineApi.createCardHandleByName(appState, headword.toString(), 16777280L);
					moreSentences = BelrarenEngineApi.createCardHandleByName(appState, headword.toString(), 16777344L);
					CardHandle altSentences = BelrarenEngineApi.createCardHandleByName(appState, altHeadword.toString(), 33554496L);
					CardHandle moreAltSentences = BelrarenEngineApi.createCardHandleByName(appState, altHeadword.toString(), 33554560L);
					if (altSentences != null) {
						if (sentences != null) {
							plecoengineJNI.tb(sentences.swigCPtr, altSentences.swigCPtr);
							BelrarenEngineApi.clearCard(altSentences);
						} else {
							sentences = altSentences;
						}
					}
					if (moreAltSentences != null) {
						if (moreSentences != null) {
							plecoengineJNI.tb(moreSentences.swigCPtr, moreAltSentences.swigCPtr);
							BelrarenEngineApi.clearCard(moreAltSentences);
						} else {
							moreSentences = moreAltSentences;
						}
					}
				} else {
					sentences = BelrarenEngineApi.createCardHandleByName(appState, headword.toString(), 64L);
					moreSentences = BelrarenEngineApi.createCardHandleByName(appState, headword.toString(), 128L);
				}
				// The second handle is merged into the first, so all sentences end up in one
				// handle whatever path was taken.
				if (moreSentences != null) {
					if (sentences != null) {
						plecoengineJNI.tb(sentences.swigCPtr, moreSentences.swigCPtr);
						BelrarenEngineApi.clearCard(moreSentences);
					} else {
						sentences = moreSentences;
					}
				}
				int count = (int) BelrarenEngineApi.getCardLong(sentences);
				DefinitionInfo info = new DefinitionInfo();
				long dictId = -1L;
				int start = 0;
				// Consecutive sentences with the same dictionary value form one group. For values
				// 5, 5, 7 the loop closes [0,2) when it reaches index 2, and the trailing [2,3) is
				// added after the loop.
				for (int i = 0; i < count; i++) {
					plecoengineJNI.sz(EngineHandle.getCPtr(appState), CardHandle.getCPtr(sentences), i, info.swigCPtr,
							info);
					if (plecoengineJNI.gx(info.swigCPtr, info) != dictId) {
						if (i > 0) {
							ViewProvider group = createSentenceGroup(sentences, useAlt, dictId, start, i);
							groups.add(group);
							// A group is collapsed when the engine reports its dictionary as
							// collapsed.
							if (plecoengineJNI.qz(EngineHandle.getCPtr(appState), (int) dictId)) {
								group.collapsed = true;
							}
							start = i;
						}
						dictId = plecoengineJNI.gx(info.swigCPtr, info);
					}
				}
				if (count > 0) {
					ViewProvider group = createSentenceGroup(sentences, useAlt, dictId, start, count);
					groups.add(group);
					if (plecoengineJNI.qz(EngineHandle.getCPtr(appState), (int) dictId)) {
						group.collapsed = true;
					}
				}
				// The merged handle is cleared once every group holds its own sub-range handle
				// from createSentenceGroup.
				BelrarenEngineApi.clearCard(sentences);
				ViewProvider[] groupArray = new ViewProvider[groups.size()];
				groups.toArray(groupArray);
				EntryListAdapter sents = this.sentsAdapter;
				sents.groups = groupArray;
				sents.loaded = true;
				sents.applyGroupStates(this.sentsList);
				this.sentsAdapter.notifyDataSetChanged();
				sentsLoaded = true;
			} else {
				adapter.applyGroupStates(this.sentsList);
			}
			View list = this.sentsList;
			if (list != null && scroll) {
				list.post(new ScrollRunnable(this, (byte) 0));
			}
		}
	}

	/**
	 * The popup reader's selection start is the rectangle spanning its whole selected range.
	 */
	@Override
	public final Rect getStartRect() {
		return computeHighlightRect(true);
	}

	/**
	 * Fills the stroke pager once per entry; user entries and a missing adapter are skipped.
	 */
	public final void loadStrokeTab() {
		if (!isUserEntry && this.strokeAdapter != null && !strokeLoaded) {
			int[] chars;
			// When both native checks fail and only the stroke tab is shown, the forced character
			// list is used as is and the character hint replaces the stroke hint.
			if (!plecoengineJNI.uc(EngineHandle.getCPtr(appState)) && !plecoengineJNI.ud(EngineHandle.getCPtr(appState))
					&& strokeTabOnly) {
				int[] list = this.charList;
				if (list != null && list.length > 0) {
					chars = new int[list.length];
					System.arraycopy(list, 0, chars, 0, list.length);
					View charHint = this.charHintView;
					if (charHint != null) {
						charHint.setVisibility(View.VISIBLE);
					}
					View strokeHint = this.strokeHintView;
					if (strokeHint != null) {
						strokeHint.setVisibility(View.GONE);
					}
				} else {
					chars = new int[0];
				}
			} else {
				// Otherwise only codepoints from filterStrokeCodes are shown; a null result leaves
				// the tab unloaded so a later call can retry.
				chars = filterStrokeCodes();
				if (chars == null) {
					return;
				}
				View charHint = this.charHintView;
				if (charHint != null) {
					charHint.setVisibility(View.GONE);
				}
				if (!plecoengineJNI.uc(EngineHandle.getCPtr(appState))
						&& !plecoengineJNI.ud(EngineHandle.getCPtr(appState))) {
					View strokeHint = this.strokeHintView;
					if (strokeHint != null) {
						strokeHint.setVisibility(View.VISIBLE);
					}
				} else {
					View strokeHint = this.strokeHintView;
					if (strokeHint != null) {
						strokeHint.setVisibility(View.GONE);
					}
				}
			}
			VerticalViewPager pager = this.strokePager;
			// Returns to the first page before swapping in new data so the pager is not left past
			// the new end.
			pager.setCurrentItem(0, false);
			StrokeCharPagerAdapter adapter = this.strokeAdapter;
			adapter.strokeIndices = chars;
			adapter.notifyDataSetChanged();
			// Loading clears any swipe lock from the previous entry; updateLockButton then shows
			// the unlocked icon.
			detailsPager.swipeEnabled = true;
			this.strokePager.swipeEnabled = true;
			updateLockButton();
			// With no stroke box created yet, the handwriting button update is left for later
			// through pendingHandwritingUpdate.
			if (getStrokeOrderBox() != null) {
				updateHandwritingButton();
			} else {
				pendingHandwritingUpdate = true;
			}
			strokeLoaded = true;
		}
	}

	/**
	 * Opens the category picker for the popup reader. The detail_pop key makes onCategoriesChosen
	 * route the choice back to the reader; an embedded page sends results to a parent that
	 * implements CategoryChooserCallback.
	 */
	@Override
	public final void showCategoryPicker() {
		CategoryPickerFragment picker = new CategoryPickerFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("categorySkipRoot", true);
		bundle.putBoolean("categoryShowCreateNew", true);
		bundle.putString("cat_choose_key", "detail_pop");
		picker.setArguments(bundle);
		androidx.fragment.app.Fragment parent;
		if (embedded && (parent = this.getParentFragment()) instanceof CategoryChooserCallback) {
			picker.setTargetFragment(parent, 0);
		} else {
			picker.setTargetFragment(this, 0);
		}
		getNavigator().showPageWhenReady(picker);
	}

	/**
	 * Same pattern as loadCharsTab: the first call starts LookupTask on the thread pool, later
	 * calls reapply group states and optionally reset scrolling.
	 */
	public final void loadWordsList(boolean scroll) {
		EntryListAdapter adapter = this.wordsAdapter;
		if (adapter != null) {
			if (!wordsLoaded) {
				LookupTask task = new LookupTask(this);
				task.scrollOnFinish = scroll;
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				return;
			}
			adapter.applyGroupStates(wordsList);
			if (scroll) {
				scheduleScrollReset(wordsList);
			}
		}
	}

	/**
	 * Offsets are positions in the combined text built by rebuildFullText. The sentences tab
	 * returns popupHeaderText because onTextPositionChanged loads that view's text alone into the
	 * reader. Every tab other than dict maps to the header.
	 */
	public final BelrarenTextView findTextViewForOffset(int offset) {
		if (currentTab.equals("sents")) {
			return popupHeaderText;
		}
		if (!currentTab.equals("dict")) {
			return headerText;
		}
		EntryListAdapter adapter = this.defnAdapter;
		if (adapter != null && adapter.groups != null) {
			for (int group = 0; group < this.defnAdapter.groups.length; group++) {
				DefinitionAdapter definitions = (DefinitionAdapter) this.defnAdapter.groups[group];
				// rebuildFullText stores each group's start in defaultColor, each text's end
				// offset in textColors and the group's end in pendingCount. Offsets before group 0
				// starts are in the header.
				if (group == 0 && offset < definitions.defaultColor) {
					return headerText;
				}
				int end = definitions.pendingCount;
				ArrayList ends = definitions.textColors;
				ArrayList positions = definitions.headerPositions;
				if (offset < end) {
					for (int i = 0; i < ends.size(); i++) {
						// The first text whose end offset is past the offset holds it. With ends
						// {10, 15}, offset 12 picks index 1.
						if (offset < ((Integer) ends.get(i)).intValue()) {
							if (i >= positions.size()) {
								return null;
							}
							int child = (Integer) positions.get(i);
							int childCount = defnList.getChildCount();
							// The row is looked for among the visible children first.
							for (int j = 0; j < childCount; j++) {
								View childAt = defnList.getChildAt(j);
								if (childAt instanceof BelrarenTextView) {
									int[] tag = (int[]) childAt.getTag();
									if (tag[0] == group + 1 && tag[1] == child) {
										return (BelrarenTextView) childAt;
									}
								}
							}
							// If the row is off screen it is selected to force it into view, and
							// the selected view is used; null when that is not a text row.
							int selectedChild = (Integer) positions.get(i);
							defnList.setSelectedChild(group + 1, selectedChild, true);
							View selectedView = defnList.getSelectedView();
							if (selectedView instanceof BelrarenTextView) {
								return (BelrarenTextView) selectedView;
							}
							return null;
						}
					}
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Copies or translates every definition in the same group as the given item. Only items with a
	 * matching e value are joined, each separated by a blank line.
	 */
	public final void copyDefnText(BelrarenDefnItem item, boolean translate) {
		ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService("clipboard");
		int end = -1;
		int start = -1;
		int i = 0;
		BelrarenDefnItem[] items;
		while (true) {
			items = defnItems;
			if (i >= items.length) {
				break;
			}
			// Finds the run of items sharing the item's group. For groups 0, 0, 1, 1, 2 and an
			// item in group 1, start = 2 and end = 4.
			if (items[i].e == item.e) {
				if (start < 0) {
					start = i;
				}
			} else if (start >= 0) {
				end = i;
				break;
			}
			i++;
		}
		// A run that reaches the end of the array ends at items.length.
		if (start >= 0 && end < 0) {
			end = items.length;
		}
		if (end > start) {
			String text = "";
			for (; start < end; start++) {
				NativeBuffer buffer = BelrarenEngineApi.createBuffer();
				int flags;
				// Flag 1 is set when translating or when the item's dictionary has bit 0x2000 set;
				// translation also adds 0x200.
				if (!translate && (BelrarenEngineApi.getEngineLongAt(appState, defnItems[start].c) & 0x2000L) == 0L) {
					flags = 0;
				} else {
					flags = 1;
				}
				if (translate) {
					flags |= 0x200;
				}
				DefinitionInfo info = new DefinitionInfo();
				info.setDictId(defnItems[start].c);
				info.setEntryId(defnItems[start].d);
				// Items the native call fails on, or whose text converts to null, are skipped
				// without marking the gap.
				if (plecoengineJNI.ajr(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView), info.swigCPtr, info,
						NativeBuffer.getCPtr(buffer), flags) == 0) {
					String raw = BelrarenEngineApi.getBufferString(buffer);
					if (raw != null) {
						String plain = plecoengineJNI.Bar(raw);
						if (plain != null) {
							if (text.length() > 0) {
								text = text.concat("\n\n");
							}
							text = text.concat(plain);
						}
					}
				}
				BelrarenEngineApi.releaseBuffer(buffer);
			}
			// Translation sends the joined text out and skips the clipboard and toast.
			if (translate) {
				getBelrarenDroid().sendProcessText(0, getActivity(), text, false);
				return;
			}
			clipboard.setPrimaryClip(ClipData.newPlainText("Belraren Definition", text));
			Toast.makeText(getActivity(), "Copied Entry to Clipboard", 0).show();
		}
	}

	/**
	 * Returns the on-screen rectangle of a selection in the reader text. With selection false and
	 * a stored offset, that one character is used; otherwise the reader's range is read.
	 */
	public final Rect computeHighlightRect(boolean selection) {
		int start = selectedCharOffset;
		int end;
		if (start >= 0 && !selection) {
			end = start;
		} else {
			int[] range = new int[2];
			BelrarenEngineApi.setCardRefIntArray(readerHandle, range);
			end = range[0];
			// For a selection, range {12, 15} gives start 12 and end 14, the last included char;
			// an empty range uses just range[0].
			if (selection) {
				int rangeEnd = range[1];
				if (rangeEnd > end) {
					start = end;
					end = rangeEnd - 1;
				} else {
					start = end;
				}
			} else {
				start = end;
			}
		}
		BelrarenTextView view = findTextViewForOffset(start);
		if (view == null) {
			return new Rect();
		}
		// pendingColor is the view's start offset in the combined text, so subtracting it gives
		// offsets inside the view.
		int base = view.pendingColor;
		int first = start - base;
		int last = end - base;
		Rect rect = view.getCharRect(first);
		if (last != first) {
			rect.union(view.getCharRect(last));
		}
		View list = tabListFor(currentTab);
		if (list != null) {
			// Turns view coordinates into the list's visible coordinates: add the view's top,
			// subtract the list's scroll.
			rect.top -= list.getScrollY() - view.getTop();
			rect.bottom -= list.getScrollY() - view.getTop();
		}
		rect.left += popupOffsetX;
		rect.right += popupOffsetX;
		rect.top += popupOffsetY;
		rect.bottom += popupOffsetY;
		return rect;
	}

	/**
	 * Only refreshes with a support license: the characters adapter if the parent is that list,
	 * otherwise the words adapter.
	 */
	public final void notifyAdapterFor(ViewParent parent) {
		if (BelrarenDroid.hasSupportLicense()) {
			if (parent.equals(charsList)) {
				charsAdapter.notifyDataSetChanged();
				return;
			}
			wordsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Scrolls the current tab so the given range of the combined text is visible and optionally
	 * highlights it.
	 */
	public final void scrollToCharOffset(int start, int end, boolean highlight, boolean retried) {
		if (getActivity() != null) {
			ExpandableListView list = tabListFor(currentTab);
			BelrarenTextView view = findTextViewForOffset(start);
			if (view == null) {
				// The row may not exist yet when findTextViewForOffset had to select it, so one
				// retry is posted for after layout.
				if (!retried && list != null) {
					list.post(new ScrollRetryRunnable(this, start, end, highlight));
					return;
				}
			} else {
				// Moves the highlight to the new view; popupHeaderText is only replaced when a
				// previous view was set.
				BelrarenTextView previous = popupHeaderText;
				if (previous != null && view != previous) {
					previous.highlightRange(0, 0);
					popupHeaderText = view;
				}
				int base = view.pendingColor;
				int first = start - base;
				int last = end - base;
				if (highlight) {
					view.highlightRange(first, last);
				}
				Rect rect = view.getCharRect(first);
				// A second char rectangle is merged in only when the range spans more than two
				// characters.
				if (last > first + 1) {
					rect.union(view.getCharRect(last));
				}
				// The target is grown upward by the tab row height and downward by the reader
				// toolbar height so neither covers the text.
				rect.top -= headerTabsHeight;
				int bottom = rect.bottom;
				rect.bottom = BelrarenPopupReaderView.getToolbarHeight(getActivity()) + bottom;
				// Setting 154 equal to 17 adds one more density unit at the bottom.
				if (BelrarenEngineApi.getEngineLongValue(appState, 154L) == 17L) {
					rect.bottom = (int) (rect.bottom + BelrarenDroid.density);
				}
				// A null list or a view detached from it ends the attempt through the caught
				// NullPointerException.
				try {
					list.requestChildRectangleOnScreen(view, rect, true);
					updateHeaderPosition();
				} catch (NullPointerException e) {
				}
			}
		}
	}

	/**
	 * Dropping the stored offset makes later rectangles follow the reader's own range, and the
	 * view scrolls back to it.
	 */
	@Override
	public final void clearSelection() {
		selectedCharOffset = -1;
		scrollToCurrentChar();
	}

	/**
	 * Stroke pages carry view ids starting at 18809, so page 2 is found by id 18811. Returns null
	 * when the pager or the page is not there yet.
	 */
	public final StrokeOrderBox getStrokeOrderBox() {
		BelrarenVerticalViewPager pager = this.strokePager;
		if (pager == null) {
			return null;
		}
		View page = (FrameLayout) pager.findViewById(pager.getCurrentItem() + 18809);
		if (page == null) {
			return null;
		}
		return (StrokeOrderBox) page.findViewById(com.belraren.chinesesystem.R.id.BelrarenStrokeBox);
	}

	/**
	 * Maps a tab tag to its content panel; unknown tags give null.
	 */
	public final View tabViewFor(String tab) {
		if (tab.equals("dict")) {
			return dictPanel;
		}
		if (tab.equals("stroke")) {
			return strokePanel;
		}
		if (tab.equals("chars")) {
			return charsPanel;
		}
		if (tab.equals("words")) {
			return wordsPanel;
		}
		if (tab.equals("sents")) {
			return sentsPanel;
		}
		return null;
	}

	@Override
	public final void onTextScrolled(BelrarenTextView view, int offset) {
	}

	/**
	 * Maps a tab tag to its list; the stroke tab and unknown tags give null, so callers must
	 * check.
	 */
	public final ExpandableListView tabListFor(String tab) {
		if (tab.equals("dict")) {
			return defnList;
		}
		if (tab.equals("chars")) {
			return charsList;
		}
		if (tab.equals("words")) {
			return wordsList;
		}
		if (tab.equals("sents")) {
			return sentsList;
		}
		return null;
	}

	// Codepoints of the headword that have stroke order data.
	public final int[] filterStrokeCodes() {
		SWIGTYPE_p__BelrarenMiniView view = this.miniView;
		String[] headwords;
		if (view != null) {
			// The native call returns the headword forms; with no view both forms are the stored
			// headword.
			headwords = plecoengineJNI.Bao(SWIGTYPE_p__BelrarenMiniView.getCPtr(view), true);
		} else {
			headwords = new String[2];
			headwords[1] = headwords[0] = headword;
		}
		if (headwords != null && headwords.length != 0) {
			String text = headwords[0];
			// When the charset mode is not SINGLE and the two forms differ, both are scanned one
			// after the other.
			if (BelrarenEngineApi.getEngineLongValue(appState, 90L) != CharsetMode.SINGLE.value && !headwords[1].equals(headwords[0])) {
				text = text + headwords[1];
			}
			int[] codepoints = new int[text.length()];
			int count = 0;
			for (int i = 0; i < text.length(); i++) {
				int codepoint = text.charAt(i);
				if (Character.isHighSurrogate((char) codepoint)) {
					codepoint = Character.codePointAt(text, i);
					i++;
				}
				long value = codepoint;
				// A codepoint is kept when either native check returns 0; the result can be empty,
				// and null only means there were no headword forms.
				if (plecoengineJNI.ue(EngineHandle.getCPtr(appState), value) == 0
						|| plecoengineJNI.uh(EngineHandle.getCPtr(appState), value) == 0) {
					codepoints[count++] = codepoint;
				}
			}
			int[] result = new int[count];
			System.arraycopy(codepoints, 0, result, 0, count);
			return result;
		}
		return null;
	}

	/**
	 * Returns the text the reader has selected, cut from the view that holds it; offsets outside
	 * the view give null.
	 */
	@Override
	public final String getSelectedText() {
		int[] range = new int[2];
		BelrarenEngineApi.setCardRefIntArray(readerHandle, range);
		BelrarenTextView view = findTextViewForOffset(range[0]);
		if (view == null) {
			return null;
		}
		try {
			CharSequence text = view.getText();
			int start = range[0];
			int base = view.pendingColor;
			return text.subSequence(start - base, range[1] - base).toString();
		} catch (IndexOutOfBoundsException | NullPointerException e) {
			return null;
		}
	}

	/**
	 * The shadow size is subtracted only when setting 360 is 0, which is also when onCreateView
	 * leaves the header shadow visible.
	 */
	public final int adjustForShadow(int height) {
		return getActivity() != null && BelrarenEngineApi.getEngineLongValue(appState, 360L) == 0L
				? height - getResources().getDimensionPixelSize(com.belraren.chinesesystem.R.dimen.bottom_shadow_size) : height;
	}

	/**
	 * Adds a flashcard for the headword (entryId 65535) or a given definition. A support license
	 * hands the add to the app's note creation, with mode 4 when the headword is also given as
	 * source; otherwise the native path below is used.
	 */
	public final void addCharToFlash(int category, int entryId, int subIndex, int rank, boolean fromHeadword) {
		if (this.miniView != null) {
			if (BelrarenDroid.hasSupportLicense()) {
				DefinitionInfo info;
				if (entryId == 65535) {
					info = BelrarenEngineApi.wrapMiniViewChild(this.miniView);
				} else {
					info = new DefinitionInfo();
					info.setDictId(entryId);
					info.setEntryId(subIndex);
				}
				DefinitionInfo source;
				int mode;
				if (fromHeadword) {
					source = BelrarenEngineApi.wrapMiniViewChild(this.miniView);
					mode = 4;
				} else {
					source = null;
					mode = 0;
				}
				getBelrarenDroid().createAnkiNoteDefault(getActivity(), appState, info, rank, mode, source,
						new FlashCategoryCallback(this, rank, (byte) 0));
				return;
			}
			if (BelrarenEngineApi.createCardHandleFromEngine(appState) != null) {
				// Without setting 613 the chosen category becomes the stored default in setting
				// 83.
				if (category != -1 && BelrarenEngineApi.getEngineLongValue(appState, 613L) == 0L) {
					BelrarenEngineApi.setEngineLongPair(appState, 83L, category);
				}
				// Sentence adds (negative rank) for a user entry are refused with a dialog unless
				// setting 209 allows them.
				if (rank < 0 && BelrarenEngineApi.isMiniViewReady(this.miniView)
						&& BelrarenEngineApi.getEngineLongValue(appState, 209L) == 0L) {
					BelrarenDroid.showCharSequenceDialog(getActivity(), getString(com.belraren.chinesesystem.R.string.noecflash_title),
							getString(com.belraren.chinesesystem.R.string.noecflash_message));
					return;
				}
				SWIGTYPE_p__BelrarenMiniView view = this.miniView;
				int result;
				if (entryId == 65535) {
					result = BelrarenEngineApi.miniViewQueryWithType(view, CardTypes.ADD_TO_FLASH, category);
				} else {
					CardTypes add = CardTypes.ADD_TO_FLASH;
					result = plecoengineJNI.ajo(SWIGTYPE_p__BelrarenMiniView.getCPtr(view), add.value, entryId, subIndex, rank,
							category);
				}
				// Only a positive result is reported. A negative category other than -3 is shown
				// as the stored default, so -1 shows setting 83 while -3 is kept.
				if (result > 0) {
					int shownCategory = category < 0 && category != -3 ? (int) BelrarenEngineApi.getEngineLongValue(appState, 83L)
							: category;
					BelrarenDroid.showMiniView(getActivity(), this, result, shownCategory, this.miniView,
							new MiniViewDelegate(rank, this));
					// Always refreshes the definition list; sentence adds with a rank also refresh
					// every list.
					refreshFlashState(true, rank >= 0);
				}
			}
		}
	}

	/**
	 * Only bumps the global idle counter; nothing on this page is redrawn.
	 */
	@Override
	public final void refresh() {
		BelrarenDroid.idleCounter += 1L;
	}

	/**
	 * Opens the entry editor when the engine is active and an entry is shown, and returns whether
	 * it did.
	 */
	public final boolean openEditEntry() {
		if (BelrarenEngineApi.isEngineActive(appState) && miniView != null) {
			EditEntryFragment fragment = new EditEntryFragment();
			Bundle bundle = new Bundle();
			long infoPtr = plecoengineJNI.alr(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView));
			SWIGTYPE_p__EditEntryInfo info;
			// A zero pointer means the view has no edit info, so new info is fetched (flag 0 for
			// user entries, 4096 otherwise); existing info asks the editor to keep headers on new.
			if (infoPtr == 0L) {
				info = null;
			} else {
				info = new SWIGTYPE_p__EditEntryInfo(infoPtr);
			}
			if (info == null) {
				info = BelrarenEngineApi.getEditEntryInfo(appState, isUserEntry ? 0L : 4096L);
			} else {
				bundle.putBoolean("preserve_headers_on_new", true);
			}
			bundle.putParcelable("edit_info", info);
			// When the view uses the alternate form for a dictionary entry, the two headwords are
			// swapped in the editor.
			if (plecoengineJNI.ajy(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView)) && !isUserEntry) {
				bundle.putString("initial_alt_headword", headword);
				bundle.putString("initial_headword", altHeadword);
			} else {
				bundle.putString("initial_headword", headword);
				bundle.putString("initial_alt_headword", altHeadword);
			}
			String pron = this.pronunciation;
			if (pron != null) {
				// Readings are passed only when conversion succeeds.
				String converted = BelrarenEngineApi.getEngineStringWith(appState, pron, false, 0L);
				if (converted != null) {
					bundle.putString("initial_pron", converted);
				}
			}
			String canto = this.cantoneseReading;
			if (canto != null) {
				String converted = BelrarenEngineApi.getEngineStringWith(appState, canto, true, 0L);
				if (converted != null) {
					bundle.putString("initial_canto", converted);
				}
			}
			fragment.setArguments(bundle);
			androidx.fragment.app.Fragment parent;
			if (embedded && (parent = this.getParentFragment()) instanceof VisibilityAction) {
				fragment.setTargetFragment(parent, 0);
			} else {
				fragment.setTargetFragment(this, 0);
			}
			getNavigator().showPageWhenReady(fragment);
			// Both flags are read in onResume: a pending save there saves and flushes the entry view,
			// then reloads.
			editLaunched = true;
			editPendingSave = true;
			return true;
		}
		return false;
	}

	/**
	 * Same split as addCharToFlash: a support license uses the app's note flow with modes 5 or 1;
	 * otherwise the user picks a category.
	 */
	public final void chooseFlashCategory(int entryId, int subIndex, int rank, boolean fromHeadword) {
		if (BelrarenDroid.hasSupportLicense()) {
			DefinitionInfo info;
			if (entryId == 65535) {
				info = BelrarenEngineApi.wrapMiniViewChild(miniView);
			} else {
				info = new DefinitionInfo();
				info.setDictId(entryId);
				info.setEntryId(subIndex);
			}
			DefinitionInfo source;
			int mode;
			if (fromHeadword) {
				source = BelrarenEngineApi.wrapMiniViewChild(miniView);
				mode = 5;
			} else {
				source = null;
				mode = 1;
			}
			getBelrarenDroid().createAnkiNoteDefault(getActivity(), appState, info, rank, mode, source,
					new FlashCategoryCallback(this, rank, (byte) 1));
			return;
		}
		CardHandle cards = BelrarenEngineApi.createCardHandleFromEngine(appState);
		if (cards == null) {
			return;
		}
		// When setting 611 is set, the target is kept in the pendingFlash fields until the picker
		// reports back through onCategoriesChosen.
		if (BelrarenEngineApi.getEngineLongValue(appState, 611L) != 0L) {
			this.pendingFlashId = entryId;
			this.pendingFlashB = subIndex;
			this.pendingFlashRank = rank;
			CategoryPickerFragment picker = new CategoryPickerFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("categorySkipRoot", true);
			bundle.putBoolean("categoryShowCreateNew", true);
			bundle.putString("cat_choose_key", "detail_dict");
			picker.setArguments(bundle);
			androidx.fragment.app.Fragment parent;
			if (embedded && (parent = this.getParentFragment()) instanceof CategoryChooserCallback) {
				picker.setTargetFragment(parent, 0);
			} else {
				picker.setTargetFragment(this, 0);
			}
			getNavigator().showPageWhenReady(picker);
			return;
		}
		// Each category label gets a check mark when it is the current default from setting 83.
		int[] categories = BelrarenEngineApi.getCardIntRange(cards, 8, -1);
		int current = (int) BelrarenEngineApi.getEngineLongValue(appState, 83L);
		CharSequence[] labels = new CharSequence[categories.length];
		for (int i = 0; i < categories.length; i++) {
			String label = BelrarenEngineApi.getCardLabel(cards, categories[i]);
			if (categories[i] == current) {
				label = StringUtils2.concat("\u2714 ", label);
			}
			labels[i] = label;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// Setting 613 switches to the non-sticky title, matching addCharToFlash, which then leaves
		// setting 83 unchanged.
		if (BelrarenEngineApi.getEngineLongValue(appState, 613L) != 0L) {
			builder.setTitle(getString(com.belraren.chinesesystem.R.string.choose_category_nonsticky_prompt));
		} else {
			builder.setTitle(getString(com.belraren.chinesesystem.R.string.choose_category_prompt));
		}
		builder.setItems(labels, new CategoryChoiceListener(this, categories, cards, entryId, subIndex, rank));
		builder.create().show();
	}

	/**
	 * Adds the whole entry (65535) with category -1, through the chooser when setting 610 is set.
	 */
	public final void addHeadwordToFlash() {
		if (BelrarenEngineApi.getEngineLongValue(appState, 610L) != 0L) {
			chooseFlashCategory(65535, 0, -1, false);
			return;
		}
		addCharToFlash(-1, 65535, 0, -1, false);
	}

	/**
	 * Handles both context menus: entry rows in the characters and words lists, and the definition
	 * header menu from onCreateContextMenu. Returns true when the activity is gone so nothing else
	 * handles it.
	 */
	@Override
	public final boolean onContextItemSelected(MenuItem item) {
		if (getActivity() != null) {
			boolean fromList = item.getMenuInfo() instanceof ExpandableListView.ExpandableListContextMenuInfo;
			String title = null;
			if (fromList) {
				ExpandableListView.ExpandableListContextMenuInfo menuInfo = (ExpandableListView.ExpandableListContextMenuInfo) item
						.getMenuInfo();
				ViewParent parent = menuInfo.targetView.getParent();
				ExpandableListView chars = this.charsList;
				// Only the characters and words lists are handled; other lists return false.
				if (chars == null || !parent.equals(chars)) {
					ExpandableListView words = this.wordsList;
					if (words == null || !parent.equals(words)) {
						return false;
					}
				}
				int groupPosition = ExpandableListView.getPackedPositionGroup(menuInfo.packedPosition);
				int childPosition = ExpandableListView.getPackedPositionChild(menuInfo.packedPosition);
				SWIGTYPE_p__BelrarenMiniView view;
				if (parent.equals(this.charsList)) {
					ViewProvider group = charsAdapter.getGroupAt(groupPosition, childPosition);
					if (group != null) {
						view = group.getMiniView(childPosition);
					} else {
						view = null;
					}
				} else {
					ViewProvider group = this.wordsAdapter.getGroupAt(groupPosition, childPosition);
					if (group != null) {
						view = group.getMiniView(childPosition);
					} else {
						view = null;
					}
				}
				int itemId = item.getItemId();
				if (itemId != com.belraren.chinesesystem.R.id.DetailsEntryView) {
					if (itemId != com.belraren.chinesesystem.R.id.DetailsEntryAddToFlash
							&& itemId != com.belraren.chinesesystem.R.id.DetailsEntryAddToFlashCategory
							&& itemId != com.belraren.chinesesystem.R.id.DetailsEntryFlashInfo) {
						if (itemId == com.belraren.chinesesystem.R.id.DetailsEntryRemoveFromFlash) {
							// Removal asks for confirmation first; with a support license both
							// remove items are consumed without action.
							if (view != null && !BelrarenDroid.hasSupportLicense()) {
								AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
								builder.setTitle("Remove From Flashcards");
								builder.setMessage(
										"Are you sure you want to delete the flashcard that links to this dictionary word?");
								builder.setPositiveButton("Yes", new ClickHandler(this, view, parent, (byte) 6));
								builder.setNegativeButton("No", null);
								builder.create().show();
								return true;
							}
							return true;
						}
						if (itemId == com.belraren.chinesesystem.R.id.DetailsEntryRemoveFromFlashCategory) {
							if (view != null && !BelrarenDroid.hasSupportLicense()) {
								// Removes the row from the current default category and refreshes
								// that list's adapter.
								int category = (int) BelrarenEngineApi.getEngineLongValue(appState, 83L);
								int result = BelrarenEngineApi.miniViewQueryWithType(view, CardTypes.REMOVE_FROM_CATEGORY, category);
								BelrarenDroid.showMiniView(getActivity(), this, result, category, view,
										new FlashUpdateCallback(this, parent, (byte) 1));
								notifyAdapterFor(parent);
								return true;
							}
							return true;
						}
						if (itemId != com.belraren.chinesesystem.R.id.DetailsEntryCopyHead
								&& itemId != com.belraren.chinesesystem.R.id.DetailsEntryCopyToInput) {
							if (itemId == com.belraren.chinesesystem.R.id.DetailsEntryPlayAudio) {
								if (view != null) {
									getBelrarenDroid().startSpeechPlayback(getActivity(), view, null, null, 65535, -1, 0);
									return true;
								}
								return true;
							}
							// Any other id is logged and left unhandled.
							Logger3.warn(StringUtils2.concat("Unexpected value: ", item.getItemId()));
							return false;
						}
						ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService("clipboard");
						if (parent.equals(this.charsList)) {
							ViewProvider group = charsAdapter.getGroupAt(groupPosition, childPosition);
							if (group != null) {
								title = group.getTitleAt(childPosition);
							}
						} else {
							ViewProvider group = this.wordsAdapter.getGroupAt(groupPosition, childPosition);
							if (group != null) {
								title = group.getTitleAt(childPosition);
							}
						}
						// Copy-to-input sends the title to the main activity's search; a missing
						// title or a different activity still consumes the item.
						if (title != null) {
							if (item.getItemId() == com.belraren.chinesesystem.R.id.DetailsEntryCopyToInput) {
								FragmentActivity activity = getActivity();
								if (activity instanceof BelrarenDroidMainActivity) {
									((BelrarenDroidMainActivity) activity).searchDictionaryWithText(title, false);
									return true;
								}
								return true;
							}
							clipboard.setPrimaryClip(ClipData.newPlainText("Belraren Headword", title));
							Toast.makeText(getActivity(), "Copied \"" + title + "\" to Clipboard", 0).show();
							return true;
						}
						return true;
					}
					if (view != null) {
						// With a support license only the add item starts note creation; the
						// category and info items are consumed without action.
						if (BelrarenDroid.hasSupportLicense()) {
							DefinitionInfo info = BelrarenEngineApi.wrapMiniViewChild(view);
							TaskRunnable callback = new TaskRunnable(this, parent, (byte) 14, false);
							if (item.getItemId() == com.belraren.chinesesystem.R.id.DetailsEntryAddToFlash) {
								getBelrarenDroid().createAnkiNoteSimple(getActivity(), appState, info, callback);
								return true;
							}
							return true;
						}
						// Without a license, every add item adds the row to the current default
						// category.
						int category = (int) BelrarenEngineApi.getEngineLongValue(appState, 83L);
						int result = BelrarenEngineApi.miniViewQueryWithType(view, CardTypes.ADD_TO_FLASH, category);
						BelrarenDroid.showMiniView(getActivity(), this, result, category, view,
								new FlashUpdateCallback(this, parent, (byte) 0));
						notifyAdapterFor(parent);
						return true;
					}
					return true;
				}
				DetailsFragment fragment;
				if (parent.equals(this.charsList)) {
					fragment = charsAdapter.getEntryAt(groupPosition, childPosition);
				} else {
					fragment = this.wordsAdapter.getEntryAt(groupPosition, childPosition);
				}
				if (fragment != null) {
					getNavigator().showPageWhenReady(fragment);
					return true;
				}
			} else {
				// The definition item was saved by onCreateContextMenu; both pending fields are
				// cleared here so a later menu cannot act on a stale item.
				BelrarenDefnItem defnItem = this.pendingDefnItem;
				if (defnItem != null) {
					int subIndex = defnItem.d;
					int entryId = defnItem.c;
					DetailItemHeaderView header = this.pendingHeaderView;
					this.pendingHeaderView = null;
					this.pendingDefnItem = null;
					int itemId = item.getItemId();
					if (itemId == com.belraren.chinesesystem.R.id.DetailsMoreShowExamples
							|| itemId == com.belraren.chinesesystem.R.id.DetailsMoreHideExamples) {
						boolean hide = item.getItemId() == com.belraren.chinesesystem.R.id.DetailsMoreHideExamples;
						// Toggling examples rebuilds the header, the group's rows, the reader text
						// and the list in that order, so offsets match the new rows.
						plecoengineJNI.rb(EngineHandle.getCPtr(appState), entryId, 8192L, hide);
						refreshDefnHeader(header);
						((DefinitionAdapter) defnAdapter.groups[defnItem.e]).rebuildRows();
						rebuildFullText();
						defnAdapter.notifyDataSetChanged();
						return true;
					}
					if (itemId == com.belraren.chinesesystem.R.id.DetailsMoreBrowse) {
						SWIGTYPE_p__BelrarenBrowserView browser = BelrarenEngineApi.getBrowserView(appState, entryId);
						if (browser != null) {
							// The browser is moved to the entry's position before it is opened; a
							// missing browser consumes the item silently.
							long position = plecoengineJNI.sw(EngineHandle.getCPtr(appState), entryId, subIndex);
							plecoengineJNI.ale(SWIGTYPE_p__BelrarenBrowserView.getCPtr(browser), position);
							DictBrowserFragment fragment = new DictBrowserFragment();
							Bundle bundle = new Bundle();
							bundle.putParcelable("com.belraren.chinesesystem.parcel.browser", browser);
							fragment.setArguments(bundle);
							getNavigator().showPageWhenReady(fragment);
							return true;
						}
						return true;
					}
					if (itemId == com.belraren.chinesesystem.R.id.DetailsMoreManage) {
						DictionaryManageFragment fragment = new DictionaryManageFragment();
						getNavigator().showPageWhenReady(fragment);
						return true;
					}
					if (itemId == com.belraren.chinesesystem.R.id.DetailsMoreSendFeedback) {
						String entryInfo = plecoengineJNI.Bae(EngineHandle.getCPtr(appState), entryId, subIndex);
						((BelrarenDroidMainActivity) getActivity()).sendEntryFeedback(entryInfo, headword);
						return true;
					}
					if (itemId == com.belraren.chinesesystem.R.id.DetailsMoreCopyInput
							|| itemId == com.belraren.chinesesystem.R.id.DetailsMoreCopyInputPinyin) {
						SWIGTYPE_p__BelrarenMiniView view = this.miniView;
						if (view != null) {
							// The copy-input items search with the view's text, the pinyin variant
							// asking for the alternate text form.
							String text = BelrarenEngineApi.getMiniViewText(view,
									item.getItemId() == com.belraren.chinesesystem.R.id.DetailsMoreCopyInputPinyin, false)
									.trim();
							FragmentActivity activity = getActivity();
							if (activity instanceof BelrarenDroidMainActivity) {
								((BelrarenDroidMainActivity) activity).searchDictionaryWithText(text, false);
								return true;
							}
						}
						return true;
					}
					if (itemId == com.belraren.chinesesystem.R.id.DetailsMoreCopyEntry
							|| itemId == com.belraren.chinesesystem.R.id.DetailsMoreCopyHeadword
							|| itemId == com.belraren.chinesesystem.R.id.DetailsMoreTranslate) {
						if (this.miniView == null) {
							return true;
						}
						if (item.getItemId() == com.belraren.chinesesystem.R.id.DetailsMoreCopyHeadword) {
							ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService("clipboard");
							String text = BelrarenEngineApi.getMiniViewText(this.miniView, false, false).trim();
							if (text != null) {
								clipboard.setPrimaryClip(ClipData.newPlainText("Belraren Headword", text));
								Toast.makeText(getActivity(), "Copied \"" + text + "\" to Clipboard", 0).show();
								return true;
							}
							return true;
						}
						// Copy and translate need the engine ready; otherwise a toast asks the
						// user to retry.
						if (!BelrarenDroid.isEngineReady()) {
							Toast.makeText(getActivity(), "Error, try again in a minute or so", 0).show();
							return true;
						}
						copyDefnText(defnItem, item.getItemId() == com.belraren.chinesesystem.R.id.DetailsMoreTranslate);
						return true;
					}
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Resolves the engine, the shown entry and the page options from saved state and arguments. A
	 * missing engine, or an application context of another type, returns early and leaves every
	 * other field at its default.
	 */
	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		try {
			if ((appState = ((BelrarenDroid) getActivity().getApplicationContext()).getEngine(getActivity())) == null) {
				return;
			}
		} catch (ClassCastException e) {
			return;
		}
		// Only size classes 3 and 4 count as wide, and only if the screen is at least 500dp
		// across; 1080px at density 3 is 360dp, so that screen is never wide.
		int screenSize = getResources().getConfiguration().screenLayout & 0xf;
		if (screenSize != 3 && screenSize != 4) {
			wideLayout = false;
		} else {
			wideLayout = true;
		}
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if (metrics.widthPixels / metrics.density < 500.0F) {
			wideLayout = false;
		}
		if (getResources().getConfiguration().orientation == 2) {
			landscape = true;
		} else {
			landscape = false;
		}
		readerHandle = BelrarenEngineApi.createCardRefFromSelection(appState, SelectionMode.DETAILS);
		compactHeader = BelrarenEngineApi.getEngineLongValue(appState, 360L) != 0L;
		showSections = BelrarenEngineApi.getEngineLongValue(appState, 975L) != 0L;
		useKaiFont = BelrarenEngineApi.getEngineLongValue(appState, 777L) != 0L;
		if (bundle != null) {
			currentTab = bundle.getString("cur_tab_tag");
		}
		Bundle arguments = this.getArguments();
		if (arguments != null) {
			// A saved mini view wins over the one in the arguments; whichever is used is
			// registered with the engine and tells whether this is a user entry.
			restoreView: {
				if (bundle != null) {
					SWIGTYPE_p__BelrarenMiniView saved = (SWIGTYPE_p__BelrarenMiniView) bundle
							.getParcelable("com.belraren.chinesesystem.parcel.miniview");
					miniView = saved;
					if (saved != null) {
						plecoengineJNI.akk(EngineHandle.getCPtr(appState), SWIGTYPE_p__BelrarenMiniView.getCPtr(saved));
						isUserEntry = BelrarenEngineApi.isMiniViewReady(miniView);
						break restoreView;
					}
				}
				SWIGTYPE_p__BelrarenMiniView passed = (SWIGTYPE_p__BelrarenMiniView) arguments
						.getParcelable("com.belraren.chinesesystem.parcel.miniview");
				miniView = passed;
				if (passed != null) {
					plecoengineJNI.akk(EngineHandle.getCPtr(appState), SWIGTYPE_p__BelrarenMiniView.getCPtr(passed));
					isUserEntry = BelrarenEngineApi.isMiniViewReady(miniView);
				}
			}
			if ((flashCardList = (FlashBigCardList) arguments
					.getParcelable("com.belraren.chinesesystem.parcel.cardlist")) != null) {
				// A card list moves straight to the given position, which may replace the mini
				// view.
				moveFlashCard(cardListPos = arguments.getInt("com.belraren.chinesesystem.parcel.cardlistpos"), false);
			}
			if ((charList = arguments.getIntArray("force_chars_list")) != null) {
				// A forced character list always means a dictionary character page, never a user
				// entry.
				isUserEntry = false;
				charIndex = arguments.getInt("force_chars_char_index");
				forceCharset = arguments.getBoolean("force_charset");
				forceTradChar = arguments.getBoolean("force_charset_tradchar");
			}
			if (arguments.getBoolean("select_new_entry")) {
				showChooseEntry = true;
			} else {
				showChooseEntry = false;
			}
			if (arguments.getBoolean("com.belraren.chinesesystem.parcel.stroketabonly")) {
				strokeTabOnly = true;
			} else {
				strokeTabOnly = false;
			}
			if (arguments.getBoolean("embedded_mode")) {
				embedded = true;
				if (arguments.getBoolean("embedded_forcewide")) {
					embeddedWide = true;
				}
			} else {
				embedded = false;
			}
			fillInOnScroll = arguments.getBoolean("fill_in_on_scroll");
			noFillIn = arguments.getBoolean("no_fill_in");
			spawnedFromMain = arguments.getBoolean("details_spawned_from_main");
			spawnedFromSingleDict = arguments.getBoolean("details_spawned_from_single_dict");
			spawnedFromHz = arguments.getBoolean("details_spawned_from_hz");
			// A forced initial mode overrides any tab restored from saved state.
			if (arguments.getString("force_initial_mode") != null) {
				currentTab = arguments.getString("force_initial_mode");
			}
			defnBackExit = arguments.getBoolean("com.belraren.chinesesystem.parcel.defnscreenbackexit");
			// The value is read but not stored here.
			arguments.getInt("com.belraren.chinesesystem.parcel.charmatch");
		}
		// With no entry but a character list, the character at charIndex is resolved with mode 1.
		if (miniView == null && charList != null) {
			loadEntryAt(charIndex, 1);
		}
		setHasOptionsMenu(true);
		// Runs before any view exists: the header is not rebuilt and loadDefnList returns early
		// because rootFrame is still null.
		reloadEntry();
		// Scroll positions are restored after reloadEntry because reloadEntry zeroes them.
		if (bundle != null) {
			dictScrollPos = bundle.getInt("last_defns_top");
			dictScrollOffset = bundle.getInt("last_defns_top_offset");
			charsScrollPos = bundle.getInt("last_chars_top");
			charsScrollOffset = bundle.getInt("last_chars_top_offset");
			wordsScrollPos = bundle.getInt("last_words_top");
			wordsScrollOffset = bundle.getInt("last_words_top_offset");
			sentsScrollPos = bundle.getInt("last_sents_top");
			sentsScrollOffset = bundle.getInt("last_sents_top_offset");
		}
	}

	/**
	 * Empty view as tall as the header bar, so list content starts below the header; before the
	 * bar exists it gets no layout params.
	 */
	public final View createSpacerView() {
		View view = new View(getActivity());
		if (topBar != null) {
			view.setLayoutParams(new AbsListView.LayoutParams(-1, topBar.getHeight()));
		}
		return view;
	}

	/**
	 * Only the first chosen category is used. detail_pop results go to the popup reader; any other
	 * key completes the add saved by chooseFlashCategory.
	 */
	@Override
	public final void onCategoriesChosen(String key, int[] categories, String name) {
		if (key.equals("detail_pop")) {
			BelrarenPopupReaderView reader = this.popupReader;
			if (reader != null) {
				reader.showAddFlashcard(categories[0]);
			}
			return;
		}
		addCharToFlash(categories[0], pendingFlashId, pendingFlashB, pendingFlashRank, false);
	}

	/**
	 * Embedded pages add no menu. The edit item is removed when the engine is inactive or setting
	 * 922 is set.
	 */
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (embedded) {
			return;
		}
		inflater.inflate(com.belraren.chinesesystem.R.menu.details, menu);
		prevEntryItem = menu.findItem(com.belraren.chinesesystem.R.id.DetailsMenuPrevEntry);
		nextEntryItem = menu.findItem(com.belraren.chinesesystem.R.id.DetailsMenuNextEntry);
		addFlashItem = menu.findItem(com.belraren.chinesesystem.R.id.DetailsMenuAddFlash);
		addFlashButton = (ImageButton) addFlashItem.getActionView();
		addFlashButton.setOnClickListener(this);
		addFlashButton.setOnLongClickListener(this);
		addFlashButton.setBackgroundDrawable(null);
		addFlashButton.setContentDescription("Add to Flashcards");
		addFlashButton.setMinimumWidth((int) (BelrarenDroid.density * 48.0F));
		EngineHandle engine = appState;
		if (engine != null && (!BelrarenEngineApi.isEngineActive(engine) || BelrarenEngineApi.getEngineLongValue(appState, 922L) != 0L)) {
			menu.removeItem(com.belraren.chinesesystem.R.id.DetailsMenuEdit);
		}
		updateNavButtons();
		refreshFlashState(false, false);
	}

	/**
	 * A list created after resume gets this fragment as layout listener straight away, so
	 * onLayoutChange keeps the popup in step with it.
	 */
	public final ExpandableListView createDefnListView() {
		ExpandableListView view = (ExpandableListView) getActivity().getLayoutInflater()
				.inflate(com.belraren.chinesesystem.R.layout.details_body_list, null);
		view.setSelector(BelrarenDroid.createPressedFocusDrawable());
		view.setOnChildClickListener(this);
		view.setOnScrollListener(this);
		if (isResumed()) {
			view.addOnLayoutChangeListener(this);
		}
		return view;
	}

	/**
	 * Inflates the details layout, finds the header, tab buttons, section bar and floating button,
	 * and registers for add-on and charset broadcasts.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		DetailsFloatingButtonType mode = null;
		View view = inflater.inflate(com.belraren.chinesesystem.R.layout.details, null);
		// The receiver reaches the fragment through a weak reference. Flag 4 is
		// Context.RECEIVER_NOT_EXPORTED. The receiver is unregistered in onDestroyView.
		WeakBroadcastReceiver receiver = new WeakBroadcastReceiver((byte) 1);
		receiver.target = new WeakReference<>(this);
		readerReceiver = receiver;
		IntentFilter filter = new IntentFilter(getString(com.belraren.chinesesystem.R.string.addons_updated_intent));
		filter.addAction(getString(com.belraren.chinesesystem.R.string.charset_toggled_intent));
		getActivity().registerReceiver(readerReceiver, filter, 4);
		density = getResources().getDisplayMetrics().density;
		rootFrame = (FrameLayout) view;
		detailsPager = (BelrarenViewPager) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsPager);
		DetailsPagerAdapter adapter = pagerAdapter = new DetailsPagerAdapter(this);
		detailsPager.setAdapter(adapter);
		// The pager reports page changes through PageChangeListener, not through this fragment's
		// own page callbacks.
		detailsPager.setOnPageChangeListener(new PageChangeListener(this, (byte) 4));
		headerTabsHeight = getResources().getDimensionPixelSize(com.belraren.chinesesystem.R.dimen.details_header_tabs_height);
		rootFrame.addOnLayoutChangeListener(new LayoutChangeListener(this, (byte) 0));
		topBar = (LinearLayout) rootFrame.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsHeader);
		topBar.addOnLayoutChangeListener(new LayoutChangeListener(this, (byte) 1));
		BelrarenTextView header = (BelrarenTextView) topBar.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsHeaderText);
		headerText = header;
		header.textViewListener = this;
		header.setTypeface(BelrarenDroid.getRegularTypeface());
		if (!BelrarenDroid.animationsEnabled) {
			TextView text = headerText;
			text.setPaintFlags(text.getPaintFlags() | 0x80);
		}
		headerText.setTextIsSelectable(true);
		headerText.setTextColor(BelrarenDroid.textColor);
		dictTabs = (LinearLayout) topBar.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsHeaderTabs);
		headerShadow = topBar.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsHeaderShadow);
		tagsContainer = (LinearLayout) topBar.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsHeaderTagContainer);
		// Cleared so the first refreshFlashState rebuilds the header tags for the new view.
		lastFlashIds = null;
		defnTabButton = (Button) topBar.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsDefnTabButton);
		strokeTabButton = (Button) topBar.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsStrokeTabButton);
		charsTabButton = (Button) topBar.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsCharsTabButton);
		wordsTabButton = (Button) topBar.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsWordsTabButton);
		sentsTabButton = (Button) topBar.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsSentsTabButton);
		if (compactHeader) {
			headerShadow.setVisibility(View.GONE);
		}
		// Short one-letter labels are only used in narrow embedded layouts; see styleTabButton.
		styleTabButton(defnTabButton, "D");
		styleTabButton(strokeTabButton, "S");
		styleTabButton(charsTabButton, "C");
		styleTabButton(wordsTabButton, "W");
		styleTabButton(sentsTabButton, "E");
		floatingSections = (LinearLayout) rootFrame.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsFloatingSections);
		floatingSections.setOnTouchListener(this);
		// Labels left from an earlier view are discarded; loadDefnList creates fresh ones for this
		// hierarchy.
		ArrayList sectionViews = floatingSectionViews;
		if (sectionViews != null) {
			sectionViews.clear();
		}
		floatingButton = (ImageButton) rootFrame.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsFloatingButton);
		try {
			int value = (int) BelrarenEngineApi.getEngineLongValue(appState, 1021L);
			DetailsFloatingButtonType[] types = DetailsFloatingButtonType.VALUES;
			DetailsFloatingButtonType candidate;
			// The stored value is used as an index when the enum at that index has the same code,
			// else all four values are searched. A failed lookup that raises
			// IllegalArgumentException falls back to NONE.
			if (value < 4 && value >= 0 && (candidate = types[value]).code == value) {
				mode = candidate;
			} else {
				int i = 0;
				while (true) {
					if (i >= 4) {
						Preconditions3.illegalArgument(StringUtils2.concat("No enum ", DetailsFloatingButtonType.class,
								" with value ", value));
						break;
					}
					DetailsFloatingButtonType type = types[i];
					if (type.code == value) {
						mode = type;
						break;
					}
					i++;
				}
			}
			floatingButtonMode = mode;
		} catch (IllegalArgumentException e) {
			floatingButtonMode = DetailsFloatingButtonType.NONE;
		}
		floatingButton.setOnClickListener(this);
		// Audio modes show the audio icon; only FLASH mode gets a long-press, which opens the
		// category chooser.
		if (!floatingButtonMode.equals(DetailsFloatingButtonType.AUDIO)
				&& !floatingButtonMode.equals(DetailsFloatingButtonType.AUDIO_CANTO)) {
			if (floatingButtonMode.equals(DetailsFloatingButtonType.FLASH)) {
				floatingButton.setOnLongClickListener(this);
			}
		} else {
			floatingButton.setImageResource(com.belraren.chinesesystem.R.drawable.audio_whiteopaque);
		}
		View button = floatingButton;
		FragmentActivity activity = getActivity();
		// The normal background is the accent color when setting 360 is set, otherwise the color
		// from setting 346 made opaque with 0xff000000; pressed always uses the accent.
		Drawable normal = BelrarenDroid.createTintedDrawable(activity, com.belraren.chinesesystem.R.drawable.material_round,
				BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 360L) != 0L ? BelrarenDroid.accentColor
						: (int) BelrarenEngineApi.getEngineLongValue(BelrarenDroid.engineHandle, 346L) | 0xff000000,
				false, false);
		Drawable pressed = BelrarenDroid.createTintedDrawable(activity, com.belraren.chinesesystem.R.drawable.material_round,
				BelrarenDroid.accentColor, false, false);
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[]{android.R.attr.state_pressed}, pressed);
		states.addState(StateSet.WILD_CARD, normal);
		button.setBackgroundDrawable(states);
		// With the section bar in use the button is lifted another 8dp to clear it.
		if (showSections) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatingButton.getLayoutParams();
			float margin = layoutParams.bottomMargin;
			layoutParams.bottomMargin = (int) (BelrarenDroid.density * 8.0F + margin);
			floatingButton.setLayoutParams(layoutParams);
		}
		pagerAdapter.notifyDataSetChanged();
		strokeLoaded = false;
		headerTabsTinted = false;
		// On restore, the header rebuild waits for onResume through pendingRefresh.
		if (bundle != null) {
			pendingRefresh = true;
		} else {
			rebuildHeaderText();
		}
		updateTabButtons();
		selectTab(currentTab);
		return view;
	}

	/**
	 * Looks the character up and makes a view on one of the results. Mode 1 asks the native side
	 * for the best index, mode 3 takes the last result and any other mode the first; with 5
	 * results mode 3 picks index 4.
	 */
	public final SWIGTYPE_p__BelrarenMiniView getMiniViewForChar(int codepoint, int mode) {
		char[] chars = Character.toChars(codepoint);
		String text = new String(chars);
		long resultsPtr = plecoengineJNI.ahy(EngineHandle.getCPtr(appState), text, 0L);
		SWIGTYPE_p__BelrarenMiniView view = null;
		CardHandle results;
		if (resultsPtr == 0L) {
			results = null;
		} else {
			results = new CardHandle(resultsPtr);
		}
		if (results != null && BelrarenEngineApi.getCardLong(results) > 0L) {
			int index = mode == 1 ? plecoengineJNI.su(EngineHandle.getCPtr(appState), results.swigCPtr, text)
					: mode == 3 ? (int) (BelrarenEngineApi.getCardLong(results) - 1L) : 0;
			long viewPtr = plecoengineJNI.amr(EngineHandle.getCPtr(appState), CardHandle.getCPtr(results), index, null,
					65535L);
			if (viewPtr != 0L) {
				view = new SWIGTYPE_p__BelrarenMiniView(viewPtr);
			}
			// The result list is cleared once the view exists; null is returned when nothing is
			// found.
			BelrarenEngineApi.clearCard(results);
			if (view != null) {
				// A forced charset overrides the character match; otherwise the view is told which
				// codepoint was looked up.
				if (forceCharset) {
					boolean tradChar = this.forceTradChar;
					plecoengineJNI.aka(view.nativePtr, true, tradChar, false);
					return view;
				}
				plecoengineJNI.akb(view.nativePtr, codepoint);
			}
		}
		return view;
	}

	@Override
	public final Rect getEndRect() {
		return computeHighlightRect(false);
	}

	/**
	 * Only the Java reference to the entry is dropped; the reader handle is flushed and released.
	 */
	@Override
	public final void onDestroy() {
		if (miniView != null) {
			miniView = null;
		}
		CardRef reader = this.readerHandle;
		if (reader != null) {
			BelrarenEngineApi.flushCardRef(reader);
			this.readerHandle = null;
		}
		super.onDestroy();
	}

	/**
	 * Builds one definition header. All buttons share headerClickListener; the collapse button
	 * also opens the definition context menu, and the flash button has its own long-press.
	 */
	public final DetailItemHeaderView createItemHeader(LayoutInflater inflater) {
		DetailItemHeaderView view = (DetailItemHeaderView) inflater
				.inflate(com.belraren.chinesesystem.R.layout.details_item_header, null);
		Button collapseButton = (Button) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsHeaderCollapseButton);
		ClickDispatcher listener = this.headerClickListener;
		if (collapseButton != null) {
			collapseButton.setTypeface(BelrarenDroid.getFallbackTypeface());
			collapseButton.setTextSize(16.0F);
			collapseButton.setTextColor(BelrarenDroid.accentColor);
			if (!BelrarenDroid.animationsEnabled) {
				collapseButton.setPaintFlags(collapseButton.getPaintFlags() | 0x80);
			}
			collapseButton.setOnClickListener(listener);
			collapseButton.setOnCreateContextMenuListener(this);
		}
		ImageButton exampleButton = (ImageButton) view
				.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsHeaderExampleButton);
		if (exampleButton != null) {
			exampleButton.setOnClickListener(listener);
		}
		ImageButton flashButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsHeaderFlashButton);
		if (flashButton != null) {
			flashButton.setOnClickListener(listener);
			flashButton.setOnLongClickListener(headerLongClickListener);
		}
		ImageButton settingsButton = (ImageButton) view
				.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsHeaderSettingsButton);
		if (settingsButton != null) {
			settingsButton.setOnClickListener(listener);
		}
		ImageButton editButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsHeaderEditButton);
		if (editButton != null) {
			editButton.setOnClickListener(listener);
		}
		ImageButton translateButton = (ImageButton) view
				.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsHeaderTranslateButton);
		if (translateButton != null) {
			translateButton.setOnClickListener(listener);
		}
		Button chooseButton = (Button) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsHeaderChooseEntryButton);
		if (chooseButton != null) {
			chooseButton.setTypeface(BelrarenDroid.getBoldTypeface());
			chooseButton.setOnClickListener(listener);
		}
		// Tints are applied after setup, so the layout must contain all five image buttons.
		exampleButton.setColorFilter(BelrarenDroid.accentColor);
		flashButton.setColorFilter(BelrarenDroid.accentColor);
		settingsButton.setColorFilter(BelrarenDroid.accentColor);
		editButton.setColorFilter(BelrarenDroid.accentColor);
		translateButton.setColorFilter(BelrarenDroid.accentColor);
		return view;
	}

	/**
	 * Closes any open popup and unregisters the receiver registered in onCreateView.
	 */
	@Override
	public final void onDestroyView() {
		PopupWindow window = this.popupWindow;
		if (window != null) {
			window.dismiss();
			this.popupWindow = null;
		}
		popupHeaderText = null;
		if (readerReceiver != null && getActivity() != null) {
			getActivity().unregisterReceiver(readerReceiver);
		}
		super.onDestroyView();
	}

	/**
	 * Styles one header tab button and makes this fragment its click listener.
	 */
	public final void styleTabButton(Button button, String shortLabel) {
		if (getActivity() == null) {
			return;
		}
		if (embedded && !landscape && !embeddedWide && !wideLayout) {
			button.setText(shortLabel);
		}
		button.setTypeface(BelrarenDroid.getFallbackTypeface());
		button.setTextSize(16.0F);
		// If the size set in sp renders more than 5% above 16dp (at density 2 the limit is 33.6px,
		// which a 1.3 font scale passes with 41.6px), it is set again with unit 1.
		if (button.getTextSize() > BelrarenDroid.density * 16.0F * 1.05) {
			button.setTextSize(1, 16.0F);
		}
		button.setOnClickListener(this);
		if (!BelrarenDroid.animationsEnabled) {
			button.setPaintFlags(button.getPaintFlags() | 0x80);
		}
		button.setBackgroundDrawable(BelrarenDroid.createTabIndicatorDrawable(getActivity()));
		button.setTextColor(BelrarenDroid.createTabTextColors());
	}

	/**
	 * Moves to the nearest card at or after the position, or at or before it when backwards. Cards
	 * without a view are skipped; if none is found, cardListPos and miniView stay unchanged.
	 */
	public final void moveFlashCard(int position, boolean backwards) {
		CardHandle cards = BelrarenEngineApi.createCardHandleFromEngine(appState);
		if (cards != null) {
			FlashBigCardList list = flashCardList;
			if (list != null) {
				int count = plecoengineJNI.aqw(list.swigCPtr, list);
				// The position is clamped first; with 5 cards, 7 becomes 4 and -2 becomes 0.
				if (position >= count) {
					position = count - 1;
				} else if (position < 0) {
					position = 0;
				}
				SWIGTYPE_p__BelrarenMiniView view = null;
				if (backwards) {
					for (; position >= 0; position--) {
						view = BelrarenEngineApi.getCardMiniView(cards, BelrarenEngineApi.getBigCardListInt(flashCardList, position));
						if (view != null) {
							break;
						}
					}
				} else {
					for (; position < count; position++) {
						view = BelrarenEngineApi.getCardMiniView(cards, BelrarenEngineApi.getBigCardListInt(flashCardList, position));
						if (view != null) {
							break;
						}
					}
				}
				if (view != null) {
					cardListPos = position;
					plecoengineJNI.ajj(view.nativePtr);
					BelrarenEngineApi.miniViewFlush(view);
					miniView = view;
				}
			}
		}
	}

	/**
	 * The stroke box's tag, when it is a TextView, shows progress such as "3/12".
	 */
	@Override
	public final void onStrokeProgress(StrokeOrderBox box, int stroke, int strokeCount) {
		if (!(box.getTag() instanceof TextView)) {
			return;
		}
		TextView label = (TextView) box.getTag();
		label.setText(stroke + "/" + strokeCount);
		updateHandwritingButton();
	}

	/**
	 * Points the page at one character of the forced list. An index past the end is pulled back to
	 * the last one. When no view can be made, miniView stays null and reloadEntry shows the bare
	 * character.
	 */
	public final void loadEntryAt(int index, int mode) {
		int[] chars = this.charList;
		if (chars != null && chars.length != 0) {
			if (index > chars.length) {
				index = chars.length - 1;
			}
			this.charIndex = index;
			SWIGTYPE_p__BelrarenMiniView view = getMiniViewForChar(chars[index], mode);
			miniView = null;
			if (view != null) {
				miniView = view;
			}
		}
	}

	/**
	 * Satisfies the host interface with the activity, which is null once the fragment is detached.
	 */
	@Override
	public final Context getContext() {
		return getActivity();
	}

	@Override
	public final Handler getHandler() {
		return UI_HANDLER;
	}

	/**
	 * Handles the previous and next items and the edit item. Stepping walks the card list when
	 * there is one, otherwise the entry's own results, moving to the neighbouring character of the
	 * forced list at either end.
	 */
	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		boolean changedChar = false;
		if (itemId != com.belraren.chinesesystem.R.id.DetailsMenuPrevEntry
				&& itemId != com.belraren.chinesesystem.R.id.DetailsMenuNextEntry) {
			if (itemId == com.belraren.chinesesystem.R.id.DetailsMenuEdit) {
				return openEditEntry();
			}
		} else if (!embedded) {
			boolean previous;
			if (item.getItemId() == com.belraren.chinesesystem.R.id.DetailsMenuPrevEntry) {
				previous = true;
			} else {
				previous = false;
			}
			if (flashCardList != null && this.miniView != null) {
				int position = cardListPos;
				moveFlashCard(previous ? position - 1 : position + 1, previous);
			} else {
				SWIGTYPE_p__BelrarenMiniView view = this.miniView;
				int[] entryPosition;
				if (view != null) {
					entryPosition = BelrarenEngineApi.getMiniViewIntArray(view, false);
				} else {
					entryPosition = null;
				}
				int[] chars = this.charList;
				if (chars != null) {
					int index;
					// Previous moves to the prior character only from the first result, loading
					// its last result with mode 3; next moves on only from the last result, with
					// mode 2, which takes the first result.
					if (previous && (index = this.charIndex) > 0 && (entryPosition == null || entryPosition[0] == 0)) {
						loadEntryAt(index - 1, 3);
						changedChar = true;
					} else if (!previous) {
						int current = this.charIndex;
						if (current < chars.length - 1
								&& (entryPosition == null || entryPosition[0] >= entryPosition[1] - 1)) {
							loadEntryAt(current + 1, 2);
							changedChar = true;
						}
					}
				}
				// When the character stays, the step moves inside the current results, and fill-in
				// may follow.
				if (!changedChar) {
					SWIGTYPE_p__BelrarenMiniView current = this.miniView;
					if (current != null) {
						BelrarenEngineApi.miniViewQueryWithType(current, previous ? CardTypes.PREV_ENTRY : CardTypes.NEXT_ENTRY, -1);
						if (fillInOnScroll && !noFillIn) {
							BelrarenEngineApi.miniViewFlush(this.miniView);
						}
					}
				}
				// A new character can change which tabs exist, so the tab buttons are rebuilt and
				// the tab reselected if it changed.
				if (changedChar) {
					String previousTab = currentTab;
					updateTabButtons();
					if (!currentTab.equals(previousTab)) {
						selectTab(currentTab);
					}
				}
			}
			reloadEntry();
			return true;
		}
		return false;
	}

	/**
	 * Shows or hides each header button from the item's b value: bit 4 for edit or settings, 2 for
	 * the flash button, 8 hides examples, 1 for the collapse and translate buttons.
	 */
	public final void refreshDefnHeader(DetailItemHeaderView view) {
		BelrarenDefnItem item = (BelrarenDefnItem) view.getTag();
		int entryId = item.c;
		int subIndex = item.d;
		int flags = item.b;
		View chooseButton = (Button) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsHeaderChooseEntryButton);
		if (showChooseEntry) {
			chooseButton.setVisibility(View.VISIBLE);
		} else {
			chooseButton.setVisibility(View.GONE);
		}
		View translateButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsHeaderTranslateButton);
		View editButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsHeaderEditButton);
		View settingsButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsHeaderSettingsButton);
		ImageButton flashButton = (ImageButton) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsHeaderFlashButton);
		ImageButton exampleButton = (ImageButton) view
				.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsHeaderExampleButton);
		Button collapseButton = (Button) view.findViewById(com.belraren.chinesesystem.R.id.BelrarenDetailsHeaderCollapseButton);
		if ((flags & 4) != 0) {
			// The native check picks settings over edit for this dictionary.
			if (plecoengineJNI.qy(EngineHandle.getCPtr(appState), entryId)) {
				editButton.setVisibility(View.GONE);
				settingsButton.setVisibility(View.VISIBLE);
			} else {
				editButton.setVisibility(View.VISIBLE);
				settingsButton.setVisibility(View.GONE);
			}
		} else {
			editButton.setVisibility(View.GONE);
			settingsButton.setVisibility(View.GONE);
		}
		if ((flags & 2) != 0) {
			flashButton.setVisibility(View.VISIBLE);
			int state = this.flashState;
			int[] altIds;
			// The headword's flash state is reused when it is nonzero and the alternate ids match
			// this item; otherwise the item is queried.
			if (state == 0 || (altIds = this.flashAltIds) == null || altIds[0] != entryId || altIds[1] != subIndex) {
				DefinitionInfo info = new DefinitionInfo();
				info.setDictId(entryId);
				info.setEntryId(subIndex);
				CardHandle cards = BelrarenEngineApi.createCardHandleFromEngine(appState);
				int category = (int) BelrarenEngineApi.getEngineLongValue(appState, 83L);
				state = plecoengineJNI.bas(CardHandle.getCPtr(cards), info.swigCPtr, info, -1, category);
				// A query result of 1 becomes 3 and 2 becomes 4; 0 falls back to the headword
				// state, giving 0 for 0, 4 for 2 and 3 for anything else.
				if (state != 0) {
					if (state == 1) {
						state = 3;
					} else if (state == 2) {
						state = 4;
					}
				} else {
					int headwordState = this.flashState;
					if (headwordState == 0) {
						state = 0;
					} else if (headwordState != 2) {
						state = 3;
					} else {
						state = 4;
					}
				}
			}
			flashButton.setTag(Integer.valueOf(state));
			int icon;
			if (state == 0) {
				icon = com.belraren.chinesesystem.R.drawable.addflash_mini;
			} else if (state == 1) {
				icon = com.belraren.chinesesystem.R.drawable.addflashadded_mini;
			} else if (state == 2) {
				icon = com.belraren.chinesesystem.R.drawable.addflashnocat_mini;
			} else if (state == 3) {
				icon = com.belraren.chinesesystem.R.drawable.addflashaddednodict_mini;
			} else if (state == 4) {
				icon = com.belraren.chinesesystem.R.drawable.addflashaddednodictorcat_mini;
			} else {
				icon = 0;
			}
			if (icon > 0) {
				flashButton.setImageResource(icon);
			}
		} else {
			flashButton.setVisibility(View.GONE);
		}
		if ((flags & 8) == 0) {
			boolean examplesShown;
			if ((BelrarenEngineApi.getEngineLongAt(appState, entryId) & 0x2000L) != 0L) {
				examplesShown = true;
			} else {
				examplesShown = false;
			}
			// The example button is shown while examples are on or when setting 976 asks for it;
			// its icon shows which.
			if (!examplesShown && BelrarenEngineApi.getEngineLongValue(appState, 976L) == 0L) {
				exampleButton.setVisibility(View.GONE);
			} else {
				exampleButton.setVisibility(View.VISIBLE);
				if (examplesShown) {
					exampleButton.setImageResource(com.belraren.chinesesystem.R.drawable.exampleopen);
				} else {
					exampleButton.setImageResource(com.belraren.chinesesystem.R.drawable.exampleclose);
				}
			}
		} else {
			exampleButton.setVisibility(View.GONE);
		}
		if ((flags & 1) != 0) {
			collapseButton.setVisibility(View.VISIBLE);
			collapseButton.setText(BelrarenEngineApi.getEngineStringAt(appState, entryId));
			int group = item.e;
			// The icon follows the list's expansion of group + 1, the list position for adapter
			// group e.
			if (group >= 0 && group < defnAdapter.groups.length) {
				setExpandCollapseIcon(collapseButton, !defnList.isGroupExpanded(group + 1));
			}
			// Translate appears only with recording enabled and setting 526 set.
			if (getBelrarenDroid() != null && getBelrarenDroid().isRecordingEnabled && BelrarenEngineApi.getEngineLongValue(appState, 526L) != 0L) {
				translateButton.setVisibility(View.VISIBLE);
				return;
			}
			translateButton.setVisibility(View.GONE);
			return;
		}
		collapseButton.setVisibility(View.GONE);
		translateButton.setVisibility(View.GONE);
	}

	@Override
	public final void onTextLongPressed(BelrarenTextView view) {
	}

	/**
	 * Saves list positions and copies a nonzero clipboard timestamp into setting 84; any failure
	 * there is ignored.
	 */
	@Override
	public final void onPause() {
		super.onPause();
		resumed = false;
		saveAllListPositions();
		if (getActivity() != null) {
			try {
				BelrarenDroid app = (BelrarenDroid) getActivity().getApplicationContext();
				long timestamp = BelrarenDroidMainActivity.getClipboardTimestamp(app);
				if (timestamp != 0L) {
					BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, 84L, timestamp);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Stores the first visible row and its top, negative when it is partly scrolled off, into the
	 * fields for whichever of the four lists this is.
	 */
	public final void saveListPosition(ListView list) {
		int firstVisiblePosition = list.getFirstVisiblePosition();
		int offset = 0;
		View childAt = list.getChildAt(0);
		if (childAt != null) {
			offset = childAt.getTop();
		}
		if (list == defnList) {
			dictScrollPos = firstVisiblePosition;
			dictScrollOffset = offset;
			return;
		}
		if (list == charsList) {
			charsScrollPos = firstVisiblePosition;
			charsScrollOffset = offset;
			return;
		}
		if (list == wordsList) {
			wordsScrollPos = firstVisiblePosition;
			wordsScrollOffset = offset;
			return;
		}
		if (list == sentsList) {
			sentsScrollPos = firstVisiblePosition;
			sentsScrollOffset = offset;
		}
	}

	/**
	 * After returning from the editor, a pending save is committed and flushed to the view before
	 * the entry reloads. Otherwise a restored view gets its delayed header rebuild.
	 */
	@Override
	public final void onResume() {
		super.onResume();
		if (editLaunched) {
			if (editPendingSave) {
				SWIGTYPE_p__BelrarenMiniView view = this.miniView;
				if (view != null) {
					plecoengineJNI.ake(view.nativePtr);
					BelrarenEngineApi.miniViewFlush(this.miniView);
					editPendingSave = false;
				}
			}
			reloadEntry();
			editLaunched = false;
		} else if (pendingRefresh) {
			rebuildHeaderText();
			pendingRefresh = false;
		}
		resumed = true;
	}

	/**
	 * Only lists attached to a parent are saved, so lists of pages not built keep their last
	 * values.
	 */
	public final void saveAllListPositions() {
		View defn = this.defnList;
		if (defn != null && defn.getParent() != null) {
			saveListPosition(this.defnList);
		}
		View chars = this.charsList;
		if (chars != null && chars.getParent() != null) {
			saveListPosition(this.charsList);
		}
		View words = this.wordsList;
		if (words != null && words.getParent() != null) {
			saveListPosition(this.wordsList);
		}
		View sents = this.sentsList;
		if (sents != null && sents.getParent() != null) {
			saveListPosition(this.sentsList);
		}
	}

	/**
	 * The keys written here are the ones onCreate reads back.
	 */
	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		SWIGTYPE_p__BelrarenMiniView view = this.miniView;
		if (view != null) {
			bundle.putParcelable("com.belraren.chinesesystem.parcel.miniview", view);
		}
		bundle.putString("cur_tab_tag", currentTab);
		saveAllListPositions();
		bundle.putInt("last_defns_top", dictScrollPos);
		bundle.putInt("last_defns_top_offset", dictScrollOffset);
		bundle.putInt("last_chars_top", charsScrollPos);
		bundle.putInt("last_chars_top_offset", charsScrollOffset);
		bundle.putInt("last_words_top", wordsScrollPos);
		bundle.putInt("last_words_top_offset", wordsScrollOffset);
		bundle.putInt("last_sents_top", sentsScrollPos);
		bundle.putInt("last_sents_top_offset", sentsScrollOffset);
	}

	/**
	 * Sets the stroke play button to the theme's pause or play icon.
	 */
	public final void updatePlayIcon(boolean playing) {
		if (getActivity() != null && strokePlayButton != null) {
			int attr = playing ? com.belraren.chinesesystem.R.attr.pauseIcon : com.belraren.chinesesystem.R.attr.playIcon;
			TypedValue value = new TypedValue();
			getActivity().getTheme().resolveAttribute(attr, value, true);
			strokePlayButton.setImageResource(value.resourceId);
		}
	}

	public final void onPageSelected(int position) {
	}

	/**
	 * Shows a dictionary abbreviation or note. The WebView carries the dictionary index and note
	 * flag as tags for its link client; otherwise the HTML is shown as formatted text.
	 */
	public final void showDictNote(int dictIndex, int entryIndex, boolean isNote, boolean useWebView) {
		String title = BelrarenEngineApi.getEngineFormattedText(appState, dictIndex, entryIndex, isNote, false);
		String html = BelrarenEngineApi.getEngineFormattedText(appState, dictIndex, entryIndex, isNote, true);
		if (useWebView) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle(title);
			WebView view = new WebView(getActivity());
			view.setWebViewClient(new DictLinkWebViewClient(this, (byte) 0));
			view.setTag(com.belraren.chinesesystem.R.id.html_alert_dict_index, Integer.valueOf(dictIndex));
			view.setTag(com.belraren.chinesesystem.R.id.html_alert_is_note, Boolean.valueOf(isNote));
			view.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "UTF-8", null);
			builder.setView(view);
			builder.setNegativeButton("Close", new DialogCloseListener((byte) 0));
			builder.show();
			return;
		}
		BelrarenDroid.showCharSequenceDialog(getActivity(), title, BelrarenDroid.formatText(getBelrarenDroid(), html, 16));
	}

	/**
	 * Opens a new details page on the character, with the characters tab first.
	 */
	public final void showCharDetails(int codepoint) {
		long viewPtr = plecoengineJNI.anu(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView));
		Bundle bundle = createCharArgs(viewPtr == 0L ? null : new SWIGTYPE_p__BelrarenMiniView(viewPtr), codepoint,
				spawnedFromMain, true);
		DetailsFragment fragment = new DetailsFragment();
		fragment.setArguments(bundle);
		getNavigator().showPageWhenReady(fragment);
	}

	/**
	 * Wraps sentences [start, end) of the merged handle in a group titled with the dictionary's
	 * name.
	 */
	public final SentenceGroup createSentenceGroup(CardHandle sentences, boolean useAlt, long dictId, int start, int end) {
		SentenceGroup group = new SentenceGroup(this);
		long resultsPtr = plecoengineJNI.ta(CardHandle.getCPtr(sentences), start, end);
		group.results = resultsPtr == 0L ? null : new CardHandle(resultsPtr);
		group.title = BelrarenEngineApi.getEngineStringAt(appState, dictId);
		group.value = dictId;
		group.useAltHeadword = useAlt;
		group.showHeader = true;
		return group;
	}

	/**
	 * When the stroke pager settles, the controls are synced with the box now shown.
	 */
	public final void onPageScrollStateChanged(int state) {
		StrokeOrderBox box = getStrokeOrderBox();
		if (box == null) {
			return;
		}
		updatePlayIcon(box.animating);
		updateHandwritingButton();
	}

	/**
	 * The two icons are created once each, tinted with the theme color; mutate keeps the filter
	 * from changing other users of the drawable.
	 */
	public final void setExpandCollapseIcon(Button button, boolean collapsed) {
		if (getActivity() == null) {
			return;
		}
		if (!collapsed) {
			if (collapseIcon == null) {
				TypedValue value = new TypedValue();
				getActivity().getTheme().resolveAttribute(com.belraren.chinesesystem.R.attr.belrarenTintColor, value, true);
				collapseIcon = getResources().getDrawable(com.belraren.chinesesystem.R.drawable.collapse).mutate();
				collapseIcon.setColorFilter(value.data, PorterDuff.Mode.MULTIPLY);
			}
			button.setCompoundDrawablesWithIntrinsicBounds(collapseIcon, null, null, null);
			return;
		}
		if (expandIcon == null) {
			TypedValue value = new TypedValue();
			getActivity().getTheme().resolveAttribute(com.belraren.chinesesystem.R.attr.belrarenTintColor, value, true);
			expandIcon = getResources().getDrawable(com.belraren.chinesesystem.R.drawable.expand).mutate();
			expandIcon.setColorFilter(value.data, PorterDuff.Mode.MULTIPLY);
		}
		button.setCompoundDrawablesWithIntrinsicBounds(expandIcon, null, null, null);
	}

	/**
	 * In the characters and words tabs, tapping a row opens that row's entry; other lists return
	 * false.
	 */
	@Override
	public final boolean onChildClick(ExpandableListView list, View view, int groupPosition, int childPosition, long id) {
		if (list == tabListFor(currentTab) && (currentTab.equals("chars") || currentTab.equals("words"))) {
			DetailsFragment fragment;
			if (currentTab.equals("chars")) {
				fragment = charsAdapter.getEntryAt(groupPosition, childPosition);
			} else {
				fragment = wordsAdapter.getEntryAt(groupPosition, childPosition);
			}
			if (fragment != null) {
				getNavigator().showPageWhenReady(fragment);
				return true;
			}
		}
		return false;
	}

	/**
	 * Routes clicks from the menu action view, the stroke controls, the tab buttons, the lock, the
	 * font toggle and the floating button.
	 */
	@Override
	public final void onClick(View view) {
		if (view != null) {
			MenuItem flashItem = this.addFlashItem;
			if (flashItem != null && view == flashItem.getActionView()) {
				addHeadwordToFlash();
				return;
			}
			if (view == strokeClearButton) {
				StrokeOrderBox box = getStrokeOrderBox();
				if (box != null) {
					box.resetCanvas(false);
					return;
				}
			} else if (view == strokeStopButton) {
				StrokeOrderBox box = getStrokeOrderBox();
				if (box != null) {
					box.undo();
					return;
				}
			} else if (view == strokePlayButton) {
				StrokeOrderBox box = getStrokeOrderBox();
				if (box != null) {
					boolean playing = box.animating;
					if (!playing) {
						float[][] strokes = box.strokes;
						// Play restarts from a clean canvas once the stroke index has passed the
						// last stroke.
						if (strokes != null && box.strokeIndex > strokes.length) {
							box.resetCanvas(false);
						}
						box.startAnimation(BelrarenDroid.getScaleFactor(), 0, false);
						return;
					}
					// Pause clears the animating flag and calls the listener directly, which
					// resets the play icon through onStrokeStopped.
					if (playing) {
						box.animating = false;
						StrokeOrderListener listener = box.listener;
						if (listener != null) {
							listener.onStrokeStopped(box);
							return;
						}
					}
				}
			} else if (view == strokeNextButton) {
				StrokeOrderBox box = getStrokeOrderBox();
				if (box != null) {
					box.startAnimation(0.0F, 1, false);
					return;
				}
			} else if (view == strokePrevButton) {
				StrokeOrderBox box = getStrokeOrderBox();
				if (box != null) {
					box.startAnimation(0.0F, 0, false);
					return;
				}
			} else {
				if (view == defnTabButton) {
					selectTab("dict");
					return;
				}
				if (view == strokeTabButton) {
					selectTab("stroke");
					return;
				}
				if (view == charsTabButton) {
					selectTab("chars");
					return;
				}
				if (view == wordsTabButton) {
					selectTab("words");
					return;
				}
				if (view == sentsTabButton) {
					selectTab("sents");
					return;
				}
				if (view == lockButton) {
					// The lock flips swiping for the stroke pager and the tab pager together.
					boolean enabled = strokePager.swipeEnabled ^= true;
					detailsPager.swipeEnabled = enabled;
					updateLockButton();
					return;
				}
				if (view == fontToggleButton) {
					boolean kai = this.useKaiFont;
					this.useKaiFont = !kai;
					// The font choice is persisted to setting 777, which onCreate reads back.
					BelrarenEngineApi.setEngineLongPair(appState, 777L, !kai ? 1L : 0L);
					StrokeCharPagerAdapter adapter = this.strokeAdapter;
					adapter.strokeOrderFlag = this.useKaiFont;
					adapter.notifyDataSetChanged();
					updateHandwritingButton();
					return;
				}
				if (view == floatingButton) {
					if (floatingButtonMode.equals(DetailsFloatingButtonType.FLASH)) {
						addHeadwordToFlash();
						return;
					}
					// Audio modes play the whole entry, with flag 4 for Cantonese and 0 for
					// Mandarin.
					boolean audio = floatingButtonMode.equals(DetailsFloatingButtonType.AUDIO);
					DetailsFloatingButtonType cantoAudio = DetailsFloatingButtonType.AUDIO_CANTO;
					if (audio || floatingButtonMode.equals(cantoAudio)) {
						boolean cantonese = floatingButtonMode.equals(cantoAudio);
						BelrarenDroid app = (BelrarenDroid) getActivity().getApplicationContext();
						FragmentActivity activity = getActivity();
						SWIGTYPE_p__BelrarenMiniView entry = this.miniView;
						app.startSpeechPlayback(activity, entry, null, null, 65535, -1, cantonese ? 4 : 0);
					}
				}
			}
		}
	}

	/**
	 * Builds the definition header menu or the characters and words row menu. For a header, the
	 * item and view are saved for onContextItemSelected, and the example items are trimmed to the
	 * one that applies.
	 */
	@Override
	public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
		super.onCreateContextMenu(menu, view, info);
		if (getActivity() != null) {
			SWIGTYPE_p__BelrarenMiniView entry = null;
			pendingDefnItem = null;
			MenuInflater menuInflater = getActivity().getMenuInflater();
			if (view.getId() == com.belraren.chinesesystem.R.id.BelrarenDetailsHeaderCollapseButton) {
				if (view.getParent() instanceof DetailItemHeaderView) {
					DetailItemHeaderView parent = (DetailItemHeaderView) view.getParent();
					if (parent.getTag() instanceof BelrarenDefnItem) {
						pendingHeaderView = parent;
						BelrarenDefnItem item = (BelrarenDefnItem) parent.getTag();
						pendingDefnItem = item;
						menuInflater.inflate(com.belraren.chinesesystem.R.menu.details_more, menu);
						String title = BelrarenEngineApi.getEngineStringIndex(appState, item.c);
						if (title != null) {
							menu.setHeaderTitle(title);
						}
						if ((item.b & 8) != 0) {
							menu.removeItem(com.belraren.chinesesystem.R.id.DetailsMoreShowExamples);
							menu.removeItem(com.belraren.chinesesystem.R.id.DetailsMoreHideExamples);
						} else if ((BelrarenEngineApi.getEngineLongAt(appState, item.c) & 0x2000L) != 0L) {
							menu.removeItem(com.belraren.chinesesystem.R.id.DetailsMoreHideExamples);
						} else {
							menu.removeItem(com.belraren.chinesesystem.R.id.DetailsMoreShowExamples);
						}
						BelrarenDroid droid = getBelrarenDroid();
						if (droid == null || !droid.isRecordingEnabled) {
							menu.removeItem(com.belraren.chinesesystem.R.id.DetailsMoreTranslate);
							return;
						}
					}
				}
			} else {
				ExpandableListView chars = this.charsList;
				if (chars == null || !view.equals(chars)) {
					ExpandableListView words = this.wordsList;
					if (words == null || !view.equals(words)) {
						return;
					}
				}
				// Only child rows get a menu; group rows have a negative child position.
				ExpandableListView.ExpandableListContextMenuInfo listInfo = (ExpandableListView.ExpandableListContextMenuInfo) info;
				int groupPosition = ExpandableListView.getPackedPositionGroup(listInfo.packedPosition);
				int childPosition = ExpandableListView.getPackedPositionChild(listInfo.packedPosition);
				if (groupPosition >= 0 && childPosition >= 0) {
					if (view.equals(this.charsList)) {
						ViewProvider group = charsAdapter.getGroupAt(groupPosition, childPosition);
						if (group != null) {
							entry = group.getMiniView(childPosition);
						}
					} else {
						ViewProvider group = wordsAdapter.getGroupAt(groupPosition, childPosition);
						if (group != null) {
							entry = group.getMiniView(childPosition);
						}
					}
					if (entry != null) {
						menuInflater.inflate(com.belraren.chinesesystem.R.menu.details_entry, menu);
						if (!BelrarenEngineApi.applyEngineEntry(appState, EngineFeature.AUDIO, 0L)) {
							menu.removeItem(com.belraren.chinesesystem.R.id.DetailsEntryPlayAudio);
						}
						int category = (int) BelrarenEngineApi.getEngineLongValue(appState, 83L);
						int status;
						// The entry's flashcard status trims the menu: with a license 0 drops
						// add-to-category, 2 drops add, 1 drops both, and removal items always go.
						if (BelrarenDroid.hasSupportLicense()) {
							DefinitionInfo entryInfo = BelrarenEngineApi.wrapMiniViewChild(entry);
							status = getBelrarenDroid().openEntry(getActivity(), appState, entryInfo);
						} else {
							status = plecoengineJNI.afo(SWIGTYPE_p__BelrarenMiniView.getCPtr(entry), category);
						}
						if (BelrarenDroid.hasSupportLicense()) {
							if (status == 0) {
								menu.removeItem(com.belraren.chinesesystem.R.id.DetailsEntryAddToFlashCategory);
							} else if (status == 2) {
								menu.removeItem(com.belraren.chinesesystem.R.id.DetailsEntryAddToFlash);
							} else if (status == 1) {
								menu.removeItem(com.belraren.chinesesystem.R.id.DetailsEntryAddToFlash);
								menu.removeItem(com.belraren.chinesesystem.R.id.DetailsEntryAddToFlashCategory);
							}
							menu.removeItem(com.belraren.chinesesystem.R.id.DetailsEntryRemoveFromFlash);
							menu.removeItem(com.belraren.chinesesystem.R.id.DetailsEntryRemoveFromFlashCategory);
						} else {
							// Without a license the info item goes; for status 1,
							// remove-from-category also goes when the default category is 0 or
							// less.
							menu.removeItem(com.belraren.chinesesystem.R.id.DetailsEntryFlashInfo);
							if (status == 0) {
								menu.removeItem(com.belraren.chinesesystem.R.id.DetailsEntryAddToFlashCategory);
								menu.removeItem(com.belraren.chinesesystem.R.id.DetailsEntryRemoveFromFlash);
								menu.removeItem(com.belraren.chinesesystem.R.id.DetailsEntryRemoveFromFlashCategory);
							} else if (status == 2) {
								menu.removeItem(com.belraren.chinesesystem.R.id.DetailsEntryAddToFlash);
								menu.removeItem(com.belraren.chinesesystem.R.id.DetailsEntryRemoveFromFlashCategory);
							} else if (status == 1) {
								menu.removeItem(com.belraren.chinesesystem.R.id.DetailsEntryAddToFlash);
								menu.removeItem(com.belraren.chinesesystem.R.id.DetailsEntryAddToFlashCategory);
								if (category <= 0) {
									menu.removeItem(com.belraren.chinesesystem.R.id.DetailsEntryRemoveFromFlashCategory);
								}
							}
						}
						menu.setHeaderTitle("Hanzi Reader");
					}
				}
			}
		}
	}

	/**
	 * While the popup is open over the current list, a layout change resizes the popup to the
	 * visible frame and recomputes its offsets; the tab selection is refreshed on every call.
	 */
	@Override
	public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		if (!resumed || getActivity() == null) {
			return;
		}
		if (popupWindow != null && view == tabListFor(currentTab)) {
			Window window = getActivity().getWindow();
			Rect rect = new Rect();
			window.getDecorView().getWindowVisibleDisplayFrame(rect);
			try {
				popupWindow.update(rect.width(), rect.height());
			} catch (NullPointerException e) {
			}
			int[] location = new int[2];
			view.getLocationInWindow(location);
			popupOffsetX = location[0] - rect.left;
			popupOffsetY = location[1] - rect.top;
			ScrollRunnable update = new ScrollRunnable(this, (byte) 1);
			UI_HANDLER.post(update);
		}
		updateTabSelection(currentTab);
	}

	/**
	 * Long-press on the add-flash action or a FLASH floating button opens the category chooser for
	 * the whole entry.
	 */
	@Override
	public final boolean onLongClick(View view) {
		MenuItem flashItem = this.addFlashItem;
		if (flashItem != null && view == flashItem.getActionView()) {
			chooseFlashCategory(65535, 0, -1, false);
			return true;
		}
		if (view == floatingButton && floatingButtonMode.equals(DetailsFloatingButtonType.FLASH)) {
			chooseFlashCategory(65535, 0, -1, false);
			return true;
		}
		return false;
	}

	/**
	 * Every list scroll moves the header with the content.
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		updateHeaderPosition();
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Dragging along the section bar jumps to the group under the finger for two event actions and
	 * consumes every such touch.
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		LinearLayout sections = floatingSections;
		if (view == sections && (event.getActionMasked() == 0 || event.getActionMasked() == 2)) {
			for (int i = 0; i <= defnItems.length; i++) {
				View section = (TextView) floatingSectionViews.get(i);
				if (section.getTag() != null && event.getX() >= section.getLeft() && event.getX() < section.getRight()) {
					int group = (Integer) section.getTag();
					// A label's tag is a list group number; the jump-to-top label scrolls to the
					// top edge, others scroll to just below the bar's height.
					int flatListPosition = defnList.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
					defnList.setSelectionFromTop(flatListPosition, i > 0 ? floatingSections.getHeight() : 0);
					break;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public final void onTextSelected(BelrarenTextView view) {
	}

	/**
	 * Re-reads the headword, alternate headword and readings from the entry, resets every tab's
	 * loaded flag and scroll position, and loads only the current tab.
	 */
	public final void reloadEntry() {
		SWIGTYPE_p__BelrarenMiniView view = this.miniView;
		if (view == null) {
			pronunciation = "";
			cantoneseReading = "";
			multiCharHeadword = false;
			int[] chars = this.charList;
			if (chars != null) {
				int index = this.charIndex;
				if (index < chars.length) {
					// With no entry the headword is the current forced character, or empty when
					// there is none.
					this.altHeadword = headword = new String(Character.toChars(chars[index]));
				} else {
					headword = "";
					this.altHeadword = "";
				}
			} else {
				headword = "";
				this.altHeadword = "";
			}
		} else {
			boolean userEntry = BelrarenEngineApi.isMiniViewReady(view);
			// A change between user entry and dictionary entry rebuilds the tab buttons, since the
			// tab set differs.
			if (userEntry != isUserEntry) {
				isUserEntry = userEntry;
				if (dictTabs != null) {
					updateTabButtons();
				}
			}
			headword = BelrarenEngineApi.getMiniViewText(this.miniView, false, !isUserEntry);
			if (!isUserEntry) {
				this.altHeadword = plecoengineJNI.Ban(SWIGTYPE_p__BelrarenMiniView.getCPtr(this.miniView));
				pronunciation = plecoengineJNI.Bu(SWIGTYPE_p__BelrarenMiniView.getCPtr(this.miniView), false);
				cantoneseReading = plecoengineJNI.Bu(SWIGTYPE_p__BelrarenMiniView.getCPtr(this.miniView), true);
				// A headword starting with a surrogate pair counts as one character up to two
				// chars, so a 2-char string with a leading pair is not multi-character.
				if (headword.length() > 0 && Character.isHighSurrogate(headword.charAt(0))) {
					multiCharHeadword = headword.length() > 2;
				} else {
					multiCharHeadword = headword.length() > 1;
				}
			} else {
				this.altHeadword = null;
				pronunciation = null;
				cantoneseReading = null;
				multiCharHeadword = true;
			}
			// A null headword falls back to the alternate form.
			if (headword == null) {
				String alt = this.altHeadword;
				if (alt != null) {
					headword = alt;
				}
			}
			FlashBigCardList list = flashCardList;
			if (list != null) {
				plecoengineJNI.aqw(list.swigCPtr, list);
			} else {
				BelrarenEngineApi.getMiniViewIntArray(this.miniView, false);
				BelrarenEngineApi.getMiniViewIntArray(this.miniView, true);
			}
			plecoengineJNI.akf(SWIGTYPE_p__BelrarenMiniView.getCPtr(this.miniView));
		}
		if (headerText != null) {
			rebuildHeaderText();
		}
		if (dictTabs != null) {
			updateTabButtons();
		}
		// Flags are cleared after the header rebuild so the tab loads below start fresh.
		dictLoaded = false;
		strokeLoaded = false;
		charsLoaded = false;
		wordsLoaded = false;
		sentsLoaded = false;
		refreshCount++;
		refreshGeneration++;
		dictScrollPos = 0;
		charsScrollPos = 0;
		wordsScrollPos = 0;
		sentsScrollPos = 0;
		dictScrollOffset = 0;
		charsScrollOffset = 0;
		wordsScrollOffset = 0;
		sentsScrollOffset = 0;
		String tab = currentTab;
		if (tab != null) {
			if (tab.equals("dict")) {
				loadDefnList(true);
				return;
			}
			if (currentTab.equals("stroke")) {
				loadStrokeTab();
				return;
			}
			if (currentTab.equals("chars")) {
				loadCharsTab(true);
				return;
			}
			if (currentTab.equals("words")) {
				loadWordsList(true);
				return;
			}
			if (currentTab.equals("sents")) {
				loadSentsList(true);
			}
		}
	}

	/**
	 * Reads the headword's flashcard state and updates the flash icons, the parent search screen's
	 * icon and the header tags.
	 */
	public final void refreshFlashState(boolean refreshList, boolean refreshAll) {
		if (appState != null && getActivity() != null) {
			CardHandle cards = BelrarenEngineApi.createCardHandleFromEngine(appState);
			boolean supportLicense = BelrarenDroid.hasSupportLicense();
			int[] tagIds = null;
			HashSet<String> tags;
			// Only with a support license does the state lookup also collect tag names.
			if (BelrarenDroid.hasSupportLicense()) {
				tags = new HashSet<>();
			} else {
				tags = null;
			}
			EngineHandle engine = appState;
			int state;
			if (miniView != null) {
				if (BelrarenDroid.hasSupportLicense()) {
					DefinitionInfo info = BelrarenEngineApi.wrapMiniViewChild(miniView);
					state = getBelrarenDroid().lookupWithVoice(getActivity(), engine, info, -1, null, tags);
				} else {
					int category = (int) BelrarenEngineApi.getEngineLongValue(engine, 83L);
					state = plecoengineJNI.afo(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView), category);
				}
			} else {
				state = 0;
			}
			flashState = state;
			int attr = state == 1 ? com.belraren.chinesesystem.R.attr.flashAddedIcon
					: state == 2 ? com.belraren.chinesesystem.R.attr.flashAddNoCatIcon
					: com.belraren.chinesesystem.R.attr.flashAddIcon;
			TypedValue value = new TypedValue();
			getActivity().getTheme().resolveAttribute(attr, value, true);
			ImageView flashButton = this.addFlashButton;
			if (flashButton != null) {
				flashButton.setImageResource(value.resourceId);
			}
			if (floatingButton != null && floatingButtonMode.equals(DetailsFloatingButtonType.FLASH)) {
				floatingButton.setImageResource(value.resourceId);
			}
			if (embedded) {
				androidx.fragment.app.Fragment parent = this.getParentFragment();
				if (parent != null && parent instanceof MainSearchFragment) {
					MainSearchFragment search = (MainSearchFragment) parent;
					int resourceId = value.resourceId;
					if (search.flashButton != null) {
						search.flashButton.setImageResource(resourceId);
					}
					BaseAdapter results = search.resultAdapter;
					if (results != null) {
						results.notifyDataSetChanged();
					}
				}
			}
			// Without a license, the headword's card ids in the current category are fetched,
			// along with the first card's alternate ids and tag ids when the native checks allow.
			if (flashState != 0 && !supportLicense) {
				int[] ids = plecoengineJNI.Baa(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView));
				DefinitionInfo info = new DefinitionInfo();
				info.setDictId(ids[0]);
				info.setEntryId(ids[1]);
				int category = (int) BelrarenEngineApi.getEngineLongValue(appState, 83L);
				int[] cardIds = plecoengineJNI.Dap(CardHandle.getCPtr(cards), info.swigCPtr, -1, category);
				this.flashIds = cardIds;
				if (cardIds != null && cardIds.length > 0) {
					int firstCard = cardIds[0];
					if (!plecoengineJNI.ayy(CardHandle.getCPtr(cards), firstCard)) {
						int card = this.flashIds[0];
						this.flashAltIds = plecoengineJNI.Bab(CardHandle.getCPtr(cards), card);
					} else {
						this.flashAltIds = null;
					}
				} else {
					this.flashAltIds = null;
				}
				if (plecoengineJNI.avj(CardHandle.getCPtr(cards))) {
					int[] currentIds = this.flashIds;
					if (currentIds != null) {
						tagIds = plecoengineJNI.Dva(CardHandle.getCPtr(cards), currentIds);
					}
				}
			}
			boolean expandFlash = BelrarenEngineApi.getEngineLongValue(appState, 961L) != 0L;
			// Setting 961 redraws the definitions list too, since flash state then affects its
			// rows.
			if (refreshList && expandFlash) {
				BaseExpandableListAdapter adapter = this.defnAdapter;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
			updateTags: {
				if (tagsContainer != null) {
					if (!BelrarenDroid.hasSupportLicense()) {
						// Without a license the tags are rebuilt only when the tag id list differs
						// from the last one; with a license they are always rebuilt.
						int[] previousIds = lastFlashIds;
						if (previousIds == null && tagIds == null) {
							break updateTags;
						}
						// unchanged tag list, nothing to rebuild
						if (previousIds != null && tagIds != null && previousIds.length == tagIds.length) {
							int i = 0;
							while (true) {
								int[] last = lastFlashIds;
								if (i >= last.length) {
									break updateTags;
								}
								if (tagIds[i] != last[i]) {
									break;
								}
								i++;
							}
						}
					}
					lastFlashIds = tagIds;
					tagsContainer.removeAllViews();
					if (BelrarenDroid.hasSupportLicense()) {
						if (tags != null && tags.size() > 0) {
							String[] names = tags.toArray(new String[tags.size()]);
							for (int i = 0; i < names.length; i++) {
								addHeaderTag(names[i], BelrarenDroid.accentColor, i == 0);
							}
						}
					} else if (tagIds != null) {
						int length = tagIds.length;
						boolean first = true;
						for (int i = 0; i < length; i++) {
							int tagId = tagIds[i];
							String name = plecoengineJNI.avh(CardHandle.getCPtr(cards), tagId, true);
							if (name != null && name.length() > 0) {
								boolean compact = this.compactHeader;
								// Each tag's color comes from the native side made opaque; names
								// that are null or empty are skipped.
								addHeaderTag(name,
										(int) plecoengineJNI.avi(CardHandle.getCPtr(cards), tagId, compact, true)
												| 0xff000000,
										first);
								first = false;
							}
						}
					}
				}
			}
			// A full refresh updates and redraws both the definitions and the sentences lists.
			if (refreshAll) {
				BaseExpandableListAdapter defn = this.defnAdapter;
				if (defn != null) {
					defn.notifyDataSetChanged();
				}
				BaseExpandableListAdapter sents = this.sentsAdapter;
				if (sents != null) {
					sents.notifyDataSetChanged();
				}
				View defnView = this.defnList;
				if (defnView != null) {
					defnView.invalidate();
				}
				View sentsView = this.sentsList;
				if (sentsView != null) {
					sentsView.invalidate();
				}
			}
		}
	}

	/**
	 * Produces the header text either from the entry or, with no entry, from the bare headword
	 * wrapped in marker codepoints. It is turned into spans at the size from setting 92.
	 */
	public final void rebuildHeaderText() {
		String text;
		if (miniView != null) {
			NativeBuffer buffer = BelrarenEngineApi.createBuffer();
			// Flag 16384 is passed unless the page came from a single-dictionary search.
			int flags = !spawnedFromSingleDict ? 16384 : 0;
			plecoengineJNI.aju(SWIGTYPE_p__BelrarenMiniView.getCPtr(miniView), NativeBuffer.getCPtr(buffer), flags);
			text = BelrarenEngineApi.getBufferString(buffer);
			BelrarenEngineApi.releaseBuffer(buffer);
		} else {
			int fontSize = (int) BelrarenEngineApi.getEngineLongValue(appState, 94L);
			StringBuilder builder = new StringBuilder();
			BelrarenDroid.appendCodePoint(builder, 60099, 65536);
			BelrarenDroid.appendCodePoint(builder, 60101, fontSize);
			// Non-CJK headwords get an extra pair of markers around them.
			if (!BelrarenDroid.containsCjkCharacter(this.headword)) {
				BelrarenDroid.appendCodePoint(builder, 60082, 0);
			}
			builder.append(this.headword);
			if (!BelrarenDroid.containsCjkCharacter(this.headword)) {
				BelrarenDroid.appendCodePoint(builder, 60083, 0);
			}
			BelrarenDroid.appendCodePoint(builder, 60102, 0);
			BelrarenDroid.appendCodePoint(builder, 60100, 0);
			text = builder.toString();
		}
		int textSize = (int) BelrarenEngineApi.getEngineLongValue(appState, 92L);
		entryText = BelrarenDroid.buildSpannedLines(getBelrarenDroid(), text, null, 0, BelrarenDroid.textSize, this, null,
				textSize, 0L)[0];
		headerText.setTextSize(1, textSize);
		headerText.setText(entryText);
		headerText.requestLayout();
		// The tabs are hidden while the headword is empty.
		if (dictTabs != null) {
			String word = this.headword;
			if (word != null && word.length() != 0) {
				dictTabs.setVisibility(View.VISIBLE);
			} else {
				dictTabs.setVisibility(View.GONE);
			}
		}
		// The reader text, nav buttons and flash state all depend on the new header, so they are
		// refreshed after it.
		rebuildFullText();
		updateNavButtons();
		refreshFlashState(false, false);
	}

	/**
	 * Scrolls to and highlights the reader's current range.
	 */
	public final void scrollToCurrentChar() {
		int[] range = new int[2];
		BelrarenEngineApi.setCardRefIntArray(readerHandle, range);
		scrollToCharOffset(range[0], range[1], true, false);
	}

	// Feeds the header and all definition texts, separated by U+FFFF, to the popup reader.
	public final void rebuildFullText() {
		if (readerHandle != null && entryText != null) {
			StringBuilder builder = new StringBuilder();
			builder.append(entryText);
			builder.append('\uffff');
			EntryListAdapter adapter = this.defnAdapter;
			if (adapter != null && adapter.groups != null) {
				int i = 0;
				while (true) {
					ViewProvider[] groups = this.defnAdapter.groups;
					if (i >= groups.length) {
						break;
					}
					DefinitionAdapter group = (DefinitionAdapter) groups[i];
					ArrayList texts = group.spannedTexts;
					// Group offsets are absolute in the combined text. With a 5-char header, group
					// 0 starts at 6; texts of lengths 3 and 4 end at 10 and 15, and 15 becomes its
					// end.
					group.defaultColor = builder.length();
					ArrayList ends = group.textColors;
					ends.clear();
					group.selectedIndex = -1;
					for (int j = 0; j < texts.size(); j++) {
						// Only the first highlight span in a group with matches is recorded, as
						// absolute start and end offsets.
						if (group.hasMatches && group.selectedIndex < 0) {
							BelrarenDroid.BelrarenFullTextHighlightSpan[] spans = ((SpannableStringBuilder) texts.get(j))
									.getSpans(0, ((SpannableStringBuilder) texts.get(j)).length(),
											BelrarenDroid.BelrarenFullTextHighlightSpan.class);
							if (spans != null && spans.length > 0) {
								int spanStart = ((SpannableStringBuilder) texts.get(j)).getSpanStart(spans[0]);
								group.selectedIndex = builder.length() + spanStart;
								int spanEnd = ((SpannableStringBuilder) texts.get(j)).getSpanEnd(spans[0]);
								group.lastIndex = builder.length() + spanEnd;
							}
						}
						builder.append((CharSequence) texts.get(j));
						builder.append('\uffff');
						ends.add(Integer.valueOf(builder.length()));
					}
					group.pendingCount = builder.length();
					i++;
				}
			}
			BelrarenEngineApi.setCardRefString(readerHandle, builder.toString());
			// The ends of the primary and secondary headword spans in the header are passed to the
			// reader.
			PrimaryHeadwordSpan[] primarySpans = entryText.getSpans(0, 1, PrimaryHeadwordSpan.class);
			if (primarySpans.length > 0) {
				int spanEnd = entryText.getSpanEnd(primarySpans[0]);
				plecoengineJNI.aon(CardRef.getCPtr(readerHandle), spanEnd);
			}
			SecondaryHeadwordSpan[] secondarySpans = entryText.getSpans(0, 1, SecondaryHeadwordSpan.class);
			if (secondarySpans.length > 0) {
				int spanEnd = entryText.getSpanEnd(secondarySpans[0]);
				plecoengineJNI.aoo(CardRef.getCPtr(readerHandle), spanEnd);
			}
		}
	}

	/**
	 * Ignores boxes other than the current stroke page's box.
	 */
	@Override
	public final void onStrokeStarted(StrokeOrderBox box) {
		if (box != getStrokeOrderBox()) {
			return;
		}
		updatePlayIcon(true);
	}

	/**
	 * Sets the previous and next controls' alpha from the position in the card list or the
	 * results, extended by the forced character list.
	 */
	public final void updateNavButtons() {
		SWIGTYPE_p__BelrarenMiniView view = this.miniView;
		boolean hasPrev = false;
		boolean hasNext = false;
		if (view != null) {
			FlashBigCardList list = flashCardList;
			if (list != null) {
				hasNext = cardListPos < plecoengineJNI.aqw(list.swigCPtr, list) - 1;
				if (cardListPos > 0) {
					hasPrev = true;
				}
			} else {
				int[] position = BelrarenEngineApi.getMiniViewIntArray(view, false);
				int index = position[0];
				hasNext = index < position[1] - 1;
				if (index > 0) {
					hasPrev = true;
				}
			}
		}
		boolean nextEnabled = true;
		int[] chars = this.charList;
		// With a character list, previous is available past the first character; next is only
		// limited by the results while on the last character.
		if (chars != null) {
			int index = this.charIndex;
			if (index > 0) {
				hasPrev = true;
			}
			if (index >= chars.length - 1) {
				nextEnabled = hasNext;
			}
		} else {
			nextEnabled = hasNext;
		}
		// Embedded pages dim the parent's up and down buttons instead, returning early on small
		// non-tablet screens.
		if (embedded) {
			androidx.fragment.app.Fragment parent = this.getParentFragment();
			if (parent instanceof MainSearchFragment) {
				MainSearchFragment search = (MainSearchFragment) parent;
				if (!BelrarenDroid.isTabletScreen
						&& (search.upButton == null || !BelrarenDroid.isLargeScreen || search.landscape)) {
					return;
				}
				search.upButton.setAlpha(hasPrev ? 255 : 85);
				search.downButton.setAlpha(nextEnabled ? 255 : 85);
				return;
			}
		}
		MenuItem next = this.nextEntryItem;
		if (next != null && this.prevEntryItem != null) {
			next.getIcon().setAlpha(nextEnabled ? 255 : 85);
			this.prevEntryItem.getIcon().setAlpha(hasPrev ? 255 : 85);
		}
	}

	/**
	 * Keeps the handwriting button in step while stroke pages scroll.
	 */
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
		updateHandwritingButton();
	}

	/**
	 * Embedded pages navigate through a parent ToolbarHost; otherwise the fragment's own navigator
	 * is used.
	 */
	@Override
	public final NavigationFragment getNavigator() {
		if (embedded) {
			androidx.fragment.app.Fragment parent = this.getParentFragment();
			if (parent != null && parent instanceof ToolbarHost) {
				return ((ToolbarHost) parent).getNavigator();
			}
		}
		return navigator;
	}

	/**
	 * Marks exactly the button for the tab as selected; does nothing before the header exists.
	 */
	public final void updateTabSelection(String tab) {
		if (topBar == null) {
			return;
		}
		defnTabButton.setSelected(tab.equals("dict"));
		strokeTabButton.setSelected(tab.equals("stroke"));
		charsTabButton.setSelected(tab.equals("chars"));
		wordsTabButton.setSelected(tab.equals("words"));
		sentsTabButton.setSelected(tab.equals("sents"));
	}

	/**
	 * The font toggle shows the current font and is visible only when both native checks return 0
	 * for the current box's stroke data; otherwise it is invisible but keeps its space.
	 */
	public final void updateHandwritingButton() {
		if (fontToggleButton == null) {
			return;
		}
		StrokeOrderBox box = getStrokeOrderBox();
		fontToggleButton.setImageResource(
				useKaiFont ? com.belraren.chinesesystem.R.drawable.kai : com.belraren.chinesesystem.R.drawable.song);
		if (box != null) {
			if (plecoengineJNI.ue(EngineHandle.getCPtr(box.engine), box.strokeHandle) == 0
					&& plecoengineJNI.uh(EngineHandle.getCPtr(box.engine), box.strokeHandle) == 0) {
				fontToggleButton.setVisibility(View.VISIBLE);
				return;
			}
		}
		fontToggleButton.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the unlocked icon while the stroke pager can swipe.
	 */
	public final void updateLockButton() {
		boolean unlocked = strokePager.swipeEnabled;
		ImageView button = this.lockButton;
		if (unlocked) {
			button.setImageResource(com.belraren.chinesesystem.R.drawable.unlocked);
			return;
		}
		button.setImageResource(com.belraren.chinesesystem.R.drawable.locked);
	}

	/**
	 * Switches the pager to a tab and loads it the first time; a tag missing from tabTags changes
	 * nothing.
	 */
	public final void selectTab(String tab) {
		if (this.tabTags != null) {
			BelrarenViewPager pager = this.detailsPager;
			if (pager != null) {
				pager.swipeEnabled = true;
				// Leaving the stroke tab lifts any swipe lock.
				if (!tab.equals("stroke") && strokeLoaded) {
					BelrarenVerticalViewPager strokes = this.strokePager;
					if (strokes != null && lockButton != null) {
						strokes.swipeEnabled = true;
						updateLockButton();
						updateHandwritingButton();
					}
				}
				for (int i = 0; i < this.tabTags.length; i++) {
					if (this.tabTags[i].equals(tab)) {
						this.detailsPager.setCurrentItem(i, false);
						currentTab = tab;
						updateTabSelection(tab);
						dictTabs.requestLayout();
						updateHeaderPosition();
						// The floating button is shown only on the definitions tab and only when
						// its mode is not NONE.
						if (tab.equals("dict") && !floatingButtonMode.equals(DetailsFloatingButtonType.NONE)) {
							floatingButton.setVisibility(View.VISIBLE);
						} else {
							floatingButton.setVisibility(View.GONE);
						}
						if (tab.equals("dict") && !dictLoaded) {
							loadDefnList(false);
						} else if (tab.equals("stroke")) {
							if (!strokeLoaded) {
								loadStrokeTab();
							}
							// The demo notice is shown once, recorded in bit 0x4000 of setting
							// 261.
							if (!plecoengineJNI.uc(EngineHandle.getCPtr(appState))
									&& plecoengineJNI.ub(EngineHandle.getCPtr(appState)) > 200
									|| !plecoengineJNI.ud(EngineHandle.getCPtr(appState))
											&& plecoengineJNI.ui(EngineHandle.getCPtr(appState)) > 200) {
								long shownNotices = BelrarenEngineApi.getEngineLongValue(appState, 261L);
								if ((shownNotices & 0x4000L) == 0L) {
									BelrarenDroid.showCharSequenceDialog(getActivity(), "Stroke Order Demo",
											"The free demo version of our Stroke Order Diagrams add-on includes about 500 common characters (HSK1+2, simplified + traditional); the STROKE tab will only appear if the word you're viewing contains at least one supported character.\n\nThe full version of our Stroke Order Diagrams feature supports about 28,000 characters (almost all of GB18030) and can be purchased via the \"Add-ons\" screen.");
									BelrarenEngineApi.setEngineLongPair(appState, 261L, shownNotices | 0x4000L);
								}
							}
							StrokeOrderBox box = getStrokeOrderBox();
							// Setting 499 starts the animation on entering the tab; without a box
							// yet, pendingStrokeStart records the request.
							if (BelrarenEngineApi.getEngineLongValue(appState, 499L) != 0L) {
								if (box != null) {
									box.startAnimation(BelrarenDroid.getScaleFactor(), 0, false);
								} else {
									pendingStrokeStart = true;
								}
							}
						} else if (tab.equals("chars") && !charsLoaded) {
							loadCharsTab(false);
						} else if (tab.equals("words") && !wordsLoaded) {
							loadWordsList(false);
						} else if (tab.equals("sents") && !sentsLoaded) {
							loadSentsList(false);
						}
						if (floatingSections != null) {
							if (tab.equals("dict")) {
								// More than two children means the jump-to-top label plus at least
								// two sections, the same rule loadDefnList applies.
								if (floatingSections.getChildCount() > 2) {
									floatingSections.setVisibility(View.VISIBLE);
									return;
								}
								floatingSections.setVisibility(View.GONE);
								return;
							}
							floatingSections.setVisibility(View.GONE);
							return;
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * Opens the popup reader at a tapped character, unless a popup is already open.
	 */
	@Override
	public final void onTextPositionChanged(BelrarenTextView view, int offset) {
		if (popupWindow == null && getActivity() != null) {
			boolean sentences = currentTab.equals("sents");
			popupHeaderText = view;
			// The sentences tab loads only the tapped view's text, so its offset is already local;
			// other tabs use the full text and shift the offset by the view's base.
			if (sentences) {
				BelrarenEngineApi.setCardRefString(readerHandle, view.getText().toString());
			} else {
				rebuildFullText();
				offset += view.pendingColor;
			}
			BelrarenEngineApi.setCardRefIndex(readerHandle, offset);
			scrollToCurrentChar();
			selectedCharOffset = offset;
			popupReader = new BelrarenPopupReaderView(getActivity().getApplicationContext());
			popupReader.setDocument(readerHandle);
			popupReader.attachHost(this);
			popupReader.detailsFromMain = spawnedFromMain;
			Window window = getActivity().getWindow();
			Rect rect = new Rect();
			window.getDecorView().getWindowVisibleDisplayFrame(rect);
			// The popup covers the whole visible frame.
			popupWindow = new PopupWindow(popupReader, rect.width(), rect.height());
			int[] location = new int[2];
			int width;
			if (currentTab.equals("stroke")) {
				strokeContainer.getLocationOnScreen(location);
				width = strokeContainer.getWidth();
			} else {
				View list = tabListFor(currentTab);
				list.getLocationOnScreen(location);
				width = list.getWidth();
			}
			int left = rect.left;
			int top = rect.top;
			int offsetX = location[0] - left;
			popupOffsetX = offsetX;
			popupOffsetY = location[1] - top;
			// An inset is set on the side where the content does not reach the frame: the left gap
			// if the content is shifted right, else the right gap when it is narrower.
			if (offsetX > 0) {
				popupReader.setSideInset(offsetX, true);
			} else if (width < rect.width()) {
				popupReader.setSideInset(rect.width() - width, false);
			}
			try {
				popupWindow.showAtLocation(rootFrame, 17, 0, 0);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Rebuilds the tab buttons from the native tab order, given a mask of tabs to hide.
	 */
	public final void updateTabButtons() {
		dictTabs.removeAllViews();
		int hiddenTabs;
		computeFlags: {
			// strokeTabOnly sets every bit from 1 to 16 except 2; otherwise bit 1 marks a missing
			// entry, 6 marks a user entry, and 2 is added when the entry has no stroke data.
			if (strokeTabOnly) {
				hiddenTabs = 29;
			} else {
				if (miniView == null) {
					hiddenTabs = 1;
				} else {
					hiddenTabs = 0;
				}
				if (isUserEntry) {
					hiddenTabs |= 6;
				} else if (BelrarenEngineApi.applyEngineEntry(appState, EngineFeature.STROKE, 1L)) {
					int[] chars = this.charList;
					// The forced character's two native checks both nonzero add bit 2 without
					// scanning the headword.
					if (chars != null) {
						long codepoint = chars[charIndex];
						if (plecoengineJNI.ue(EngineHandle.getCPtr(appState), codepoint) != 0) {
							long sameCodepoint = this.charList[charIndex];
							if (plecoengineJNI.uh(EngineHandle.getCPtr(appState), sameCodepoint) != 0) {
								hiddenTabs |= 2;
								break computeFlags;
							}
						}
					}
					int[] strokeChars = filterStrokeCodes();
					if (strokeChars == null || strokeChars.length == 0) {
						hiddenTabs |= 2;
					}
				} else {
					hiddenTabs |= 2;
				}
			}
		}
		plecoengineJNI.fm(EngineHandle.getCPtr(appState));
		int[] tabs = plecoengineJNI.Daq(EngineHandle.getCPtr(appState), hiddenTabs);
		if (tabs != null && tabs.length != 0) {
			this.tabTags = new String[tabs.length];
			for (int i = 0; i < tabs.length; i++) {
				int tab = tabs[i];
				// Native codes 0 to 4 map to dict, stroke, chars, words and sents; pages follow
				// the order returned.
				if (tab == 0) {
					this.tabTags[i] = "dict";
					dictTabs.addView(defnTabButton);
				} else if (tab == 1) {
					this.tabTags[i] = "stroke";
					dictTabs.addView(strokeTabButton);
				} else if (tab == 2) {
					this.tabTags[i] = "chars";
					dictTabs.addView(charsTabButton);
				} else if (tab == 3) {
					this.tabTags[i] = "words";
					dictTabs.addView(wordsTabButton);
				} else if (tab == 4) {
					this.tabTags[i] = "sents";
					dictTabs.addView(sentsTabButton);
				}
			}
			pagerAdapter.notifyDataSetChanged();
			// The current tab is kept and reselected if it still exists; otherwise the first tab
			// becomes current without selectTab being called.
			if (currentTab != null) {
				for (int i = 0; i < this.tabTags.length; i++) {
					if (this.tabTags[i].equals(currentTab)) {
						selectTab(currentTab);
						return;
					}
				}
			}
			currentTab = this.tabTags[0];
		}
	}

	/**
	 * The fragment is its own toolbar host.
	 */
	@Override
	public final ToolbarHost getToolbarHost() {
		return this;
	}

	@Override
	public final void launchIntent(Intent intent) {
		startActivity(intent);
	}

	/**
	 * Speech ending only clears the highlight on the reader's text view.
	 */
	@Override
	public final void stopSpeech() {
		if (popupHeaderText != null) {
			popupHeaderText.highlightRange(0, 0);
		}
	}
}

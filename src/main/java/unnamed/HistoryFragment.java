/*
 * Shows a paged history screen with one list page per HistoryMode, plus the nested list fragment
 * that fills one page from native engine handles. The outer fragment builds the pager and tab
 * buttons and maps between pager positions and modes, dropping one page when the OCR tab is
 * hidden. It stores the last mode in shared preferences and forwards options-menu actions,
 * category choices and card deletions to the list fragment on the current page. Each list fragment
 * picks its data source from its mode in onCreate and rebuilds section data in reloadData. It
 * turns list positions into data indexes with the adapter's findSectionAt, and sends taps and
 * context-menu items to native calls, the clipboard, dialogs or new pages on the parent's
 * navigator.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.plecoengine.FlashBigCardList;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.Locale;

public class HistoryFragment extends BaseFragment implements View.OnClickListener,
		ContextActionListener, CategoryChooserCallback {

	/**
	 * One history page. Its mode decides which of the handle fields is read; most branches test
	 * both the mode and the matching handle for null before calling into native code.
	 */
	public static class HistoryListFragment extends androidx.fragment.app.ListFragment implements
			CategoryChooserCallback, ContextActionListener {
		/**
		 * Comes from the application's getEngine in onCreate. Besides backing reader-entry mode,
		 * it is read in every mode for engine values by numeric key and for creating card handles.
		 */
		public EngineHandle readerEntries;
		/**
		 * Backs both dictionary-entry mode and searches mode.
		 */
		public ActiveTab dictEntries;
		/**
		 * Assigned only in onCreate and only for OCR mode, so it stays null in the other modes.
		 */
		public SWIGTYPE_p__BelrarenMiniView ocrView;
		/**
		 * Read only in flashcards mode; this class never assigns it.
		 */
		public FlashBigCardList flashCards;
		public HistoryMode mode;
		/**
		 * Set in onCreate to whether engine value 360 is nonzero.
		 */
		public boolean hasPendingFill;

		public HistoryListFragment() {
		}

		/**
		 * Returns the code that onCreateContextMenu uses to choose which flashcard items to keep
		 * (0, 1 or 2 are acted on there). With a support license, the entry at this index is
		 * wrapped in a DefinitionInfo and the application's openEntry result becomes the code.
		 * Without one, a per-mode native call gets the display options from engine value 83. A
		 * mode with no usable handle gives 0.
		 */
		public final int getEntryFlashState(int position) {
			if (BelrarenDroid.hasSupportLicense()) {
				DefinitionInfo entry = null;
				if (mode == HistoryMode.HistoryModeDictEntries
						&& (dictEntries != null)) {
					long val = plecoengineJNI
							.apm(dictEntries.swigCPtr, position);
					entry = new DefinitionInfo(val);
				} else if (mode == HistoryMode.HistoryModeReaderEntries && readerEntries != null) {
					long val = plecoengineJNI
							.apo(readerEntries.swigCPtr, position);
					entry = new DefinitionInfo(val);
				} else if (mode == HistoryMode.HistoryModeOCREntries) {
					// OCR mode returns 0 here directly. In the other modes a null handle falls
					// through to the final else and gives 0 there.
					if (ocrView == null) {
						return 0;
					}
					long val = plecoengineJNI
							.apn(ocrView.nativePtr, position);
					entry = new DefinitionInfo(val);
				} else {
					return 0;
				}
				return ((BelrarenDroid) getContext().getApplicationContext())
						.openEntry(getActivity(), readerEntries, entry);
			} else {
				// The display options are read before any mode check, so this runs even when no
				// branch below matches.
				int displayOptions = (int) BelrarenEngineApi
						.getEngineLongValue(readerEntries, 83L);
				if (mode == HistoryMode.HistoryModeDictEntries
						&& (dictEntries != null)) {
					return plecoengineJNI.and(dictEntries.swigCPtr,
							position, displayOptions);
				}
				if (mode == HistoryMode.HistoryModeReaderEntries
						&& (readerEntries != null)) {
					return plecoengineJNI.anf(readerEntries.swigCPtr,
							position, displayOptions);
				}
				if (mode == HistoryMode.HistoryModeOCREntries
						&& (ocrView != null)) {
					return plecoengineJNI.ane(ocrView.nativePtr,
							position, displayOptions);
				}
				return 0;
			}
		}

		/**
		 * Acts only in flashcards mode, with a card index other than -1 and a non-null list. bau
		 * is given cardIdx; only a result of 0 or more is passed on to bav, and then the page is
		 * reloaded.
		 */
		@Override
		public final void onCardDeleted(int cardIdx) {
			if (mode != HistoryMode.HistoryModeFlashcards) {
				return;
			}
			if (cardIdx == -1) {
				return;
			}
			if (flashCards == null) {
				return;
			}
			int idx = plecoengineJNI.bau(FlashBigCardList.getCPtr(flashCards),
					flashCards, cardIdx);
			if (idx >= 0) {
				plecoengineJNI.bav(FlashBigCardList.getCPtr(flashCards),
						flashCards, idx);
				reloadData();
			}
		}
		
		public final void copyToClipboard(String utfStr, String source) {
			
			String bigstring = plecoengineJNI.Bar(utfStr);
			String trimmed = bigstring.replaceAll("\u3014.*","").replaceAll("/.","");
			
			ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText(source, trimmed);
			clipboard.setPrimaryClip(clip);
			
			Toast.makeText(getActivity(), String.format(Locale.US,"Copied \"%s\" to Clipboard",trimmed), Toast.LENGTH_SHORT).show();
		}
		
		/**
		 * The parameter shadows the mode field, so callers can ask about any mode. Searches mode
		 * reads from dictEntries just as dictionary-entry mode does. A missing handle, or a mode
		 * not listed, gives 0.
		 */
		public final int countForMode(HistoryMode mode) {
			if (mode == HistoryMode.HistoryModeDictEntries
					&& (dictEntries != null)) {
				return plecoengineJNI
						.amv(ActiveTab.getCPtr(dictEntries));
			}
			if (mode == HistoryMode.HistoryModeOCREntries
					&& (ocrView != null)) {
				return plecoengineJNI.akm(ocrView.nativePtr);
			}
			if (mode == HistoryMode.HistoryModeReaderEntries
					&& (readerEntries != null)) {
				return plecoengineJNI
						.ako(readerEntries.swigCPtr);
			}
			if (mode == HistoryMode.HistoryModeSearches
					&& (dictEntries != null)) {
				return plecoengineJNI.afr(ActiveTab.getCPtr(dictEntries));
			}
			if (mode == HistoryMode.HistoryModeFlashcards
					&& (flashCards != null)) {
				return plecoengineJNI.aqw(flashCards.swigCPtr,
						flashCards);
			}
			return 0;
		}

		public final void openEntry(int position) {
			final ListAdapter listAdapter = this.getListAdapter();
			if (listAdapter != null) {
				// a positive offset means the position is a section header
				final int delta = ((HistoryListAdapter) listAdapter)
						.findSectionAt(position);
				if (delta > 0) {
					return;
				}
				// A non-positive delta moves the list position back to a data index. For example,
				// position 5 with delta -2 reads index 3.
				position += delta;
			}
			SWIGTYPE_p__BelrarenMiniView miniView;
			// Searches mode does not test dictEntries for null before this native call. A null
			// string, or a host that is not the main activity, does nothing.
			if (mode == HistoryMode.HistoryModeSearches) {
				String utfStr = plecoengineJNI.By(ActiveTab.getCPtr(dictEntries), position);
				if (utfStr != null) {
					final FragmentActivity activity = getActivity();
					if (!(activity instanceof BelrarenDroidMainActivity)) {
						return;
					}
					((BelrarenDroidMainActivity) activity).searchDictionary(
							8L, utfStr, false);
				}
			} else if (mode == HistoryMode.HistoryModeFlashcards) {
				// Flashcards mode opens a CardInfoFragment that gets the parcelled card list and
				// the index. The page is shown only when the parent fragment is a ToolbarHost.
				if (flashCards != null) {
					CardInfoFragment cardInfo = new CardInfoFragment();
					Bundle args = new Bundle();
					args.putParcelable("com.belraren.chinesesystem.parcel.cardlist",
							flashCards);
					args.putInt(
							"com.belraren.chinesesystem.parcel.cardlistpos",
							position);
					cardInfo.setArguments(args);
					cardInfo.setTargetFragment(getParentFragment(), 0);
					Fragment parent = getParentFragment();
					if (parent instanceof ToolbarHost) {
						((ToolbarHost) parent).getNavigator().showPageWhenReady(cardInfo);
					}
				}
			} else if ((miniView = getMiniView(position)) != null) {
				BelrarenEngineApi.miniViewFlush(miniView);
				DetailsFragment details = new DetailsFragment();
				final Bundle args = new Bundle();
				args.putParcelable("com.belraren.chinesesystem.parcel.miniview",
						miniView);
				args.putBoolean("fill_in_on_scroll", true);
				details.setArguments(args);
				final Fragment fragment = getParentFragment();
				if (fragment instanceof ToolbarHost) {
					((ToolbarHost) fragment).getNavigator().showPageWhenReady(
							details);
				}
			}
		}

		/**
		 * Wraps the native handle for index n in a mini view. It returns null when the handle is 0
		 * or when the mode has no source. Searches and flashcards modes always get null.
		 */
		public final SWIGTYPE_p__BelrarenMiniView getMiniView(int n) {
			if (mode == HistoryMode.HistoryModeDictEntries
					&& (dictEntries != null)) {
				final long handle = plecoengineJNI
						.amo(dictEntries.swigCPtr, n);
				if (handle == 0L) {
					return null;
				}
				return new SWIGTYPE_p__BelrarenMiniView(handle);
			}
			if (mode == HistoryMode.HistoryModeReaderEntries && readerEntries != null) {
				final long handle = plecoengineJNI
						.amq(readerEntries.swigCPtr, n);
				if (handle == 0L) {
					return null;
				}
				return new SWIGTYPE_p__BelrarenMiniView(handle);
			}
			if (mode == HistoryMode.HistoryModeOCREntries
					&& (ocrView != null)) {
				final long handle = plecoengineJNI
						.amp(ocrView.nativePtr, n);
				if (handle != 0L) {
					return new SWIGTYPE_p__BelrarenMiniView(
							handle);
				}
			}
			return null;
		}

		/**
		 * Rebuilds the adapter's counts and section layout, then tells the list to redraw. It does
		 * nothing when no adapter is set, which is the case when onCreate returned early.
		 */
		public final void reloadData() {
			final HistoryListAdapter adapter = (HistoryListAdapter) getListAdapter();
			if (adapter == null) {
				return;
			}
			adapter.headerCount = countForMode(mode);
			// Only entry and searches modes fetch a caption array; in flashcards mode captions
			// stays null, so the list has no sections.
			ItemArray captions = null;
			if (adapter.host.mode == HistoryMode.HistoryModeDictEntries
					&& (adapter.host.dictEntries != null)) {
				final long handl = plecoengineJNI.ahg(adapter.host.dictEntries.swigCPtr);
				if (handl != 0L) { 
					captions = new ItemArray(handl);
				}
			} else if (adapter.host.mode == HistoryMode.HistoryModeOCREntries 
					&& (adapter.host.ocrView != null)) {
				final long handl = plecoengineJNI.ahh(adapter.host.ocrView.nativePtr);
				if (handl != 0L) {
					captions = new ItemArray(handl);
				}
			} else if (adapter.host.mode == HistoryMode.HistoryModeReaderEntries
					&& (adapter.host.readerEntries != null)) {
				final long handl = plecoengineJNI.ahi(adapter.host.readerEntries.swigCPtr);
				if (handl != 0L) {
					captions = new ItemArray(handl);
				}
			} else if (adapter.host.mode == HistoryMode.HistoryModeSearches
					&& (adapter.host.dictEntries != null)) {
				final long handl = plecoengineJNI.ahf(adapter.host.dictEntries.swigCPtr);
				if (handl != 0L) {
					captions = new ItemArray(handl);
				}
			}
			if (captions == null) {
				adapter.sectionBounds = null;
			} else {
				// The caption array is turned into sectionBounds before ahj is called on it.
				adapter.sectionBounds = plecoengineJNI
						.Azb(captions.swigCPtr);
				plecoengineJNI.ahj(captions.swigCPtr, captions);
			}
			// each section takes four values
			if (adapter.sectionBounds == null) {
				adapter.sectionCount = 0;
			} else {
				// Integer division drops a partial group. For example, 12 values give 3 sections,
				// and 10 values give 2.
				adapter.sectionCount = adapter.sectionBounds.length / 4;
			}
			// Runs last, after headerCount, sectionBounds and sectionCount are all updated, so the
			// list reads a consistent state.
			adapter.notifyDataSetChanged();
		}

		public final void refreshIfEnabled() {
			if (BelrarenDroid.hasSupportLicense()) {
				reloadData();
			}
		}

		@Override
		public final void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// Registers this fragment for the list's long presses, so onCreateContextMenu and
			// onContextItemSelected get called.
			getListView().setOnCreateContextMenuListener(this);
		}

		@Override
		public final boolean onContextItemSelected(MenuItem item) {
			final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			// Context item selections are sent to every fragment in turn. Checking that the
			// pressed row belongs to this page's list keeps other pages from acting on a menu they
			// did not open.
			final ViewParent parent = menuInfo.targetView.getParent();
			if (parent.equals(getListView())) {
				int position = menuInfo.position;
				final ListAdapter listAdapter = this.getListAdapter();
				int index;
				if (listAdapter != null) {
					final int delta = ((HistoryListAdapter) listAdapter)
							.findSectionAt(position);
					// A header row has no entry, so the item is left unhandled.
					if (delta > 0) {
						return false;
					}
					index = position + delta;
				} else {
					index = position;
				}
				if (mode == HistoryMode.HistoryModeSearches) {
					if (item.getItemId() == R.id.RecentQuerySearchFor) {
						this.openEntry(index);
						return true;
					}
					if (item.getItemId() == R.id.RecentQueryCopy) {
						
						copyToClipboard(plecoengineJNI.By(
								ActiveTab.getCPtr(dictEntries), index), "Belraren Recent Search");
							
						return true;
					}
					if (item.getItemId() == R.id.RecentQueryDelete) {
						plecoengineJNI.amz(
								ActiveTab.getCPtr(dictEntries), index);
						reloadData();
						return true;
					}
				} else {
					// Passes the raw position, because openEntry makes its own header adjustment.
					if (item.getItemId() == R.id.RecentEntryView) {
						openEntry(position);
						return true;
					}
					// The five flashcard items skip this block and go to the else-if below. Inside
					// it only the copy and delete items are handled.
					if (item.getItemId() != R.id.RecentEntryAddToFlash
							&& item.getItemId() != R.id.RecentEntryAddToFlashCategory
							&& item.getItemId() != R.id.RecentEntryRemoveFromFlash
							&& item.getItemId() != R.id.RecentEntryRemoveFromFlashCategory
							&& item.getItemId() != R.id.RecentEntryFlashInfo) {
						if (item.getItemId() == R.id.RecentEntryCopy) {
							// In flashcards mode the list index is first turned into a card value
							// with getBigCardListInt. Only the first string in the returned array
							// is copied, and only when it is non-null.
							if (mode == HistoryMode.HistoryModeFlashcards) {
								String[] carr;
								String source;
								CardHandle history = BelrarenEngineApi
										.createCardHandleFromEngine(readerEntries);
								if (history != null) {
									if (flashCards != null) {
										int value = BelrarenEngineApi
												.getBigCardListInt(
														flashCards,
														index);
										carr = plecoengineJNI
												.Db(CardHandle.getCPtr(history),
														value);
										if ((carr != null) && (carr.length > 0)) {
											String utf;
											utf = carr[0];
											if (utf != null) {
												source = "Belraren Recent Flashcard";
												copyToClipboard(utf, source);
												return true;
											}
										}
									}
								}
					    	} else {
					    		// Each entry mode has its own native lookup and clip label. An
					    		// unmatched mode or an empty array copies nothing and falls
					    		// through to return true.
					    		String[] carr;
								String source;
					    		
					    		if (mode == HistoryMode.HistoryModeDictEntries
										&& (dictEntries != null)) {
									carr = plecoengineJNI.Bg(
											ActiveTab.getCPtr(dictEntries), index);
									source = "Belraren Recent Entry";
								} else if (mode == HistoryMode.HistoryModeReaderEntries
										&& (readerEntries != null)) {
									carr = plecoengineJNI.Bag(
											EngineHandle.getCPtr(readerEntries), index);
									source = "Belraren Recent Reader Entry";
								} else if (mode == HistoryMode.HistoryModeOCREntries
										&& (ocrView != null)) {
									carr = plecoengineJNI.Bh(
											SWIGTYPE_p__BelrarenMiniView.getCPtr(ocrView), index);
									source = "Belraren Recent OCR Entry";
								} else {
									carr = null;
									source = null;
								}
								if ((carr != null) && (carr.length > 0)) {
									String utf;
									utf = carr[0];
									if (utf != null) {
										copyToClipboard(utf, source);
										return true;
							    	}
								}
					    	}
						} else {
							// Any item not handled here returns false so other handlers can take
							// it.
							if (item.getItemId() != R.id.RecentEntryDelete) {
								return false;
							}
							// A card is removed from the list only when ays returns 0 for it and
							// its value is not -1. Removal then uses the same bau and bav steps as
							// onCardDeleted.
							if (mode == HistoryMode.HistoryModeFlashcards) {
								CardHandle history = BelrarenEngineApi
										.createCardHandleFromEngine(readerEntries);
								if (history != null) {
									if (flashCards != null) {
										int value = BelrarenEngineApi
												.getBigCardListInt(
														flashCards,
														index);
										if (plecoengineJNI
												.ays(
														CardHandle.getCPtr(history),
														value) == 0
												&& value != -1) {
											if (flashCards != null) {
												int realVal = plecoengineJNI
														.bau(
																FlashBigCardList.getCPtr(flashCards),
																flashCards,
																value);
												if (realVal >= 0) {
													plecoengineJNI
															.bav(
																	FlashBigCardList.getCPtr(flashCards),
																	flashCards,
																	realVal);
													reloadData();
													return true;
												}
											}
										}
									}
								}
							} else {
								// Each entry mode deletes through its own native call and then
								// reloads, so the section bounds are rebuilt right away.
								if (mode == HistoryMode.HistoryModeDictEntries
										&& (dictEntries != null)) {
									plecoengineJNI
											.amy(dictEntries.swigCPtr,
													index);
									reloadData();
									return true;
								}
								if (mode == HistoryMode.HistoryModeReaderEntries
										&& (readerEntries != null)) {
									plecoengineJNI
											.akn(readerEntries.swigCPtr,
													index);
									reloadData();
									return true;
								}
								if (mode == HistoryMode.HistoryModeOCREntries
										&& (ocrView != null)) {
									plecoengineJNI
											.akl(ocrView.nativePtr,
													index);
									reloadData();
									return true;
								}
							}
						}
					} else if (mode != HistoryMode.HistoryModeFlashcards) {
						final SWIGTYPE_p__BelrarenMiniView miniView;
						if ((miniView = getMiniView(index)) != null) {
							// With a support license, the flash-info and add-to-category items are
							// taken without any action. Every other flashcard item creates a note
							// through the application, with EntryFlashListener as the callback.
							if (BelrarenDroid.hasSupportLicense()) {
								DefinitionInfo entry;
								entry = BelrarenEngineApi.wrapMiniViewChild(miniView);
								if (item.getItemId() == R.id.RecentEntryFlashInfo) {
									return true;
								}
								if (item.getItemId() == R.id.RecentEntryAddToFlashCategory) {
									return true;
								}
								((BelrarenDroid) getContext().getApplicationContext()).createAnkiNoteSimple(getActivity(), readerEntries, entry, new EntryFlashListener(this));
							} else {
								// Removal first asks for confirmation; RemoveFlashListener is
								// given the mini view for the Yes button.
								if (item.getItemId() == R.id.RecentEntryRemoveFromFlash) {
									final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
									builder.setTitle("Remove From Flashcards");
									builder.setMessage("Are you sure you want to delete the flashcard that links to this dictionary word?");
									builder.setPositiveButton("Yes", new RemoveFlashListener(this,miniView));
									builder.setNegativeButton("No", new DialogCloseListener((byte) 0));
									builder.setOnCancelListener(new NoOpCancelListener());
									builder.create().show();
									return true;
								}
								// The mini view page opens only when the query returns a positive
								// key and the parent is a ToolbarHost. The list is refreshed
								// either way.
								if (item.getItemId() == R.id.RecentEntryRemoveFromFlashCategory) {
									final int displayOptions;
									int entryKey;
									displayOptions = (int) BelrarenEngineApi
											.getEngineLongValue(readerEntries, 83L);
									entryKey = BelrarenEngineApi.miniViewQueryWithType(
											miniView,
											CardTypes.REMOVE_FROM_CATEGORY, displayOptions);
									if (entryKey > 0 && getParentFragment() instanceof ToolbarHost) {
										BelrarenDroid.showMiniView(getActivity(),
												(ToolbarHost) getParentFragment(),
												entryKey, displayOptions, miniView,
												new ActionCallback2(this));
									}
									refreshIfEnabled();
									return true;
								}
								// When the mini view is ready and engine value 209 is 0, only a
								// message dialog is shown and nothing is added.
								if (BelrarenEngineApi.isMiniViewReady(miniView)
										&& BelrarenEngineApi.getEngineLongValue(
												readerEntries,
												209L) == 0L) {
									BelrarenDroid.showCharSequenceDialog(getActivity(),
											getString(R.string.noecflash_title),
											getString(R.string.noecflash_message));
									return true;
								}
								// Any other flashcard item on this path is handled as an add,
								// queried with -1 in place of display options.
								int entryKey;
								entryKey = BelrarenEngineApi.miniViewQueryWithType(miniView, CardTypes.ADD_TO_FLASH, -1);
								if (entryKey > 0 && getParentFragment() instanceof ToolbarHost) {
									int displayOptions;
									displayOptions = (int) BelrarenEngineApi
											.getEngineLongValue(readerEntries, 83L);
									BelrarenDroid.showMiniView(
											getActivity(),
											(ToolbarHost) getParentFragment(),
											entryKey,
											displayOptions,
											miniView, new ActionCallback2(this));
								}
								refreshIfEnabled();
							}
						}
					}
					// Reached by every handled path in the non-search modes, including ones that
					// did nothing, so the selection counts as handled.
					return true;
				}
			}
			return false;
		}

		@Override
		public final void onCreate(Bundle savedInstanceState) {

			super.onCreate(savedInstanceState);
			// Without an engine, the method returns before mode and the adapter are set, so later
			// mode checks all fail.
			readerEntries = ((BelrarenDroid) getActivity()
					.getApplicationContext()).getEngine(getActivity());
			if (readerEntries == null) {
				return;
			}

			dictEntries = ((BelrarenDroid) getActivity().getApplicationContext())
					.getOrCreateEngineHandle();

			final Bundle args = getArguments();
			// Requires arguments with a "mode" entry; getArguments returning null would throw
			// here.
			mode = (HistoryMode) args.getSerializable("mode");

			if (mode == HistoryMode.HistoryModeOCREntries) {
				BelrarenDroid appContext;
				appContext = (BelrarenDroid) getActivity()
						.getApplicationContext();
				// The OCR view is requested with the negation of abc, which is read from the
				// application's shared engine handle.
				ocrView = appContext
						.getOrCreateOcrView(!plecoengineJNI.abc(EngineHandle.getCPtr(BelrarenDroid.engineHandle)));
			}

			// The adapter is created after mode and all handles are set.
			this.setListAdapter(new HistoryListAdapter(this, getActivity()));
			this.setHasOptionsMenu(false);
			if (BelrarenEngineApi.getEngineLongValue(readerEntries,
					360L) != 0L) {
				hasPendingFill = true;

			} else {
				hasPendingFill = false;
			}
		}

		/**
		 * Only entry modes can be bulk-added to flashcards, so searches and flashcards modes
		 * return early. Only the first chosen category is used, so categoryIds must have at least
		 * one element. CardImportClickListener is given that category for the Yes button.
		 */
		@Override
		public final void onCategoriesChosen(String categoryID,
				int[] categoryIds, String categoryName) {
			final CardHandle card = BelrarenEngineApi.createCardHandleFromEngine(
					readerEntries);
			if (card == null) {
				return;
			}
			if (mode == HistoryMode.HistoryModeSearches) {
				return;
			}
			if (mode == HistoryMode.HistoryModeFlashcards) {
				return;
			}
			final int category = categoryIds[0];
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					getActivity());
			builder.setTitle("Dump To Flashcards");
			builder.setMessage("Are you sure you want to add ALL of these entries to the flashcard category \""
					+ BelrarenEngineApi.getCardLabel(card, category) + "\"?");
			builder.setPositiveButton("Yes", new CardImportClickListener(this,
					category));
			builder.setNegativeButton("No", null);
			builder.create().show();
		}

		/**
		 * openEntry ignores taps on header rows.
		 */
		@Override
		public final void onListItemClick(ListView view, View v, int position, long id) {
			openEntry(position);
		}

		@Override
		public final void onResume() {
			super.onResume();
			// Theme colours and the selector are applied again on every resume.
			getListView().setBackgroundColor(
					BelrarenDroid.backgroundColor);
			getListView().setCacheColorHint(
					BelrarenDroid.backgroundColor);
			getListView().setSelector(
					BelrarenDroid.createPressedFocusDrawable());
			// Flashcards mode loads its data through an AsyncTask on the thread pool. The other
			// modes reload synchronously.
			if (mode == HistoryMode.HistoryModeFlashcards) {
				new FlashCardsLoadTask(this).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, new Void[] { null,
								null });
			} else {
				reloadData();
			}
		}

		/**
		 * Searches and flashcards modes each inflate a fixed menu. Entry modes inflate the full
		 * entry menu and then remove flashcard items based on getEntryFlashState.
		 */
		@Override
		public final void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuinfo) {
			super.onCreateContextMenu(menu, v, menuinfo);
			final MenuInflater inflater = getActivity().getMenuInflater();
			if (mode == HistoryMode.HistoryModeSearches) {
				inflater.inflate(R.menu.recent_query_context_menu, menu);
			} else if (mode == HistoryMode.HistoryModeFlashcards) {
				inflater.inflate(R.menu.recent_card_context_menu, menu);
			} else {
				final AdapterView.AdapterContextMenuInfo aMenuInfo = (AdapterView.AdapterContextMenuInfo) menuinfo;
				int position;
				int index;
				position = aMenuInfo.position;
				final ListAdapter listAdapter = this.getListAdapter();
				if (listAdapter != null) {
					final int delta = ((HistoryListAdapter) listAdapter)
							.findSectionAt(position);
					if (delta > 0) {
						// A header row inflates nothing, so the menu is empty and no menu appears.
						return;
					}
					index = position + delta;
				} else {
					index = position;
				}
				inflater.inflate(
						R.menu.recent_entry_context_menu,
						menu);
				final int addable = getEntryFlashState(index);

				// With a license, state 0 keeps only add-to-flash, state 2 keeps only
				// add-to-category and state 1 keeps neither. Both remove items are always dropped,
				// and flash info stays.
				if (BelrarenDroid.hasSupportLicense()) {
					if (addable == 0) {
						menu.removeItem(R.id.RecentEntryAddToFlashCategory);
					} else if (addable == 2) {
						menu.removeItem(R.id.RecentEntryAddToFlash);
					} else if (addable == 1) {
						menu.removeItem(R.id.RecentEntryAddToFlash);
						menu.removeItem(R.id.RecentEntryAddToFlashCategory);
					}
					menu.removeItem(R.id.RecentEntryRemoveFromFlash);
					menu.removeItem(R.id.RecentEntryRemoveFromFlashCategory);
				} else {
					// Without a license, flash info is dropped. State 0 keeps only the add item.
					// State 2 keeps add-to-category and remove. State 1 keeps both remove items,
					// but drops remove-from-category when engine value 83 is negative. Any other
					// value leaves all four.
					menu.removeItem(R.id.RecentEntryFlashInfo);
					if (addable == 0) {
						menu.removeItem(R.id.RecentEntryAddToFlashCategory);
						menu.removeItem(R.id.RecentEntryRemoveFromFlash);
						menu.removeItem(R.id.RecentEntryRemoveFromFlashCategory);
					} else if (addable == 2) {
						menu.removeItem(R.id.RecentEntryAddToFlash);
						menu.removeItem(R.id.RecentEntryRemoveFromFlashCategory);
					} else if (addable == 1) {
						menu.removeItem(R.id.RecentEntryAddToFlash);
						menu.removeItem(R.id.RecentEntryAddToFlashCategory);
						if (!BelrarenDroid.hasSupportLicense()
								&& (int) BelrarenEngineApi.getEngineLongValue(readerEntries, 83L) < 0) {
							menu.removeItem(R.id.RecentEntryRemoveFromFlashCategory);
						}
					}
				}
			}
		}
	}


	/**
	 * Created in onCreateView. Until then currentPosition falls back to the saved preference.
	 */
	public ViewPager pager;

	public ModePagerAdapter pagerAdapter;

	public Button dictButton;

	public Button readerButton;

	public Button ocrButton;

	public Button searchesButton;

	public Button cardsButton;

	/**
	 * True when BelrarenDroid.currentPath is null. The OCR page is then left out and later modes
	 * are shifted down one pager position.
	 */
	public boolean skipOcrTab = false;

	public HistoryFragment() {
	}

	/**
	 * Turns a pager position into a mode. With skipOcrTab set, positions 2 and up move up by one:
	 * position 2 gives ordinal 3 and position 3 gives ordinal 4. Out-of-range results fall back to
	 * ordinal 0.
	 */
	public final HistoryMode modeForPosition(int position) {
		
		// with the OCR tab hidden, later pages are shifted down by one
		if (skipOcrTab && position >= 2) {
			position += 1;
		}

		if (position < 0 || position >= HistoryMode.values().length) {
			position = 0;
		}

		return HistoryMode.values()[position];
	}

	@Override
	public final void onCategoriesChosen(String categoryID,
			int[] categoryIds, String categoryName) {
		// Does nothing when the current page's fragment does not exist yet.
		final HistoryListFragment fragment = currentFragment();
		if (fragment == null) {
			return;
		}
		fragment.onCategoriesChosen(categoryID, categoryIds, categoryName);
	}
	
	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.history, menu);
	}

	@Override
	public final CharSequence getTitle() {
		return "History";
	}

	/**
	 * Each button is selected when the mode at idx is its own, so the tab bar follows the pager.
	 */
	public final void updateTabSelection(int idx) {
		HistoryMode mode = modeForPosition(idx);
		dictButton.setSelected(mode == HistoryMode.HistoryModeDictEntries);
		readerButton.setSelected(mode == HistoryMode.HistoryModeReaderEntries);
		ocrButton.setSelected(mode == HistoryMode.HistoryModeOCREntries);
		searchesButton.setSelected(mode == HistoryMode.HistoryModeSearches);
		cardsButton.setSelected(mode == HistoryMode.HistoryModeFlashcards);
	}

	public final HistoryListFragment currentFragment() {
		// The tag is a fixed prefix plus the current position. The lookup gives null until that
		// page's fragment exists, and the cast assumes every page is a HistoryListFragment.
		final String tag = StringUtils2.concat("android:switcher:2131296520:", currentPosition());
		return (HistoryListFragment) getChildFragmentManager()
				.findFragmentByTag(tag);

	}


	@Override
	public final void onCreate(Bundle savedInstanceState) {
		final FragmentActivity activity = getActivity();
		final BelrarenDroid appContext = (BelrarenDroid) activity
				.getApplicationContext();
		// The options menu is turned on only when an engine is available.
		if (appContext.getEngine(activity) == null) {
			super.onCreate(savedInstanceState);
			return;
		}
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	/**
	 * Uses the pager when it exists. Before that it turns the saved mode ordinal into a position.
	 * For example, saved ordinal 4 with the OCR tab hidden gives position 3. It also updates
	 * skipOcrTab as a side effect.
	 */
	public final int currentPosition() {
		int val;
		if (pager != null) {
			return pager.getCurrentItem();
		}
		if (getActivity() == null) {
			return 0;
		}

		final SharedPreferences prefs = getActivity().getSharedPreferences(
				"historyprefs", 0);

		HistoryMode mode = HistoryMode.HistoryModeDictEntries;
		// A saved value outside the enum's range leaves the default dictionary-entry mode.
		if (prefs != null && (val = prefs.getInt("historylastscreen",0)) >= 0 && val < HistoryMode.values().length) {
			mode = HistoryMode.values()[val];
		}
		
		skipOcrTab = (BelrarenDroid.currentPath == null);
		
		int position = mode.ordinal();
		if (skipOcrTab && position > 2) {
			position -= 1;
		}

		if (position < 0 || position >= HistoryMode.values().length) {
			position = 0;
		}


		return position;
	}

	@Override
	public final void onCardDeleted(int cardIdx) {
		// The card is first removed from the current page. Then confirmExit(false) is called on
		// the navigator field, or on the parent when that is a NavigationFragment.
		if (currentFragment() != null) {
			currentFragment().onCardDeleted(cardIdx);
		}
		NavigationFragment navigationFragment = navigator;
		if (navigationFragment == null
				&& getParentFragment() instanceof NavigationFragment) {
			navigationFragment = (NavigationFragment) getParentFragment();
		}
		if (navigationFragment != null) {
			navigationFragment.confirmExit(false);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final SharedPreferences prefs;

		int val;
		prefs = getActivity()
				.getSharedPreferences("historyprefs", 0);
		// Starts from the saved mode. Only a saved value below the number of modes is used.
		HistoryMode lastViewed = HistoryMode.HistoryModeDictEntries;
		if (prefs != null) {
			val = prefs.getInt("historylastscreen", 0);
			if (val < HistoryMode.values().length) {
				lastViewed = HistoryMode.values()[val];
			}
		}

		HistoryMode desired = lastViewed;
		// The jump_to_ocr and jump_to_reader arguments apply only on first creation. After a
		// restore, is_restored is set and the saved mode wins.
		if (savedInstanceState == null || 
				!savedInstanceState.getBoolean("is_restored", false)) {
			final Bundle args = getArguments();
			if (args != null && 
					args.getBoolean("jump_to_ocr")) {
				desired = HistoryMode.HistoryModeOCREntries;
			} else if (args != null 
					&& args.getBoolean("jump_to_reader")) {
				desired = HistoryMode.HistoryModeReaderEntries;
			}
		}

		final View view = inflater.inflate(R.layout.history, null);
		applyTheme(view.findViewById(R.id.HistoryControlsBar));
		dictButton = (Button) view.findViewById(R.id.HistoryDictButton);
		readerButton = (Button) view.findViewById(R.id.HistoryReaderButton);
		ocrButton = (Button) view.findViewById(R.id.HistoryOCRButton);
		searchesButton = (Button) view.findViewById(R.id.HistorySearchesButton);
		cardsButton = (Button) view.findViewById(R.id.HistoryCardsButton);
		dictButton.setOnClickListener(this);
		readerButton.setOnClickListener(this);
		ocrButton.setOnClickListener(this);
		searchesButton.setOnClickListener(this);
		cardsButton.setOnClickListener(this);

		skipOcrTab = false;
		// With the OCR tab hidden, a request for OCR mode falls back to dictionary entries.
		if (BelrarenDroid.currentPath == null) {
			ocrButton.setVisibility(View.GONE);
			skipOcrTab = true;
			desired = (desired == HistoryMode.HistoryModeOCREntries) ? 
					HistoryMode.HistoryModeDictEntries : desired;
		}

		pager = (ViewPager) view.findViewById(R.id.HistoryPager);
		pagerAdapter = new ModePagerAdapter(this, getChildFragmentManager());
		pager.setAdapter(pagerAdapter);

		pager.setOnPageChangeListener(new PageChangeListener(this, (byte) 6));

		pagerAdapter.notifyDataSetChanged();

		// Turns the mode ordinal into a pager index. With OCR hidden, ordinals above 2 shift down
		// one, so ordinal 4 becomes index 3.
		int idx;
		idx = desired.ordinal();
		if (skipOcrTab && idx > 2) {
			idx -= 1;
		}

		if (idx < 0 || idx >= HistoryMode.values().length) {
			idx = 0;
		}
		
		pager.setCurrentItem(idx);

		// The tab buttons are updated here directly rather than through the page-change listener.
		updateTabSelection(idx);

		return view;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		final HistoryListFragment fragment = currentFragment();
		if (fragment == null) {
			return false;
		}
		int itemId = item.getItemId();
		if (itemId == R.id.HistoryDumpFlashcards) {
			// Only entry modes can be bulk-added to flashcards; the other modes get an explanatory
			// dialog.
			if (fragment.mode == HistoryMode.HistoryModeSearches || fragment.mode == HistoryMode.HistoryModeFlashcards) {
				BelrarenDroid.showCharSequenceDialog(fragment.getActivity(),
						"Can't Dump to Flashcards",
						"Sorry, only a list of recent dictionary entries can be dumped to flashcards.");
			} else {
				CategoryPickerFragment availableCategories = new CategoryPickerFragment();
				Bundle bundle = new Bundle();
				bundle.putBoolean("categorySkipRoot", true);
				availableCategories.setArguments(bundle);
				// The picker's target fragment is the parent of the current page.
				availableCategories.setTargetFragment(fragment.getParentFragment(), 0);
				Fragment parent = fragment.getParentFragment();
				if (parent instanceof ToolbarHost) {
					((ToolbarHost) parent).getNavigator().showPageWhenReady(
							availableCategories);
				}

			}
			return true;
		}
		if (itemId == R.id.HistoryClearAll) {
			// Flashcards mode cannot be cleared, so a dialog explains this and the item counts as
			// handled.
			if (fragment.mode == HistoryMode.HistoryModeFlashcards) {
				BelrarenDroid.showCharSequenceDialog(fragment.getActivity(),
						"Can't Clear Flashcards",
						"This tab simply displays a list of your most recently modified flashcards - pulling that data directly from your flashcard database - so there's no way to \"clear\" it.\n\nHowever, you can tap-hold on an individual card and choose \"Delete Card\" from the popup menu to permanently delete it.");
				return true;
			}
			final AlertDialog.Builder b = new AlertDialog.Builder(
					fragment.getActivity());
			b.setTitle("Clear History");
			// The message depends on the mode. If no branch matches, the dialog shows with only a
			// title. HistoryDeleteClickListener does the clearing on Yes.
			if (fragment.mode == HistoryMode.HistoryModeDictEntries
					&& (fragment.dictEntries != null)) {
				b.setMessage("Are you sure you want to erase your recently viewed dictionary entry history?");
			} else if (fragment.mode == HistoryMode.HistoryModeSearches
					&& (fragment.dictEntries != null)) {
				b.setMessage("Are you sure you want to erase your recent dictionary search history?");
			} else if (fragment.mode == HistoryMode.HistoryModeReaderEntries
					&& (fragment.readerEntries != null)) {
				b.setMessage("Are you sure you want to erase your recently viewed reader entry history?");
			} else if (fragment.mode == HistoryMode.HistoryModeOCREntries
					&& (fragment.ocrView != null)) {
				b.setMessage("Are you sure you want to erase your recently viewed OCR entry history?");
			}
			b.setPositiveButton("Yes", new HistoryDeleteClickListener(fragment));
			b.setNegativeButton("No", null);
			b.create().show();
			return true;
		}
		return false;
	}

	@Override
	public final void onPause() {
		super.onPause();
		final SharedPreferences prefs;
		prefs = getActivity()
				.getSharedPreferences("historyprefs", 0);
		if (prefs != null) {
			final SharedPreferences.Editor editor = prefs.edit();
			// Stores the mode ordinal, not the pager index, so the saved value stays correct
			// whether or not the OCR tab is hidden. commit writes it synchronously.
			editor.putInt("historylastscreen", 
					modeForPosition(currentPosition()).ordinal());
			editor.commit();
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		// Read back in onCreateView so that launch arguments are not applied again after
		// recreation.
		outState.putBoolean("is_restored", true);
	}

	@Override
	public final void onClick(View view) {
		// Starts from the current page's mode, so a view that matches no button leaves the page
		// unchanged.
		HistoryMode desired = modeForPosition(currentPosition());

		if (view == dictButton) {
			desired = HistoryMode.HistoryModeDictEntries;
		} else if (view == readerButton) {
			desired = HistoryMode.HistoryModeReaderEntries;
		} else if (view == ocrButton) {
			desired = HistoryMode.HistoryModeOCREntries;
		} else if (view == searchesButton) {
			desired = HistoryMode.HistoryModeSearches;
		} else if (view == cardsButton) {
			desired = HistoryMode.HistoryModeFlashcards;
		}

		int idx;
		// Uses the same ordinal-to-index shift as onCreateView, with out-of-range indexes falling
		// back to 0.
		idx = desired.ordinal();
		if (skipOcrTab && idx > 2) {
			idx -= 1;
		}

		if (idx < 0 || idx >= HistoryMode.values().length) {
			idx = 0;
		}
		pager.setCurrentItem(idx);
		updateTabSelection(idx);
	}
}

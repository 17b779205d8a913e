/*
 * Shows a pager of up to three pages (a document's table of contents, its bookmarks and the
 * recent-files list) and sends taps and context-menu choices to the target reader fragment or to
 * the main activity. onCreate loads the shared bookmark storage, picks the current document from
 * the arguments by path or by index, and works out whether contents exist. onCreateView builds the
 * pager and tab buttons from that state, so onCreate must run first. Tab numbers 1, 2 and 3 stand
 * for contents, bookmarks and recent files, and page numbers drop by one when there is no contents
 * page. onPause saves storage and records the last page in preferences, which onCreateView reads
 * back to choose the starting tab. Static helpers create or rename bookmarks through a name
 * dialog.
 */
package com.belraren.chinesesystem;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BaseFragment;
import unnamed.BookmarkListAdapter;
import unnamed.BookmarkNameEditorListener;
import unnamed.BookmarkNameOkListener;
import unnamed.BookmarksOwner;
import unnamed.ClearConfirmListener;
import unnamed.DialogFocusListener;
import unnamed.DocumentRef;
import unnamed.EngineHandle;
import unnamed.NcxParser;
import unnamed.PageChangeListener;
import unnamed.ReaderMenuListener;
import unnamed.ScrollListener;
import unnamed.DialogCloseListener;

public class BookmarksFragment extends BaseFragment implements View.OnClickListener, ScrollListener, AdapterView.OnItemClickListener { 
   // List tags
   protected static final String EPUB_LIST_TAG = "bookmarks_document_path";
   /**
    * Argument key for an index into the stored documents array; onCreate reads it only when no
    * path argument is given.
    */
   protected static final String DOC_INDEX_LIST_TAG = "bookmarks_document_index";

   // Info about what document the bookmarks fragment was launched with.
   public DocumentRef currentDocument;
   /**
    * Index the engine returns for a plecodoc document; it stays -1 when the URI is not of the form
    * plecodoc:N-M or parsing fails, and onItemClick then ignores engine contents rows.
    */
   public int docIndex = -1;
   public NcxParser epubNavMap = null; // Used for EPUBs only.

   /**
    * Set in onCreate when either a plecodoc URI or an EPUB nav map is found; it decides whether
    * the contents page and tab exist, and that shifts the other pages by one.
    */
   public boolean hasToc;
   /**
    * Scroll offset of the contents list measured in rows, where a fraction means part of a row; it
    * is read from the arguments.
    */
   public double tocScrollPosition = 0.0;

   public BookmarkStorage documentStore;
   /**
    * Stored documents in getSortedDocuments order, backing the recent-files list; list positions
    * index into this array, so it is reloaded after a deletion.
    */
   public DocumentRef[] documents;

   public BookmarkClipAdapter bookmarkAdapter;
   public BookmarkListAdapter recentFilesAdapter;

   public ViewPager pager;

   public EngineHandle engineHandle;
   
   public DraggableListView bookmarksListView;
   public ListView recentFilesListView;
   public ListView tocListView;

   public LinearLayout controlsBar;
   public Button clearAllButton;
   public Button tocTabButton;
   public Button bookmarksTabButton;
   public Button recentFilesTabButton;
   /**
    * 1 = contents, 2 = bookmarks, 3 = recent files; onClick uses it to decide what the clear-all
    * button clears.
    */
   public int currentTab;

   /**
    * Rejects a null or empty name with an error dialog and returns false; otherwise builds a
    * Bookmark from the text, position and percentage, hands it to doc.addBookmark and returns
    * true.
    */
   public static boolean addBookmarkFromName(Context context, DocumentRef doc, Editable name, int pos, double perc) {
      if (name == null || name.length() == 0) {
         BelrarenDroid.showCharSequenceDialog(context, context.getString(R.string.bookmarks_invalid_name_title), context.getString(R.string.bookmarks_invalid_name_text));
         return false;
      }

      Bookmark b = new Bookmark();
      b.name = name.toString();
      b.position = pos;
      b.percentage = perc;
      doc.addBookmark(b);
      return true;
   }

   /**
    * Uses the same empty-name check as addBookmarkFromName; index must be a valid index into
    * doc.bookmarks.
    */
   public static boolean renameBookmark(Context context, DocumentRef doc, int index, Editable name) {
      if (name == null || name.length() == 0) {
         BelrarenDroid.showCharSequenceDialog(context, context.getString(R.string.bookmarks_invalid_name_title), context.getString(R.string.bookmarks_invalid_name_text));
         return false;
      }
      doc.bookmarks[index].name = name.toString();
      return true;
   }

   /**
    * A non-negative index opens the rename form prefilled with that bookmark's name; a negative
    * index opens the new-bookmark form with a default name. The OK button and the keyboard's
    * editor action both get the same index, document, field, position and percentage.
    */
   public static void showBookmarkNameDialog(final FragmentActivity context, final DocumentRef doc, final int index, final int pos, final double perc) {
      AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
      String oldName;
      if (index >= 0) {
         alertbox.setTitle(R.string.bookmarks_rename_title);
         alertbox.setMessage(R.string.bookmarks_rename_text);
         oldName = doc.bookmarks[index].name;
      }
      else {
         alertbox.setTitle(R.string.bookmarks_new_title);
         alertbox.setMessage(R.string.bookmarks_new_text);
         oldName = "New Bookmark";
      }

      final EditText bookmarkName = BelrarenDroid.createInputField(alertbox, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, oldName, "Name");
      alertbox.setPositiveButton("OK", new BookmarkNameOkListener(index, context, doc, bookmarkName, pos, perc));
      alertbox.setNegativeButton("Cancel", new DialogCloseListener((byte) 0));

      final AlertDialog dialog = alertbox.create();
      
      // Selecting all of the prefilled text lets the first keystroke replace it instead of
      // appending to it.
      bookmarkName.setSelection(0, bookmarkName.getText().length());
      // These listeners are attached after create() because they need the dialog object itself.
      bookmarkName.setOnFocusChangeListener(new DialogFocusListener(dialog, (byte) 0));
      bookmarkName.setOnEditorActionListener(new BookmarkNameEditorListener(index, context, doc, bookmarkName, dialog, pos, perc));
      dialog.show();
   }

   // A bookmark was dragged from one position to another; move it there and shift the ones in between.
   @Override
   public final void onScrolled(int oldIndex, int newIndex) {
      if (this.currentDocument != null && this.currentDocument.bookmarks != null) {
         // Worked case: [A,B,C,D] with oldIndex 0 and newIndex 2 saves A, shifts left to
         // [B,C,C,D], then stores A at 2, giving [B,C,A,D]; a move from 2 to 0 shifts right
         // instead. Equal indexes leave the array alone.
         if (oldIndex < this.currentDocument.bookmarks.length && newIndex < this.currentDocument.bookmarks.length && oldIndex != newIndex) {
            Bookmark temp = this.currentDocument.bookmarks[oldIndex];
            if (oldIndex < newIndex) {
               while (oldIndex < newIndex) {
                  this.currentDocument.bookmarks[oldIndex] = this.currentDocument.bookmarks[++oldIndex];
               }
            }
            else {
               while (oldIndex > newIndex) {
                  this.currentDocument.bookmarks[oldIndex] = this.currentDocument.bookmarks[--oldIndex];
               }
            }

            this.currentDocument.bookmarks[newIndex] = temp;
         }

         // The adapter is refreshed whenever a bookmark array exists, even if no move took place.
         this.bookmarkAdapter.notifyDataSetChanged();
      }
   }

   /**
    * Document type 5 jumps by position plus percentage; other types use the position alone. If the
    * reader is busy, the jump is dropped, but the page still closes (navigator.confirmExit(false)).
    */
   public final void goToBookmark(int index) {
      androidx.fragment.app.Fragment parent = this.getTargetFragment();
      if (parent != null && parent instanceof ReaderMenuListener) {
         ReaderMenuListener listener = (ReaderMenuListener)parent;

         // index must be valid for the current document's bookmarks.
         Bookmark b = this.currentDocument.bookmarks[index];
         int location = b.position;
         double percentage = b.percentage;
         
         // The target is cast to the reader fragment class, so it must be a
         // BelrarenDocumentReaderFragment and not just any ReaderMenuListener.
         BelrarenDocumentReaderFragment reader = (BelrarenDocumentReaderFragment) listener;
         if (!reader.isDetached()) {
            // A bookmark jump starts a new Back history.
            ArrayList selection = reader.ebookBackStack;
            if (selection != null) {
               selection.clear();
               reader.updateBackMenu();
            }
            if (reader.isResumed()) {
               if (reader.viewMode == 5) {
                  reader.jumpToPosition(new double[]{location, percentage}, true);
               }
               else {
                  reader.scrollToOffset(location);
               }
            }
            else {
               // The reader isn't ready yet; it jumps there once it is.
               reader.lastLocation = location;
               // lastLocation also receives the position, and the pending chapter field holds the
               // bookmark position, not a chapter number.
               reader.pendingJump = true;
               reader.pendingJumpChapter = location;
               reader.pendingJumpFraction = percentage;
            }
         }
      }

      // Reached on every path, including when there is no reader target or the reader is detached.
      navigator.confirmExit(false);
   }

   /**
    * Under a reader, the file is opened through the reader's activity; otherwise through this
    * fragment's own activity. Only the reader path closes this page.
    */
   public final void openRecentFile(int index) {
      androidx.fragment.app.Fragment parent = this.getTargetFragment();
      if (parent != null && parent instanceof ReaderMenuListener) {
         ReaderMenuListener listener = (ReaderMenuListener)parent;
      
         // index must be valid for documents, as it comes from the recent-files list row.
         Uri file = this.documents[index].getURI();
      
         // This is the code that handles reopening files through the recent files system.
         ((BelrarenDroidMainActivity) ((BelrarenDocumentReaderFragment) listener).getActivity()).openReaderFile(file);
         navigator.confirmExit(false);
      }
      else {
         BelrarenDroidMainActivity parent2 = (BelrarenDroidMainActivity)this.getActivity();
         parent2.openReaderFile(this.documents[index].getURI());
      }
   }
   
   public final void goToTocEntry(int index) {
      androidx.fragment.app.Fragment parent = this.getTargetFragment();
      if (parent != null && parent instanceof ReaderMenuListener) {
         ReaderMenuListener listener = (ReaderMenuListener) parent;

         // How far the table of contents is scrolled, measured in rows.
         View v = this.tocListView.getChildAt(0);
         int top = -v.getTop();
         int position = this.tocListView.getFirstVisiblePosition();
         // Example: rows 40 px high, first visible position 3 and that row's top at -10 px give
         // (10 + 3 * 40) / 40 = 3.25 rows. This needs at least one visible child row.
         double scrollPosition = (double)(top + position * v.getHeight()) / (double)v.getHeight();

         BelrarenDocumentReaderFragment reader = (BelrarenDocumentReaderFragment) listener;
         // For other view modes, or an index outside reader.chapters, the jump is skipped, but the
         // scroll position is still stored and the page still exits.
         if (reader.viewMode == 5 && index >= 0 && index < reader.chapters.length) {
            if (reader.isResumed()) {
               // With a cover image, pager page 0 is the cover, so chapter n sits on page n + 1.
               int page = (reader.coverDrawable != null) ? index + 1 : index;
               reader.pagedPager.setCurrentItem(page);
            }
            else {
               // When the reader is not resumed, the chapter index is queued with fraction 0.0,
               // which is the start of that chapter.
               reader.pendingJump = true;
               reader.pendingJumpChapter = index;
               reader.pendingJumpFraction = 0.0;
            }
         }
         reader.tocScrollPosition = scrollPosition;
      }

      navigator.confirmExit(false);
   }

   /**
    * The tab buttons exist only when there is a current document (see onCreateView), which is why
    * they are guarded. The controls bar with the clear-all button is hidden on the contents tab.
    */
   public final void setTab(int mode) {
      this.currentTab = mode;
      if (this.currentDocument != null) { 
         this.tocTabButton.setSelected(mode == 1);
         this.bookmarksTabButton.setSelected(mode == 2);
         this.recentFilesTabButton.setSelected(mode == 3);
      }

      this.controlsBar.setVisibility((this.currentTab == 1) ? View.GONE : View.VISIBLE);
   }
   
   @Override
   public final boolean onContextItemSelected(MenuItem item) {
      // info.position is a row in whichever list opened the menu: bookmark item ids index
      // currentDocument.bookmarks, and file item ids index documents.
      AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
      final int id = item.getItemId();
      
      if (id == R.id.BookmarkGoTo) {
         goToBookmark(info.position);
         return true;
      }
      else if (id == R.id.BookmarkRename) {
         // The index is non-negative here, so the dialog opens in rename mode; -1 and 0.0 only
         // fill the position arguments.
         showBookmarkNameDialog(this.getActivity(), this.currentDocument, info.position, -1, 0.0);
         return true;
      }
      else if (id == R.id.BookmarkDelete) {
         this.currentDocument.deleteBookmark(info.position);
         this.bookmarkAdapter.notifyDataSetChanged();
         return true;
      }
      else if (id == R.id.BookmarkFileGoTo) {
         openRecentFile(info.position);
         return true;
      }
      else if (id == R.id.BookmarkFileDelete) {
         BookmarkStorage store = this.documentStore;
         DocumentRef doc = this.documents[info.position];
         // The lookup and removal run under the store's lock. The entry is matched by reference,
         // not by equals, and storage is saved once, after the first match.
         synchronized (store) {
            DocumentBookmarks bookmarks = store.bookmarks;
            if (bookmarks != null && bookmarks.documents != null) {
               for (int i = 0; i < store.bookmarks.documents.length; i++) {
                  if (store.bookmarks.documents[i] == doc) {
                     DocumentBookmarks.deleteDocument(store.bookmarks, i);
                     store.save();
                     break;
                  }
               }
            }
         }
         // Re-sorting rebuilds the array that list positions refer to, so the adapter must be told
         // afterwards.
         this.documents = this.documentStore.getSortedDocuments();
         this.recentFilesAdapter.notifyDataSetChanged();
         return true;
      }
      else {
         return false;
      }
   }   
   
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      
      // With no engine the method returns at once, leaving documentStore and documents null and
      // currentDocument unset.
      this.engineHandle = ((BelrarenDroid)getActivity().getApplicationContext()).getEngine(getActivity());
      if (this.engineHandle == null) {
         return;
      }

      this.documentStore = ((BelrarenDroid)getActivity().getApplicationContext()).loadBookmarkStorage();
      this.documents = this.documentStore.getSortedDocuments();
      Bundle extras = this.getArguments();
      if ( extras != null ) 
      {
         // See if we were given a document to show bookmarks for or a document to show the table of contents for.
         String bookmarkDocumentPath = extras.getString(BookmarksFragment.EPUB_LIST_TAG);
         DocumentRef document = null;
         // A path argument takes precedence over an index argument. If the path matches no stored
         // document, currentDocument stays null.
         if (bookmarkDocumentPath != null) {
            BookmarkStorage store = this.documentStore;
            synchronized (store) {
               DocumentBookmarks bookmarks = store.bookmarks;
               if (bookmarks != null && bookmarks.documents != null) {
                  for (int i = 0; i < store.bookmarks.documents.length; i++) {
                     DocumentRef candidate = store.bookmarks.documents[i];
                     // Null entries in the stored array are skipped.
                     if (candidate != null && bookmarkDocumentPath.equals(DocumentRef.getPath2(candidate))) {
                        document = store.bookmarks.documents[i];
                        break;
                     }
                  }
               }
            }
            this.currentDocument = document;
         }
         else {
            int bookmarkDocumentIndex = extras.getInt(BookmarksFragment.DOC_INDEX_LIST_TAG, -1);
            if ( bookmarkDocumentIndex >= 0 ) {
               BookmarkStorage store = this.documentStore;
               synchronized (store) {
                  DocumentBookmarks bookmarks = store.bookmarks;
                  if (bookmarks != null) {
                     DocumentRef[] docs = bookmarks.documents;
                     // An out-of-range index leaves currentDocument null.
                     if (docs != null && bookmarkDocumentIndex >= 0 && bookmarkDocumentIndex < docs.length) {
                        document = docs[bookmarkDocumentIndex];
                     }
                  }
               }
               this.currentDocument = document;
            }
         }
         
         extras.getBoolean("launched_from_ocr");
         
         // We can load up our table of contents information here.
         if (this.currentDocument != null) {
            Uri parentURI = this.currentDocument.getURI();
            
            // A plecodoc URI always marks the document as having contents, even when the engine
            // lookup below yields -1.
            if ( parentURI != null && "plecodoc".equals( parentURI.getScheme() ) ) {
               this.hasToc = true;

               // Look up the document's table of contents in the engine.
               if (this.currentDocument != null && this.currentDocument.getURI() != null) {
                  String uri = this.currentDocument.getURI().toString();
                  try {
                     // Both parts must be decimal digits; for example, plecodoc:12-34 gives 12 and
                     // 34. A number too large for a long throws, and the catch then sets -1.
                     final Pattern pattern = Pattern.compile("plecodoc:([0-9]+)-([0-9]+)");
                     Matcher matcher = pattern.matcher(uri);
                     if (matcher.matches()) {
                        long a = Long.parseLong(matcher.group(1));
                        long b = Long.parseLong(matcher.group(2));

                        this.docIndex = plecoengineJNI.aoz(EngineHandle.getCPtr(this.engineHandle), a, b);
                     }
                     else {
                        this.docIndex = -1;
                     }
                  } catch (Exception x) {
                     this.docIndex = -1;
                  }
               }
            }
            else if ((this.epubNavMap = (NcxParser)extras.getSerializable("epub_nav_map")) != null) {
               this.hasToc = true;
            }

            // Set our ToC scroll position.
            if (this.hasToc) {
               // Bundle.getDouble returns 0.0 when the key is absent.
               this.tocScrollPosition = extras.getDouble("toc_default_scroll");
            }
         }
      }
   }
   
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View w = inflater.inflate(R.layout.bookmarks, null);

      this.pager = (ViewPager)w.findViewById(R.id.BookmarksPager);
      this.pager.setAdapter(new BookmarksOwner(this));
      this.pager.setOnPageChangeListener(new PageChangeListener(this, (byte) 0));

      this.controlsBar = (LinearLayout) w.findViewById( R.id.BookmarksControlsBar );
      this.clearAllButton = (Button)w.findViewById( R.id.BookmarksClearAllButton );
      this.clearAllButton.setOnClickListener( this );
      final View topBar = w.findViewById( R.id.BookmarksTopBar );

      // 3 also stays the start tab when there is no current document. In that case the top bar is
      // hidden and the pager stays on page 0, the recent-files list.
      int startTab = 3;
      if (this.currentDocument != null) {
         applyTheme( topBar );
         applyTheme( this.controlsBar );

         this.tocTabButton = (Button)w.findViewById( R.id.BookmarksBookmarksTOCButton );
         this.bookmarksTabButton = (Button)w.findViewById( R.id.BookmarksBookmarksTabButton );
         this.recentFilesTabButton = (Button)w.findViewById( R.id.BookmarksRecentFilesTabButton );

         if (!this.hasToc) {
            this.tocTabButton .setVisibility(View.GONE);
         }
         else {
            this.tocTabButton.setOnClickListener( this );
         }

         this.bookmarksTabButton.setOnClickListener( this );
         this.recentFilesTabButton.setOnClickListener( this );

         // Now decide where we should start off.
         SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
         if (prefs != null) {
            boolean viewingRecentFiles = prefs.getBoolean(getString(R.string.androidpref_bookmarkslastviewingrecents), false);
            boolean viewingToC = prefs.getBoolean(getString(R.string.androidpref_bookmarkslastviewingtoc), false);

            // Example: hasToc true with the contents flag set gives 1; otherwise a false recents
            // flag gives 2 and a true one gives 3. Without contents, a stored contents flag is
            // ignored.
            startTab = (this.hasToc && viewingToC) ? 1 : (!viewingRecentFiles) ? 2 : 3;
         }
      }
      else {
         topBar.setVisibility( View.GONE );
      }
   
      // Recent files is page 2 with contents and page 1 without. Bookmarks is page 1 with
      // contents, otherwise page 0, which is also where tab 1 stays.
      if (startTab == 3) {
         if (this.hasToc) {
            this.pager.setCurrentItem(2);
         }
         else if (this.currentDocument != null) {
            this.pager.setCurrentItem(1);
         }
      }
      else if (startTab == 2 && this.hasToc) {
         this.pager.setCurrentItem(1);
      }

      this.setTab(startTab);
      return w;
   }
   
   @Override
   public final void onPause() {
      super.onPause();

      if (this.currentDocument != null) {
         BelrarenDroid p = (BelrarenDroid)this.getActivity().getApplicationContext();
         // Saves through the application's storage object rather than documentStore. The whole
         // block is skipped when there is no current document, so the last-page preferences are
         // not updated then either.
         p.loadBookmarkStorage().save();

         SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
         if (prefs != null) {
            int t = this.pager.getCurrentItem();

            // The recent files page comes after the bookmarks page, which comes after the ToC page if there is one.
            boolean viewingRecentFiles = ((t == 0 && this.currentDocument == null) || (t == 1 && this.currentDocument != null && !this.hasToc) || (t == 2 && this.currentDocument != null && this.hasToc));
            // This reduces to t == 0 && hasToc: page 0 is the contents page only when contents
            // exist.
            boolean viewingToC = ((t != 0 || this.hasToc) && (t != 1 || this.hasToc)) && (t == 0) && this.hasToc;
            // commit() writes the preferences synchronously, so both flags are stored before
            // onPause returns.
            prefs.edit().putBoolean(getString(R.string.androidpref_bookmarkslastviewingrecents), viewingRecentFiles).putBoolean(getString(R.string.androidpref_bookmarkslastviewingtoc), viewingToC).commit();
         }
      }
   }

   @Override
   public final boolean isScrollable(int i) {
      // Returns true for every index.
      return true;
   }

   @Override
   public final void onClick(View view) {
      // Clear-all asks for confirmation first. The confirm listener gets flag 0 on the bookmarks
      // tab and 1 on the recent-files tab; on the contents tab nothing happens, and its controls
      // bar is hidden anyway.
      if ( view == this.clearAllButton ) {
         if ( this.currentTab == 2 ) {
            // Give the user a chance to change their mind.
            AlertDialog.Builder alertbox = new AlertDialog.Builder( getActivity() );
            alertbox.setTitle( R.string.bookmarks_clear_title );
            alertbox.setMessage( R.string.bookmarks_clear_text );
            alertbox.setPositiveButton( "OK", new ClearConfirmListener(this, (byte) 0 ) );
            alertbox.setNegativeButton( "Cancel", new DialogCloseListener((byte) 0) );

            alertbox.show();
         }
         else if ( this.currentTab == 3 ) {
            // Give the user a chance to change their mind.
            AlertDialog.Builder alertbox = new AlertDialog.Builder( getActivity() );
            alertbox.setTitle( R.string.bookmarks_clear_docs_title );
            alertbox.setMessage( R.string.bookmarks_clear_docs_text );
            alertbox.setPositiveButton( "OK", new ClearConfirmListener(this, (byte) 1 ) );
            alertbox.setNegativeButton( "Cancel", new DialogCloseListener((byte) 0) );

            alertbox.show();
         }
      }
      else if ( view == this.bookmarksTabButton ) {
         // Page numbers drop by one when there is no contents page.
         if ( this.hasToc ) {
            this.pager.setCurrentItem( 1 );
         }
         else {
            this.pager.setCurrentItem(0);
         }

         this.setTab(2);
      }
      else if ( view == this.recentFilesTabButton ) {
         if (this.hasToc) {
            this.pager.setCurrentItem(2);
         }
         else {
            this.pager.setCurrentItem(1);
         }

         this.setTab(3);
      }
      else if ( view == this.tocTabButton ) {
         this.pager.setCurrentItem(0);
         this.setTab(1);
      }
   }

   // Context menus for the recent files list and the bookmarks list.
   @Override
   public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
      super.onCreateContextMenu(menu, v, menuInfo);
      MenuInflater inflater = this.getActivity().getMenuInflater();
      // Any view other than the recent-files list, including the bookmarks list, gets the bookmark
      // menu.
      if (v == this.recentFilesListView) {
         inflater.inflate(R.menu.bookmark_recent_context_menu, menu);
      }
      else {
         inflater.inflate(R.menu.bookmark_context_menu, menu);
      }
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      if ( parent == this.recentFilesListView ) {
         this.openRecentFile( position );
      }
      else if (parent == this.tocListView) {
         // An engine contents row is followed only when docIndex is valid and position is below
         // the engine's entry count for that document.
         if (this.docIndex >= 0 && position < plecoengineJNI.aou(EngineHandle.getCPtr(this.engineHandle), this.docIndex)) {
            goToTocEntry(position);
         }
         // Do we have ePub Chapters?
         else if (this.epubNavMap != null && position < this.epubNavMap.navPoints.size()) {
            goToTocEntry(position);
         }
      }
      else {
         // Any other list is treated as the bookmarks list.
         goToBookmark(position);
      }
   }
}

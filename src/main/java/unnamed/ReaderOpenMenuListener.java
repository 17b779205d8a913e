package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.BookmarksFragment;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.filechooser.FileChooserActivity;

/** The reader's open-from menu under the drawer's file reader row (R.menu.readeropen). */
public final class ReaderOpenMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final BelrarenDroidMainActivity activity;
    public final String lastUriRaw;
    public final String parentPath;
    public final View anchorView;

    public ReaderOpenMenuListener(BelrarenDroidMainActivity activity, String lastUriRaw, String parentPath, View anchorView) {
        this.activity = activity;
        this.lastUriRaw = lastUriRaw;
        this.parentPath = parentPath;
        this.anchorView = anchorView;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.ReaderOpenFile) {
            // The chooser starts in the folder of the last file; its result comes back as 10868.
            FileChooserActivity.openFileChooser(activity, null, 0, 10868, parentPath);
        } else if (id == R.id.ReaderOpenLastFile) {
            activity.openReaderFile(Uri.parse(lastUriRaw));
        } else if (id == R.id.ReaderShowRecentFiles) {
            // Without a document the bookmarks screen shows only the recent files, and opens the one tapped.
            NavigationFragment navigationFragment = new NavigationFragment();
            Bundle args = new Bundle();
            args.putString("section", "readerFile");
            navigationFragment.setArguments(args);
            navigationFragment.showPageWhenReady(new BookmarksFragment());
            activity.removeSectionFragment("readerFile");
            activity.sectionFragments.put("readerFile", navigationFragment);
            activity.showFragment(navigationFragment, "readerFile");
        } else if (id == R.id.ReaderOpenBelrarenEbook) {
            activity.showOcrFileMenu(anchorView);
        } else {
            return false;
        }
        return true;
    }
}

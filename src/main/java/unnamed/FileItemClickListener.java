/*
 * Handles a click on one screenshot position of the pager. It opens a ScreenshotFragment for the
 * file shown by the owning FileDetailsFragment, and passes the file's serial and the start index
 * in the fragment's arguments.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

public final class FileItemClickListener implements View.OnClickListener {
    public final int position;
    public final ScreenshotPagerAdapter owner;

    public FileItemClickListener(ScreenshotPagerAdapter adapter, int position) {
        this.position = position;
        this.owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        FileDetailsFragment fragment = owner.fragment;
        int idx = position;
        // Clicks out of range do nothing. With five screenshots, position 4 opens at index 4,
        // while position 5, position -1 or a null list skip navigation.
        if (idx >= 0) {
            ArrayList fileList = fragment.addOnItem.screenshots;
            if (fileList != null && idx < fileList.size()) {
                ScreenshotFragment screenshot = new ScreenshotFragment();
                Bundle args = new Bundle();
                args.putInt("file_id", fragment.addOnItem.serial);
                args.putInt("starting_index", idx);
                screenshot.setArguments(args);
                fragment.navigator.showPageWhenReady(screenshot);
            }
        }
    }
}

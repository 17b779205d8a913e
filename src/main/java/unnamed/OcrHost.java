package unnamed;

import android.view.WindowManager;

/** The screen an OcrCameraView is shown in (OcrFragment): opens pages, shows alerts, gives the window manager. */
public interface OcrHost {
    void openFragment(BaseFragment fragment);

    ToolbarHost getOcrCallbacks();

    boolean isSupportedByHost();

    void showAlert(String title, String message);

    WindowManager getWindowManager2();
}

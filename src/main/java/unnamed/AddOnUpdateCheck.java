package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.ArrayMap;

import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenDroidMainActivity;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

public final class AddOnUpdateCheck implements LinkListener, ResultProvider {
    public Object controller;
    public long timestamp;
    public final Object activity;
    public final Object bitmapSource;

    public AddOnUpdateCheck(TextRecognizerImpl recognizer, long timestamp, RecognitionContext context, BitmapHolder bitmapHolder) {
        this.controller = recognizer;
        this.timestamp = timestamp;
        this.activity = context;
        this.bitmapSource = bitmapHolder;
    }

    public AddOnUpdateCheck(DownloadManager manager, LinkListener previousListener, BelrarenDroidMainActivity mainActivity, long timestamp) {
        this.controller = manager;
        this.activity = previousListener;
        this.bitmapSource = mainActivity;
        this.timestamp = timestamp;
    }

    public AddOnUpdateCheck() {
        this.activity = new ArrayMap<>();
        this.bitmapSource = new ArrayMap<>();
    }

    @Override
    public void onCatalogLoadFailed() {
        BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, 931L, plecoengineJNI.dj());
        ((DownloadManager)this.controller).listener = (LinkListener)this.activity;
    }

    @Override
    public void showPendingDownloads() {
    }

    @Override
    public void refreshData(boolean success) {
        LinkListener previousListener = (LinkListener)this.activity;
        DownloadManager manager = (DownloadManager)this.controller;
        BelrarenDroidMainActivity mainActivity = (BelrarenDroidMainActivity)this.bitmapSource;
        if (mainActivity.isFinishing() || mainActivity.isDestroyed()) {
            manager.listener = previousListener;
            return;
        }

        BelrarenEngineApi.setEngineLongPair(BelrarenDroid.engineHandle, 931L, plecoengineJNI.dj());
        long latestUpdate = manager.getLatestUpdateTime();
        if (latestUpdate > 0L && latestUpdate > this.timestamp) {
            AlertDialog dialog = null;
            AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
            builder.setTitle("Add-ons Updated");
            builder.setMessage("Some of your add-ons have been updated - would you like to download the updated versions now?");
            AlertDialog.Builder chained = builder.setPositiveButton("Yes", new AddonUpdateClickListener(manager, mainActivity, (byte)1));
            DialogInterface.OnClickListener viewListListener = new MainActivityDialogListener(mainActivity, (byte)0);
            chained.setNeutralButton("View List", viewListListener);
            DialogInterface.OnClickListener cancelListener = new DialogCloseListener((byte) 0);
            chained.setNegativeButton("", cancelListener);
            dialog = builder.create();
            dialog.show();
        }

        manager.listener = previousListener;
    }

    @Override
    public void onItemUpdated(DownloadItem progress) {
    }

    @Override
    public TaskResult provide() {
        TextRecognizerImpl recognizer = (TextRecognizerImpl)this.controller;
        long timestamp = this.timestamp;
        RecognitionContext context = (RecognitionContext)this.activity;
        BitmapHolder bitmapHolder = (BitmapHolder)this.bitmapSource;
        DownloadFutureMap request = new DownloadFutureMap((byte)14);
        ItemCatalog info = new ItemCatalog((byte)10);
        info.primary = timestamp & 9223372036854775807L;
        info.secondary = context;
        info.tertiary = TextRecognizerImpl.DEFAULT_MODE;
        Boolean enabled = Boolean.TRUE;
        info.extra = enabled;
        info.listState = enabled;
        RequestInfo requestInfo = new RequestInfo(info);
        request.options = requestInfo;
        Bitmap bitmap = bitmapHolder.bitmap;
        Preconditions3.checkNotNull(bitmap);
        int byteCount = bitmap.getAllocationByteCount();
        TaskRunner imageSpec = new TaskRunner((byte)11);
        ImageKind kind = ImageKind.BITMAP;
        imageSpec.completer = kind;
        int size = Integer.MAX_VALUE & byteCount;
        imageSpec.owner = size;
        ImageInfo imageInfo = new ImageInfo(imageSpec);
        request.imageInfo = imageInfo;
        DelegatingTask languageSpec = new DelegatingTask((byte)9);
        RecognizerSettings settings = recognizer.settings;
        ScriptSet scripts = ScriptSet.LATIN_AND_CHINESE;
        languageSpec.payload = scripts;
        LanguageOptions languageOptions = new LanguageOptions(languageSpec);
        request.languageOptions = languageOptions;
        RecognitionRequest recognitionRequest = new RecognitionRequest(request);
        EventInternalBuilder builder = new EventInternalBuilder((byte)7);
        if (settings.prefersThick()) {
            builder.modelType = ModelType.TYPE_THICK;
        } else {
            builder.modelType = ModelType.TYPE_THIN;
        }

        int flags = 0;
        builder.request = recognitionRequest;
        return new TaskResult(builder, flags);
    }

}

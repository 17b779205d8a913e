package com.belraren.chinesesystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.core.content.FileProvider;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.time.Duration;
import java.util.HashMap;
import javax.imageio.ImageIO;
import org.apache.fontbox.ttf.TrueTypeCollection;
import org.apache.fontbox.ttf.TrueTypeFont;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;
import stubs.ocr.GlyphRecogniser;
import stubs.ocr.OcrModule;
import unnamed.HistoryFragment;
import unnamed.HistoryMode;

/** OCR from the main screen (no licence, so in the demo form): a picture, camera frames (live and snap) and a PDF page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrScreenTest extends ProgramTest {
    static final String TEXT = "你好谢谢";

    /** The OCR add-on installed before the app starts (the modules scan finds it only once a process). */
    @Before
    public void installOcrAddOn() throws Exception {
        OcrModule.install(RuntimeEnvironment.getApplication());
    }

    /** A new process: the file provider (the camera's output file) finds its folders again, this start's, not the last one's. */
    @Before
    public void newFileProviderRoots() {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** The text in black on white, centred, its characters font pixels high. */
    static BufferedImage picture(int w, int h, int font) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(GlyphRecogniser.font(font));
        g.drawString(TEXT, (w - TEXT.length() * font) / 2, h / 2 + font * 3 / 8);
        return img;
    }

    /**
     * Runs the main looper until the OCR view shows recognised text (recognition runs on worker threads; the first one
     * also draws the recogniser's character templates, which takes a few seconds).
     */
    static OcrCameraView shownText(BelrarenDroidMainActivity activity) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            OcrCameraView view = find(activity.getWindow().getDecorView());
            if (view != null && view.ocrText != null && !view.ocrText.isEmpty()) return view;
            idle();
            Thread.sleep(50);
        }
        throw new AssertionError("no recognised text shown");
    }

    static OcrCameraView find(View v) {
        if (v instanceof OcrCameraView) return (OcrCameraView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                OcrCameraView c = find(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        return null;
    }

    /** A grey NV21 frame of the picture; the frame's size is the camera's preview size. */
    static byte[] frame(Camera.Size size) {
        BufferedImage img = picture(size.width, size.height, size.height / 8);
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++) nv21[y * size.width + x] = (byte) (img.getRGB(x, y) & 0xff);
        java.util.Arrays.fill(nv21, size.width * size.height, nv21.length, (byte) 128);
        return nv21;
    }

    /** Opens a camera section and feeds preview frames of the picture; focus: the focus box size the user sets, or 0. */
    static OcrCameraView cameraSection(String section, double focus) throws Exception {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 0;
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BelrarenDroidMainActivity activity = mainScreen();
        activity.openSectionByName(section);
        OcrCameraView view = await(() -> {
            OcrCameraView v = find(activity.getWindow().getDecorView());
            return v != null && v.camera != null && v.cameraParams != null ? v : null;
        }, "camera preview");
        if (focus > 0) view.setFocusSize(focus, focus);
        byte[] nv21 = frame(view.cameraParams.getPreviewSize());
        for (int i = 0; i < 20 && (view.ocrText == null || view.ocrText.isEmpty()); i++) {
            shadowOf(view.camera).invokePreviewCallback(nv21);
            idle();
            Thread.sleep(50);
        }
        return shownText(activity);
    }

    /**
     * The demo shows the word looked up without its definition and keeps it out of the History's OCR page ("history is
     * not available in the demo version of the OCR module").
     */
    @Test
    public void stillPictureIsReadInDemoFormAndKeptOutOfTheOcrHistory() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "words.png");
        ImageIO.write(picture(600, 200, 64), "png", file);
        BelrarenDroidMainActivity activity = mainScreen();
        activity.openOcrStillImage(Uri.fromFile(file));
        OcrCameraView view = shownText(activity);
        assertEquals(TEXT, view.ocrText);
        // the picture is drawn whole across the view, its white reaching both sides
        Bitmap drawn = Bitmap.createBitmap(view.stillImageView.getWidth(), view.stillImageView.getHeight(), Bitmap.Config.ARGB_8888);
        view.stillImageView.draw(new Canvas(drawn));
        int[] left = new int[drawn.getHeight()], right = new int[drawn.getHeight()];
        drawn.getPixels(left, 0, 1, 1, 0, 1, drawn.getHeight());
        drawn.getPixels(right, 0, 1, drawn.getWidth() - 2, 0, 1, drawn.getHeight());
        assertTrue(java.util.Arrays.stream(left).anyMatch(c -> c == 0xffffffff) && java.util.Arrays.stream(right).anyMatch(c -> c == 0xffffffff));
        assertTrue(view.demoMode);
        assertTrue(view.definitionText.getText().toString().contains("DEMO"));
        bubbleBeside(view, tapPicture(activity, view, 172 + 64 * 2.5f, 100, 64));   // 谢, the third character
        activity.openSectionByName("dictHistory");
        HistoryFragment h = shown(activity, HistoryFragment.class);
        activity.findViewById(R.id.HistoryOCRButton).performClick();
        idle();
        assertEquals(HistoryMode.HistoryModeOCREntries, h.currentFragment().mode);
        assertEquals(0, h.currentFragment().getListAdapter().getCount());
    }

    /** The character read at the picture's centre (好) is a word only with the one before it: the two are looked up (你好). */
    @Test
    public void aWordEndingAtTheCentreIsLookedUpWhole() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "words.png");
        ImageIO.write(picture(600, 200, 64).getSubimage(0, 0, 536, 200), "png", file);   // 好's middle, x 268, at the centre
        BelrarenDroidMainActivity activity = mainScreen();
        activity.openOcrStillImage(Uri.fromFile(file));
        OcrCameraView view = shownText(activity);
        assertTrue(view.definitionText.getText().toString(), view.definitionText.getText().toString().startsWith("你好"));
    }

    /** A camera that answers with a picture of its own (the app back in front): that picture is read, not the empty capture file. */
    @Test
    public void aPictureTheCameraAnswersWithIsReadWhenTheAppComesBack() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        ImageIO.write(picture(600, 200, 64), "png", file);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<BelrarenDroidMainActivity> c = mainScreenController();
        c.get().handleOcrMenuItem(new RoboMenuItem(R.id.OCROpenTakePicture), null);
        ShadowActivity.IntentForResult camera = shadowOf(c.get()).getNextStartedActivityForResult();
        c.pause().stop().restart();
        shadowOf(c.get()).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        c.resume();
        assertEquals(TEXT, shownText(c.get()).ocrText);
    }

    /** A camera that saves its photo to the app's output file (a content URI of the app's file provider) and answers with no data: that photo is read. */
    @Test
    public void aPhotoTheCameraSavesToTheOutputUriIsRead() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BelrarenDroidMainActivity activity = mainScreen();
        activity.handleOcrMenuItem(new RoboMenuItem(R.id.OCROpenTakePicture), null);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = activity.getContentResolver().openOutputStream(output)) {
            ImageIO.write(picture(600, 200, 64), "png", out);
        }
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(TEXT, shownText(activity).ocrText);
    }

    /** The picture zooms and moves under the finger: two-finger spread (eased back from past the most zoom), fling, double tap. */
    @Test
    public void stillPictureZoomsWithGestures() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "words.png");
        ImageIO.write(picture(600, 200, 64), "png", file);
        BelrarenDroidMainActivity activity = mainScreen();
        activity.openOcrStillImage(Uri.fromFile(file));
        com.ortiz.touch.TouchImageView image = shownText(activity).stillImageView;
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(image, t, t, MotionEvent.ACTION_DOWN, x - 90, y);
        touch(image, t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 90, y, x + 90, y);
        for (int i = 1; i <= 20; i++) touch(image, t, t + 10 + 10 * i, MotionEvent.ACTION_MOVE, x - 90 - 40 * i, y, x + 90 + 40 * i, y);
        assertEquals(image.k, image.c, 0.01);
        touch(image, t, t + 220, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 890, y, x + 890, y);
        touch(image, t, t + 230, MotionEvent.ACTION_UP, x - 890, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(image.i, image.c, 0.01);

        t = SystemClock.uptimeMillis();
        touch(image, t, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 3; i++) touch(image, t, t + 10 * i, MotionEvent.ACTION_MOVE, x - 40 * i, y);
        touch(image, t, t + 40, MotionEvent.ACTION_UP, x - 160, y);
        float left = image.h().x;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(image.h().x > left);

        t = SystemClock.uptimeMillis();
        touch(image, t, t, MotionEvent.ACTION_DOWN, x, y);
        touch(image, t, t + 30, MotionEvent.ACTION_UP, x, y);
        touch(image, t + 100, t + 100, MotionEvent.ACTION_DOWN, x, y);
        touch(image, t + 100, t + 130, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(image.h, image.c, 0.01);
    }

    /** Taps the picture's point (x, y) where the window shows it; returns the window's box of the em square (em picture pixels) around it. */
    static RectF tapPicture(BelrarenDroidMainActivity a, OcrCameraView view, float x, float y, float em) {
        float[] at = {x - em / 2, y - em / 2, x + em / 2, y + em / 2};
        view.stillImageView.getImageMatrix().mapPoints(at);
        int[] image = new int[2];
        view.stillImageView.getLocationInWindow(image);
        RectF box = new RectF(at[0] + image[0], at[1] + image[1], at[2] + image[0], at[3] + image[1]);
        long t = SystemClock.uptimeMillis();
        touch(a.getWindow().getDecorView(), t, t, MotionEvent.ACTION_DOWN, box.centerX(), box.centerY());
        touch(a.getWindow().getDecorView(), t, t + 50, MotionEvent.ACTION_UP, box.centerX(), box.centerY());
        idle();
        return box;
    }

    /** The definition bubble (its window covers the main one from the top) leaves the tapped character seen, its arrow at the character's edge. */
    static void bubbleBeside(OcrCameraView view, RectF box) {
        BelrarenPopupReaderView bubble = view.popupReader;
        assertFalse(bubble.bubbleRect.contains(box.centerX(), box.centerY()));
        assertEquals(box.height() / 2, Math.abs(bubble.arrowTip.y - box.centerY()), box.height() / 4);
        assertEquals(box.centerX(), bubble.arrowTip.x, box.width() / 2);
    }

    /** Hands the view a touch event of one or two fingers at the given (x, y) points. */
    static void touch(View view, long down, long at, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, at, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    @Test
    public void liveCameraFrameIsRead() throws Exception {
        OcrCameraView view = cameraSection("ocrLive", 1.0);
        assertEquals(TEXT, view.ocrText);
        // the demo: the word's Pinyin reading, the notice in place of its definition
        assertEquals("谢谢[謝謝] xie4 xie5\nDEMO - in the paid OCR module the definition will appear here.", view.definitionText.getText().toString());
        assertTrue(view.definitionPanel.isShown() && drawnSize(view.definitionText) > 0);   // and draws it
        // the overlay marks the word in its own colour; the camera options bar shows only when asked for, below the toolbar
        assertNotEquals(view.overlayView.normalColor, view.overlayView.highlightColor);
        assertFalse(view.liveTopBar.isShown());
        OcrFragment fragment = (OcrFragment) view.host;
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.OCRLiveCameraOptions));
        idle();
        View toolbar = fragment.requireActivity().findViewById(R.id.MainDrawerToolbar);
        int[] bar = new int[2], top = new int[2];
        view.liveTopBar.getLocationInWindow(bar);
        toolbar.getLocationInWindow(top);
        assertTrue(view.liveTopBar.isShown() && bar[1] >= top[1] + toolbar.getHeight());
    }

    /** Snap mode reads the whole frame (no focus box to set), through the text recogniser (ML Kit) the app hands over. */
    @Test
    public void snapFrameIsReadWholeByTheTextRecogniser() throws Exception {
        OcrCameraView view = cameraSection("ocrSnap", 0);
        assertTrue(view.useTextRecognizer);
        assertNotNull(TextRecognizerHolder.recognizer);
        assertEquals(TEXT, view.ocrText);
    }

    /** A PDF of the text (32 points high, its baseline 150 points up a 300x200 page, from 20 in) opened from the reader, as OCR in text mode shows it. */
    static OcrCameraView pdfOpened(BelrarenDroidMainActivity activity, String text) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page.pdf");
        try (PDDocument doc = new PDDocument()) {
            PDPage page = new PDPage(new PDRectangle(300, 200));
            doc.addPage(page);
            TrueTypeFont[] font = new TrueTypeFont[1];
            new TrueTypeCollection(new File("/usr/share/fonts/truetype/wqy/wqy-microhei.ttc"))
                    .processAllFonts(f -> { if (font[0] == null) font[0] = f; });
            try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                cs.beginText();
                cs.setFont(PDType0Font.load(doc, font[0], true), 32);
                cs.newLineAtOffset(20, 150);
                cs.showText(text);
                cs.endText();
            }
            doc.save(file);
        }
        activity.openReaderFile(Uri.fromFile(file));
        return shownText(activity);
    }

    @Test
    public void pdfPageIsDrawnAndItsTextLayerRead() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        OcrCameraView view = pdfOpened(a, TEXT);
        assertTrue(view.isPdf && view.pdfIsText);
        assertEquals(TEXT, view.ocrText.trim());
        bubbleBeside(view, tapPicture(a, view, (20 + 32 * 2.5f) * view.pdfScale, (200 - 150 - 32 * 0.4f) * view.pdfScale, 32 * view.pdfScale));
    }

    @Test
    public void aPdfWordsDictionaryButtonListsTheDictionariesThatHaveTheWord() throws Exception {
        BelrarenDroidMainActivity a = mainScreen();
        ((BelrarenDroid) a.getApplication()).storeEnginePair(437L, 1L); // the legacy OCR interface (the PDF not cropped)
        OcrCameraView view = pdfOpened(a, "你好时间");
        // the user taps 时 where the page shows it (the line lies in the focus box, where taps count): the middle of its
        // em square, the third of the line, the page's points drawn at the view's PDF scale through the picture's matrix
        tapPicture(a, view, (20 + 32 * 2.5f) * view.pdfScale, (200 - 150 - 32 * 0.4f) * view.pdfScale, 32 * view.pdfScale);
        assertTrue(view.definitionText.getText().toString().startsWith("时间"));
        view.dictionaryButton.performLongClick();
        assertEquals("Belraren Basic Chinese-English \n", rows(dialog("Choose a dictionary").getListView()));
    }

    /** Without the OCR add-on the camera sections refuse with "OCR Not Installed". */
    @Test
    public void withoutTheAddOnOcrIsRefused() throws Exception {
        File[] dirs = RuntimeEnvironment.getApplication().getExternalFilesDirs(null);
        deleteTree(new File(dirs[0], "modules/50001"));
        BelrarenDroidMainActivity activity = mainScreen();
        activity.openSectionByName("ocrLive");
        dialog("OCR Not Installed");
    }

    static void deleteTree(File f) {
        File[] kids = f.listFiles();
        if (kids != null) for (File k : kids) deleteTree(k);
        f.delete();
    }
}

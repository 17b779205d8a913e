package stubs.ocr;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.internal.zzn;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for ML Kit's native text model: the Robolectric shadow of the recogniser stand-in's detect(). Reads the
 * picture with {@link GlyphRecogniser} (the OCR library's stand-in reads with it too) and answers ML Kit's shape: one
 * block, a line per text line, an element per character.
 */
@Implements(zzn.class)
public class ShadowTextRecognizer {
    @Implementation
    protected static Text detect(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        GlyphRecogniser.Result result = GlyphRecogniser.recognise(GlyphRecogniser.lumaOfArgb(argb), w, h, null);
        List<Text.Line> lines = new ArrayList<>();
        Rect blockBox = null;
        for (GlyphRecogniser.Line l : result.lines) {
            List<Text.Element> elements = new ArrayList<>();
            StringBuilder text = new StringBuilder();
            for (GlyphRecogniser.Glyph g : l.glyphs) {
                text.append(g.best());
                elements.add(new Text.Element(String.valueOf(g.best()), new Rect(g.left, g.top, g.right, g.bottom)));
            }
            Rect box = new Rect(l.left, l.top, l.right, l.bottom);
            lines.add(new Text.Line(text.toString(), box, elements));
            if (blockBox == null) blockBox = new Rect(box);
            else blockBox.union(box);
        }
        List<Text.TextBlock> blocks = new ArrayList<>();
        if (blockBox != null) blocks.add(new Text.TextBlock(result.text(), blockBox, lines));
        return new Text(result.text(), blocks);
    }
}

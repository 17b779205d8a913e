package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;

import com.google.mlkit.vision.text.Text;

import java.util.ArrayList;

/**
 * Kind 17: the text recogniser read the legacy screen OCR crop (OcrTask kind 1). Its text goes to the OcrPopupLayout
 * as message 1299 with "resultsList": the ten-int header (area read at [1..4]) and five ints per character (code,
 * left, top, right, bottom), in crop pixels (the crop was halved on screens denser than 2).
 */
public final class OcrResultListener implements SuccessListener {
    public final OcrTask task;
    public final DisplayMetrics metrics;
    public final byte kind;

    public OcrResultListener(OcrTask task, DisplayMetrics metrics, byte kind, boolean unused) {
        this.task = task;
        this.metrics = metrics;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        OcrPopupLayout layout = (OcrPopupLayout) task.owner;
        int scale = metrics.density > 2 ? 2 : 1;
        ArrayList<Integer> list = new ArrayList<>();
        int[] header = {1, 0, 0, task.bounds.width() / scale, task.bounds.height() / scale, 0, 0, 0, 0, 0};
        for (int value : header) {
            list.add(value);
        }
        for (Text.TextBlock block : ((Text) result).getTextBlocks()) {
            for (Text.Line line : block.getLines()) {
                for (Text.Element element : line.getElements()) {
                    Rect box = element.getBoundingBox();
                    String text = element.getText();
                    for (int i = 0; i < text.length(); i++) {
                        int width = box.width() / text.length();
                        list.add((int) text.charAt(i));
                        list.add(box.left + i * width);
                        list.add(box.top);
                        list.add(box.left + (i + 1) * width);
                        list.add(box.bottom);
                    }
                }
            }
        }
        Message message = new Message();
        message.what = 1299;
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("resultsList", list);
        message.setData(bundle);
        layout.handler.sendMessage(message);
    }
}

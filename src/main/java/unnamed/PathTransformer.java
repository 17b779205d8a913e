/*
 * Applies a Matrix to a ShapeResult and returns a new ShapeResult. The x/y point and every entry
 * of parts are mapped through one shared transformer, and the mapped parts are collected, in
 * order, into a frozen list.
 */
package unnamed;

import android.graphics.Matrix;

import java.util.List;

public abstract class PathTransformer {
    public static final ShapeResult transformPath(ShapeResult shapeResult, Matrix matrix) {
        // getClass() serves as a null check: a null shapeResult throws NullPointerException here.
        shapeResult.getClass();
        float[] arrf = new float[2];
        PopupCallback2 pathTransformer = new PopupCallback2(arrf, matrix, (byte)23);
        // The point is packed into a single long so Vector2Kt.transform can map it; getX and getY
        // unpack the result.
        long l = Offsets.pack(shapeResult.x, shapeResult.y);
        l = Vector2Kt.transform(l, pathTransformer);
        ItemList buffer = ListUtils.createBuffer();
        List list = shapeResult.parts;
        int n = list.size();
        int n10 = 0;
        while (n10 < n) {
            Bounds pathShape = (Bounds)list.get(n10);
            buffer.add(pathShape.map(pathTransformer));
            ++n10;
        }
        // freezeOrEmpty turns the buffer into the list stored in the result.
        ItemList frozen = ListUtils.freezeOrEmpty(buffer);
        float f = Vector2Kt.getX(l);
        float f10 = Vector2Kt.getY(l);
        return new ShapeResult(frozen, f, f10);
    }
}

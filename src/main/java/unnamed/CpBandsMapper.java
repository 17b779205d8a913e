/*
 * Function that casts each input to String. It forwards it, with a stored CpBands instance, index
 * and count, to one of two static CpBands methods chosen by a mode byte.
 */
package unnamed;

import java.util.function.Function;

import org.apache.commons.compress.harmony.unpack200.CpBands;

public final class CpBandsMapper implements Function {
    public final byte mode;
    public final CpBands bands;
    public final int index;
    public final int count;
    
    public CpBandsMapper(final CpBands cpBands, final int i, final int j, final byte mode) {
        this.mode = mode;
        this.bands = cpBands;
        this.index = i;
        this.count = j;
    }

    @Override
    public final Object apply(Object value) {
        byte b = this.mode;
        int i = this.count;
        int j = this.index;
        CpBands d = this.bands;
        String key = (String)value;
        
        // Mode 0 calls t and every other mode calls w, both with index before count.
        switch (b) {
        case 0:
        	return CpBands.t(d, j, i, key);
        default:
        	return CpBands.w(d, j, i, key);
        }
    }
}

package unnamed;

import com.belraren.chinesesystem.StrokeOrderBox;

/** Told how a StrokeOrderBox's animation goes: started, each stroke drawn (of the total), stopped. */
public interface StrokeOrderListener {
    void onStrokeStarted(StrokeOrderBox box);

    void onStrokeProgress(StrokeOrderBox box, int stroke, int strokeCount);

    void onStrokeStopped(StrokeOrderBox box);
}

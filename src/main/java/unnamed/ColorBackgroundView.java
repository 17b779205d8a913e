/*
 * Acts as a background layer whose behaviour is fixed by the constructor used. In modes 0 and 1 it
 * fills its whole canvas with the parent text view's highlight colour, made semi-transparent. Mode
 * 2 draws nothing of its own. Instead, on a configuration change it reads the colour of a
 * ViewGroup's background and records it in a watcher, walking the watcher's entries only when that
 * colour changed.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.belraren.chinesesystem.LargeTextFileView;
import com.belraren.chinesesystem.BelrarenTextView;

import java.util.ArrayList;

public final class ColorBackgroundView extends View {

	/**
	 * Decides how source and drawTarget are read. In modes 0 and 1 drawTarget is a Paint. In mode
	 * 2 it is the ViewGroup whose background is checked.
	 */
	public final byte mode;
	public final Object source;
	public final Object drawTarget;

	public ColorBackgroundView( final LargeTextFileView parent, final Context ctx ) {
		super(ctx);
		this.mode = 0;
		this.source = parent;
		this.drawTarget = new Paint();
		((Paint)this.drawTarget).setColor(parent.highlightColor & 0x7FFFFFFF);
	}

	public ColorBackgroundView( final BelrarenTextView parent, final Context ctx ) {
		super(ctx);
		this.mode = 1;
		this.source = parent;
		this.drawTarget = new Paint();
		((Paint)this.drawTarget).setColor(parent.highlightColor & 0x7FFFFFFF);
	}

	public ColorBackgroundView( final BackgroundWatcher hit, final Context ctx, final ViewGroup target ) {
		super(ctx);
		this.mode = 2;
		this.source = hit;
		this.drawTarget = target;
	}

	@Override
	public final void onConfigurationChanged( final Configuration config ) {
		switch( this.mode ) {
		case 2:
			final BackgroundWatcher watcher = (BackgroundWatcher)this.source;
			final ArrayList childList = watcher.entries;
			final Drawable ViewParentBackgroundDrawable = ((ViewGroup)this.drawTarget).getBackground();
			// A null or non-colour background counts as colour 0.
			final int color = (ViewParentBackgroundDrawable instanceof ColorDrawable) ? ((ColorDrawable)ViewParentBackgroundDrawable).getColor() : 0;
			// The entries are walked only when the colour differs from the one last recorded.
			if( watcher.backgroundColor != color ) {
				watcher.backgroundColor = color;
				for( int i = childList.size() - 1; i >= 0; --i ) {
					final WatchedEntry ChildDataHolder = (WatchedEntry)childList.get(i);
					final ArrayList futureChildViewList = ChildDataHolder.children;
					if (futureChildViewList.size()-1>=0){ throw Registry.indexOutOfBounds(futureChildViewList.size()-1, futureChildViewList); }
				}
			}
			break;
		// Modes 0 and 1 keep the default configuration handling.
		default:
			super.onConfigurationChanged(config);
		}
	}

	@Override
	public final void onDraw( final Canvas canv ) {
		switch( this.mode ) {
		case 1:
			canv.drawPaint((Paint)this.drawTarget);
			break;
		case 0:
			canv.drawPaint((Paint)this.drawTarget);
			break;
		// Mode 2 falls through to the plain View drawing.
		default:
			super.onDraw(canv);
		}
	}

}

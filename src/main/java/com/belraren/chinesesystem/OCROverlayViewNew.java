/*
 * Draws an OCR capture frame over a camera or still image, along with recognized characters,
 * headword and selection highlights, and crosshairs, onto a SurfaceView or TextureView child.
 * Touches become corner resizes, two-finger crop drags, character taps and pause toggles. Raw
 * native results go through updateResults into ProcessedOCRResults, optionally with computed glyph
 * rects. updateTransform supplies the matrix that doDraw scales onto the crop rect. Character
 * positions are one flat index: each char counts one, each line end adds one, and each block end
 * adds one. Drawing and touch handling both need continueSetup to find an engine, setCapture to be
 * called, and setTextureMode to create the drawing surface.
 */
package com.belraren.chinesesystem;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.belraren.chinesesystem.plecoengine.ocr.plecoocrJNI;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.WeakHashMap;

import unnamed.EngineHandle;
import unnamed.ExclusionRectHelper;
import unnamed.NativeOcrHandle;
import unnamed.OcrCapture;
import unnamed.OcrRawResults;
import unnamed.OverlayHandler;
import unnamed.BelrarenEngineApi;

public class OCROverlayViewNew extends FrameLayout implements SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
	public static final int HL_RECT_INSET = 2;
	public final static int OCR_OVERLAY_PADDING = 6;
	public static final int OCR_OVERLAY_CROSSHAIRS_SIZE=24;
	public static final int OCR_OVERLAY_TOUCHBORDER_STILL=32, OCR_OVERLAY_TOUCHBORDER=48;
	/**
	 * Message codes posted to the OverlayHandler after the long-press timeout. ACTION_UP,
	 * ACTION_CANCEL and a second pointer remove them, so they only arrive while a finger is still
	 * held down.
	 */
	public static final int LONG_PRESSED=1081;
	public static final int EMPTY_LONG_PRESSED=1082;
		
	public boolean hideChars,hideCrosshairs;
	public boolean systemOverlay;
	public boolean charTapEnabled,isFixedDocumentOverlay,snapMode,stillSizeLocked,bdOCR,glOCR,badFocusHidden,messageIfBlank;
	/**
	 * Subtracted from the char highlight popup's screen position.
	 */
	public int highlightXInset, highlightYInset;
	/**
	 * Flat position of the last tapped character. ACTION_UP reports it to the capture when it is
	 * zero or more.
	 */
	public int charSelectOffset;
	/**
	 * selStart and selEnd form a half-open range of flat positions. headwordOffset is the flat
	 * position where headword matching starts, and headwordLen is how many hanzi it covers.
	 */
	private int headwordLen, headwordOffset, longPressTimeout,selStart, selEnd;
	private boolean mTextureMode,viewInstantiated;

	/**
	 * ARGB colours held as longs and cast to int when set on a Paint.
	 */
	protected long highlightColor,normalColor,pauseColor,autoPauseColor;
	protected boolean showPaused, showAutoPaused;
	private String headwordText;


	public OcrCapture ocrCapture;
	public PopupWindow charSelectContainer;
	private Paint mPaint;
	private SurfaceView surfaceView;
	private SurfaceHolder mSurfaceViewHolder;
	private TextureView textureView;
	private Surface mTextureViewSurface;
	private SurfaceTexture mTextureViewTexture;
	
	/**
	 * Affine map from results coordinates, set by updateTransform and cleared whenever new results
	 * arrive.
	 */
	private Matrix transform; private int transformFrameIndex;
	private ProcessedOCRResults results,lastResults;
	private int[] screenLocArray=null;
	private Rect clipBounds=new Rect();
	private EngineHandle engine;
	private OverlayHandler handler;
	private float scale;
	
	/**
	 * Recognized text in its own coordinate space. The width and height of bounds act as the size
	 * of that space and are the divisors when scaling to the on-screen crop rect.
	 */
	public static class ProcessedOCRResults {
		ProcessedOCRResultsBlock[] blocks;
		RectF bounds;
		
	}
	public static class ProcessedOCRResultsBlock {
		RectF bounds;
		ProcessedOCRResultsLine[] lines;
		
	}
	/**
	 * One recognized line. charRects is indexed by UTF-16 position in chars, and vertical switches
	 * the glyph layout to top-to-bottom.
	 */
	public static class ProcessedOCRResultsLine {
		RectF[] charRects;
		String chars;
		RectF lineRect;
		boolean vertical;
		
	}
    /**
     * Fills a Matrix row by row from six native values: the first row comes from gl, gp and gt,
     * the second from gn, gr and gv. The fixed last row 0 0 1 keeps it affine with no perspective.
     */
    public static Matrix getMatrixFromOCRAffineTransform(NativeOcrHandle transform) {
    	Matrix matrix=new Matrix();
    	matrix.setValues( new float[] {
			   (float)plecoocrJNI.gl(transform.nativeHandle, transform),(float)plecoocrJNI.gp(transform.nativeHandle, transform),(float)plecoocrJNI.gt(transform.nativeHandle, transform),
			   		(float)plecoocrJNI.gn(transform.nativeHandle, transform),(float)plecoocrJNI.gr(transform.nativeHandle, transform),(float)plecoocrJNI.gv(transform.nativeHandle, transform),
			   		0f,0f,1f });
    	
    	return matrix;
    }
    /**
     * Gets the processed tree from native code, passing pointer 0 when there is no input. In glyph
     * layout mode it then overwrites every char rect by laying the line's text out inside its line
     * rect.
     */
    private static ProcessedOCRResults getProcessedResults(OcrRawResults ocrResultsIn,boolean glyphLayoutMode) {
    	ProcessedOCRResults meh=(ProcessedOCRResults) (plecoocrJNI.Qaxby(ocrResultsIn==null?0:ocrResultsIn.swigCPtr));
    	if(ocrResultsIn!=null && glyphLayoutMode && meh.blocks!=null) {// Calculate glyph rects
    		
    		TextPaint paint=new TextPaint();
    		paint.setTextAlign(Align.LEFT);
    		
			for(int p=0;p<meh.blocks.length;p++) for(int i=0;i<meh.blocks[p].lines.length;i++) {
				ProcessedOCRResultsLine line = meh.blocks[p].lines[i];
				if(!line.vertical) {
					// Text size starts at the line height. For example, a 40-tall line whose text
					// measures 250 wide in a 200-wide rect is resized to 40*(184/250)=29.44, with
					// 16 units of padding held back. If the text still overflows, the size shrinks
					// another 10%.
					float size=line.lineRect.height();
					paint.setTextSize(size);
					String str=new String(line.chars);
					final float padding=16;
					
					float desiredWidth=Layout.getDesiredWidth(str, paint);
					final float maxWidth=line.lineRect.width();
					final float maxHeight=line.lineRect.height();
					if(desiredWidth>maxWidth) {
						size=size*((maxWidth-padding)/desiredWidth);
						paint.setTextSize(size);
						desiredWidth=Layout.getDesiredWidth(str, paint);
						if(desiredWidth>maxWidth) {
							size*=.9;
							paint.setTextSize(size);
						}
					}
					StaticLayout layout=new StaticLayout(str,paint,(int)maxWidth,Alignment.ALIGN_NORMAL,1,0,false);
					// Width left over after layout is spread evenly between the gaps. For a
					// 200-wide line laid out at 150 with 5 chars, each char shifts 12.5 more than
					// the one before it.
					final float desiredPaddingSum=maxWidth-layout.getLineWidth(0);
					
					float charOffsetAdd=0;
					if(desiredPaddingSum>0 && str.length()>1) charOffsetAdd=desiredPaddingSum/(str.length()-1);
					
					paint.getFontMetrics();
					float topOffsetAdd=0, bottomOffsetSubtract=0;
					// Centres the shrunken glyphs vertically. A 40-tall line at size 29.44 loses
					// 5.28 from both top and bottom.
					if(size<maxHeight) {
						topOffsetAdd=(maxHeight-size)/2;
						bottomOffsetSubtract=topOffsetAdd;
					}
					
					float offsetLeft=line.lineRect.left,offsetTop=line.lineRect.top,offsetBottom=line.lineRect.bottom;
					
					for(int k=0;k<str.length();k++) {
						// Each char's left edge is the layout's x for its index plus the
						// accumulated gap share. Its width is the distance to the next index's x.
						float newLineRectLeft=(charOffsetAdd*k)+layout.getPrimaryHorizontal(k)+offsetLeft;
						float charWidth=layout.getPrimaryHorizontal(k+1)-layout.getPrimaryHorizontal(k);
						if(line.charRects[k]==null) line.charRects[k]=new RectF();
						line.charRects[k].left=newLineRectLeft;
						line.charRects[k].top=offsetTop+topOffsetAdd;
						line.charRects[k].right=newLineRectLeft+charWidth;
						line.charRects[k].bottom=offsetBottom-bottomOffsetSubtract;
					}
				} else {// Vertical text
					// Vertical text splits the line height equally among its chars, capped at the
					// line width so cells stay no taller than wide, then pads 5%. For example, a
					// 20x100 line with 4 chars gets 20-high cells starting at top+1 with k*20
					// added, each 19 tall. Unused height stays at the bottom.
					int fixedNumberOfChars=line.chars.length();
					float avgCharHeight=line.lineRect.height()/fixedNumberOfChars;
					final float maxWidth=line.lineRect.width();
					if(avgCharHeight>maxWidth) avgCharHeight=maxWidth;
					float padding=avgCharHeight*.05f;
					float offsetLeft=line.lineRect.left,offsetTop=line.lineRect.top;
					
					for(int k=0;k<line.chars.length();k++) {
						if(line.charRects[k]==null) line.charRects[k]=new RectF();
						line.charRects[k].left=offsetLeft+padding;
						line.charRects[k].top=(k*avgCharHeight)+offsetTop+padding;
						line.charRects[k].right=line.lineRect.right-padding;
						line.charRects[k].bottom=line.charRects[k].top+avgCharHeight-padding;
					}
				}
				meh.blocks[p].lines[i]=line;
			}
    	}
    	return meh;
    } 
	public OCROverlayViewNew(Context context) {
		super(context);
		continueSetup(context);
	}
	
	public OCROverlayViewNew(Context context,AttributeSet attrs) {
		super(context,attrs);
		continueSetup(context);
	}
	/**
	 * Without an engine the method returns early, leaving mPaint and handler null; doDraw then
	 * draws nothing and onTouchEvent returns false. The handler only holds a weak reference to
	 * this view, so pending messages do not keep it reachable.
	 */
	public void continueSetup(Context context) {
		setBackgroundColor(Color.TRANSPARENT);
		BelrarenDroid myBelrarenAndroid=(BelrarenDroid) context.getApplicationContext();
		engine=myBelrarenAndroid.getEngine(null);
		if(engine==null) return;
		mPaint= new Paint();
		WeakReference<OCROverlayViewNew> ref=new WeakReference<>(this);
		final OverlayHandler newHandler=new OverlayHandler();newHandler.viewRef=ref;
		handler=newHandler;
		longPressTimeout=ViewConfiguration.getLongPressTimeout();
		screenLocArray=new int[2];
		// Density factor used to convert dp constants to pixels.
		scale =context.getResources().getDisplayMetrics().density;
	}
	

	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A size change moves the crop rect, so the capture recomputes its focus area.
		if(ocrCapture!=null && changed) ocrCapture.updateFocusArea();
	}
	
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		// Wraps the texture in a Surface so doDraw can lock a hardware canvas on it.
		mTextureViewSurface = new Surface(surface);
		doDraw();
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		if(mTextureViewSurface!=null) {
			mTextureViewSurface.release();
			mTextureViewSurface=null;
		}
		mTextureViewTexture=null;
		// Returning true lets the TextureView release the SurfaceTexture.
		return true;
	}
    
	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,int height) {
		doDraw();
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {}

	/**
	 * Gesture state kept between events. curShifting means a two-finger crop drag,
	 * curMovingOutside means a drag-to-lock-pause, and the two halves flags record which corner is
	 * being resized.
	 */
	boolean curMoving,curShifting,curMovingOutside;
	PointF lastMovePoint,movingOrigin,movingOriginOffset,prevShift;
	boolean movingLeftHalf,movingTopHalf;
	
	/**
	 * Handles surrogate pairs so both halves of a supplementary ideograph classify the same way.
	 * At a high surrogate it reads the code point forward; at a low surrogate it reads the pair
	 * ending at this char.
	 */
	private static boolean isHanziAt(String str,int offset) {
		char c=str.charAt(offset);
		if(Character.isHighSurrogate(c)) return BelrarenDroid.isCjkIdeograph(str.codePointAt(offset));
		else if(Character.isLowSurrogate(c)) return BelrarenDroid.isCjkIdeograph(str.codePointBefore(offset+1));
		else return BelrarenDroid.isCjkIdeograph(c);
	}
	private static boolean isHanziAt(char[] ch, int offset) {
		char c=ch[offset];
		if(Character.isHighSurrogate(c)) return BelrarenDroid.isCjkIdeograph(Character.codePointAt(ch,offset));
		else if(Character.isLowSurrogate(c)) return BelrarenDroid.isCjkIdeograph(Character.codePointBefore(ch,offset+1));
		else return BelrarenDroid.isCjkIdeograph(c);
	}
	private RectF getOverlayRect() {
		if(ocrCapture==null) return null;
		else return new RectF(ocrCapture.computeCropRect(getMeasuredWidth(),getMeasuredHeight()));
	}
	/**
	 * True when the crop frame cannot be resized. That is either snap mode, or a still image in
	 * crop mode with either OCR flag set.
	 */
	private boolean noResize() {
		return (ocrCapture.isStillImage() && ocrCapture.isCropMode() && (glOCR || bdOCR)) || snapMode;
	}

	/**
	 * Maps a flat position back to a pixel rect in view coordinates. With a 400x300 overlay and
	 * 800x600 result bounds, both scales are 0.5, so char rect left 100 becomes overlay.left+50. A
	 * system overlay uses the X scale for both axes. Returns null when the position falls on a
	 * line or block separator, or past the end.
	 */
	public RectF charRectAtPos(int position) {
		if(results==null) return null;
		
		int curPos=0;
		int blocks=(int)results.bounds.width();
		int lines=(int)results.bounds.height();
		RectF overlayRect=getOverlayRect();
		float scaleX=(overlayRect.right-overlayRect.left)/blocks;
		float scaleY=(overlayRect.bottom-overlayRect.top)/lines;
		if(systemOverlay && scaleY!=scaleX) scaleY=scaleX;
		for(int p=0;p<results.blocks.length;p++) {
			for(int i=0;i<results.blocks[p].lines.length;i++) {
				ProcessedOCRResultsLine resultsLine = results.blocks[p].lines[i];
				for(int k=0;k<resultsLine.chars.length();k++) {
					if(curPos==position) {
						RectF elem=new RectF(resultsLine.charRects[k]);
						elem.left=overlayRect.left+(elem.left*scaleX);
						elem.top=overlayRect.top+(elem.top*scaleY);
						elem.right=overlayRect.left+(elem.right*scaleX);
						elem.bottom=overlayRect.top+(elem.bottom*scaleY);
						return elem;
					}
					curPos++;
				}
				curPos++;
			}
			curPos++;
		}
		return null;
	}
	private int charPosAtPoint(float x,float y,boolean nearest) {
		int blocks,lines;// Check if user tapped on a char
		int out=-1;double bestval=Double.MAX_VALUE;
		if(results!=null && results.bounds!=null && results.blocks!=null) {
			blocks=(int)results.bounds.width();
			lines=(int)results.bounds.height();
			RectF overlayRect=getOverlayRect();
			float scaleX=(overlayRect.right-overlayRect.left)/blocks;
			float scaleY=(overlayRect.bottom-overlayRect.top)/lines;
			if(systemOverlay && scaleY!=scaleX) scaleY=scaleX;
			
			// Inverts the results-to-screen scaling so the hit test runs in results coordinates.
			float transformedX=(x-overlayRect.left)/scaleX;
			float transformedY=(y-overlayRect.top)/scaleY;
			boolean hanziOnly=BelrarenEngineApi.getEngineLongValue(engine,679L)!=0;

			int curPos=0;
			for(int p=0;p<results.blocks.length;p++) {
				for(int i=0;i<results.blocks[p].lines.length;i++) {
					ProcessedOCRResultsLine resultsLine = results.blocks[p].lines[i];
					for(int k=0;k<resultsLine.chars.length();k++) {
						char c=resultsLine.chars.charAt(k);
						boolean hanzi=isHanziAt(resultsLine.chars,k);
						// Only ASCII letters, digits and hanzi can be tapped, and only hanzi when
						// engine value 679 is nonzero. Skipped chars still advance curPos so the
						// flat positions stay aligned.
						if(!((c>='a' && c<='z') || (c>='A' && c <= 'Z') || (c>='0' && c<='9') || (hanzi)) || (hanziOnly && !isHanziAt(resultsLine.chars,k))) 
						{ 
							curPos++;
							continue; 
						}
						if(resultsLine.charRects[k].contains(transformedX,transformedY)) { 
							return curPos; 
						}
						// An exact hit returns at once. In nearest mode the char whose centre has
						// the smallest squared distance wins; otherwise a miss gives -1.
						if(nearest) {
							double centerXA=resultsLine.charRects[k].centerX();
							double centerYA=resultsLine.charRects[k].centerY();
							double from=(centerXA-transformedX)*(centerXA-transformedX) + (centerYA-transformedY)*(centerYA-transformedY);
							if(from<bestval) {
								bestval=from;
								out=curPos;
							}
						}
						curPos++;
					}
					curPos++;
				}
				curPos++;
			}
		}
		return out;
	}
	private void processCharTap(int charOffset) {
		charSelectOffset = charOffset;
		RectF rect=charRectAtPos(charOffset);

		// PopupWindow placement uses window coordinates. When hosted in an Activity, the
		// view-local rect is shifted by this view's screen location; other contexts use it
		// unshifted.
		if(getContext() instanceof Activity || (getContext() instanceof ContextWrapper && ((ContextWrapper)getContext()).getBaseContext() instanceof Activity)) {
			getLocationOnScreen(screenLocArray);
			rect.offset(screenLocArray[0],screenLocArray[1]);
		}
		View highlightView=new View(getContext());
		highlightView.setBackgroundColor(0x88000000);
		// Only one highlight popup exists at a time.
		if(charSelectContainer!=null) charSelectContainer.dismiss();
		PopupWindow win=new PopupWindow(highlightView,(int)rect.width(),(int)rect.height());
		charSelectContainer=win;
		if(systemOverlay) {
			EngineHandle engineHandle=BelrarenDroid.engineHandle;
			win.setWindowLayoutType(2038/*TYPE_APPLICATION_OVERLAY*/);
		}

		// Show popup
		charSelectContainer.showAtLocation(OCROverlayViewNew.this, Gravity.NO_GRAVITY, ((int)rect.left-highlightXInset), ((int)rect.top-highlightYInset));
		// Schedules LONG_PRESSED; lifting the finger earlier removes it.
		handler.sendEmptyMessageDelayed(LONG_PRESSED, longPressTimeout);
	}
	@Override public boolean onTouchEvent(MotionEvent event) {
		if(ocrCapture==null || handler==null) return false;
	   	final int action=event.getActionMasked();
	  	final float x=event.getX(),y=event.getY();
	  	if (action == MotionEvent.ACTION_DOWN) {
			final boolean noResize=noResize();
			RectF overlayRect=getOverlayRect();
		  	curShifting=false;
			// Both points record where this gesture began. Later moves and a second pointer
			// measure from them.
			if(lastMovePoint==null) lastMovePoint=new PointF(); lastMovePoint.set(x,y); 
			if(movingOrigin==null) movingOrigin=new PointF(); movingOrigin.set(x,y); 
			
			PointF tLp=new PointF(overlayRect.left,overlayRect.top);
			PointF tRp=new PointF(overlayRect.right,overlayRect.top);
			PointF bLp=new PointF(overlayRect.left,overlayRect.bottom);
			PointF bRp=new PointF(overlayRect.right,overlayRect.bottom);
			// Zero-size rects at each corner, grown by border on every side, become squares of
			// side 2*border centred on the corners.
			RectF topLeft=new RectF(tLp.x,tLp.y,tLp.x,tLp.y); 
			RectF topRight=new RectF(tRp.x,tRp.y,tRp.x,tRp.y); 
			RectF bottomLeft=new RectF(bLp.x,bLp.y,bLp.x,bLp.y); 
			RectF bottomRight=new RectF(bRp.x,bRp.y,bRp.x,bRp.y);
			float border;
			// The grab border is 32dp for still images, a third of the shorter frame side when
			// char taps are on, and 48dp otherwise. A 300x150 frame with char taps gives 50px and
			// 100x100 corner squares.
			if (ocrCapture.isStillImage()) border=OCR_OVERLAY_TOUCHBORDER_STILL*scale;
			else if(charTapEnabled) border=Math.min(overlayRect.width(),overlayRect.height())/3;
			else border=OCR_OVERLAY_TOUCHBORDER*scale;
			float negBorder=-border;
			topLeft.inset(negBorder, negBorder); 
			topRight.inset(negBorder, negBorder); 
			bottomLeft.inset(negBorder, negBorder); 
			bottomRight.inset(negBorder,negBorder);
			
			// hit test
			if(charTapEnabled && overlayRect.contains(x,y) && results!=null && results.blocks!=null) {
				float height=0;int number=0;
				for(int p=0;p<results.blocks.length;p++) {
					for(int i=0;i<results.blocks[p].lines.length;i++) {
						height+=results.blocks[p].lines[i].lineRect.height();
						number++;
					}
				}
				
				// Average line height in results units, or the whole bounds height when there are
				// no lines.
				float avgH=number==0?results.bounds.height():height/number;
				
				RectF doesNotIntersect;
				float actualMinimumHeight;
				// Converts that average to pixels and shrinks the corner squares by the larger of
				// half of it or half the border. For example, border 50 and spacing 30 shrink each
				// side by 25, leaving 50x50 squares.
				float actualAverageSpacing=(overlayRect.bottom-overlayRect.top)/results.bounds.height()*avgH;
				if(actualAverageSpacing/2>border/2) actualMinimumHeight=actualAverageSpacing/2;
				else actualMinimumHeight=border/2;
				doesNotIntersect=new RectF(topLeft);
				RectF doesNotIntersectRight=new RectF(topRight);
				RectF doesNotIntersectBottomLeft=new RectF(bottomLeft);
				RectF doesNotIntersectBottomRight=new RectF(bottomRight);
				doesNotIntersect.inset(actualMinimumHeight,actualMinimumHeight);
				doesNotIntersectRight.inset(actualMinimumHeight,actualMinimumHeight);
				doesNotIntersectBottomLeft.inset(actualMinimumHeight,actualMinimumHeight);
				doesNotIntersectBottomRight.inset(actualMinimumHeight,actualMinimumHeight);
				
				// A direct char hit wins unless resizing is possible and the point lies inside a
				// shrunken top square and a shrunken bottom square at once. Only exact hits count
				// here.
				if(noResize || ((!(doesNotIntersect.contains(x,y)) && !(doesNotIntersectRight.contains(x,y))) || (!doesNotIntersectBottomLeft.contains(x,y) && !doesNotIntersectBottomRight.contains(x,y)))) {
					int charPoint=(charPosAtPoint(x, y,false));
					if(charPoint>=0) {
						processCharTap(charPoint);
						return true;
					}
				}
			}
			if(charSelectContainer!=null) {
				charSelectContainer.dismiss();
				charSelectContainer=null;
			}
			
			// Corners are tested bottom-right, bottom-left, top-right, then top-left. The stored
			// offset from the corner keeps the corner from jumping to the finger on the first
			// move.
			if(!isFixedDocumentOverlay && !noResize && bottomRight.contains(x,y)) {
				ocrCapture.setTouchActive(true);
				movingLeftHalf=false;
				movingTopHalf=false;
				movingOriginOffset=new PointF(x-bRp.x,y-bRp.y);
			} else if(!isFixedDocumentOverlay && !noResize && bottomLeft.contains(x,y)) {
				ocrCapture.setTouchActive(true);
				movingLeftHalf=true;
				movingTopHalf=false;
				movingOriginOffset=new PointF(x-bLp.x,y-bLp.y);
			} else if(!isFixedDocumentOverlay && !noResize && topRight.contains(x,y)) {
				ocrCapture.setTouchActive(true);
				movingLeftHalf=false;
				movingTopHalf=true;
				movingOriginOffset=new PointF(x-tRp.x,y-tRp.y);
			} else if(!isFixedDocumentOverlay && !noResize && topLeft.contains(x,y)) {
				ocrCapture.setTouchActive(true);
				movingLeftHalf=true;
				movingTopHalf=true;
				movingOriginOffset=new PointF(x-tLp.x,y-tLp.y);
			} else if(charTapEnabled && overlayRect.contains(x,y) && results!=null) {
				ocrCapture.setTouchActive(false);
				int charPoint=charPosAtPoint(x,y,true);
				if(charPoint>=0) {
					// Nearest-char fallback: the hit counts only when the touch lies within the
					// char rect grown by its own width and height on each side, which is three
					// times its size.
					RectF charRect=charRectAtPos(charPoint);
					charRect.inset(-charRect.width(),-charRect.height());
					if(!charRect.contains(x,y)) charPoint=-1;
				}
				if(charPoint>=0) {
					processCharTap(charPoint);
				} else {
					handler.sendEmptyMessageDelayed(EMPTY_LONG_PRESSED, longPressTimeout);
				}
			} else if(charTapEnabled && results!=null) {
				handler.sendEmptyMessageDelayed(EMPTY_LONG_PRESSED, longPressTimeout);
				// Returning false lets views underneath handle the touch on an unlocked still
				// image.
				if(ocrCapture.isStillImage() && !stillSizeLocked) return false;
			} else {
				// Live camera taps outside the frame act on focus and pause according to engine
				// values 831, 667, 668 and 669. With 668 set, pausing waits for a drag onto the
				// toolbar.
				if(!ocrCapture.isStillImage()) {
					ocrCapture.setTouchActive(false);
					if(!ocrCapture.isPaused()) {
						if(BelrarenEngineApi.getEngineLongValue(engine,831L)!=0) ocrCapture.triggerAutoFocus(false);
						if(BelrarenEngineApi.getEngineLongValue(engine,667L)!=0) {
							if(BelrarenEngineApi.getEngineLongValue(engine,668L)!=0) {
								ocrCapture.setFocusSuppressed(true);
								curMovingOutside=true;
								ocrCapture.setStatusText("PAUSED - drag down to lock");
								return true;
							} else ocrCapture.setPaused(true);
						} else return false;
					}
					else if(BelrarenEngineApi.getEngineLongValue(engine,669L)!=0) ocrCapture.setPaused(false);
				} else if(!ocrCapture.isLocked()) return false;
			}
		} else if (action == MotionEvent.ACTION_MOVE) {
			if(curShifting) {
				// The shift is measured from the first finger's down point, so it is the total
				// displacement, not a per-move delta.
				float shiftX=x-movingOrigin.x;
				float shiftY=y-movingOrigin.y;
				ocrCapture.moveCropRect(shiftX,shiftY);
				lastMovePoint.set(x, y);
				return true;
			} else if(ocrCapture.isTouchActive()) {
				// Corner position corrected by the grab offset recorded on ACTION_DOWN.
				float offsetLeft=x-movingOriginOffset.x,offsetTop=y-movingOriginOffset.y;
				final int width=getMeasuredWidth(),height=getMeasuredHeight();
				if(ocrCapture.isCropMode()) {
					ocrCapture.dragCropCorner(movingLeftHalf,movingTopHalf,offsetLeft,offsetTop);
				} else {
					float newWidth;
					// Outside crop mode, the focus size is the distance from the focus centre to
					// the dragged corner, divided by half the view size. With width 1000, centre
					// 0.5 and the corner at 800, newWidth is 300, giving 0.6.
					if(!movingLeftHalf) newWidth=(float)(offsetLeft-ocrCapture.getFocusCenterX()*width);
					else newWidth=(float)(ocrCapture.getFocusCenterX()*width)-offsetLeft;
					
					float newHeight;
					if(!movingTopHalf) newHeight=(float)(offsetTop-ocrCapture.getFocusCenterY()*height);
					else newHeight=(float)(ocrCapture.getFocusCenterY()*height)-offsetTop;
					
					ocrCapture.setFocusSize(newWidth/(width/2),newHeight/(height/2));
				}
				lastMovePoint.set(x, y);
				return true;
			} else if(curMovingOutside) {
				boolean isHit;
				// Status text tells the user whether lifting now would lock the pause, based on
				// whether the finger is over the toolbar.
				RectF overlayRect=ocrCapture.getToolbarBounds();
				isHit=overlayRect.contains(x,y);
				if(isHit) ocrCapture.setStatusText("PAUSED - release finger to lock");
				else ocrCapture.setStatusText("PAUSED - drag down to lock");
				lastMovePoint.set(x,y);
				return true;
			} else {
				lastMovePoint.set(x,y);
				return false;
			}
		} else if (action == MotionEvent.ACTION_UP) {
			// Cancels pending long presses so they cannot arrive after the finger has lifted.
			handler.removeMessages(LONG_PRESSED);
			handler.removeMessages(EMPTY_LONG_PRESSED);
	   		// Release is handled in priority order: crop drag, corner resize, char popup
	   		// (reporting the tap), then drag-to-lock, which pauses only when released over the
	   		// toolbar.
	   		if(curShifting) {
				curShifting=false;
				ocrCapture.endCropDrag();
				return true;
			} else if(ocrCapture.isTouchActive()) {
				ocrCapture.setTouchActive(false);
				ocrCapture.updateFocusArea();
				return true;
			}
			if(charSelectContainer!=null) {
				charSelectContainer.dismiss();
				charSelectContainer=null;
				if(charSelectOffset>=0) {
					ocrCapture.onCharTapped(charSelectOffset);
				}
				return true;
			} 
			if(curMovingOutside) {
				curMovingOutside=false;
				RectF overlayRect=ocrCapture.getToolbarBounds();
				boolean isHit=overlayRect.contains(x,y);
				if(isHit) ocrCapture.setPaused(true);
				ocrCapture.setStatusText(null);
				ocrCapture.setFocusSuppressed(false);
				return true;
			}
			ocrCapture.setFocusSuppressed(false);
			return false;
		} else if (action == MotionEvent.ACTION_CANCEL) {
			// Same unwinding as ACTION_UP, but no char tap is reported and no pause is applied.
			handler.removeMessages(LONG_PRESSED);
			handler.removeMessages(EMPTY_LONG_PRESSED);
	   		if(curShifting) {
				curShifting=false;
				ocrCapture.endCropDrag();
				return true;
			} else if(ocrCapture.isTouchActive()) {
				ocrCapture.setTouchActive(false);
				ocrCapture.updateFocusArea();
				return true;
			} else if(charSelectContainer!=null) {
				charSelectContainer.dismiss();
				charSelectContainer=null;
				return true;
			} else if(curMovingOutside) {
				curMovingOutside=false;
				ocrCapture.setStatusText(null);
				ocrCapture.setFocusSuppressed(false);
				return true;
			}
			ocrCapture.setFocusSuppressed(false);
			return false;
		} else if (action == MotionEvent.ACTION_POINTER_DOWN) {
			// A second finger on a locked capture turns the gesture into a crop drag. An active
			// corner drag is given the original down point first, then the crop moves by the
			// distance travelled so far.
			if(ocrCapture.isLocked() && !curShifting) {
		   		handler.removeMessages(LONG_PRESSED);
		   		handler.removeMessages(EMPTY_LONG_PRESSED);
				if(ocrCapture.isTouchActive()) {
					int width=getMeasuredWidth(),height=getMeasuredHeight();
					ocrCapture.dragCropCorner(movingLeftHalf,movingTopHalf,movingOrigin.x, movingOrigin.y);
				}
				float shiftX=lastMovePoint.x-movingOrigin.x;
				float shiftY=lastMovePoint.y-movingOrigin.y;
				curShifting=true;
				ocrCapture.beginCropDrag();
				ocrCapture.moveCropRect(shiftX,shiftY);
			}
		}
		// Falls through for ACTION_DOWN cases that did not return, and for unhandled actions,
		// consuming the event.
		return true;
	}
	
	public void requestDraw() {
		doDraw();
	}
	@Override public void surfaceChanged(SurfaceHolder h, int f, int x, int y) { doDraw(); }
	@Override public void surfaceCreated(SurfaceHolder h) { doDraw(); }
	@Override public void surfaceDestroyed(SurfaceHolder h) {}

	public void updateProcessedResults(ProcessedOCRResults results) {
		transform = null;
		this.results = results;
	}

	/**
	 * Glyph rects are computed only for glOCR on still images or in snap mode. The old transform
	 * is cleared because it belonged to the previous results.
	 */
	public void updateResults(OcrRawResults ocrResultsIn) {
		transform = null;
		this.results = getProcessedResults(ocrResultsIn,glOCR && (ocrCapture.isStillImage() || snapMode));
	}

	public void updateTransform(NativeOcrHandle transform,int frameIndex) {
		this.transform=getMatrixFromOCRAffineTransform(transform);
		transformFrameIndex=frameIndex;
	}
    public void updateSelection(int selStart,int selEnd) {
		this.selStart=selStart;
		this.selEnd=selEnd;
		doDraw();
    }
	public void updateHeadwordLenOffsetText(int headwordLen, int headwordOffset, String headwordText) {
		this.headwordLen=headwordLen;
		this.headwordOffset=headwordOffset;
		this.headwordText=headwordText;
		doDraw();
	}
	public void setCapture(OcrCapture ocrCapture) { this.ocrCapture=ocrCapture; }
	/**
	 * Builds 96x96px squares around the frame corners (48px, not density-scaled) and hands them to
	 * the helper as gesture exclusion rects on API 29+. When no resize is possible, an empty list
	 * is passed. Any exception is discarded.
	 */
	public void updateExclusionRects() {
		try {
			ArrayList<Rect> rects=new ArrayList<>();
			if(!noResize()) {
				RectF overlayRect=getOverlayRect();
				Rect topLeft=new Rect((int)overlayRect.left-OCR_OVERLAY_TOUCHBORDER,(int)overlayRect.top-OCR_OVERLAY_TOUCHBORDER,(int)overlayRect.left+OCR_OVERLAY_TOUCHBORDER,(int)overlayRect.top+OCR_OVERLAY_TOUCHBORDER);
				Rect topRight=new Rect((int)overlayRect.right-OCR_OVERLAY_TOUCHBORDER,(int)overlayRect.top-OCR_OVERLAY_TOUCHBORDER,(int)overlayRect.right+OCR_OVERLAY_TOUCHBORDER,(int)overlayRect.top+OCR_OVERLAY_TOUCHBORDER);
				Rect bottomLeft=new Rect((int)overlayRect.left-OCR_OVERLAY_TOUCHBORDER,(int)overlayRect.bottom-OCR_OVERLAY_TOUCHBORDER,(int)overlayRect.left+OCR_OVERLAY_TOUCHBORDER,(int)overlayRect.bottom+OCR_OVERLAY_TOUCHBORDER);
				Rect bottomRight=new Rect((int)overlayRect.right-OCR_OVERLAY_TOUCHBORDER,(int)overlayRect.bottom-OCR_OVERLAY_TOUCHBORDER,(int)overlayRect.right+OCR_OVERLAY_TOUCHBORDER,(int)overlayRect.bottom+OCR_OVERLAY_TOUCHBORDER);
				rects.add(topLeft); rects.add(topRight); rects.add(bottomLeft); rects.add(bottomRight);
			}
			if(Build.VERSION.SDK_INT>=29) ExclusionRectHelper.setExclusionRects(this,rects);
		} catch(Exception e) {}
	}
	
	private void doDraw() { 
		Canvas cnvs;
		boolean texture;
		// Returns early, drawing nothing, until a capture, paint and surface all exist.
		if(ocrCapture==null || mPaint==null || badFocusHidden) return;
		if(mTextureMode) {
			if(mTextureViewSurface==null) return;
			cnvs = mTextureViewSurface.lockHardwareCanvas();
			texture = true;
		} else {
			if(mSurfaceViewHolder == null) return;
			cnvs = mSurfaceViewHolder.lockHardwareCanvas();
			texture = false;
		}
		if(cnvs == null) return;
		// The surface keeps its previous frame, so it is cleared to full transparency first.
		cnvs.drawColor(Color.TRANSPARENT,Mode.CLEAR);
		Paint p=mPaint;
		p.setStyle(Style.STROKE);
		// Paused state picks the auto-pause or pause colour; otherwise the normal colour is used.
		int color=(int) (showPaused?(showAutoPaused?autoPauseColor:pauseColor):normalColor);
		p.setColor(color);
		p.setStrokeWidth(3f*scale);
		final Rect overlayRect=ocrCapture.computeCropRect(getMeasuredWidth(), getMeasuredHeight());
		p.setTextAlign(Align.CENTER);
		
		Paint black=new Paint(p);
		Paint highlight=new Paint(p);
		// In 3D border mode, black is a shadowed white fill drawn behind lines and highlight is a
		// filled rect in highlightColor. Otherwise the frame paint itself carries the shadow.
		boolean using3dBorders=glOCR || (bdOCR && BelrarenEngineApi.getEngineLongValue(engine,451L)!=0);
		if(using3dBorders) {
			black.setShadowLayer(scale*2f, 0, 0, 0xC0000000);
			black.setColor(Color.WHITE);
			black.setStyle(Style.FILL);
			highlight.setColor((int) highlightColor);
			highlight.setStyle(Style.FILL);
		} else {
			p.setShadowLayer(scale *2f, 0, 0, 0xC0000000);
		}
		
		if(isFixedDocumentOverlay||noResize()) p.setStyle(Style.FILL);
		else {// Draw handles
			cnvs.drawRect(overlayRect, p);
			p.setStyle(Style.FILL);
			cnvs.drawCircle(overlayRect.left,overlayRect.top,6f*scale,p);
			cnvs.drawCircle(overlayRect.right,overlayRect.top,6f*scale,p);
			cnvs.drawCircle(overlayRect.left,overlayRect.bottom,6f*scale,p);
			cnvs.drawCircle(overlayRect.right,overlayRect.bottom,6f*scale,p);
		}
		// While paused with engine value 733 set, during a resize or shift, or with hideChars on,
		// only the frame is shown. The canvas must still be unlocked and posted before returning.
		if((showPaused && BelrarenEngineApi.getEngineLongValue(engine,733L)!=0) || ocrCapture.isTouchActive() || hideChars || curShifting) {// Hide characters
			if(texture) mTextureViewSurface.unlockCanvasAndPost(cnvs);
			else mSurfaceViewHolder.unlockCanvasAndPost(cnvs);
			return;
		}
		// When true, lines holding no headword character are skipped entirely.
		final boolean drawBlackShadows=using3dBorders && !isFixedDocumentOverlay && !ocrCapture.isCropMode() && !showPaused && !snapMode;
		final boolean glyphLayoutMode = glOCR || (bdOCR && BelrarenEngineApi.getEngineLongValue(engine,446L)==0);
		boolean drawHeadword,drawBlocks;
		// Live camera draws the headword in glyph layout mode outside snap mode, and otherwise
		// draws blocks per engine value 694. A cropped still draws blocks when the capture hides
		// chars. Any other still draws the headword only when paused in glyph layout mode.
		if (!ocrCapture.isStillImage()) {
			if(!glyphLayoutMode || snapMode) {
				drawBlocks = BelrarenEngineApi.getEngineLongValue(engine,694L)!=0;
				drawHeadword = false;
			} else {
				drawHeadword = true;
				drawBlocks = false;
			}
		} else if(ocrCapture.isCropMode()) {
			drawBlocks = ocrCapture.isHidingChars();
			drawHeadword = false;
		} else {
			drawHeadword = showPaused && glyphLayoutMode && !snapMode;
			drawBlocks = false;
		}
		final boolean drawGlyphRectangles=using3dBorders || BelrarenEngineApi.getEngineLongValue(engine,679L)!=0;
		boolean drawn=false;
		if(drawHeadword) {// Draw headword
	    	if(headwordText!=null) {
		    	TextPaint headwordTextTextPaint = new TextPaint(mPaint);
		    	headwordTextTextPaint.setTextSize(96);
		    	headwordTextTextPaint.setTextAlign(Align.CENTER);
		    	headwordTextTextPaint.setColor(Color.WHITE);
		    	double headwordTextWidth=Layout.getDesiredWidth(headwordText, headwordTextTextPaint);
		    	float headwordTextSize=96;
		    	// Headword text starts at 96px and scales down to fit the frame width, floored.
		    	// For example, 480px of text over a 300px frame becomes 60px.
		    	if(headwordTextWidth>overlayRect.width()) {
		    		headwordTextSize=(float) Math.floor(headwordTextSize*(overlayRect.width()/headwordTextWidth));
		    		headwordTextTextPaint.setTextSize(headwordTextSize);
		    		headwordTextWidth=Layout.getDesiredWidth(headwordText, headwordTextTextPaint);
		    	}
		    	float border=p.getStrokeWidth()/2;
		    	// The translucent bar sits just above the frame, as wide as the text and centred
		    	// on it.
		    	float paddingSubtract=(float)(overlayRect.width()-headwordTextWidth)/2f; float origTop=overlayRect.top-headwordTextSize-border;
		    	Paint newPaint=new Paint(mPaint); newPaint.setColor(0x7f000000); newPaint.setStyle(Style.FILL);
		    	float left=overlayRect.left+paddingSubtract; float right=overlayRect.right-paddingSubtract;
		    	cnvs.drawRect(left,origTop-border, right, overlayRect.top-border, newPaint);
		    	
		    	FontMetrics metrics=headwordTextTextPaint.getFontMetrics();
		    	// Centres the font's ascent-to-descent box within the bar of height
		    	// headwordTextSize.
		    	float textVertOffset=(headwordTextSize/2f) + ((metrics.descent-metrics.ascent)/2) - metrics.descent;
				cnvs.drawText(headwordText, overlayRect.centerX(), origTop+textVertOffset, headwordTextTextPaint);
	    	}
		} else if(results!=null && results.bounds!=null) {
			int color2=color;
			if(using3dBorders) {
				color2=Color.BLACK;
				p.setColor(Color.BLACK);
			}
			
			int blocks=(int)results.bounds.width();
			int lines=(int)results.bounds.height();
			float scaleX=(float)(overlayRect.right-overlayRect.left)/(float)blocks;
			float scaleY=(float)(overlayRect.bottom-overlayRect.top)/(float)lines;
			if(systemOverlay && scaleY!=scaleX) scaleY=scaleX;
			cnvs.getClipBounds(clipBounds);
			// Applies the transform first, then the crop-rect scale, so mapped rects are in pixels
			// relative to the frame's top-left. overlayRect is added at draw time.
			Matrix matrix = new Matrix(transform);
    		matrix.postScale(scaleX,scaleY);
			Rect charRect=new Rect();
			Rect textBounds=new Rect();
			RectF transformedRect=new RectF();
			RectF transformedLineRect=new RectF(),fullHighlightLineRect=new RectF();
			int curPos=0;
			ArrayList<Rect> joinedSelectionRects=null;
			int headwordCharFoundNumber = 0;
    		if(results.blocks!=null && !drawBlocks) {
	    		for(int blk=0;blk<results.blocks.length;blk++) {
	    			ProcessedOCRResultsBlock block2 = results.blocks[blk];
	    			if(block2==null || block2.lines==null) {
	    				curPos++;
	    				continue;
	    			}
	    			lineLoop: for(int l=0;l<block2.lines.length;l++) {
    					char[] theseChars = block2.lines[l].chars.toCharArray();
	    				if(theseChars==null) {
	    					curPos++;
	    					continue lineLoop;
	    				}
	    				// Skip lines that hold no part of the headword
	    				if(drawBlackShadows) {
		    				boolean headwordCharOnCurrentLine = false;
		    				int lineHeadwordCharCount = headwordCharFoundNumber;
							for (int m = 0; m < theseChars.length; m++) {
								if (curPos + m >= headwordOffset && !ocrCapture.isCropMode()) {
									if(isHanziAt(theseChars,m)) {
										if (lineHeadwordCharCount < headwordLen) {
											headwordCharOnCurrentLine = true;
											lineHeadwordCharCount++;
										}
									} else {
										if (curPos <= headwordOffset
												|| lineHeadwordCharCount <= 0
												|| lineHeadwordCharCount >= headwordLen) {
										} else {
											headwordCharOnCurrentLine = true;
										}
									}
								}
							}
							if (!headwordCharOnCurrentLine) {
								curPos += theseChars.length + 1;
								continue lineLoop;
							}
						}

						transformedLineRect.set(block2.lines[l].lineRect);
						matrix.mapRect(transformedLineRect);
	    				
	    				float lineHeight=transformedLineRect.height();
	    				// When glyph rectangles are not drawn, every line counts as containing
	    				// hanzi.
	    				boolean containsKanjiCharacter=!drawGlyphRectangles;
	    				if(!containsKanjiCharacter) {
	    					for(int i=0;i<theseChars.length;i++) if(isHanziAt(theseChars,i)) { containsKanjiCharacter=true; break; }
	    				}
	    				// White shadowed backing behind the whole line, grown by 2px.
	    				if(using3dBorders && !hideChars && containsKanjiCharacter && !isFixedDocumentOverlay) {
	    					fullHighlightLineRect.set(transformedLineRect);
	    					fullHighlightLineRect.offset(overlayRect.left,overlayRect.top);
	    					fullHighlightLineRect.inset(-2f, -2f);
	    					cnvs.drawRect(fullHighlightLineRect, black);
	    				}
	    				RectF[] activeRectF = block2.lines[l].charRects;
	    				int leftRun=-1,topRun=-1;
    					for(int k=0;k<theseChars.length;k++) {
		    				transformedRect.set(activeRectF[k]);
							matrix.mapRect(transformedRect);
		    				// Integer rect keeps the mapped rect's truncated width and height, not
		    				// its truncated right edge.
		    				charRect.left=(int) transformedRect.left;
		    				charRect.top=(int) transformedRect.top;
		    				charRect.right=charRect.left + (int) transformedRect.width();
		    				charRect.bottom=charRect.top + (int) transformedRect.height();
	    					if(charRect.width() == 0 || charRect.height() == 0) {
	    						curPos++;
	    					} else if(isFixedDocumentOverlay) {
	    						// Selected chars on the same row merge into one rect: each one's
	    						// vertical centre must lie inside the other's vertical span. Chars
	    						// on separate rows get separate rects.
	    						if(curPos>=selStart && curPos<selEnd) {
	    							Rect joinRect=new Rect(charRect);
	    							boolean isInRect=false;
	    							if(joinedSelectionRects==null) {
	    								joinedSelectionRects=new ArrayList<Rect>();
	    							} else {
	    								// Check if we need to join with an existing rect
		    							for(int m=0;m<joinedSelectionRects.size();m++) {
		    								Rect prevJoinRect=joinedSelectionRects.get(m);
		    								
		    								if(prevJoinRect.centerY()>charRect.top && prevJoinRect.centerY()<charRect.bottom && (joinRect.centerY()>prevJoinRect.top && joinRect.centerY()<prevJoinRect.bottom)) {
		    									prevJoinRect.union(joinRect);
		    									isInRect=true;
		    									break;
		    								}
		    							}
	    							}
	    							if(!isInRect) joinedSelectionRects.add(joinRect);
		    					}
	    						curPos++;
	    					} else {
	    						// Visibility test in canvas coordinates; chars outside the clip
	    						// are not drawn.
	    						boolean intersects=clipBounds.intersects(charRect.left+overlayRect.left,charRect.top+overlayRect.top,overlayRect.left+charRect.right,charRect.bottom+overlayRect.top);
	    						boolean is3dBorderHighlight=false;
	    						// From headwordOffset on, the first headwordLen hanzi are
	    						// highlighted. Non-hanzi count only when strictly after the offset
	    						// and between the first and last hanzi. Example with offset 5 and
	    						// len 2: positions 5 '中', 6 '-', 7 '文', 8 '字' highlight 5, 6 and 7
	    						// but not 8.
	    						if (curPos >= headwordOffset && !ocrCapture.isCropMode() && !snapMode) {
	    							if (isHanziAt(theseChars,k)) {
	    								if (headwordCharFoundNumber < headwordLen && intersects) {
	    									is3dBorderHighlight = true; p.setColor((int) highlightColor);
	    								}
	    								headwordCharFoundNumber++;
	    							} else {
	    								if (curPos <= headwordOffset || headwordCharFoundNumber <= 0 || headwordCharFoundNumber >= headwordLen) {
	    									
	    								} else if (intersects) {
	    									is3dBorderHighlight = true; p.setColor((int) highlightColor);
	    								}
	    							}
	    						}
	    						// The half-open selection range highlights too, unless the
	    						// headword already did.
	    						if ((curPos >= selStart && curPos < selEnd) && !is3dBorderHighlight) {
	    							is3dBorderHighlight=true;
	    							p.setColor((int) highlightColor);
	    						}
	    						if(!drawBlocks || is3dBorderHighlight) {
	    							if(!intersects) {
	    								if(is3dBorderHighlight) p.setColor(color2);
	    							} else if(!drawGlyphRectangles || (using3dBorders && containsKanjiCharacter) || isHanziAt(theseChars,k)) {
	    								if(using3dBorders) {
	    									if(!is3dBorderHighlight) {
	    										leftRun=-1;
	    										topRun=-1;
	    									} else {
	    										// Consecutive highlighted glyphs join into one bar.
	    										// Each rect starts at the run start or at the
	    										// previous glyph's far edge, so gaps between
	    										// neighbours are filled. A glyph that is not
	    										// highlighted resets the run.
	    										if(block2.lines[l].vertical) {
	    											if(topRun<0) {
	    												topRun=charRect.top;
	    											}
	    											leftRun=charRect.left;
	    										} else {
	    											if(leftRun<0) {
	    												leftRun=charRect.left;
	    											}
	    											topRun=charRect.top;
	    										}
	    										cnvs.drawRect(leftRun+overlayRect.left, overlayRect.top+topRun, overlayRect.left+charRect.right, overlayRect.top+charRect.bottom, highlight);
	    										p.setColor(Color.WHITE);
	    										drawn=true;
	    										leftRun=charRect.right;
	    										topRun=charRect.bottom;
	    									}
	    								}
	    								
	    								float textSize=charRect.height();
	    								p.setTextSize(textSize);
	    								p.getTextBounds(theseChars,k,1,textBounds);
	    								// Glyphs with no ink width are counted but not drawn.
	    								if(textBounds.width()==0) {
	    									curPos++;
	    								} else {
	    									char c=theseChars[k];
	    									if(c>='\u3400' && c<='\u9fff' && textBounds.height()<charRect.height()) {
	    										textSize*=textSize/textBounds.height();
	    										p.setTextSize(textSize);
	    										p.getTextBounds(theseChars,k,1,textBounds);
	    									}
	    									if(textBounds.width()>charRect.width()) {
	    										p.setTextSize((float)charRect.width()/textBounds.width()*textSize);
	    										p.getTextBounds(theseChars,k,1,textBounds);
	    									}
	    									p.setTextAlign(Align.CENTER);
	    									FontMetrics metrics=p.getFontMetrics();
	    									float vertOffset=(charRect.top+charRect.bottom)/2+overlayRect.top;
	    									// Centres the font's ascent-to-descent box on the cell
	    									// centre.
	    									cnvs.drawText(theseChars,k,1,(charRect.left+charRect.right)/2+overlayRect.left,(metrics.descent-metrics.ascent)/2f+vertOffset-metrics.descent,p);
	    									if(is3dBorderHighlight) p.setColor(color2);
	    									curPos++;
	    									drawn=true;
	    								}
	    								// curPos was already advanced for this glyph, so the
	    								// shared increment below is skipped.
	    								continue;
	    							}
	    							curPos++;
	    						}
	    					}
	    				}
	    				curPos++;// For \n
	    			}
		    		curPos++;
	    		}
    		}
    		// Merged selection rects are moved into canvas coordinates and filled with the
    		// application's highlight colour at half alpha, without a shadow.
    		if(joinedSelectionRects!=null) {
    			final int fixedRectXShift=overlayRect.left;
    			p.setColor((BelrarenDroid.highlightColor&0xffffff)|0x7f000000);
    			p.setStyle(Style.FILL);
    			p.setShadowLayer(0, 0, 0, 0);
    			for(int i=0;i<joinedSelectionRects.size();i++) {
    				Rect joinRect=joinedSelectionRects.get(i);
    				joinRect.left+=fixedRectXShift;
    				joinRect.right+=fixedRectXShift;
    				joinRect.top+=overlayRect.top;
    				joinRect.bottom+=overlayRect.top;
    				cnvs.drawRect(joinRect, p);
    			}
    		}
			// The capture's result list is outlined in red using its coordinates as given.
			ArrayList rects = ocrCapture.getResultList();
			if(rects!=null) {
				p.setColor(0xffff0000);
				for(int i=0;i<rects.size();i++) {
					p.setStyle(Style.STROKE);
					cnvs.drawRect((Rect)rects.get(i),p);
				}
			}
		}
		// Draw crosshairs
		if(!isFixedDocumentOverlay && !hideCrosshairs && !snapMode && !ocrCapture.isCropMode()) {
			p.setShadowLayer(0, 0, 0, 0);
			p.setColor(color);
			// Crosshair arms reach 24px from the frame centre and are not density-scaled.
			int x2=overlayRect.centerX();
			int y2=overlayRect.centerY();
			cnvs.drawLine(x2-OCR_OVERLAY_CROSSHAIRS_SIZE,y2,x2+OCR_OVERLAY_CROSSHAIRS_SIZE,y2,p);
			cnvs.drawLine(x2,y2-OCR_OVERLAY_CROSSHAIRS_SIZE,x2,y2+OCR_OVERLAY_CROSSHAIRS_SIZE,p);
		}
		// Shown only when results exist but no glyph was drawn and neither headword nor blocks
		// mode is on. The message is laid out at half the view width and centred on a padded
		// filled rect.
		if(results!=null && messageIfBlank && !drawn && !drawHeadword && !drawBlocks) {
			TextPaint t= new TextPaint(mPaint);
			t.setTextSize(18f*scale);
			t.setTextAlign(Align.LEFT);
			StaticLayout statLayout=new StaticLayout("Sorry, the OCR engine could not detect any Chinese text on this screen.\n\nPlease try scrolling to a slightly different position, or try Screen Reader instead of Screen OCR.",t,getWidth()/2,Alignment.ALIGN_NORMAL,1f,0,false);
			t=new TextPaint(mPaint);
			t.setStyle(Style.FILL);
			t.setColor(Color.WHITE);
			int width=statLayout.getWidth();
			int height=statLayout.getHeight();
			int locX=(getWidth()-width)/2;
			int locY=(getHeight()-height)/2;
			cnvs.save();
			cnvs.translate(locX,locY);
			int padding=(int) (5.0*scale);
			cnvs.drawRect(-padding, -padding, width+(padding*2), height+(padding*2), t);
			statLayout.draw(cnvs);
			cnvs.restore();
		}
		if(texture) mTextureViewSurface.unlockCanvasAndPost(cnvs);
		else mSurfaceViewHolder.unlockCanvasAndPost(cnvs);
		// Exclusion rects follow the frame after each completed draw.
		updateExclusionRects();
	}
	public void setTextureMode(boolean mode) {
		// After the first call, asking for the current mode again does nothing.
		if(mTextureMode==mode && viewInstantiated) return;
		mTextureMode=mode;
		viewInstantiated=true;
		if(mTextureMode) {
			if(surfaceView!=null) {
				removeView(surfaceView);
				surfaceView=null;
				mSurfaceViewHolder=null;
			}
			if(textureView==null) {
				textureView=new TextureView(getContext());
				textureView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				// Non-opaque, so whatever lies beneath shows through the overlay.
				textureView.setOpaque(false);
				addView(textureView);
				mTextureViewTexture=textureView.getSurfaceTexture();
				textureView.setSurfaceTextureListener(this);
			}
		} else {
			if(textureView!=null) {
				removeView(textureView);
				textureView=null;
				mTextureViewTexture=null;
			}
			if(surfaceView==null) {
				surfaceView=new SurfaceView(getContext());
				// Places this SurfaceView's window above other surfaces in the same window, with a
				// transparent pixel format.
				surfaceView.setZOrderMediaOverlay(true);
				surfaceView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
				addView(surfaceView);
				mSurfaceViewHolder=surfaceView.getHolder();
				mSurfaceViewHolder.setFormat(PixelFormat.TRANSPARENT);
				mSurfaceViewHolder.addCallback(this);
			}
		}
		// Returns at once if the new surface is not ready yet; the surface callbacks redraw once
		// it is.
		doDraw();
	}
}

package unnamed;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import com.google.android.gms.common.ConnectionResult;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.BelrarenPopupReaderView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.util.HashMap;

/**
 * Each constructor stores a different kind of object in target, and each method casts target to
 * the kind it expects. Calling a method meant for another role throws ClassCastException.
 */
public final class MultiViewDelegate implements AddCallback, SyncWordCallback, Callable3 {

	public int styleRes;
	public final Object target;

	public MultiViewDelegate(int styleRes) {
		this.styleRes = styleRes;
		target = new HashMap();
	}

	public MultiViewDelegate(ConnectionResult connectionResult, int code) {
		Preconditions3.checkNotNull(connectionResult);
		this.target = connectionResult;
		this.styleRes = code;
	}

	public MultiViewDelegate(ImageView parent) {
		styleRes = 0;
		this.target = parent;
	}

	public MultiViewDelegate(int tagId, Object target) {
		this.styleRes = tagId;
		this.target = target;
	}

	public MultiViewDelegate(Context context) {
		// The wrapper's theme is resolved a second time from the first result, but styleRes keeps
		// the first result.
		int theme = AlertDialogHandle.resolveTheme(context, 0);
		target = new AlertParams(new ContextThemeWrapper(context, AlertDialogHandle.resolveTheme(context, theme)));
		styleRes = theme;
	}

	@Override
	public boolean onSyncWord(int start, int end) {
		int value = this.styleRes;
		BelrarenPopupReaderView view = (BelrarenPopupReaderView) this.target;
		int[] prevSelection = view.otherLocation;
		int[] docSelection = view.scratchLocation;
		// start and end are offsets from docSelection[0]. Example: docSelection[0] = 100, start 3
		// and end 7 select 103 to 107.
		if (end > start) {
			if (!view.speechPaused) {
				// prevSelection is refreshed from the document before the redundant-update check
				// compares against it.
				BelrarenEngineApi.setCardRefIntArray(view.document, prevSelection);
				if (!view.lookupPending) {
					int previewStart = docSelection[0];
					if (start + previewStart == prevSelection[0]) {
						int previewEnd = end + docSelection[0];
						if (previewEnd == prevSelection[1]) {
							Log.d("wr", String.format("Skipping redundant selection update to %d-%d", Integer.valueOf(previewStart + start), Integer.valueOf(previewEnd)));
							return !view.speechActive;
						}
					}
				}
				Log.d("wr", String.format("Updating selection to %d-%d", Integer.valueOf(start + docSelection[0]), Integer.valueOf(end + docSelection[0])));
				view.lookupPending = false;
				CardRef highlightCard = view.document;
				int highlightOffset = docSelection[0];
				plecoengineJNI.aoa(CardRef.getCPtr(highlightCard), 0L, start + highlightOffset, highlightOffset + end, 1L);
				// Posts when the view has a handler; otherwise the host is updated at once on this
				// thread.
				if (view.getHandler() != null) {
					view.getHandler().post(new DeferredAction(this, (byte)2));
				} else {
					view.host.refresh();
				}
				view.refreshSelection();
			}
			// Returns false while speech is active.
			return !view.speechActive;
		}
		// For an empty range with a positive delay value, speech is stopped 250 ms later instead.
		// speechActive is cleared first, so a second call in the meantime does not stop speech
		// again.
		if (value > 0 && view.getHandler() != null && view.speechActive) {
			view.speechActive = false;
			view.getHandler().postDelayed(new DelayedAction((byte)7, this, value), 250L);
			return true;
		}
		if (view.speechActive) {
			view.host.stopSpeech();
			view.speechActive = false;
			((BelrarenDroid) view.getContext().getApplicationContext()).stopTts();
			view.resetSpeechState();
			if (view.speechBubbleVisible) {
				view.invalidate();
			}
		}
		return true;
	}

	public void clearImageTint() {
		Drawable drawable = ((ImageView) this.target).getDrawable();
		if (drawable != null) {
			DrawableUtils.prepare(drawable);
		}
	}

	/**
	 * A custom title view replaces both the title and the icon; neither is applied when it is set.
	 */
	public AlertDialogHandle createDialog() {
		ContextThemeWrapper context;
		AlertParams params = (AlertParams) this.target;
		AlertDialogHandle dialog = new AlertDialogHandle(context = params.context, this.styleRes);
		View customTitleView = params.customTitleView;
		AlertControllerHolder controller = dialog.controller;
		if (customTitleView != null) {
			controller.customTitleView = customTitleView;
		} else {
			CharSequence title = params.title;
			if (title != null) {
				controller.title = title;
				TextView titleView = controller.titleView;
				if (titleView != null) {
					titleView.setText(title);
				}
				controller.window.setTitle(title);
			}
			Drawable icon = params.icon;
			if (icon != null) {
				controller.icon = icon;
				ImageView iconView = controller.iconView;
				if (iconView != null) {
					// 0 is View.VISIBLE.
					iconView.setVisibility(0);
					iconView.setImageDrawable(icon);
				}
			}
		}
		if (params.adapter != null) {
			AlertController.RecycleListView listView = (AlertController.RecycleListView) params.inflater.inflate(controller.listLayout, null);
			int layout = params.isSingleChoice ? controller.singleChoiceItemLayout : controller.listItemLayout;
			ListAdapter adapter = params.adapter;
			if (adapter == null) {
				adapter = new ListItemAdapter(context, layout, android.R.id.text1, null);
			}
			controller.adapter = adapter;
			controller.checkedItem = params.checkedItem;
			if (params.onClickListener != null) {
				listView.setOnItemClickListener(new DialogItemClickListener(params, controller));
			}
			if (params.isSingleChoice) {
				// 1 is ListView.CHOICE_MODE_SINGLE.
				listView.setChoiceMode(1);
			}
			controller.listView = listView;
		}
		// Cancel and touch-outside behaviour is always on, and both listeners are cleared,
		// whatever params holds.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(null);
		dialog.setOnDismissListener(null);
		MenuDialogController keyListener = params.onKeyListener;
		if (keyListener != null) {
			dialog.setOnKeyListener(keyListener);
		}
		return dialog;
	}

	@Override
	public TransformResult provide() {
		return ((EventInternalBuilder) this.target).resultFor(this.styleRes);
	}

	public void loadImageAttributes(AttributeSet attrs, int defStyleAttr) {
		ImageView imageView = (ImageView) this.target;
		int[] styleable = StyleableAttributes.spinnerAttrs;
		Context context = imageView.getContext();
		PackageImportTask tintArray = PackageImportTask.obtain(defStyleAttr, 0, context, attrs, styleable);
		TypedArray typedArray = (TypedArray) tintArray.array;
		ViewCompat.saveAttributeDataForStyleable(imageView, imageView.getContext(), styleable, attrs, (TypedArray) tintArray.array, defStyleAttr, 0);
		try {
			Drawable drawable = imageView.getDrawable();
			if (drawable == null) {
				// The resource at index 1 is read only when the view has no drawable yet; -1 means
				// none.
				int resourceId = typedArray.getResourceId(1, -1);
				if (resourceId != -1) {
					drawable = ResourceDrawables.getDrawable(imageView.getContext(), resourceId);
					if (drawable != null) {
						imageView.setImageDrawable(drawable);
					}
				}
			}
			if (drawable != null) {
				DrawableUtils.prepare(drawable);
			}
			if (typedArray.hasValue(2)) {
				imageView.setImageTintList(tintArray.getColorStateList(2));
			}
			if (typedArray.hasValue(3)) {
				imageView.setImageTintMode(DrawableUtils.parseTintMode(typedArray.getInt(3, -1), null));
			}
		} finally {
			// Recycled even when applying the attributes throws.
			tintArray.recycle();
		}
	}

	public void setImageResourceCompat(int resId) {
		ImageView imageView = (ImageView) this.target;
		// A resId of 0 clears the image rather than looking up a resource.
		if (resId != 0) {
			Drawable drawable = ResourceDrawables.getDrawable(imageView.getContext(), resId);
			if (drawable != null) {
				DrawableUtils.prepare(drawable);
			}
			imageView.setImageDrawable(drawable);
		} else {
			imageView.setImageDrawable(null);
		}
		this.clearImageTint();
	}

	@Override
	public void onAdded() {
		((DetailsFragment)this.target).refreshFlashState(true, this.styleRes >= 0);
	}
}

/*
 * Handles broadcasts for a screen reader service, with the byte mode fixed at construction
 * choosing one of three jobs, each working through the shared service object. Mode 0 takes replies
 * that carry captured accessibility content or a screenshot. Accessibility content is either
 * handed to a launched activity as plain text or laid out as positioned, auto-resizing text views
 * in an overlay window. Screenshots are loaded and passed to the OCR overlay. Mode 1 relays the
 * intent's action string to another messenger. Any other mode reacts to dreaming start and stop
 * and to configuration changes.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.belraren.chinesesystem.BelrarenAutoResizingTextView;
import com.belraren.chinesesystem.BelrarenDroid;
import com.belraren.chinesesystem.R;
import com.belraren.chinesesystem.ScreenContentCaptureService;
import com.belraren.chinesesystem.ScreenContentNode;
import com.belraren.chinesesystem.ScreenReaderServiceShared;
import com.belraren.chinesesystem.ScrollDisablingScrollView;

import java.io.FileInputStream;
import java.util.ArrayList;

public final class ScreenReaderReceiver extends BroadcastReceiver {
	public final byte mode;
	public final ScreenReaderServiceShared service;
	public ScreenReaderReceiver(ScreenReaderServiceShared service, byte mode) {
		this.mode = mode;
		this.service = service;
	}
	@SuppressWarnings("deprecation")
	@Override
	public final void onReceive(Context context, Intent intent) {
		ScreenReaderServiceShared service;
		service = this.service;
		switch (mode) {
		case 0: {
			Bitmap bitmap;
			SharedPreferences prefs;
			ScreenContentNode siaResult;
			String value, intentAction;
			ScreenReaderOverlay overlay;
			intentAction = intent.getAction();
			// Reply carrying captured accessibility data; siaResult may be null.
			if (intentAction.equals(service.getString(R.string.return_current_accessibility_intent))) {
				siaResult = intent.getParcelableExtra(service.getString(R.string.current_accessibility_data));
				boolean clip_text = false;
				prefs = PreferenceManager.getDefaultSharedPreferences(service);
				// The preference defaults to false. When it is on, no overlay is built: the node's
				// display text, or an empty string if there is no node, goes to the activity from
				// buildLaunchIntent.
				clip_text = prefs.getBoolean(service.getString(R.string.screen_reader_clip_text_pref), clip_text);
				if (clip_text) {
					String text;
					text = "";
					if (siaResult != null) {
						text = siaResult.getDisplayText();
					}
					service.startActivity(ScreenReaderOverlay.buildLaunchIntent(service, text, true));
				} else {
					if (service.overlayView == null) {
						String unavailable_message;
						EngineHandle belrarenContext;
						Rect inset;
						overlay = new ScreenReaderOverlay(service);
						// initial overlay state
						overlay.highlightFirst = -1;
						overlay.highlightLast = -1;
						overlay.offsetX = 0;
						overlay.offsetY = 0;
						overlay.displayFlags = 0;
						overlay.screenRight = 0;
						overlay.anchorId = 0;
						belrarenContext = ((BelrarenDroid) service.getApplicationContext()).getEngine(null);
						overlay.ocrConfig = belrarenContext;
						// Without an engine the whole layout below is skipped. The bare overlay
						// still reaches addOverlayWindow at the end.
						if (belrarenContext != null) {
							overlay.textBuffer = BelrarenEngineApi.createCardRefFromSelection(overlay.ocrConfig, SelectionMode.DEFAULT);
							DisplayMetrics displayMetrics = new DisplayMetrics();
							WindowManager wm;
							wm = (WindowManager)service.getSystemService(Context.WINDOW_SERVICE);
							wm.getDefaultDisplay().getRealMetrics(displayMetrics);
							// getRealMetrics gives the full physical display size, including
							// system bar areas, because segment bounds are placed against it.
							overlay.screenRight = displayMetrics.widthPixels;
							overlay.displayFlags = displayMetrics.heightPixels;
							overlay.handler = new Handler();
							final ScrollDisablingScrollView scrollView;
							scrollView = new ScrollDisablingScrollView(overlay.getContext());
							// The RelativeLayout sits inside a scroll view with its scrollDisabled
							// flag set and fillViewport on, so it spans the whole overlay.
							scrollView.scrollDisabled = true;
							scrollView.setFillViewport(true);
							scrollView.setVerticalScrollBarEnabled(false);
							overlay.addView(scrollView);
							overlay.container = new RelativeLayout(overlay.getContext());
							scrollView.addView(overlay.container);
							overlay.container.setOnTouchListener(new OverlayTouchListener(overlay, (byte)2));
							// ARGB 0x11000000 is black at alpha 0x11 out of 0xFF, a faint dim over
							// the screen.
							overlay.setBackgroundColor(0x11000000);
							overlay.segments = new ArrayList<RectInfo>();
							overlay.collectText(siaResult, null, false, 0);
							int numSegments;
							// The scan runs backwards so that removing by index never shifts an
							// entry that has not been checked yet.
							numSegments = overlay.segments.size() - 1;
							for (;numSegments >= 0; --numSegments) {
								if (overlay.segments.get(numSegments).text.length() == 0)
									overlay.segments.remove(numSegments);
							}
							// If nothing readable is left, one message segment is centred on the
							// screen. On a 1080x2400 display its bounds are Rect(216, 960, 864,
							// 1440). Its position 0 gives it the boxed style further down.
							if (overlay.segments.size() == 0) {
								unavailable_message = "No readable text was found on this screen - please wait a few seconds and try again." +
									" (it might also help to scroll a bit, if it's a scrollable view)";
								inset = new Rect(displayMetrics.widthPixels / 5, displayMetrics.heightPixels * 2 / 5, displayMetrics.widthPixels * 4 / 5, displayMetrics.heightPixels * 3 / 5);
								RectInfo seg;
								seg = new RectInfo();
								seg.bounds = inset;
								seg.text = unavailable_message;
								seg.position = 0;
								inset = new Rect(inset);
								inset.inset(2, 2);
								overlay.segments.add(seg);
							}
							numSegments = overlay.segments.size();
							RectInfo[] segmentArray = new RectInfo[numSegments];
							overlay.segments.toArray(segmentArray);
							overlay.text = "";
							overlay.fragments = new ArrayList<BelrarenAutoResizingTextView>();
							int segmentNum;
							final int margin;
							// Two dp converted to pixels; the padding below uses multiples of it.
							margin = (int)(2 * BelrarenDroid.density);
							int maxSize;
							// Engine value 410 is scaled by density and clamped to the range 8dp
							// to 32dp. At density 2, a value of 20 gives 40px, which is kept,
							// while a value of 3 gives 6px, which is raised to 16px.
							maxSize = (int)(BelrarenEngineApi.getEngineLongValue(overlay.ocrConfig, 410L) * BelrarenDroid.density);
							final int maxHeight;
							maxHeight = (int)(128.0f * BelrarenDroid.density);
							int minSize;
							minSize = (int)(8.0f * BelrarenDroid.density);
							final int maxSizeHard;
							maxSizeHard = (int)(32.0f * BelrarenDroid.density);
							if (maxSize < minSize) {
								maxSize = minSize;
							}
							if (maxSize > maxSizeHard) {
								maxSize = maxSizeHard;
							}
							long area = displayMetrics.widthPixels * displayMetrics.heightPixels;
							int offsetX;
							offsetX = 0;
							// offsetX is the width of a left-hand navigation bar and is subtracted
							// from each left margin. From API 30 it is read from the window
							// insets. Earlier versions use the system landscape bar dimension, but
							// only in landscape, with a smallest width under 600dp and the
							// left-bar preference set.
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
								offsetX = wm.getCurrentWindowMetrics().getWindowInsets().getInsets(WindowInsets.Type.navigationBars()).left;
							} else {
								offsetX = 0;
								Resources res = overlay.getResources();
								if (res.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
										res.getConfiguration().smallestScreenWidthDp < 600 &&
										PreferenceManager.getDefaultSharedPreferences(overlay.getContext())
											.getBoolean(overlay.getContext().getString(R.string.androidpref_left_navigation_bar), false))
								{
									int resourceId = res.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
									if (resourceId > 0) {
										offsetX = res.getDimensionPixelSize(resourceId);
									}
								}
							}
							for (segmentNum = 0; segmentNum < numSegments; segmentNum++) {
								Rect bounds;
								RelativeLayout.LayoutParams bounds_params;
								BelrarenAutoResizingTextView textView;
								bounds = segmentArray[segmentNum].bounds;
								textView = new BelrarenAutoResizingTextView(overlay.getContext(), null);
								textView.setText(segmentArray[segmentNum].text);
								textView.setGravity(Gravity.LEFT | Gravity.CENTER);
								textView.fallbackLongClick = true;
								// Only above Q, that is API 30 and later.
								if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.Q) {
									textView.useOverlayWindow = true;
								}
								int position = segmentArray[segmentNum].position;
								// position is a bit set. Bit 0x10 gives a plain white view with no
								// padding. Otherwise text size runs from maxSize up to the bounds
								// height, capped at 128dp, inside a thin-line background. Bits 1
								// and 2 get a 2dp size step and wider padding; bit 1 starts 7
								// margins from the left and bit 2 starts 5. Bits 4 and 8 shrink
								// the bounds instead.
								if ((position & 0x10) != 0) {
									textView.setPadding(0, 0, 0, 0);
									textView.setBackgroundColor(Color.WHITE);
								} else {
									textView.minTextSize = maxSize;
									textView.requestLayout();
									textView.invalidate();
									int maxheight;
									maxheight = bounds.height();
									if (maxheight > maxHeight) {
										maxheight = maxHeight;
									}
									textView.maxTextSize = maxheight;
									textView.requestLayout();
									textView.invalidate();
									textView.setPadding(margin, margin, margin, margin);
									if ((position & 1) != 0 || (position & 2) != 0) {
										textView.stepGranularity = (int)(2.0f * BelrarenDroid.density);
										if ((position & 1) != 0) {
											textView.setPadding(7 * margin, 4 * margin, 5 * margin, 4 * margin);
										}
										else if ((position & 2) != 0) {
											textView.setPadding(5 * margin, 4 * margin, 5 * margin, 4 * margin);
										}
									} else if ((position & 4) != 0 || (position & 8) != 0) {
										// Rect.inset changes the segment's own bounds in place,
										// trimming 9dp from each side and 7dp from top and bottom
										// before the layout size is taken.
										bounds.inset((int) (9.0f * BelrarenDroid.density), (int) (7.0f * BelrarenDroid.density));
										textView.setPadding(7 * margin, 5 * margin, 7 * margin, 5 * margin);
									}
									textView.setBackgroundResource(R.drawable.thinline_background_drawable_day);
								}
								textView.setTextColor(Color.BLACK);
								textView.ellipsizeEnabled = false;
								bounds_params = new RelativeLayout.LayoutParams(bounds.width(), bounds.height());
								bounds_params.alignWithParent = true;
								// Bounds are in screen coordinates, so the left nav bar and the
								// status bar are subtracted to place the view inside the overlay.
								bounds_params.leftMargin = bounds.left - offsetX;
								bounds_params.topMargin = bounds.top - overlay.getStatusBarHeight();
								// Despite its name, this is the share of screen area the segment
								// covers. Large segments go in at index 0, so they are drawn
								// beneath the others, but only when their text is under 64 chars
								// or holds no CJK character. On 1080x2400, a 1000x1200 segment
								// gives about 0.46.
								double fragmentHeightRatio = ((double)(bounds.width() * bounds.height())) / area;
								if (fragmentHeightRatio > 0.4
									&& (segmentArray[segmentNum].text.length() < 64
										|| !BelrarenDroid.containsCjkCharacter(segmentArray[segmentNum].text)))
								{
									overlay.container.addView(textView, 0, bounds_params);
								} else {
									overlay.container.addView(textView, bounds_params);
								}
								// Every segment's text is appended to one running string, and its
								// SegmentTag records the range it occupies, separator included.
								// Segments without 0x10 get "."; with 0x10, 0x20 adds "." ahead of
								// 0x40's ",". For example, "Hello" with position 0 on an empty
								// string gives "Hello." and a tag of 0 to 6.
								int st = overlay.text.length();
								overlay.text = overlay.text + segmentArray[segmentNum].text;
								if ((position & 0x10) == 0) {
									overlay.text = overlay.text + ".";
								}
								else if ((position & 0x20) != 0) {
									overlay.text = overlay.text + ".";
								}
								else if ((position & 0x40) != 0) {
									overlay.text = overlay.text + ",";
								}
								textView.textViewListener = overlay;
								overlay.getStatusBarHeight();
								int end = overlay.text.length();
								SegmentTag current;
								current = new SegmentTag();
								current.start = st;
								current.end = end;
								textView.setTag(current);
								overlay.fragments.add(textView);
							}
							// The full text goes to the engine buffer. The list is then frozen
							// into the textViews array and dropped.
							BelrarenEngineApi.setCardRefString(overlay.textBuffer, overlay.text);
							overlay.textViews = new BelrarenAutoResizingTextView[overlay.fragments.size()];
							overlay.fragments.toArray(overlay.textViews);
							overlay.fragments = null;
							// anchorId starts at 0, so this runs only if collectText changed it. A
							// focused 1x1 EditText with that input type is then put first in the
							// layout.
							if (overlay.anchorId != 0) {
								final EditText hiddenEditBox;
								hiddenEditBox = new EditText(overlay.getContext());
								hiddenEditBox.setInputType(overlay.anchorId);
								RelativeLayout.LayoutParams params;
								params = new RelativeLayout.LayoutParams(1, 1);
								params.alignWithParent = true;
								params.leftMargin = 0;
								params.topMargin = 0;
								overlay.container.addView(hiddenEditBox, 0, params);
								hiddenEditBox.requestFocus();
							}
							long settingValue;
							// A non-zero engine value 764 keeps the screen on while the overlay
							// shows.
							settingValue = BelrarenEngineApi.getEngineLongValue(overlay.ocrConfig, 764L);
							if (settingValue != 0L) {
								overlay.setKeepScreenOn(true);
							}
						}
						// If the window cannot be added, the service is told the overlay closed.
						// Otherwise it is stored as the current overlay and the button container
						// is hidden.
						if (!service.addOverlayWindow(overlay)) {
							service.onOverlayClosed(false);
						} else {
							service.overlayView = overlay;
							if (service.buttonContainer != null) {
								service.buttonContainer.setVisibility(View.GONE);
							}
						}
					}
				}
			} else if (intentAction.equals(service.getString(R.string.return_current_screenshot_intent))) {
				// The check count defaults to -1 when the extra is absent.
				int action = -1;
				value = intent.getStringExtra(service.getString(R.string.current_media_data));
				if (value == null) {
					BelrarenDroid.showCharSequenceDialog(service, "Screen OCR",
							"Sorry, could not fetch the current screen image.");
					service.onOverlayClosed(true);
				} else {
					action = intent.getIntExtra(service.getString(R.string.request_screenshot_check_increment), action);
					// While the image is flagged as still showing a shade, counts 0 through 9
					// schedule a delayed action 500ms later. A missing count or a count of 10 or
					// more falls through to loading the image anyway.
					if (intent.getBooleanExtra(service.getString(R.string.current_media_has_shade), false)
							&& action >= 0 && action < 10)
					{
						service.mainHandler.postDelayed(new DelayedAction((byte) 8, this, action), 500L);
					} else {
						if (service.buttonContainer != null) {
							service.buttonContainer.setVisibility(View.GONE);
						}
						// This marker means the image is the static latestBitmap. It is cleared
						// after being taken, so each bitmap is used once. Any other value is
						// opened as a file in the app's private storage.
						if (value.equals("SERVICE_BITMAP")) {
							bitmap = ScreenContentCaptureService.latestBitmap;
							ScreenContentCaptureService.latestBitmap = null;
						} else {
							bitmap = null;
							try {
								FileInputStream fis = service.openFileInput(value);
								bitmap = BitmapFactory.decodeStream(fis);
								fis.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						// A decode or file failure leaves bitmap null and shows the same dialog as
						// a missing extra.
						if (bitmap == null) {
							BelrarenDroid.showCharSequenceDialog(service, "Screen OCR",
									"Sorry, could not fetch the current screen image.");
							service.onOverlayClosed(true);
						} else {
							service.showOcrOverlay(bitmap, 0);
						}
					}
				}
			}
			return;
		}
		case 1: {
			// Sends a message with what = 1 whose bundle carries the action and the reply
			// messenger; failures to send are dropped without notice.
			if (intent.getAction() != null) {
				final Message message;
				Bundle bundle;
				message = new Message();
				message.what = 1;
				bundle = new Bundle();
				bundle.putString("command_string", intent.getAction());
				bundle.putParcelable("command_reply_messenger", service.replyMessenger);
				message.setData(bundle);
				try {
					service.enablerMessenger.send(message);
				} catch (Exception e) {
				}
			}
			return;
		}
		default: {
			String action = intent.getAction();
			if (action != null) {
				// Dreaming start and stop set or clear systemButtonHidden before the floating
				// button is refreshed.
				if (action.equals(Intent.ACTION_DREAMING_STARTED)) {
					service.systemButtonHidden = true;
					service.refreshFloatingButton();
				} else if (action.equals(Intent.ACTION_DREAMING_STOPPED)) {
					service.systemButtonHidden = false;
					service.refreshFloatingButton();
				} else if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
					// The demo overlay is dismissed only when dismissOcrOverlays returns false.
					if (!service.dismissOcrOverlays()) {
						service.dismissDemoOverlay();
					}
					// With an active media projection the virtual display is rebuilt for the new
					// configuration, and a RuntimeException releases screen capture entirely.
					if (service.mediaProjection != null) {
						try {
							service.ensureVirtualDisplay();
						} catch (RuntimeException e) {
							service.releaseScreenCapture();
						}
					}
				}
			}
		}
    }
	}
}

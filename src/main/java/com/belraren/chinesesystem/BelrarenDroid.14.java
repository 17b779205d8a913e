package com.belraren.chinesesystem;
import android.app.Application;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.speech.tts.TextToSpeech;
import android.text.Layout;
import android.text.style.BackgroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.QuoteSpan;
import android.util.Log;
import com.belraren.chinesesystem.pdfium.PdfiumCore;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import kr.co.evvitia.java.vtapi.VoiceText;

import unnamed.NativeHandle;
import unnamed.BelrarenEngineApi;
import unnamed.DBUpdateCheckSetting;
import unnamed.DictHandle;
import unnamed.DataSource;
import unnamed.LinkListener;
import unnamed.AddOnUpdateCheck;
import unnamed.EngineHandle;
import unnamed.ActiveTab;
import unnamed.OcrLoaderTask;
import unnamed.NativeBuffer;
import unnamed.NativeHandle5;
import unnamed.SyncWordCallback;
import unnamed.UriLoadTask;
import unnamed.AddonManager;

public class BelrarenDroid extends Application {
	
	public static String headerIconGlyph;
	public static double randomSeed2;
	public static int cardFileCount;
	public static int defaultColor;
	public static int listSelectionColor;
	public static int backgroundColor;
	public static int textSize;
	public static float density;
	public static int fontScale;
	public static boolean wordWrap;
	public static boolean ttsReady;
	public static Typeface hzBoldFallbackTypeface;
	public static Typeface symbolTypeface;
	public static Typeface cursiveTypeface;
	public static Typeface altTypeface;
	public static boolean engineAvailable;
	public static EngineHandle engineHandle;
	public static boolean audioDialogShown;
	public static char[] cachedChars;
	public static String cachedString;
	public static boolean dupeIncludeFlag;
	
	public ActiveTab activeTab = null;
	public SWIGTYPE_p__BelrarenMiniView miniView = null;
	
	public boolean initialized2 = false;
	public boolean dirty = false;
	public boolean active = false;

	public boolean isMuted = false;

	public AudioTrack audioTrackSecondary = null;

	public boolean hasThirdVoice = false;
	public boolean hasFourthVoice = false;
	
	public SyncWordCallback audioCallback;
	public TextToSpeech tts;
	public DataSource dataSource;
	public VoiceText voiceText;
	public long lastPlayed;
	public boolean englishDefaultSet = false;
	
	public final OcrLoaderTask leftSwipeHandler = new OcrLoaderTask(this, (byte) 1);
	
	public PdfiumCore pdfCore;
	
	public boolean ankiEnabled = false;
	
	/**
	 * Built once and kept; later calls return the same tab. Query and entry prefs are taken from
	 * the newest stored file found.
	 */
	public final ActiveTab getOrCreateEngineHandle() {
		if (activeTab == null) {
			long nzHandle = plecoengineJNI.adr();
			NativeHandle5 handle5 = new NativeHandle5();
			handle5.ownsHandle = true;
			handle5.nativeHandle = nzHandle;
			plecoengineJNI.adp(handle5.nativeHandle, handle5, isMuted);
			
			boolean migrated;
			NativeBuffer enginePrefs4 = loadStoredFile("prefs_dictqueries4");
			if (enginePrefs4 == null) {
				NativeBuffer enginePrefs3 = loadStoredFile("prefs_dictqueries3");
				if (enginePrefs3 == null) {
					NativeBuffer enginePrefs2 = loadStoredFile("prefs_dictqueries");
					if (enginePrefs2 == null) {
						NativeBuffer enginePrefs = loadStoredFile("prefs_queries");
						if (enginePrefs == null) {
							migrated = false;
						} else {
							plecoengineJNI.adh(handle5.nativeHandle, handle5, enginePrefs.nativeHandle);
							plecoengineJNI.adj(handle5.nativeHandle, handle5, 1);
							migrated = true;
						}
					} else {
						plecoengineJNI.adh(handle5.nativeHandle, handle5, enginePrefs2.nativeHandle);
						plecoengineJNI.adj(handle5.nativeHandle, handle5, 2);
						migrated = true;
					}
				} else {
					plecoengineJNI.adh(handle5.nativeHandle, handle5, enginePrefs3.nativeHandle);
					plecoengineJNI.adj(handle5.nativeHandle, handle5, 3);
					migrated = true;
				}
			} else {
				plecoengineJNI.adh(handle5.nativeHandle, handle5, enginePrefs4.nativeHandle);
				plecoengineJNI.adj(handle5.nativeHandle, handle5, 4);
				// The newest query file is not legacy, so loading it leaves migrated false and
				// triggers no cleanup. The number passed to adj names the format read, from 4 down
				// to 1.
				migrated = false;
			}

			boolean migrated2;
			NativeBuffer dictPrefs = loadStoredFile("prefs_dictentries");
			if (dictPrefs == null) {
				NativeBuffer prefsEntries = loadStoredFile("prefs_entries");
				if (prefsEntries == null) {
					migrated2 = migrated;
				} else {
					plecoengineJNI.adl(handle5.nativeHandle, handle5, prefsEntries.nativeHandle);
					plecoengineJNI.adn(handle5.nativeHandle, handle5, 1);
					migrated2 = true;
				}
			} else {
				plecoengineJNI.adl(handle5.nativeHandle, handle5, dictPrefs.nativeHandle);
				plecoengineJNI.adn(handle5.nativeHandle, handle5, 2);
				// A current entries file keeps whatever the query step decided. Only the older
				// prefs_entries forces a migration on its own.
				migrated2 = migrated;
			}
			
			long afd = plecoengineJNI.afd(EngineHandle.getNativeHandle(engineHandle), handle5.nativeHandle, handle5);
			ActiveTab activeTab;
			// A zero result leaves the field null, so the next call rebuilds and no legacy file is
			// deleted.
			if (afd == 0L) {
				activeTab = null;
			} else {
				activeTab = new ActiveTab();
				activeTab.nativeHandle = afd;
			}
			this.activeTab = activeTab;

			// Legacy prefs were loaded into the engine above; save the new state and remove them
			if (activeTab != null && migrated2) {
				// Saving comes before the deletes, so what was read from the legacy files is
				// written out before they go. prefs_dictqueries4 and prefs_dictentries are kept.
				saveEngineState();
				deletePrefsAndFile("prefs_dictqueries3");
				deletePrefsAndFile("prefs_dictqueries");
				deletePrefsAndFile("prefs_queries");
				deletePrefsAndFile("prefs_entries");
			}
		}
		return activeTab;
	}
	
	public final int getDictionaryState() {
		return resolveDictionaryState(true);
	}
	
	public final void storeEnginePair(long longA, long longB) {
		if (engineHandle != null) {
			BelrarenEngineApi.setNzLongPair(engineHandle, longA, longB);
			saveEngineState();
		} else {
			// With no running engine, the pair is written straight into the saved prefs_engine
			// file. A failure while serialising leaves the file as it was, and both buffers are
			// released either way.
			if (engineAvailable || loadEngineLibrary(null)) {
				NativeBuffer blob = loadStoredFile("prefs_engine");
				if (blob != null) {
					long handle = plecoengineJNI.fg(blob.nativeHandle, longA, longB);
					NativeBuffer engine;
					if (handle == 0L) {
						engine = null;
					} else {
						engine = new NativeBuffer(handle);
					}
					if (engine != null) {
						try {
							byte[] bytes = BelrarenEngineApi.getQzBytes(engine);
							if (bytes != null) {
								storeEngineBytes(bytes, "prefs_engine");
							}
						} catch (Exception ignored) {
						}
					}
					BelrarenEngineApi.releaseQz(blob);
					BelrarenEngineApi.releaseQz(engine);
				}
			}
		}
	}
	
	public final void scheduleCatalogUpdate(BelrarenDroidMainActivity activity) {
		if (!activity.isFinishing()) {
			DBUpdateCheckSetting setting;
			try {
				int value = (int) BelrarenEngineApi.getNzLongValue(engineHandle, 930L);
				setting = DBUpdateCheckSetting.fromValue(value);
			} catch (IllegalArgumentException e) {
				setting = DBUpdateCheckSetting.UNKNOWN;
			}

			if (setting == DBUpdateCheckSetting.ENABLED) {
				long lastCheckTime = BelrarenEngineApi.getNzLongValue(engineHandle, 931L);
				long lastSeenVersion = BelrarenEngineApi.getNzLongValue(engineHandle, 932L);
				long now = plecoengineJNI.dj();

				// Check at most once a week
				if (lastCheckTime + 604800L < now) {
					AddonManager manager = getOrCreateDownloadState(activity);
					LinkListener previous = manager.listener;
					// The previous listener is handed to the update check rather than dropped.
					manager.listener = new AddOnUpdateCheck(manager, previous, activity, lastSeenVersion);
					manager.refreshCatalog(false, false, true, true);
					if (audioDialogShown) {
						new UriLoadTask((byte) 2, manager, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					}
				}
			}
		}
	}
	
	/**
	 * Maps key 447 to 0, 1 or 2. Any stored value other than 1 or 2 gives 0.
	 */
	public final int resolveDictionaryState(boolean needsDictOpen) {
		int dictPathState = (int) readEngineLong(447L);
		if (dictPathState == 2) {
			if (needsDictOpen) {
				if (isDictionaryLoaded()) {
					return dictPathState;
				}
			}
			// A stored 2 can only be returned when needsDictOpen is set and the dictionary is
			// loaded. Otherwise it becomes 1 when key 439 is zero or negative, and 0 when it is
			// positive.
			if (readEngineLong(439L) <= 0L) {
				return 1;
			}
		} else if (dictPathState == 1) {
			return dictPathState;
		}
		return 0;
	}
	
	public final SWIGTYPE_p__BelrarenMiniView getOrCreateOcrView(boolean highPerf) {
		SWIGTYPE_p__BelrarenMiniView entriesHandle = miniView;
		// dirty holds the highPerf mode the view was built with. Asking for the other mode
		// discards and rebuilds the view.
		if (entriesHandle != null && dirty != highPerf) {
			releaseMiniView();
			entriesHandle = miniView = null;
		}
		
		if (entriesHandle == null) {
			DictHandle dictHandle = new DictHandle();
			plecoengineJNI.rg(EngineHandle.getNativeHandle(engineHandle), 4096, dictHandle.nativeHandle, dictHandle);
			
			NativeHandle nativeHandle = new NativeHandle();
			plecoengineJNI.ael(nativeHandle.nativeHandle, nativeHandle, true);
			
			long hl = plecoengineJNI.hl(dictHandle.nativeHandle, dictHandle);
			plecoengineJNI.aeb(nativeHandle.nativeHandle, nativeHandle, hl);
			
			long hn = plecoengineJNI.hn(dictHandle.nativeHandle, dictHandle);
			plecoengineJNI.aed(nativeHandle.nativeHandle, nativeHandle, hn);
			
			plecoengineJNI.aef(nativeHandle.nativeHandle, nativeHandle, -1L);
			plecoengineJNI.aer(nativeHandle.nativeHandle, nativeHandle, highPerf);
			plecoengineJNI.aep(nativeHandle.nativeHandle, nativeHandle, true);
			plecoengineJNI.aev(nativeHandle.nativeHandle, nativeHandle, true);
			plecoengineJNI.aej(nativeHandle.nativeHandle, nativeHandle, true);
			
			// Reset on every rebuild. It turns true only when the older ocrHistory file was the
			// source.
			initialized2 = false;
			NativeBuffer ocrEntries = loadStoredFile("prefs_ocrentries");
			if (ocrEntries == null) {
				NativeBuffer ocrHistory = loadStoredFile("ocrHistory");
				if (ocrHistory != null) {
					plecoengineJNI.aex(nativeHandle.nativeHandle, nativeHandle, ocrHistory.nativeHandle);
					plecoengineJNI.aez(nativeHandle.nativeHandle, nativeHandle, 1);
					initialized2 = true;
				}
			} else {
				plecoengineJNI.aex(nativeHandle.nativeHandle, nativeHandle, ocrEntries.nativeHandle);
				plecoengineJNI.aez(nativeHandle.nativeHandle, nativeHandle, 2);
			}
			
			entriesHandle = BelrarenEngineApi.createMiniView(engineHandle, nativeHandle);
			miniView = entriesHandle;
			dirty = highPerf;
		}
		
		return entriesHandle;
	}
	
	public final PdfiumCore getPdfiumCore() {
		PdfiumCore core = pdfCore;
		if (core == null) {
			// Created once on first use; startX takes the screen densityDpi.
			core = new PdfiumCore();
			core.startX = getResources().getDisplayMetrics().densityDpi;
			Log.d("com.belraren.chinesesystem.pdfium.PdfiumCore", "Starting PdfiumAndroid");
			pdfCore = core;
		}
		return core;
	}
	
	/**
	 * Without a running engine, the value is read from the saved prefs_engine file. 0 comes back
	 * when neither is available, the same as a stored 0.
	 */
	public final long readEngineLong(long key) {
		if (engineHandle != null) {
			return BelrarenEngineApi.getNzLongValue(engineHandle, key);
		}

		if (engineAvailable || loadEngineLibrary(null)) {
			NativeBuffer blob = loadStoredFile("prefs_engine");
			if (blob != null) {
				long value = plecoengineJNI.ff(blob.nativeHandle, key);
				BelrarenEngineApi.releaseQz(blob);
				return value;
			}
		}
		
		return 0L;
	}
	
	public final String copyAssetToCache(String assetName) {
		String path = null;
		AssetManager assetManager = getAssets();
		try {
			InputStream in = assetManager.open(assetName);
			if (in != null) {
				// The millisecond prefix keeps repeated copies of one asset from overwriting each
				// other. Any failure returns null.
				String outputFile = cachedString + "/" + System.currentTimeMillis() + "-" + assetName;
				OutputStream out = new FileOutputStream(outputFile);
				byte[] buffer = new byte[65536]; // 64KB buffer
				for (int len = in.read(buffer); len != -1; len = in.read(buffer)) {
					out.write(buffer, 0, len);
				}
				in.close();
				out.flush();
				out.close();
				path = outputFile;
			}
		} catch (Exception ignored) {
		}
		return path;
	}
	
	public static class BelrarenFullTextHighlightSpan extends BackgroundColorSpan {
		public BelrarenFullTextHighlightSpan(int color) {
			super(color);
		}
	}

	public static class BelrarenQuoteSpan extends QuoteSpan {
		public BelrarenQuoteSpan(int color) {
			super(color);
		}

		@Override
		public final void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {
			Paint.Style previousStyle = p.getStyle();
			int previousColor = p.getColor();

			p.setStyle(Paint.Style.FILL);
			p.setColor(getColor());

			int halfMargin = (int) (p.getTextSize() / 4.0F);
			float density = c.getDensity();
			// Stripe width in pixels is the canvas density divided by 80, so 320 dpi gives 4. A
			// canvas with unknown density (0) uses the display density times 2 instead, so 2.0
			// also gives 4.
			float factor = (density != 0.0F) ? (density / 80.0F) : BelrarenDroid.density * 2.0F;
			double half = factor / 2.0F;
			// Floor and ceil split odd widths without losing a pixel: width 3 spans -1 to +2.
			int left = -((int) Math.floor(half));
			int right = (int) Math.ceil(half);
			
			c.drawRect(left + halfMargin, top, right + halfMargin, bottom, p);
			// The layout goes on drawing text with this same Paint, so its style and colour are
			// put back.
			p.setStyle(previousStyle);
			p.setColor(previousColor);
		}
		
		@Override
		public final int getLeadingMargin(boolean first) {
			// A zero margin means the stripe overlaps the text instead of indenting it.
			return 0;
		}
	}
	
	public static class BelrarenLeadingMarginSpan extends LeadingMarginSpan.Standard {
		public BelrarenLeadingMarginSpan(int first, int rest) {
			super(first, rest);
		}
	}
	
}

package com.belraren.chinesesystem;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;
import com.belraren.chinesesystem.pdfium.PdfiumCore;
import com.belraren.chinesesystem.plecoengine.SWIGTYPE_p__BelrarenMiniView;
import com.belraren.chinesesystem.plecoengine.plecoengineJNI;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kr.co.evvitia.java.vtapi.EngineInfo;
import unnamed.ErrorFactory;
import unnamed.BelrarenEngineApi;
import unnamed.AnkiCardDialog;
import unnamed.ZipInstallTask;
import unnamed.DefinitionInfo;
import unnamed.DataSource;
import unnamed.PrefsSaveTask;
import unnamed.EngineHandle;
import unnamed.ActiveTab;
import unnamed.OcrLoaderTask;
import unnamed.AnkiNoteInfo;
import unnamed.NativeBuffer;
import unnamed.SpeechPlaybackTask;
import unnamed.ActionCallback;
import unnamed.BaseFragment;
import unnamed.PermissionCompat;
import unnamed.AnkiPermissionRequest;
import unnamed.NativeHandle6;
import unnamed.TaskQueue;
import unnamed.SyncWordCallback;
import unnamed.UriLoadTask;
import unnamed.EngineFeature;
import unnamed.AddonManager;

public class BelrarenDroid extends Application
{
   public static boolean disableFontOverride;
   public static boolean devMode;
   public static Drawable cardBackground, cardBorder, addFlashIcon, addFlashAddedIcon, addFlashNoCatIcon;
   public static Typeface defaultTypeface, quaternaryTypeface, cursiveTypeface, octonaryTypeface, bracketTypeface, hzBoldFallbackTypeface, boldTypeface, chineseBoldTypeface;
   public static EngineHandle engine;
   public static double scaleFactor;
   public static boolean isReady;
   public static char[] cachedChars;
   public static int defaultColor;
   public static boolean fullscreenEnabled;
   public static boolean debugEnabled;
   public static String lastSearchText;
   public static final RectF tempRect;
   public static final String[] fontNames;
   public static int launchCount;
   public static final String logTag;
   public static final int[] colorPalette;
   public AudioTrack audioTrackSecondary;
   public int ttsStatus;
   public SyncWordCallback syncWordCallback;
   public PdfiumCore pdfiumCore;
   public DataSource dataSource;
   public ActionCallback ankiDataStore;
   public SharedPreferences preferences;
   public TextToSpeech textToSpeech;
   public boolean ankiEnabled;
   public String processTextPackage;
   public String processTextActivity;
   public TaskQueue renderer;
   public long lastPlayed;
   public ActiveTab activeTab = null;
   public SWIGTYPE_p__BelrarenMiniView miniView = null;
   public boolean initialized2 = false;
   public EngineInfo engineInfo = null;
   public boolean hasMainVoice = false;
   public boolean hasThirdVoice = false;
   public boolean hasFourthVoice = false;
   public boolean englishVoiceReady = false;
   public boolean dirty2 = false;
   public final OcrLoaderTask ocrLoader = new OcrLoaderTask(this, (byte) 1);
   public boolean ankiSyncEnabled = false;
   public boolean syncPending = false;
   
   public final void applyTypefaceSettings()
   {
      // The native flag is true only when (boldTypeface is null or chineseBoldTypeface is set) and
      // bracketTypeface differs from hzBoldFallbackTypeface.
      if(BelrarenDroid.boldTypeface == null || BelrarenDroid.chineseBoldTypeface != null)
      {
         if(BelrarenDroid.bracketTypeface != BelrarenDroid.hzBoldFallbackTypeface)
         {
            plecoengineJNI.abv(EngineHandle.getCPtr(BelrarenDroid.engine),true);
         }
         else
         {
            plecoengineJNI.abv(EngineHandle.getCPtr(BelrarenDroid.engine),false);
         }
      }
      else
      {
         plecoengineJNI.abv(EngineHandle.getCPtr(BelrarenDroid.engine),false);
      }
      boolean forceBuiltIn = PreferenceManager.getDefaultSharedPreferences(this).getBoolean((this.getString(R.string.androidpref_forcebuiltintypefaces)), false);
      boolean forceBuiltInHZ = PreferenceManager.getDefaultSharedPreferences(this).getBoolean((this.getString(R.string.androidpref_forcebuiltinchinesetypefaces)), false);
      // Typefaces are reloaded only when either preference differs from the corresponding static
      // flag.
      if(forceBuiltIn != BelrarenDroid.disableFontOverride || forceBuiltInHZ != BelrarenDroid.devMode)
      {
         this.loadTypefaces();
      }
   }
   
   /**
    * Bit 8 of flags skips the duplicate check, which leads straight to the dialog (shiftKey) or
    * note creation. Result codes 1 and 2 from the check are handled here and reported to the
    * caller as 0.
    */
   public final int routeAnkiAction(Context context, EngineHandle sharedEngine, DefinitionInfo term1, int sentenceIdx, int flags, DefinitionInfo term2, String[] requestedTags, boolean shiftKey, Runnable saveOcr, long preferredDeck, long preferredModel) {
      String[] tags = requestedTags;
      if (requestedTags == null) {
         tags = this.getAnkiTags();
      }
      int handled = 0;
   if ((flags & 8) == 0) {
      handled = this.createAnkiNote(context, sharedEngine, term1, sentenceIdx, term2, tags, true, null, null, preferredDeck, preferredModel);
   }
      if (handled == 1) {  
      // Result 1: a duplicate already carries all tags, so the card dialog opens instead of
      // creating another note.
      new AnkiCardDialog(this, context, sharedEngine, false, term1, sentenceIdx, term2, saveOcr).dialog.show();
         handled = 0;
      } else {
         if (handled == 2) {
            handled = 0;
            AnkiNoteInfo[] flashCards = this.findDuplicateCards(sharedEngine, term1, sentenceIdx, term2);
            if (flashCards != null && flashCards.length > 0) {
               // With no tags requested, a duplicate is left untouched and no toast is shown.
               if (tags != null && tags.length > 0) {
                  String[] outTags = tags;
                  if (flashCards[0].tags != null && flashCards[0].tags.length != 0) {
                     HashSet<String> hash = new HashSet<String>();
                     hash.addAll(Arrays.asList(flashCards[0].tags));
                     hash.addAll(Arrays.asList(tags));
                     // The HashSet union drops repeated tags. Tag order is not kept.
                     outTags = (String[])hash.toArray(new String[hash.size()]);
                  }
                  // Only the first duplicate's note receives the merged tags.
                  this.ankiDataStore.updateNoteTags(flashCards[0].noteId, null, outTags);
                  if (saveOcr != null) {
                     saveOcr.run();
                  }
                  // For tags {"a","b"} this shows: Added Tags "a, b" to note. Only the requested
                  // tags are listed, not the merged set.
                  Toast.makeText((Context)this, ErrorFactory.concat("Added Tag", (tags.length > 1) ? "s" : "", " \"").append(TextUtils.join(", ", tags)).append("\" to note").toString(), Toast.LENGTH_SHORT).show();
               }
            }
         } else if (shiftKey) {
            new AnkiCardDialog(this, context, sharedEngine, true, term1, sentenceIdx, term2, saveOcr).dialog.show();
            handled = 0;
         } else {
            handled = this.createAnkiNote(context, sharedEngine, term1, sentenceIdx, term2, tags, false, null, saveOcr, preferredDeck, preferredModel);
         }
      }
      return handled;
   }
   
   public final void startSpeechPlayback(Context context, Object anchorView, String text, SyncWordCallback syncCallback, int voiceId, int speed, int language) {
      try {
         this.initVoiceText(context, false);
      } catch (Exception e) {
         e.printStackTrace();
      }
      // Init failure is only logged. The missing-audio dialog appears only for the main activity
      // and when language bit 4 is clear. Other callers go on to queue playback.
      if (!BelrarenEngineApi.applyNzEntry(engine, EngineFeature.AUDIO, 0L) && context instanceof BelrarenDroidMainActivity && (language & 4) == 0) {
         BelrarenDroid.showAudioMissingDialog((BelrarenDroidMainActivity)context);
      } else {
         SpeechPlaybackTask task = new SpeechPlaybackTask(this, anchorView, text, context, syncCallback, voiceId, speed, language);
         // With no renderer the request is dropped silently.
         if (this.renderer != null) {
            this.renderer.clear();
            this.renderer.enqueue(task);
         }
      }
   }
   
   /**
    * Looks in <external storage>/Android/obb/<package> for "patch.<number>.<package>.obb" and
    * installs that patch at most once per version number. Nothing happens if external storage is
    * absent.
    */
   public final void checkPatchObb(BelrarenDroidMainActivity context) {
      BelrarenDroid app = (BelrarenDroid) this.getApplicationContext();
      File externalStorage = Environment.getExternalStorageDirectory();
      String patchPath = null;
      if (externalStorage != null && externalStorage.exists()) {
         patchPath = externalStorage.getAbsolutePath() + "/Android/obb/" + app.getPackageName();
      }
      String packageName = this.getApplicationContext().getPackageName();
      if (patchPath != null && packageName != null) {
         // Escapes the dots so the package name matches literally. For example,
         // "com.belraren.chinesesystem" becomes "com\.belraren\.chinesesystem" inside the pattern.
         String mainSearch = packageName.replaceAll("\\.", "\\\\.");
         File dir = new File(patchPath);
         if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
               for(int i = 0; i < files.length; ++i) {
                  File real = files[i];
                  if (real != null) {
                     // only the first patch file found is considered
                     Pattern pattern = Pattern.compile("patch\\.([0-9]+)\\." + mainSearch + "\\.obb");
                     Matcher matcher = pattern.matcher(real.getName());
                     if (matcher.find()) {
                        String s = matcher.group(1);
                        int version = 0;
                        try {
                           // A digit run too large for an int (more than 10 digits) throws here
                           // and stops the whole scan without installing anything.
                           version = Integer.valueOf(s);
                        } catch (Exception e) {
                           return;
                        }
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
                        // The stored version only moves forward. With 7 recorded, patch.5 or
                        // patch.7 is left alone and patch.8 is installed.
                        if (preferences.getInt("lastPatchFileVersion", 0) < version) {
                           BelrarenEngineApi.setEngineLong(BelrarenDroid.engine, 931L, plecoengineJNI.dj());
                           AddonManager downloadTask = this.getOrCreateDownloadState(context);
                           ZipInstallTask installTask = new ZipInstallTask(downloadTask);
                           installTask.showDialog = false;
                           installTask.showToast = false;
                           // The version is committed right after the install task is handed to
                           // the thread pool, not when it finishes. A later launch will not queue
                           // this same version again, whatever the install's outcome.
                           installTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Object[]{real, 4098L, 0});
                           SharedPreferences.Editor editor = preferences.edit();
                           editor.putInt("lastPatchFileVersion", version);
                           editor.commit();
                           return;
                        }
                        // A matching file that is not newer still ends the scan.
                        return;
                     }
                  }
               }
            }
         }
      }
   }
   
   public final boolean canUseDictionaryFeature()
   {
      return BelrarenDroid.isDictionaryLoaded() && (this.getConfigLong(437L) > 0L || this.getAnkiModelCount(true) == 2);
   }
   
   /**
    * Does nothing unless ankiEnabled is set. Any failure, such as the target activity being
    * missing, is swallowed.
    */
   public final void sendProcessText(int requestCode, Object context, String text, boolean forced)
   {
      if(this.ankiEnabled)
      {
         try
         {
            Intent intent = new Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain");
            intent.setPackage(this.processTextPackage);
            intent.setClassName(this.processTextPackage, this.processTextActivity);
            intent.putExtra("android.intent.extra.PROCESS_TEXT", text);
            if(!forced)
            {
               intent.putExtra("android.intent.extra.PROCESS_TEXT_READONLY", true);
            }
            if(!(context instanceof Activity) && !(context instanceof BaseFragment))
            {
               // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
               // non-activity context such as the Application or a Service.
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Only a forced request from an Activity or BaseFragment is started for a result. Any
            // other object that is not a Context starts nothing.
            if(!forced || (!(context instanceof Activity) && !(context instanceof BaseFragment)))
            {
               if(context instanceof Context)
               {
                  ((Context)(context)).startActivity(intent);
               }
            }
            else if(context instanceof BaseFragment)
            {
               ((BaseFragment)(context)).startActivityForResult(intent, requestCode);
            }
            else
            {
               ((Activity)(context)).startActivityForResult(intent, requestCode);
            }
         }
         catch(Exception e)
         {
         }
      }
   }
   
   /**
    * Check mode returns 0 for no duplicate or missing store, deck or model, 1 when a duplicate
    * already has every requested tag, and 2 when a duplicate lacks one. Create mode returns 2 on
    * every path, including when no note is added.
    */
   public final int createAnkiNote(Context context, EngineHandle sharedEngine, DefinitionInfo term1, int sentenceIdx, DefinitionInfo term2, String[] requestedTags, boolean checkOnly, Set<String> existingTags, Runnable onCreated, long preferredDeck, long preferredModel) {
      int status = 0;
      if (!checkOnly) {
         status = 2;
      }

      this.initAnkiStore();
      if (this.ankiDataStore != null) {
         // A negative preferred deck or model falls back to the configured one. A sentence index
         // of 0 or more selects the sentence model.
         Long deckId = preferredDeck >= 0L ? Long.valueOf(preferredDeck) : this.getAnkiNewCardDeckId();
         Long modelId = preferredModel >= 0L ? Long.valueOf(preferredModel) : this.getAnkiModelId(sentenceIdx >= 0);
         if (deckId != null && modelId != null) {
            String[] newTags = requestedTags;
            if (requestedTags == null) {
               newTags = this.getAnkiTags();
            }

            if (checkOnly) {
               AnkiNoteInfo[] cards = this.findDuplicateCards(sharedEngine, term1, sentenceIdx, term2);
               if (cards == null || cards.length == 0) {
                  return 0;
               }
               
               // With both tag sets null, any duplicate counts as complete and 1 is returned.
               if (newTags != null || existingTags != null) {
                  HashSet<String> cardTags = new HashSet<String>();
                  for(int i = 0; i < cards.length; ++i) {
                     if (cards[i].tags != null) {
                        cardTags.addAll(Arrays.asList(cards[i].tags));
                     }
                  }

                  if (existingTags != null) {
                     // Filled with the union of all duplicates' tags before the missing-tag check,
                     // so callers get it on both the 1 and the 2 result.
                     existingTags.addAll(cardTags);
                  }

                  if (newTags != null) {
                      // One absent tag is enough for 2. An empty tag array yields 1.
                      for(int i = 0; i < newTags.length; ++i) {
                        if (!cardTags.contains(newTags[i])) {
                           return 2;
                        }
                     }
                  }
               }

               return 1;
            } else {
               Object[] noteInfo = this.buildAnkiNote(sharedEngine, term1, sentenceIdx, checkOnly, modelId, term2);
               if (noteInfo != null) {
                  String[] noteFields = (String[])noteInfo[0];
                  if (noteFields != null) {
                     // The note is added once, as soon as any field is non-empty. If every field
                     // is empty, nothing is stored.
                     for(int i = 0; i < noteFields.length; ++i) {
                        String noteField = noteFields[i];
                        if (noteField != null && noteField.length() > 0) {
                           this.ankiDataStore.addNote(modelId, deckId, noteFields, newTags);
                           // The "Note Created" toast appears only when a callback is supplied.
                           if (onCreated != null) {
                              onCreated.run();
                              Toast.makeText(this.getApplicationContext(), "Note Created", Toast.LENGTH_SHORT).show();
                           }

                           return status;
                        }
                     }
                  }

                  // The configuration warning is only shown from an Activity or Service context.
                  // Other contexts fail without a message.
                  if (!this.isModelConfigured(modelId) && (context instanceof Activity || context instanceof Service)) {
                     BelrarenDroid.showCharSequenceDialog(context, "Model Not Configured", "Cannot create a flashcard because settings for this AnkiDroid model have not been configured yet; please configure them in Settings / Flashcards.");
                  }
               }

               return status;
            }
         } else {
            return status;
         }
      } else {
         return status;
      }
   }

   /**
    * The store is created only once and only when a provider is found. Exceptions are swallowed,
    * so ankiDataStore can remain null and callers must check it.
    */
   public final void initAnkiStore()
     {
        try
        {
           if(this.ankiDataStore == null && ActionCallback.findProvider(this) != null)
           {
              ActionCallback newStore = new ActionCallback((byte) 1);
              newStore.contentResolver = this.getContentResolver();
              this.ankiDataStore = newStore;
           }
           if(this.preferences == null)
           {
              this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
           }
        }
        catch(Exception e)
        {
        }
     }
   
   public final int createAnkiNoteDefault(Context context, EngineHandle engine, DefinitionInfo pinyinEntry, int chineseEntry, int flags, DefinitionInfo hwrEntry, Runnable saveOcr)
   {
      // -1 deck and model select the configured defaults, and null tags select the configured tag
      // list.
      return this.createAnkiNoteWithPermission(context, engine, pinyinEntry, chineseEntry, null, flags, hwrEntry, saveOcr, -1L, -1L);
   }
   
   public final void saveBlobPref(byte[] blob, String prefs)
   {
      try
      {
         // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output.
         String string = Base64.encodeToString(blob, 0);
         SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
         // Keys are prefixed. For example, "prefs_ocrentries" is stored as
         // "plecofileprefs_prefs_ocrentries".
         editor.putString(("plecofileprefs_" + prefs), string);
         editor.commit();
      }     
      catch(Exception e){}
   }
   
   public final void startAnkiSync()
   {
	   // The flag is set before the task starts, so repeated calls launch at most one load while
	   // dataSource is still null.
	   if(this.dataSource == null && !this.ankiSyncEnabled)
	   {
		      this.ankiSyncEnabled = true;
		      UriLoadTask loadTask = new UriLoadTask((byte) 1, this, false);
		      loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	   }
   }

   /**
    * Returns 2 unless permission is already granted, in which case routeAnkiAction's result is
    * returned. Without a support license, or when engine value 187 is not 1, nothing happens.
    */
   public final int createAnkiNoteWithPermission(Context context, EngineHandle engine, DefinitionInfo pinyinEntry, int i11, String[] overrideTags, int flags, DefinitionInfo hwrEntry, Runnable runnable, long deckIdOverride, long modelIdOverride)
   {
      if(BelrarenDroid.hasSupportLicense())
      {
         long ankiFeatureEnabled = BelrarenEngineApi.getEngineLong(engine, 187L);
         // Bit 1 of flags becomes routeAnkiAction's shiftKey, forcing the card dialog.
         boolean forceDialog = (flags & 1) != 0;
         if(ankiFeatureEnabled == 1)
         {
            // 0 is PackageManager.PERMISSION_GRANTED.
            if(PermissionCompat.checkSelfPermission(context, "com.ichi2.anki.permission.READ_WRITE_DATABASE") == 0)
            {
               return this.routeAnkiAction(context, engine, pinyinEntry, i11, flags, hwrEntry, overrideTags, forceDialog, runnable, deckIdOverride, modelIdOverride);
            }
            if(context instanceof BelrarenDroidMainActivity)
            {
               // The pending action is stored on the activity before the request with code 201 is
               // made. It carries every argument, so the operation can be rebuilt with the same
               // inputs.
               AnkiPermissionRequest pendingTask = new AnkiPermissionRequest(this, context, engine, pinyinEntry, i11, flags, hwrEntry, overrideTags, forceDialog, runnable, deckIdOverride, modelIdOverride);
               ((BelrarenDroidMainActivity)context).pendingPermissionAction = pendingTask;
               PermissionCompat.requestPermissions((Activity)context, new String[] {"com.ichi2.anki.permission.READ_WRITE_DATABASE"}, 201);
            }
            else
            {
               BelrarenDroid.showCharSequenceDialog(context, "Permissions Error", "Sorry, Lexora does not seem to have permission to connect to AnkiDroid's database; please open the main Lexora app and perform a flashcard operation there to reconnect.");
            }
         }
      }
      return 2;
   }
   
   public final boolean hasSavedFlashSession()
   {
      return this.getSharedPreferences("flashprefs", Context.MODE_PRIVATE).contains("savedsession");
   }
   
   public final void clearFlashSession()
   {
      SharedPreferences.Editor editor = this.getSharedPreferences("flashprefs", Context.MODE_PRIVATE).edit();
      editor.remove("savedsession");
      editor.commit();
   }
   
   public final void createAnkiNoteSimple(Context context, EngineHandle engine, DefinitionInfo pinyinEntry, Runnable runnable) {
      // Sentence index -1 selects the word model. Flags 0 neither skips the check nor forces the
      // dialog.
      this.createAnkiNoteWithPermission(context, engine, pinyinEntry, -1, null, 0, null, runnable, -1L, -1L);
   }
   
   public final void saveOcrState()
   {
      // A zero pointer means there are no OCR entries, and the stored copy is deleted instead.
      long ocrLines = plecoengineJNI.ajz(SWIGTYPE_p__BelrarenMiniView.getCPtr(this.miniView));
      NativeBuffer ocrBuf;
      if (ocrLines == 0L) {
         ocrBuf = null;
      } else {
         ocrBuf = new NativeBuffer(ocrLines);
      }
  
      if(ocrBuf != null)
      {
         BelrarenDroid app = (BelrarenDroid)this.getApplicationContext();
         try
         {
            byte[] blob = BelrarenEngineApi.toBytes(ocrBuf);
            if(blob != null)
            {
               app.saveBlobPref(blob, "prefs_ocrentries");
            }
         }
         catch(Exception e){}
         // The native buffer is released even if serialising it throws.
         BelrarenEngineApi.release(ocrBuf);
      }
      else
      {
         ((BelrarenDroid)this.getApplicationContext()).deletePrefsAndFile(("prefs_ocrentries"));
      }
  
      // ocrHistory is deleted only once per setting of initialized2.
      if(this.initialized2)
      {
         ((BelrarenDroid)this.getApplicationContext()).deletePrefsAndFile("ocrHistory");
         this.initialized2 = false;
      }
   }
   
   /**
    * Off the main thread this only posts OcrLoaderTask (mode 0) to the main looper and saves
    * nothing itself. The native reads below therefore run on the main thread.
    */
   public final void persistEngineState()
   {

		      if(BelrarenDroid.engine == null || BelrarenDroid.fullscreenEnabled)
		      {
		    	  return;
		      }
		      else if(Looper.myLooper() != Looper.getMainLooper())
		      {
		         Handler handler = new Handler(Looper.getMainLooper());
		         OcrLoaderTask runnable = new OcrLoaderTask(this, (byte) 0);
		         handler.post(runnable);
		      }
		      else
		      {
		         PrefsSaveTask persistTask = new PrefsSaveTask(this);
		         if(this.activeTab != null)
		         {
		            long dictSessionId = plecoengineJNI.aff(this.activeTab.cPtr, true);
		            NativeHandle6 session;
		            if (dictSessionId == 0L) {
		               session = null;
		            } else {
		               session = new NativeHandle6();
		               session.ownsMemory = true;
		               session.cPtr = dictSessionId;
		            }
		            if(session != null)
		            {

			               long queriesBlob = plecoengineJNI.adu(session.cPtr, session);
			               // A zero native pointer is queued as a null value for its key.
			               persistTask.add(queriesBlob == 0L ? null : new NativeBuffer(queriesBlob), "prefs_dictqueries4", true);
			               
			               long entriesBlob = plecoengineJNI.adw(session.cPtr, session);
			               persistTask.add(entriesBlob == 0L ? null : new NativeBuffer(entriesBlob), "prefs_dictentries", true);


		            }
		         }

		         if(this.miniView != null)
		         {
		            long miniViewState = plecoengineJNI.ajz(SWIGTYPE_p__BelrarenMiniView.getCPtr(this.miniView));
		            persistTask.add(miniViewState == 0L ? null : new NativeBuffer(miniViewState), "prefs_ocrentries", true);
		            
		            if(this.initialized2)
		            {
		               ((ArrayList) persistTask.keys).add("ocrHistory");
		               ((ArrayList) persistTask.values).add(null);
		               this.initialized2 = false;
		            }
		         }
		         long engineState = plecoengineJNI.pz(EngineHandle.getCPtr(BelrarenDroid.engine));
		         persistTask.add(engineState == 0L ? null : new NativeBuffer(engineState), "prefs_engine", false);
		         long dictList = plecoengineJNI.qa(EngineHandle.getCPtr(BelrarenDroid.engine));
		         persistTask.add(dictList == 0L ? null : new NativeBuffer(dictList), "prefs_dictlist", false);
		         long dictGroups = plecoengineJNI.qb(EngineHandle.getCPtr(BelrarenDroid.engine));
		         persistTask.add(dictGroups == 0L ? null : new NativeBuffer(dictGroups), "prefs_dictgroups", false);
		         long readerHistory = plecoengineJNI.qc(EngineHandle.getCPtr(BelrarenDroid.engine));
		         persistTask.add(readerHistory == 0L ? null : new NativeBuffer(readerHistory), "prefs_readerhistory", true);
		         // SERIAL_EXECUTOR runs saves one at a time in submission order, so two persist
		         // calls never write the same keys concurrently.
		         persistTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
	      }
	   }

}

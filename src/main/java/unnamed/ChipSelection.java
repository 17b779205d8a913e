/*
 * Keeps state for one of several jobs, chosen by the constructor, in shared Object fields that
 * each method casts for its own job. The byte constructor's default branch sets up chip selection:
 * store maps chip ids to Chips, selection holds the checked ids, and changed turns on single
 * selection in checkChip. The slot-count constructor sets up computeChanges, which compares
 * per-slot counts with the last seen state. The Context constructor sets up startDetector, which
 * builds and starts a recognition pipeline once and uses changed as a started flag. Calling a
 * method on an instance built for another job throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.libraries.vision.visionkit.pipeline.AndroidAssetUtil;
import com.google.android.libraries.vision.visionkit.pipeline.alt.PipelineException;
import com.google.android.material.chip.Chip;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

public final class ChipSelection {
  public boolean changed;
  public final Object store;
  public final Object selection;
  public Object pipeline;
  public boolean computed;
  public ChipSelection(Context context,  TextRecognizerOptions pipelineOption)
  {
    this.computed = true;
    this.store = context;
    this.selection = pipelineOption;
  }

  /**
   * computed starts false here, so computeChanges reports as soon as a caller sets changed to
   * true.
   */
  public ChipSelection(int slotCount)
  {
    this.store = new long[slotCount];
    this.selection = new boolean[slotCount];
    this.pipeline = new int[slotCount];
    Arrays.fill((long[])this.store, 0L);
    Arrays.fill((boolean[])this.selection, false);
  }

  public ChipSelection(byte b)
  {
    switch (b)
    {
	  case 2:
    // Case 2 hands this instance to the view and the observer it creates.
    this.store = new EntryStore();
    this.selection = new StoreView(this);
    this.pipeline = new StoreObserver(this);
    break;
	  
	  default :
    this.store = new HashMap();
    this.selection = new HashSet();
    break;
	  }
  }

  public boolean checkChip(Chip chip)
  {
    // Returns true only when the chip is newly added; an id that is already selected changes
    // nothing.
    int idRes = chip.getId();
    if (((HashSet)this.selection).contains(idRes)) {
      return false;
    }
    // in single selection mode, uncheck the chip that is currently checked
    Chip goLeft = (Chip)((HashMap)this.store).get(this.changed && !((HashSet)this.selection).isEmpty() ? ((Integer)((HashSet)this.selection).iterator().next()).intValue() : -1);
    boolean bool;
    // The key -1 is looked up when single selection is off or nothing is selected, and a missing
    // map entry leaves goLeft null, so nothing is unchecked. singleCheck is false so that the
    // previous chip is released even when it is the only one selected.
    if (goLeft != null) {
      uncheckChip(goLeft, false);
    }
    bool = ((HashSet)this.selection).add(idRes);
    if (!chip.isChecked()) {
      chip.setChecked(true);
    }
    return bool;
  }

  /**
   * Returns true only when the id was selected and has been removed.
   */
  public boolean uncheckChip(Chip chip, boolean singleCheck)
  {
    int idRes = chip.getId();
    if (!((HashSet)this.selection).contains(idRes)) {
      return false;
    }
    // With singleCheck, the last selected chip cannot be cleared: it is checked again and false is
    // returned, so at least one chip stays selected.
    if ((singleCheck) && (((HashSet)this.selection).size() == 1) && (((HashSet)this.selection).contains(idRes)))
    {
      chip.setChecked(true);
      return false;
    }
    boolean bool = ((HashSet)this.selection).remove(idRes);
    if (chip.isChecked()) {
      chip.setChecked(false);
    }
    return bool;
  }

  /**
   * Gives each slot a code: 1 when its count became positive, 2 when it fell to zero or below, and
   * 0 when unchanged. For example, counts {3, 0, 5} after states {false, true, true} give {1, 2,
   * 0}. The same int array is returned every time and is overwritten on the next pass, and null
   * means there is nothing new.
   */
  public int[] computeChanges()
  {
    synchronized (this)
    {
      if (this.changed && !this.computed)
      {
        for (int i = 0; i < ((long[])this.store).length; i++)
        {
          boolean bool = ((long[])this.store)[i] > 0L;
          if (bool != ((boolean[])this.selection)[i])
            ((int[])this.pipeline)[i] = (bool ? 1 : 2);
          else
            ((int[])this.pipeline)[i] = 0;
          ((boolean[])this.selection)[i] = bool;
        }
        // After this, a second call returns null until a caller sets changed and clears computed
        // again.
        computed = true;
        changed = false;
        return (int[])this.pipeline;
      }
      return null;
    }
  }

  /**
   * Returns status 0 with no error when the pipeline starts or was already started, and status 1
   * with a RemoteException holding the root-cause message when starting fails.
   */
  public VkpStatus startDetector()
  {
     TextRecognizerOptions options = (TextRecognizerOptions)this.selection;
    // changed is set only after a successful start, so later calls skip both building and
    // starting.
    if (this.changed) {
      return new VkpStatus(0, OptionalAbsent.ABSENT);
    }
    com.google.android.libraries.vision.visionkit.pipeline.alt.a enroller = (PipelineHandle)this.pipeline;
    // The config is built only once, and the handle cached in pipeline is reused when a failed
    // start is tried again.
    if (enroller == null)
    {
      // A false result only logs a message, and setup carries on.
      if (!AndroidAssetUtil.a((Context)this.store)) {
        Log.d("PipelineManager", "Failed to initiate native asset manager.");
      }
       String absolute = options.absolute;
       String saveLevel = options.modelDir;
       String configurationPath = options.languageHint;
      boolean split = options.enableLowLatencyInBackground;
      ProtoBuilder builder = PipelineConfig.newBuilder();
      int mode = 4;
      int requested;
      // When low latency in background is on, requested is 4, which the chain below maps to mode
      // 5; when it is off, requested is 0 and mode is 1. Values 1 to 3 are never produced here.
      if (split) {
        requested = 4;
      } else {
        requested = 0;
      }
      ProtoBuilder builder2 = DetectorProto.newBuilder();
      ProtoBuilder builder3 = ModelProto.newBuilder();
      // ensureMutable is called before each direct write to a builder's instance; the model gets
      // the directory, the absolute value, defaults and extras.
      builder3.ensureMutable();
      ModelProto.setModelDir((ModelProto)builder3.instance, saveLevel);
      builder3.ensureMutable();
      ModelProto.setAbsolute((ModelProto)builder3.instance, absolute);
      builder3.ensureMutable();
      ModelProto.enableDefaults((ModelProto)builder3.instance);
      builder3.ensureMutable();
      ModelProto.enableExtras((ModelProto)builder3.instance);
      // An empty language hint leaves the model without language options.
      if (!configurationPath.isEmpty()) {
        ProtoBuilder builder4 = LanguageOptions.newBuilder();
        ProtoBuilder builder6 = LanguageHint.newBuilder();
        builder6.ensureMutable();
        LanguageHint.setValue((LanguageHint)builder6.instance, configurationPath);
        builder4.ensureMutable();
        LanguageOptions.setHint((LanguageOptions)builder4.instance, (LanguageHint)builder6.build());
        builder3.ensureMutable();
        ModelProto.setLanguageOptions((ModelProto)builder3.instance, (LanguageOptions)builder4.build());
      }
      builder2.ensureMutable();
      DetectorProto.setModel((DetectorProto)builder2.instance, (ModelProto)builder3.build());
      // map the requested mode to its proto value
      if (requested == 0) {
        mode = 1;
      } else if (requested == 1) {
        mode = 2;
      } else if (requested == 2) {
        mode = 3;
      } else if (requested != 3) {
        mode = requested != 4 ? 0 : 5;
      }
      ProtoBuilder builder9 = StatusMessage.newBuilder();
      builder9.ensureMutable();
      StatusMessage.setMode((StatusMessage)builder9.instance, mode);
      builder2.ensureMutable();
      DetectorProto.setStatus((DetectorProto)builder2.instance, (StatusMessage)builder9.build());
      ProtoBuilder builder7 = ExtraOptions.newBuilder();
      builder7.ensureMutable();
      ExtraOptions.enableDefaults((ExtraOptions)builder7.instance);
      builder2.ensureMutable();
      DetectorProto.setExtras((DetectorProto)builder2.instance, (ExtraOptions)builder7.build());
      builder.ensureMutable();
      // The detector, holding the model, status mode and extras, goes into the pipeline config
      // together with reset settings.
      PipelineConfig.setDetector((PipelineConfig)builder.instance, (DetectorProto)builder2.build());
      ProtoBuilder builder8 = ProtoSettingsMessage.newBuilder();
      builder8.ensureMutable();
      ProtoSettingsMessage.resetMode((ProtoSettingsMessage)builder8.instance);
      builder.ensureMutable();
      PipelineConfig.setSettings((PipelineConfig)builder.instance, (ProtoSettingsMessage)builder8.build());
      PipelineConfig config = (PipelineConfig)builder.build();
      enroller = new PipelineHandle(config);
      this.pipeline = enroller;
    }
    try
    {
      NativePipeline nativePipeline = enroller.b;
      long handle = enroller.c;
      // A handle of 0 throws code 9, which the outer catch turns into a status-1 result.
      if (handle == 0L) {
        throw new PipelineException(9, "Pipeline has been closed or was not initialized");
      }
      try
      {
        // the native calls may throw PipelineException without declaring it
        if (false) {
          throw (PipelineException) null;
        }
        // If start or the wait fails, the pipeline is stopped before the exception reaches the
        // outer catch.
        nativePipeline.start(handle);
        nativePipeline.waitUntilIdle(enroller.c);
      }
      catch (PipelineException localPipelineException)
      {
        nativePipeline.stop(enroller.c);
        throw localPipelineException;
      }
    }
    catch (PipelineException localPipelineException)
    {
      String str = "Failed to initialize detector. ".concat((String)localPipelineException.getRootCauseMessage().b());
      return new VkpStatus(1, new PresentOptional(new RemoteException(str)));
    }
    this.changed = true;
    return new VkpStatus(0, OptionalAbsent.ABSENT);
  }
}

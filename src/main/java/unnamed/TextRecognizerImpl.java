/*
 * Runs on-device text detection through a TextDetector and reports each attempt, success or
 * failure. detectText times the call, and reportDetection then logs an event, schedules a detailed
 * record, and sends telemetry at most once per sampling interval. load, release and detectText are
 * synchronized on the instance, so a detection never overlaps a model load or close.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.mlkit.vision.text.Text;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicLong;

/** Recognizes text on the device and reports each detection. */
public final class TextRecognizerImpl extends TextRecognizer {

  public final EventLogger eventLogger;
  public final TextDetector detector;
  public final DetectorSettings detectorSettings;

  public final TaskRunner telemetryGate;
  /**
   * Static, so the flag is shared by all instances: it stays true until a detection succeeds and
   * goes back to true on release.
   */
  public static boolean firstDetection = true;
  public static final BillingFlowParams DEFAULT_OPTIONS =
      new BillingFlowParams((byte) 3);

  public TextRecognizerImpl(
      EventLogger eventLogger, TextDetector detector, DetectorSettings detectorSettings) {
    super(DEFAULT_OPTIONS);
    this.eventLogger = eventLogger;
    this.detector = detector;
    // Serves as the lock for telemetry sampling. Its owner holds an AtomicLong with the last send
    // time, and its completer holds the telemetry client.
    this.telemetryGate =
        new TaskRunner(ContextProvider.getInstance().getContext());
    this.detectorSettings = detectorSettings;
  }

  @Override
  public synchronized void load() throws TextRecognitionException {
    detector.loadModel();
  }

  @Override
  public synchronized void release() {
    firstDetection = true;
    detector.close();
  }

  /** Detects text from the provided image and returns the recognized text. */
  public synchronized Text detectText(InputImage image) throws TextRecognitionException {
    long startMs = SystemClock.elapsedRealtime();
    Text result;
    try {
      result = detector.detect(image);
    } catch (TextRecognitionException e) {
      // Detector error code 14 is reported as MODEL_NOT_DOWNLOADED and any other code as
      // UNKNOWN_ERROR. The exception is rethrown after the report, so callers still see it.
      DetectionStatus status =
          e.errorCode == 14
              ? DetectionStatus.MODEL_NOT_DOWNLOADED
              : DetectionStatus.UNKNOWN_ERROR;
      reportDetection(status, startMs, image);
      throw e;
    }
    // The report is made before firstDetection is cleared, so the first successful detection is
    // logged with the flag still true.
    reportDetection(DetectionStatus.NO_ERROR, startMs, image);
    firstDetection = false; //set that it has been at least 1 detection
    return result;
  }

  // Telemetry is sent at most once per interval.
  private static final long SAMPLE_INTERVAL_MS = 1000 * 60 * 30; // 30 minutes

  /**
   * Sends the event and the detailed record every time. Only the telemetry step is sampled.
   */
  public void reportDetection(
      DetectionStatus status,
      long startMs,
      InputImage image) {
    // Duration on the monotonic clock, measured from startMs.
    long detectorDuration = SystemClock.elapsedRealtime() - startMs;
    
    /* Send event */
    DetectionSignal signal =
        new DetectionSignal(this,  detectorDuration, status, image);
    eventLogger.log(signal, EventType.ON_DEVICE_TEXT_DETECT);
    
    /* Log detection details */
    DownloadFutureMap detectionRecord = new DownloadFutureMap((byte)11);
    detectionRecord.status = status;
    detectionRecord.firstDetection = firstDetection;
    DelegatingTask languageTask = new DelegatingTask((byte) 9);
    languageTask.payload = LanguageMode.LATIN_AND_CHINESE;
    detectionRecord.options = new DetectorOptions(languageTask);
    DetectorRequest detectorRequest = new DetectorRequest(detectionRecord);
    EventType unusedEventType = EventType.UNKNOWN_EVENT;
    // The record holds the status, the first-detection flag and latin-and-chinese language
    // options, and it is stamped and logged through ClassBinder.schedule.
    EventTimestampRecorder recorder = new EventTimestampRecorder(this.eventLogger, detectorRequest, detectorDuration,
        new ResultHandler(this));
    ClassBinder.schedule(1, recorder);
    
    /* Send telemetry */
    long currentTimeMillis = System.currentTimeMillis();
    // The method id depends on detectorSettings.isNewApi(). The start time is derived from
    // wall-clock time: a 120 ms detection reported at 1,000,000 gives a start of 999,880.
    MethodInvocation invocation =
        new MethodInvocation(
            detectorSettings.isNewApi() ? 24316 : 24330,
            status.code,
            0,
            currentTimeMillis - detectorDuration,
            currentTimeMillis,
            null,
            null,
            0,
            -1);

    /* Sample telemetry at most once per interval */
    synchronized (telemetryGate) {
      long now = SystemClock.elapsedRealtime();
      // -1 means no telemetry has been sent yet. Otherwise the 30-minute interval, 1,800,000 ms,
      // must have passed on the monotonic clock.
      if (((AtomicLong) telemetryGate.owner).get() == -1
          || now - ((AtomicLong) telemetryGate.owner).get() > SAMPLE_INTERVAL_MS) {
        PendingTask task =
            ((TelemetryClient) telemetryGate.completer)
                .sendData(new TelemetryData(0, Arrays.asList(invocation)));
        // When the send completes, a LastSentUpdate carrying now runs on the main executor. The
        // listener is queued first and flushListeners runs afterwards, so a task that has already
        // completed still runs it.
        LastSentUpdate update = new LastSentUpdate(telemetryGate, now, (byte) 2);
        CallbackExecutor executor = MainExecutors.executor;
        CompletionListener listener = new CompletionListener(executor, update);
        task.listenerQueue.add(listener);
        task.flushListeners();
      }
    }
  }
}

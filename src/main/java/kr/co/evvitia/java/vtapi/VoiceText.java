/*
 * Wraps native text-to-speech calls inherited from Jni, adding logging, null checks on engine
 * descriptors and a registry of installed engines. vtapiLoadEngineInfo walks the installed engines
 * and fills a map keyed speaker-sampling-type, which findEngine reads and vtapiExit empties along
 * with the stop state. Buffer synthesis runs on a SynthsizeThread that opens a native buffer and
 * pulls chunks until none remain or a stop request matches its handle. It passes each chunk to the
 * listener, optionally with word or mark timing, and finishes with a null, -1 call. File synthesis
 * runs on the calling thread and throws on a nonzero native result.
 */
package kr.co.evvitia.java.vtapi;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Native calls such as setLicense, bufferOpen and getBufferSync are inherited from Jni; the
 * methods here add argument checks, logging and result mapping around them.
 */
public class VoiceText extends Jni {
	private static final boolean VTAPI_JAVA = false;
	private static final String VTAPI_VERSION = "4.5.0.2";

	/**
	 * While true, each vtapiTextToBuffer* call blocks until its synthesis thread finishes, so
	 * listener callbacks have all run before the call returns; vtapiExit sets it back to true.
	 */
	private boolean vtThreadJoin = true; // Thread.join() using is true,

	/**
	 * Ends up holding the license path of the last engine visited by vtapiLoadEngineInfo; the
	 * String overload of vtapiSetLicense shadows it with its own parameter.
	 */
	private String licenseFile = "";

	private String TAG = "VoiceText_JAVA";

	/**
	 * Stop request shared with every SynthsizeThread: a thread quits only when the flag is set and
	 * stopHandle equals its own handle, so stopping one handle leaves runs on other handles going.
	 */
	private volatile boolean isVtStopBuffer = false;
	private volatile long stopHandle = 0;

	/**
	 * Keys are speaker, sampling rate and type joined by hyphens, e.g. speaker x at 16000 with
	 * type y gives x-16000-y; filled by vtapiLoadEngineInfo and cleared by vtapiExit.
	 */
	private HashMap<String, EngineInfo> engineInfo = new HashMap<String, EngineInfo>();

	/**
	 * Buffer overload: calls setLicense in mode 1 with no path, whereas the file overload uses
	 * mode 0 with no buffer. Returns -115 for a null engine, -1 for a null buffer, otherwise the
	 * native result.
	 */
	public int  vtapiSetLicense (EngineInfo engine_l, byte[] licenseBuffer) {
		if(null != engine_l) {
			Log.i(TAG, "vtapiSetLicense(buffer) [Voice : " + engine_l.getSpeaker() + "] [Sampleing : " + engine_l.getSampling() + "] [Type : " + engine_l.getType() + "]");

			if (null == licenseBuffer) {
				Log.e(TAG, "vtapiSetLicense() licenseBuffer is NULL !!!");
				return -1;
			}

			int ret = setLicense(engine_l.getHandle(), 1, null, licenseBuffer);
			return ret;
		}
		else {
			Log.e(TAG, "vtapiSetLicense() EngineInfo is NULL !!!");
			return -115;
		}
	}

	/**
	 * Builds the key in the same format vtapiLoadEngineInfo stores, so nothing is found until that
	 * method has run; a miss throws instead of returning 0.
	 */
	private long findEngine(String speaker, int samplingRate, String type) throws Exception {
		String key = speaker + "-" + samplingRate + "-" + type;
		key.toLowerCase();
		if(!engineInfo.containsKey(key)) {
			throw new Exception("Can't find VT Engine("+speaker+"-"+type+")");
		} else {
			EngineInfo engineinfo = engineInfo.get(key);
			return engineinfo.getHandle();
		}
	}

	/**
	 * The handle comes from the registry rather than engine_l.getHandle(), so an engine with
	 * matching speaker, sampling and type must already be loaded, or findEngine throws.
	 */
	public int  vtapiCheckLicenseFile(EngineInfo engine_l, String voice_fn) throws Exception {
		if(null != engine_l) {
			Log.i(TAG, "vtapiCheckLicenseFile() [Voice : " + engine_l.getSpeaker() + "] [Sampleing : "
				+ engine_l.getSampling() + "] [Type : " + engine_l.getType() + "]");

			long handle = this.findEngine(engine_l.getSpeaker(), engine_l.getSampling(), engine_l.getType());

			int ret = checkLicense(handle, voice_fn);
			return ret;
		}
		else {
			Log.e(TAG, "vtapiCheckLicenseFile() EngineInfo is NULL !!!");
			return -1111;
		}
	}

	public long vtapiCreateHandle () {
		long handle = createHandle();
		return handle;
	}

	/**
	 * Shuts down the native layer, then resets the Java-side state; the stop fields are cleared
	 * under the same lock vtapiStopBuffer takes, so the flag and handle change together.
	 */
	public void vtapiExit() {
		exit();
		vtThreadJoin = true;

		licenseFile = "";

		synchronized (this) {
			isVtStopBuffer = false;
			stopHandle = 0;
		}

		// Clearing keeps the same map instance, so a map obtained earlier from vtapiGetEngineInfo
		// is emptied as well.
		if(null != engineInfo){
			engineInfo.clear();
		} else {
			engineInfo = new HashMap<String, EngineInfo>();
		}
	}

	public int vtapiGetAttr(long handle, int attr) {
		int ret = getAttr(handle, attr);
		return ret;
	}

	/**
	 * Returns the live registry rather than a copy, so callers see later loads and the clear done
	 * by vtapiExit.
	 */
	public HashMap<String, EngineInfo> vtapiGetEngineInfo() {
		return engineInfo;
	}

	public ErrorInfo vtapiGetLastError(long handle) {
		return getLastErrorInfo(handle);
	}

	public String vtapiGetVersion() {
		return VTAPI_VERSION;
	}

	public void vtapiInit(String logPath) {
		int ret = init(logPath);
		Log.i(TAG, "init() return : " + ret);
	}

	/**
	 * Walks the native engine list from first to next until a 0 handle, building an EngineInfo for
	 * each from its license path. Engines whose info comes back null are skipped, and on a
	 * duplicate key the first engine wins. Throws only when no engine is installed.
	 */
	public void vtapiLoadEngineInfo() throws Exception {
		long enginehandle = getFirstInstalledEngine();
		if(0L == enginehandle) {
			throw new Exception("No installed VT Engine!!!");
		}
		else {
			while(0L != enginehandle){
				licenseFile = getEngineLicensePath(enginehandle);
				EngineInfo engineinfo = getEngineInfoField(enginehandle, licenseFile);
				if(null != engineinfo){
					engineinfo.setHandle(enginehandle);
					String key = engineinfo.getSpeaker() + "-" + engineinfo.getSampling() + "-" + engineinfo.getType();
					key.toLowerCase();
					if(!engineInfo.containsKey(key)) {
						engineInfo.put(key, engineinfo);
					}
				}
				enginehandle = getNextInstalledEngine(enginehandle);
			}
		}
	}

	public int vtapiLoadLexiconFromFile(long handle, String lex_fn) {
		int ret = loadLexiconFromFile(handle, lex_fn);
		return ret;
	}

	/**
	 * The engine is checked before the file, so a call with both null returns -115, not -1.
	 */
	public int vtapiLoadUserDict(EngineInfo engine_l, int dic_id, String file_dic) {
		if(null == engine_l) {
			Log.e(TAG, "vtapiLoadUserDict() engine is NULL !!!");
			return -115;
		}
		else {
			if(null == file_dic) {
				Log.e(TAG, "vtapiLoadUserDict() dicFile is NULL !!!");
				return -1;
			}
		}

		int ret = loadUserDict(engine_l.getHandle(), dic_id, file_dic);
		return ret;
	}

	public int vtapiReleaseEngineHandle(EngineInfo engine_l) {
		if(null != engine_l){
			return unloadEngine(engine_l.getHandle());
		}
		else {
			Log.e(TAG, "vtapiReleaseEngineHandle() EngineInfo is NULL !!!");
			return -115;
		}
	}

	/**
	 * A 0 handle is treated as a failed vtapiCreateHandle and only logged; it never reaches native
	 * code.
	 */
	public void vtapiReleaseHandle(long uiHandle) {
		if(0L != uiHandle){
			releaseHandle(uiHandle);
		}
		else {
			Log.e(TAG, "vtapiReleaseHandle() Error : vtapi handle initialization fails !!!");
		}
	}

	public int vtapiSetAttr(long handle, int attr, int val) {
		int ret = setAttr(handle, attr, val);
		return ret;
	}

	public void vtapiSetCallbackForLogFilter(int level)	{
		setCallback4LogFilter(level);
	}

	/**
	 * Binds a loaded engine to a handle from vtapiCreateHandle; with a null engine it returns -115
	 * without any native call.
	 */
	public int vtapiSetEngineHandle(long handle, EngineInfo engine_l) {
		if(null != engine_l){
			return setEngineHandle(handle, engine_l.getHandle());
		}
		else {
			Log.e(TAG, "vtapiSetEngineHandle() EngineInfo is NULL !!!");
			return -115;
		}
	}

	public int  vtapiSetLicense (EngineInfo engine_l, String licenseFile) {
		if(null != engine_l) {
			Log.i(TAG, "vtapiSetLicense(file) [Voice : " + engine_l.getSpeaker() + "] [Sampleing : " + engine_l.getSampling() + "] [Type : " + engine_l.getType() + "]");

			if (null == licenseFile) {
				Log.e(TAG, "vtapiSetLicense() licenseFile is NULL !!!");
				return -1;
			}

			int ret = setLicense(engine_l.getHandle(), 0, licenseFile, null);
			return ret;
		}
		else {
			Log.e(TAG, "vtapiSetLicense() EngineInfo is NULL !!!");
			return -115;
		}
	}

	/**
	 * Returns -1 for a null engine; licenseKey itself is passed to native code unchecked.
	 */
	public int  vtapiSetLicenseCipherKey(EngineInfo engine_l, String licenseKey) {
		int ret = 0;

		if(engine_l == null) {
			Log.e(TAG, "[vtapiSetLicenseCipherKey] engine is null!!!");
			return -1;
		}

		ret = setLicenseCipherKey(engine_l.getHandle(), licenseKey);
		return ret;
	}

	/**
	 * Makes sure the path ends with the platform separator, e.g. /data/lic becomes /data/lic/
	 * while /data/lic/ is passed unchanged.
	 */
	public void vtapiSetLicenseFolder(String dirPath) {
		String integritiPath = dirPath;
		if(!dirPath.endsWith(File.separator)) {
			integritiPath = dirPath + File.separator;
		}

		setLicenseFolder(integritiPath);
	}

	public int  vtapiSetLicenseWithCipherKey(EngineInfo engine_l, int mode, String licenseKey, String licensePath) {
		int ret = 0;

		if(engine_l == null) {
			Log.e(TAG, "[vtapiSetLicenseWithCipherKey] engine is null!!!");
			return -1;
		}

		ret = setLicenseWithCipherKey(engine_l.getHandle(), mode, licenseKey, licensePath);
		return ret;
	}

	public int vtapiSetUserKeyword(EngineInfo engine_l, String strKeyword) {
		int ret = 0;

		if(engine_l == null) {
			Log.e(TAG, "[vtapiUsingLicensekey] context is null!!!");
			return -1;
		}

		ret = setUserKeyword(engine_l.getHandle(), strKeyword);
		return ret;
	}

	/**
	 * Records a stop request for one handle; matching threads log instead of delivering at their
	 * next check and leave the read loop. The flag stays set until another SynthsizeThread is
	 * constructed or vtapiExit runs.
	 */
	public void  vtapiStopBuffer(long stopHandle) {
		synchronized (this) {
			isVtStopBuffer = true;
			this.stopHandle = stopHandle;
		}
	}

	/**
	 * Plain-buffer synthesis: chunks and the final null, -1 call reach listener.onReadBuffer on
	 * the new thread. Constructing the thread clears any pending stop request.
	 */
	public void vtapiTextToBuffer(long handle, String ssml_text, boolean ssml_type, int sampleNumPerFrame, int format, VoiceTextListener listener) throws InterruptedException {
		/* Synthesize - Text to buffer !!! */
		Thread synsizeThread = new SynthsizeThread(handle, ssml_text, ssml_type, sampleNumPerFrame, format, false, false, listener);
		synsizeThread.start();

		if (vtThreadJoin) {
			synsizeThread.join();
		}
	}

	/**
	 * Same as vtapiTextToBuffer but with mark collection on, so chunks and the end marker arrive
	 * through onReadBufferWithMarkInfo.
	 */
	public void vtapiTextToBufferWithSyncMarkInfo(long handle, String ssml_text, boolean ssml_type, int sampleNumPerFrame, int format, VoiceTextListener listener) throws InterruptedException {
		/* Synthesize - Text to buffer !!! */
		Thread synsizeThread = new SynthsizeThread(handle, ssml_text, ssml_type, sampleNumPerFrame, format, false, true, listener);
		synsizeThread.start();

		if (vtThreadJoin) {
			synsizeThread.join();
		}
	}

	/**
	 * Same as vtapiTextToBuffer but with word and phone timing on, so chunks and the end marker
	 * arrive through onReadBufferWithWordInfo.
	 */
	public void vtapiTextToBufferWithSyncWordInfo(long handle, String ssml_text, boolean ssml_type, int sampleNumPerFrame, int format, VoiceTextListener listener) throws InterruptedException {
		/* Synthesize - Text to buffer !!! */
		Thread synsizeThread = new SynthsizeThread(handle, ssml_text, ssml_type, sampleNumPerFrame, format, true, false, listener);
		synsizeThread.start();

		if (vtThreadJoin) {
			synsizeThread.join();
		}
	}

	public void vtapiTextToFile(long handle, String ssml_text, boolean ssml_type, String outputFileName, int format) throws Exception {

		// For SSML, text before the first <speak and after the first </speak> is dropped; the 8 is
		// the length of </speak>, so the closing tag stays, e.g. ab<speak>hi</speak>z becomes
		// <speak>hi</speak>.
		if(ssml_type){
               if(ssml_text.contains("<speak")){
            	int startPos = ssml_text.indexOf("<speak");
                  ssml_text = ssml_text.substring(startPos);
               }
               if(ssml_text.contains("</speak>")){
                  int endPos = ssml_text.indexOf("</speak>");
                  ssml_text = ssml_text.substring(0, endPos+8);
               }
         }

		int ret = 0;

		setOutputFile(handle, outputFileName, format);

		// 130 for SSML text, 2 for plain text
		int flags = 2;
		if(ssml_type) {
			flags = 130;
		} else {
			flags = 2;
		}

		// The length passed is String.length(), a count of UTF-16 chars; a nonzero result throws
		// with the native error message and the code.
		ret = textToFile(handle, ssml_text, ssml_text.length(), flags);
		if(ret != 0){
			throw new Exception("[VTAPI] textToFile() with - "+ this.getLastErrorInfo(handle).getErrmsg() + " : " +ret);
		}
	}

	public int  vtapiUnloadLexicon(long handle) {
		int ret = unloadLexicon(handle);
		return ret;
	}

	public int  vtapiUnloadUserDict(EngineInfo engine_l, int dic_id) {
		return unloadUserDict(engine_l.getHandle(), dic_id);
	}

    /**
     * Returns -1 for a null context; otherwise passes the context, flag and timeout straight to
     * native code.
     */
    public int vtapiUsingLicensekey(Context context, boolean using, int timeoutsec) {
    	int ret = 0;

		if(context == null) {
			Log.e(TAG, "[vtapiUsingLicensekey] context is null!!!");
			return -1;
		}

		Log.i(TAG, "[vtapiUsingLicensekey] "+using+", "+timeoutsec);
		ret = setCdkeyLicense(context, using, timeoutsec);
		return ret;
    }

	/**
	 * One synthesis run per instance; it reads the outer stop fields, which are volatile, so a
	 * stop request made on another thread is seen at the next check.
	 */
	public class SynthsizeThread extends Thread {

		private long handle;

		private int frameSize;

		private String text;
		private boolean ssmlYn;
		/**
		 * Set only by the nine-argument constructor; when true the text is opened in mode 4
		 * instead of the SSML or plain mode, though SSML trimming still applies.
		 */
		private boolean jeitaYn;
		private int outputFormat;

		private VoiceTextListener vtListener;

		boolean withSyncWordInfo;
		boolean withSyncMarkInfo;

		/**
		 * Used by all three VoiceText buffer methods, with jeitaYn fixed to false; clearing the
		 * outer stop flag here discards any stop recorded earlier.
		 */
		public SynthsizeThread (long handle, String text, boolean ssmlYn, int frameSize, int outputFormat, boolean withSyncWordInfo, boolean withMarkInfo, VoiceTextListener listener) {

			this.handle = handle;

			this.text = text;
			this.jeitaYn = false;
			this.ssmlYn = ssmlYn;
			this.frameSize = frameSize;
			this.outputFormat = outputFormat;

			this.withSyncWordInfo = withSyncWordInfo;
			this.withSyncMarkInfo = withMarkInfo;

			this.vtListener = listener;

			synchronized (this) {
				isVtStopBuffer = false;
			}
		}
		
		public SynthsizeThread (long handle, String text, boolean jeitaYn, boolean ssmlYn, int frameSize, int outputFormat, boolean withSyncWordInfo, boolean withMarkInfo, VoiceTextListener listener) {

			this.handle = handle;

			this.text = text;
			this.jeitaYn = jeitaYn;
			this.ssmlYn = ssmlYn;
			this.frameSize = frameSize;
			this.outputFormat = outputFormat;

			this.withSyncWordInfo = withSyncWordInfo;
			this.withSyncMarkInfo = withMarkInfo;

			this.vtListener = listener;

			synchronized (this) {
				isVtStopBuffer = false;
			}
		}

		/**
		 * With phoneListAdd false the phone is appended with an index one past the last entry's,
		 * e.g. last index 3 gives 4. With true, a phone whose index is already present is not
		 * added again; if its length differs, the list slot at that index value is overwritten.
		 * The caller passes true only when the word's phone list was just created.
		 */
		private SyncPhoneInfo addSyncPhoneInfo(List<SyncPhoneInfo> phoneList, SyncPhoneInfo info, boolean phoneListAdd) {
			if(!phoneListAdd) {
				// Add
				info.setIndex(phoneList.get(phoneList.size()-1).getIndex()+1);
				phoneList.add(info);
				return info;
			}
			else {
				// Skip overlapping data.
				for(SyncPhoneInfo phone : phoneList) {
					if(phone.getIndex() == info.getIndex()) {
						if (info.getLength() != phone.getLength()) {
							// Update
							phoneList.set(phone.getIndex(), info);
						}

						return info;
					}
				}

				// Add
				phoneList.add(info);
				return info;
			}
		}
		
		/**
		 * Returns the existing entry when mergeWordInfo finds the same span, otherwise appends
		 * wordInfo and returns it, so the caller always holds the list's own entry.
		 */
		private SyncWordInfo addSyncWordInfo(String inputText, List<SyncWordInfo> wordList, SyncWordInfo wordInfo) {
			SyncWordInfo value = mergeWordInfo(inputText, wordList, wordInfo);
			if(value == null) {
				// Add.
				wordList.add(wordInfo);
				return wordInfo;
			}
			else {
				return value;
			}
		}

		/**
		 * Fills in the word by copying the inclusive span start..end from the UTF-8 bytes, so
		 * positions here are byte offsets; e.g. start 4, end 6 copies 3 bytes. A span of 0..0
		 * copies nothing, leaves an empty word and sets the end to 1.
		 */
		private SyncWordInfo findWord(String text, SyncWordInfo wordInfo)	{
			// Get word form text.
			try {
				byte[] str = text.getBytes("utf-8");
				int len =(wordInfo.getEndPosInText() - wordInfo.getStartPosInText()) + (wordInfo.getEndPosInText() == 0 && wordInfo.getStartPosInText() == 0 ? 0 : 1);
				if(wordInfo.getEndPosInText() == 0 && wordInfo.getStartPosInText() == 0) {
					int EndPosInText = 1;
					wordInfo.setEndPosInText(EndPosInText);
				}

				byte[] strBuf = new byte[len];
				System.arraycopy( str, wordInfo.getStartPosInText(), strBuf, 0, len);
	            String newStr = new String(strBuf, Charset.forName("UTF-8"));

				wordInfo.setWord(newStr.trim());

				// Double the reported length.
				wordInfo.setLength(wordInfo.getLength() * 2);

			} catch (UnsupportedEncodingException e1) {
			}

			return wordInfo;
		}

		/**
		 * Turns the mark's byte offset into a char count by decoding the first posInText UTF-8
		 * bytes and storing the decoded length, e.g. two 3-byte Hangul syllables before the mark
		 * give byte 6 and then position 2.
		 */
		private SyncMarkInfo fixMarkPosition(String orgText, SyncMarkInfo markOut )	{
			try{
				byte[] utf8_string = orgText.getBytes("utf-8");
				int  nCharactersCount1 = markOut.getPosInText();
				byte[] cbyteBuf1 = new byte[nCharactersCount1];
				System.arraycopy(utf8_string, 0, cbyteBuf1,0, nCharactersCount1);
				String decoded1 = new String(cbyteBuf1, Charset.forName("UTF-8"));
				int  nCharactersCount = decoded1.length();
				markOut.setPosInText(nCharactersCount);

			} catch (UnsupportedEncodingException e4) {
	        }

			return markOut;
		}

		/**
		 * Remaps positions to chars in orgText by searching for the word at or after prevEndPos,
		 * falling back to prevEndPos if it is not found; the end becomes one past the last char.
		 * E.g. hello world, prevEndPos 5 and word world give 6..11. Words whose end is 0 get 0..0.
		 */
		private SyncWordInfo fixWordPosition(String orgText, SyncWordInfo wordOut, int prevEndPos) {
			if(wordOut.getEndPosInText() > 0) {
				// Start position.
				String curText = orgText.substring(prevEndPos);
				int startPos = prevEndPos;
				int distance = curText.indexOf(wordOut.getWord());
				if(distance == -1){
					// Word not found : start at the previous end position.
					startPos = prevEndPos;
				} else {
					startPos = prevEndPos + curText.indexOf(wordOut.getWord());
				}

				// End position.
				int endPos = startPos + wordOut.getWord().length();

				// Result
				wordOut.setStartPosInText(startPos);
				wordOut.setEndPosInText(endPos);
			}
			else {
				wordOut.setStartPosInText(0);
				wordOut.setEndPosInText(0);
			}

			return wordOut;
		}

		/**
		 * Adds the new length to the first entry with the same start and end, e.g. 40 and 30 give
		 * 70; returns null when nothing matches so the caller appends.
		 */
		private SyncWordInfo mergeWordInfo(String text, List<SyncWordInfo> wordList, SyncWordInfo wordInfo) {
			// Merge
			SyncWordInfo returnValue = null;
			for(SyncWordInfo word : wordList) {
				if(word.getStartPosInText() == wordInfo.getStartPosInText() && word.getEndPosInText() == wordInfo.getEndPosInText()) {
					// Merge
                    int nExistLen = word.getLength();
					int nCurLen = wordInfo.getLength();

					// Update
					int nTotalLength = nExistLen+nCurLen;
            			word.setLength(nTotalLength);
					returnValue = word;
					break;
				}
			}

			return returnValue;
		}

		/**
		 * A setOutputBuffer or bufferOpen failure is reported through onError and returns before
		 * bufferClose and the end marker; otherwise the buffer is always closed and the end marker
		 * sent, even after a stop.
		 */
		@Override
		public void run() {
			int ret = 0;

			// Keeps the caller's untrimmed text so word positions can be mapped back onto it after
			// SSML trimming.
			String orgText = this.text;

		       ret = setOutputBuffer(handle, outputFormat);
			if(ret != 0) {
				vtListener.onError(  "setOutputBuffer failure !!! - " + getLastErrorInfo(handle).getErrmsg() );
				return;
			}

			int ssml_cutting_offset = 0;

			// Cuts SSML down to its speak element and records how many chars were removed at the
			// front, e.g. ab<speak>... gives offset 2; the 8 keeps the closing tag.
			if( this.ssmlYn )
			{

				if(this.text.contains("<speak")){
					int startPos = this.text.indexOf("<speak");
					ssml_cutting_offset = startPos;
	   		            this.text = this.text.substring(startPos);
	              	}

	   	               if(this.text.contains("</speak>")){
					int endPos = this.text.indexOf("</speak>");
					this.text = this.text.substring(0, endPos+8);
	              	}
			}

			// Mode 4 for jeitaYn, otherwise 130 for SSML and 2 for plain text, the same values
			// vtapiTextToFile uses.
			int ssml_yn = 0;
			if( this.jeitaYn )
			{
				ssml_yn = 4;
				ret = bufferOpen(handle, this.text, this.text.length(), ssml_yn, this.frameSize);
			}
			else
			{
				ssml_yn = ssmlYn ? 130 : 2; 
				ret = bufferOpen(handle, this.text, this.text.length(), ssml_yn, this.frameSize);
			}

			if(ret != 0) {
				vtListener.onError(  "bufferOpen failure - " + getLastErrorInfo(handle).getErrmsg() );
				return;
			}

			// Marks accumulate across all chunks of the run, so each callback receives the whole
			// list so far, while the word list is rebuilt for every chunk.
			List<SyncMarkInfo> markInfo = null;
			if(withSyncMarkInfo) {
				markInfo = new ArrayList<SyncMarkInfo>();
			}

			// The loop ends on a matching stop request, a null buffer, or a chunk whose size is 0
			// or less.
			while(true) {
				synchronized (this) {
					if (isVtStopBuffer && this.handle == stopHandle) {
						break;
					}
				}

				BufferInfo buffer = getBufferSync(handle);
				if(buffer == null) {
					break;
				}

				int bufferSize = buffer.getSize();
				if(bufferSize > 0) {
					// With no listener, chunks are still read but discarded.
					if(vtListener != null ) {
						if(withSyncWordInfo) {
							// Word value.
							List<SyncWordInfo> wordList = new ArrayList<SyncWordInfo>();
							for(int wordIdx=0; wordIdx<getWordCount(buffer.getSynchandle()); wordIdx++) {
								SyncWordInfo wordInfo = getWordInfo(buffer.getSynchandle(), wordIdx);
								// Call function for updating attribute values of 'word' item.
								SyncWordInfo mergedWordInfo = findWord(this.text, wordInfo);
								mergedWordInfo = addSyncWordInfo(this.text, wordList, mergedWordInfo);
								// Variables are merged if same word info to store in the class member buffer.
								if(mergedWordInfo.getEndPosInText() > 0) {
									// Collect phone info.
									boolean addPhoneInfo;
									// A word seen for the first time in this chunk gets a new
									// phone list; a word merged into an existing entry has its
									// phones appended with renumbered indexes.
									if(mergedWordInfo.getPhoneList() == null) {
										mergedWordInfo.setPhoneList(new ArrayList<SyncPhoneInfo>());
                                            // Activate overlapping data logic.
                                            addPhoneInfo = true;
									} else {
										addPhoneInfo = false;
									}

									// Variables are merged if same phone info to store in the class member buffer.
									for(int phoneIdx=0; phoneIdx<getPhoneCount(buffer.getSynchandle(), wordIdx); phoneIdx++) {
										// Call function for updating attribute values of 'phone' item.
										SyncPhoneInfo phoneValue = getPhoneInfo(buffer.getSynchandle(), wordIdx, phoneIdx);
                                            addSyncPhoneInfo(mergedWordInfo.getPhoneList(), phoneValue, addPhoneInfo);
									}
								}
							}

							// Convert wide character
							int prevEndPos = ssml_cutting_offset;
							for(SyncWordInfo word : wordList) {
								// Once the previous end runs past orgText, the word is not
								// remapped and keeps its byte positions.
								if(orgText.length() >= prevEndPos) {
									word = fixWordPosition(orgText, word, prevEndPos);
								}
								prevEndPos = word.getEndPosInText();
							}

						    // The stop check is repeated just before delivery, so a chunk read
						    // before a stop is logged instead of delivered.
						    synchronized (this) {
						        if (isVtStopBuffer && this.handle == stopHandle) {
								Log.e(TAG, "Stop Buffer : " + this.handle);
						        }
						        else {
							    vtListener.onReadBufferWithWordInfo( buffer.getBuffer(), buffer.getSize(), wordList );
						        }
                            }
						}
						else if(withSyncMarkInfo) {
							// Mark value.
							int fixedCount = markInfo.size();
							for(int markIdx=0; markIdx<getMarkCount(this.handle); markIdx++) {
								SyncMarkInfo mark = getMarkInfo(this.handle, markIdx);
								boolean isFound = false;
								for(SyncMarkInfo mark_v : markInfo) {
									if(mark_v.getIndex() == mark.getIndex()) {
										// Found.
										isFound = true;
										break;
									}
								}

								if(!isFound) {
									// Not found.
									markInfo.add(mark);
								}
							}

							// fixMarkPosition updates each newly added entry in place.
							for(SyncMarkInfo mark_v : markInfo.subList(fixedCount, markInfo.size())) {
								// Mark offsets are converted against the trimmed text, while word
								// positions use orgText.
								mark_v = fixMarkPosition(this.text, mark_v);
							}

						    synchronized (this) {
						        if (isVtStopBuffer && this.handle == stopHandle) {
							Log.e(TAG, "Stop Buffer : " + this.handle);
						        }
						        else {
								vtListener.onReadBufferWithMarkInfo(buffer.getBuffer(), buffer.getSize(), markInfo);
						        }
                            }
						}
						else {
						    synchronized (this) {
						        if (isVtStopBuffer && this.handle == stopHandle) {
							Log.e(TAG, "Stop Buffer : " + this.handle);
						        }
						        else {
								vtListener.onReadBuffer( buffer.getBuffer(), buffer.getSize() );
						        }
                            }
						}
					}
				}
				else {
					break;
				}
			}

			// Buffer close !!!
			bufferClose(handle);

			// Send last data info !!!
			if(withSyncWordInfo) {
				// The end marker is a null buffer with size -1, sent through the same kind of
				// callback that carried the data.
				vtListener.onReadBufferWithWordInfo(null, -1, null);
			}
			else if(withSyncMarkInfo) {
				vtListener.onReadBufferWithMarkInfo(null, -1, null);
			}
			else {
				vtListener.onReadBuffer( null, -1);
			}
		}
	}

}

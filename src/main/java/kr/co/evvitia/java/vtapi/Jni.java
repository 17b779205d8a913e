/*
 * Declares the Java entry points of a speech engine whose method bodies live in the vtjni native
 * library loaded by the static initializer. Engines and handles cross the boundary as plain long
 * values, obtained from calls such as createHandle, getEngine or getFirstInstalledEngine and
 * passed back unchanged to the other methods. Most calls return an int status, and some return
 * Java objects carrying word, mark, phone, buffer, error or engine information produced on the
 * native side.
 */
package kr.co.evvitia.java.vtapi;

import android.content.Context;

public class Jni
{
	public native int nativeSetup(Context context, byte[] licenseData);
	public native int init(String sod);
	/**
	 * It returns nothing, so a failure here cannot be reported through a return code.
	 */
	public native void exit();
	public native int bufferOpen(long engine, String text, int textType, int preferFormat, int preferAudioType);
	public native int bufferOpen2(long engine, String text, int textType, int preferFormat, int preferAudioType);
	public native int getWordCount(long engine);
	public native int getMarkCount(long engine);
	public native int bufferClose(long engine);
	public native byte[] getBuffer(long engine);
	public native int textToFile(long engine, String path, int textType, int flagType);
	public native int textToFile2(long engine, String path, int textType, int flagType);
	public native SyncWordInfo getWordInfo(long engine, int index);
	public native SyncMarkInfo getMarkInfo(long engine, int index);
	public native String getSSMLVersion();
	public native int getPhoneCount(long engine, int index);
	public native SyncPhoneInfo getPhoneInfo(long engine, int wordIndex, int phoneIndex);
	public native int loadUserDict(long engine, int dictType, String dictPath);
	public native int unloadUserDict(long engine, int dictType);
	public native String getEngineVersion(long engine);
	public native int loadLexiconFromFile(long engine, String path);
	public native int unloadLexicon(long engine);
	public native EngineInfo getEngineInfoField(long engine, String language);
	public native int setLicense(long engine, int option, String path, byte[] licenseData);
	public native int setCdkeyLicense(Context context, boolean isNonLocking, int licensePriority);
	public native int checkLicense(long engine, String path);
	public native long getEngineHandle(long engine);
	public native int setEngineHandle(long engine1, long engine2);
	public native long createHandle();
	public native void releaseHandle(long engine);
	public native long getEngine(String sod, String language);
	public native long getEngineEx(String sod, String language, String voiceType, String voiceName);
	public native long getEngineEx2(String sod, String language);
	public native int loadEngine(long engine);
	public native int unloadEngine(long engine);
	public native int setUserKeyword(long engine, String searchWord);
	public native int setOutputBuffer(long engine, int type);
	public native int setOutputAudio(long engine, int type, int audioDevice, int sampleRate, int channel);
	public native int setOutputFile(long engine, String path, int type);
	public native int setAttr(long engine, int type, int value);
	public native int getAttr(long engine, int type);	
	public native long getFirstInstalledEngine();
	/**
	 * It takes an engine handle, so the installed engines can be walked by passing each returned
	 * handle back in.
	 */
	public native long getNextInstalledEngine(long engine);	
	public native String getEngineLicensePath(long engine);
	public native String getVersion();
	public native void setCallback4LogFilter(int level);
	public native int updateInstalledEngine();
	public native BufferInfo getBufferSync(long engine);
	public native ErrorInfo getLastErrorInfo(long engine);
	public native int setLicenseCipherKey(long engine, String key);
	public native int setLicenseWithCipherKey(long engine, int opt, String path, String key);
	public native void setLicenseFolder(String path);
	public native int setNewLicense(Context context, String path, String applicationId, String projectId);

	/**
	 * Runs once when the class is initialized, which happens before any instance exists, so the
	 * native methods are bound before they can be called.
	 */
	static 
	{
		// Android resolves the name to libvtjni.so in the app's native library directory; if it is
		// not found, UnsatisfiedLinkError is thrown, the class fails to initialize and no Jni
		// instance can be created.
		System.loadLibrary("vtjni");
	}
}

/*
 * Routes text-to-speech requests to one of two engine classes chosen by speaker id: 202 goes to
 * HUI and 203 to LIANG. Any other id falls through each switch and leaves the method's initial
 * return value. The constructor builds either the sound player or the highlight player, and the
 * play, stop, pause, resume and duration methods go through that one player. The static
 * textToBuffer variants log failures and return null, while most other engine methods wrap
 * failures in VwException. License download and status checks go through CheckLicenseCertification
 * and VTLicenseConfig with the context and handler stored at construction.
 */
package kr.co.evvitia;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.Vector;

import kr.co.evvitia.common.VTGlobalConfig;
import kr.co.evvitia.common.VTRequestable;
import kr.co.evvitia.common.VwCertificateException;
import kr.co.evvitia.common.VwException;
import kr.co.evvitia.highlight.HighlightAudio;
import kr.co.evvitia.license.CheckLicenseCertification;
import kr.co.evvitia.license.VTLicenseConfig;
import kr.co.evvitia.playsound.PlaysoundAudio;
import kr.co.evvitia.playsound.VTPlay;

public class VTRequest implements VTRequestable
{

	// 객체 변수
	private static final String TAG_VTREQ = "VTRequest";
	/**
	 * Receives message 3 from the two audio reset methods and message 101 from licenseDownload.
	 * The same handler is also passed to the player and to the certification check.
	 */
	private Handler mHandler = null;
	private Context mContext = null;

	/**
	 * The constructor creates at most one of these two players, and the other stays null.
	 */
	VTPlay vtPlaySound;
	kr.co.evvitia.highlight.VTPlay vtPlayHighlight;

	/*
	 * VTRequest 생성자
	 * 객체 변수에 핸들러 , 실행(라이센스 다운로드) 컨텍스트 할당함
	 */
	/**
	 * VTRequest object constructor.<br/>
	 * 
	 * @param act
	 *            application의 context
	 * @param handler
	 *            해당 activity(실질적 동작을 수행하는 app)의 핸들러
	 * @param flag
	 *            1번 Sound Player , 2번 Highlight Player 구분지음
	 */
	public VTRequest(Context act, Handler handler, int flag)
	{
		mHandler = handler;
		mContext = act;

		// Only flags 1 and 2 create a player. Any other flag leaves both players null, so none of
		// the play, stop, pause, resume or duration methods may be called afterwards.
		switch(flag)
		{
			case 1: // Sound Player 을 위한 객체 생성
				vtPlaySound = new VTPlay(handler);
				break;

			case 2: // Highlight Player 을 위한 객체 생성
				vtPlayHighlight = new kr.co.evvitia.highlight.VTPlay(handler);
				break;

			default:
				break;
		}
	}

	public void initHighlightAudio()
	{
		// Resets the static AudioTrack state shared through HighlightAudio. The track is stopped,
		// flushed and released in that order, and then the reference is nulled. The written-size
		// counter and the four pause and write flags are also cleared, so the next track starts
		// from zero. Message 3 is sent only when a track existed; with no track, nothing happens.
		if(HighlightAudio.audioTrack != null)
		{
			Log.d(TAG_VTREQ, "stop and flush in spinner");
			// AudioTrack 객체 초기화
			HighlightAudio.audioTrack.stop();
			HighlightAudio.audioTrack.flush();
			HighlightAudio.audioTrack.release();
			HighlightAudio.audioTrack = null;
			HighlightAudio.iTotalWrittenSize = 0;
			HighlightAudio.pauseTTB = HighlightAudio.pauseWrite = HighlightAudio.isPaused = HighlightAudio.isWrited = false;
			mHandler.obtainMessage(3).sendToTarget();
		}
	}

	public void initPlaysoundAudio()
	{
		// Performs the same reset as initHighlightAudio, applied to PlaysoundAudio's static track
		// and flags.
		if(PlaysoundAudio.audioTrack != null)
		{
			Log.d(TAG_VTREQ, "stop and flush in spinner");
			// AudioTrack 객체 초기화
			PlaysoundAudio.audioTrack.stop();
			PlaysoundAudio.audioTrack.flush();
			PlaysoundAudio.audioTrack.release();
			PlaysoundAudio.audioTrack = null;
			PlaysoundAudio.iTotalWrittenSize = 0;
			PlaysoundAudio.pauseTTB = PlaysoundAudio.pauseWrite = PlaysoundAudio.isPaused = PlaysoundAudio.isWrited = false;
			mHandler.obtainMessage(3).sendToTarget();
		}
	}

	public void playSound()
	{
		vtPlaySound.vtPlayTTS();
	}

	public void stopSound()
	{
		vtPlaySound.vtStopTTS();
	}

	public void pauseSound()
	{
		vtPlaySound.vtPauseTTS();
	}

	public void resumeSound()
	{
		vtPlaySound.vtResumeTTS();
	}

	public void playHighlight()
	{
		vtPlayHighlight.vtPlayTTS();
	}

	public void stopHighlight()
	{
		vtPlayHighlight.vtStopTTS();
	}

	public void pauseHighlight()
	{
		vtPlayHighlight.vtPauseTTS();
	}

	public void resumeHighlight()
	{
		vtPlayHighlight.vtResumeTTS();
	}

	/**
	 * Text To Buffer 메쏘드 입니다. 엔진으로 해당 텍스트를 연결하여 음성합성된 PCM 데이터를 반환 해주는 메소드 입니다.<br/>
	 * 
	 * @param nSpeaker
	 *            화자 아이디
	 * @param strTTSTxt
	 *            텍스트
	 * @param flag
	 *            플래그 값
	 * 
	 * @return 음성합성된 pcm 데이터
	 */
	public synchronized static byte[] textToBuffer(int nSpeaker, String strTTSTxt, int flag)
	{
		// As a synchronized static method, it locks on the class, which serializes it with
		// textToBufferHighlight across all instances. The engine gets 0 as its first argument,
		// pitch, speed, volume and pause from VTGlobalConfig, and the dictionary index looked up
		// for this speaker. An unmatched speaker and any exception both return null.
		byte[] pcm_data = null;

		try
		{
			switch(nSpeaker)
			{
				case 202:
					pcm_data = HUI.TextToBuffer(0, strTTSTxt, flag, VTGlobalConfig.getPitch(), VTGlobalConfig.getSpeed(), VTGlobalConfig.getVolume(), VTGlobalConfig.getPause(),
											VTGlobalConfig.getDictidx(nSpeaker), -1);
					break;

				case 203:
					pcm_data = LIANG.TextToBuffer(0, strTTSTxt, flag, VTGlobalConfig.getPitch(), VTGlobalConfig.getSpeed(), VTGlobalConfig.getVolume(), VTGlobalConfig.getPause(),
											VTGlobalConfig.getDictidx(nSpeaker), -1);
					break;
			}

			if(pcm_data == null)
				Log.v(TAG_VTREQ, "speakerID(" + nSpeaker + "), multiple frame flag(" + flag + "), tts' pcm is NULL.");
			else
				Log.v(TAG_VTREQ, "speakerID(" + nSpeaker + "), multiple frame flag(" + flag + "), tts' pcm size(" + (pcm_data == null ? 0 : pcm_data.length) + ")");
		}
		catch (Exception e)
		{
			Log.e(TAG_VTREQ, "in textToBuffer method" + e.toString());
		}

		return pcm_data;
	}

	public synchronized static byte[] textToBufferHighlight(int nSpeaker, String strTTSTxt, int flag)
	{
		// Matches textToBuffer except that it calls the engines' highlight variant, with the same
		// settings sources and the same null result on an unmatched speaker or an exception.
		byte[] pcm_data = null;

		try
		{
			switch(nSpeaker)
			{
				case 202:
					pcm_data = HUI.TextToBufferHighlight(0, strTTSTxt, flag, VTGlobalConfig.getPitch(), VTGlobalConfig.getSpeed(), VTGlobalConfig.getVolume(), VTGlobalConfig.getPause(),
											VTGlobalConfig.getDictidx(nSpeaker), -1);
					break;

				case 203:
					pcm_data = LIANG.TextToBufferHighlight(0, strTTSTxt, flag, VTGlobalConfig.getPitch(), VTGlobalConfig.getSpeed(), VTGlobalConfig.getVolume(), VTGlobalConfig.getPause(),
											VTGlobalConfig.getDictidx(nSpeaker), -1);
					break;
			}

			if(pcm_data == null)
				Log.v(TAG_VTREQ, "speakerID(" + nSpeaker + "), multiple frame flag(" + flag + "), tts' pcm is NULL.");
			else
				Log.v(TAG_VTREQ, "speakerID(" + nSpeaker + "), multiple frame flag(" + flag + "), tts' pcm size(" + (pcm_data == null ? 0 : pcm_data.length) + ")");
		}
		catch (Exception e)
		{
			Log.e(TAG_VTREQ, "in textToBuffer method" + e.toString());
		}

		return pcm_data;
	}

	@Override
	public int loadEngine(String db_path, int speaker_id, byte[] license) throws VwException
	{
		Log.v(TAG_VTREQ, "loadEngine()'s speakerID(" + speaker_id + "), db_path(" + db_path + ")");

		// -55 is returned when speaker_id matches neither engine.
		int ret = -55;

		switch(speaker_id)
		{
			case 202:
				// NoClassDefFoundError is an Error, not an Exception, so it needs its own catch to
				// be wrapped in VwException as well.
				try
				{
					ret = HUI.LOADTTS(db_path, license);
				}
				catch (Exception e)
				{
					throw new VwException(e);
				}
				catch (NoClassDefFoundError le)
				{
					throw new VwException(le);
				}
				break;

			case 203:
				try
				{
					ret = LIANG.LOADTTS(db_path, license);
				}
				catch (Exception e)
				{
					throw new VwException(e);
				}
				catch (NoClassDefFoundError le)
				{
					throw new VwException(le);
				}
				break;
		}

		return ret;
	}

	@Override
	public int loadEngineExt(String db_path, int speaker_id) throws VwException
	{
		Log.v(TAG_VTREQ, "loadEngine()'s speakerID(" + speaker_id + "), db_path(" + db_path + ")");

		byte[] license = null;

		try
		{
			// A VwCertificateException is caught with no action and leaves license null. The
			// engine is still called with that null, and the missing license only shows up in the
			// log.
			license = CheckLicenseCertification.getCertLicense(db_path);
		} catch (VwCertificateException e)
		{
		}

		if(license == null)
		{
			Log.e(TAG_VTREQ, "loadEngineExt Error : is null");
		}
		else
		{
			Log.d(TAG_VTREQ, "loadEngineExt Llicense length : " + license.length);
		}

		int ret = -55;

		switch(speaker_id)
		{
			case 202:
				try
				{
					ret = HUI.LOADTTSEXT(db_path, license);
				}
				catch (Exception e)
				{
					throw new VwException(e);
				}
				catch (NoClassDefFoundError le)
				{
					throw new VwException(le);
				}
				break;

			case 203:
				try
				{
					ret = LIANG.LOADTTSEXT(db_path, license);
				}
				catch (Exception e)
				{
					throw new VwException(e);
				}
				catch (NoClassDefFoundError le)
				{
					throw new VwException(le);
				}
				break;
		}
		return ret;
	}

	@Override
	public String getEngineVersion(int speaker_id) throws VwException
	{
		String ret = null;
		// A non-positive id skips the switch, so it returns null, as an unmatched id does.
		if(speaker_id > 0)
		{
			switch(speaker_id)
			{
				case 202:
					try
					{
						ret = HUI.GetVersion();
					}
					catch (Exception e)
					{
						throw new VwException(e);
					}
					break;

				case 203:
					try
					{
						ret = LIANG.GetVersion();
					}
					catch (Exception e)
					{
						throw new VwException(e);
					}
					break;
			}
		}
		return ret;
	}

	@Override
	public int textToFile(int speaker_id_parent, int speaker_id, String s, String mutedFileName, int speaker_id_child) throws VwException
	{
		Log.v(TAG_VTREQ, "textToFile()'s speakerID(" + speaker_id + "), text size(" + (s == null ? 0 : s.length()) + "), dictidx(" + speaker_id_child + ")");
		int ret = -55;

		switch(speaker_id)
		{
			case 202:
				try
				{
					// Pitch, speed, volume and pause are passed as -1 here instead of being read
					// from VTGlobalConfig. speaker_id_child fills the dictionary-index position.
					ret = HUI.TextToFile(speaker_id_parent, s, mutedFileName, -1, -1, -1,
										-1, speaker_id_child, -1);
				}
				catch (Exception e)
				{
					throw new VwException(e);
				}
				break;

			case 203:
				try
				{
					ret = LIANG.TextToFile(speaker_id_parent, s, mutedFileName, -1, -1, -1,
										-1, speaker_id_child, -1);
				}
				catch (Exception e)
				{
					throw new VwException(e);
				}
				break;
		}
		Log.v(TAG_VTREQ, "textToFile()'s result(" + ret + ")");
		return ret;
	}

	@Override
	public byte[] textToFrameBuffer(int speaker_id, String s, int fio_flag, int speaker_id_child) throws VwException
	{
		Log.v(TAG_VTREQ, "textToFrameBuffer()'s speakerID(" + speaker_id + "), text size(" + (s == null ? 0 : s.length()) + "), flag(" + fio_flag + "), dictidx(" + speaker_id_child + ")");
		byte[] ret = null;
		try
		{
			switch(speaker_id)
			{
				case 202:
					// Unlike textToBuffer, this passes the engine's S16PCM format constant, uses
					// the caller's dictionary index directly and rethrows failures as VwException
					// instead of returning null.
					ret = HUI.TextToBuffer(HUI.VT_BUFFER_API_FMT_S16PCM, s, fio_flag, VTGlobalConfig.getPitch(), VTGlobalConfig.getSpeed(), VTGlobalConfig.getVolume(), VTGlobalConfig.getPause(),
										speaker_id_child, -1);
					break;

				case 203:
					ret = LIANG.TextToBuffer(LIANG.VT_BUFFER_API_FMT_S16PCM, s, fio_flag, VTGlobalConfig.getPitch(), VTGlobalConfig.getSpeed(), VTGlobalConfig.getVolume(), VTGlobalConfig.getPause(),
										speaker_id_child, -1);
					break;
			}
			if(ret == null)
				Log.v(TAG_VTREQ, "speakerID(" + speaker_id + "), multiple frame flag(" + fio_flag + "), tts' pcm is NULL.");
			else
				Log.v(TAG_VTREQ, "speakerID(" + speaker_id + "), multiple frame flag(" + fio_flag + "), tts' pcm size(" + ret.length + ")");
		}
		catch (Exception e)
		{
			throw new VwException(e);
		}
		return ret;
	}

	@Override
	public byte[] textToOneBuffer(int speaker_id, String s, int speaker_id_child) throws VwException
	{
		Log.v(TAG_VTREQ, "textToOneBuffer()'s speakerID(" + speaker_id + "), text size(" + (s == null ? 0 : s.length()) + "), dictidx(" + speaker_id_child + ")");
		byte[] ret = null;
		try
		{
			// The first call passes flag 0, and each later call in the loop passes 1.
			byte[] framebuffer = textToFrameBuffer(speaker_id, s, 0, speaker_id_child);
			int samplesize = framebuffer == null ? 0 : framebuffer.length;
        	int resultsize = 0;

        	// A first frame of 1 to 59999 bytes is returned as it is. A frame of exactly 60000
        	// bytes starts collecting further frames. A null, empty or larger-than-60000 first
        	// frame throws BufferZeroException, which the catch below wraps in VwException.
        	if((samplesize > 0)&&(samplesize <= 60000))
        	{
        		if(samplesize < 60000)
        		{
        			// 한 프레임으로 끝난 경우 그 버퍼를 그대로 반환
        			ret = framebuffer;
        		}
        		else
        		{
            		// Full 60000-byte frames and the final non-empty frame are collected. Each one is copied, because the
            		// next engine call may hand back a new array.
            		Vector<byte[]> buffer_v = new Vector<byte[]>(10);
            		resultsize = samplesize + 0;
            		byte[] temp = new byte[samplesize];
            		for(int i = 0; i < samplesize; i++)
            		{
            			temp[i] = framebuffer[i];
            		}
            		buffer_v.add(temp);

            		// Requests frames until one is not exactly 60000 bytes long. A non-empty frame
            		// of any other size is kept and ends the loop, while a null or empty frame
            		// ends it without adding anything. For example, frames of 60000, 60000 and
            		// 12000 bytes give a resultsize of 132000.
            		while(true)
            		{
                		framebuffer = textToFrameBuffer(speaker_id, s, 1, speaker_id_child);
            	        samplesize = framebuffer == null ? 0 : framebuffer.length;
                		if(samplesize == 60000)
                        {
                			temp = new byte[samplesize];
                        	for(int i = 0 ; i < samplesize ; i++)
                        	{
                        		temp[i] = framebuffer[i];
                        	}

                        	buffer_v.add(temp);

                        	resultsize += samplesize;
                		}
                		else if(samplesize > 0)    // 가득 차지 않았거나 버퍼 크기를 넘는 프레임
                		{
                			temp = new byte[samplesize];
                			System.arraycopy(framebuffer, 0, temp, 0, samplesize);
                			buffer_v.add(temp);
                			resultsize += samplesize;
                			break;
                		}
                		else    // the case of samplesize <= 0
                			break;
            		}//end-while

                	// Concatenates the stored frames in the order they arrived, with k running
                	// across all of them. In the example, bytes 0 to 59999 come from the first
                	// frame, 60000 to 119999 from the second and 120000 to 131999 from the third.
                	ret = new byte[resultsize];

                	samplesize = buffer_v.size();
                	for(int j = 0, k = 0 ; j < samplesize ; j++)
                	{
                    	temp = buffer_v.get(j);
                    	int ts = temp == null ? 0 : temp.length;
                    	for(int i = 0 ; i < ts ; i++, k++)
                    	{
                    		ret[k] = temp[i];
                    	}
                	}
                	Log.v(TAG_VTREQ, "textToOneBuffer()'s result(" + resultsize + ")");
        		}
        	}
        	else // 프레임 크기가 0 이하이거나 버퍼 크기를 넘는 경우
        	{
        		throw new Exception("BufferZeroException");
        	}
		}
		catch (Exception e)
		{
			throw new VwException(e);
		}
		return ret;
	}

	@Override
	public void unloadTTS(int speaker_id) throws VwException
	{
		// An unmatched speaker id does nothing and throws nothing.
		switch(speaker_id)
		{
			case 202:
				try
				{
					HUI.UNLOADTTS();
				}
				catch (Exception e)
				{
					throw new VwException(e);
				}
				break;

			case 203:
				try
				{
					LIANG.UNLOADTTS();
				}
				catch (Exception e)
				{
					throw new VwException(e);
				}
				break;
		}
	}

	public void unloadAllTTS()
	{
	}

	public void unloadOtherTTS(int speaker_id)
	{
	}

	@Override
	public int loadUserDict(int speaker_id, int dictidx, String dict_path) throws VwException
	{
		// Returns -55 when speaker_id matches neither engine; otherwise it returns the engine's
		// own result.
		int ret = -55;

		switch(speaker_id)
		{
			case 202:
				try
				{
					ret = HUI.LOADUserDict(dictidx, dict_path);
				}
				catch (Exception e)
				{
					throw new VwException(e);
				}
				break;

			case 203:
				try
				{
					ret = LIANG.LOADUserDict(dictidx, dict_path);
				}
				catch (Exception e)
				{
					throw new VwException(e);
				}
				break;
		}

		return ret;
	}

	@Override
	public int unloadUserDict(int speaker_id, int dictidx) throws VwException
	{
		// Returns -55 for an unmatched speaker, the same default that loadUserDict uses.
		int ret = -55;

		switch(speaker_id)
		{
			case 202:
				try
				{
					ret = HUI.UNLOADUserDict(dictidx);
				}
				catch (Exception e)
				{
					throw new VwException(e);
				}
				break;

			case 203:
				try
				{
					ret = LIANG.UNLOADUserDict(dictidx);
				}
				catch (Exception e)
				{
					throw new VwException(e);
				}
				break;
		}
		return ret;
	}

	@Override
	public void setPitchSpeedVolumePause(int speaker_id, int pitch, int speed, int volume, int pause) throws VwException
	{
		// Non-positive or unmatched ids are ignored with no error.
		if(speaker_id > 0)
		{
			switch(speaker_id)
			{
				case 202:
					try
					{
						HUI.SetPitchSpeedVolumePause(pitch, speed, volume, pause);
					}
					catch (Exception e)
					{
						throw new VwException(e);
					}
					break;

				case 203:
					try
					{
						LIANG.SetPitchSpeedVolumePause(pitch, speed, volume, pause);
					}
					catch (Exception e)
					{
						throw new VwException(e);
					}
					break;
			}
		}
	}

	@Override
	public void setCommaPause(int speaker_id, int commaPause) throws VwException
	{
		// Behaves like setPitchSpeedVolumePause for ids: a non-positive or unmatched id does
		// nothing.
		if(speaker_id > 0)
		{
			switch(speaker_id)
			{
				case 202:
					try
					{
						HUI.SetCommaPause(commaPause);
					}
					catch (Exception e)
					{
						throw new VwException(e);
					}
					break;

				case 203:
					try
					{
						LIANG.SetCommaPause(commaPause);
					}
					catch (Exception e)
					{
						throw new VwException(e);
					}
					break;
			}
		}
	}

	@Override
	public void setContextPath(String context_path, int speaker_id)
	{
		if(context_path != null && context_path.length() == 0)
		{
		}
	}

	public static int TextToBufferHighlightRTN(int speaker_id_parent) throws VwException
	{
		// Returns -1 when the id is non-positive or matches neither engine; otherwise it returns
		// the engine's highlight result.
		int ret = -1;
		if(speaker_id_parent > 0)
		{
			switch(speaker_id_parent)
			{
				case 202:
					try
					{
						ret = HUI.TextToBufferHighlightRTN();
					}
					catch (Exception e)
					{
						throw new VwException(e);
					}
					break;

				case 203:
					try
					{
						ret = LIANG.TextToBufferHighlightRTN();
					}
					catch (Exception e)
					{
						throw new VwException(e);
					}
					break;
			}
		}
		return ret;
	}

	public static int TextToBufferRTN(int speaker_id_parent) throws VwException
	{
		// Mirrors TextToBufferHighlightRTN, with -1 for a non-positive or unmatched id.
		int ret = -1;
		if(speaker_id_parent > 0)
		{
			switch(speaker_id_parent)
			{
				case 202:
					try
					{
						ret = HUI.TextToBufferRTN();
					}
					catch (Exception e)
					{
						throw new VwException(e);
					}
					break;

				case 203:
					try
					{
						ret = LIANG.TextToBufferRTN();
					}
					catch (Exception e)
					{
						throw new VwException(e);
					}
					break;
			}
		}
		return ret;
	}

	@Override
	public String getTTSInfo(int speakerID_parent, int info) throws VwException
	{
		String ret = null;
		// Only info values from 0 to 26 inclusive reach an engine. Any other value returns null,
		// as an unmatched speaker does.
		if((info >= 0)&&(info <= 26))
		{
			switch(speakerID_parent)
			{
				case 202:
					try
					{
						ret = HUI.GetTTSInfo(info);
					}
					catch (Exception e)
					{
						throw new VwException(e);
					}
					break;

				case 203:
					try
					{
						ret = LIANG.GetTTSInfo(info);
					}
					catch (Exception e)
					{
						throw new VwException(e);
					}
					break;
			}
		}
		return ret;
	}

	public int getEngineDBSize(int speaker_id) throws VwException
	{
		// Has two defaults: -55 for a non-positive id and -1 for a positive id that matches
		// neither engine.
		int ret = -55;
		if(speaker_id > 0)
		{
			ret = -1;
			switch(speaker_id)
			{
				case 202:
					try
					{
						ret = HUI.GetDBSize();
					}
					catch (Exception e)
					{
						throw new VwException(e);
					}
					break;

				case 203:
					try
					{
						ret = LIANG.GetDBSize();
					}
					catch (Exception e)
					{
						throw new VwException(e);
					}
					break;
			}
		}
		return ret;
	}

	public int getTTSDuration()
	{
		// Requires that the constructor was called with flag 1, since only that flag creates
		// vtPlaySound.
		int ret = vtPlaySound.vtGetTTSDuration();
		return ret;
	}

	public int getTTSDurationHighlight()
	{
		// Requires that the constructor was called with flag 2, since only that flag creates
		// vtPlayHighlight.
		int ret = vtPlayHighlight.vtGetTTSDuration();
		return ret;
	}

	@Override
	public int licenseDownload(String deviceID, String deviceType)
	{
		int iRet = 0;

		try
		{
			// A certification failure is reported two ways: the handler gets message 101 carrying
			// the error message, and the method returns the error code. Without a failure, the
			// method returns 0.
			CheckLicenseCertification.startCertificationCheck(mHandler, mContext, deviceID, deviceType);
		}
		catch (VwCertificateException e)
		{
			Log.e(TAG_VTREQ, "checkLicenseCert Error : " + e.errorCode);
			mHandler.sendMessage(mHandler.obtainMessage(101, e.errorMessage));
			iRet = e.errorCode;
		}

		return iRet;
	}

	@Override
	public boolean isLicenseExist()
	{
		boolean bRet = false;
		// loadVwConfig is called with the stored context before getLicensed is read on each check.
		VTLicenseConfig.loadVwConfig(mContext);
		if(VTLicenseConfig.getLicensed())
			bRet = true;
		return bRet;
	}

	@Override
	public void resetLicense()
	{
		VTLicenseConfig.loadVwConfig(mContext);
		// Clears the licensed flag through the stored context, after the same loadVwConfig call
		// that isLicenseExist makes.
		VTLicenseConfig.setLicensed(mContext, false);
	}

}

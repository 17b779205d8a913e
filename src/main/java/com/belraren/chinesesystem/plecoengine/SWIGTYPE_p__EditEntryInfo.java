/*
 * Parcelable wrapper around a native pointer with no ownership flag: finalize passes any nonzero
 * pointer to plecoengineJNI.amd once and then zeroes it. writeToParcel gets a byte buffer through
 * ame, reads its bytes, releases the buffer, and writes a marker int, the app's parcel token and
 * the bytes, in that order.
 */
package com.belraren.chinesesystem.plecoengine;

import android.os.Parcel;
import android.os.Parcelable;

import com.belraren.chinesesystem.BelrarenDroid;

import unnamed.EngineHandle;
import unnamed.NativeBuffer;
import unnamed.BelrarenEngineApi;
import unnamed.TypedParcelCreator;

public class SWIGTYPE_p__EditEntryInfo implements Parcelable
{
	public static final Parcelable.Creator<SWIGTYPE_p__EditEntryInfo> CREATOR;
	
	public long nativePtr;
	
	public SWIGTYPE_p__EditEntryInfo(long ptr)
	{
		this.nativePtr = ptr;
	}
	
	/**
	 * Not synchronized; zeroing the field is what keeps a second call from repeating amd.
	 */
	public final void finalize()
	{
		if(nativePtr != 0)
		{
			plecoengineJNI.amd(SWIGTYPE_p__EditEntryInfo.getCPtr(this));
			nativePtr = 0;
		}
	}
	
	public static long getCPtr(SWIGTYPE_p__EditEntryInfo param)
	{
		return param == null ? 0 : param.nativePtr;
	}

	public final int describeContents()
	{
		return 0;
	}

	public final void writeToParcel(Parcel parcel, int i)
	{
		long bufferPtr = plecoengineJNI.ame(nativePtr);
		
		NativeBuffer buffer = bufferPtr == 0 ? null : new NativeBuffer(bufferPtr);
		byte[] json = BelrarenEngineApi.getBufferBytes(buffer);
		
		// releaseBuffer is called after the bytes are read, even when the buffer is null.
		BelrarenEngineApi.releaseBuffer(buffer);
		
		final EngineHandle localEngineHandle = BelrarenDroid.engineHandle;
		// marker written ahead of the token and the serialized data
		parcel.writeInt(1347175248);
		parcel.writeLong(BelrarenDroid.parcelToken);
		parcel.writeByteArray(json);
	}
	
	static 
	{
		// This creator is built with the byte 17.
		CREATOR = new TypedParcelCreator((byte)17);
	}
}

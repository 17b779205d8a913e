/*
 * Parcelable wrapper around a native pointer with no ownership flag: finalize passes any nonzero
 * pointer to plecoengineJNI.alh once and then zeroes it. writeToParcel gets a byte buffer through
 * ali, reads its bytes, releases the buffer, and writes a marker int, the app's parcel token and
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

public class SWIGTYPE_p__BelrarenBrowserView implements Parcelable
{ 
	public static final Parcelable.Creator<SWIGTYPE_p__BelrarenBrowserView> CREATOR;
	
	public long nativePtr;
	
	public SWIGTYPE_p__BelrarenBrowserView(long ptr)
	{
		this.nativePtr = ptr;
	}
	
	/**
	 * Not synchronized, unlike FlashBigCardList; zeroing the field is what keeps a second call
	 * from repeating alh.
	 */
	public final void finalize()
	{
		if(nativePtr != 0)
		{
			plecoengineJNI.alh(SWIGTYPE_p__BelrarenBrowserView.getCPtr(this));
			nativePtr = 0;
		}
	}
	
	public static long getCPtr(SWIGTYPE_p__BelrarenBrowserView param)
	{
		return param == null ? 0 : param.nativePtr;
	}

	public final int describeContents()
	{
		return 0;
	}

	public final void writeToParcel(Parcel parcel, int i)
	{
		long bufferPtr = plecoengineJNI.ali(nativePtr);
		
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
		// This creator is built with the byte 18.
		CREATOR = new TypedParcelCreator((byte)18);
	}
}

/*
 * Parcelable wrapper around a native pointer. writeToParcel fetches a byte buffer from the native
 * object, reads its bytes, releases it, then writes a marker int, the app's parcel token and those
 * bytes. finalize makes one plecoengineJNI.baw call while the pointer is owned, then zeroes it.
 */
package com.belraren.chinesesystem.plecoengine;

import android.os.Parcel;
import android.os.Parcelable;

import com.belraren.chinesesystem.BelrarenDroid;

import unnamed.EngineHandle;
import unnamed.NativeBuffer;
import unnamed.BelrarenEngineApi;
import unnamed.TypedParcelCreator;

public class FlashBigCardList implements Parcelable
{
	/**
	 * Owned by default, so every pointer given to the constructor reaches baw once when finalized.
	 */
	public boolean swigCMemOwn = true;
	public long swigCPtr;

	public static long getCPtr(FlashBigCardList obj)
	{
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	public FlashBigCardList(long cPtr)
	{
		this.swigCPtr = cPtr;
	}
	
	public final void finalize()
	{ 
		synchronized(this)
		{
			if(swigCPtr != 0)
			{
				if(swigCMemOwn)
				{
					swigCMemOwn = false;
					plecoengineJNI.baw(swigCPtr, this);
				}
				
				swigCPtr = 0;
			}
		}
	}
	
	public static final Parcelable.Creator<FlashBigCardList> CREATOR;

	public final int describeContents()
	{
		return 0;
	}

	public final void writeToParcel(Parcel parcel, int flag)
	{
		long bufferPtr = plecoengineJNI.awv(swigCPtr, this);
		NativeBuffer buffer = bufferPtr == 0L ? null 
				: new NativeBuffer(bufferPtr);
		byte[] bytes = BelrarenEngineApi.getBufferBytes(buffer);
		// releaseBuffer is called after the bytes are read, whether the buffer is null or not.
		BelrarenEngineApi.releaseBuffer(buffer);

		EngineHandle engineHandleParamParcelable = BelrarenDroid.engineHandle;
		// marker written ahead of the token and the serialized data
		parcel.writeInt(1347175248);
		// A reader must take the int, the long and the byte array back in this order.
		parcel.writeLong(BelrarenDroid.parcelToken);
		parcel.writeByteArray(bytes);
	}
	
	static 
	{
		// Built with the byte 5; the other parcelable wrappers here use 17, 18 and 19, so each
		// class gets its own value.
		CREATOR = new TypedParcelCreator((byte)5);
	}
}

/*
 * Java handle for a native engine-initialization object that holds a native pointer and an
 * ownership flag. Each getter and setter forwards that pointer and this object to a plecoengineJNI
 * call. Buffer-valued properties come back as NativeBuffer wrappers, or null when the native side
 * returns 0, and are set by passing a buffer's pointer. delete, also run from finalize, calls
 * plecoengineJNI.gj at most once and only while the object owns the pointer, then zeroes it, so
 * accessors called afterwards pass 0.
 */
package com.belraren.chinesesystem.plecoengine;

import unnamed.NativeBuffer;

/**
 * Handler provided for application to initialize engine.
 */
public class BelrarenEngineInit
{
	/**
	 * True only while this object still has to hand its pointer to gj in delete; pointers wrapped
	 * with false are never passed there.
	 */
	protected boolean swigCMemOwn;
	private long swigCPtr;

	public BelrarenEngineInit(long cPtr, boolean cMemoryOwn)
	{
		this.swigCMemOwn = cMemoryOwn;
		this.swigCPtr = cPtr;
	}

	/**
	 * Null maps to 0, so callers can pass an absent wrapper as a zero pointer.
	 */
	public static long getCPtr(BelrarenEngineInit obj)
	{
		return (obj == null) ? 0 : obj.swigCPtr;
	}

	/**
	 * Synchronized and idempotent: the flag is cleared before the call so a second delete or the
	 * finalizer cannot repeat it, and the pointer is zeroed even when it was not owned.
	 */
	public synchronized void delete()
	{
		if (swigCPtr != 0)
		{
			if (swigCMemOwn)
			{
				swigCMemOwn = false;
				plecoengineJNI.gj(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	@Override
	public void finalize()
	{ 
		delete();
	}

	/**
	 * The no-argument form takes ownership of the pointer from plecoengineJNI.gi, so delete later
	 * passes it to gj.
	 */
	public BelrarenEngineInit()
	{
		this(plecoengineJNI.gi(), true);
	}

	public String getCustomFilePrefix()
	{
		return plecoengineJNI.gf(swigCPtr, this);
	}

	public void setCustomFilePrefix(String value)
	{
		plecoengineJNI.ge(swigCPtr, this, value);
	}

	public String getCustomFileSuffix()
	{
		return plecoengineJNI.gh(swigCPtr, this);
	}

	public void setCustomFileSuffix(String value)
	{
		plecoengineJNI.gg(swigCPtr, this, value);
	}

	public NativeBuffer getDictGroupsH()
	{
		// A 0 result means no buffer and gives null; otherwise each call builds a new NativeBuffer
		// around the pointer, so two calls return distinct wrappers.
		long cPtr = plecoengineJNI.fx(swigCPtr, this);
		return (cPtr == 0) ? null : new NativeBuffer(cPtr);
	}

	public void setDictGroupsH(NativeBuffer value)
	{
		// Only the buffer's pointer, taken with NativeBuffer.getCPtr, crosses to native code.
		plecoengineJNI.fw(swigCPtr, this, NativeBuffer.getCPtr(value));
	}

	public long getDictGroupsVersion()
	{
		// Version values pass through as plain longs with no wrapper.
		return plecoengineJNI.fz(swigCPtr, this);
	}

	public void setDictGroupsVersion(long value)
	{
		plecoengineJNI.fy(swigCPtr, this, value);
	}

	public NativeBuffer getDictsH()
	{
		long cPtr = plecoengineJNI.ft(swigCPtr, this);
		return (cPtr == 0) ? null : new NativeBuffer(cPtr);
	}

	public void setDictsH(NativeBuffer value)
	{
		plecoengineJNI.fs(swigCPtr, this, NativeBuffer.getCPtr(value));
	}

	public long getDictsVersion()
	{
		return plecoengineJNI.fv(swigCPtr, this);
	}

	public void setDictsVersion(long value)
	{
		plecoengineJNI.fu(swigCPtr, this, value);
	}

	public NativeBuffer getEnginePrefsH()
	{
		long cPtr = plecoengineJNI.fp(swigCPtr, this);
		return (cPtr == 0) ? null : new NativeBuffer(cPtr);
	}

	public void setEnginePrefsH(NativeBuffer value)
	{
		plecoengineJNI.fo(swigCPtr, this, NativeBuffer.getCPtr(value));
	}

	public NativeBuffer getKeyDataH()
	{
		long cPtr = plecoengineJNI.fr(swigCPtr, this);
		return (cPtr == 0) ? null : new NativeBuffer(cPtr);
	}

	public void setKeyDataH(NativeBuffer value)
	{
		plecoengineJNI.fq(swigCPtr, this, NativeBuffer.getCPtr(value));
	}

	public NativeBuffer getOutKeyDataH()
	{
		long cPtr = plecoengineJNI.gd(swigCPtr, this);
		return (cPtr == 0) ? null : new NativeBuffer(cPtr);
	}

	public void setOutKeyDataH(NativeBuffer value)
	{
		plecoengineJNI.gc(swigCPtr, this, NativeBuffer.getCPtr(value));
	}

	public NativeBuffer getReaderHistoryH()
	{
		long cPtr = plecoengineJNI.gb(swigCPtr, this);
		return (cPtr == 0) ? null : new NativeBuffer(cPtr);
	}

	public void setReaderHistoryH(NativeBuffer value)
	{
		plecoengineJNI.ga(swigCPtr, this, NativeBuffer.getCPtr(value));
	}
}

/*
 * Creates a java.util.logging Logger named after an owner class only on first request, using
 * double-checked locking on a lock object held by each instance.
 */
package unnamed;

import java.io.Serializable;
import java.util.logging.Logger;

public final class LazyLogger {

	/**
	 * Lock that guards the first creation; it is a SerializableLock built with 3 for kind 1 and
	 * with 2 otherwise.
	 */
	public final Serializable lock;
    
    public final String loggerName;
    
    /**
     * Volatile, so a logger published by one thread is seen fully by other threads on the unlocked
     * path.
     */
    public volatile Logger logger = null;
    
    public final byte kind;
    
    public LazyLogger(Class owner, byte kind) {
    	this.kind = kind;
    	switch (kind) {
    	case 1:
    		lock = new SerializableLock((byte) 3);
            loggerName = owner.getName();
    		break;
    	default:
    		lock = new SerializableLock((byte) 2);
            loggerName = owner.getName();
    		break;
    	}
    }
    
    public final Logger getLogger() {
    	// Both branches read the field and, only when it is null, lock, read it again and create
    	// the logger, so concurrent first callers share one logger.
    	switch (kind) {
    	case 0:{
	        Logger result = logger;
	        if (result == null) {
	            synchronized(((SerializableLock)lock)) {
	                result = logger;
	                if (result == null) {
	                    result = Logger.getLogger(loggerName);
	                    logger = result;
	                }
	            }
	        }
	        return result;
    	}
    	default:{
	        Logger result = logger;
	        if (result == null) {
	            synchronized(((SerializableLock)lock)) {
	                result = logger;
	                if (result == null) {
	                    result = Logger.getLogger(loggerName);
	                    logger = result;
	                }
	            }
	        }
	        return result;
    	}
    	}
    }
}

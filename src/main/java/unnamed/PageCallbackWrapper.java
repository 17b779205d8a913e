/*
 * Passes page-change events on according to kind: kinds 0 and 1 act on one ViewPager2, while kind
 * 2 holds a list of PageChangeListener objects, empty at first, and forwards every event to each
 * of them in list order. kind and target are fixed at construction, and the list must not change
 * while an event is being forwarded.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

public final class PageCallbackWrapper extends PageChangeListener {

	public final byte kind;
	public final Object target;

	/**
	 * The kind passed in decides which branch each event method takes.
	 */
	public PageCallbackWrapper(ViewPager2 pager, byte kind)
	{
		super();
		this.kind = kind;
		this.target = pager;
	}

	// kind 2 forwards every event to the listeners in the list
	public PageCallbackWrapper()
	{
		super();
		this.kind = 2;
		// Starts empty, with room for three listeners before it grows.
		this.target = new ArrayList(3);
	}
	   
	   @Override
	      public void onStateChanged(int i)
	      {
		  byte b = this.kind;

	      Object object = this.target;
		  switch(b)
		  {
   case 0:
     // 0 is ViewPager2's idle scroll state, so kind 0 acts only once scrolling settles.
     if(i == 0)
       ((ViewPager2)object).b();
     return;
		   case 2:
	       try
	      {
          ArrayList arraylist = (ArrayList)object;
         // The list is walked with its iterator, so a change to it during dispatch fails fast.
         for(Object y : arraylist)
          {
        	PageChangeListener pagechange = (PageChangeListener)y;
           pagechange.onStateChanged(i);
          }
          return;
         }
        catch(ConcurrentModificationException concurrentmodificationexception)
       {
            // A listener that adds or removes callbacks in mid-loop surfaces as
            // IllegalStateException, with the original exception as its cause.
            throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", concurrentmodificationexception);
          }
   default:
     return;
      }
	   }
	     
	   
	   
	   @Override
	   public final void onPageSelected(int i)
	      {
		   byte b0 = this.kind;
	       Object object = this.target;
	       ViewPager2 viewPager2;
	       
	      switch(b0)
	      {
	       case 0:
	           viewPager2 = (ViewPager2) object;
	           // The field write and the call that follows happen only when the index really
	           // changes, so selecting the same page again does nothing.
	           if(viewPager2.f != i)
	            {
	    	       viewPager2.f = i;
	               viewPager2.r.Z();
	            }
		    return;
	   
	       case 1:
	    	  viewPager2 = (ViewPager2) object;
	    	  // Focus is cleared first, and only if the pager still holds focus is it requested on
	    	  // k_2 in direction 2, View.FOCUS_FORWARD.
	    	  viewPager2.clearFocus();
	    	  if(viewPager2.hasFocus())
	    	    viewPager2.k_2.requestFocus(2);
	    	  return;
	    	   
	      // Every kind other than 0 and 1 lands here and forwards to the list.
	      default:
	       try{
	    	  ArrayList arraylist = (ArrayList)object;
	      	for(Object k : arraylist)
	      	{
	      		PageChangeListener pagechange = (PageChangeListener)k;
	      		pagechange.onPageSelected(i);
	      	}
	      	return;
	      }
	      catch(ConcurrentModificationException concurrentmodificationexception){
	          throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", concurrentmodificationexception);
	      }
	      }
	     }
	      
	      
	      
	      
	      @Override
	      public void onScrolled(int i, float f, int j)
	      {
		   byte b0 = kind;
	      Object target = this.target;
		   // Only kind 2 reacts to scrolling; kinds 0 and 1 ignore it.
		   switch(b0)
		   {
		   case 2:
			   try
		   {
				   ArrayList arraylist = (ArrayList)target;
		      for(Object k : arraylist)
		      {
                  PageChangeListener pagechange = (PageChangeListener)k;
		         pagechange.onScrolled(i ,f ,j);
		      }
		      return;
		   }

		  catch(ConcurrentModificationException concurrentmodificationexception)
		  {
				   throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", concurrentmodificationexception);
		  }
		   default:
			   return;
	     }
	   }

}

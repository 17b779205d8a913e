/*
 * Holds a text, the time it was created, and a position starting at zero.
 */
package com.belraren.chinesesystem;

import java.util.Date;

public class ClipHistoryItem {
	String text;
	Date date;
	int lastPosition = 0;
	
	public ClipHistoryItem(String sText) {
		super();
		text = sText;
		date = new Date();
	}
}

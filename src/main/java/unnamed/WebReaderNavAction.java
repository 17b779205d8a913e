/*
 * Fixed set of named reader navigation actions, each with a display name and an ordinal, built
 * like an enum from static fields in textual order.
 */
package unnamed;

public final class WebReaderNavAction {

   /**
    * The no-argument constructor gives ordinal 0 and starts the counter at 1, so it has to run
    * first.
    */
   public static final WebReaderNavAction NONE = new WebReaderNavAction();

   public static final WebReaderNavAction LEFT = new WebReaderNavAction("WebReaderNavHighlightLeft");

   public static final WebReaderNavAction RIGHT = new WebReaderNavAction("WebReaderNavHighlightRight");

   public static final WebReaderNavAction EXPAND = new WebReaderNavAction("WebReaderNavHighlightExpand");

   public static final WebReaderNavAction CONTRACT = new WebReaderNavAction("WebReaderNavHighlightContract");

   public static final WebReaderNavAction EXPAND_PHRASE = new WebReaderNavAction("WebReaderNavHighlightExpandPhrase");
   public static final WebReaderNavAction ADD_TO_FLASH = new WebReaderNavAction("WebReaderNavAddToFlash");

   static {
	   // Not stored, but it still takes ordinal 7, which pushes CYCLE_DICTS to 8.
	   new WebReaderNavAction("WebReaderNavAddToFlashNoPrompt");
   }

   public static final WebReaderNavAction CYCLE_DICTS = new WebReaderNavAction("WebReaderNavCycleDicts");
   public static final WebReaderNavAction PREV_ENTRY = new WebReaderNavAction("WebReaderNavPrevEntry");
   public static final WebReaderNavAction NEXT_ENTRY = new WebReaderNavAction("WebReaderNavNextEntry");

   public static final WebReaderNavAction FORCE_ADD_CARD_TO_FLASH = new WebReaderNavAction("WebReaderNavForceAddCardToFlash");

   static {
	   // Also not stored; it takes ordinal 12, after FORCE_ADD_CARD_TO_FLASH's 11.
	   new WebReaderNavAction("WebReaderNavForceAddCatToFlash");
   }

   public final String displayName;

   public final int ordinal;

   // Runs after the constants above have been created.
   public static int nextOrdinal = 0;

   public WebReaderNavAction() {
	   displayName = "WebReaderNavNone";
	   ordinal = 0;
	   nextOrdinal = 1;
	}

   public WebReaderNavAction(String name) {
	   displayName = name;
	   // The current counter value becomes the ordinal, and then the counter advances by one.
	   ordinal = nextOrdinal++;
	}

   @Override
   public final String toString() {
		return displayName;
	}
}

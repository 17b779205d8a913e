/*
 * Groups fixed integer codes into nested holder classes so callers can refer to them by name:
 * result codes, library-link flags, attribute indices, text-type bits and output formats. All are
 * compile-time constants, so the compiler copies their values into every class that uses them, and
 * changing a value means recompiling those callers too.
 */
package kr.co.evvitia.java.vtapi;

public class Constants
{
	public class Product
	{
		public static final String name = "20240315_VTAPI4.5.0.12_Android_Extends";
	}

	public class Errors
	{
		/**
		 * Zero means success and every other code here is negative, so a sign test separates
		 * failure from success; -14 to -20 have no constant.
		 */
		public static final int VTAPI_SUCCESS 						=  0;
		public static final int VTAPI_INVALID_PARAM_ERROR 			= -1;
		public static final int VTAPI_INVALID_VALUE_ERROR 			= -2;
		public static final int VTAPI_INCORRECT_SET_ERROR 			= -3;
		public static final int VTAPI_INVALID_ID_OR_THREAD_ERROR 	= -4;
		public static final int VTAPI_USERDICT_ERROR 				= -5;
		public static final int VTAPI_SSML_SYNTAX_ERROR 			= -6;
		public static final int VTAPI_MEMORY_ALLOC_ERROR 			= -7;
		public static final int VTAPI_NOT_OPENBUFFER_ERROR 			= -8;
		public static final int VTAPI_VTSSML_INVALID_ERROR 			= -9;
		public static final int VTAPI_INVALID_ENGINE_ERROR 			= -10;
		public static final int VTAPI_OVER_CHANNEL_ERROR 			= -11;
		public static final int VTAPI_NODATA_ERROR 					= -12;
		public static final int VTAPI_NOT_SUPPORTED_ERROR 			= -13;

		/**
		 * These five codes name the same libraries as LibLinkError but in a different order (SSML
		 * is second here, fourth there), so don't map one set to the other by position.
		 */
		public static final int VTAPI_DLL_VTPLAY_NOT_LINKING 		= -21;
		public static final int VTAPI_DLL_VTSSML_NOT_LINKING 		= -22;
		public static final int VTAPI_DLL_VTSAVE_NOT_LINKING 		= -23;
		public static final int VTAPI_DLL_VTCONV_NOT_LINKING 		= -24;
		public static final int VTAPI_DLL_VTEFFECT_NOT_LINKING 		= -25;
	}

	public class LibLinkError
	{
		/**
		 * Each flag sets a different bit of a long, so several can be OR-ed into one mask and
		 * tested with &, e.g. VTPLAY plus VTCONV gives 0x1 | 0x100 = 0x101.
		 */
		public static final long VTAPI_LIB_VTPLAY_NOT_LINKING 		= 0x1;
		public static final long VTAPI_LIB_VTSAVE_NOT_LINKING 		= 0x10;
		public static final long VTAPI_LIB_VTCONV_NOT_LINKING 		= 0x100;
		public static final long VTAPI_LIB_VTSSML_NOT_LINKING 		= 0x1000;
		public static final long VTAPI_LIB_VTEFFECT_NOT_LINKING 	= 0x10000;
	}

	public class AttrFlags
	{
		public static final int ATTR_PITCH 		= 0;		/**< Speaker's feature */
		public static final int ATTR_SPEED 		= 1;		/**< Speaker's speed */
		public static final int ATTR_VOLUME 		= 2;		/**< Speaker's volume of speech */
		public static final int ATTR_PAUSE 		= 3;		/**< Whether or not to pause */
		public static final int ATTR_DICTIDX 	= 4;		/**< Speaker's voice dictionary's index */
		public static final int ATTR_COMMAPAUSE 	= 5; 		/**< Reading pause when a comma appears */
		public static final int ATTR_PARENTHESISNUM 	= 6; 	/**< Reading pause when a parenthesis appears */
		/**
		 * Index 7 has no constant, so the named indices are not contiguous.
		 */
		public static final int ATTR_MODE_SSML 	= 8; 		/**< SSML mode */
		public static final int ATTR_FRONT_MARGIN 	= 9; 	/**< Margin before speech */
		public static final int ATTR_REAR_MARGIN 	= 10; 	/**< Margin after speech */
		public static final int ATTR_MIDDLE_MARGIN 	= 11; /**< Reading pause with a period and a space */
		public static final int ATTR_CONFIGIDX 	= 12; 	/**< Options data's voice file's index */
		/**
		 * 13 is one past the highest index 12, so it works as an array length or exclusive upper
		 * bound covering 0..12.
		 */
		public static final int ATTR_MAX 			= 13;		/**< Max number of ATTR_ */
	}

	public class TextTypes
	{
		/**
		 * The encoding values are single bits in the low byte, while content and input type use
		 * higher bits and each group's default is zero, so one value from each group can be OR-ed
		 * together: UTF8 | SSML | FILE = 0x0002 | 0x0080 | 0x0400 = 0x0482.
		 */
		public static final int TEXT_FORMAT_DEFAULT 		= 0x0000;
		public static final int TEXT_FORMAT_UNICODE 		= 0x0001;
		public static final int TEXT_FORMAT_UTF8 			= 0x0002;
		public static final int TEXT_FORMAT_JEITA 		= 0x0004;
		public static final int TEXT_FORMAT_JEITA_PLUS 	= 0x0008;
		public static final int TEXT_FORMAT_BIG5 			= 0x0010;
		public static final int TEXT_CONTENT_NORMAL 		= 0x0000;
		public static final int TEXT_CONTENT_SSML 		= 0x0080;
		public static final int TEXT_INPUTTYPE_STRING 	= 0x0000;
		public static final int TEXT_INPUTTYPE_FILE 		= 0x0400;		
	}

	public class OutputFormat
	{
		/**
		 * Codes 0-4 name raw sample encodings and 5-8 their WAV forms (ADPCM has none), and
		 * FORMAT_MAX 9 is the count, one past the last valid code.
		 */
		public static final int FORMAT_16PCM = 0;
		public static final int FORMAT_8PCM = 1;
		public static final int FORMAT_ALAW_PCM = 2;
		public static final int FORMAT_MULAW_PCM = 3;
		public static final int FORMAT_ADPCM_PCM = 4;
		public static final int FORMAT_16PCM_WAV = 5;
		public static final int FORMAT_8PCM_WAV = 6;
		public static final int FORMAT_ALAW_WAV = 7;
		public static final int FORMAT_MULAW_WAV = 8;
		public static final int FORMAT_MAX = 9;
	}

}

package kr.co.evvitia.highlight;

import android.util.Log;

/**
 * WordTable 설정을 위한 클래스
 *
 */

public class WordTableInfo {

	//Word 단위로 잘린 값들의 시작 index가 저장될 배열
	int[] wordIndexTable;

	//지정된 EditText 의 text overall Length를 저장할  변수
	int editTextLength;

	//WordTable을 세팅하는 함수
	public void setWordTable(int engType, String str) {
		// Each character adds its end index (len + 1): one entry for a 1-byte character, none for
		// a multi-byte one under engType 100, 500, 103, 101 or 104, and two under engType 10, 3,
		// 14, 13 or 15. With UTF-8 and engType 10, "a가" gives [1, 2, 2].
		try {
			// No character adds more entries than it has bytes, so the total byte length bounds
			// the table.
			int indexTable[] = new int[str.getBytes().length];
			int tablePos = 0;
			int len = 0;
			int byteSize = 0;

			for ( ; len < str.length(); len++) {
				String temp = str.substring(len, len+1);
		        byteSize = temp.getBytes().length;

		        //1 byte 문자일 경우
		        if ( byteSize == 1 ) {
		        	indexTable[tablePos++] = len + 1;
		        }
		        //multi byte 문자이고 TTS Engine설정 별로 필요할 경우
		        else if ( byteSize >= 2 &&
		        		engType != 100 &&
		        		engType != 500 &&
		        		engType != 103 &&
		        		engType != 101 &&
		        		engType != 104 )
		        {
	        		indexTable[tablePos++] = len + 1;

		        	if (engType == 10 ||
		        		engType == 3 ||
		        		engType == 14 ||
		        		engType == 13 ||
		        		engType == 15)
		        	{
		        		indexTable[tablePos++] = len + 1;
		        	}
		        }
			}

			// Ends equal to str.length(). A null str throws, which is caught below, and both
			// fields are left unchanged.
			editTextLength = len;
			wordIndexTable = new int[tablePos];

			for (int index = 0; index < wordIndexTable.length; index++) {
				wordIndexTable[index] = indexTable[index];
			}
		}
		catch(Exception e) {
			Log.e("WordTable", e.toString());
		}
	}

	//워드별로 index을 저장한 배열 getter
	public int[] getWordIndexTable() {
		return wordIndexTable;
	}

	//워드별로 index을 저장한 배열 setter
	public void setWordIndexTable(int []table) {
		wordIndexTable = table;
	}

	//editText의 text 전체 length getter
	public int getEditTextLen() {
		return editTextLength;
	}

	//editText의 text 전체 length setter
	public void setEditTextLen(int len) {
		editTextLength = len;
	}
}

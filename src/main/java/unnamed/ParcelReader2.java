/*
 * Reads and writes fields in a Parcel, where each field is framed as a size int, a field-id int,
 * then the payload, and the size counts from the start of the frame. startField writes frames and
 * back-patches the size of the previous one. seekTo walks frames between position and end until it
 * reaches the requested id. createChild opens a nested reader over a sub-range with the same three
 * caches and a deeper indent.
 */
package unnamed;

import android.os.Parcel;
import android.util.SparseIntArray;

public final class ParcelReader2 extends ParcelReaderBase {
   /**
    * Maps each field id to the parcel offset where its frame starts, so startField can return
    * there to write the size.
    */
   public final SparseIntArray positions = new SparseIntArray();
   public final int start;
   public final int end;
   public int position;
   public final Parcel parcel;
   /**
    * Id of the frame last read by seekTo. It starts at -1, so no real field matches before the
    * first frame is read.
    */
   public int fieldNumber = -1;
   public final String indent;
   /**
    * Id of the field startField opened last. It starts at -1, meaning there is no frame to close.
    */
   public int lastFieldIndex = -1;

   public ParcelReader2(Parcel parcel, int start, int end, String indent, Cache2 firstCache, Cache2 secondCache, Cache2 thirdCache) {
      super(firstCache, secondCache, thirdCache); 
      this.parcel = parcel;
      this.start = start;
      this.end = end;
      this.position = start;
      this.indent = indent;
   }

   public ParcelReader2(Parcel parcel) {
      this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new Cache2(0), new Cache2(0), new Cache2(0));
   }

   @Override
   public final ParcelReader2 createChild() {
      Parcel source = this.parcel;
      int dataPosition = source.dataPosition();
      int current = this.position;
      int childEnd;
      // A reader that has not moved yet gives its whole range to the child. Otherwise the child
      // ends at this reader's current frame boundary.
      if (current == this.start) {
         childEnd = this.end;
      } else {
         childEnd = current;
      }

      String currentIndent = this.indent;
      StringBuilder builder = new StringBuilder();
      // The child starts at the parcel's current data position and adds two spaces to the indent.
      return new ParcelReader2(source, dataPosition, childEnd, ErrorFactory.append(builder, currentIndent, "  "), this.firstCache, this.secondCache, this.thirdCache);
   }

   @Override
   public final boolean seekTo(int fieldId) {
      while(true) {
         int current = this.position;
         int currentField = this.fieldNumber;
         // At the end of the range, the result depends only on whether the last frame read had the
         // requested id.
         if (current >= this.end) {
            if (currentField == fieldId) {
               return true;
            }

            return false;
         }

         if (currentField == fieldId) {
            return true;
         }

         if (String.valueOf(currentField).compareTo(String.valueOf(fieldId)) > 0) {
            return false;
         }

         int nextPosition = this.position;
         Parcel source = this.parcel;
         // Reads the frame header at position and then advances by the stored size. Because that
         // size includes the 8 header bytes, position lands on the next frame.
         source.setDataPosition(nextPosition);
         int fieldSize = source.readInt();
         this.fieldNumber = source.readInt();
         this.position += fieldSize;
      }
   }

   @Override
   public final void startField(int wt) {
      int wt2 = lastFieldIndex;
      SparseIntArray sits = positions;
      Parcel v = parcel;
      // Close the previous field by writing its size at its start
      if (wt2 >= 0) {
      // For example, a frame that started at 100 with 12 payload bytes ends at 120, so 20 is
      // written at offset 100 and the write position goes back to 120.
      int fieldStart = sits.get(wt2);
      int dataPosition = v.dataPosition();
      v.setDataPosition(fieldStart);
      int fieldSize = dataPosition - fieldStart;
      v.writeInt(fieldSize);
      v.setDataPosition(dataPosition);
      }

      lastFieldIndex = wt;
      sits.put(wt, v.dataPosition());
      // Writes 0 as a size placeholder, which is patched when the next field starts.
      v.writeInt(0);
      v.writeInt(wt);
   }
}

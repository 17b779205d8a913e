/*
 * Holds one bookmark's name, position and percentage, and copy() builds a new Bookmark with the
 * same three values.
 */
package com.belraren.chinesesystem;

public final class Bookmark {

   String name;
   int position;
   double percentage;

   public Bookmark() {

   }

   public Bookmark copy() {
      Bookmark other = new Bookmark();
      other.name = new String(this.name);
      other.position = this.position;
      other.percentage = this.percentage;

      return other;
   }
}

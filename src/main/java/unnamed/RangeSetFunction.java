/*
 * Function whose kind byte picks one of four conversions. Kind 0 turns a RangeHolder's ranges into
 * a RangeSetResult, kind 1 calls build on a RangeSetSource, kind 2 turns a FixedSizeBuffer into a
 * set, and any other kind calls create(true) on an ExposedSupplier. Kind 0 sorts the ranges, then
 * walks them with a PeekingIterator, merging each run of ranges that only touch and failing on any
 * pair that truly overlaps.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;
import java.util.function.Function;

public final class RangeSetFunction implements Function {
   public final byte kind;

   public RangeSetFunction(byte kind) {
      this.kind = kind;
   }

   @Override
   public final Object apply(Object input) {
      switch (this.kind) {
         case 0: {
            ArrayList ranges = ((RangeHolder)input).ranges;
            int size = ranges.size();
            // The output is presized to the input count; each output range consumes at least one
            // input, so the output never holds more ranges than the input.
            Preconditions.checkNonNegative(size, "initialCapacity");
            Object[] merged = new Object[size];
            Range all = Range.ALL;
            // Sorts the holder's own list in place, so the caller's RangeHolder keeps the new
            // order.
            Collections.sort(ranges, OrderingVariant.BY_FIELDS);
            Iterator iterator = ranges.iterator();
            PeekingIterator peeking;
            if (iterator instanceof PeekingIterator) {
               peeking = (PeekingIterator)iterator;
            } else {
               peeking = new PeekingIterator(iterator);
            }

            int count = 0;
            while (peeking.hasNext()) {
               Range range = (Range)peeking.next();
               while (peeking.hasNext()) {
                  // peek at the following range without consuming it
                  if (!peeking.hasPeeked) {
                     peeking.peekedElement = peeking.delegate.next();
                     peeking.hasPeeked = true;
                  }

                  Range next = (Range)peeking.peekedElement;
                  Cut lower = range.lower;
                  Cut upper = range.upper;
                  Cut nextUpper = next.upper;
                  Cut nextLower = next.lower;
                  // Merging stops when the next range is disconnected, that is, it starts after
                  // the current upper cut or ends before the current lower cut.
                  if (lower.compare(nextUpper) > 0 || nextLower.compare(upper) > 0) {
                     break;
                  }

                  // If one range encloses the other, the intersection is the inner one; otherwise
                  // its bounds are the larger lower cut and the smaller upper cut.
                  int lowerCmp = lower.compare(nextLower);
                  Cut intersectionUpper = next.upper;
                  int upperCmp = upper.compare(intersectionUpper);
                  Range intersection;
                  if (lowerCmp >= 0 && upperCmp <= 0) {
                     intersection = range;
                  } else if (lowerCmp <= 0 && upperCmp >= 0) {
                     intersection = next;
                  } else {
                     if (lowerCmp >= 0) {
                        nextLower = lower;
                     }

                     if (upperCmp <= 0) {
                        intersectionUpper = upper;
                     }

                     if ((nextLower.compare(intersectionUpper) <= 0 ? 1 : 0) == 0) {
                        Preconditions4.fail(Messages2.format("intersection is undefined for disconnected ranges %s and %s", range, next));
                        return null;
                     }

                     intersection = new Range(nextLower, intersectionUpper);
                  }

                  // Connected ranges are accepted only when their intersection has equal lower and
                  // upper cuts, meaning they merely touch; any other overlap fails and returns
                  // null.
                  if (!intersection.lower.equals(intersection.upper)) {
                     Preconditions4.fail(Messages2.format("Overlapping ranges not permitted but found %s overlapping %s", range, next));
                     return null;
                  }

                  // merge the connected range into the current one
                  Range following = (Range)peeking.next();
                  Cut followingLower = following.lower;
                  int spanLowerCmp = lower.compare(followingLower);
                  Cut followingUpper = following.upper;
                  int spanUpperCmp = upper.compare(followingUpper);
                  // If the current range encloses the following one it is kept, and if the
                  // following one encloses it the following one replaces it. Otherwise the smaller
                  // lower cut and the larger upper cut form a new Range.
                  if (spanLowerCmp <= 0 && spanUpperCmp >= 0) {
                     continue;
                  }

                  if (spanLowerCmp >= 0 && spanUpperCmp <= 0) {
                     range = following;
                     continue;
                  }

                  if (spanLowerCmp > 0) {
                     lower = followingLower;
                  }

                  if (spanUpperCmp < 0) {
                     upper = followingUpper;
                  }

                  range = new Range(lower, upper);
               }

               Objects.requireNonNull(range);
               int length = merged.length;
               int newCount = count + 1;
               int capacity = ArrayAccess.expandedCapacity(length, newCount);
               if (capacity > length) {
                  merged = Arrays.copyOf(merged, capacity);
               }

               merged[count] = range;
               count = newCount;
            }

            ArrayImmutableList list = ImmutableList.construct(merged, count);
            RangeSetResult result;
            // Empty input gives the shared EMPTY result, and a single merged range equal to
            // Range.ALL gives the shared ALL result; anything else is wrapped in a new
            // RangeSetResult.
            if (list.isEmpty()) {
               result = RangeSetResult.EMPTY;
            } else {
               if (list.count == 1) {
                  ImmutableListIterator2 listIterator = list.listIterator(0);
                  Object only = listIterator.next();
                  if (listIterator.hasNext()) {
                     StringBuilder builder = (new StringBuilder("expected one element but was: <")).append(only);

                     for(int i = 0; i < 4 && listIterator.hasNext(); ++i) {
                        builder.append(", ").append(listIterator.next());
                     }

                     if (listIterator.hasNext()) {
                        builder.append(", ...");
                     }

                     throw new IllegalArgumentException(builder.append('>').toString());
                  }

                  if (((Range)only).equals(Range.ALL)) {
                     return RangeSetResult.ALL;
                  }
               }

               result = new RangeSetResult(list);
            }

            return result;
         }
         case 1:
            return ((RangeSetSource)input).build();
         case 2: {
            FixedSizeBuffer buffer = (FixedSizeBuffer)input;
            int size = buffer.size;
            AbstractCollection collection;
            // Sizes 0 and 1 avoid building from the array: 0 yields the shared empty set, and 1
            // yields a SingletonSet whose element must be non-null.
            if (size == 0) {
               collection = RegularImmutableSet.EMPTY_SET;
            } else {
               Object[] elements = buffer.elements;
               if (size == 1) {
                  Object element = elements[0];
                  Objects.requireNonNull(element);
                  collection = new SingletonSet(element);
               } else {
                  collection = ArraySets.fromArray(elements, size);
                  // After a larger buffer builds an array-backed set, the buffer takes that set's
                  // size and is marked shared.
                  buffer.size = collection.size();
                  buffer.shared = true;
               }
            }

            return collection;
         }
         default:
            // Every kind other than 0, 1 and 2 lands here.
            return ((ExposedSupplier)input).create(true);
      }
   }
}

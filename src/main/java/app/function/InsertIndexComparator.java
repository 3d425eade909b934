/*
 * Compare casts both arguments to HomeFragment.InsertObj, and passing them swapped gives
 * descending order; equal indices compare as 0.
 */
package app.function;

import java.util.Comparator;

// Sorts insert entries by index, highest first
public final class InsertIndexComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T first, T second) {
      return kotlin.comparisons.ComparisonsKt.compareValues(Integer.valueOf(((HomeFragment.InsertObj) second).getIndex()), Integer.valueOf(((HomeFragment.InsertObj) first).getIndex()));
   }
}

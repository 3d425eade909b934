/*
 * Supplies the period list as a shared no-argument function, which PeriodSetFragment hands to
 * LazyKt.lazy so the list loads on first access.
 */
package app.function;

import java.util.ArrayList;

import common.IndexConfig;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class PeriodListLoader extends Lambda<ArrayList<String>> implements Function0<ArrayList<String>> {
   public static final PeriodListLoader INSTANCE = new PeriodListLoader();

   @Override
   @NotNull
   public final ArrayList<String> invoke() {
      return IndexConfig.getPeriodList(false);
   }

   public PeriodListLoader() {
      // Zero is the lambda's arity, matching Function0.
      super(0);
   }
}

package app.tracing;

import checks.NullChecks;

import trace.ProtocolUrls;
import trace.Span;

import context.Context;

import nullness.Nullable;

/** Utility class used to store spans in the Context. */
public final class ContextSpanUtils {
  // SPAN_KEY allows adding a Span to a Context, which is then used to implicitly track the span
  // within a scope.
  @Deprecated
  public static final Context.Key<Span> SPAN_KEY = Context.key("opencensus-trace-span-key");

  // Returns a new context that uses the supplied span.
  public static Context withSpan(Context context, @Nullable Span span) {
    // Only context is null-checked. A null span is stored as given, and getSpan then reports the
    // default span.
    return NullChecks.checkNotNull(context, "context").withValue(SPAN_KEY, span);
  }

  // Returns the span contained in the supplied context, or a default span if none
  // could be found.
  public static Span getSpan(Context context) {
    Span span = SPAN_KEY.get(NullChecks.checkNotNull(context, "context"));
    // A missing span and a null-stored span both give ProtocolUrls.DEFAULT_SPAN, so this never
    // returns null.
    return span == null ? ProtocolUrls.DEFAULT_SPAN : span;
  }
}

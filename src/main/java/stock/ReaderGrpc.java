/*
 * Defines the client and server plumbing for a remote service named stock.Reader with 38 calls,
 * each sending one Stock message and getting one Stock message back. For each call, a
 * MethodDescriptor is built on first use and cached in a static volatile field, and every other
 * part reaches it through the matching getter. The three client stubs hand those descriptors to a
 * Channel. ReaderImplBase.bindService pairs each descriptor with a MethodHandlers object keyed by
 * a METHODID constant. On the server, a decoded request goes from the gRPC runtime into
 * MethodHandlers.invoke, whose switch casts it and calls the same-named method on the
 * ReaderImplBase subclass. The ids, the switch cases, bindService and getServiceDescriptor must
 * all change together when a call is added or removed.
 */
package stock;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

import com.google.common.util.concurrent.ListenableFuture;

import io.grpc.BindableService;
import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.MethodDescriptor.MethodType;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;
import io.grpc.stub.AbstractStub;
import io.grpc.stub.ServerCalls.BidiStreamingMethod;
import io.grpc.stub.ServerCalls.ClientStreamingMethod;
import io.grpc.stub.ServerCalls.ServerStreamingMethod;
import io.grpc.stub.ServerCalls.UnaryMethod;
import io.grpc.stub.StreamObserver;
import io.grpc.stub.annotations.RpcMethod;

import io.grpc.protobuf.lite.ProtoLiteUtils;

/**
 * Holds only static members and nested types, and nothing in it creates an instance. Callers reach
 * everything through the descriptor getters, the three stub factories and getServiceDescriptor.
 * Every lazy initialisation in it locks on ReaderGrpc.class, so first-time builds of different
 * descriptors run one after another rather than in parallel.
 */
public final class ReaderGrpc {

  /**
   * Service name that prefixes every full method name. Appending the char '/' and a method name,
   * as the annotations below do, gives strings such as stock.Reader/GetQuote. getServiceDescriptor
   * registers all methods under this exact string.
   */
  public static final String SERVICE_NAME = "stock.Reader";

  /**
   * Cache for the GetCodeNameAll descriptor; it stays null until getGetCodeNameAllMethod first
   * succeeds. Being volatile means a thread that reads a non-null reference also sees a fully
   * built descriptor, which the getter's unlocked first check depends on. Every other cache field
   * below follows the same rule.
   */
  public static volatile MethodDescriptor<Stock.Null,
      Stock.CodeNameList> getGetCodeNameAllMethod;

  /**
   * The annotation repeats the name, message types and UNARY kind for tooling that reads
   * annotations. What goes on the wire is the descriptor the builder below produces, so the two
   * must be kept identical by hand.
   */
  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetCodeNameAll",
      requestType = Stock.Null.class,
      responseType = Stock.CodeNameList.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.Null,
      Stock.CodeNameList> getGetCodeNameAllMethod() {
    // The local copy lets each check and the final return work from one read of the volatile
    // field. Once the cache is filled, a call costs a single volatile read and no locking.
    MethodDescriptor<Stock.Null, Stock.CodeNameList> getGetCodeNameAllMethod;
    // First check, taken without a lock: once the cache is set, every later caller returns from
    // here.
    if ((getGetCodeNameAllMethod = ReaderGrpc.getGetCodeNameAllMethod) == null) {
      // Uses the class monitor, the same one every other getter and getServiceDescriptor use, so
      // only one lazy build in the whole class runs at a time.
      synchronized (ReaderGrpc.class) {
        // Second check under the lock. A thread that waited while another thread built the
        // descriptor finds it already set and skips building a second one, so all callers share
        // one instance, which ServerServiceDefinition's identity check later relies on.
        if ((getGetCodeNameAllMethod = ReaderGrpc.getGetCodeNameAllMethod) == null) {
          // One chained assignment publishes the finished descriptor to both the static cache and
          // the local. generateFullMethodName("stock.Reader", "GetCodeNameAll") yields
          // stock.Reader/GetCodeNameAll. Each marshaller uses its default instance's parser to
          // turn incoming bytes into Stock.Null or Stock.CodeNameList. The
          // sampled-to-local-tracing flag marks the method for local trace sampling.
          ReaderGrpc.getGetCodeNameAllMethod = getGetCodeNameAllMethod = 
              MethodDescriptor.<Stock.Null, Stock.CodeNameList>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetCodeNameAll"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Null.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.CodeNameList.getDefaultInstance()))
                  .build();
          }
        }
     }
     // Returns the cached or newly built descriptor. If build throws, the assignment never
     // happens, the cache stays null and the next call tries again.
     return getGetCodeNameAllMethod;
  }

  /**
   * Cache for stock.Reader/GetCodeNameAllV2. It uses the same Stock.Null request and
   * Stock.CodeNameList response as GetCodeNameAll, but it is a separate descriptor with its own
   * path. The server therefore sends the two calls to different handlers, ids 0 and 1.
   */
  public static volatile MethodDescriptor<Stock.Null,
      Stock.CodeNameList> getGetCodeNameAllV2Method;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetCodeNameAllV2",
      requestType = Stock.Null.class,
      responseType = Stock.CodeNameList.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.Null,
      Stock.CodeNameList> getGetCodeNameAllV2Method() {
    MethodDescriptor<Stock.Null, Stock.CodeNameList> getGetCodeNameAllV2Method;
    if ((getGetCodeNameAllV2Method = ReaderGrpc.getGetCodeNameAllV2Method) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetCodeNameAllV2Method = ReaderGrpc.getGetCodeNameAllV2Method) == null) {
          ReaderGrpc.getGetCodeNameAllV2Method = getGetCodeNameAllV2Method = 
              MethodDescriptor.<Stock.Null, Stock.CodeNameList>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetCodeNameAllV2"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Null.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.CodeNameList.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetCodeNameAllV2Method;
  }

  /**
   * Cache for stock.Reader/GetMarketCodeNameList, the one call whose request is a Stock.MarketReq.
   * Its response is the Stock.CodeNameList shared by seven name-list calls, and MethodHandlers
   * reaches it through id 2.
   */
  public static volatile MethodDescriptor<Stock.MarketReq,
      Stock.CodeNameList> getGetMarketCodeNameListMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetMarketCodeNameList",
      requestType = Stock.MarketReq.class,
      responseType = Stock.CodeNameList.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.MarketReq,
      Stock.CodeNameList> getGetMarketCodeNameListMethod() {
    MethodDescriptor<Stock.MarketReq, Stock.CodeNameList> getGetMarketCodeNameListMethod;
    if ((getGetMarketCodeNameListMethod = ReaderGrpc.getGetMarketCodeNameListMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetMarketCodeNameListMethod = ReaderGrpc.getGetMarketCodeNameListMethod) == null) {
          ReaderGrpc.getGetMarketCodeNameListMethod = getGetMarketCodeNameListMethod = 
              MethodDescriptor.<Stock.MarketReq, Stock.CodeNameList>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetMarketCodeNameList"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.MarketReq.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.CodeNameList.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetMarketCodeNameListMethod;
  }

  /**
   * Cache for stock.Reader/GetCodeNames, the one call that takes a Stock.CodeNameMask. It returns
   * a Stock.CodeNameList and is dispatched on the server under id 3.
   */
  public static volatile MethodDescriptor<Stock.CodeNameMask,
      Stock.CodeNameList> getGetCodeNamesMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetCodeNames",
      requestType = Stock.CodeNameMask.class,
      responseType = Stock.CodeNameList.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.CodeNameMask,
      Stock.CodeNameList> getGetCodeNamesMethod() {
    MethodDescriptor<Stock.CodeNameMask, Stock.CodeNameList> getGetCodeNamesMethod;
    if ((getGetCodeNamesMethod = ReaderGrpc.getGetCodeNamesMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetCodeNamesMethod = ReaderGrpc.getGetCodeNamesMethod) == null) {
          ReaderGrpc.getGetCodeNamesMethod = getGetCodeNamesMethod = 
              MethodDescriptor.<Stock.CodeNameMask, Stock.CodeNameList>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetCodeNames"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.CodeNameMask.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.CodeNameList.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetCodeNamesMethod;
  }

  /**
   * Cache for stock.Reader/GetSHCodeNames, which has an empty-typed Stock.Null request and a
   * Stock.CodeNameList reply. Its id constant is spelled METHODID_GET_SHCODE_NAMES, value 4, while
   * the wire path keeps the capitalisation GetSHCodeNames.
   */
  public static volatile MethodDescriptor<Stock.Null,
      Stock.CodeNameList> getGetSHCodeNamesMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetSHCodeNames",
      requestType = Stock.Null.class,
      responseType = Stock.CodeNameList.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.Null,
      Stock.CodeNameList> getGetSHCodeNamesMethod() {
    MethodDescriptor<Stock.Null, Stock.CodeNameList> getGetSHCodeNamesMethod;
    if ((getGetSHCodeNamesMethod = ReaderGrpc.getGetSHCodeNamesMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetSHCodeNamesMethod = ReaderGrpc.getGetSHCodeNamesMethod) == null) {
          ReaderGrpc.getGetSHCodeNamesMethod = getGetSHCodeNamesMethod = 
              MethodDescriptor.<Stock.Null, Stock.CodeNameList>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetSHCodeNames"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Null.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.CodeNameList.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetSHCodeNamesMethod;
  }

  /**
   * Cache for stock.Reader/GetFutureCodeNames: Stock.Null in, Stock.CodeNameList out, id 5. Like
   * every Stock.Null call, a client can send Stock.Null.getDefaultInstance() as the request.
   */
  public static volatile MethodDescriptor<Stock.Null,
      Stock.CodeNameList> getGetFutureCodeNamesMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetFutureCodeNames",
      requestType = Stock.Null.class,
      responseType = Stock.CodeNameList.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.Null,
      Stock.CodeNameList> getGetFutureCodeNamesMethod() {
    MethodDescriptor<Stock.Null, Stock.CodeNameList> getGetFutureCodeNamesMethod;
    if ((getGetFutureCodeNamesMethod = ReaderGrpc.getGetFutureCodeNamesMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetFutureCodeNamesMethod = ReaderGrpc.getGetFutureCodeNamesMethod) == null) {
          ReaderGrpc.getGetFutureCodeNamesMethod = getGetFutureCodeNamesMethod = 
              MethodDescriptor.<Stock.Null, Stock.CodeNameList>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetFutureCodeNames"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Null.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.CodeNameList.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetFutureCodeNamesMethod;
  }

  /**
   * Cache for stock.Reader/GetFutureMainCodes: Stock.Null in, Stock.CodeNameList out, dispatched
   * as id 6. It is the last of the seven calls that return Stock.CodeNameList.
   */
  public static volatile MethodDescriptor<Stock.Null,
      Stock.CodeNameList> getGetFutureMainCodesMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetFutureMainCodes",
      requestType = Stock.Null.class,
      responseType = Stock.CodeNameList.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.Null,
      Stock.CodeNameList> getGetFutureMainCodesMethod() {
    MethodDescriptor<Stock.Null, Stock.CodeNameList> getGetFutureMainCodesMethod;
    if ((getGetFutureMainCodesMethod = ReaderGrpc.getGetFutureMainCodesMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetFutureMainCodesMethod = ReaderGrpc.getGetFutureMainCodesMethod) == null) {
          ReaderGrpc.getGetFutureMainCodesMethod = getGetFutureMainCodesMethod = 
              MethodDescriptor.<Stock.Null, Stock.CodeNameList>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetFutureMainCodes"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Null.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.CodeNameList.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetFutureMainCodesMethod;
  }

  /**
   * Cache for stock.Reader/GetQuote: one Stock.Code in, one Stock.Quote out, id 7. Worked example
   * of the path: SERVICE_NAME "stock.Reader" plus '/' plus "GetQuote" gives stock.Reader/GetQuote,
   * both in the annotation and from generateFullMethodName.
   */
  public static volatile MethodDescriptor<Stock.Code,
      Stock.Quote> getGetQuoteMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetQuote",
      requestType = Stock.Code.class,
      responseType = Stock.Quote.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.Code,
      Stock.Quote> getGetQuoteMethod() {
    MethodDescriptor<Stock.Code, Stock.Quote> getGetQuoteMethod;
    if ((getGetQuoteMethod = ReaderGrpc.getGetQuoteMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetQuoteMethod = ReaderGrpc.getGetQuoteMethod) == null) {
          ReaderGrpc.getGetQuoteMethod = getGetQuoteMethod = 
              MethodDescriptor.<Stock.Code, Stock.Quote>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetQuote"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Code.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Quote.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetQuoteMethod;
  }

  /**
   * Cache for stock.Reader/GetQuoteByDate, the one call with a Stock.QuoteByDateArgs request. It
   * returns the same Stock.Quote type as GetQuote, and the server dispatches it under id 8.
   */
  public static volatile MethodDescriptor<Stock.QuoteByDateArgs,
      Stock.Quote> getGetQuoteByDateMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetQuoteByDate",
      requestType = Stock.QuoteByDateArgs.class,
      responseType = Stock.Quote.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.QuoteByDateArgs,
      Stock.Quote> getGetQuoteByDateMethod() {
    MethodDescriptor<Stock.QuoteByDateArgs, Stock.Quote> getGetQuoteByDateMethod;
    if ((getGetQuoteByDateMethod = ReaderGrpc.getGetQuoteByDateMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetQuoteByDateMethod = ReaderGrpc.getGetQuoteByDateMethod) == null) {
          ReaderGrpc.getGetQuoteByDateMethod = getGetQuoteByDateMethod = 
              MethodDescriptor.<Stock.QuoteByDateArgs, Stock.Quote>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetQuoteByDate"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.QuoteByDateArgs.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Quote.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetQuoteByDateMethod;
  }

  /**
   * Cache for stock.Reader/GetQuotes. A Stock.CodeList goes in and a single Stock.QuoteList comes
   * back, so all results arrive in one message rather than as a stream. Server id is 9.
   */
  public static volatile MethodDescriptor<Stock.CodeList,
      Stock.QuoteList> getGetQuotesMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetQuotes",
      requestType = Stock.CodeList.class,
      responseType = Stock.QuoteList.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.CodeList,
      Stock.QuoteList> getGetQuotesMethod() {
    MethodDescriptor<Stock.CodeList, Stock.QuoteList> getGetQuotesMethod;
    if ((getGetQuotesMethod = ReaderGrpc.getGetQuotesMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetQuotesMethod = ReaderGrpc.getGetQuotesMethod) == null) {
          ReaderGrpc.getGetQuotesMethod = getGetQuotesMethod = 
              MethodDescriptor.<Stock.CodeList, Stock.QuoteList>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetQuotes"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.CodeList.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.QuoteList.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetQuotesMethod;
  }

  /**
   * Cache for stock.Reader/GetShortQuote: Stock.Code in, Stock.ShortQuote out, id 10.
   */
  public static volatile MethodDescriptor<Stock.Code,
      Stock.ShortQuote> getGetShortQuoteMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetShortQuote",
      requestType = Stock.Code.class,
      responseType = Stock.ShortQuote.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.Code,
      Stock.ShortQuote> getGetShortQuoteMethod() {
    MethodDescriptor<Stock.Code, Stock.ShortQuote> getGetShortQuoteMethod;
    if ((getGetShortQuoteMethod = ReaderGrpc.getGetShortQuoteMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetShortQuoteMethod = ReaderGrpc.getGetShortQuoteMethod) == null) {
          ReaderGrpc.getGetShortQuoteMethod = getGetShortQuoteMethod = 
              MethodDescriptor.<Stock.Code, Stock.ShortQuote>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetShortQuote"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Code.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.ShortQuote.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetShortQuoteMethod;
  }

  /**
   * Cache for stock.Reader/GetShortQuotes: Stock.CodeList in, one Stock.ShortQuoteList message
   * out, id 11.
   */
  public static volatile MethodDescriptor<Stock.CodeList,
      Stock.ShortQuoteList> getGetShortQuotesMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetShortQuotes",
      requestType = Stock.CodeList.class,
      responseType = Stock.ShortQuoteList.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.CodeList,
      Stock.ShortQuoteList> getGetShortQuotesMethod() {
    MethodDescriptor<Stock.CodeList, Stock.ShortQuoteList> getGetShortQuotesMethod;
    if ((getGetShortQuotesMethod = ReaderGrpc.getGetShortQuotesMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetShortQuotesMethod = ReaderGrpc.getGetShortQuotesMethod) == null) {
          ReaderGrpc.getGetShortQuotesMethod = getGetShortQuotesMethod = 
              MethodDescriptor.<Stock.CodeList, Stock.ShortQuoteList>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetShortQuotes"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.CodeList.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.ShortQuoteList.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetShortQuotesMethod;
  }

  /**
   * Cache for stock.Reader/GetBaseQuote: Stock.Code in, Stock.BaseQuote out, dispatched under id
   * 12.
   */
  public static volatile MethodDescriptor<Stock.Code,
      Stock.BaseQuote> getGetBaseQuoteMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetBaseQuote",
      requestType = Stock.Code.class,
      responseType = Stock.BaseQuote.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.Code,
      Stock.BaseQuote> getGetBaseQuoteMethod() {
    MethodDescriptor<Stock.Code, Stock.BaseQuote> getGetBaseQuoteMethod;
    if ((getGetBaseQuoteMethod = ReaderGrpc.getGetBaseQuoteMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetBaseQuoteMethod = ReaderGrpc.getGetBaseQuoteMethod) == null) {
          ReaderGrpc.getGetBaseQuoteMethod = getGetBaseQuoteMethod = 
              MethodDescriptor.<Stock.Code, Stock.BaseQuote>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetBaseQuote"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Code.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.BaseQuote.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetBaseQuoteMethod;
  }

  /**
   * Cache for stock.Reader/GetBaseQuotes: Stock.CodeList in, Stock.BaseQuoteList out, id 13.
   * ZJshowList and ZJshowListAll return the same Stock.BaseQuoteList type, but they take
   * Stock.Null.
   */
  public static volatile MethodDescriptor<Stock.CodeList,
      Stock.BaseQuoteList> getGetBaseQuotesMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetBaseQuotes",
      requestType = Stock.CodeList.class,
      responseType = Stock.BaseQuoteList.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.CodeList,
      Stock.BaseQuoteList> getGetBaseQuotesMethod() {
    MethodDescriptor<Stock.CodeList, Stock.BaseQuoteList> getGetBaseQuotesMethod;
    if ((getGetBaseQuotesMethod = ReaderGrpc.getGetBaseQuotesMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetBaseQuotesMethod = ReaderGrpc.getGetBaseQuotesMethod) == null) {
          ReaderGrpc.getGetBaseQuotesMethod = getGetBaseQuotesMethod = 
              MethodDescriptor.<Stock.CodeList, Stock.BaseQuoteList>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetBaseQuotes"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.CodeList.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.BaseQuoteList.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetBaseQuotesMethod;
  }

  /**
   * Cache for stock.Reader/GetQuoteAll, the one call whose response is Stock.Bytes. It takes
   * Stock.Null and is dispatched under id 14. The response marshaller parses the reply into a
   * Stock.Bytes message; it does not hand back raw bytes.
   */
  public static volatile MethodDescriptor<Stock.Null,
      Stock.Bytes> getGetQuoteAllMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetQuoteAll",
      requestType = Stock.Null.class,
      responseType = Stock.Bytes.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.Null,
      Stock.Bytes> getGetQuoteAllMethod() {
    MethodDescriptor<Stock.Null, Stock.Bytes> getGetQuoteAllMethod;
    if ((getGetQuoteAllMethod = ReaderGrpc.getGetQuoteAllMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetQuoteAllMethod = ReaderGrpc.getGetQuoteAllMethod) == null) {
          ReaderGrpc.getGetQuoteAllMethod = getGetQuoteAllMethod = 
              MethodDescriptor.<Stock.Null, Stock.Bytes>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetQuoteAll"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Null.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Bytes.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetQuoteAllMethod;
  }

  /**
   * Cache for stock.Reader/GetIndexQuote: Stock.Code in, Stock.IndexQuote out, id 15.
   */
  public static volatile MethodDescriptor<Stock.Code,
      Stock.IndexQuote> getGetIndexQuoteMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetIndexQuote",
      requestType = Stock.Code.class,
      responseType = Stock.IndexQuote.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.Code,
      Stock.IndexQuote> getGetIndexQuoteMethod() {
    MethodDescriptor<Stock.Code, Stock.IndexQuote> getGetIndexQuoteMethod;
    if ((getGetIndexQuoteMethod = ReaderGrpc.getGetIndexQuoteMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetIndexQuoteMethod = ReaderGrpc.getGetIndexQuoteMethod) == null) {
          ReaderGrpc.getGetIndexQuoteMethod = getGetIndexQuoteMethod = 
              MethodDescriptor.<Stock.Code, Stock.IndexQuote>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetIndexQuote"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Code.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.IndexQuote.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetIndexQuoteMethod;
  }

  /**
   * Cache for stock.Reader/GetIndexQuotes: Stock.CodeList in, a single Stock.IndexQuoteList out,
   * id 16.
   */
  public static volatile MethodDescriptor<Stock.CodeList,
      Stock.IndexQuoteList> getGetIndexQuotesMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetIndexQuotes",
      requestType = Stock.CodeList.class,
      responseType = Stock.IndexQuoteList.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.CodeList,
      Stock.IndexQuoteList> getGetIndexQuotesMethod() {
    MethodDescriptor<Stock.CodeList, Stock.IndexQuoteList> getGetIndexQuotesMethod;
    if ((getGetIndexQuotesMethod = ReaderGrpc.getGetIndexQuotesMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetIndexQuotesMethod = ReaderGrpc.getGetIndexQuotesMethod) == null) {
          ReaderGrpc.getGetIndexQuotesMethod = getGetIndexQuotesMethod = 
              MethodDescriptor.<Stock.CodeList, Stock.IndexQuoteList>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetIndexQuotes"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.CodeList.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.IndexQuoteList.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetIndexQuotesMethod;
  }

  /**
   * Cache for stock.Reader/GetFinacne: Stock.Code in, Stock.Finance out, id 17. The string
   * GetFinacne is part of the wire path, so client and server must use exactly this spelling. The
   * annotation, builder, METHODID name and implementation method all use it as written.
   */
  public static volatile MethodDescriptor<Stock.Code,
      Stock.Finance> getGetFinacneMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetFinacne",
      requestType = Stock.Code.class,
      responseType = Stock.Finance.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.Code,
      Stock.Finance> getGetFinacneMethod() {
    MethodDescriptor<Stock.Code, Stock.Finance> getGetFinacneMethod;
    if ((getGetFinacneMethod = ReaderGrpc.getGetFinacneMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetFinacneMethod = ReaderGrpc.getGetFinacneMethod) == null) {
          ReaderGrpc.getGetFinacneMethod = getGetFinacneMethod = 
              MethodDescriptor.<Stock.Code, Stock.Finance>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetFinacne"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Code.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Finance.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetFinacneMethod;
  }

  /**
   * Cache for stock.Reader/GetSplits: Stock.Code in, Stock.SplitList out, dispatched under id 18.
   */
  public static volatile MethodDescriptor<Stock.Code,
      Stock.SplitList> getGetSplitsMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetSplits",
      requestType = Stock.Code.class,
      responseType = Stock.SplitList.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.Code,
      Stock.SplitList> getGetSplitsMethod() {
    MethodDescriptor<Stock.Code, Stock.SplitList> getGetSplitsMethod;
    if ((getGetSplitsMethod = ReaderGrpc.getGetSplitsMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetSplitsMethod = ReaderGrpc.getGetSplitsMethod) == null) {
          ReaderGrpc.getGetSplitsMethod = getGetSplitsMethod = 
              MethodDescriptor.<Stock.Code, Stock.SplitList>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetSplits"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Code.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.SplitList.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetSplitsMethod;
  }

  /**
   * Cache for stock.Reader/GetSplitsIntro: Stock.Code in, Stock.SplitListIntro out, id 19. It is a
   * separate path from GetSplits even though both take the same request type.
   */
  public static volatile MethodDescriptor<Stock.Code,
      Stock.SplitListIntro> getGetSplitsIntroMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetSplitsIntro",
      requestType = Stock.Code.class,
      responseType = Stock.SplitListIntro.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.Code,
      Stock.SplitListIntro> getGetSplitsIntroMethod() {
    MethodDescriptor<Stock.Code, Stock.SplitListIntro> getGetSplitsIntroMethod;
    if ((getGetSplitsIntroMethod = ReaderGrpc.getGetSplitsIntroMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetSplitsIntroMethod = ReaderGrpc.getGetSplitsIntroMethod) == null) {
          ReaderGrpc.getGetSplitsIntroMethod = getGetSplitsIntroMethod = 
              MethodDescriptor.<Stock.Code, Stock.SplitListIntro>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetSplitsIntro"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Code.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.SplitListIntro.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetSplitsIntroMethod;
  }

  /**
   * Cache for stock.Reader/GetYellowKline: Stock.KlineReq in, Stock.YellowKlineList out, id 20. It
   * is one of five calls that take a Stock.KlineReq.
   */
  public static volatile MethodDescriptor<Stock.KlineReq,
      Stock.YellowKlineList> getGetYellowKlineMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetYellowKline",
      requestType = Stock.KlineReq.class,
      responseType = Stock.YellowKlineList.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.KlineReq,
      Stock.YellowKlineList> getGetYellowKlineMethod() {
    MethodDescriptor<Stock.KlineReq, Stock.YellowKlineList> getGetYellowKlineMethod;
    if ((getGetYellowKlineMethod = ReaderGrpc.getGetYellowKlineMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetYellowKlineMethod = ReaderGrpc.getGetYellowKlineMethod) == null) {
          ReaderGrpc.getGetYellowKlineMethod = getGetYellowKlineMethod = 
              MethodDescriptor.<Stock.KlineReq, Stock.YellowKlineList>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetYellowKline"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.KlineReq.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.YellowKlineList.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetYellowKlineMethod;
  }

  /**
   * Cache for stock.Reader/GetKline: Stock.KlineReq in, Stock.KlineList out, id 21. GetDay5M1Kline
   * and GetM1KlineWith29 return the same Stock.KlineList type.
   */
  public static volatile MethodDescriptor<Stock.KlineReq,
      Stock.KlineList> getGetKlineMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetKline",
      requestType = Stock.KlineReq.class,
      responseType = Stock.KlineList.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.KlineReq,
      Stock.KlineList> getGetKlineMethod() {
    MethodDescriptor<Stock.KlineReq, Stock.KlineList> getGetKlineMethod;
    if ((getGetKlineMethod = ReaderGrpc.getGetKlineMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetKlineMethod = ReaderGrpc.getGetKlineMethod) == null) {
          ReaderGrpc.getGetKlineMethod = getGetKlineMethod = 
              MethodDescriptor.<Stock.KlineReq, Stock.KlineList>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetKline"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.KlineReq.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.KlineList.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetKlineMethod;
  }

  /**
   * Cache for stock.Reader/GetDay5M1Kline, which returns Stock.KlineList like GetKline but takes a
   * bare Stock.Code rather than a Stock.KlineReq. Id 22, with the constant spelled
   * METHODID_GET_DAY5M1KLINE.
   */
  public static volatile MethodDescriptor<Stock.Code,
      Stock.KlineList> getGetDay5M1KlineMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetDay5M1Kline",
      requestType = Stock.Code.class,
      responseType = Stock.KlineList.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.Code,
      Stock.KlineList> getGetDay5M1KlineMethod() {
    MethodDescriptor<Stock.Code, Stock.KlineList> getGetDay5M1KlineMethod;
    if ((getGetDay5M1KlineMethod = ReaderGrpc.getGetDay5M1KlineMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetDay5M1KlineMethod = ReaderGrpc.getGetDay5M1KlineMethod) == null) {
          ReaderGrpc.getGetDay5M1KlineMethod = getGetDay5M1KlineMethod = 
              MethodDescriptor.<Stock.Code, Stock.KlineList>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetDay5M1Kline"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Code.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.KlineList.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetDay5M1KlineMethod;
  }

  /**
   * Cache for stock.Reader/GetVersionLastime, the one call taking a Stock.CodeType. It replies
   * with Stock.VersionLastime and is dispatched under id 23.
   */
  public static volatile MethodDescriptor<Stock.CodeType,
      Stock.VersionLastime> getGetVersionLastimeMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetVersionLastime",
      requestType = Stock.CodeType.class,
      responseType = Stock.VersionLastime.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.CodeType,
      Stock.VersionLastime> getGetVersionLastimeMethod() {
    MethodDescriptor<Stock.CodeType, Stock.VersionLastime> getGetVersionLastimeMethod;
    if ((getGetVersionLastimeMethod = ReaderGrpc.getGetVersionLastimeMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetVersionLastimeMethod = ReaderGrpc.getGetVersionLastimeMethod) == null) {
          ReaderGrpc.getGetVersionLastimeMethod = getGetVersionLastimeMethod = 
              MethodDescriptor.<Stock.CodeType, Stock.VersionLastime>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetVersionLastime"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.CodeType.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.VersionLastime.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetVersionLastimeMethod;
  }

  /**
   * Cache for stock.Reader/GetIncreases: Stock.IncreaseReq in, Stock.QuoteList out, id 24.
   * GetBlockIncrease takes the same request type but returns Stock.BlockIncreaseResp.
   */
  public static volatile MethodDescriptor<Stock.IncreaseReq,
      Stock.QuoteList> getGetIncreasesMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetIncreases",
      requestType = Stock.IncreaseReq.class,
      responseType = Stock.QuoteList.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.IncreaseReq,
      Stock.QuoteList> getGetIncreasesMethod() {
    MethodDescriptor<Stock.IncreaseReq, Stock.QuoteList> getGetIncreasesMethod;
    if ((getGetIncreasesMethod = ReaderGrpc.getGetIncreasesMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetIncreasesMethod = ReaderGrpc.getGetIncreasesMethod) == null) {
          ReaderGrpc.getGetIncreasesMethod = getGetIncreasesMethod = 
              MethodDescriptor.<Stock.IncreaseReq, Stock.QuoteList>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetIncreases"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.IncreaseReq.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.QuoteList.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetIncreasesMethod;
  }

  /**
   * Cache for stock.Reader/GetCodeMembers: Stock.Code in, Stock.CodeList out, id 25. Its response
   * type is the request type of GetQuotes, GetShortQuotes, GetBaseQuotes, GetIndexQuotes and
   * GetStocksBelongIndustry, so its result can be passed straight to any of them.
   */
  public static volatile MethodDescriptor<Stock.Code,
      Stock.CodeList> getGetCodeMembersMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetCodeMembers",
      requestType = Stock.Code.class,
      responseType = Stock.CodeList.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.Code,
      Stock.CodeList> getGetCodeMembersMethod() {
    MethodDescriptor<Stock.Code, Stock.CodeList> getGetCodeMembersMethod;
    if ((getGetCodeMembersMethod = ReaderGrpc.getGetCodeMembersMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetCodeMembersMethod = ReaderGrpc.getGetCodeMembersMethod) == null) {
          ReaderGrpc.getGetCodeMembersMethod = getGetCodeMembersMethod = 
              MethodDescriptor.<Stock.Code, Stock.CodeList>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetCodeMembers"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Code.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.CodeList.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetCodeMembersMethod;
  }

  /**
   * Cache for stock.Reader/GetSymbol: Stock.Code in, Stock.Symbol out, dispatched under id 26.
   */
  public static volatile MethodDescriptor<Stock.Code,
      Stock.Symbol> getGetSymbolMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetSymbol",
      requestType = Stock.Code.class,
      responseType = Stock.Symbol.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.Code,
      Stock.Symbol> getGetSymbolMethod() {
    MethodDescriptor<Stock.Code, Stock.Symbol> getGetSymbolMethod;
    if ((getGetSymbolMethod = ReaderGrpc.getGetSymbolMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetSymbolMethod = ReaderGrpc.getGetSymbolMethod) == null) {
          ReaderGrpc.getGetSymbolMethod = getGetSymbolMethod = 
              MethodDescriptor.<Stock.Code, Stock.Symbol>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetSymbol"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Code.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Symbol.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetSymbolMethod;
  }

  /**
   * Cache for stock.Reader/GetIndexStatus. Its response type is Stock.IndexStat, not a type named
   * after the call. It takes a Stock.Code and uses id 27.
   */
  public static volatile MethodDescriptor<Stock.Code,
      Stock.IndexStat> getGetIndexStatusMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetIndexStatus",
      requestType = Stock.Code.class,
      responseType = Stock.IndexStat.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.Code,
      Stock.IndexStat> getGetIndexStatusMethod() {
    MethodDescriptor<Stock.Code, Stock.IndexStat> getGetIndexStatusMethod;
    if ((getGetIndexStatusMethod = ReaderGrpc.getGetIndexStatusMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetIndexStatusMethod = ReaderGrpc.getGetIndexStatusMethod) == null) {
          ReaderGrpc.getGetIndexStatusMethod = getGetIndexStatusMethod = 
              MethodDescriptor.<Stock.Code, Stock.IndexStat>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetIndexStatus"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Code.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.IndexStat.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetIndexStatusMethod;
  }

  /**
   * Cache for stock.Reader/InfoAll: Stock.KlineReq in, Stock.StockInfoResp out, id 28. The call
   * name has no Get prefix, so the getter is getInfoAllMethod and the implementation method is
   * infoAll.
   */
  public static volatile MethodDescriptor<Stock.KlineReq,
      Stock.StockInfoResp> getInfoAllMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "InfoAll",
      requestType = Stock.KlineReq.class,
      responseType = Stock.StockInfoResp.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.KlineReq,
      Stock.StockInfoResp> getInfoAllMethod() {
    MethodDescriptor<Stock.KlineReq, Stock.StockInfoResp> getInfoAllMethod;
    if ((getInfoAllMethod = ReaderGrpc.getInfoAllMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getInfoAllMethod = ReaderGrpc.getInfoAllMethod) == null) {
          ReaderGrpc.getInfoAllMethod = getInfoAllMethod = 
              MethodDescriptor.<Stock.KlineReq, Stock.StockInfoResp>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "InfoAll"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.KlineReq.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.StockInfoResp.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getInfoAllMethod;
  }

  /**
   * Cache for stock.Reader/ZJshowList: Stock.Null in, Stock.BaseQuoteList out, id 29. The Java
   * method name lowercases only the first letter, giving zJshowList.
   */
  public static volatile MethodDescriptor<Stock.Null,
      Stock.BaseQuoteList> getZJshowListMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ZJshowList",
      requestType = Stock.Null.class,
      responseType = Stock.BaseQuoteList.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.Null,
      Stock.BaseQuoteList> getZJshowListMethod() {
    MethodDescriptor<Stock.Null, Stock.BaseQuoteList> getZJshowListMethod;
    if ((getZJshowListMethod = ReaderGrpc.getZJshowListMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getZJshowListMethod = ReaderGrpc.getZJshowListMethod) == null) {
          ReaderGrpc.getZJshowListMethod = getZJshowListMethod = 
              MethodDescriptor.<Stock.Null, Stock.BaseQuoteList>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "ZJshowList"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Null.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.BaseQuoteList.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getZJshowListMethod;
  }

  /**
   * Cache for stock.Reader/ZJshowListAll: same Stock.Null request and Stock.BaseQuoteList response
   * as ZJshowList, but a separate path dispatched under id 30.
   */
  public static volatile MethodDescriptor<Stock.Null,
      Stock.BaseQuoteList> getZJshowListAllMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "ZJshowListAll",
      requestType = Stock.Null.class,
      responseType = Stock.BaseQuoteList.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.Null,
      Stock.BaseQuoteList> getZJshowListAllMethod() {
    MethodDescriptor<Stock.Null, Stock.BaseQuoteList> getZJshowListAllMethod;
    if ((getZJshowListAllMethod = ReaderGrpc.getZJshowListAllMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getZJshowListAllMethod = ReaderGrpc.getZJshowListAllMethod) == null) {
          ReaderGrpc.getZJshowListAllMethod = getZJshowListAllMethod = 
              MethodDescriptor.<Stock.Null, Stock.BaseQuoteList>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "ZJshowListAll"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Null.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.BaseQuoteList.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getZJshowListAllMethod;
  }

  /**
   * Cache for stock.Reader/GetIndexYellow. It takes a Stock.KlineReq like GetYellowKline but
   * replies with a different type, Stock.ApiYellowKlineList. Server id is 31.
   */
  public static volatile MethodDescriptor<Stock.KlineReq,
      Stock.ApiYellowKlineList> getGetIndexYellowMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetIndexYellow",
      requestType = Stock.KlineReq.class,
      responseType = Stock.ApiYellowKlineList.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.KlineReq,
      Stock.ApiYellowKlineList> getGetIndexYellowMethod() {
    MethodDescriptor<Stock.KlineReq, Stock.ApiYellowKlineList> getGetIndexYellowMethod;
    if ((getGetIndexYellowMethod = ReaderGrpc.getGetIndexYellowMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetIndexYellowMethod = ReaderGrpc.getGetIndexYellowMethod) == null) {
          ReaderGrpc.getGetIndexYellowMethod = getGetIndexYellowMethod = 
              MethodDescriptor.<Stock.KlineReq, Stock.ApiYellowKlineList>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetIndexYellow"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.KlineReq.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.ApiYellowKlineList.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetIndexYellowMethod;
  }

  /**
   * Cache for stock.Reader/GetBlockIncrease: Stock.IncreaseReq in, Stock.BlockIncreaseResp out, id
   * 32.
   */
  public static volatile MethodDescriptor<Stock.IncreaseReq,
      Stock.BlockIncreaseResp> getGetBlockIncreaseMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetBlockIncrease",
      requestType = Stock.IncreaseReq.class,
      responseType = Stock.BlockIncreaseResp.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.IncreaseReq,
      Stock.BlockIncreaseResp> getGetBlockIncreaseMethod() {
    MethodDescriptor<Stock.IncreaseReq, Stock.BlockIncreaseResp> getGetBlockIncreaseMethod;
    if ((getGetBlockIncreaseMethod = ReaderGrpc.getGetBlockIncreaseMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetBlockIncreaseMethod = ReaderGrpc.getGetBlockIncreaseMethod) == null) {
          ReaderGrpc.getGetBlockIncreaseMethod = getGetBlockIncreaseMethod = 
              MethodDescriptor.<Stock.IncreaseReq, Stock.BlockIncreaseResp>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetBlockIncrease"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.IncreaseReq.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.BlockIncreaseResp.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetBlockIncreaseMethod;
  }

  /**
   * Cache for stock.Reader/GetM1KlineWith29: Stock.KlineReq in, Stock.KlineList out, id 33. Its
   * constant is spelled METHODID_GET_M1KLINE_WITH29.
   */
  public static volatile MethodDescriptor<Stock.KlineReq,
      Stock.KlineList> getGetM1KlineWith29Method;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetM1KlineWith29",
      requestType = Stock.KlineReq.class,
      responseType = Stock.KlineList.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.KlineReq,
      Stock.KlineList> getGetM1KlineWith29Method() {
    MethodDescriptor<Stock.KlineReq, Stock.KlineList> getGetM1KlineWith29Method;
    if ((getGetM1KlineWith29Method = ReaderGrpc.getGetM1KlineWith29Method) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetM1KlineWith29Method = ReaderGrpc.getGetM1KlineWith29Method) == null) {
          ReaderGrpc.getGetM1KlineWith29Method = getGetM1KlineWith29Method = 
              MethodDescriptor.<Stock.KlineReq, Stock.KlineList>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetM1KlineWith29"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.KlineReq.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.KlineList.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetM1KlineWith29Method;
  }

  /**
   * Cache for stock.Reader/SearchStock: Stock.SearchStockArgs in, Stock.SearchStockResult out,
   * dispatched under id 34. It is the only call without a Get prefix apart from InfoAll and the
   * two ZJshow calls.
   */
  public static volatile MethodDescriptor<Stock.SearchStockArgs,
      Stock.SearchStockResult> getSearchStockMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "SearchStock",
      requestType = Stock.SearchStockArgs.class,
      responseType = Stock.SearchStockResult.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.SearchStockArgs,
      Stock.SearchStockResult> getSearchStockMethod() {
    MethodDescriptor<Stock.SearchStockArgs, Stock.SearchStockResult> getSearchStockMethod;
    if ((getSearchStockMethod = ReaderGrpc.getSearchStockMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getSearchStockMethod = ReaderGrpc.getSearchStockMethod) == null) {
          ReaderGrpc.getSearchStockMethod = getSearchStockMethod = 
              MethodDescriptor.<Stock.SearchStockArgs, Stock.SearchStockResult>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "SearchStock"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.SearchStockArgs.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.SearchStockResult.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getSearchStockMethod;
  }

  /**
   * Cache for stock.Reader/GetStats: Stock.Null in, Stock.StatsResult out, id 35.
   */
  public static volatile MethodDescriptor<Stock.Null,
      Stock.StatsResult> getGetStatsMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetStats",
      requestType = Stock.Null.class,
      responseType = Stock.StatsResult.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.Null,
      Stock.StatsResult> getGetStatsMethod() {
    MethodDescriptor<Stock.Null, Stock.StatsResult> getGetStatsMethod;
    if ((getGetStatsMethod = ReaderGrpc.getGetStatsMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetStatsMethod = ReaderGrpc.getGetStatsMethod) == null) {
          ReaderGrpc.getGetStatsMethod = getGetStatsMethod = 
              MethodDescriptor.<Stock.Null, Stock.StatsResult>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetStats"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Null.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.StatsResult.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetStatsMethod;
  }

  /**
   * Cache for stock.Reader/GetStockBelongs: Stock.Code in, Stock.CodeNameList2 out, id 36.
   * Stock.CodeNameList2 is a different message type from the Stock.CodeNameList the name-list
   * calls return.
   */
  public static volatile MethodDescriptor<Stock.Code,
      Stock.CodeNameList2> getGetStockBelongsMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetStockBelongs",
      requestType = Stock.Code.class,
      responseType = Stock.CodeNameList2.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.Code,
      Stock.CodeNameList2> getGetStockBelongsMethod() {
    MethodDescriptor<Stock.Code, Stock.CodeNameList2> getGetStockBelongsMethod;
    if ((getGetStockBelongsMethod = ReaderGrpc.getGetStockBelongsMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetStockBelongsMethod = ReaderGrpc.getGetStockBelongsMethod) == null) {
          ReaderGrpc.getGetStockBelongsMethod = getGetStockBelongsMethod = 
              MethodDescriptor.<Stock.Code, Stock.CodeNameList2>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetStockBelongs"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.Code.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.CodeNameList2.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetStockBelongsMethod;
  }

  /**
   * Cache for stock.Reader/GetStocksBelongIndustry: Stock.CodeList in, Stock.CodeBelongs out. As
   * the last entry it has the highest id, 37.
   */
  public static volatile MethodDescriptor<Stock.CodeList,
      Stock.CodeBelongs> getGetStocksBelongIndustryMethod;

  @RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetStocksBelongIndustry",
      requestType = Stock.CodeList.class,
      responseType = Stock.CodeBelongs.class,
      methodType = MethodType.UNARY)
  public static MethodDescriptor<Stock.CodeList,
      Stock.CodeBelongs> getGetStocksBelongIndustryMethod() {
    MethodDescriptor<Stock.CodeList, Stock.CodeBelongs> getGetStocksBelongIndustryMethod;
    if ((getGetStocksBelongIndustryMethod = ReaderGrpc.getGetStocksBelongIndustryMethod) == null) {
      synchronized (ReaderGrpc.class) {
        if ((getGetStocksBelongIndustryMethod = ReaderGrpc.getGetStocksBelongIndustryMethod) == null) {
          ReaderGrpc.getGetStocksBelongIndustryMethod = getGetStocksBelongIndustryMethod = 
              MethodDescriptor.<Stock.CodeList, Stock.CodeBelongs>newBuilder()
                  .setType(MethodDescriptor.MethodType.UNARY)
                  .setFullMethodName(generateFullMethodName(
                      "stock.Reader", "GetStocksBelongIndustry"))
                  .setSampledToLocalTracing(true)
                  .setRequestMarshaller(ProtoLiteUtils.marshaller(
                      Stock.CodeList.getDefaultInstance()))
                  .setResponseMarshaller(ProtoLiteUtils.marshaller(
                      Stock.CodeBelongs.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getGetStocksBelongIndustryMethod;
  }

  /**
   * Creates a new async stub for the service
   */
  public static ReaderStub newStub(Channel channel) {
    // Builds an async stub on the given channel with default call options. Options such as
    // deadlines are added afterwards through the AbstractStub with-methods, each of which returns
    // a new stub through build.
    return new ReaderStub(channel);
  }

  /**
   * Creates a new blocking-style stub for the service
   */
  public static ReaderBlockingStub newBlockingStub(
      Channel channel) {
    // Builds a stub whose calls block the calling thread until the reply or an error arrives. It
    // starts with default call options, like the other two factories.
    return new ReaderBlockingStub(channel);
  }

  /**
   * Creates a new ListenableFuture-style stub for the service
   */
  public static ReaderFutureStub newFutureStub(
      Channel channel) {
    // Builds a stub whose calls return a ListenableFuture straight away. This lets callers attach
    // listeners or combine several calls without blocking a thread.
    return new ReaderFutureStub(channel);
  }

  /**
   * Base for the server side. A subclass overrides the calls it serves and is added to a server,
   * which calls bindService. Every method here has a body, so a subclass with no overrides still
   * compiles. Any call it leaves alone answers the client with status UNIMPLEMENTED, naming the
   * full method path.
   */
  public static abstract class ReaderImplBase implements BindableService {

    /**
     * Reached through id 0. An override should send one Stock.CodeNameList with onNext and then
     * call onCompleted, or end the call with onError. This pattern applies to every method in this
     * class.
     */
    public void getCodeNameAll(Stock.Null request,
        StreamObserver<Stock.CodeNameList> responseObserver) {
      // Sends UNIMPLEMENTED for stock.Reader/GetCodeNameAll on the observer instead of a reply;
      // the request is not read.
      asyncUnimplementedUnaryCall(getGetCodeNameAllMethod(), responseObserver);
    }

    /**
     * Default for id 1, GetCodeNameAllV2. Until overridden, the call fails with UNIMPLEMENTED,
     * just as unoverridden GetCodeNameAll does.
     */
    public void getCodeNameAllV2(Stock.Null request,
        StreamObserver<Stock.CodeNameList> responseObserver) {
      asyncUnimplementedUnaryCall(getGetCodeNameAllV2Method(), responseObserver);
    }

    /**
     * Default for id 2: takes a Stock.MarketReq, and an override must reply with a
     * Stock.CodeNameList.
     */
    public void getMarketCodeNameList(Stock.MarketReq request,
        StreamObserver<Stock.CodeNameList> responseObserver) {
      asyncUnimplementedUnaryCall(getGetMarketCodeNameListMethod(), responseObserver);
    }

    /**
     * Default for id 3: a Stock.CodeNameMask request, answered by default with UNIMPLEMENTED.
     */
    public void getCodeNames(Stock.CodeNameMask request,
        StreamObserver<Stock.CodeNameList> responseObserver) {
      asyncUnimplementedUnaryCall(getGetCodeNamesMethod(), responseObserver);
    }

    /**
     * Default for id 4, GetSHCodeNames; the request carries a Stock.Null.
     */
    public void getSHCodeNames(Stock.Null request,
        StreamObserver<Stock.CodeNameList> responseObserver) {
      asyncUnimplementedUnaryCall(getGetSHCodeNamesMethod(), responseObserver);
    }

    /**
     * Default for id 5, GetFutureCodeNames; overriding it is the only way to serve that path.
     */
    public void getFutureCodeNames(Stock.Null request,
        StreamObserver<Stock.CodeNameList> responseObserver) {
      asyncUnimplementedUnaryCall(getGetFutureCodeNamesMethod(), responseObserver);
    }

    /**
     * Default for id 6, GetFutureMainCodes, answering with a Stock.CodeNameList once overridden.
     */
    public void getFutureMainCodes(Stock.Null request,
        StreamObserver<Stock.CodeNameList> responseObserver) {
      asyncUnimplementedUnaryCall(getGetFutureMainCodesMethod(), responseObserver);
    }

    /**
     * Default for id 7. For example, a client's getQuote(code) arrives here as a Stock.Code, and
     * an override sends back one Stock.Quote.
     */
    public void getQuote(Stock.Code request,
        StreamObserver<Stock.Quote> responseObserver) {
      asyncUnimplementedUnaryCall(getGetQuoteMethod(), responseObserver);
    }

    /**
     * Default for id 8, GetQuoteByDate; it replies with the same Stock.Quote type as getQuote.
     */
    public void getQuoteByDate(Stock.QuoteByDateArgs request,
        StreamObserver<Stock.Quote> responseObserver) {
      asyncUnimplementedUnaryCall(getGetQuoteByDateMethod(), responseObserver);
    }

    /**
     * Default for id 9: a whole Stock.CodeList in, a single Stock.QuoteList message out.
     */
    public void getQuotes(Stock.CodeList request,
        StreamObserver<Stock.QuoteList> responseObserver) {
      asyncUnimplementedUnaryCall(getGetQuotesMethod(), responseObserver);
    }

    /**
     * Default for id 10, GetShortQuote, with a Stock.ShortQuote reply.
     */
    public void getShortQuote(Stock.Code request,
        StreamObserver<Stock.ShortQuote> responseObserver) {
      asyncUnimplementedUnaryCall(getGetShortQuoteMethod(), responseObserver);
    }

    /**
     * Default for id 11, GetShortQuotes, with a Stock.ShortQuoteList reply.
     */
    public void getShortQuotes(Stock.CodeList request,
        StreamObserver<Stock.ShortQuoteList> responseObserver) {
      asyncUnimplementedUnaryCall(getGetShortQuotesMethod(), responseObserver);
    }

    /**
     * Default for id 12, GetBaseQuote, with a Stock.BaseQuote reply.
     */
    public void getBaseQuote(Stock.Code request,
        StreamObserver<Stock.BaseQuote> responseObserver) {
      asyncUnimplementedUnaryCall(getGetBaseQuoteMethod(), responseObserver);
    }

    /**
     * Default for id 13, GetBaseQuotes, with a Stock.BaseQuoteList reply.
     */
    public void getBaseQuotes(Stock.CodeList request,
        StreamObserver<Stock.BaseQuoteList> responseObserver) {
      asyncUnimplementedUnaryCall(getGetBaseQuotesMethod(), responseObserver);
    }

    /**
     * Default for id 14, GetQuoteAll. An override answers a Stock.Null with a Stock.Bytes message.
     */
    public void getQuoteAll(Stock.Null request,
        StreamObserver<Stock.Bytes> responseObserver) {
      asyncUnimplementedUnaryCall(getGetQuoteAllMethod(), responseObserver);
    }

    /**
     * Default for id 15, GetIndexQuote, with a Stock.IndexQuote reply.
     */
    public void getIndexQuote(Stock.Code request,
        StreamObserver<Stock.IndexQuote> responseObserver) {
      asyncUnimplementedUnaryCall(getGetIndexQuoteMethod(), responseObserver);
    }

    /**
     * Default for id 16, GetIndexQuotes, with a Stock.IndexQuoteList reply.
     */
    public void getIndexQuotes(Stock.CodeList request,
        StreamObserver<Stock.IndexQuoteList> responseObserver) {
      asyncUnimplementedUnaryCall(getGetIndexQuotesMethod(), responseObserver);
    }

    /**
     * Default for id 17. The method name getFinacne must stay as spelled because MethodHandlers
     * calls it by that name.
     */
    public void getFinacne(Stock.Code request,
        StreamObserver<Stock.Finance> responseObserver) {
      asyncUnimplementedUnaryCall(getGetFinacneMethod(), responseObserver);
    }

    /**
     * Default for id 18, GetSplits, with a Stock.SplitList reply.
     */
    public void getSplits(Stock.Code request,
        StreamObserver<Stock.SplitList> responseObserver) {
      asyncUnimplementedUnaryCall(getGetSplitsMethod(), responseObserver);
    }

    /**
     * Default for id 19, GetSplitsIntro, with a Stock.SplitListIntro reply.
     */
    public void getSplitsIntro(Stock.Code request,
        StreamObserver<Stock.SplitListIntro> responseObserver) {
      asyncUnimplementedUnaryCall(getGetSplitsIntroMethod(), responseObserver);
    }

    /**
     * Default for id 20, GetYellowKline: a Stock.KlineReq in, a Stock.YellowKlineList out.
     */
    public void getYellowKline(Stock.KlineReq request,
        StreamObserver<Stock.YellowKlineList> responseObserver) {
      asyncUnimplementedUnaryCall(getGetYellowKlineMethod(), responseObserver);
    }

    /**
     * Default for id 21, GetKline: a Stock.KlineReq in, a Stock.KlineList out.
     */
    public void getKline(Stock.KlineReq request,
        StreamObserver<Stock.KlineList> responseObserver) {
      asyncUnimplementedUnaryCall(getGetKlineMethod(), responseObserver);
    }

    /**
     * Default for id 22, GetDay5M1Kline: a Stock.Code in, a Stock.KlineList out.
     */
    public void getDay5M1Kline(Stock.Code request,
        StreamObserver<Stock.KlineList> responseObserver) {
      asyncUnimplementedUnaryCall(getGetDay5M1KlineMethod(), responseObserver);
    }

    /**
     * Default for id 23, GetVersionLastime, taking a Stock.CodeType.
     */
    public void getVersionLastime(Stock.CodeType request,
        StreamObserver<Stock.VersionLastime> responseObserver) {
      asyncUnimplementedUnaryCall(getGetVersionLastimeMethod(), responseObserver);
    }

    /**
     * Default for id 24, GetIncreases: a Stock.IncreaseReq in, a Stock.QuoteList out.
     */
    public void getIncreases(Stock.IncreaseReq request,
        StreamObserver<Stock.QuoteList> responseObserver) {
      asyncUnimplementedUnaryCall(getGetIncreasesMethod(), responseObserver);
    }

    /**
     * Default for id 25, GetCodeMembers, with a Stock.CodeList reply.
     */
    public void getCodeMembers(Stock.Code request,
        StreamObserver<Stock.CodeList> responseObserver) {
      asyncUnimplementedUnaryCall(getGetCodeMembersMethod(), responseObserver);
    }

    /**
     * Default for id 26, GetSymbol, with a Stock.Symbol reply.
     */
    public void getSymbol(Stock.Code request,
        StreamObserver<Stock.Symbol> responseObserver) {
      asyncUnimplementedUnaryCall(getGetSymbolMethod(), responseObserver);
    }

    /**
     * Default for id 27, GetIndexStatus, with a Stock.IndexStat reply.
     */
    public void getIndexStatus(Stock.Code request,
        StreamObserver<Stock.IndexStat> responseObserver) {
      asyncUnimplementedUnaryCall(getGetIndexStatusMethod(), responseObserver);
    }

    /**
     * Default for id 28, InfoAll: a Stock.KlineReq in, a Stock.StockInfoResp out.
     */
    public void infoAll(Stock.KlineReq request,
        StreamObserver<Stock.StockInfoResp> responseObserver) {
      asyncUnimplementedUnaryCall(getInfoAllMethod(), responseObserver);
    }

    /**
     * Default for id 29, ZJshowList, answering a Stock.Null with a Stock.BaseQuoteList.
     */
    public void zJshowList(Stock.Null request,
        StreamObserver<Stock.BaseQuoteList> responseObserver) {
      asyncUnimplementedUnaryCall(getZJshowListMethod(), responseObserver);
    }

    /**
     * Default for id 30, ZJshowListAll. It is a separate override from zJshowList even though the
     * types match.
     */
    public void zJshowListAll(Stock.Null request,
        StreamObserver<Stock.BaseQuoteList> responseObserver) {
      asyncUnimplementedUnaryCall(getZJshowListAllMethod(), responseObserver);
    }

    /**
     * Default for id 31, GetIndexYellow, with a Stock.ApiYellowKlineList reply.
     */
    public void getIndexYellow(Stock.KlineReq request,
        StreamObserver<Stock.ApiYellowKlineList> responseObserver) {
      asyncUnimplementedUnaryCall(getGetIndexYellowMethod(), responseObserver);
    }

    /**
     * Default for id 32, GetBlockIncrease, with a Stock.BlockIncreaseResp reply.
     */
    public void getBlockIncrease(Stock.IncreaseReq request,
        StreamObserver<Stock.BlockIncreaseResp> responseObserver) {
      asyncUnimplementedUnaryCall(getGetBlockIncreaseMethod(), responseObserver);
    }

    /**
     * Default for id 33, GetM1KlineWith29, with a Stock.KlineList reply.
     */
    public void getM1KlineWith29(Stock.KlineReq request,
        StreamObserver<Stock.KlineList> responseObserver) {
      asyncUnimplementedUnaryCall(getGetM1KlineWith29Method(), responseObserver);
    }

    /**
     * Default for id 34, SearchStock: a Stock.SearchStockArgs in, a Stock.SearchStockResult out.
     */
    public void searchStock(Stock.SearchStockArgs request,
        StreamObserver<Stock.SearchStockResult> responseObserver) {
      asyncUnimplementedUnaryCall(getSearchStockMethod(), responseObserver);
    }

    /**
     * Default for id 35, GetStats, answering a Stock.Null with a Stock.StatsResult.
     */
    public void getStats(Stock.Null request,
        StreamObserver<Stock.StatsResult> responseObserver) {
      asyncUnimplementedUnaryCall(getGetStatsMethod(), responseObserver);
    }

    /**
     * Default for id 36, GetStockBelongs, with a Stock.CodeNameList2 reply.
     */
    public void getStockBelongs(Stock.Code request,
        StreamObserver<Stock.CodeNameList2> responseObserver) {
      asyncUnimplementedUnaryCall(getGetStockBelongsMethod(), responseObserver);
    }

    /**
     * Default for id 37, GetStocksBelongIndustry: a Stock.CodeList in, a Stock.CodeBelongs out.
     */
    public void getStocksBelongIndustry(Stock.CodeList request,
        StreamObserver<Stock.CodeBelongs> responseObserver) {
      asyncUnimplementedUnaryCall(getGetStocksBelongIndustryMethod(), responseObserver);
    }

    /**
     * Final, so subclasses change only the per-call methods and not how they are registered. It
     * registers all 38 methods. Each addMethod pairs a cached descriptor with a MethodHandlers
     * that holds this instance and the id selecting the matching case in invoke. asyncUnaryCall
     * wraps that handler so the runtime reads exactly one request before calling invoke.
     */
    @Override public final ServerServiceDefinition bindService() {
      // The builder compares the bound methods with getServiceDescriptor. A descriptor entry with
      // no binding, a binding with no entry, or a bound descriptor that is not the same instance
      // makes build throw IllegalStateException. A wrong id still passes that check: binding
      // GetQuote's descriptor with METHODID_GET_QUOTES, 9, would compile, then fail on each
      // request casting a Stock.Code to Stock.CodeList.
      return ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getGetCodeNameAllMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.Null,
                Stock.CodeNameList>(
                  this, METHODID_GET_CODE_NAME_ALL)))
          .addMethod(
            getGetCodeNameAllV2Method(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.Null,
                Stock.CodeNameList>(
                  this, METHODID_GET_CODE_NAME_ALL_V2)))
          .addMethod(
            getGetMarketCodeNameListMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.MarketReq,
                Stock.CodeNameList>(
                  this, METHODID_GET_MARKET_CODE_NAME_LIST)))
          .addMethod(
            getGetCodeNamesMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.CodeNameMask,
                Stock.CodeNameList>(
                  this, METHODID_GET_CODE_NAMES)))
          .addMethod(
            getGetSHCodeNamesMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.Null,
                Stock.CodeNameList>(
                  this, METHODID_GET_SHCODE_NAMES)))
          .addMethod(
            getGetFutureCodeNamesMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.Null,
                Stock.CodeNameList>(
                  this, METHODID_GET_FUTURE_CODE_NAMES)))
          .addMethod(
            getGetFutureMainCodesMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.Null,
                Stock.CodeNameList>(
                  this, METHODID_GET_FUTURE_MAIN_CODES)))
          .addMethod(
            getGetQuoteMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.Code,
                Stock.Quote>(
                  this, METHODID_GET_QUOTE)))
          .addMethod(
            getGetQuoteByDateMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.QuoteByDateArgs,
                Stock.Quote>(
                  this, METHODID_GET_QUOTE_BY_DATE)))
          .addMethod(
            getGetQuotesMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.CodeList,
                Stock.QuoteList>(
                  this, METHODID_GET_QUOTES)))
          .addMethod(
            getGetShortQuoteMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.Code,
                Stock.ShortQuote>(
                  this, METHODID_GET_SHORT_QUOTE)))
          .addMethod(
            getGetShortQuotesMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.CodeList,
                Stock.ShortQuoteList>(
                  this, METHODID_GET_SHORT_QUOTES)))
          .addMethod(
            getGetBaseQuoteMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.Code,
                Stock.BaseQuote>(
                  this, METHODID_GET_BASE_QUOTE)))
          .addMethod(
            getGetBaseQuotesMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.CodeList,
                Stock.BaseQuoteList>(
                  this, METHODID_GET_BASE_QUOTES)))
          .addMethod(
            getGetQuoteAllMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.Null,
                Stock.Bytes>(
                  this, METHODID_GET_QUOTE_ALL)))
          .addMethod(
            getGetIndexQuoteMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.Code,
                Stock.IndexQuote>(
                  this, METHODID_GET_INDEX_QUOTE)))
          .addMethod(
            getGetIndexQuotesMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.CodeList,
                Stock.IndexQuoteList>(
                  this, METHODID_GET_INDEX_QUOTES)))
          .addMethod(
            getGetFinacneMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.Code,
                Stock.Finance>(
                  this, METHODID_GET_FINACNE)))
          .addMethod(
            getGetSplitsMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.Code,
                Stock.SplitList>(
                  this, METHODID_GET_SPLITS)))
          .addMethod(
            getGetSplitsIntroMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.Code,
                Stock.SplitListIntro>(
                  this, METHODID_GET_SPLITS_INTRO)))
          .addMethod(
            getGetYellowKlineMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.KlineReq,
                Stock.YellowKlineList>(
                  this, METHODID_GET_YELLOW_KLINE)))
          .addMethod(
            getGetKlineMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.KlineReq,
                Stock.KlineList>(
                  this, METHODID_GET_KLINE)))
          .addMethod(
            getGetDay5M1KlineMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.Code,
                Stock.KlineList>(
                  this, METHODID_GET_DAY5M1KLINE)))
          .addMethod(
            getGetVersionLastimeMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.CodeType,
                Stock.VersionLastime>(
                  this, METHODID_GET_VERSION_LASTIME)))
          .addMethod(
            getGetIncreasesMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.IncreaseReq,
                Stock.QuoteList>(
                  this, METHODID_GET_INCREASES)))
          .addMethod(
            getGetCodeMembersMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.Code,
                Stock.CodeList>(
                  this, METHODID_GET_CODE_MEMBERS)))
          .addMethod(
            getGetSymbolMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.Code,
                Stock.Symbol>(
                  this, METHODID_GET_SYMBOL)))
          .addMethod(
            getGetIndexStatusMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.Code,
                Stock.IndexStat>(
                  this, METHODID_GET_INDEX_STATUS)))
          .addMethod(
            getInfoAllMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.KlineReq,
                Stock.StockInfoResp>(
                  this, METHODID_INFO_ALL)))
          .addMethod(
            getZJshowListMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.Null,
                Stock.BaseQuoteList>(
                  this, METHODID_ZJSHOW_LIST)))
          .addMethod(
            getZJshowListAllMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.Null,
                Stock.BaseQuoteList>(
                  this, METHODID_ZJSHOW_LIST_ALL)))
          .addMethod(
            getGetIndexYellowMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.KlineReq,
                Stock.ApiYellowKlineList>(
                  this, METHODID_GET_INDEX_YELLOW)))
          .addMethod(
            getGetBlockIncreaseMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.IncreaseReq,
                Stock.BlockIncreaseResp>(
                  this, METHODID_GET_BLOCK_INCREASE)))
          .addMethod(
            getGetM1KlineWith29Method(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.KlineReq,
                Stock.KlineList>(
                  this, METHODID_GET_M1KLINE_WITH29)))
          .addMethod(
            getSearchStockMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.SearchStockArgs,
                Stock.SearchStockResult>(
                  this, METHODID_SEARCH_STOCK)))
          .addMethod(
            getGetStatsMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.Null,
                Stock.StatsResult>(
                  this, METHODID_GET_STATS)))
          .addMethod(
            getGetStockBelongsMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.Code,
                Stock.CodeNameList2>(
                  this, METHODID_GET_STOCK_BELONGS)))
          .addMethod(
            getGetStocksBelongIndustryMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                Stock.CodeList,
                Stock.CodeBelongs>(
                  this, METHODID_GET_STOCKS_BELONG_INDUSTRY)))
          .build();
    }
  }

  /**
   * Async client stub. Each call starts at once and reports through the StreamObserver given by
   * the caller. Stub instances are immutable; changing options produces a new instance through
   * build.
   */
  public static final class ReaderStub extends AbstractStub<ReaderStub> {
    /**
     * Private, so outside code gets a default-option stub only through ReaderGrpc.newStub.
     */
    private ReaderStub(Channel channel) {
      super(channel);
    }

    /**
     * Used by build; it carries the options for a copy such as one made by withDeadlineAfter.
     */
    public ReaderStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by AbstractStub's with-methods to make a copy with new options, so it must return
     * this same stub type.
     */
    @Override
    public ReaderStub build(Channel channel,
        CallOptions callOptions) {
      return new ReaderStub(channel, callOptions);
    }

    /**
     * Starts stock.Reader/GetCodeNameAll and returns without waiting. The reply reaches
     * responseObserver through onNext followed by onCompleted, or a failure through onError, on a
     * thread the channel chooses.
     */
    public void getCodeNameAll(Stock.Null request,
        StreamObserver<Stock.CodeNameList> responseObserver) {
      // A fresh ClientCall is made on each invocation with this stub's current options, so the
      // deadline and credentials come from the stub it is called on.
      asyncUnaryCall(
          getChannel().newCall(getGetCodeNameAllMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetCodeNameAllV2: same message types as getCodeNameAll but a different server path.
     */
    public void getCodeNameAllV2(Stock.Null request,
        StreamObserver<Stock.CodeNameList> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetCodeNameAllV2Method(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetMarketCodeNameList; the Stock.CodeNameList is delivered to responseObserver.
     */
    public void getMarketCodeNameList(Stock.MarketReq request,
        StreamObserver<Stock.CodeNameList> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetMarketCodeNameListMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetCodeNames, sending the Stock.CodeNameMask as the sole request message.
     */
    public void getCodeNames(Stock.CodeNameMask request,
        StreamObserver<Stock.CodeNameList> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetCodeNamesMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetSHCodeNames; a Stock.Null default instance is enough as the request.
     */
    public void getSHCodeNames(Stock.Null request,
        StreamObserver<Stock.CodeNameList> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetSHCodeNamesMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetFutureCodeNames, with the reply on the observer.
     */
    public void getFutureCodeNames(Stock.Null request,
        StreamObserver<Stock.CodeNameList> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetFutureCodeNamesMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetFutureMainCodes, with the reply on the observer.
     */
    public void getFutureMainCodes(Stock.Null request,
        StreamObserver<Stock.CodeNameList> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetFutureMainCodesMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetQuote. Results come only through responseObserver; the method itself returns
     * nothing.
     */
    public void getQuote(Stock.Code request,
        StreamObserver<Stock.Quote> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetQuoteMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetQuoteByDate, reporting a Stock.Quote just as getQuote does.
     */
    public void getQuoteByDate(Stock.QuoteByDateArgs request,
        StreamObserver<Stock.Quote> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetQuoteByDateMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetQuotes; the whole Stock.QuoteList arrives in one onNext.
     */
    public void getQuotes(Stock.CodeList request,
        StreamObserver<Stock.QuoteList> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetQuotesMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetShortQuote, with a Stock.ShortQuote on the observer.
     */
    public void getShortQuote(Stock.Code request,
        StreamObserver<Stock.ShortQuote> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetShortQuoteMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetShortQuotes, with one Stock.ShortQuoteList on the observer.
     */
    public void getShortQuotes(Stock.CodeList request,
        StreamObserver<Stock.ShortQuoteList> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetShortQuotesMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetBaseQuote, with a Stock.BaseQuote on the observer.
     */
    public void getBaseQuote(Stock.Code request,
        StreamObserver<Stock.BaseQuote> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetBaseQuoteMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetBaseQuotes, with one Stock.BaseQuoteList on the observer.
     */
    public void getBaseQuotes(Stock.CodeList request,
        StreamObserver<Stock.BaseQuoteList> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetBaseQuotesMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetQuoteAll; the observer receives a parsed Stock.Bytes message.
     */
    public void getQuoteAll(Stock.Null request,
        StreamObserver<Stock.Bytes> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetQuoteAllMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetIndexQuote, with a Stock.IndexQuote on the observer.
     */
    public void getIndexQuote(Stock.Code request,
        StreamObserver<Stock.IndexQuote> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetIndexQuoteMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetIndexQuotes, with one Stock.IndexQuoteList on the observer.
     */
    public void getIndexQuotes(Stock.CodeList request,
        StreamObserver<Stock.IndexQuoteList> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetIndexQuotesMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async call on the path stock.Reader/GetFinacne, with a Stock.Finance on the observer.
     */
    public void getFinacne(Stock.Code request,
        StreamObserver<Stock.Finance> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetFinacneMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetSplits, with a Stock.SplitList on the observer.
     */
    public void getSplits(Stock.Code request,
        StreamObserver<Stock.SplitList> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetSplitsMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetSplitsIntro, with a Stock.SplitListIntro on the observer.
     */
    public void getSplitsIntro(Stock.Code request,
        StreamObserver<Stock.SplitListIntro> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetSplitsIntroMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetYellowKline, sending the Stock.KlineReq.
     */
    public void getYellowKline(Stock.KlineReq request,
        StreamObserver<Stock.YellowKlineList> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetYellowKlineMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetKline, sending the Stock.KlineReq and expecting a Stock.KlineList.
     */
    public void getKline(Stock.KlineReq request,
        StreamObserver<Stock.KlineList> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetKlineMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetDay5M1Kline; it needs only a Stock.Code, not a Stock.KlineReq.
     */
    public void getDay5M1Kline(Stock.Code request,
        StreamObserver<Stock.KlineList> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetDay5M1KlineMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetVersionLastime, sending a Stock.CodeType.
     */
    public void getVersionLastime(Stock.CodeType request,
        StreamObserver<Stock.VersionLastime> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetVersionLastimeMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetIncreases; the reply is a Stock.QuoteList.
     */
    public void getIncreases(Stock.IncreaseReq request,
        StreamObserver<Stock.QuoteList> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetIncreasesMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetCodeMembers; the Stock.CodeList it delivers can be passed straight to getQuotes.
     */
    public void getCodeMembers(Stock.Code request,
        StreamObserver<Stock.CodeList> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetCodeMembersMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetSymbol, with a Stock.Symbol on the observer.
     */
    public void getSymbol(Stock.Code request,
        StreamObserver<Stock.Symbol> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetSymbolMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetIndexStatus, with a Stock.IndexStat on the observer.
     */
    public void getIndexStatus(Stock.Code request,
        StreamObserver<Stock.IndexStat> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetIndexStatusMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async InfoAll, sending a Stock.KlineReq.
     */
    public void infoAll(Stock.KlineReq request,
        StreamObserver<Stock.StockInfoResp> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getInfoAllMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async ZJshowList, sending a Stock.Null.
     */
    public void zJshowList(Stock.Null request,
        StreamObserver<Stock.BaseQuoteList> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getZJshowListMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async ZJshowListAll, a separate path from zJshowList.
     */
    public void zJshowListAll(Stock.Null request,
        StreamObserver<Stock.BaseQuoteList> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getZJshowListAllMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetIndexYellow, with a Stock.ApiYellowKlineList on the observer.
     */
    public void getIndexYellow(Stock.KlineReq request,
        StreamObserver<Stock.ApiYellowKlineList> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetIndexYellowMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetBlockIncrease, with a Stock.BlockIncreaseResp on the observer.
     */
    public void getBlockIncrease(Stock.IncreaseReq request,
        StreamObserver<Stock.BlockIncreaseResp> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetBlockIncreaseMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetM1KlineWith29, with a Stock.KlineList on the observer.
     */
    public void getM1KlineWith29(Stock.KlineReq request,
        StreamObserver<Stock.KlineList> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetM1KlineWith29Method(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async SearchStock, with a Stock.SearchStockResult on the observer.
     */
    public void searchStock(Stock.SearchStockArgs request,
        StreamObserver<Stock.SearchStockResult> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getSearchStockMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetStats, sending a Stock.Null.
     */
    public void getStats(Stock.Null request,
        StreamObserver<Stock.StatsResult> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetStatsMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetStockBelongs, with a Stock.CodeNameList2 on the observer.
     */
    public void getStockBelongs(Stock.Code request,
        StreamObserver<Stock.CodeNameList2> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetStockBelongsMethod(), getCallOptions()), request, responseObserver);
    }

    /**
     * Async GetStocksBelongIndustry, sending a Stock.CodeList.
     */
    public void getStocksBelongIndustry(Stock.CodeList request,
        StreamObserver<Stock.CodeBelongs> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getGetStocksBelongIndustryMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Blocking client stub. Each method holds the calling thread until the single reply arrives. A
   * failed call, including a passed deadline, surfaces as a StatusRuntimeException rather than a
   * return value.
   */
  public static final class ReaderBlockingStub extends AbstractStub<ReaderBlockingStub> {
    /**
     * Private; obtained with default options through ReaderGrpc.newBlockingStub.
     */
    private ReaderBlockingStub(Channel channel) {
      super(channel);
    }

    /**
     * Used by build to carry changed options into a new instance.
     */
    public ReaderBlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Lets withDeadlineAfter and the other with-methods return a ReaderBlockingStub, keeping the
     * blocking method set.
     */
    @Override
    public ReaderBlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new ReaderBlockingStub(channel, callOptions);
    }

    /**
     * Returns the Stock.CodeNameList from stock.Reader/GetCodeNameAll once it arrives. It never
     * returns null for a failed call; it throws instead.
     */
    public Stock.CodeNameList getCodeNameAll(Stock.Null request) {
      // blockingUnaryCall takes the channel itself and creates and waits on the call internally,
      // unlike the async and future stubs, which create the ClientCall here.
      return blockingUnaryCall(
          getChannel(), getGetCodeNameAllMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetCodeNameAllV2; it waits just as getCodeNameAll does.
     */
    public Stock.CodeNameList getCodeNameAllV2(Stock.Null request) {
      return blockingUnaryCall(
          getChannel(), getGetCodeNameAllV2Method(), getCallOptions(), request);
    }

    /**
     * Blocking GetMarketCodeNameList.
     */
    public Stock.CodeNameList getMarketCodeNameList(Stock.MarketReq request) {
      return blockingUnaryCall(
          getChannel(), getGetMarketCodeNameListMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetCodeNames for a Stock.CodeNameMask.
     */
    public Stock.CodeNameList getCodeNames(Stock.CodeNameMask request) {
      return blockingUnaryCall(
          getChannel(), getGetCodeNamesMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetSHCodeNames.
     */
    public Stock.CodeNameList getSHCodeNames(Stock.Null request) {
      return blockingUnaryCall(
          getChannel(), getGetSHCodeNamesMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetFutureCodeNames.
     */
    public Stock.CodeNameList getFutureCodeNames(Stock.Null request) {
      return blockingUnaryCall(
          getChannel(), getGetFutureCodeNamesMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetFutureMainCodes.
     */
    public Stock.CodeNameList getFutureMainCodes(Stock.Null request) {
      return blockingUnaryCall(
          getChannel(), getGetFutureMainCodesMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetQuote: returns the Stock.Quote for the Stock.Code, or throws
     * StatusRuntimeException.
     */
    public Stock.Quote getQuote(Stock.Code request) {
      return blockingUnaryCall(
          getChannel(), getGetQuoteMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetQuoteByDate, returning a Stock.Quote like getQuote.
     */
    public Stock.Quote getQuoteByDate(Stock.QuoteByDateArgs request) {
      return blockingUnaryCall(
          getChannel(), getGetQuoteByDateMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetQuotes; the whole list arrives in one returned message.
     */
    public Stock.QuoteList getQuotes(Stock.CodeList request) {
      return blockingUnaryCall(
          getChannel(), getGetQuotesMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetShortQuote.
     */
    public Stock.ShortQuote getShortQuote(Stock.Code request) {
      return blockingUnaryCall(
          getChannel(), getGetShortQuoteMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetShortQuotes.
     */
    public Stock.ShortQuoteList getShortQuotes(Stock.CodeList request) {
      return blockingUnaryCall(
          getChannel(), getGetShortQuotesMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetBaseQuote.
     */
    public Stock.BaseQuote getBaseQuote(Stock.Code request) {
      return blockingUnaryCall(
          getChannel(), getGetBaseQuoteMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetBaseQuotes.
     */
    public Stock.BaseQuoteList getBaseQuotes(Stock.CodeList request) {
      return blockingUnaryCall(
          getChannel(), getGetBaseQuotesMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetQuoteAll, returning a parsed Stock.Bytes.
     */
    public Stock.Bytes getQuoteAll(Stock.Null request) {
      return blockingUnaryCall(
          getChannel(), getGetQuoteAllMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetIndexQuote.
     */
    public Stock.IndexQuote getIndexQuote(Stock.Code request) {
      return blockingUnaryCall(
          getChannel(), getGetIndexQuoteMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetIndexQuotes.
     */
    public Stock.IndexQuoteList getIndexQuotes(Stock.CodeList request) {
      return blockingUnaryCall(
          getChannel(), getGetIndexQuotesMethod(), getCallOptions(), request);
    }

    /**
     * Blocking call on the path stock.Reader/GetFinacne.
     */
    public Stock.Finance getFinacne(Stock.Code request) {
      return blockingUnaryCall(
          getChannel(), getGetFinacneMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetSplits.
     */
    public Stock.SplitList getSplits(Stock.Code request) {
      return blockingUnaryCall(
          getChannel(), getGetSplitsMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetSplitsIntro.
     */
    public Stock.SplitListIntro getSplitsIntro(Stock.Code request) {
      return blockingUnaryCall(
          getChannel(), getGetSplitsIntroMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetYellowKline.
     */
    public Stock.YellowKlineList getYellowKline(Stock.KlineReq request) {
      return blockingUnaryCall(
          getChannel(), getGetYellowKlineMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetKline.
     */
    public Stock.KlineList getKline(Stock.KlineReq request) {
      return blockingUnaryCall(
          getChannel(), getGetKlineMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetDay5M1Kline for a single Stock.Code.
     */
    public Stock.KlineList getDay5M1Kline(Stock.Code request) {
      return blockingUnaryCall(
          getChannel(), getGetDay5M1KlineMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetVersionLastime.
     */
    public Stock.VersionLastime getVersionLastime(Stock.CodeType request) {
      return blockingUnaryCall(
          getChannel(), getGetVersionLastimeMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetIncreases, returning a Stock.QuoteList.
     */
    public Stock.QuoteList getIncreases(Stock.IncreaseReq request) {
      return blockingUnaryCall(
          getChannel(), getGetIncreasesMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetCodeMembers; its Stock.CodeList result fits getQuotes and the other list-request
     * calls.
     */
    public Stock.CodeList getCodeMembers(Stock.Code request) {
      return blockingUnaryCall(
          getChannel(), getGetCodeMembersMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetSymbol.
     */
    public Stock.Symbol getSymbol(Stock.Code request) {
      return blockingUnaryCall(
          getChannel(), getGetSymbolMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetIndexStatus.
     */
    public Stock.IndexStat getIndexStatus(Stock.Code request) {
      return blockingUnaryCall(
          getChannel(), getGetIndexStatusMethod(), getCallOptions(), request);
    }

    /**
     * Blocking InfoAll.
     */
    public Stock.StockInfoResp infoAll(Stock.KlineReq request) {
      return blockingUnaryCall(
          getChannel(), getInfoAllMethod(), getCallOptions(), request);
    }

    /**
     * Blocking ZJshowList.
     */
    public Stock.BaseQuoteList zJshowList(Stock.Null request) {
      return blockingUnaryCall(
          getChannel(), getZJshowListMethod(), getCallOptions(), request);
    }

    /**
     * Blocking ZJshowListAll.
     */
    public Stock.BaseQuoteList zJshowListAll(Stock.Null request) {
      return blockingUnaryCall(
          getChannel(), getZJshowListAllMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetIndexYellow.
     */
    public Stock.ApiYellowKlineList getIndexYellow(Stock.KlineReq request) {
      return blockingUnaryCall(
          getChannel(), getGetIndexYellowMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetBlockIncrease.
     */
    public Stock.BlockIncreaseResp getBlockIncrease(Stock.IncreaseReq request) {
      return blockingUnaryCall(
          getChannel(), getGetBlockIncreaseMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetM1KlineWith29.
     */
    public Stock.KlineList getM1KlineWith29(Stock.KlineReq request) {
      return blockingUnaryCall(
          getChannel(), getGetM1KlineWith29Method(), getCallOptions(), request);
    }

    /**
     * Blocking SearchStock.
     */
    public Stock.SearchStockResult searchStock(Stock.SearchStockArgs request) {
      return blockingUnaryCall(
          getChannel(), getSearchStockMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetStats.
     */
    public Stock.StatsResult getStats(Stock.Null request) {
      return blockingUnaryCall(
          getChannel(), getGetStatsMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetStockBelongs.
     */
    public Stock.CodeNameList2 getStockBelongs(Stock.Code request) {
      return blockingUnaryCall(
          getChannel(), getGetStockBelongsMethod(), getCallOptions(), request);
    }

    /**
     * Blocking GetStocksBelongIndustry.
     */
    public Stock.CodeBelongs getStocksBelongIndustry(Stock.CodeList request) {
      return blockingUnaryCall(
          getChannel(), getGetStocksBelongIndustryMethod(), getCallOptions(), request);
    }
  }

  /**
   * Future client stub. Each method starts the call and returns a ListenableFuture straight away.
   * The future completes with the reply or fails with the call's status exception, and cancelling
   * it cancels the underlying call.
   */
  public static final class ReaderFutureStub extends AbstractStub<ReaderFutureStub> {
    /**
     * Private; obtained with default options through ReaderGrpc.newFutureStub.
     */
    private ReaderFutureStub(Channel channel) {
      super(channel);
    }

    /**
     * Used by build to carry changed options into a new instance.
     */
    public ReaderFutureStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Lets the with-methods return a ReaderFutureStub, keeping the future-returning method set.
     */
    @Override
    public ReaderFutureStub build(Channel channel,
        CallOptions callOptions) {
      return new ReaderFutureStub(channel, callOptions);
    }

    /**
     * Starts stock.Reader/GetCodeNameAll and returns a future for its Stock.CodeNameList. Calling
     * get on it blocks much as the blocking stub does, but listeners can be attached instead.
     */
    public ListenableFuture<Stock.CodeNameList> getCodeNameAll(
        Stock.Null request) {
      // The ClientCall is created here with this stub's options; futureUnaryCall sends the request
      // and ties the call to the returned future.
      return futureUnaryCall(
          getChannel().newCall(getGetCodeNameAllMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetCodeNameAllV2.
     */
    public ListenableFuture<Stock.CodeNameList> getCodeNameAllV2(
        Stock.Null request) {
      return futureUnaryCall(
          getChannel().newCall(getGetCodeNameAllV2Method(), getCallOptions()), request);
    }

    /**
     * Future for GetMarketCodeNameList.
     */
    public ListenableFuture<Stock.CodeNameList> getMarketCodeNameList(
        Stock.MarketReq request) {
      return futureUnaryCall(
          getChannel().newCall(getGetMarketCodeNameListMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetCodeNames.
     */
    public ListenableFuture<Stock.CodeNameList> getCodeNames(
        Stock.CodeNameMask request) {
      return futureUnaryCall(
          getChannel().newCall(getGetCodeNamesMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetSHCodeNames.
     */
    public ListenableFuture<Stock.CodeNameList> getSHCodeNames(
        Stock.Null request) {
      return futureUnaryCall(
          getChannel().newCall(getGetSHCodeNamesMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetFutureCodeNames.
     */
    public ListenableFuture<Stock.CodeNameList> getFutureCodeNames(
        Stock.Null request) {
      return futureUnaryCall(
          getChannel().newCall(getGetFutureCodeNamesMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetFutureMainCodes.
     */
    public ListenableFuture<Stock.CodeNameList> getFutureMainCodes(
        Stock.Null request) {
      return futureUnaryCall(
          getChannel().newCall(getGetFutureMainCodesMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetQuote. Several such futures can run at once and be combined, for example with
     * Guava's Futures helpers.
     */
    public ListenableFuture<Stock.Quote> getQuote(
        Stock.Code request) {
      return futureUnaryCall(
          getChannel().newCall(getGetQuoteMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetQuoteByDate.
     */
    public ListenableFuture<Stock.Quote> getQuoteByDate(
        Stock.QuoteByDateArgs request) {
      return futureUnaryCall(
          getChannel().newCall(getGetQuoteByDateMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetQuotes; it completes with one Stock.QuoteList.
     */
    public ListenableFuture<Stock.QuoteList> getQuotes(
        Stock.CodeList request) {
      return futureUnaryCall(
          getChannel().newCall(getGetQuotesMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetShortQuote.
     */
    public ListenableFuture<Stock.ShortQuote> getShortQuote(
        Stock.Code request) {
      return futureUnaryCall(
          getChannel().newCall(getGetShortQuoteMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetShortQuotes.
     */
    public ListenableFuture<Stock.ShortQuoteList> getShortQuotes(
        Stock.CodeList request) {
      return futureUnaryCall(
          getChannel().newCall(getGetShortQuotesMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetBaseQuote.
     */
    public ListenableFuture<Stock.BaseQuote> getBaseQuote(
        Stock.Code request) {
      return futureUnaryCall(
          getChannel().newCall(getGetBaseQuoteMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetBaseQuotes.
     */
    public ListenableFuture<Stock.BaseQuoteList> getBaseQuotes(
        Stock.CodeList request) {
      return futureUnaryCall(
          getChannel().newCall(getGetBaseQuotesMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetQuoteAll, completing with a Stock.Bytes message.
     */
    public ListenableFuture<Stock.Bytes> getQuoteAll(
        Stock.Null request) {
      return futureUnaryCall(
          getChannel().newCall(getGetQuoteAllMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetIndexQuote.
     */
    public ListenableFuture<Stock.IndexQuote> getIndexQuote(
        Stock.Code request) {
      return futureUnaryCall(
          getChannel().newCall(getGetIndexQuoteMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetIndexQuotes.
     */
    public ListenableFuture<Stock.IndexQuoteList> getIndexQuotes(
        Stock.CodeList request) {
      return futureUnaryCall(
          getChannel().newCall(getGetIndexQuotesMethod(), getCallOptions()), request);
    }

    /**
     * Future for the path stock.Reader/GetFinacne.
     */
    public ListenableFuture<Stock.Finance> getFinacne(
        Stock.Code request) {
      return futureUnaryCall(
          getChannel().newCall(getGetFinacneMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetSplits.
     */
    public ListenableFuture<Stock.SplitList> getSplits(
        Stock.Code request) {
      return futureUnaryCall(
          getChannel().newCall(getGetSplitsMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetSplitsIntro.
     */
    public ListenableFuture<Stock.SplitListIntro> getSplitsIntro(
        Stock.Code request) {
      return futureUnaryCall(
          getChannel().newCall(getGetSplitsIntroMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetYellowKline.
     */
    public ListenableFuture<Stock.YellowKlineList> getYellowKline(
        Stock.KlineReq request) {
      return futureUnaryCall(
          getChannel().newCall(getGetYellowKlineMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetKline.
     */
    public ListenableFuture<Stock.KlineList> getKline(
        Stock.KlineReq request) {
      return futureUnaryCall(
          getChannel().newCall(getGetKlineMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetDay5M1Kline.
     */
    public ListenableFuture<Stock.KlineList> getDay5M1Kline(
        Stock.Code request) {
      return futureUnaryCall(
          getChannel().newCall(getGetDay5M1KlineMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetVersionLastime.
     */
    public ListenableFuture<Stock.VersionLastime> getVersionLastime(
        Stock.CodeType request) {
      return futureUnaryCall(
          getChannel().newCall(getGetVersionLastimeMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetIncreases.
     */
    public ListenableFuture<Stock.QuoteList> getIncreases(
        Stock.IncreaseReq request) {
      return futureUnaryCall(
          getChannel().newCall(getGetIncreasesMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetCodeMembers.
     */
    public ListenableFuture<Stock.CodeList> getCodeMembers(
        Stock.Code request) {
      return futureUnaryCall(
          getChannel().newCall(getGetCodeMembersMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetSymbol.
     */
    public ListenableFuture<Stock.Symbol> getSymbol(
        Stock.Code request) {
      return futureUnaryCall(
          getChannel().newCall(getGetSymbolMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetIndexStatus.
     */
    public ListenableFuture<Stock.IndexStat> getIndexStatus(
        Stock.Code request) {
      return futureUnaryCall(
          getChannel().newCall(getGetIndexStatusMethod(), getCallOptions()), request);
    }

    /**
     * Future for InfoAll.
     */
    public ListenableFuture<Stock.StockInfoResp> infoAll(
        Stock.KlineReq request) {
      return futureUnaryCall(
          getChannel().newCall(getInfoAllMethod(), getCallOptions()), request);
    }

    /**
     * Future for ZJshowList.
     */
    public ListenableFuture<Stock.BaseQuoteList> zJshowList(
        Stock.Null request) {
      return futureUnaryCall(
          getChannel().newCall(getZJshowListMethod(), getCallOptions()), request);
    }

    /**
     * Future for ZJshowListAll.
     */
    public ListenableFuture<Stock.BaseQuoteList> zJshowListAll(
        Stock.Null request) {
      return futureUnaryCall(
          getChannel().newCall(getZJshowListAllMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetIndexYellow.
     */
    public ListenableFuture<Stock.ApiYellowKlineList> getIndexYellow(
        Stock.KlineReq request) {
      return futureUnaryCall(
          getChannel().newCall(getGetIndexYellowMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetBlockIncrease.
     */
    public ListenableFuture<Stock.BlockIncreaseResp> getBlockIncrease(
        Stock.IncreaseReq request) {
      return futureUnaryCall(
          getChannel().newCall(getGetBlockIncreaseMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetM1KlineWith29.
     */
    public ListenableFuture<Stock.KlineList> getM1KlineWith29(
        Stock.KlineReq request) {
      return futureUnaryCall(
          getChannel().newCall(getGetM1KlineWith29Method(), getCallOptions()), request);
    }

    /**
     * Future for SearchStock.
     */
    public ListenableFuture<Stock.SearchStockResult> searchStock(
        Stock.SearchStockArgs request) {
      return futureUnaryCall(
          getChannel().newCall(getSearchStockMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetStats.
     */
    public ListenableFuture<Stock.StatsResult> getStats(
        Stock.Null request) {
      return futureUnaryCall(
          getChannel().newCall(getGetStatsMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetStockBelongs.
     */
    public ListenableFuture<Stock.CodeNameList2> getStockBelongs(
        Stock.Code request) {
      return futureUnaryCall(
          getChannel().newCall(getGetStockBelongsMethod(), getCallOptions()), request);
    }

    /**
     * Future for GetStocksBelongIndustry.
     */
    public ListenableFuture<Stock.CodeBelongs> getStocksBelongIndustry(
        Stock.CodeList request) {
      return futureUnaryCall(
          getChannel().newCall(getGetStocksBelongIndustryMethod(), getCallOptions()), request);
    }
  }

  /**
   * Ids that tie a binding in bindService to a case in MethodHandlers.invoke; they never go on the
   * wire. They run from 0 to 37 with no gaps or repeats, in the same order as the descriptors.
   * Being compile-time constants is what lets them serve as switch labels.
   */
  public static final int METHODID_GET_CODE_NAME_ALL = 0;
  public static final int METHODID_GET_CODE_NAME_ALL_V2 = 1;
  public static final int METHODID_GET_MARKET_CODE_NAME_LIST = 2;
  public static final int METHODID_GET_CODE_NAMES = 3;
  public static final int METHODID_GET_SHCODE_NAMES = 4;
  public static final int METHODID_GET_FUTURE_CODE_NAMES = 5;
  public static final int METHODID_GET_FUTURE_MAIN_CODES = 6;
  public static final int METHODID_GET_QUOTE = 7;
  public static final int METHODID_GET_QUOTE_BY_DATE = 8;
  public static final int METHODID_GET_QUOTES = 9;
  public static final int METHODID_GET_SHORT_QUOTE = 10;
  public static final int METHODID_GET_SHORT_QUOTES = 11;
  public static final int METHODID_GET_BASE_QUOTE = 12;
  public static final int METHODID_GET_BASE_QUOTES = 13;
  public static final int METHODID_GET_QUOTE_ALL = 14;
  public static final int METHODID_GET_INDEX_QUOTE = 15;
  public static final int METHODID_GET_INDEX_QUOTES = 16;
  public static final int METHODID_GET_FINACNE = 17;
  public static final int METHODID_GET_SPLITS = 18;
  public static final int METHODID_GET_SPLITS_INTRO = 19;
  public static final int METHODID_GET_YELLOW_KLINE = 20;
  public static final int METHODID_GET_KLINE = 21;
  public static final int METHODID_GET_DAY5M1KLINE = 22;
  public static final int METHODID_GET_VERSION_LASTIME = 23;
  public static final int METHODID_GET_INCREASES = 24;
  public static final int METHODID_GET_CODE_MEMBERS = 25;
  public static final int METHODID_GET_SYMBOL = 26;
  public static final int METHODID_GET_INDEX_STATUS = 27;
  public static final int METHODID_INFO_ALL = 28;
  public static final int METHODID_ZJSHOW_LIST = 29;
  public static final int METHODID_ZJSHOW_LIST_ALL = 30;
  public static final int METHODID_GET_INDEX_YELLOW = 31;
  public static final int METHODID_GET_BLOCK_INCREASE = 32;
  public static final int METHODID_GET_M1KLINE_WITH29 = 33;
  public static final int METHODID_SEARCH_STOCK = 34;
  public static final int METHODID_GET_STATS = 35;
  public static final int METHODID_GET_STOCK_BELONGS = 36;
  /**
   * Highest id. A new call needs a fresh value here, a case in invoke, an addMethod in bindService
   * and an entry in getServiceDescriptor.
   */
  public static final int METHODID_GET_STOCKS_BELONG_INDUSTRY = 37;

  /**
   * Single dispatcher type for every method of the service; the id chosen at construction decides
   * which implementation method it calls. It implements all four server method interfaces. Because
   * bindService wraps each instance with the unary asyncUnaryCall, only the request-taking invoke
   * is reached for the registered methods.
   */
  public static final class MethodHandlers<Req, Resp> implements
      UnaryMethod<Req, Resp>,
      ServerStreamingMethod<Req, Resp>,
      ClientStreamingMethod<Req, Resp>,
      BidiStreamingMethod<Req, Resp> {
    /**
     * The implementation that dispatched calls go to. bindService creates one MethodHandlers per
     * method, and all of them point at the same instance.
     */
    public final ReaderImplBase serviceImpl;
    /**
     * Selects the switch case in invoke; it is fixed for the object's lifetime.
     */
    public final int methodId;

    /**
     * The id is not checked here. A value outside 0 to 37 fails only later, when invoke reaches
     * the default branch.
     */
    public MethodHandlers(ReaderImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * Request-taking entry point, which satisfies both UnaryMethod and ServerStreamingMethod since
     * they share this signature. The unchecked casts hold only because bindService paired this id
     * with a descriptor whose marshaller produces the cast type. For example, id 7 was bound with
     * getGetQuoteMethod, so the request is a Stock.Code.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void invoke(Req request, StreamObserver<Resp> responseObserver) {
      // Each case casts the request to its message type and narrows the observer to the matching
      // response type before handing both to the implementation.
      switch (methodId) {
        case METHODID_GET_CODE_NAME_ALL:
          serviceImpl.getCodeNameAll((Stock.Null) request,
              (StreamObserver<Stock.CodeNameList>) responseObserver);
          // Each case ends in break. Falling through would call a second implementation method
          // with a request of the wrong type.
          break;
        case METHODID_GET_CODE_NAME_ALL_V2:
          serviceImpl.getCodeNameAllV2((Stock.Null) request,
              (StreamObserver<Stock.CodeNameList>) responseObserver);
          break;
        case METHODID_GET_MARKET_CODE_NAME_LIST:
          serviceImpl.getMarketCodeNameList((Stock.MarketReq) request,
              (StreamObserver<Stock.CodeNameList>) responseObserver);
          break;
        case METHODID_GET_CODE_NAMES:
          serviceImpl.getCodeNames((Stock.CodeNameMask) request,
              (StreamObserver<Stock.CodeNameList>) responseObserver);
          break;
        case METHODID_GET_SHCODE_NAMES:
          serviceImpl.getSHCodeNames((Stock.Null) request,
              (StreamObserver<Stock.CodeNameList>) responseObserver);
          break;
        case METHODID_GET_FUTURE_CODE_NAMES:
          serviceImpl.getFutureCodeNames((Stock.Null) request,
              (StreamObserver<Stock.CodeNameList>) responseObserver);
          break;
        case METHODID_GET_FUTURE_MAIN_CODES:
          serviceImpl.getFutureMainCodes((Stock.Null) request,
              (StreamObserver<Stock.CodeNameList>) responseObserver);
          break;
        // Worked case: a stock.Reader/GetQuote request arrives here with methodId 7, is cast to
        // Stock.Code, and goes with a StreamObserver<Stock.Quote> to serviceImpl.getQuote.
        case METHODID_GET_QUOTE:
          serviceImpl.getQuote((Stock.Code) request,
              (StreamObserver<Stock.Quote>) responseObserver);
          break;
        case METHODID_GET_QUOTE_BY_DATE:
          serviceImpl.getQuoteByDate((Stock.QuoteByDateArgs) request,
              (StreamObserver<Stock.Quote>) responseObserver);
          break;
        case METHODID_GET_QUOTES:
          serviceImpl.getQuotes((Stock.CodeList) request,
              (StreamObserver<Stock.QuoteList>) responseObserver);
          break;
        case METHODID_GET_SHORT_QUOTE:
          serviceImpl.getShortQuote((Stock.Code) request,
              (StreamObserver<Stock.ShortQuote>) responseObserver);
          break;
        case METHODID_GET_SHORT_QUOTES:
          serviceImpl.getShortQuotes((Stock.CodeList) request,
              (StreamObserver<Stock.ShortQuoteList>) responseObserver);
          break;
        case METHODID_GET_BASE_QUOTE:
          serviceImpl.getBaseQuote((Stock.Code) request,
              (StreamObserver<Stock.BaseQuote>) responseObserver);
          break;
        case METHODID_GET_BASE_QUOTES:
          serviceImpl.getBaseQuotes((Stock.CodeList) request,
              (StreamObserver<Stock.BaseQuoteList>) responseObserver);
          break;
        case METHODID_GET_QUOTE_ALL:
          serviceImpl.getQuoteAll((Stock.Null) request,
              (StreamObserver<Stock.Bytes>) responseObserver);
          break;
        case METHODID_GET_INDEX_QUOTE:
          serviceImpl.getIndexQuote((Stock.Code) request,
              (StreamObserver<Stock.IndexQuote>) responseObserver);
          break;
        case METHODID_GET_INDEX_QUOTES:
          serviceImpl.getIndexQuotes((Stock.CodeList) request,
              (StreamObserver<Stock.IndexQuoteList>) responseObserver);
          break;
        case METHODID_GET_FINACNE:
          serviceImpl.getFinacne((Stock.Code) request,
              (StreamObserver<Stock.Finance>) responseObserver);
          break;
        case METHODID_GET_SPLITS:
          serviceImpl.getSplits((Stock.Code) request,
              (StreamObserver<Stock.SplitList>) responseObserver);
          break;
        case METHODID_GET_SPLITS_INTRO:
          serviceImpl.getSplitsIntro((Stock.Code) request,
              (StreamObserver<Stock.SplitListIntro>) responseObserver);
          break;
        case METHODID_GET_YELLOW_KLINE:
          serviceImpl.getYellowKline((Stock.KlineReq) request,
              (StreamObserver<Stock.YellowKlineList>) responseObserver);
          break;
        case METHODID_GET_KLINE:
          serviceImpl.getKline((Stock.KlineReq) request,
              (StreamObserver<Stock.KlineList>) responseObserver);
          break;
        case METHODID_GET_DAY5M1KLINE:
          serviceImpl.getDay5M1Kline((Stock.Code) request,
              (StreamObserver<Stock.KlineList>) responseObserver);
          break;
        case METHODID_GET_VERSION_LASTIME:
          serviceImpl.getVersionLastime((Stock.CodeType) request,
              (StreamObserver<Stock.VersionLastime>) responseObserver);
          break;
        case METHODID_GET_INCREASES:
          serviceImpl.getIncreases((Stock.IncreaseReq) request,
              (StreamObserver<Stock.QuoteList>) responseObserver);
          break;
        case METHODID_GET_CODE_MEMBERS:
          serviceImpl.getCodeMembers((Stock.Code) request,
              (StreamObserver<Stock.CodeList>) responseObserver);
          break;
        case METHODID_GET_SYMBOL:
          serviceImpl.getSymbol((Stock.Code) request,
              (StreamObserver<Stock.Symbol>) responseObserver);
          break;
        case METHODID_GET_INDEX_STATUS:
          serviceImpl.getIndexStatus((Stock.Code) request,
              (StreamObserver<Stock.IndexStat>) responseObserver);
          break;
        case METHODID_INFO_ALL:
          serviceImpl.infoAll((Stock.KlineReq) request,
              (StreamObserver<Stock.StockInfoResp>) responseObserver);
          break;
        case METHODID_ZJSHOW_LIST:
          serviceImpl.zJshowList((Stock.Null) request,
              (StreamObserver<Stock.BaseQuoteList>) responseObserver);
          break;
        case METHODID_ZJSHOW_LIST_ALL:
          serviceImpl.zJshowListAll((Stock.Null) request,
              (StreamObserver<Stock.BaseQuoteList>) responseObserver);
          break;
        case METHODID_GET_INDEX_YELLOW:
          serviceImpl.getIndexYellow((Stock.KlineReq) request,
              (StreamObserver<Stock.ApiYellowKlineList>) responseObserver);
          break;
        case METHODID_GET_BLOCK_INCREASE:
          serviceImpl.getBlockIncrease((Stock.IncreaseReq) request,
              (StreamObserver<Stock.BlockIncreaseResp>) responseObserver);
          break;
        case METHODID_GET_M1KLINE_WITH29:
          serviceImpl.getM1KlineWith29((Stock.KlineReq) request,
              (StreamObserver<Stock.KlineList>) responseObserver);
          break;
        // Id 34 routes to searchStock; a wrong id in bindService would instead cast
        // Stock.SearchStockArgs to some other type and throw ClassCastException.
        case METHODID_SEARCH_STOCK:
          serviceImpl.searchStock((Stock.SearchStockArgs) request,
              (StreamObserver<Stock.SearchStockResult>) responseObserver);
          break;
        case METHODID_GET_STATS:
          serviceImpl.getStats((Stock.Null) request,
              (StreamObserver<Stock.StatsResult>) responseObserver);
          break;
        case METHODID_GET_STOCK_BELONGS:
          serviceImpl.getStockBelongs((Stock.Code) request,
              (StreamObserver<Stock.CodeNameList2>) responseObserver);
          break;
        case METHODID_GET_STOCKS_BELONG_INDUSTRY:
          serviceImpl.getStocksBelongIndustry((Stock.CodeList) request,
              (StreamObserver<Stock.CodeBelongs>) responseObserver);
          break;
        // Reached only by an id with no case, meaning one added to bindService without a matching
        // case here.
        default:
          throw new AssertionError();
      }
    }

    /**
     * Observer-returning entry point required by ClientStreamingMethod and BidiStreamingMethod. It
     * has no cases, so it throws AssertionError for every id. It is not reached for any method
     * bindService registers, since all of them are unary.
     */
    @Override
    @SuppressWarnings("unchecked")
    public StreamObserver<Req> invoke(
        StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Cache for the service-wide descriptor, null until getServiceDescriptor first succeeds. It is
   * volatile for the same safe-publication reason as the per-method caches.
   */
  public static volatile ServiceDescriptor serviceDescriptor;

  /**
   * Returns the ServiceDescriptor listing all 38 methods under SERVICE_NAME. bindService hands it
   * to ServerServiceDefinition.builder, and reflection or health tooling can read it as well.
   */
  public static ServiceDescriptor getServiceDescriptor() {
    // Unlocked first check, like the per-method getters. With no local copy, the field is read
    // again at the return.
    if (serviceDescriptor == null) {
      // Same class monitor as the descriptor getters. Java monitors are reentrant, so the getters
      // called inside can take it again without deadlock.
      synchronized (ReaderGrpc.class) {
        // Second check, so threads that waited on the lock reuse the descriptor the first thread
        // built.
        if (serviceDescriptor == null) {
          // Adds the descriptors through their getters, reusing the cached instances that the
          // stubs and bindService also use, which the identity check in ServerServiceDefinition
          // requires. The builder rejects a method from another service or a repeated method name,
          // so such a mistake fails here on first use rather than at call time.
          serviceDescriptor = ServiceDescriptor.newBuilder(SERVICE_NAME)
                  .addMethod(getGetCodeNameAllMethod())
                  .addMethod(getGetCodeNameAllV2Method())
                  .addMethod(getGetMarketCodeNameListMethod())
                  .addMethod(getGetCodeNamesMethod())
                  .addMethod(getGetSHCodeNamesMethod())
                  .addMethod(getGetFutureCodeNamesMethod())
                  .addMethod(getGetFutureMainCodesMethod())
                  .addMethod(getGetQuoteMethod())
                  .addMethod(getGetQuoteByDateMethod())
                  .addMethod(getGetQuotesMethod())
                  .addMethod(getGetShortQuoteMethod())
                  .addMethod(getGetShortQuotesMethod())
                  .addMethod(getGetBaseQuoteMethod())
                  .addMethod(getGetBaseQuotesMethod())
                  .addMethod(getGetQuoteAllMethod())
                  .addMethod(getGetIndexQuoteMethod())
                  .addMethod(getGetIndexQuotesMethod())
                  .addMethod(getGetFinacneMethod())
                  .addMethod(getGetSplitsMethod())
                  .addMethod(getGetSplitsIntroMethod())
                  .addMethod(getGetYellowKlineMethod())
                  .addMethod(getGetKlineMethod())
                  .addMethod(getGetDay5M1KlineMethod())
                  .addMethod(getGetVersionLastimeMethod())
                  .addMethod(getGetIncreasesMethod())
                  .addMethod(getGetCodeMembersMethod())
                  .addMethod(getGetSymbolMethod())
                  .addMethod(getGetIndexStatusMethod())
                  .addMethod(getInfoAllMethod())
                  .addMethod(getZJshowListMethod())
                  .addMethod(getZJshowListAllMethod())
                  .addMethod(getGetIndexYellowMethod())
                  .addMethod(getGetBlockIncreaseMethod())
                  .addMethod(getGetM1KlineWith29Method())
                  .addMethod(getSearchStockMethod())
                  .addMethod(getGetStatsMethod())
                  .addMethod(getGetStockBelongsMethod())
                  .addMethod(getGetStocksBelongIndustryMethod())
                  .build();
        }
      }
    }
    // After the first successful build, later calls return from here without taking the lock.
    return serviceDescriptor;
  }
}

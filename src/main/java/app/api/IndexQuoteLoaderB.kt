/*
 * Returns getIndexQuote's reply for code, using the stub passed in rather than StockGrpcClient's.
 */
package app.api

import stock.ReaderGrpc
import stock.Stock

class IndexQuoteLoaderB(private val stub: ReaderGrpc.ReaderBlockingStub, private val code: Stock.Code) : () -> Stock.IndexQuote {
	override fun invoke() = stub.getIndexQuote(code)
}

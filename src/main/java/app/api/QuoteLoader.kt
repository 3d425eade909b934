/*
 * Returns getQuote's reply for code, using the stub passed in.
 */
package app.api

import stock.ReaderGrpc
import stock.Stock

class QuoteLoader(private val stub: ReaderGrpc.ReaderBlockingStub, private val code: Stock.Code) : () -> Stock.Quote {
	override fun invoke() = stub.getQuote(code)
}

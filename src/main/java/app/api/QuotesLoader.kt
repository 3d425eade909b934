/*
 * Reads codeList's element as a Stock.CodeList on each invoke, sends it to getQuotes on the given
 * stub and returns the Quote list.
 */
package app.api

import kotlin.jvm.internal.Ref
import stock.ReaderGrpc
import stock.Stock

class QuotesLoader(private val stub: ReaderGrpc.ReaderBlockingStub, private val codeList: Ref.ObjectRef<Any>) : () -> MutableList<Stock.Quote> {
	override fun invoke() = stub.getQuotes(codeList.element as Stock.CodeList).run { listList }
}

/*
 * Reads codeList's element as a Stock.CodeList on each invoke, so later changes to the ref are
 * seen, then returns getBaseQuotes' list.
 */
package app.api

import kotlin.jvm.internal.Ref
import stock.Stock

class BaseQuotesLoader(private val codeList: Ref.ObjectRef<Any>) : () -> List<Stock.BaseQuote> {
    override fun invoke(): List<Stock.BaseQuote> {
        val baseQuotes = StockGrpcClient.getBlockStub().getBaseQuotes(codeList.element as Stock.CodeList)
        return baseQuotes.listList
    }
}

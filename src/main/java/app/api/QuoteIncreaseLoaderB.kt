/*
 * Casts requestVol's element to Stock.IncreaseReq each time invoke runs, sends it to getIncreases
 * and returns the reply's Quote list.
 */
package app.api

import kotlin.jvm.internal.Ref
import stock.Stock

class QuoteIncreaseLoaderB(private val requestVol: Ref.ObjectRef<Any>) : () -> List<Stock.Quote> {
    override fun invoke(): List<Stock.Quote> {
        val increases = StockGrpcClient.getBlockStub().getIncreases(requestVol.element as Stock.IncreaseReq)
        return increases.listList
    }
}

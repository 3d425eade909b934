/*
 * Returns the list from zJshowListAll, called with a default Stock.Null; instance holds one shared
 * loader.
 */
package app.api

import stock.Stock

class BaseQuoteAllLoader : () -> MutableList<Stock.BaseQuote> {
	override fun invoke() = StockGrpcClient.getBlockStub().zJshowListAll(Stock.Null .newBuilder().build()).listList
	companion object {
        val instance = BaseQuoteAllLoader()
	}
}

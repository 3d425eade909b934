/*
 * Returns the list from zJshowList, called with a default Stock.Null; instance holds one shared
 * loader.
 */
package app.api

import stock.Stock

class BaseQuoteListLoader : () -> MutableList<Stock.BaseQuote> {
	override fun invoke() = StockGrpcClient.getBlockStub().zJshowList(Stock.Null .newBuilder().build()).listList
	companion object {
        val instance = BaseQuoteListLoader()
	}
}

/*
 * Sends req to getKline and returns the reply's Kline list.
 */
package app.api

import stock.Stock

class KlineLoaderB(private val req: Stock.KlineReq) : () -> MutableList<Stock.Kline> {
	override fun invoke() = StockGrpcClient.getBlockStub().getKline(req).run { listList }
}

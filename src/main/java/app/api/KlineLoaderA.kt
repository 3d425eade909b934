/*
 * Sends req to getM1KlineWith29 and returns the reply's Kline list.
 */
package app.api

import stock.Stock

class KlineLoaderA(private val req: Stock.KlineReq) : () -> MutableList<Stock.Kline> {
	override fun invoke() = StockGrpcClient.getBlockStub().getM1KlineWith29(req).run { listList }
}

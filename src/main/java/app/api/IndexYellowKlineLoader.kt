/*
 * Sends req to getIndexYellow on the block stub and returns the reply's ApiYellowKlineItem list.
 */
package app.api

import stock.Stock

class IndexYellowKlineLoader(private val req: Stock.KlineReq) : () -> MutableList<Stock.ApiYellowKlineItem> {
	override fun invoke() = StockGrpcClient.getBlockStub().getIndexYellow(req).run { listList }
}

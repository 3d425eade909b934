/*
 * Returns the data field of getStats' reply to a default Stock.Null; instance holds one shared
 * loader.
 */
package app.api

import stock.Stock

class StatsLoader : () -> Stock.Stats {
	override fun invoke() = StockGrpcClient.getBlockStub().getStats(Stock.Null.newBuilder().build()).data
	companion object {
        val instance = StatsLoader()
	}
}

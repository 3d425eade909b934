/*
 * Returns getLeaderCount's BlockLeaderCount for code, through StockGrpcClient.leaderReadStub
 * instead of the block stub.
 */
package app.api

import stock.Stock

class LeaderCountLoader(private val code: Stock.Code) : () -> Stock.BlockLeaderCount {
    override fun invoke(): Stock.BlockLeaderCount {
        return StockGrpcClient.leaderReadStub.getLeaderCount(code)
    }
}

/*
 * Casts requestVol's element to Stock.IncreaseReq each time invoke runs, sends it to
 * getBlockIncrease and returns the reply's BlockIncrease list.
 */
package app.api

import kotlin.jvm.internal.Ref
import stock.Stock

class BlockIncreaseLoader(private val requestVol: Ref.ObjectRef<Any>) : () -> List<Stock.BlockIncrease> {
    override fun invoke(): List<Stock.BlockIncrease> {
        val blockIncrease = StockGrpcClient.getBlockStub().getBlockIncrease(requestVol.element as Stock.IncreaseReq)
        return blockIncrease.listList
    }
}

/*
 * Returns the whole CodeNameList reply of getCodeNameAllV2 for a default Stock.Null; instance
 * holds one shared loader.
 */
package app.api

import stock.Stock

class CodeNameAllLoader() : () -> Stock.CodeNameList {
    override fun invoke(): Stock.CodeNameList {
        return StockGrpcClient.getBlockStub().getCodeNameAllV2(Stock.Null.newBuilder().build())
    }

    companion object {
        val instance = CodeNameAllLoader()
    }
}

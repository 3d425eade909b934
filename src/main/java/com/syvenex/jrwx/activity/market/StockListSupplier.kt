/*
 * When invoked, returns the stock code list obtained from AccessGuard.getStockCodes.
 */
package com.syvenex.jrwx.activity.market

import app.quota.AccessGuard

object StockListSupplier : () -> ArrayList<String> {

    override fun invoke(): ArrayList<String> {
        val stockCodes = AccessGuard.getStockCodes()

        return stockCodes
    }
}

/*
 * Returns the member list from getCodeMembers for the Stock.Code fixed at construction.
 */
package app.api

import stock.Stock

class CodeMembersLoader(private val code: Stock.Code) : () -> List<String> {
    override fun invoke(): List<String> {
        val codeMembers = StockGrpcClient.getBlockStub().getCodeMembers(code)
        return codeMembers.listList
    }
}

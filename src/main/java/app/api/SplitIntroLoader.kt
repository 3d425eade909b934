/*
 * Returns the SplitIntro list from getSplitsIntro for code, using the stub passed in.
 */
package app.api

import stock.ReaderGrpc
import stock.Stock

class SplitIntroLoader(private val stub: ReaderGrpc.ReaderBlockingStub, private val code: Stock.Code) : () -> MutableList<Stock.SplitIntro> {
	override fun invoke() = stub.getSplitsIntro(code).run { listList }
}

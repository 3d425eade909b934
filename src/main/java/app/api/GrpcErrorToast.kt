/*
 * Runnable that shows a centered toast made of a fixed prefix plus the exception's toString().
 */
package app.api

import app.util.ToastUtils

class GrpcErrorToast(private val exception: Exception)  : Runnable {
	override fun run() {
		ToastUtils.showCenteredMessage("grpc异常：" + exception.toString())
	}
}

/*
 * Fetches base quotes for three fixed index codes on the IO dispatcher. It turns each quote into
 * an IndexList.DataBean with close, change and change rate, and publishes the list through
 * indexListLD.
 */
package app.kline

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.api.StockGrpcClient
import app.common.StockUtils

import com.syvenex.jrwx.model.IndexList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class KlineViewModel : ViewModel() {
    //index列表
    val indexListLD = MutableLiveData<ArrayList<IndexList.DataBean>>()
    suspend fun getIndexList() {
        withContext(Dispatchers.IO) {
            val listData: ArrayList<IndexList.DataBean> = ArrayList()
            val list = arrayListOf("sh000001", "sz399001", "sz399006")
            // If the quote call returns null, the loop is skipped and an empty list is still
            // posted.
            StockGrpcClient.getBaseQuotes(list)?.let {
                for (quotes in it) {
                    var dataBean = IndexList.DataBean()
                    dataBean.name = quotes.name
                    dataBean.code = quotes.code
                    var changeValue =
                        StockUtils.calcChange(quotes.close, quotes.preClose)
                    dataBean.close = quotes.close.toDouble()
                    dataBean.inc = changeValue[0].toDouble()
                    dataBean.incrate = changeValue[1].toDouble()
                    listData.add(dataBean)
                }
            }
            // postValue is used rather than setValue because this block runs on an IO thread, not
            // the main thread.
            indexListLD.postValue(listData)

        }
    }

}

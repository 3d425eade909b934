/*
 * Gson type token keeping List<BollList.DataBean> at runtime, since plain generics lose their
 * element type.
 */
package app.quota

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.market.quota.BollList

class BollDataBeanListToken: TypeToken<List<BollList.DataBean>>()

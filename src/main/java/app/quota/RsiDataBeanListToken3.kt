/*
 * Gson type token keeping List<RsiList.DataBean> at runtime, since plain generics lose their
 * element type.
 */
package app.quota

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.market.quota.RsiList

class RsiDataBeanListToken3: TypeToken<List<RsiList.DataBean>>()

/*
 * Gson type token keeping List<DktdList.DataBean> at runtime, since plain generics lose their
 * element type.
 */
package app.quota

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.market.quota.DktdList

class DktdDataBeanListToken: TypeToken<List<DktdList.DataBean>>()

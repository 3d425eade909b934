/*
 * Gson type token keeping List<DljgList.DataBean> at runtime, since plain generics lose their
 * element type.
 */
package app.quota

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.market.quota.DljgList

class DljgDataBeanListToken: TypeToken<List<DljgList.DataBean>>()

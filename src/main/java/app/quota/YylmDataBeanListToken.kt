/*
 * Gson type token keeping List<YylmList.DataBean> at runtime, since plain generics lose their
 * element type.
 */
package app.quota

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.market.quota.YylmList

class YylmDataBeanListToken: TypeToken<List<YylmList.DataBean>>()

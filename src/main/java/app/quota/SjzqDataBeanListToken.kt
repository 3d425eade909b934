/*
 * Gson type token keeping List<SjzqList.DataBean> at runtime, since plain generics lose their
 * element type.
 */
package app.quota

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.market.quota.SjzqList

class SjzqDataBeanListToken: TypeToken<List<SjzqList.DataBean>>()

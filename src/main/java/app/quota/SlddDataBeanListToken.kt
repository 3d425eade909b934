/*
 * Gson type token keeping List<SlddList.DataBean> at runtime, since plain generics lose their
 * element type.
 */
package app.quota

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.market.quota.SlddList

class SlddDataBeanListToken: TypeToken<List<SlddList.DataBean>>()

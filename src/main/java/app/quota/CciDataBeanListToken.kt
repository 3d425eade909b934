/*
 * Gson type token keeping List<CciList.DataBean> at runtime, since plain generics lose their
 * element type.
 */
package app.quota

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.market.quota.CciList

class CciDataBeanListToken: TypeToken<List<CciList.DataBean>>()

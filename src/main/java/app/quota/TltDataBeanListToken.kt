/*
 * Gson type token for a nullable List of nullable TltList.DataBean, so null entries are allowed.
 */
package app.quota

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.market.quota.TltList

class TltDataBeanListToken: TypeToken<List<TltList.DataBean?>?>()

/*
 * Gson type token for a nullable List of nullable MacdList.DataBean, so null entries are allowed.
 */
package app.quota

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.market.quota.MacdList

class MacdDataBeanListToken: TypeToken<List<MacdList.DataBean?>?>()

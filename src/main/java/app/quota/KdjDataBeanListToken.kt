/*
 * Gson type token for a nullable List of nullable KdjList.DataBean, so null entries are allowed.
 */
package app.quota

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.market.quota.KdjList

class KdjDataBeanListToken: TypeToken<List<KdjList.DataBean?>?>()

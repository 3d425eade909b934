/*
 * Gson type token that keeps List<SlcdObject> at runtime for deserializing JSON arrays.
 */
package app.quota

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.market.quota.SlcdObject

class SlcdObjectListToken: TypeToken<List<SlcdObject>>()

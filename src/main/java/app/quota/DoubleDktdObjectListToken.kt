/*
 * Gson type token that keeps List<DoubleDktdObject> at runtime for deserializing JSON arrays.
 */
package app.quota

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.market.quota.DoubleDktdObject

class DoubleDktdObjectListToken: TypeToken<List<DoubleDktdObject>>()

/*
 * Gson type token that keeps List<BandObject> at runtime for deserializing JSON arrays.
 */
package app.quota

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.market.quota.BandObject

class BandObjectListToken: TypeToken<List<BandObject>>()

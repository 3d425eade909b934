/*
 * Gson type token that keeps List<TdsList> at runtime for deserializing JSON arrays.
 */
package app.quota

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.market.quota.TdsList

class TdsListToken: TypeToken<List<TdsList>>()

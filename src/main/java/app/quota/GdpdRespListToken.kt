/*
 * Gson type token that keeps List<GdpdResp> at runtime for deserializing JSON arrays.
 */
package app.quota

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.market.quota.GdpdResp

class GdpdRespListToken: TypeToken<List<GdpdResp>>()

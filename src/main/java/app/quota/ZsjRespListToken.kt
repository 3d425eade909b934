/*
 * Gson type token that keeps List<ZSJResp> at runtime for deserializing JSON arrays.
 */
package app.quota

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.market.quota.ZSJResp

class ZsjRespListToken: TypeToken<List<ZSJResp>>()

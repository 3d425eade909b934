/*
 * Gson type token that keeps List<BDListResp> at runtime for deserializing JSON arrays.
 */
package app.quota

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.market.quota.BDListResp

class BdListRespListToken: TypeToken<List<BDListResp>>()

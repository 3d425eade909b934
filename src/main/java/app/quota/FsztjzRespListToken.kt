/*
 * Gson type token that keeps List<FSZTJZResp> at runtime for deserializing JSON arrays.
 */
package app.quota

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.market.quota.FSZTJZResp

class FsztjzRespListToken: TypeToken<List<FSZTJZResp>>()

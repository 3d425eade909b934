/*
 * Gson type token that keeps List<MaBean> at runtime for deserializing JSON arrays.
 */
package app.quota

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.market.quota.MaBean

class MaBeanListToken: TypeToken<List<MaBean>>()

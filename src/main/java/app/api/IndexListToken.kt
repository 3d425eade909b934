/*
 * Gson TypeToken subclass capturing ArrayList<IndexList.DataBean>, so Gson keeps the element type
 * when parsing a list.
 */
package app.api

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.IndexList

class IndexListToken : TypeToken<ArrayList<IndexList.DataBean>>()

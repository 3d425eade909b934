/*
 * Gson TypeToken subclass capturing ArrayList<List<java.lang.Long>>, so Gson parses nested arrays
 * into boxed longs.
 */
package app.api

import com.google.gson.reflect.TypeToken

class LongListsTokenC : TypeToken<ArrayList<List<java.lang.Long>>>()

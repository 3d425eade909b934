/*
 * Gson TypeToken subclass capturing ArrayList<IncreaseTopList.DataBean>, so Gson keeps the element
 * type when parsing a list.
 */
package app.api

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.IncreaseTopList

class IncreaseTopListTokenD : TypeToken<ArrayList<IncreaseTopList.DataBean>>()

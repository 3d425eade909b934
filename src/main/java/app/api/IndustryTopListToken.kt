/*
 * Gson TypeToken subclass capturing ArrayList<IndustryTopList.DataBean>, so Gson keeps the element
 * type when parsing a list.
 */
package app.api

import com.google.gson.reflect.TypeToken
import com.syvenex.jrwx.model.IndustryTopList

class IndustryTopListToken : TypeToken<java.util.ArrayList<IndustryTopList.DataBean>>()

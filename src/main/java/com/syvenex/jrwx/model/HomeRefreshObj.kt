package com.syvenex.jrwx.model

/**
 * One page of the home feed. refresh means the list replaces the shown items; version and
 * pageKey are sent back with the next request.
 */
data class HomeRefreshObj(var list: ArrayList<HomeObj>, var version: String?, var refresh: Boolean, var pageKey: String?)

/*
 * Pager adapter over a fixed list of prebuilt views with parallel titles; each page's key object
 * is the view itself.
 */
package com.syvenex.jrwx.activity.v2

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class ViewListPagerAdapter(private val viewList: ArrayList<View>, private val titles: Array<String>) : PagerAdapter() {
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Comparing the view with the key works because instantiateItem returns the view as that
        // key.
        return view == `object`
    }

    override fun getCount(): Int {
        return viewList.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = viewList[position]
        // The same view instances are added and removed, never recreated, so a page keeps its
        // state when revisited.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getPageTitle(position: Int): CharSequence {
        // titles needs at least as many entries as viewList, or this lookup goes out of range.
        return titles[position]
    }
}

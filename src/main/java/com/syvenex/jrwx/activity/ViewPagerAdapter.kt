/*
 * Pager adapter that serves a fixed list of prebuilt views, one per page, with titles taken from a
 * parallel array at the same position. Pages are added to and removed from the container as the
 * pager asks. Each page's key object is the view itself.
 */
package com.syvenex.jrwx.activity

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class ViewPagerAdapter(viewList: ArrayList<View>, titles: Array<String>) : PagerAdapter() {

    val viewList: ArrayList<View> = viewList

    val titles = titles

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun getCount(): Int = viewList.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = viewList.get(position)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getPageTitle(position: Int): CharSequence {
        // titles needs at least as many entries as viewList; otherwise this throws for the later
        // pages.
        return titles.get(position)
    }
}

package model

import androidx.fragment.app.Fragment

/**
 * One page of a fast pager: its fragment, its tab title, and a stable id (-1: the adapter uses
 * positions).
 */
class PagerItem(val fragment: Fragment, val title: String, val itemId: Long = -1L)

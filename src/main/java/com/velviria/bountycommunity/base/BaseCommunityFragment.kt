/*
 * Gives community ViewBinding fragments the fast-fragment base without adding behavior.
 */
package com.velviria.bountycommunity.base

import androidx.viewbinding.ViewBinding
import oms.mmc.fast.base.BaseFastFragment

abstract class BaseCommunityFragment<T : ViewBinding> : BaseFastFragment<T>()

/*
 * Lets community pager activities extend BaseFastPagerActivity unchanged, adding no members.
 */
package com.velviria.bountycommunity.base

import oms.mmc.fastpager.base.BaseFastPagerActivity

abstract class BaseCommunityPagerActivity : BaseFastPagerActivity()

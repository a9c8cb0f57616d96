/*
 * Lets community list fragments extend BaseFastListFragment unchanged, with no added members.
 */
package com.velviria.bountycommunity.base

import oms.mmc.fastlist.base.BaseFastListFragment

abstract class BaseCommunityListFragment : BaseFastListFragment()

package com.velviria.bountycommunity.yuanbao.adapter

/** The yuanbao detail list's row, the same as the gold coin detail row. */
class CoinDetailItemBinder : CoinDetailViewBinder()

/*
 * Banner image adapter restricted to ad content items, adding nothing else.
 */
package oms.mmc.bcpage.adapter

import oms.mmc.repository.dto.model.AdContentModel

class AdBannerImageAdapter(
    list: List<AdContentModel>,
    cornerRadius: Float
) : BannerImageAdapter<AdContentModel>(list, cornerRadius)

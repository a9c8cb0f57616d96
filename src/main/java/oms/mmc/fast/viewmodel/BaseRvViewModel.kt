/*
 * Holds a recycler list's items and diff callback for binding, and resets both when the view model
 * is cleared.
 */
package oms.mmc.fast.viewmodel

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import oms.mmc.fast.multitype.RAdapter
import oms.mmc.fast.vm.BaseViewModel

open class BaseRvViewModel : BaseViewModel() {

    val items = MutableLiveData<List<Any>>()
    val diffCallback = ObservableField<RAdapter.DiffCallback>()

    override fun onCleared() {
        super.onCleared()

        items.postValue(emptyList())
        diffCallback.set(null)
    }

}

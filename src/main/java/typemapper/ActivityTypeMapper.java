/*
 * Defines the lookup contract for list adapters. getProviderIndex gives the index of a data class,
 * getProvider returns the provider at an index, and findProvider goes from class to provider in
 * one step.
 */
package typemapper;

import androidx.annotation.NonNull;

import itemprovider.ItemProvider;

/**
 * 数据类型与 ItemProvider 的对应表，位置即 viewType
 */
public interface ActivityTypeMapper {

    int getProviderIndex(@NonNull Class<?> tClass);

    @NonNull
    ItemProvider getProvider(int index);

    @NonNull
    <T extends ItemProvider> T findProvider(@NonNull Class<?> tClass);
}

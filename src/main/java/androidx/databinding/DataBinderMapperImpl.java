/*
 * Registers the mappers that the merged mapper consults when DataBindingUtil looks for a layout's
 * binding class.
 */
package androidx.databinding;

/**
 * The app's data-binding mapper, which DataBindingUtil creates: the library adapters' mapper and
 * the community module's mapper, found by name when a layout is first looked up.
 */
class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        addMapper("com.velviria.bountycommunity");
    }
}

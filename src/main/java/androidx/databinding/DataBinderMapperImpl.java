/*
 * Registers the app module's mapper with the merged mapper, which asks each added mapper in turn
 * for a layout's binding.
 */
package androidx.databinding;

/**
 * The app's root mapper, which DataBindingUtil loads: it merges the app module's mapper and,
 * through its dependencies, every module's.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  public DataBinderMapperImpl() {
    addMapper(new com.mitanix.swp.DataBinderMapperImpl());
  }
}

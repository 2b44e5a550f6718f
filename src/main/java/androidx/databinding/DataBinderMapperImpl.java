package androidx.databinding;

/**
 * The merged mapper that DataBindingUtil instantiates. The data binding compiler writes this class
 * for each app; it holds the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.valbelix.videoregistratornew.DataBinderMapperImpl());
  }
}

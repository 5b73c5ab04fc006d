package androidx.databinding;

/**
 * The app's root mapper, as a data-binding build generates it: the app module's mapper, which in
 * turn brings in the mappers of the libraries it depends on. DataBindingUtil instantiates it.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.talvitia.team.gcapp.DataBinderMapperImpl());
  }
}

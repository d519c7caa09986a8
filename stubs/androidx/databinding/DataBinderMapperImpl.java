/* Stand-in for the app-level mapper the data-binding compiler generates: starts from the app's top
   module mapper (walkmonkey), which lists the others as its dependencies. */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.pelraria.walkmonkey.DataBinderMapperImpl());
    }
}

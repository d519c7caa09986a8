/*
 * Resolves a layout resource id and its root view's tag to the binding class that should wrap that
 * view, for five layouts. INTERNAL_LAYOUT_ID_LOOKUP turns the resource id into a small local code,
 * and the switch in getDataBinder picks the binding only when the tag equals the expected string,
 * otherwise it throws. getLayoutId runs the other way, from tag to resource id, and
 * convertBrIdToString names variable ids. collectDependencies returns the mappers of three other
 * modules.
 */
package com.quaritor.scan;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quaritor.scan.databinding.AddSignBinding;
import com.quaritor.scan.databinding.AddSignBindingImpl;
import com.quaritor.scan.databinding.CameraBinding;
import com.quaritor.scan.databinding.ClipSignBindingImpl;
import com.quaritor.scan.databinding.SignWriteBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for an unknown key, so 0 can mean
   * "not a layout of this mapper".
   */
  private static final int LAYOUT_ACTIVITYADDSIGN = 1;

  private static final int LAYOUT_ACTIVITYCLIPSIGN = 2;

  private static final int LAYOUT_ACTIVITYMULTYADDSIGN = 3;

  private static final int LAYOUT_ACTIVITYSIGNCAMERA = 4;

  private static final int LAYOUT_ACTIVITYWRITESIGN = 5;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.a, LAYOUT_ACTIVITYADDSIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.b, LAYOUT_ACTIVITYCLIPSIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.c, LAYOUT_ACTIVITYMULTYADDSIGN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.d, LAYOUT_ACTIVITYSIGNCAMERA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.f, LAYOUT_ACTIVITYWRITESIGN);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered layoutId yields 0, fails the check below and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A tagless root is rejected before any binding is built; a tagged one must equal the string
      // for its matched layout, e.g. "layout/activity_add_sign_0".
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDSIGN: {
          if ("layout/activity_add_sign_0".equals(tag)) {
            return new AddSignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_sign is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLIPSIGN: {
          if ("layout/activity_clip_sign_0".equals(tag)) {
            return new ClipSignBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_clip_sign is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMULTYADDSIGN: {
          if ("layout/activity_multy_add_sign_0".equals(tag)) {
            // This layout is bound by AddSignBinding, a different class from the
            // AddSignBindingImpl used for the single add-sign layout.
            return new AddSignBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_multy_add_sign is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNCAMERA: {
          if ("layout/activity_sign_camera_0".equals(tag)) {
            return new CameraBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_camera is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWRITESIGN: {
          if ("layout/activity_write_sign_0".equals(tag)) {
            return new SignWriteBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_write_sign is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty input returns null before any lookup, since views[0] is read below.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked; a missing tag throws, and every path that does not
    // throw returns null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as an unknown tag, so callers see one "not found" result.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id other than the three entries in InnerBrLookup.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.android.base.DataBinderMapperImpl());
    result.add(new com.pelraria.business.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so the table is built only when convertBrIdToString first touches it;
   * it maps local variable ids 0, 1 and 2 to names.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "listener");
      sKeys.put(2, "vm");
    }
  }

  /**
   * Maps each expected root tag to the same layout id used as a key in the static block above, so
   * getLayoutId and getDataBinder agree on all five layouts.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/activity_add_sign_0", com.quaritor.scan.R.layout.a);
      sKeys.put("layout/activity_clip_sign_0", com.quaritor.scan.R.layout.b);
      sKeys.put("layout/activity_multy_add_sign_0", com.quaritor.scan.R.layout.c);
      sKeys.put("layout/activity_sign_camera_0", com.quaritor.scan.R.layout.d);
      sKeys.put("layout/activity_write_sign_0", com.quaritor.scan.R.layout.f);
    }
  }
}

/*
 * Maps this module's 29 layout resource ids and root-view tags to their binding classes, and maps
 * binding-variable ids to names. getDataBinder first turns a resource id into a local number from
 * 1 to 29 through a static SparseIntArray, then a switch checks the root view's tag against an
 * exact "layout/<name>_0" string before building the binding. getLayoutId goes the other way, from
 * tag to resource id, through InnerLayoutIdLookup, so the two tables and the switch must list the
 * same layouts with the same strings. collectDependencies lists the mappers of five other
 * packages. All lookup tables are static, filled once by static initializers and only read
 * afterwards, so instances hold no state of their own.
 */
package com.pelraria.walkmonkey;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pelraria.walkmonkey.databinding.ActivityDocChangeBinding2;
import com.pelraria.walkmonkey.databinding.ActivityDocChangeSuccessBinding2;
import com.pelraria.walkmonkey.databinding.ActivityEditPicturesBinding;
import com.pelraria.walkmonkey.databinding.ActivityLoginOcrBinding;
import com.pelraria.walkmonkey.databinding.ActivityPicToOfficeBinding;
import com.pelraria.walkmonkey.databinding.AreaDialogBinding;
import com.pelraria.walkmonkey.databinding.ChangeFormatBinding;
import com.pelraria.walkmonkey.databinding.ChangeHistoryBinding;
import com.pelraria.walkmonkey.databinding.ChangeOfficeResultBindingImpl;
import com.pelraria.walkmonkey.databinding.ClipToolbarBinding;
import com.pelraria.walkmonkey.databinding.ConversionBinding;
import com.pelraria.walkmonkey.databinding.CountDownBinding;
import com.pelraria.walkmonkey.databinding.CountDownPayBinding;
import com.pelraria.walkmonkey.databinding.HandelTipsBinding;
import com.pelraria.walkmonkey.databinding.HomeBinding2;
import com.pelraria.walkmonkey.databinding.MultipleEditBindingImpl;
import com.pelraria.walkmonkey.databinding.MultipleShotsBindingImpl;
import com.pelraria.walkmonkey.databinding.PhotoHandleBindingImpl;
import com.pelraria.walkmonkey.databinding.PhotoSizeBindingImpl;
import com.pelraria.walkmonkey.databinding.PhotoUploadBindingImpl;
import com.pelraria.walkmonkey.databinding.RootConstraintBindingImpl;
import com.pelraria.walkmonkey.databinding.SavePicBinding;
import com.pelraria.walkmonkey.databinding.ShareBinding;
import com.pelraria.walkmonkey.databinding.SingleEditBinding;
import com.pelraria.walkmonkey.databinding.TextIdentifyBinding;
import com.pelraria.walkmonkey.databinding.TextShareBinding;
import com.pelraria.walkmonkey.databinding.TitleTipsBinding;
import com.pelraria.walkmonkey.databinding.VipLimitBinding;
import com.pelraria.walkmonkey.databinding.BackCancelBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Answers only for the layouts listed here. A layout id it does not know gives null from
 * getDataBinder and 0 from getLayoutId, rather than an exception.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local numbers run from 1 to 29 with no gaps and start at 1 because SparseIntArray.get
   * returns 0 for a missing key, which getDataBinder reads as a layout this class does not own.
   */
  private static final int LAYOUT_ACTIVITYCHANGEHISTORY = 1;

  private static final int LAYOUT_ACTIVITYDOCCHANGE = 2;

  private static final int LAYOUT_ACTIVITYDOCCHANGESUCCESS = 3;

  private static final int LAYOUT_ACTIVITYEDITPICTURES = 4;

  private static final int LAYOUT_ACTIVITYLOGINOCR = 5;

  private static final int LAYOUT_ACTIVITYMULTIPLEEDIT = 6;

  private static final int LAYOUT_ACTIVITYMULTIPLESHOTS = 7;

  private static final int LAYOUT_ACTIVITYOFFICERESULT = 8;

  private static final int LAYOUT_ACTIVITYPHOTOGRAPH = 9;

  private static final int LAYOUT_ACTIVITYPHOTOHANDLE = 10;

  private static final int LAYOUT_ACTIVITYPHOTOSIZE = 11;

  private static final int LAYOUT_ACTIVITYPHOTOUPLOAD = 12;

  private static final int LAYOUT_ACTIVITYPICTOOFFICE = 13;

  private static final int LAYOUT_ACTIVITYSINGLEEDIT = 14;

  private static final int LAYOUT_ACTIVITYTEXTIDENTIFY = 15;

  private static final int LAYOUT_ACTIVITYTEXTIDENTIFYRESULT = 16;

  private static final int LAYOUT_ACTIVITYTEXTMORE = 17;

  private static final int LAYOUT_ACTIVITYTOIDENTIFY = 18;

  private static final int LAYOUT_DIALOGCHANGESHARE = 19;

  private static final int LAYOUT_DIALOGHANDELERROR = 20;

  private static final int LAYOUT_DIALOGHOMENEWUSER = 21;

  private static final int LAYOUT_DIALOGNOTENOUGHTIMES = 22;

  private static final int LAYOUT_DIALOGSELECTSAVETYPE = 23;

  private static final int LAYOUT_DIALOGTHIRDOVERSHARE = 24;

  private static final int LAYOUT_DIALOGVIPEXIT = 25;

  private static final int LAYOUT_FRAGMENTHOME = 26;

  private static final int LAYOUT_IDENTIFYSHARESHEETBOTTOMDIALOG = 27;

  private static final int LAYOUT_LAYOUTHOMENEWUSERWALFARE = 28;

  private static final int LAYOUT_EI = 29;

  /**
   * Capacity 29 matches the 29 layouts. Each new layout needs a constant, an entry here, a case in
   * getDataBinder and a tag in InnerLayoutIdLookup.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(29);

  static {
    // Keys are resource ids and values are the local numbers used by the switch in getDataBinder.
    // If the same resource id were put twice, only the last value would be kept.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_change_history, LAYOUT_ACTIVITYCHANGEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_doc_change, LAYOUT_ACTIVITYDOCCHANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_doc_change_success, LAYOUT_ACTIVITYDOCCHANGESUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_pictures, LAYOUT_ACTIVITYEDITPICTURES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_ocr, LAYOUT_ACTIVITYLOGINOCR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_multiple_edit, LAYOUT_ACTIVITYMULTIPLEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_multiple_shots, LAYOUT_ACTIVITYMULTIPLESHOTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_office_result, LAYOUT_ACTIVITYOFFICERESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photo_graph, LAYOUT_ACTIVITYPHOTOGRAPH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photo_handle, LAYOUT_ACTIVITYPHOTOHANDLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photo_size, LAYOUT_ACTIVITYPHOTOSIZE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photo_upload, LAYOUT_ACTIVITYPHOTOUPLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pic_to_office, LAYOUT_ACTIVITYPICTOOFFICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_single_edit, LAYOUT_ACTIVITYSINGLEEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_text_identify, LAYOUT_ACTIVITYTEXTIDENTIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_text_identify_result, LAYOUT_ACTIVITYTEXTIDENTIFYRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_text_more, LAYOUT_ACTIVITYTEXTMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_to_identify, LAYOUT_ACTIVITYTOIDENTIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_change_share, LAYOUT_DIALOGCHANGESHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_handel_error, LAYOUT_DIALOGHANDELERROR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_home_newuser, LAYOUT_DIALOGHOMENEWUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_not_enough_times, LAYOUT_DIALOGNOTENOUGHTIMES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_save_type, LAYOUT_DIALOGSELECTSAVETYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_third_over_share, LAYOUT_DIALOGTHIRDOVERSHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_vip_exit, LAYOUT_DIALOGVIPEXIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.identify_share_sheet_bottom_dialog, LAYOUT_IDENTIFYSHARESHEETBOTTOMDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_home_new_user_walfare, LAYOUT_LAYOUTHOMENEWUSERWALFARE);
    // The last entry, so layout ei maps to 29, whose case in getDataBinder builds
    // AreaDialogBinding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ei, LAYOUT_EI);
  }

  /**
   * Single-root lookup. Example: R.layout.fragment_home maps to 26, which selects
   * LAYOUT_FRAGMENTHOME; a root tagged "layout/fragment_home_0" then gives new
   * HomeBinding2(component, view). An unknown layout id gives null, and a missing or wrong tag
   * throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id absent from the table yields 0, so an unknown layout skips the block and reaches
    // return null without reading the view.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The view is dereferenced only for known layouts, so a null view throws
      // NullPointerException here and only for those layouts.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag throws a plain RuntimeException, unlike the IllegalArgumentException
        // thrown for a non-null tag that does not match.
        throw new RuntimeException("view must have a tag");
      }
      // There are 29 cases, one for each local number in the table, and each one either returns or
      // throws, so a known layout never falls through to return null. Each tag is compared with
      // equals, so a tag such as "layout/fragment_home_1", or one that is not a String, is
      // rejected.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCHANGEHISTORY: {
          // This literal must stay identical to its key in InnerLayoutIdLookup, so that a tag that
          // getLayoutId resolves also passes this check.
          if("layout/activity_change_history_0".equals(tag)) {
            return new ChangeHistoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_change_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOCCHANGE: {
          if("layout/activity_doc_change_0".equals(tag)) {
            return new ActivityDocChangeBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_doc_change is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOCCHANGESUCCESS: {
          if("layout/activity_doc_change_success_0".equals(tag)) {
            return new ActivityDocChangeSuccessBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_doc_change_success is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITPICTURES: {
          if("layout/activity_edit_pictures_0".equals(tag)) {
            return new ActivityEditPicturesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_pictures is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINOCR: {
          if("layout/activity_login_ocr_0".equals(tag)) {
            return new ActivityLoginOcrBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login_ocr is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMULTIPLEEDIT: {
          if("layout/activity_multiple_edit_0".equals(tag)) {
            return new MultipleEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_multiple_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMULTIPLESHOTS: {
          if("layout/activity_multiple_shots_0".equals(tag)) {
            return new MultipleShotsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_multiple_shots is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOFFICERESULT: {
          if("layout/activity_office_result_0".equals(tag)) {
            return new ChangeOfficeResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_office_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHOTOGRAPH: {
          if("layout/activity_photo_graph_0".equals(tag)) {
            return new RootConstraintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_photo_graph is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHOTOHANDLE: {
          if("layout/activity_photo_handle_0".equals(tag)) {
            return new PhotoHandleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_photo_handle is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHOTOSIZE: {
          if("layout/activity_photo_size_0".equals(tag)) {
            return new PhotoSizeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_photo_size is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPHOTOUPLOAD: {
          if("layout/activity_photo_upload_0".equals(tag)) {
            return new PhotoUploadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_photo_upload is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPICTOOFFICE: {
          if("layout/activity_pic_to_office_0".equals(tag)) {
            return new ActivityPicToOfficeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pic_to_office is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSINGLEEDIT: {
          if("layout/activity_single_edit_0".equals(tag)) {
            return new SingleEditBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_single_edit is invalid. Received: " + tag);
        }
        // The binding class for each layout is fixed by this switch, not by its name:
        // activity_text_identify builds VipLimitBinding. A maintainer renaming a binding class
        // must look here.
        case  LAYOUT_ACTIVITYTEXTIDENTIFY: {
          if("layout/activity_text_identify_0".equals(tag)) {
            return new VipLimitBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_text_identify is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEXTIDENTIFYRESULT: {
          if("layout/activity_text_identify_result_0".equals(tag)) {
            return new TextIdentifyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_text_identify_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTEXTMORE: {
          if("layout/activity_text_more_0".equals(tag)) {
            return new TextShareBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_text_more is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTOIDENTIFY: {
          if("layout/activity_to_identify_0".equals(tag)) {
            return new ClipToolbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_to_identify is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCHANGESHARE: {
          if("layout/dialog_change_share_0".equals(tag)) {
            return new ChangeFormatBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_change_share is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGHANDELERROR: {
          if("layout/dialog_handel_error_0".equals(tag)) {
            return new HandelTipsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_handel_error is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGHOMENEWUSER: {
          if("layout/dialog_home_newuser_0".equals(tag)) {
            return new CountDownPayBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_home_newuser is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNOTENOUGHTIMES: {
          if("layout/dialog_not_enough_times_0".equals(tag)) {
            return new TitleTipsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_not_enough_times is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSELECTSAVETYPE: {
          if("layout/dialog_select_save_type_0".equals(tag)) {
            return new SavePicBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_select_save_type is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTHIRDOVERSHARE: {
          if("layout/dialog_third_over_share_0".equals(tag)) {
            return new ShareBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_third_over_share is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGVIPEXIT: {
          if("layout/dialog_vip_exit_0".equals(tag)) {
            return new BackCancelBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_vip_exit is invalid. Received: " + tag);
        }
        // Local number 26. The tag literal, the table entry and the lookup key all spell
        // fragment_home the same way.
        case  LAYOUT_FRAGMENTHOME: {
          if("layout/fragment_home_0".equals(tag)) {
            return new HomeBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
        case  LAYOUT_IDENTIFYSHARESHEETBOTTOMDIALOG: {
          if("layout/identify_share_sheet_bottom_dialog_0".equals(tag)) {
            return new ConversionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for identify_share_sheet_bottom_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOMENEWUSERWALFARE: {
          if("layout/layout_home_new_user_walfare_0".equals(tag)) {
            return new CountDownBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_home_new_user_walfare is invalid. Received: " + tag);
        }
        // Local number 29 and the last case, so a new layout would take 30 and add a case after
        // this one.
        case  LAYOUT_EI: {
          if("layout/ei_0".equals(tag)) {
            return new AreaDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ei is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Multi-root variant. A null or empty array gives null, and an untagged first view of a known
   * layout throws. Every other input also gives null, because this overload has no case that
   * builds a binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The guard keeps views[0] below from failing with ArrayIndexOutOfBoundsException on an empty
    // array.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same lookup as in the single-view overload; 0 again means a layout this class does not
    // own.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first element's tag is checked; later elements of the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Known and unknown layouts alike end here once the tag check passes.
    return null;
  }

  /**
   * Reverse of the tag checks in getDataBinder. Example: "layout/ei_0" gives R.layout.ei, and
   * passing that to getDataBinder gives local number 29. A null or unknown tag gives 0, the same
   * not-found value the forward lookup uses.
   */
  @Override
  public int getLayoutId(String tag) {
    // The null check comes before the map lookup, so a null tag never reaches the HashMap and
    // never triggers loading of InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The map holds boxed Integers, and unboxing a null would throw NullPointerException, so the
    // missing case is tested before returning.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding-variable id to its name. Ids 0 to 19 are known; example: 18 gives "viewModel".
   * Any other id gives null, because SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Touching sKeys is what makes Java initialize InnerBrLookup and run its static block, so the
    // table is filled on the first call here.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a fresh list on each call, holding one new mapper instance from each of five packages,
   * in the order they are added. The capacity of 5 matches the five adds, so the list never grows.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.android.base.DataBinderMapperImpl());
    result.add(new com.quaritor.scan.DataBinderMapperImpl());
    result.add(new com.pelraria.business.DataBinderMapperImpl());
    result.add(new com.shanyan.login.DataBinderMapperImpl());
    return result;
  }

  /**
   * A holder class, so the name table is built only when convertBrIdToString first reads it, not
   * when DataBinderMapperImpl itself loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 20 matches the entries for ids 0 through 19.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(20);

    static {
      // The ids are contiguous from 0 to 19. After "_all", the names are in alphabetical order, so
      // a new name inserted in order shifts the ids of every name after it.
      sKeys.put(0, "_all");
      sKeys.put(1, "changeHistoryViewModel");
      sKeys.put(2, "countDownBean");
      sKeys.put(3, "docChangeModel");
      sKeys.put(4, "hours");
      sKeys.put(5, "isShowFilter");
      sKeys.put(6, "listener");
      sKeys.put(7, "min");
      sKeys.put(8, "multipleEditViewModel");
      sKeys.put(9, "multipleShotsViewModel");
      sKeys.put(10, "officeResultViewModel");
      sKeys.put(11, "photoHandleModel");
      sKeys.put(12, "photoSizeModel");
      sKeys.put(13, "picOfficeViewModel");
      sKeys.put(14, "sec");
      sKeys.put(15, "singleEditViewModel");
      sKeys.put(16, "successModel");
      sKeys.put(17, "textModel");
      sKeys.put(18, "viewModel");
      sKeys.put(19, "vm");
    }
  }

  /**
   * A holder class, loaded on the first getLayoutId call with a non-null tag. Its keys must match,
   * character for character, the tag literals in the getDataBinder switch.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Capacity 29 matches the 29 tags, one per entry in INTERNAL_LAYOUT_ID_LOOKUP.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(29);

    static {
      // Each key is the exact tag string checked in getDataBinder, and each value is the resource
      // id that INTERNAL_LAYOUT_ID_LOOKUP maps to a local number. A repeated key would overwrite
      // the earlier value.
      sKeys.put("layout/activity_change_history_0", R.layout.activity_change_history);
      sKeys.put("layout/activity_doc_change_0", R.layout.activity_doc_change);
      sKeys.put("layout/activity_doc_change_success_0", R.layout.activity_doc_change_success);
      sKeys.put("layout/activity_edit_pictures_0", R.layout.activity_edit_pictures);
      sKeys.put("layout/activity_login_ocr_0", R.layout.activity_login_ocr);
      sKeys.put("layout/activity_multiple_edit_0", R.layout.activity_multiple_edit);
      sKeys.put("layout/activity_multiple_shots_0", R.layout.activity_multiple_shots);
      sKeys.put("layout/activity_office_result_0", R.layout.activity_office_result);
      sKeys.put("layout/activity_photo_graph_0", R.layout.activity_photo_graph);
      sKeys.put("layout/activity_photo_handle_0", R.layout.activity_photo_handle);
      sKeys.put("layout/activity_photo_size_0", R.layout.activity_photo_size);
      sKeys.put("layout/activity_photo_upload_0", R.layout.activity_photo_upload);
      sKeys.put("layout/activity_pic_to_office_0", R.layout.activity_pic_to_office);
      sKeys.put("layout/activity_single_edit_0", R.layout.activity_single_edit);
      sKeys.put("layout/activity_text_identify_0", R.layout.activity_text_identify);
      sKeys.put("layout/activity_text_identify_result_0", R.layout.activity_text_identify_result);
      sKeys.put("layout/activity_text_more_0", R.layout.activity_text_more);
      sKeys.put("layout/activity_to_identify_0", R.layout.activity_to_identify);
      sKeys.put("layout/dialog_change_share_0", R.layout.dialog_change_share);
      sKeys.put("layout/dialog_handel_error_0", R.layout.dialog_handel_error);
      sKeys.put("layout/dialog_home_newuser_0", R.layout.dialog_home_newuser);
      sKeys.put("layout/dialog_not_enough_times_0", R.layout.dialog_not_enough_times);
      sKeys.put("layout/dialog_select_save_type_0", R.layout.dialog_select_save_type);
      sKeys.put("layout/dialog_third_over_share_0", R.layout.dialog_third_over_share);
      sKeys.put("layout/dialog_vip_exit_0", R.layout.dialog_vip_exit);
      sKeys.put("layout/fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/identify_share_sheet_bottom_dialog_0", R.layout.identify_share_sheet_bottom_dialog);
      sKeys.put("layout/layout_home_new_user_walfare_0", R.layout.layout_home_new_user_walfare);
      // The last of 29 keys, paired with local number 29 in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/ei_0", R.layout.ei);
    }
  }
}

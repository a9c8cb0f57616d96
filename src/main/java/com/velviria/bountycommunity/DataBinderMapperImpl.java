/*
 * Maps inflated layout resources to their binding classes for Android data binding. getDataBinder
 * first turns a layout resource id into a local index from 1 to 12 through layoutIds. It then
 * checks the root view's tag against the expected "layout/<name>_0" string before building the
 * matching binding. getLayoutId works the other way, turning such a tag back into a resource id,
 * and convertBrIdToString turns a binding variable index into its name. The static tables are
 * filled once when the class loads, and the indexes in layoutIds, the switch cases and the tag
 * strings in InnerLayoutIdLookup must stay in step.
 */
package com.velviria.bountycommunity;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velviria.bountycommunity.databinding.ActivityBountyPublishBindingImpl;
import com.velviria.bountycommunity.databinding.ActivityBountyPublishPayBindingImpl;
import com.velviria.bountycommunity.databinding.FragmentCommitCheckBindingImpl;
import com.velviria.bountycommunity.databinding.FragmentYuanbaoMainBindingImpl;
import com.velviria.bountycommunity.databinding.ItemBountyPublishCategoryBindingImpl;
import com.velviria.bountycommunity.databinding.ItemBountyPublishPayMoneyBindingImpl;
import com.velviria.bountycommunity.databinding.ItemBountyPublishPayPrivilegeBindingImpl;
import com.velviria.bountycommunity.databinding.ItemBountyPublishSimilarQuestionBindingImpl;
import com.velviria.bountycommunity.databinding.ItemBountyPublishUploadPictureBindingImpl;
import com.velviria.bountycommunity.databinding.ItemBountyQuestionAskBindingImpl;
import com.velviria.bountycommunity.databinding.ItemBountyQuestionAskMasterBindingImpl;
import com.velviria.bountycommunity.databinding.ItemMessageListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keys are R.layout resource ids and values are local indexes 1 to 12, which the switch in
   * getDataBinder uses. SparseIntArray.get yields 0 for an absent key, so 0 means "not a layout of
   * this module" and no entry may use it.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(12);

  static {
    layoutIds.put(R.layout.activity_bounty_publish, 1);
    layoutIds.put(R.layout.activity_bounty_publish_pay, 2);
    layoutIds.put(R.layout.fragment_commit_check, 3);
    layoutIds.put(R.layout.fragment_yuanbao_main, 4);
    layoutIds.put(R.layout.item_bounty_publish_category, 5);
    layoutIds.put(R.layout.item_bounty_publish_pay_money, 6);
    layoutIds.put(R.layout.item_bounty_publish_pay_privilege, 7);
    layoutIds.put(R.layout.item_bounty_publish_similar_question, 8);
    layoutIds.put(R.layout.item_bounty_publish_upload_picture, 9);
    layoutIds.put(R.layout.item_bounty_question_ask, 10);
    layoutIds.put(R.layout.item_bounty_question_ask_master, 11);
    layoutIds.put(R.layout.item_message_list, 12);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.item_message_list gives 12, while any resource id not put above gives
    // 0 and falls through to the final null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view from one of these layouts carries its tag string. A missing tag makes the call
      // throw instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, the layout name wrapped as "layout/<name>_0". A view
      // whose tag differs gets an IllegalArgumentException that names the layout and the tag
      // received.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_bounty_publish_0".equals(tag)) {
            return new ActivityBountyPublishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bounty_publish is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_bounty_publish_pay_0".equals(tag)) {
            return new ActivityBountyPublishPayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bounty_publish_pay is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/fragment_commit_check_0".equals(tag)) {
            return new FragmentCommitCheckBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_commit_check is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/fragment_yuanbao_main_0".equals(tag)) {
            return new FragmentYuanbaoMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_yuanbao_main is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/item_bounty_publish_category_0".equals(tag)) {
            return new ItemBountyPublishCategoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bounty_publish_category is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/item_bounty_publish_pay_money_0".equals(tag)) {
            return new ItemBountyPublishPayMoneyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bounty_publish_pay_money is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/item_bounty_publish_pay_privilege_0".equals(tag)) {
            return new ItemBountyPublishPayPrivilegeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bounty_publish_pay_privilege is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/item_bounty_publish_similar_question_0".equals(tag)) {
            return new ItemBountyPublishSimilarQuestionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bounty_publish_similar_question is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/item_bounty_publish_upload_picture_0".equals(tag)) {
            return new ItemBountyPublishUploadPictureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bounty_publish_upload_picture is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/item_bounty_question_ask_0".equals(tag)) {
            return new ItemBountyQuestionAskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bounty_question_ask is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/item_bounty_question_ask_master_0".equals(tag)) {
            return new ItemBountyQuestionAskMasterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bounty_question_ask_master is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/item_message_list_0".equals(tag)) {
            return new ItemMessageListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_message_list is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller this mapper does not know the layout, so another mapper can be tried.
    return null;
  }

  /**
   * This is the multi-root variant. A null or empty array returns null at once, and for a layout
   * listed here it only requires the first view to have a tag. No case here builds a binding from
   * several views, so every path ends in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * This is the inverse of the tag check in getDataBinder. A tag such as
   * "layout/fragment_commit_check_0" resolves to R.layout.fragment_commit_check, while a null or
   * unknown tag yields 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing, because HashMap.get returns null for a missing key.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up a binding variable's name by its index in InnerBrLookup. An index with no entry, such
   * as 7 or -1, yields null, because SparseArray.get returns null for missing keys.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The fast, multitype and fastdialog modules bind no data-binding layouts, so only the library
    // adapters' mapper is a dependency.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * Index-to-name table for binding variables. Index 0, "_all", is the data binding library's id
     * for every property at once, and indexes 1 to 6 name single variables, so 6 maps to "vm".
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "act");
      sKeys.put(2, "adapter");
      sKeys.put(3, "bean");
      sKeys.put(4, "itemDecoration");
      sKeys.put(5, "placeHolder");
      sKeys.put(6, "vm");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * getLayoutId reads this tag-to-resource table. Its twelve keys are the same strings the
     * switch in getDataBinder accepts, so adding a layout needs matching entries in layoutIds, the
     * switch and here.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      sKeys.put("layout/activity_bounty_publish_0", R.layout.activity_bounty_publish);
      sKeys.put("layout/activity_bounty_publish_pay_0", R.layout.activity_bounty_publish_pay);
      sKeys.put("layout/fragment_commit_check_0", R.layout.fragment_commit_check);
      sKeys.put("layout/fragment_yuanbao_main_0", R.layout.fragment_yuanbao_main);
      sKeys.put("layout/item_bounty_publish_category_0", R.layout.item_bounty_publish_category);
      sKeys.put("layout/item_bounty_publish_pay_money_0", R.layout.item_bounty_publish_pay_money);
      sKeys.put("layout/item_bounty_publish_pay_privilege_0", R.layout.item_bounty_publish_pay_privilege);
      sKeys.put("layout/item_bounty_publish_similar_question_0", R.layout.item_bounty_publish_similar_question);
      sKeys.put("layout/item_bounty_publish_upload_picture_0", R.layout.item_bounty_publish_upload_picture);
      sKeys.put("layout/item_bounty_question_ask_0", R.layout.item_bounty_question_ask);
      sKeys.put("layout/item_bounty_question_ask_master_0", R.layout.item_bounty_question_ask_master);
      sKeys.put("layout/item_message_list_0", R.layout.item_message_list);
    }
  }
}

/*
 * Binds one message-list row to three variables: a placeholder resource value, an Activity and a
 * UserMessageInfo bean. Each setter stores its value, sets its own bit in mDirtyFlags and requests
 * a rebind. executeBindings later takes a snapshot of those bits, clears them, and updates only
 * the views whose inputs changed. Both image views are reloaded through
 * BountyPublishBindingAdapter whenever any bit is set, while the four text views and the
 * viewUnread marker are refreshed only when the bean bit or the full-refresh bit is set. Every
 * read or write of the flag field synchronizes on this instance.
 */
package com.velviria.bountycommunity.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.velviria.bountycommunity.BR;
import com.velviria.bountycommunity.R;

import bindingadapter.BountyPublishBindingAdapter;

public class ItemMessageListBindingImpl extends ItemMessageListBinding  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the two views that have ids but no binding expression to slots 8 and 9 of the bindings
     * array, so mapBindings can place them by id.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ItemMessageListClQuestionInfo, 8);
        sViewsWithIds.put(R.id.ItemMessageListTvGoReply, 9);
    }
    @NonNull
    public final android.widget.FrameLayout mboundView0;

    public ItemMessageListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 10-slot array: slot 0 is the root, slots 1 to 7 are the bound views,
        // and slots 8 and 9 are the id-only views from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ItemMessageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields this binding watches, which is why
        // onFieldChange has nothing to react to.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[7]
            );
        // mapBindings found these views through their tags; the tags are cleared once the views
        // are captured in fields.
        this.ivAvatar.setTag(null);
        this.ivAskTypeCover.setTag(null);
        this.tvAskContent.setTag(null);
        this.tvContent.setTag(null);
        this.tvCreatedAt.setTag(null);
        this.tvTitle.setTag(null);
        this.viewUnread.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be retrieved from that view later;
        // invalidateAll then schedules the first full binding pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs because bit 0x8 alone forces a full refresh: both
                // masks in executeBindings, 0xf and 0xc, include it.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the 0x8 full-refresh bit, means executeBindings still has
            // work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ids that this layout does not declare leave this false, so the caller can tell the
        // variable was not accepted.
        boolean variableSet = true;
        if (BR.placeHolder == variableId) {
            // A value of the wrong type for its id throws ClassCastException from these casts.
            setPlaceHolder((java.lang.Integer) variable);
        }
        else if (BR.act == variableId) {
            setAct((android.app.Activity) variable);
        }
        else if (BR.bean == variableId) {
            setBean((com.velviria.bountycommunity.bean.UserMessageInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlaceHolder(@Nullable java.lang.Integer PlaceHolder) {
        // Bit 0x1 only matches the 0xf mask, so a new placeholder reloads both images but leaves
        // the text views unchanged.
        this.mPlaceHolder = PlaceHolder;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.placeHolder);
        super.requestRebind();
    }
    @Override
    public void setAct(@Nullable android.app.Activity Act) {
        // Bit 0x2 likewise only matches 0xf, so changing the Activity reloads the images and
        // nothing else.
        this.mAct = Act;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.act);
        super.requestRebind();
    }
    @Override
    public void setBean(@Nullable com.velviria.bountycommunity.bean.UserMessageInfo Bean) {
        // Bit 0x4 is in both masks, so a new bean refreshes the images, the four texts and the
        // unread marker.
        this.mBean = Bean;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.bean);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed under the lock, so a setter that runs during this pass
        // sets new bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer placeHolder = mPlaceHolder;
        java.lang.String beanAskTypeCover = null;
        java.lang.String beanAskContent = null;
        java.lang.String beanAskTypeCoverAvatar = null;
        android.app.Activity act = mAct;
        java.lang.String beanContent = null;
        java.lang.String beanTitle = null;
        java.lang.String beanCreatedAt = null;
        com.velviria.bountycommunity.bean.UserMessageInfo bean = mBean;
        int placeHolderGetValue = 0;
        int beanIsReadIntGetValue = 0;
        boolean viewUnreadReadGone = false;

        // 0xf matches any of the four bits; the avatar and cover URLs are read here because the
        // image adapters need them again after an act or placeholder change.
        if ((dirtyFlags & 0xfL) != 0) {



                // read placeHolder, null unboxes to 0
                placeHolderGetValue = safeUnbox(placeHolder);


                if (bean != null) {
                    // read bean.ask_type_cover
                    beanAskTypeCover = bean.getAskTypeCover();
                    // read bean.avatar
                    beanAskTypeCoverAvatar = bean.getAvatar();
                }
            // 0xc is the bean bit plus the full-refresh bit. For example, setAct alone leaves the
            // flags at 0x2, 0x2 & 0xc is 0, and the text fields keep their previous values.
            if ((dirtyFlags & 0xcL) != 0) {
                // bean.ask_content
                beanAskContent = (bean != null) ? bean.getAskContent() : null;
                if (bean != null) {
                    // read bean.content
                    beanContent = bean.getContent();
                    // read bean.title
                    beanTitle = bean.getTitle();
                    // read bean.created_at
                    beanCreatedAt = bean.getCreated_at();
                }
                if (bean != null) {
                    // read bean.is_read
                    beanIsReadIntGetValue = bean.is_read();
                }
                boolean beanIsReadIntGetValueViewUnreadReadGone = false;
                // True exactly when is_read returns 0; a null bean also leaves
                // beanIsReadIntGetValue at 0, so it yields true as well.
                beanIsReadIntGetValueViewUnreadReadGone = (beanIsReadIntGetValue) == (0);
                viewUnreadReadGone = beanIsReadIntGetValueViewUnreadReadGone;
            }
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // When bean is null, both adapters receive null URLs along with the current act and
            // the unboxed placeholder.
            BountyPublishBindingAdapter.loadAvatar(this.ivAvatar, act, beanAskTypeCoverAvatar, placeHolderGetValue);
                BountyPublishBindingAdapter.loadImage(this.ivAskTypeCover, act, beanAskTypeCover, placeHolderGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAskContent, beanAskContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvContent, beanContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCreatedAt, beanCreatedAt);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, beanTitle);
            BountyPublishBindingAdapter.setVisible(this.viewUnread, viewUnreadReadGone);
        }
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x8 before
     * any binding pass runs.
     */
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): placeHolder
        flag 1 (0x2L): act
        flag 2 (0x4L): bean
        flag 3 (0x8L): null
    flag mapping end*/
}

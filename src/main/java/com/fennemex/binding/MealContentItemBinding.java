/*
 * Drives one meal item row. A Content supplies the name, price, limit, image and count; a
 * showCount flag switches between a read-only count label and the add/reduce controls; and an
 * activity is handed to Content's click actions. Setters and observable callbacks only set bits in
 * mDirtyFlags under the instance lock. executeBindings snapshots those bits, derives which
 * controls are visible, and writes only the views whose bits fired. The Content and its add-image
 * ObservableField are registered as local fields 1 and 0, so changes inside them reach
 * onFieldChange, and clicks from three numbered listeners meet in _internalCallbackOnClick.
 */
package com.fennemex.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.base.BaseActivity;
import com.fennemex.model.view.MealViewModel;

/**
 * Binds one meal content row with count and add/reduce controls; clicks arrive through
 * _internalCallbackOnClick with the listener's id.
 */
public class MealContentItemBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * call_steward is mapped to slot 9 and exposed as a public field. It is neither tag-cleared
     * nor written by executeBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.call_steward, 9);
    }

    private final LinearLayout rootLayout;
    /**
     * Each click listener carries a source id that _internalCallbackOnClick switches on: image 1,
     * reduce 2, add 3.
     */
    private final View.OnClickListener mAddListener;
    private final ImageView imageView;
    private final TextView priceText;
    private final View.OnClickListener mReduceListener;
    private final TextView addButton;
    public final Button callStewardButton;
    private final TextView countText;
    private final View.OnClickListener mImageListener;
    private final TextView limitText;
    private final TextView nameText;
    private final TextView reduceButton;
    private final TextView countValueText;
    private MealViewModel.Content content;
    /**
     * True shows only the "x" count label. False hides that label and lets the add and reduce
     * controls decide their own visibility.
     */
    private boolean showCount;
    /**
     * Read only when a click arrives. Its dirty bit 0x4 appears in no mask, so setting it rewrites
     * no view.
     */
    private BaseActivity activity;
    /**
     * Bit map: 0x1 add-image drawable changed, 0x2 content replaced or wholly changed, 0x4
     * activity, 0x8 showCount, 0x10 content count, 0x20 full invalidation. Bits from 0x40 upward
     * are set only inside executeBindings to record which branch of a condition is live.
     */
    private long mDirtyFlags = -1L;

    public MealContentItemBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 2 is the number of observable local fields this binding tracks: the add-image field
        // and the Content.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.callStewardButton = ((Button) bindings[9]);
        this.rootLayout = ((LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.imageView = ((ImageView) bindings[1]);
        this.imageView.setTag(null);
        this.nameText = ((TextView) bindings[2]);
        this.nameText.setTag(null);
        this.countText = ((TextView) bindings[3]);
        this.countText.setTag(null);
        this.limitText = ((TextView) bindings[4]);
        this.limitText.setTag(null);
        this.priceText = ((TextView) bindings[5]);
        this.priceText.setTag(null);
        this.reduceButton = ((TextView) bindings[6]);
        this.reduceButton.setTag(null);
        this.countValueText = ((TextView) bindings[7]);
        this.countValueText.setTag(null);
        this.addButton = ((TextView) bindings[8]);
        this.addButton.setTag(null);
        setRootTag(root);
        // listeners
        mAddListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        mReduceListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        mImageListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // rebind dynamics
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is part of every mask tested on the snapshot, so one invalidation rewrites
            // every view and attaches the click listeners.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // The showCount id needs a non-null Boolean, because the cast unboxes it. An unknown id
        // returns false.
        if (1 == variableId) {
            setActivity((com.fennemex.base.BaseActivity) variable);
        } else if (8 == variableId) {
            setContent((com.fennemex.model.view.MealViewModel.Content) variable);
        } else if (59 == variableId) {
            setShowCount((boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setActivity(BaseActivity activity) {
        this.activity = activity;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(59);
        super.requestRebind();
    }

    public void setContent(MealViewModel.Content content) {
        // Registers the new Content as local field 1 before storing it, replacing the previous
        // Content's registration, so later property notifications from it reach onChangeContent.
        updateRegistration(1, content);
        this.content = content;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the add-image ObservableField registered inside executeBindings; local
        // field 1 is the Content registered by setContent.
        switch (localFieldId) {
            case 0:
                return onChangeAddImage((android.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 1:
                return onChangeContent((com.fennemex.model.view.MealViewModel.Content) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAddImage(android.databinding.ObservableField<android.graphics.drawable.Drawable> AddImage, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        // Sets 0x1, which only the 0x33 and 0x23 masks include, so a drawable swap
                        // refreshes just the add button's background.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeContent(com.fennemex.model.view.MealViewModel.Content content, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        // A whole-object notification is treated like setContent: 0x2 rereads all
                        // content-driven text, the image and the add-image field.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // content.count
            case 16: {
                synchronized (this) {
                        // A count change sets only 0x10, so only the two count texts and the
                        // count-dependent visibilities (masks 0x32 and 0x3a) are redone. Name,
                        // price and image are left untouched.
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fennemex.base.BaseActivity activity = this.activity;
        boolean showCount = this.showCount;
        java.lang.String contentLimitPrefix = null;
        java.lang.String contentName = null;
        android.graphics.drawable.Drawable addImageGet = null;
        java.lang.String countTextString = null;
        java.lang.String contentPrice = null;
        int showAddContentMaxInt = 0;
        boolean contentReduce = false;
        java.lang.String contentLimitString = null;
        java.lang.String contentUrl = null;
        int contentCount = 0;
        com.fennemex.model.view.MealViewModel.Content content = this.content;
        java.lang.String countValueString = null;
        android.graphics.drawable.Drawable defaultImage = null;
        boolean showControls = false;
        boolean contentAdd = false;
        int countValueVisibility = 0;
        int reduceButtonVisibility = 0;
        int contentMax = 0;
        android.databinding.ObservableField<android.graphics.drawable.Drawable> AddImage = null;
        int addButtonVisibility = 0;
        int countTextVisibility = 0;

        // 0x3a is set by showCount, content, count or a full invalidation. The derived bits
        // recorded below steer the 0x8800 block: it reads content.max and content.count only when
        // the controls are shown.
        if ((dirtyFlags & 0x3aL) != 0) {
            if ((dirtyFlags & 0x28L) != 0) {
                if (showCount) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // read !showCount
            showControls = !showCount;
            if ((dirtyFlags & 0x2aL) != 0) {
                // 0x800 means the add button's visibility must still test content.max > 0. When
                // showControls is false, max is not consulted for visibility.
                if(showControls) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x3aL) != 0) {
                // 0x8000 means count > 0 must be evaluated for the reduce button and the count
                // value.
                if(showControls) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            if ((dirtyFlags & 0x28L) != 0) {
                // read showCount ? View.VISIBLE : View.GONE
                countTextVisibility = showCount ? View.VISIBLE : View.GONE;
            }
        }
        // 0x33 is set by a content, count or add-image change, or by a full invalidation. Each
        // inner block narrows this to its own data.
        if ((dirtyFlags & 0x33L) != 0) {
            if ((dirtyFlags & 0x22L) != 0) {
                if (content != null) {
                    // read content.price
                    contentPrice = content.getPrice();
                    // read content.max
                    contentMax = content.getMax();
                    // read content.url
                    contentUrl = content.getUrl();
                    // read content.name
                    contentName = content.getName();
                    // read content.defaultImage
                    defaultImage = content.getDefaultImage();
                }
                // read ("￥")+(content.price)
                contentPrice = ("￥") + (contentPrice);
                // read ("数量 ")+(content.max)
                showAddContentMaxInt = contentMax;
                // The limit text is built from max whatever showCount is. A max of 5 yields the
                // prefix, then 5, then the suffix string.
                contentLimitPrefix = ("数量 ") + (showAddContentMaxInt);
                // read ((("数量 ")+(content.max)))+(" 份")
                contentLimitString = (contentLimitPrefix) + (" 份");
            }
            if ((dirtyFlags & 0x32L) != 0) {
                if (content != null) {
                    // read content.count
                    contentCount = content.getCount();
                }
                // read ("x")+(content.count)
                countTextString = ("x") + (contentCount);
                // read String.valueOf(content.count)
                countValueString = String.valueOf(contentCount);
            }
            if ((dirtyFlags & 0x23L) != 0) {
                if (content != null) {
                    // read content.addImage
                    AddImage = content.getAddImg();
                }
                // Re-registers the current content's add-image field as local field 0 on each
                // content change, so the listener follows a newly set Content. With null content,
                // null is registered.
                updateRegistration(0, AddImage);

                if (AddImage != null) {
                    // read content.addImage.get()
                    addImageGet = AddImage.get();
                }
            }
        }
        // Only when the controls are shown (0x800 or 0x8000) are max and count compared with zero.
        // Otherwise contentAdd and contentReduce keep their false defaults.
        if ((dirtyFlags & 0x8800L) != 0) {
            if ((dirtyFlags & 0x800L) != 0) {
                if (content != null) {
                    // read content.max
                    showAddContentMaxInt = content.getMax();
                }
                // read (content.max)>(0)
                contentAdd = showAddContentMaxInt > 0;
            }
            if ((dirtyFlags & 0x8000L) != 0) {
                if (content != null) {
                    // read content.count
                    contentCount = content.getCount();
                }
                // read (content.count)>(0)
                contentReduce = contentCount > 0;
            }
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            // read !showCount && content.max > 0
            addButtonVisibility = ((showControls) ? (contentAdd) : false) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x3aL) != 0) {
            // read !showCount && content.count > 0
            countValueVisibility = ((showControls) ? (contentReduce) : false) ? View.VISIBLE : View.GONE;
            reduceButtonVisibility = ((showControls) ? (contentReduce) : false) ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x20L) != 0) {
            // Listeners are attached only on a full invalidation, which the constructor triggers.
            // Later passes leave them in place.
            this.imageView.setOnClickListener(mImageListener);
            this.reduceButton.setOnClickListener(mReduceListener);
            this.addButton.setOnClickListener(mAddListener);
        }
        if ((dirtyFlags & 0x22L) != 0) {
            // Runs only on a content or full change, so count changes don't reload the image.
            com.fennemex.utils.XmlWidgetBind.loadImage(this.imageView, contentUrl, (Drawable) null, defaultImage, false, false, true);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, contentName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.limitText, contentLimitString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, contentPrice);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countText, countTextString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.countValueText, countValueString);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            this.countText.setVisibility(countTextVisibility);
        }
        if ((dirtyFlags & 0x3aL) != 0) {
            this.reduceButton.setVisibility(reduceButtonVisibility);
            this.countValueText.setVisibility(countValueVisibility);
        }
        if ((dirtyFlags & 0x23L) != 0) {
            // Uses the drawable held by the content's add-image field; a null drawable leaves the
            // add button without a background.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.addButton, addImageGet);
        }
        if ((dirtyFlags & 0x2aL) != 0) {
            this.addButton.setVisibility(addButtonVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        switch (sourceId) {
            case 3: {
                // content != null
                boolean contentJavaLangObjectNull = false;
                // content
                com.fennemex.model.view.MealViewModel.Content content = this.content;
                // activity
                com.fennemex.base.BaseActivity activity = this.activity;

                contentJavaLangObjectNull = (content) != (null);
                if (contentJavaLangObjectNull) {
                    content.add(activity);
                }
                break;
            }
            case 2: {
                // content != null
                boolean contentJavaLangObjectNull = false;
                // content
                com.fennemex.model.view.MealViewModel.Content content = this.content;
                // activity
                com.fennemex.base.BaseActivity activity = this.activity;

                contentJavaLangObjectNull = (content) != (null);
                if (contentJavaLangObjectNull) {
                    content.reduce(activity);
                }
                break;
            }
            case 1: {
                // content != null
                boolean contentJavaLangObjectNull = false;
                // content
                com.fennemex.model.view.MealViewModel.Content content = this.content;
                // activity
                com.fennemex.base.BaseActivity activity = this.activity;

                contentJavaLangObjectNull = (content) != (null);
                if (contentJavaLangObjectNull) {
                    content.showImage(activity);
                }
                break;
            }
        }
    }

    public static MealContentItemBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view tagged for any other layout is rejected with a RuntimeException naming the tag it
        // carries.
        if (!"layout/item_meal_content_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MealContentItemBinding(bindingComponent, view);
    }

}

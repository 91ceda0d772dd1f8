/*
 * Binds the user-centre screen to an observable user object, which supplies the avatar, overlay
 * image, name, level icon and points value; several labels and containers are also found by id.
 * setUser registers the user in field slot 0, so its property changes arrive in onChangeUser,
 * which maps each reported property id to a dirty bit. executeBindings then recomputes only the
 * values whose mask includes a set bit and pushes them into the views. A null user is handled:
 * every read is guarded, the views get null values, and the placeholder avatar is shown.
 */
package com.fennemex.binding;

import android.util.SparseIntArray;
import android.view.View;

import com.fennemex.R;

public class FragmentCentreBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 6 to 13 are found by id; only the bound views in slots 0 to 5 have their tags cleared
     * in the constructor, for fourteen slots in all.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_face, 6);
        sViewsWithIds.put(R.id.user_name, 7);
        sViewsWithIds.put(R.id.centre_info, 8);
        sViewsWithIds.put(R.id.centre_passenger, 9);
        sViewsWithIds.put(R.id.integral, 10);
        sViewsWithIds.put(R.id.centre_order, 11);
        sViewsWithIds.put(R.id.centre_coupon, 12);
        sViewsWithIds.put(R.id.centre_setting, 13);
    }

    /**
     * Bit 0x1 marks a new or wholly changed user, 0x2 to 0x20 mark property ids 23, 43, 35, 36 and
     * 34 in that order, and 0x40 is the full refresh; higher bits appear only on the local copy
     * during a pass.
     */
    private long mDirtyFlags = -1;
    public final android.widget.TextView couponLabel;
    public final android.widget.TextView centreInfoLabel;
    public final android.widget.TextView orderLabel;
    public final android.widget.TextView passengerLabel;
    public final android.widget.TextView settingLabel;
    public final android.widget.TextView integralLabel;
    private final android.widget.LinearLayout rootLayout;
    private final com.fennemex.widget.ShapeImageView userFaceImage;
    private final android.widget.ImageView userFaceOverlay;
    private final android.widget.TextView nameLabel;
    private final android.widget.ImageView levelImage;
    private final android.widget.TextView integralValue;
    public final android.widget.FrameLayout userFaceFrame;
    public final android.widget.LinearLayout userInfoLayout;
    /**
     * Replaced only through setUser, which also moves the change registration to the new object.
     */
    private com.fennemex.model.view.UserViewModel.User user;

    public FragmentCentreBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One field slot, local id 0, holds the user registration.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.couponLabel = (android.widget.TextView) bindings[12];
        this.centreInfoLabel = (android.widget.TextView) bindings[8];
        this.orderLabel = (android.widget.TextView) bindings[11];
        this.passengerLabel = (android.widget.TextView) bindings[9];
        this.settingLabel = (android.widget.TextView) bindings[13];
        this.integralLabel = (android.widget.TextView) bindings[10];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.userFaceImage = (com.fennemex.widget.ShapeImageView) bindings[1];
        this.userFaceImage.setTag(null);
        this.userFaceOverlay = (android.widget.ImageView) bindings[2];
        this.userFaceOverlay.setTag(null);
        this.nameLabel = (android.widget.TextView) bindings[3];
        this.nameLabel.setTag(null);
        this.levelImage = (android.widget.ImageView) bindings[4];
        this.levelImage.setTag(null);
        this.integralValue = (android.widget.TextView) bindings[5];
        this.integralValue.setTag(null);
        this.userFaceFrame = (android.widget.FrameLayout) bindings[6];
        this.userInfoLayout = (android.widget.LinearLayout) bindings[7];

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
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
        switch(variableId) {
            case 81 :
                setUser((com.fennemex.model.view.UserViewModel.User) variable);
                return true;
        }
        return false;
    }

    public void setUser(com.fennemex.model.view.UserViewModel.User User) {
        // Registering before storing means the old user's changes stop arriving here and the new
        // user's changes are routed to slot 0.
        this.updateRegistration(0, User);
        this.user = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(81);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUser((com.fennemex.model.view.UserViewModel.User) object, fieldId);
        }
        return false;
    }
    // fieldId is the property id the observable user reported as changed
    private boolean onChangeUser(com.fennemex.model.view.UserViewModel.User User, int fieldId) {
        // Property id 0 sets the same bit as a new user, so every dependent view is refreshed; an
        // id not listed returns false and changes nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 36) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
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
        int userFaceImageVISIBLEViewGONE = 0;
        java.lang.String userFaceFaceUrl = null;
        boolean androidTextTextUtilsIsEmptyFaceUrl = false;
        java.lang.String userName = null;
        int userFaceOverlayVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable userLevel = null;
        java.lang.String userLevelIcon = null;
        java.lang.String userIntegral = null;
        com.fennemex.model.view.UserViewModel.User user = this.user;

        // 0x7f is the union of all input bits, so nothing below runs unless some user-related bit
        // is set.
        if ((dirtyFlags & 0x7fL) != 0) {
            // Mask 0x43 (user, property 23 or full refresh) covers the avatar. An empty or null
            // face URL makes the placeholder image VISIBLE and the overlay GONE; a non-empty URL
            // does the reverse, so only one of the two is visible.
            if ((dirtyFlags & 0x43L) != 0) {
                if (user != null) {
                    userFaceFaceUrl = user.getFaceUrl();
                }

                // read android.text.TextUtils.isEmpty(user.getFaceUrl())
                androidTextTextUtilsIsEmptyFaceUrl = android.text.TextUtils.isEmpty(userFaceFaceUrl);
                if ((dirtyFlags & 0x43L) != 0) {
                    if(androidTextTextUtilsIsEmptyFaceUrl) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                // read android.text.TextUtils.isEmpty(user.getFaceUrl()) ? View.VISIBLE : View.GONE
                userFaceImageVISIBLEViewGONE = ((androidTextTextUtilsIsEmptyFaceUrl) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                if ((dirtyFlags & 0x43L) != 0) {
                    if(!androidTextTextUtilsIsEmptyFaceUrl) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }

                // read !android.text.TextUtils.isEmpty(user.getFaceUrl()) ? View.VISIBLE : View.GONE
                userFaceOverlayVISIBLEViewGONE = ((!androidTextTextUtilsIsEmptyFaceUrl) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0x45 adds property 43 for the name; a null user leaves userName null, which is
            // then written to the label.
            if ((dirtyFlags & 0x45L) != 0 && user != null) {
                userName = user.getName();
            }
            // A null user yields a null value here instead of the text null that String.valueOf
            // would give for a null object.
            if ((dirtyFlags & 0x61L) != 0) {
                // read String.valueOf(user.getIntegral())
                userIntegral = user != null ? java.lang.String.valueOf(user.getIntegral()) : null;
            }
            // Mask 0x59 joins properties 35 and 36 with the user and full-refresh bits, so a
            // change to either one refreshes both the level drawable and its icon URL.
            if ((dirtyFlags & 0x59L) != 0 && user != null) {
                userLevel = user.getLevel();
                userLevelIcon = user.getLevelIcon();
            }
        }
        if ((dirtyFlags & 0x43L) != 0) {
            this.userFaceImage.setVisibility(userFaceImageVISIBLEViewGONE);
            this.userFaceOverlay.setVisibility(userFaceOverlayVISIBLEViewGONE);
            // Visibility and image loading share the 0x43 mask, so the overlay's source is
            // reloaded whenever its visibility is recomputed, even with an empty URL while the
            // overlay is GONE.
            com.fennemex.utils.XmlWidgetBind.loadImage(this.userFaceOverlay, userFaceFaceUrl, (android.graphics.drawable.Drawable)null, (android.graphics.drawable.Drawable)null, true, false, false);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameLabel, userName);
        }
        if ((dirtyFlags & 0x59L) != 0) {
            // The level drawable goes in as the third argument next to the icon URL; with a null
            // user both are null.
            com.fennemex.utils.XmlWidgetBind.loadImage(this.levelImage, userLevelIcon, userLevel, (android.graphics.drawable.Drawable)null, false, false, false);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.integralValue, userIntegral);
        }
    }
    public static FragmentCentreBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view without this layout's tag is rejected before the constructor casts its fourteen
        // slots.
        if (!"layout/fragment_centre_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCentreBinding(bindingComponent, view);
    }
}

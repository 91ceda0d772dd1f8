/*
 * Keeps a user form in sync with a UserViewModel.Info: nick, email and mobile edit boxes, two sex
 * radio buttons, a face image and an included header bar. setInfo and property changes on the Info
 * set bits in mDirtyFlags and request a rebind; executeBindings later swaps the flags out and
 * refreshes only the views whose bits are set. Text the user types flows back through the three
 * InverseBindingListeners, and radio clicks come back through _internalCallbackOnClick; both write
 * into the current Info. The constructor ends with invalidateAll, so the first pass fills every
 * view and attaches all listeners.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.model.view.UserViewModel;
import com.fennemex.utils.XmlWidgetBind;

public class DataInfoBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Ten view slots in total; slot 0, the root, contains the included header_title_bar layout,
     * which is stored in slot 7.
     */
    private static final IncludedLayouts sIncludes =
            new IncludedLayouts(10);
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes.setIncludes(0, new String[]{"header_title_bar"}, new int[]{7}, new int[]{R.layout.header_title_bar});
        sViewsWithIds = new SparseIntArray();
        // Views 8 and 9 carry ids but no binding expressions, so they are only looked up by id to
        // fill slots 8 and 9.
        sViewsWithIds.put(R.id.textView, 8);
        sViewsWithIds.put(R.id.button, 9);
    }

    /**
     * The bound model; while it is null every view shows its empty default and no edits or clicks
     * are written back.
     */
    private UserViewModel.Info info;

    public final Button button;
    public final EditText emailEdit;
    public final ImageView faceImage;
    private final HeaderTitleBarBinding headerBinding;
    private final LinearLayout rootLayout;
    private final RadioButton maleRadio;
    private final RadioButton femaleRadio;
    private final EditText mobileEdit;
    public final EditText nickEdit;
    public final TextView introText;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;

    /**
     * Two-way path for the email box: reads the current text and copies it into the Info through
     * setEmail.
     */
    private android.databinding.InverseBindingListener emailListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String emailEditGetTextString = TextViewBindingAdapter.getTextString(emailEdit);
            // One read of the field serves both the null check and the setter; while no Info is
            // bound the typed text is stored nowhere.
            UserViewModel.Info info = DataInfoBinding.this.info;
            // info != null
            boolean infoemailJavaLangObjectNull = false;


            infoemailJavaLangObjectNull = (info) != (null);
            if (infoemailJavaLangObjectNull) {




                info.setEmail(((emailEditGetTextString)));
            }
        }
    };
    private android.databinding.InverseBindingListener mobileListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String mobileEditGetTextString = TextViewBindingAdapter.getTextString(mobileEdit);
            UserViewModel.Info info = DataInfoBinding.this.info;
            // info != null
            boolean infomobileJavaLangObjectNull = false;


            infomobileJavaLangObjectNull = (info) != (null);
            if (infomobileJavaLangObjectNull) {




                info.setMobile(((mobileEditGetTextString)));
            }
        }
    };
    private android.databinding.InverseBindingListener nickListener = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            String nickEditGetTextString = TextViewBindingAdapter.getTextString(nickEdit);
            UserViewModel.Info info = DataInfoBinding.this.info;
            // info != null
            boolean infonickJavaLangObjectNull = false;


            infonickJavaLangObjectNull = (info) != (null);
            if (infonickJavaLangObjectNull) {




                info.setNick(((nickEditGetTextString)));
            }
        }
    };
    /**
     * One bit per pending change: 0x1 Info replaced, 0x2 face, 0x4 nick, 0x8 sex, 0x10 email, 0x20
     * mobile, 0x40 full refresh. The initial -1 has every bit set until the constructor's
     * invalidateAll replaces it with 0x40.
     */
    private long mDirtyFlags = -1L;

    public DataInfoBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observation slots; slot 0 tracks the Info through
        // updateRegistration in setInfo.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.button = (Button) bindings[9];
        this.emailEdit = (EditText) bindings[5];
        this.emailEdit.setTag(null);
        this.faceImage = (ImageView) bindings[1];
        this.faceImage.setTag(null);
        this.headerBinding = (HeaderTitleBarBinding) bindings[7];
        // Registers the header binding as a child so it is invalidated and executed along with
        // this one.
        setContainedBinding(this.headerBinding);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.maleRadio = (RadioButton) bindings[3];
        this.maleRadio.setTag(null);
        this.femaleRadio = (RadioButton) bindings[4];
        this.femaleRadio.setTag(null);
        this.mobileEdit = (EditText) bindings[6];
        this.mobileEdit.setTag(null);
        this.nickEdit = (EditText) bindings[2];
        this.nickEdit.setTag(null);
        this.introText = (TextView) bindings[8];
        setRootTag(root);
        // listeners
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags: 0x40 alone passes every mask checked in
            // executeBindings, so all views are refreshed and the listeners attached.
            mDirtyFlags = 0x40L;
        }
        this.headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock that executeBindings uses to swap the flags out; pending
            // header bindings also count.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Only variable id 32 is accepted; any other id returns false so the caller can tell
            // this layout lacks it.
            case 32:
                setInfo((UserViewModel.Info) variable);
                return true;
        }
        return false;
    }

    public void setInfo(UserViewModel.Info Info) {
        // Moves observation slot 0 to the new Info, so its property changes reach onFieldChange
        // and the previous Info stops triggering this binding.
        updateRegistration(0, Info);
        this.info = Info;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding itself that the variable changed, before the rebind
        // is scheduled.
        notifyPropertyChanged(32);
        super.requestRebind();
    }

    public UserViewModel.Info getInfo() {
        return info;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only observed object, the Info registered in setInfo.
                return onChangeInfo((UserViewModel.Info) object, fieldId);
        }
        return false;
    }

    private boolean onChangeInfo(UserViewModel.Info Info, int fieldId) {
        switch (fieldId) {
            // Field id 0 signals a change of the whole object; it sets the same bit as replacing
            // the Info, so every field is read again.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // email
            case 20: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // face
            case 22: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // mobile
            case 41: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // nick
            case 44: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // sex
            case 58: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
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
            // Swaps the flags out under the lock so a change arriving during this pass sets fresh
            // bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean infomale = false;
        java.lang.String infoemail = null;
        java.lang.String infonick = null;
        java.lang.String infomobile = null;
        boolean infofemale = false;
        UserViewModel.Info info = this.info;
        int infosex = 0;
        java.lang.String infoface = null;

        // 0x7f covers every bit; each inner mask is the field's own bit plus 0x1 and 0x40.
        // Example: after a nick change only 0x4 is set, 0x45 matches and 0x51, 0x61, 0x49, 0x43 do
        // not, so only the nick is read and written.
        if ((dirtyFlags & 0x7fL) != 0) {
            if ((dirtyFlags & 0x51L) != 0) {

                    if (info != null) {
                        // read info.email
                        infoemail = info.getEmail();
                    }
            }
            if ((dirtyFlags & 0x45L) != 0) {

                    if (info != null) {
                        // read info.nick
                        infonick = info.getNick();
                    }
            }
            if ((dirtyFlags & 0x61L) != 0) {

                    if (info != null) {
                        // read info.mobile
                        infomobile = info.getMobile();
                    }
            }
            // Both radios come from one value: sex 1 checks male, 0 checks female, any other value
            // leaves both unchecked; with a null Info sex stays 0, which checks female.
            if ((dirtyFlags & 0x49L) != 0) {

                    if (info != null) {
                        // read info.sex
                        infosex = info.getSex();
                    }


                    // read (info.sex) == (1)
                    infomale = (infosex) == (1);
                    // read (info.sex) == (0)
                    infofemale = (infosex) == (0);
            }
            if ((dirtyFlags & 0x43L) != 0) {

                    if (info != null) {
                        // read info.face
                        infoface = info.getFace();
                    }
            }
        }
        if ((dirtyFlags & 0x51L) != 0) {

            TextViewBindingAdapter.setText(this.emailEdit, infoemail);
        }
        // Runs only on a full refresh, so the watchers and click listeners are attached once
        // rather than on every field change.
        if ((dirtyFlags & 0x40L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.emailEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, emailListener);
            this.maleRadio.setOnClickListener(mCallback2);
            this.femaleRadio.setOnClickListener(mCallback3);
            TextViewBindingAdapter.setTextWatcher(this.mobileEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, mobileListener);
            TextViewBindingAdapter.setTextWatcher(this.nickEdit, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, nickListener);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            // Reloads the image when the face property or the Info changes; with no Info the path
            // passed is null.
            XmlWidgetBind.loadImage(this.faceImage, infoface, (Drawable) null, (Drawable) null, false, false, false);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.maleRadio, infomale);
            CompoundButtonBindingAdapter.setChecked(this.femaleRadio, infofemale);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.mobileEdit, infomobile);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            TextViewBindingAdapter.setText(this.nickEdit, infonick);
        }
        // Runs the header's pending bindings after this layout's own, within the same pass.
        executeBindingsOn(headerBinding);
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // info != null
        boolean infoJavaLangObjectNull = false;
        // info
        com.fennemex.model.view.UserViewModel.Info info = DataInfoBinding.this.info;


        // Source 1 is the male radio and sets sex 1, source 2 the female radio and sets sex 0,
        // matching the checks in executeBindings; with no Info the click changes nothing.
        switch (sourceId) {
            case 1: {


                // info != null
                infoJavaLangObjectNull = (info) != (null);
                if (infoJavaLangObjectNull) {




                    info.setSex(((1)));
                }
                break;
            }
            case 2: {


                // info != null
                infoJavaLangObjectNull = (info) != (null);
                if (infoJavaLangObjectNull) {




                    info.setSex(((0)));
                }
                break;
            }
        }
    }

    public static DataInfoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Refuses a root whose tag does not name this layout, throwing instead of casting the
        // wrong views.
        if (!"layout/activity_data_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DataInfoBinding(bindingComponent, view);
    }
}

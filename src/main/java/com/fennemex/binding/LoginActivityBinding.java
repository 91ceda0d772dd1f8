/*
 * Binds the login screen's views to a UserViewModel.Login model in both directions.
 * executeBindings copies model values, along with visibilities, colors and texts derived from
 * them, into the views. Six InverseBindingListeners push edits from the text fields and the
 * checkbox back into whichever model is current. Pending work is kept as bits in mDirtyFlags:
 * setLogin, invalidateAll and onLoginChanged set them under the object's lock, and executeBindings
 * reads and clears them. The included header title bar binding is invalidated, checked and
 * executed together with this one. The inverse listeners are attached only in a pass that carries
 * the full-rebind bit set by invalidateAll.
 */
package com.fennemex.binding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennemex.R;
import com.fennemex.model.view.UserViewModel;

public class LoginActivityBinding extends ViewDataBinding {
    /**
     * Describes one included layout under root index 0, the header title bar, whose binding is
     * placed in slot 12 of the 16-slot bindings array.
     */
    private static final IncludedLayouts sIncludes;
    /**
     * Maps view ids that have no binding expression to slots 13 to 15, so mapBindings can find
     * those views by id instead of by tag.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TextView agreement;
    private final LinearLayout accountLayout;
    private final EditText codeInput;
    private final LinearLayout bindLayout;
    private final CheckBox agreeCheckBox;
    public final Button forgotButton;
    public final TextView trendsText;
    public final EditText phoneInput;
    private final EditText passwordInput;
    public final Button codeButton;
    private final EditText pwdInput;
    private final LinearLayout codeLayout;
    public final LinearLayout wechatLayout;
    public final Button submitButton;
    private UserViewModel.Login mLogin;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x100
     * alone. The bit meanings are given above executeBindings.
     */
    private long mDirtyFlags = -1L;
    private final EditText rePwdInput;
    /**
     * Child binding for the included header; every invalidate, pending check and execute here is
     * passed on to it.
     */
    private final HeaderTitleBarBinding headerTitleBar;

    static {
        sIncludes = new IncludedLayouts(16);
        sIncludes.setIncludes(0, new String[]{"header_title_bar"}, new int[]{12}, new int[]{R.layout.header_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.trends, 13);
        sViewsWithIds.put(R.id.agreement, 14);
        sViewsWithIds.put(R.id.wechat, 15);
    }

    /**
     * Each inverse listener reads the widget's current value and writes it into mLogin as it
     * stands when the event fires. With no model set, the edit is dropped. This listener and
     * mPasswordListener both call setPwd, so the password field edited last decides the stored
     * value.
     */
    private InverseBindingListener mPwdListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String string = TextViewBindingAdapter.getTextString(pwdInput);
            UserViewModel.Login login = mLogin;
            boolean login_ = (login != null);
            if (login_) {
                login.setPwd(string);
            }
        }
    };
    private InverseBindingListener mCodeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String string = TextViewBindingAdapter.getTextString(codeInput);
            UserViewModel.Login login = mLogin;
            boolean login_ = (login != null);
            if (login_) {


                login.setCode(string);

            }
        }
    };
    private InverseBindingListener mPasswordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String string = TextViewBindingAdapter.getTextString(passwordInput);
            UserViewModel.Login login = mLogin;
            boolean login_ = (login != null);
            if (login_) {


                login.setPwd(string);

            }
        }
    };
    private InverseBindingListener mRePwdInputListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String string = TextViewBindingAdapter.getTextString(rePwdInput);
            UserViewModel.Login login = mLogin;
            boolean login_ = (login != null);
            if (login_) {

                login.setRePwd(string);

            }
        }
    };
    /**
     * Reads isChecked rather than text, so the model's agree flag follows the checkbox state.
     */
    private InverseBindingListener mAgreeListener = new InverseBindingListener() {
        @Override
        public void onChange() {

            boolean checked = agreeCheckBox.isChecked();
            UserViewModel.Login login = mLogin;
            boolean login_ = (login != null);
            if (login_) {

                login.setAgree(checked);

            }
        }
    };
    private InverseBindingListener mPhoneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String string = TextViewBindingAdapter.getTextString(phoneInput);
            UserViewModel.Login login = mLogin;
            boolean login_ = (login != null);
            if (login_) {

                login.setPhone(string);

            }
        }
    };

    public LoginActivityBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument is the count of observed local fields; here it is the single login
        // model, registered as local id 0 in setLogin.
        super(bindingComponent, root, 1);
        // Walks the view tree once and fills 16 slots: tagged views by their tag index, the
        // included header at 12 and the id-mapped views at 13 to 15.
        final Object[] bindings = mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds);
        this.agreement = (TextView) bindings[14];
        this.codeButton = (Button) bindings[5];
        // Clears the tags that mapBindings used to locate each bound view. phoneInput's tag is
        // later overwritten in executeBindings with the value of login.relevance(phoneInput).
        this.codeButton.setTag(null);
        this.submitButton = (Button) bindings[10];
        this.submitButton.setTag(null);
        this.headerTitleBar = (HeaderTitleBarBinding) bindings[12];
        setContainedBinding(headerTitleBar);
        this.accountLayout = (LinearLayout) bindings[0];
        this.accountLayout.setTag(null);
        this.pwdInput = (EditText) bindings[2];
        this.pwdInput.setTag(null);
        this.codeLayout = (LinearLayout) bindings[3];
        this.codeLayout.setTag(null);
        this.codeInput = (EditText) bindings[4];
        this.codeInput.setTag(null);
        this.passwordInput = (EditText) bindings[6];
        this.passwordInput.setTag(null);
        this.rePwdInput = (EditText) bindings[7];
        this.rePwdInput.setTag(null);
        this.bindLayout = (LinearLayout) bindings[8];
        this.bindLayout.setTag(null);
        this.agreeCheckBox = (CheckBox) bindings[9];
        this.agreeCheckBox.setTag(null);
        this.phoneInput = (EditText) bindings[1];
        this.phoneInput.setTag(null);
        this.forgotButton = (Button) bindings[11];
        this.forgotButton.setTag(null);
        this.trendsText = (TextView) bindings[13];
        this.wechatLayout = (LinearLayout) bindings[15];
        // Marks the root as owned by this binding, then schedules the first full pass, which also
        // attaches the inverse listeners.
        setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 256 is bit 0x100 alone, and every mask in executeBindings
            // includes it. The next pass therefore recomputes every view and re-attaches all
            // listeners.
            this.mDirtyFlags = 256;
        }
        headerTitleBar.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work when any local bit is set, or when the header still has changes
            // it has not applied.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (headerTitleBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 37 is accepted. Any other id returns false, telling the caller this binding has
        // no such variable. A value of the wrong type throws ClassCastException.
        switch (variableId) {
            case 37:
                setLogin((UserViewModel.Login) variable);
                return true;
        }
        return false;
    }

    public void setLogin(UserViewModel.Login Login) {
        // Registering at local id 0 moves observation from the previous model to the new one, so
        // property changes on the old model stop reaching onFieldChange. Bit 0x1 then forces every
        // model-derived view to refresh.
        this.updateRegistration(0, Login);
        this.mLogin = Login;
        synchronized (this) {
            this.mDirtyFlags |= 0x1;
        }
        notifyPropertyChanged(37);
        super.requestRebind();
    }

    public UserViewModel.Login getLogin() {
        return mLogin;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local id 0, the login model, is observed; its changes are handed on together with
        // the id of the property that changed.
        switch (localFieldId) {
            case 0:
                return onLoginChanged((UserViewModel.Login) object, fieldId);
        }
        return false;
    }

    private boolean onLoginChanged(UserViewModel.Login Login, int fieldId) {
        // Maps each known property id to one dirty bit and returns true so that a rebind is
        // requested. An id not listed returns false and nothing refreshes. Id 0 is marked with bit
        // 0x1, like a new model.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    this.mDirtyFlags |= 0x1;
                }
                return true;
            case 5:
                synchronized (this) {
                    this.mDirtyFlags |= 0x80;
                }
                return true;
            case 12:
                synchronized (this) {
                    this.mDirtyFlags |= 0x10;
                }
                return true;
            case 13:
                synchronized (this) {
                    this.mDirtyFlags |= 0x20;
                }
                return true;
            case 14:
                synchronized (this) {
                    this.mDirtyFlags |= 0x8;
                }
                return true;
            case 48:
                synchronized (this) {
                    this.mDirtyFlags |= 0x2;
                }
                return true;
            case 50:
                synchronized (this) {
                    this.mDirtyFlags |= 0x4;
                }
                return true;
            case 51:
                synchronized (this) {
                    this.mDirtyFlags |= 0x40;
                }
                return true;
        }
        return false;
    }

    // Bit 0x1 marks the whole login model, 0x2..0x80 its single properties, 0x100 a full rebind.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes a snapshot of the flags and clears them under the lock. A change that arrives
        // during this pass sets fresh bits and causes another pass, so it is not lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        Drawable codeButtonBackground = null;
        int rePwdVisibility = 0;
        String buttonText = null;
        String pwdHint = null;
        UserViewModel.Login login = this.mLogin;
        String loginRePwd = null;
        String clickText = null;
        boolean loginBind = false;
        boolean loginAgree = false;
        int loginVisibility = 0;
        String loginCode = null;
        boolean loginIsUpdate = false;
        boolean loginIsRegister = false;
        String phoneTag = null;
        String phone;
        boolean loginClickCode;
        int codeButtonTextColor;
        String loginPwd;
        int codeLayoutVisibility;

        // 0x1ff covers the model bit, the seven property bits and the full-rebind bit. If none of
        // them is set, every value falls back to null, false or 0 in the else branch.
        if ((dirtyFlags & 0x1ffL) != 0) {
            // Every mask combines one property bit with 0x1 and 0x100. For example, 0x103 is
            // phone's bit 0x2 plus those two, so a new model, a full rebind or a phone change each
            // reread phone.
            if ((dirtyFlags & 0x103L) != 0 && login != null) {
                // read login.phone
                phone = login.getPhone();
            } else {
                phone = null;
            }
            // Bit 0x10 comes from property id 12 in onLoginChanged; here it drives the code
            // button's background, text color and clickability together.
            if ((dirtyFlags & 0x111L) != 0) {
                if (login != null) {
                    // read login.clickCode
                    loginClickCode = login.isClickCode();
                } else {
                    loginClickCode = false;
                }
                if ((dirtyFlags & 0x111L) != 0) {
                    if (loginClickCode) {
                        // Bits above 0x100 are set only in the local copy. They record which side
                        // of a condition was taken and are never written back to mDirtyFlags.
                        dirtyFlags |= 0x400L | 0x100000L;
                    } else {
                        dirtyFlags |= 0x200L | 0x80000L;
                    }
                }
                // read clickCode ? R.drawable.btn_style_yellow_solid : R.drawable.btn_style_gray_solid
                if (loginClickCode) {
                    // A null model counts as clickCode false, so the button then gets the gray
                    // background and the gray text color.
                    codeButtonBackground = getDrawableFromResource(codeButton, R.drawable.btn_style_yellow_solid);
                } else {
                    codeButtonBackground = getDrawableFromResource(codeButton, R.drawable.btn_style_gray_solid);
                }
                // read clickCode ? R.color.white : R.color.gray
                codeButtonTextColor = loginClickCode ? getColorFromResource(codeButton, R.color.white) : getColorFromResource(codeButton, R.color.gray);
            } else {
                loginClickCode = false;
                codeButtonTextColor = 0;
            }
            // The mode flags isUpdate, isRegister and isLogin have no bit of their own in
            // onLoginChanged, so views that depend on them refresh only on a new model or a full
            // rebind.
            if ((dirtyFlags & 0x101L) != 0) {
                boolean loginIsLogin;
                if (login != null) {
                    buttonText = login.getButtonText();
                    pwdHint = login.hintPwdText();
                    loginIsUpdate = login.isUpdate();
                    loginIsRegister = login.isRegister();
                    // Whatever relevance returns for the phone field is later stored as that
                    // field's tag.
                    phoneTag = login.relevance(phoneInput);
                    loginIsLogin = login.isLogin();
                } else {
                    loginIsLogin = false;
                }
                if ((dirtyFlags & 0x101L) != 0) {
                    if (loginIsUpdate) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x101L) != 0) {
                    if (loginIsRegister) {
                        dirtyFlags |= 0x10000L | 0x4000000L;
                    } else {
                        dirtyFlags |= 0x8000L | 0x2000000L;
                    }
                }
                if ((dirtyFlags & 0x101L) != 0) {
                    if (loginIsLogin) {
                        dirtyFlags |= 0x40000L | 0x400000L;
                    } else {
                        dirtyFlags |= 0x20000L | 0x200000L;
                    }
                }
                // read isUpdate ? View.VISIBLE : View.GONE
                rePwdVisibility = loginIsUpdate ? View.VISIBLE : View.GONE;
                // read isLogin ? View.VISIBLE : View.GONE
                loginVisibility = loginIsLogin ? View.VISIBLE : View.GONE;
                // read isLogin ? View.GONE : View.VISIBLE
                codeLayoutVisibility = loginIsLogin ? View.GONE : View.VISIBLE;
            } else {
                codeLayoutVisibility = 0;
            }
            // rePwd, clickText, agree, code and pwd are each read only when their own bit, 0x1 or
            // 0x100 is set; otherwise they stay null or false.
            if ((dirtyFlags & 0x141L) != 0 && login != null) {
                // read login.rePwd
                loginRePwd = login.getRePwd();
            }
            if ((dirtyFlags & 0x121L) != 0 && login != null) {
                // read login.clickText
                clickText = login.getClickText();
            }
            if ((dirtyFlags & 0x181L) != 0 && login != null) {
                // read login.agree
                loginAgree = login.isAgree();
            }
            if ((dirtyFlags & 0x109L) != 0 && login != null) {
                // read login.code
                loginCode = login.getCode();
            }
            // Bit 0x4 comes from property id 50 and feeds both password fields below.
            if ((dirtyFlags & 0x105L) != 0 && login != null) {
                // read login.pwd
                loginPwd = login.getPwd();
            } else {
                loginPwd = null;
            }
        } else {
            loginClickCode = false;
            phone = null;
            pwdHint = null;
            loginPwd = null;
            clickText = null;
            loginIsRegister = false;
            loginVisibility = 0;
            codeButtonTextColor = 0;
            loginIsUpdate = false;
            codeLayoutVisibility = 0;
            loginAgree = false;
            loginCode = null;
            phoneTag = null;
            codeButtonBackground = null;
            rePwdVisibility = 0;
            buttonText = null;
            loginRePwd = null;
        }
        // Bit 0x8000 was set above only when isRegister was false. isBind is therefore read only
        // outside register mode; in register mode the bind layout is shown anyway below.
        if ((dirtyFlags & 0x8000L) != 0 && login != null) {
            // read login.bind
            loginBind = login.isBind();
        }
        int passwordVisibility;
        if ((dirtyFlags & 0x101L) != 0) {
            if (loginIsRegister) {
                // Reuses loginIsUpdate as isUpdate || isRegister. For example, register mode with
                // isUpdate false still makes passwordInput VISIBLE. rePwdVisibility was computed
                // earlier from isUpdate alone, so it is not affected.
                loginIsUpdate = true;
            }
            if ((dirtyFlags & 0x101L) != 0) {
                if (loginIsUpdate) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
            // read (isUpdate || isRegister) ? View.VISIBLE : View.GONE
            passwordVisibility = loginIsUpdate ? View.VISIBLE : View.GONE;
        } else {
            passwordVisibility = 0;
        }
        int bindVisibility;
        if ((dirtyFlags & 0x101L) != 0) {
            if (loginIsRegister) {
                // In the same way, loginBind becomes isRegister || isBind before bindLayout's
                // visibility is chosen.
                loginBind = true;
            }
            if ((dirtyFlags & 0x101L) != 0) {
                if (loginBind) {
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x2000L;
                }
            }
            // read (isRegister || isBind) ? View.VISIBLE : View.GONE
            bindVisibility = loginBind ? View.VISIBLE : View.GONE;
        } else {
            bindVisibility = 0;
        }
        if ((dirtyFlags & 0x111L) != 0) {
            ViewBindingAdapter.setBackground(codeButton, codeButtonBackground);
            // The code button is clickable only while clickCode is true, in step with the yellow
            // or gray style chosen above.
            codeButton.setClickable(loginClickCode);
            codeButton.setTextColor(codeButtonTextColor);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            TextViewBindingAdapter.setText(codeButton, clickText);
        }
        if ((dirtyFlags & 0x101L) != 0) {
            TextViewBindingAdapter.setText(submitButton, buttonText);
            pwdInput.setVisibility(loginVisibility);
            codeLayout.setVisibility(codeLayoutVisibility);
            passwordInput.setHint(pwdHint);
            passwordInput.setVisibility(passwordVisibility);
            rePwdInput.setVisibility(rePwdVisibility);
            bindLayout.setVisibility(bindVisibility);
            phoneInput.setTag(phoneTag);
            forgotButton.setVisibility(loginVisibility);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            // Both password fields show the same model value, which matches the two inverse
            // listeners that both write through setPwd.
            TextViewBindingAdapter.setText(pwdInput, loginPwd);
            TextViewBindingAdapter.setText(passwordInput, loginPwd);
        }
        if ((dirtyFlags & 0x100L) != 0) {
            // Watchers are attached only when 0x100 is set. setLogin sets just 0x1, so swapping
            // models keeps the existing listeners; they still reach the new model because they
            // read mLogin when an event fires.
            TextViewBindingAdapter.setTextWatcher(pwdInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, mPwdListener);
            TextViewBindingAdapter.setTextWatcher(codeInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, mCodeListener);
            TextViewBindingAdapter.setTextWatcher(passwordInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, mPasswordListener);
            TextViewBindingAdapter.setTextWatcher(rePwdInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, mRePwdInputListener);

            CompoundButtonBindingAdapter.setListeners(agreeCheckBox, (CompoundButton.OnCheckedChangeListener) null, mAgreeListener);
            TextViewBindingAdapter.setTextWatcher(phoneInput, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, mPhoneListener);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            TextViewBindingAdapter.setText(codeInput, loginCode);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            TextViewBindingAdapter.setText(rePwdInput, loginRePwd);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            CompoundButtonBindingAdapter.setChecked(agreeCheckBox, loginAgree);
        }
        if ((dirtyFlags & 0x103L) != 0) {
            TextViewBindingAdapter.setText(phoneInput, phone);
        }
        // The header binding runs after this binding's views, within the same pass.
        executeBindingsOn(this.headerTitleBar);
    }

    public static LoginActivityBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a root view that does not carry this layout's tag, so the binding is never built
        // over a different view tree.
        if (!"layout/activity_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LoginActivityBinding(bindingComponent, view);
    }

}

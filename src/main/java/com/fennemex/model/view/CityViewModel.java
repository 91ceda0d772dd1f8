/*
 * Immutable city entry holding a name, full name, simple name, code and first character. All five
 * are set once in the constructor and only read afterwards.
 */
package com.fennemex.model.view;

public class CityViewModel {
    private String mName;
    private String mCode;
    private String mFullName;
    private String mSimpleName;
    private char mFirstChar;

    /**
     * Argument order is name, code, fullName, simpleName, firstChar, so callers must keep the two
     * adjacent name strings in that order.
     */
    public CityViewModel(String name, String code, String fullName, String simpleName, char firstChar) {
        mName = name;
        mCode = code;
        mFullName = fullName;
        mFirstChar = firstChar;
        mSimpleName = simpleName;
    }

    public String getName() {
        return mName;
    }

    public String getCode() {
        return mCode;
    }

    public String getFullName() {
        return mFullName;
    }

    public char getFirstChar() {
        return mFirstChar;
    }

    public String getSimpleName() {
        return mSimpleName;
    }
}

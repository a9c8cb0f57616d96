/*
 * Saves the bound phone in LoginHelper's preferences under bound_phone; apply writes it
 * asynchronously.
 */
package com.velviria.talvavan.login.http;

import android.content.Context;

import y8.LoginHelper;

/** Keeps the phone bound to the account, which LoginHelper.getBoundPhone() reads. */
public final class PhoneStore {

    private PhoneStore() {
    }

    public static void saveBoundPhone(Context context, String phone) {
        LoginHelper.prefs(context).edit().putString("bound_phone", phone).apply();
    }
}

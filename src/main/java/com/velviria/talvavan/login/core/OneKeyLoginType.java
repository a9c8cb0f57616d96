/*
 * Lists the two one-key login providers as constants.
 */
package com.velviria.talvavan.login.core;

/** The carrier one-key login service the app uses. */
public enum OneKeyLoginType {
    SHANYAN, UVERIFY
}

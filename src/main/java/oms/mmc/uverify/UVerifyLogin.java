package oms.mmc.uverify;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import onekey.OneKeyLoginSdk;
import z8.OneKeyLoginCallback;

/** One-key login through Umeng UVerify: the carrier check, then the carrier's token. */
public class UVerifyLogin {

    public UVerifyLogin(Context context) {
    }

    /** Tells whether this phone's carrier offers one-key login. */
    public void getPhoneInfo(Function1<Boolean, Unit> callback) {
        OneKeyLoginSdk.checkEnvAvailable((token, error) -> callback.invoke(error == null));
    }

    public void oneKeyLogin(Context context, OneKeyLoginCallback callback, OnLoginCallback onLogin) {
        OneKeyLoginSdk.getLoginToken((token, error) -> {
            if (token == null) callback.onFailed(error);
        });
    }

    /** Events of the auth page; the login screen listens to none of them. */
    public interface OnLoginCallback {
    }
}

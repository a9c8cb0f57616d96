/*
 * Posts the address to /sendEmailCode through AccountApi, which adds the session token; the
 * caller's callback gets the answer or the error.
 */
package loginservice;

import com.lzy.okgo.callback.StringCallback;

import loginapi.AccountApi;

/** Sends codes by email: the user centre issues one and mails it to the address. */
public final class EmailCodeService {

    private EmailCodeService() {
    }

    public static void sendEmailCode(String email, StringCallback callback) {
        AccountApi.post("/sendEmailCode", AccountApi.params("email", email), callback);
    }
}

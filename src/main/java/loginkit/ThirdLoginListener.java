/*
 * ThirdPartyLoginProvider calls it after showing any error toast.
 */
package loginkit;

import com.velviria.talvavan.login.http.ThirdUserInFo;

/** The user a third-party sign-in gave, or null when it gave none. */
public interface ThirdLoginListener {
    void onThirdLoginResult(ThirdUserInFo userInfo);
}

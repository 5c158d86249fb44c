package app.core.common.net;

import com.dorvitix.jiakao.cms.vip.datemodel.UserInfoRT;

/**
 * All hooks are no-ops by default; subclasses override only what they need.
 */
public abstract class UserInfoCallback {

    public void onSuccess(UserInfoRT userInfo) {
    }

    public void onLoggedOut() {

    }

    /**
     * The request failed or the server answered with an error other than 410.
     */
    public void onFailure() {
    }
}

// Stand-in for the Facebook SDK's LoginManager, a sign-in service that is not rebuilt here: no
// one is ever signed in through it, so logging out only counts the call.
package com.facebook.login;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();
    private int logOutCount;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * This only counts calls. The real call clears the Facebook login.
     */
    public void logOut() {
        logOutCount++;
    }

    public int getLogOutCount() {
        return logOutCount;
    }
}

/*
 * Callbacks reporting whether a sign-in attempt failed or succeeded.
 */
package com.velbevik.saveourheads;

public interface GameHelperListener {

    public void onSignInFailed();

    public void onSignInSucceeded();
}

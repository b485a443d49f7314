// Stand-in for the update-app library's UpdateCallback (com.vector.update_app): the result of a check.
package com.vector.update_app;

public abstract class UpdateCallback {
    protected abstract void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager);

    protected void noNewApp(String error) {
    }
}

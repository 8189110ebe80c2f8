/*
 * Base for SDK components that register with the DYMobile singleton on construction, so
 * DYMobile.destroy or a repeated full init calls their onDestroy. Subclasses supply the token
 * factory; refresh reports DY_EINIT through the listener when the SDK is not initialized.
 */
package com.evderex.mobile;

import com.evderex.mobile.tokens.DYTokenFactory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class DYSimpleBase implements DYMobile.Destroyable {
    protected static ExecutorService service = Executors.newSingleThreadExecutor();

    public DYSimpleBase() {
        // The static executor is reassigned on every construction, so all instances share the most
        // recently created one.
        service = Executors.newSingleThreadExecutor();
        DYMobile.getInstance().addDestroyable(this);
    }

    public abstract <T extends DYTokenFactory> T  getFactory();

    /**
     * Get <code>DYMobile</code>'s initialization parameters<br>
     *
     */
    public DYMobile.DYInitParams getInitParams() {
        return  DYMobile.getInstance().getDYInitParams();
    }

    public boolean isInitialized() {
        return DYMobile.getInstance().isInitialized();
    }

    public void refresh(DYTokenFactory.DYRefreshTokenListener listener) {
        if (!this.isInitialized()) {
            listener.tokenRefreshed(new DYStatus(DYCoreStatus.DY_EINIT, "the Acme Mobile SDK is not initialized", "please call DYMobile.init(...) before using this method"));
            return;
        }

        this.getFactory().refreshAllTokens(listener);
    }
}

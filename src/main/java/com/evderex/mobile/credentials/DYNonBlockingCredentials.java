package com.evderex.mobile.credentials;

/**
 * Base class for credentials types that do not block while they are applied on a request
 */
public abstract class DYNonBlockingCredentials extends DYCredentials {

    /**
     * whether the default sign key requires user authentication
     */
    protected boolean enableUserAuthenticationCheck = false;

    /**
     * enable user authentication for the default sign key
     *
     * @return DYNonBlockingCredentials
     */
    public DYNonBlockingCredentials enableUserAuthenticationCheck() {

        // Set this before enrollment, because the flag is read only when createDefaultSignKey
        // runs. It returns this so calls can be chained.
        enableUserAuthenticationCheck = true;
        return this;
    }
}

/*
 * Abstract subtype of DYBaseToken that forwards every constructor argument unchanged and adds no
 * state or behaviour.
 */
package com.evderex.mobile.tokens;

import java.util.Map;

public abstract class DYExternalToken extends DYBaseToken {

    public DYExternalToken(final String uid, final String userName, final String label, final String tokenName,
            final Map<String, String> parameters, int credentialsId, DYTokenFactory tokenFactory) {
        super(uid, userName, label, tokenName, parameters, credentialsId, tokenFactory);
    }

}

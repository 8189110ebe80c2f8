package com.evderex.mobile.tokens;

import java.util.Map;

/**
 * A Context POJO, which is used across the multiple flows of Tokens and Authenticators.
 * This object wraps a Context Map and defines useful constants, which are used to access the Context map.
 */
public class DYContext {

    /**
     * A key for the Map, which is a random bag of state data of any type.
     */
    public static final String STATE = "state";

    /**
     * A key for the Map, which represents the success or failure of the operation.
     */
    public static final String OPERATION_STATUS = "operation_status";

    /**
     * A key for the Map, which represents whether the data of the flow should be updated.
     */
    public static final String REFRESH_DATA = "refresh_data";

    /**
     * Held by reference and returned as is, so changes made through getContext are seen by every
     * holder of this DYContext.
     */
    private final Map<String, Object> context;

    public DYContext(Map<String, Object> context) {
        this.context = context;
    }

    /**
     * @return the wrapped Map object.
     */
    public Map<String, Object> getContext() {
        return context;
    }
}

/*
 * Declares a New Relic @Instrumented class whose companion object has no members.
 */
package com.zenronex.jakarta.android.utillities.mock

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class MockHelper {

    companion object{
    }

}

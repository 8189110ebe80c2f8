/*
 * Wraps any two-station callback as a Function2, passing the departure and the nullable
 * destination straight on to the held lambda.
 */
package com.zenronex.jakarta.android.feature.home.presentation.home

import com.zenronex.jakarta.android.feature.station.domain.model.Station

class StationSelectionAction(
    private val action: (Station, Station?) -> Unit
) : Function2<Station, Station?, Unit> {

    override fun invoke(departure: Station, destination: Station?) {
        action(departure, destination)
    }
}

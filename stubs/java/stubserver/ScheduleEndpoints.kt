package stubserver

/**
 * Schedules: `stations/{xid}/schedules` answers the station with its departures in both
 * directions from the data file's `stations.schedules` (station xid → `down`/`up` lists of
 * `{time, routeName}`); a station with no timetable has empty lists.
 */
object ScheduleEndpoints {
    val all = listOf(
        Endpoint("GET", "stations/{xid}/schedules") { call ->
            StationEndpoints.station(call) { station ->
                val schedule = StubServer.data.getAsJsonObject("stations").getAsJsonObject("schedules")
                    .getAsJsonObject(station["xid"].asString)
                ok(mapOf(
                    "scheduleDown" to (schedule?.get("down") ?: emptyList<Any>()),
                    "scheduleUp" to (schedule?.get("up") ?: emptyList<Any>()),
                    "station" to station,
                ))
            }
        },
    )
}

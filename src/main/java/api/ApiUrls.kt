package api

/** The app's API addresses. */
class ApiUrls {

    companion object {
        private val host: String get() = System.getProperty("standin.url", "https://api.example")

        /** The health card (date, pillars, the current two-hour period's advice) of a moment. */
        fun getHealthTimestampUrl(): String = "$host/api/v3/health/timestamp"

        /** The 吉凶 of the twelve two-hour periods of a day. */
        fun getHourJiXiongUrl(): String = "$host/api/v3/hour/jixiong"
    }
}

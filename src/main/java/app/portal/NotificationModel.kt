package app.portal

/** One start-up announcement as stored by DatabaseHelper; timestamp is when it was stored, in ms. */
data class NotificationModel(
    val title: String,
    val body: String,
    val timestamp: Long
)

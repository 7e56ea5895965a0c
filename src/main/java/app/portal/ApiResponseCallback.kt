/*
 * Reports a request as either its body text on success or an error message on failure.
 */
package app.portal

/** The result of a request made through HttpClientHelper, delivered on the main thread. */
interface ApiResponseCallback {
    fun onSuccess(content: String)

    fun onFailure(error: String)
}

/*
 * Bundles a failed call's category, numeric code and raw error payload.
 */
package commonutilities.networking

data class ApiError(val error: ErrorType, val errorCode: Int, val errorResponse: Any)

/*
 * Categories Network assigns to failed calls by connectivity, status range or exception.
 */
package commonutilities.networking

enum class ErrorType {
    REDIRECTION_ERROR,
    CLIENT_ERROR,
    SERVER_ERROR,
    RETROFIT_ERROR,
    NETWORK_ERROR,
    UNKNOWN_ERROR
}

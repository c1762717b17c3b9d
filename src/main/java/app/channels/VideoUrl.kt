/*
 * Returns the given URL unchanged, with no lookup or rewriting.
 */
package app.channels

internal fun fetchVideoUrl(url: String): String = url

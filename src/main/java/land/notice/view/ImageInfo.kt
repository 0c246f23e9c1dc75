/*
 * Mutable pairing of an image resource id with its description text.
 */
package land.notice.view

data class ImageInfo (
    var imageRes : Int,
    var desc : String
)

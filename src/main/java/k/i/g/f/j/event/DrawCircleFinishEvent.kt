/*
 * Immutable event carrying an id, a success flag and an optional result path.
 */
package k.i.g.f.j.event

data class DrawCircleFinishEvent(
    val id: Int,
    val isSuccess: Boolean,
    val resultPath: String?
)

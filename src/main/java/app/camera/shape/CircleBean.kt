/*
 * Mutable circle centre and radius, all zero by default, printed in data-class form.
 */
package app.camera.shape

/**
 * 圆形的位置与半径
 *
 */
data class CircleBean(var x:Float = 0F,var y:Float = 0F,var radius:Float = 0F){

    override fun toString(): String {
        return "CircleBean(x=$x, y=$y, radius=$radius)"
    }

}

/*
 * Maps a grade level number to the drawables and resolved colors that a grade screen is painted
 * with. The Factory companion's createStyle picks one branch per level and resolves every color
 * resource through the given Context at call time. It returns a new GradeStyle that holds final
 * ARGB ints, so callers never deal with color resources themselves. Levels 2 to 7 each have their
 * own branch, and every other value, null included, gets the level 1 set.
 */
package app.text.html

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.velvafen.mobile.timely.R

/**
 * Holds values that are already resolved. The two drawable fields are resource ids, while every
 * color field and each entry of the two gradient arrays is a ColorInt, not a resource id. Because
 * two properties are IntArray, the generated equals and hashCode compare those arrays by
 * reference. So two styles built by separate createStyle calls for the same level are not equal
 * unless the arrays are compared with contentEquals. isDark is true only for levels 5, 6 and 7.
 */
internal data class GradeStyle(
    @DrawableRes val backgroundRes: Int,
    @DrawableRes val helmetRes: Int,
    val isDark: Boolean,
    val titleGradientColors: IntArray,
    val buttonGradientColors: IntArray,
    @ColorInt val buttonTitleColor: Int,
    @ColorInt val benefitContainerColor: Int,
    @ColorInt val benefitTextColor: Int,
    @ColorInt val benefitIconBgColor: Int
) {
    /**
     * Named companion, so Java callers reach it as GradeStyle.Factory; it keeps no state, and
     * every call builds a new object.
     */
    companion object Factory {
        /**
         * Turns a color resource id into an ARGB int through ContextCompat, which applies the
         * Context's theme where the platform supports it; an id that does not exist makes it throw
         * Resources.NotFoundException.
         */
        private fun resolveColor(context: Context, @ColorRes colorRes: Int): Int {
            return ContextCompat.getColor(context, colorRes)
        }

        /**
         * The Context is used only for color lookups and is not kept in the result; every branch
         * does eight lookups (two title colors, two button colors and four single colors) on each
         * call.
         */
        fun createStyle(levelId: Int?, context: Context): GradeStyle {
            // Matching is on the exact value: null, 0, 1, negatives and anything above 7 all take
            // the else branch. For example, createStyle(8, ctx) returns the same drawables and
            // colors as createStyle(1, ctx) or createStyle(null, ctx).
            return when (levelId) {
                // Level 2 shares its button gradient, white button title, white benefit container
                // and benefit text color with level 3; only its drawables, title gradient and icon
                // background differ from level 3.
                2 -> GradeStyle(
                    backgroundRes = R.drawable.bg_grade_2_vanguard,
                    helmetRes = R.drawable.ic_grade_2_vanguard_helmet,
                    isDark = false,
                    titleGradientColors = intArrayOf(
                        resolveColor(context, R.color.grade_benefit_753c04),
                        resolveColor(context, R.color.grade_benefit_a95d04)
                    ),
                    buttonGradientColors = intArrayOf(
                        resolveColor(context, R.color.grade_benefit_612400),
                        resolveColor(context, R.color.grade_benefit_7d3b0f)
                    ),
                    buttonTitleColor = resolveColor(context, com.velvafen.mobile.delivery.R.color.white_ffffff),
                    benefitContainerColor = resolveColor(context, com.velvafen.mobile.delivery.R.color.white_ffffff),
                    benefitTextColor = resolveColor(context, R.color.grade_benefit_6b400f),
                    benefitIconBgColor = resolveColor(context, R.color.grade_benefit_fff7eb)
                )

                // Repeats level 2's button gradient, button title, container and text resources,
                // so a change to those has to be made in both branches.
                3 -> GradeStyle(
                    backgroundRes = R.drawable.bg_grade_3_elite,
                    helmetRes = R.drawable.ic_grade_3_elite_helmet,
                    isDark = false,
                    titleGradientColors = intArrayOf(
                        resolveColor(context, R.color.grade_benefit_6b2f0f),
                        resolveColor(context, R.color.grade_benefit_a84620)
                    ),
                    buttonGradientColors = intArrayOf(
                        resolveColor(context, R.color.grade_benefit_612400),
                        resolveColor(context, R.color.grade_benefit_7d3b0f)
                    ),
                    buttonTitleColor = resolveColor(context, com.velvafen.mobile.delivery.R.color.white_ffffff),
                    benefitContainerColor = resolveColor(context, com.velvafen.mobile.delivery.R.color.white_ffffff),
                    benefitTextColor = resolveColor(context, R.color.grade_benefit_6b400f),
                    benefitIconBgColor = resolveColor(context, R.color.grade_benefit_fff4ed)
                )

                // Last light branch: its title gradient and benefit text color are the same
                // resources as the else branch, while its button gradient and icon background are
                // its own.
                4 -> GradeStyle(
                    backgroundRes = R.drawable.bg_grade_4_expert,
                    helmetRes = R.drawable.ic_grade_4_expert_helmet,
                    isDark = false,
                    titleGradientColors = intArrayOf(
                        resolveColor(context, R.color.grade_benefit_161a4f),
                        resolveColor(context, R.color.grade_benefit_343fa1)
                    ),
                    buttonGradientColors = intArrayOf(
                        resolveColor(context, R.color.grade_benefit_29346f),
                        resolveColor(context, R.color.grade_benefit_213398)
                    ),
                    buttonTitleColor = resolveColor(context, com.velvafen.mobile.delivery.R.color.white_ffffff),
                    benefitContainerColor = resolveColor(context, com.velvafen.mobile.delivery.R.color.white_ffffff),
                    benefitTextColor = resolveColor(context, R.color.grade_benefit_3c4063),
                    benefitIconBgColor = resolveColor(context, R.color.grade_benefit_f2f8ff)
                )

                // First dark branch: the button gradient reuses the title gradient's two
                // resources, and the button title takes the resource that levels 2 and 3 use for
                // benefit text. The benefit container and icon background come from their own
                // resources rather than white.
                5 -> GradeStyle(
                    backgroundRes = R.drawable.bg_grade_5_master,
                    helmetRes = R.drawable.ic_grade_5_master_helmet,
                    isDark = true,
                    titleGradientColors = intArrayOf(
                        resolveColor(context, R.color.grade_benefit_ffe3b8),
                        resolveColor(context, R.color.grade_benefit_fffbec)
                    ),
                    buttonGradientColors = intArrayOf(
                        resolveColor(context, R.color.grade_benefit_ffe3b8),
                        resolveColor(context, R.color.grade_benefit_fffbec)
                    ),
                    buttonTitleColor = resolveColor(context, R.color.grade_benefit_6b400f),
                    benefitContainerColor = resolveColor(context, R.color.grade_benefit_1affffff),
                    benefitTextColor = resolveColor(context, R.color.grade_benefit_fff1d6),
                    benefitIconBgColor = resolveColor(context, R.color.grade_benefit_0fffffff)
                )

                // Apart from the two drawables this is identical to level 5, so a color change for
                // the dark levels has to be repeated in the 5, 6 and 7 branches.
                6 -> GradeStyle(
                    backgroundRes = R.drawable.bg_grade_6_pinnacle,
                    helmetRes = R.drawable.ic_grade_6_pinnacle_helmet,
                    isDark = true,
                    titleGradientColors = intArrayOf(
                        resolveColor(context, R.color.grade_benefit_ffe3b8),
                        resolveColor(context, R.color.grade_benefit_fffbec)
                    ),
                    buttonGradientColors = intArrayOf(
                        resolveColor(context, R.color.grade_benefit_ffe3b8),
                        resolveColor(context, R.color.grade_benefit_fffbec)
                    ),
                    buttonTitleColor = resolveColor(context, R.color.grade_benefit_6b400f),
                    benefitContainerColor = resolveColor(context, R.color.grade_benefit_1affffff),
                    benefitTextColor = resolveColor(context, R.color.grade_benefit_fff1d6),
                    benefitIconBgColor = resolveColor(context, R.color.grade_benefit_0fffffff)
                )

                // Highest level matched; it has the same colors as levels 5 and 6, and only the
                // drawables differ.
                7 -> GradeStyle(
                    backgroundRes = R.drawable.bg_grade_7_king,
                    helmetRes = R.drawable.ic_grade_7_king_helmet,
                    isDark = true,
                    titleGradientColors = intArrayOf(
                        resolveColor(context, R.color.grade_benefit_ffe3b8),
                        resolveColor(context, R.color.grade_benefit_fffbec)
                    ),
                    buttonGradientColors = intArrayOf(
                        resolveColor(context, R.color.grade_benefit_ffe3b8),
                        resolveColor(context, R.color.grade_benefit_fffbec)
                    ),
                    buttonTitleColor = resolveColor(context, R.color.grade_benefit_6b400f),
                    benefitContainerColor = resolveColor(context, R.color.grade_benefit_1affffff),
                    benefitTextColor = resolveColor(context, R.color.grade_benefit_fff1d6),
                    benefitIconBgColor = resolveColor(context, R.color.grade_benefit_0fffffff)
                )

                else -> GradeStyle(
                    backgroundRes = R.drawable.bg_grade_1_rookie,
                    helmetRes = R.drawable.ic_grade_1_rookie_helmet,
                    isDark = false,
                    titleGradientColors = intArrayOf(
                        resolveColor(context, R.color.grade_benefit_161a4f),
                        resolveColor(context, R.color.grade_benefit_343fa1)
                    ),
                    buttonGradientColors = intArrayOf(
                        resolveColor(context, R.color.grade_benefit_565a70),
                        resolveColor(context, R.color.grade_benefit_5f6899)
                    ),
                    buttonTitleColor = resolveColor(context, com.velvafen.mobile.delivery.R.color.white_ffffff),
                    benefitContainerColor = resolveColor(context, com.velvafen.mobile.delivery.R.color.white_ffffff),
                    benefitTextColor = resolveColor(context, R.color.grade_benefit_3c4063),
                    benefitIconBgColor = resolveColor(context, R.color.grade_benefit_f5f6f7)
                )
            }
        }
    }
}

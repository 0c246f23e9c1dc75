/*
 * Declares a class with no fields or methods, so it holds no views.
 */
package app.ui.binding;

public final class EmptyBinding {
}

/*
 * Lets an activity name its own page for PageLogger instead of the class-name lookup.
 */
package app.navigation;

/**
 * Activity实现了PageNameProvider时，按其提供的页面名称上传；
 * 否则按Activity类名从PageNameMapper中查找页面名称
 */
public interface PageNameProvider {
    String getPageName();
}

package risk.handle.util;

/**
 * Stand-in for the risk-handle SDK's page tracker (its name as the tree's copy calls it; not in the first commit,
 * served by no registry): the page on screen. Nothing in this build tracks pages, so it stays null and
 * `LoopHandleUtil` finds no loop item of the current page.
 */
public final class jumpLinkListener {
    public static String currentPage;
}

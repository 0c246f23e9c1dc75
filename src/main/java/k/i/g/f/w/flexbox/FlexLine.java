package k.i.g.f.w.flexbox;

/**
 * One line of items in a {@link FlexContainer}: the container adds, lists and lays out its children by line.
 */
public class FlexLine {
}
